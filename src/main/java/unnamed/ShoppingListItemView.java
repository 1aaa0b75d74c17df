package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.ShoppingListDetail;

/**
 * The item form and the group picker as their presenter sees them: told when an item is saved and
 * when a group is deleted.
 */
public interface ShoppingListItemView {
    void doSaveSuccess(ShoppingListDetail shoppingListDetail, CommonEnum.AddEditMode addEditMode);

    void onDeleteGroupSuccess();
}
