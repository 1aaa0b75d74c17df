package unnamed;

import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of the source categories on the move-category screen. It lists the categories like
 * MoveItemCategoryPickerFragment, leaving out the destinations; a pick is added to the sources
 * chosen before, and the listener receives the whole source list.
 */
@SuppressWarnings("unchecked")
public class SelectFromCategoryDialog extends MoveItemCategoryPickerFragment {

    public interface SelectFromCategoryListener extends CategorySelectListener {
    }

    public static SelectFromCategoryDialog newInstance(List<IncomeExpenseCategory> toCategories, List<IncomeExpenseCategory> fromCategories, int currentTab) {
        SelectFromCategoryDialog dialog = new SelectFromCategoryDialog();
        dialog.setArguments(MoveItemCategoryPickerFragment.newInstance(toCategories, fromCategories, currentTab).getArguments());
        return dialog;
    }

    @Override
    public void setSelectListener(CategorySelectListener selectListener) {
        super.setSelectListener(picked -> selectListener.onCategoriesSelected(addToSources(picked)));
    }

    /**
     * The sources chosen before, followed by each picked category that is not among them yet.
     */
    public final List<IncomeExpenseCategory> addToSources(List<IncomeExpenseCategory> picked) {
        List<IncomeExpenseCategory> sources = new ArrayList<>();
        if (getArguments() != null && getArguments().getSerializable(CATEGORY_SELECTED_ID_KEY) != null) {
            sources.addAll((List<IncomeExpenseCategory>) getArguments().getSerializable(CATEGORY_SELECTED_ID_KEY));
        }
        for (IncomeExpenseCategory item : picked) {
            boolean chosen = false;
            for (IncomeExpenseCategory source : sources) {
                if (source.getIncomeExpenseCategoryID() != null && source.getIncomeExpenseCategoryID().equals(item.getIncomeExpenseCategoryID())) {
                    chosen = true;
                    break;
                }
            }
            if (!chosen) {
                sources.add(item);
            }
        }
        return sources;
    }
}
