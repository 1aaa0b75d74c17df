/*
 * Passes grant and revoke requests for permissions from its view straight to a FilterModel that it
 * creates.
 */
package unnamed;

import java.util.List;

public class PermissionPresenter extends BasePresenter<PermissionView, FilterModel>{

    public PermissionPresenter(PermissionView view) {
        super(view);
    }

    @Override
    public FilterModel createModel() {
        return new FilterModel();
    }

    public void requestPermissions(boolean isGroup, FilterModel.FilterType filterType, List<String> list){
        // The model takes isGroup last, so this method moves it from the first position.
        model.requestPermissions(filterType,list,isGroup);
    }

    public void revokePermissions(boolean isGroup, FilterModel.FilterType filterType,  List<String> list){
        model.revokePermissions(filterType,list,isGroup);
    }
}
