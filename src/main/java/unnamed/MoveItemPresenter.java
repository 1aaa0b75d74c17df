/*
 * Moves income and expense items to another category and checks that a move has categories on both
 * sides. When the category picker reports a selection, onCategoryResult hands it to a
 * CategoryMoveModel created by createModel, and the model reports progress back through moveItem,
 * which passes it to the view. areCategoriesEqual runs before a move and shows a warning dialog
 * when either list is empty.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.List;

public class MoveItemPresenter extends BasePresenter<MoveItemView, CategoryMoveModel> implements CategoryListCallback {
    public MoveItemPresenter(MoveItemView view) {
        super(view);
    }

    @Override
    public CategoryMoveModel createModel() {
        return new CategoryMoveModel();
    }

    @Override
    public void onCategoryResult(CategorySelection selection) {
        try {
            // The model does the move and calls moveItem with its two counts. An exception is only
            // logged, so the view gets no result for that selection.
            model.moveCategory(selection, MoveItemPresenter.this::moveItem);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoveItemPresenter  changeCategory");
        }
    }


    /**
     * Passes the model's counts to the view unchanged: 10 to update and 8 updated arrive as (10,
     * 8).
     */
    private void moveItem(int totalItemsToUpdate, int totalItemsUpdated) {
        view.changeCategorySuccess(totalItemsToUpdate, totalItemsUpdated);
    }

    // <editor-fold defaultstate="collapsed" desc="Check validate">
    @Override
    public boolean areCategoriesEqual(List<IncomeExpenseCategory> giverCategories, List<IncomeExpenseCategory> payeeCategories) {

        // stays true when an exception interrupts the check
        boolean isValid = true;
        try {
            // The both-empty case is tested first so that it gives one warning rather than two.
            // Null and empty count the same. The method returns false for the first case that
            // matches and true only when both lists have at least one entry.
            if ((giverCategories == null || giverCategories.size() == 0) && (payeeCategories == null || payeeCategories.size() == 0)) {
                CommonUtils.showWarningDialogSafe(context, context.getString(2131888461));
                isValid = false;
            } else if (payeeCategories == null || payeeCategories.size() == 0) {
                CommonUtils.showWarningDialogSafe(context, context.getString(2131888462));
                isValid = false;
            } else if (giverCategories == null || giverCategories.size() == 0) {
                CommonUtils.showWarningDialogSafe(context, context.getString(2131888457));
                isValid = false;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemFragment  checkValidate");
        }

        return isValid;
    }
    // </editor-fold>
}
