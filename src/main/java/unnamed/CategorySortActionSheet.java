/*
 * Creates the category sort action sheet through a factory that attaches a new, empty arguments
 * Bundle before returning the fragment.
 */
package unnamed;

import android.os.Bundle;

public class CategorySortActionSheet extends ActionSheet {
    /**
     * Sets an empty arguments bundle.
     */
    public static CategorySortActionSheet newInstance() {
        Bundle args = new Bundle();
        CategorySortActionSheet fragment = new CategorySortActionSheet();
        fragment.setArguments(args);

        return fragment;
    }
}
