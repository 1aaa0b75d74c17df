package unnamed;

import android.content.Context;

/**
 * The widget's category picker list: rows look selected when chosen, or all of them when every
 * category is chosen; in view-only mode rows take no clicks.
 */
public class CategoryAdapter extends IncomeExpenseCategoryAdapter {
    public boolean analysisMode;

    public CategoryAdapter(Context context) {
        super(context);
    }

    public void setAnalysisMode(boolean analysisMode) {
        this.analysisMode = analysisMode;
    }

    public void setViewOnly(boolean viewOnly) {
        setClickDisabled(viewOnly);
    }

    public void setAllSelected(boolean allSelected) {
        setSelectable(allSelected);
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
