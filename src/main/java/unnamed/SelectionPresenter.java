package unnamed;

import java.util.List;

/**
 * Presenter that passes the chosen item or group ids for one filter type to its FilterModel.
 */
public class SelectionPresenter extends BasePresenter<BaseView3, FilterModel> {
    public SelectionPresenter(BaseView3 linkedView) {
        super(linkedView);
    }

    @Override
    public FilterModel createModel() {
        return new FilterModel();
    }

    public void applyItems(final FilterModel.FilterType selectType, List<String> selectedIds) {
        model.updateSelectedItems(selectType, selectedIds);
    }

    public void applyGroups(final FilterModel.FilterType selectType, List<String> selectedIds) {
        model.updateSelectedGroups(selectType, selectedIds);
    }
}
