package unnamed;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IconCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the category icons from the assets (AppConstants.imageCategoryKey) for ChooseIconCategoryFragment,
 * each tagged with the screen's icon type and ordered by IconCategory.getNameOrder.
 */
public class ChooseIconCategoryPresenter extends BasePresenter<IChooseIconCategoryView, EmptyModel> {

    public ChooseIconCategoryPresenter(IChooseIconCategoryView view) {
        super(view);
    }

    /**
     * Lists the icons on a new thread; the callback runs on that thread. A failure is only logged.
     */
    public void loadIconCategories(IconCategoriesCallback callback) {
        new Thread(() -> {
            try {
                int type = view.getCategoryType().getValue();
                List<IconCategory> icons = new ArrayList<>();
                for (String name : context.getAssets().list(AppConstants.imageCategoryKey)) {
                    icons.add(new IconCategory(type, name));
                }
                Collections.sort(icons, (first, second) -> first.getNameOrder().compareTo(second.getNameOrder()));
                if (callback != null) {
                    callback.onIconCategoriesLoaded(icons);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "ChooseIconCategoryPresenter loadIconCategories");
            }
        }).start();
    }

    @Override
    public EmptyModel createModel() {
        return new EmptyModel();
    }

    public interface IconCategoriesCallback {
        void onIconCategoriesLoaded(List<IconCategory> list);
    }
}
