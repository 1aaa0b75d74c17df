/*
 * Drives the add/edit screen for an income or expense category. Each method reads the item held by
 * the view, checks or changes it, and calls the category repository taken from the model.
 * hasChildren validates the item, isExpandable then edits or adds it depending on the view's
 * display mode, and isSelected deletes it together with its children. getCategoryName builds the
 * delete confirmation text, and addSubCategory and removeFromParent set or clear the parent link,
 * refreshing the view. Most methods log and swallow exceptions, returning false, 0, an empty
 * string or a cached value instead.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.CommonEnum.AddEditMode;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.ArrayList;
import java.util.List;

public class AddExpenseIncomeCategoryPresenter extends BasePresenter<IncomeExpenseItemView, FilterModel> implements CategoryTreeNode {
    public int selectedIndex = 0;
    /**
     * Cached children of the view's item. getChildCategories refills it whenever it is null or
     * empty, so an item with no children queries the repository again on every call.
     */
    public ArrayList<IncomeExpenseCategory> childCategories = new ArrayList<IncomeExpenseCategory>();
    /**
     * Holds the last category found by getParent. A failed lookup leaves the previous value in
     * place.
     */
    public IncomeExpenseCategory parentCategory = null;

    public AddExpenseIncomeCategoryPresenter(IncomeExpenseItemView itemView) {
        super(itemView);
    }

    @Override
    public void addSubCategory(IncomeExpenseCategory category) {
        try {
            // An empty ID means no parent was picked, so the link is cleared instead of copied.
            // removeFromParent refreshes the view itself, and the refresh below then runs a second
            // time.
            if (CommonUtils.isNullOrEmpty(category.getIncomeExpenseCategoryID())) {
                this.removeFromParent();
            } else {
                // Copies both the ID and the name of the chosen category onto the item being
                // edited as its parent.
                view.getItem().setIncomeExpenseCategoryParentID(category.getIncomeExpenseCategoryID());
                view.getItem().setIncomeExpenseCategoryParentName(category.getIncomeExpenseCategoryName());
            }
            this.view.refreshItem();
        } catch (Exception e) {
            CommonUtils.logException(e, "AddExpenseIncomeCategoryPresenter setParentValue");
        }
    }

    @Override
    public boolean hasChildren() {
        try {
            // Returns true only when every check passes: the name is not empty, the ID differs
            // from the parent ID, and no other category has the same name and type. Each failure
            // shows a warning before returning false.
            if (CommonUtils.isNullOrEmpty(view.getItem().getIncomeExpenseCategoryName())) {
                CommonUtils.showWarningDialog((Activity) context, context.getResources().getString(R.string.sub_input_custom_category_hint));
                return false;
            } else if (view.getItem().getIncomeExpenseCategoryID().equals(CommonUtils.validateString(view.getItem().getIncomeExpenseCategoryParentID()))) {
                CommonUtils.showWarningDialog((Activity) context, context.getResources().getString(2131886699));
                return false;
            } else {
                List<IncomeExpenseCategory> listCategoryChild = new ArrayList<IncomeExpenseCategory>();
                // Add mode looks up the typed name and Edit mode looks up the new name. Any other
                // mode leaves the list empty, so the duplicate check passes.
                if (view.getDisplayMode() == AddEditMode.Add) {
                    listCategoryChild = model.getCategoryRepository().getCategoriesByNameAndType(view.getItem().getIncomeExpenseCategoryName(), view.getItem().getIncomeExpenseCategoryType());
                } else if (view.getDisplayMode() == AddEditMode.Edit) {
                    listCategoryChild = model.getCategoryRepository().getCategoriesByNameAndType(view.getItem().getIncomeExpenseCategoryNameNew(), view.getItem().getIncomeExpenseCategoryType());
                }
                if (listCategoryChild != null && listCategoryChild.size() > 0) {
                    for (IncomeExpenseCategory item : listCategoryChild) {
                        // A match on the item's own ID, compared ignoring case, is skipped, so
                        // saving an edit that keeps the same name does not clash with itself.
                        if (item.getIncomeExpenseCategoryID().equalsIgnoreCase(view.getItem().getIncomeExpenseCategoryID())) {
                            continue;
                        }
                        // another category with the same name already exists
                        CommonUtils.showWarningDialog((Activity) context,  context.getResources().getString(R.string.sub_item_exists));
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddExpenseCagetoryActivity checkValidate");
            // Any exception counts as a failed validation.
            return false;
        }
        return true;
    }

    @Override
    public FilterModel createModel() {
        return new FilterModel();
    }

    public List<IncomeExpenseCategory> getChildCategories() {
        try {
            // Lazy load, querying the repository for the children of the item's own ID.
            if (childCategories == null || childCategories.size() == 0)
                childCategories = new ArrayList<>(model.getCategoryRepository().getChildrenOfParent(view.getItem().getIncomeExpenseCategoryID()));
        } catch (Exception e) {
            CommonUtils.logException(e, "AddExpenseIncomeCategoryPresenter getListChildOfItem");
        }
        // If the query throws, the value cached before is returned, and that can be null right
        // after reloadChildCategories(true).
        return childCategories;
    }

    public List<IncomeExpenseCategory> reloadChildCategories(boolean reload) {
        // Passing true drops the cache so the read below queries the repository. Passing false
        // returns the cached list when it is not empty.
        if (reload == true)
            childCategories = null;
        return getChildCategories();
    }

    @Override
    public boolean isSelected() {
        try {
            // Children are reloaded first so the delete covers the current set rather than an
            // older cached one.
            reloadChildCategories(true);
            return model.getCategoryRepository().deleteCategoryWithChildren(view.getItem(), childCategories);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddExpenseIncomeCategoryPresenter executeDelete");
        }
        return false;
    }

    @Override
    public String getCategoryName() {
        try {
            // The listing form is used only for an item with no parent whose child count from
            // getLevel is above 0. Otherwise the single-item message is returned.
            if (CommonUtils.isNullOrEmpty(view.getItem().getIncomeExpenseCategoryParentID()) && getLevel() > 0) {
                String content = "";
                if (getChildCategories() != null && getChildCategories().size() > 0) {
                    for (int i = 0; i < getChildCategories().size(); i++) {
                        // At most three names are listed. With children A, B, C, D the loop builds
                        // "A", then "A, B", then "A, B, C", and at index 3 it appends "..." to
                        // give "A, B, C...". Exactly three children give "A, B, C" with no
                        // ellipsis.
                        if (i == 3) {
                            content += "...";
                            break;
                        }
                        if (CommonUtils.isNullOrEmpty(content))
                            content += getChildCategories().get(i).getIncomeExpenseCategoryName();
                        else
                            content += ", " + getChildCategories().get(i).getIncomeExpenseCategoryName();
                    }
                }
                // The item name and the joined child names are each wrapped in bold tags and
                // passed as the two format arguments.
                return String.format(context.getString(R.string.many_child_delete), "<b>" + view.getItem().getIncomeExpenseCategoryName() + "</b>", "<b>" + content + "</b>");
            } else
                return context.getString(R.string.one_child_delete);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddExpenseIncomeCategoryPresenter getDeleteMessage");
            // On failure the message is empty rather than null.
            return "";
        }
    }

    @Override
    public IncomeExpenseCategory getParent() {
        try {
            // Looks up the category by the parent ID held on the item and caches the result in
            // parentCategory.
            parentCategory = model.getCategoryRepository().getCategoryById(view.getItem().getIncomeExpenseCategoryParentID());
        } catch (Exception e) {
            CommonUtils.logException(e, "AddExpenseIncomeCategoryPresenter getIncomeExpenseCategoryByID");
        }
        return parentCategory;
    }

    @Override
    public int getLevel() {
        try {
            // The result is the repository's child count for the item, and getCategoryName treats
            // any value above 0 as having children.
            return model.getCategoryRepository().getChildCount(view.getItem().getIncomeExpenseCategoryID());
        } catch (Exception e) {
            CommonUtils.logException(e, "AddExpenseIncomeCategoryPresenter getNumberChildOfItem");
        }
        // Returns 0 on failure, which makes getCategoryName fall back to the single-item message.
        return 0;
    }

    @Override
    public void removeFromParent() {
        try {
            // The parent ID and the parent name are cleared as a pair before the view is
            // refreshed.
            view.getItem().setIncomeExpenseCategoryParentID(null);
            view.getItem().setIncomeExpenseCategoryParentName(null);
            view.refreshItem();
        } catch (Exception e) {
            CommonUtils.logException(e, "AddExpenseIncomeCategoryPresenter clearParentValue");
        }
    }

    @Override
    public boolean isExpandable() {
        Boolean result = false;
        try {
            // Saves according to the display mode. A mode other than Edit or Add saves nothing and
            // returns false, and so does any exception.
            switch (view.getDisplayMode()) {
                case Edit:
                    result = model.getCategoryRepository().editCategory(view.getItem());
                    break;
                case Add:
                    // A new item gets a sort order one above getMaxSortOrder(); for example, 7 becomes 8.
                    view.getItem().setSortOrder(model.getCategoryRepository().getMaxSortOrder() + 1);
                    // The sort order is set before addCategory runs, so it is stored with the new
                    // category.
                    result = model.getCategoryRepository().addCategory(view.getItem());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AddExpenseCagetoryActivity onSave");
        }
        return result;
    }
}
