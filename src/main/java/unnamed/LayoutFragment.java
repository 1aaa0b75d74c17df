/*
 * A static screen that shows row_layout with no presenter and no view setup, and reports the intro
 * tab as its screen name.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.view.View;

public class LayoutFragment extends BasePresenterFragment {

    @Override
    public int getLayoutId() {
        return R.layout.row_layout;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public String getScreenName() {
        return FragmentConstants.introTab;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
