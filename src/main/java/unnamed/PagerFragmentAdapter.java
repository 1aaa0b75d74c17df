/*
 * Pager adapter that only passes its FragmentManager to TabFragmentPagerAdapter.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

public class PagerFragmentAdapter extends TabFragmentPagerAdapter {

    public PagerFragmentAdapter(FragmentManager fm) {
        super(fm);;
    }
}
