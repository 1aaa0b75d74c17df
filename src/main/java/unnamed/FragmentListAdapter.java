/*
 * Feeds a FragmentPagerAdapter from a list of fragments, where position n returns the nth fragment
 * and the page count is the list size.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = new ArrayList<>();
        // This replaces the new ArrayList at once, so the adapter holds the caller's own list
        // rather than a copy.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
