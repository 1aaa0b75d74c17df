/*
 * Shows the second intro page. initViews binds textIntroView and keeps the Unbinder that
 * onDestroyView releases, so the view stays without its intro text until onResume calls
 * updateIntroText. getScreenName returns the same constant as the first intro page.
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

public class FinanceIntroSecondFragment extends BaseFragment {
    @BindView(2131298284)
    public TextView textIntroView;
    public Unbinder unbinder;

    @Override
    public
    @LayoutRes
    int getLayoutId() {
        return 2131493655;
    }

    public void updateIntroText() {
        // Unlike the first intro page, the text is plain and set only on resume, not in initViews.
        textIntroView.setText(getString(2131692378));
    }

    @Override
    public void initViews(View parentView) {
        // onDestroyView calls unbind on this Unbinder, so it must be set before the view is
        // destroyed.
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
        updateIntroText();
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.introScreen;
    }

}
