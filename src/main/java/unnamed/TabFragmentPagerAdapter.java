/*
 * Supplies a view pager with fragments and their tab titles, held in two parallel lists.
 * addFragment and addTab append to both lists, so a position indexes the same page in each.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    public TabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // -1 is PagerAdapter.POSITION_UNCHANGED, so notifyDataSetChanged keeps existing pages
        // where they are.
        return -1;
    }

    public void addTab(Object fragment, String title) {
        // Casts its argument, so anything that is not a Fragment throws ClassCastException.
        this.addFragment((Fragment) fragment, title);
    }
}
