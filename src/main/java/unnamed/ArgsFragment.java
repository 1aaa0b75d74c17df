package unnamed;

import android.os.Bundle;

public class ArgsFragment extends ActionSheet {
    /**
     * Sets an empty arguments bundle.
     */
    public static ArgsFragment newInstance2() {
        Bundle args = new Bundle();
        ArgsFragment fragment = new ArgsFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
