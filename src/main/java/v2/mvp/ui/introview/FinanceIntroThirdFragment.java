/*
 * Shows the third intro text. initViews binds textIntroView through ButterKnife, onResume sets the
 * string each time the page comes back, and onDestroyView releases the binding after the base
 * class has run its own teardown.
 */
package v2.mvp.ui.introview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import unnamed.FragmentConstants;
import unnamed.BaseFragment;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The third page of the intro, after FinanceIntroFirstFragment and FinanceIntroSecondFragment.
 */
public class FinanceIntroThirdFragment extends BaseFragment {
    @BindView(R.id.textIntroView)
    public TextView textIntroView;
    public Unbinder unbinder;

    @Override
    public
    @LayoutRes
    int getLayoutId() {
        return R.layout.fragment_finance_intro_third;
    }

    @Override
    public void initViews(View parentView) {
        unbinder = ButterKnife.bind(this, parentView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the text here rather than once in initViews refreshes it every time the page
        // resumes.
        textIntroView.setText(getString(R.string.intro_third_text));
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.introScreen;
    }
}
