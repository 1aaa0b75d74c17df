/*
 * Shows the first intro page, whose text is a string resource rendered as HTML into textIntroView.
 * initViews binds the view and sets the text, and onResume sets the same text again through
 * updateIntroText, so it is set both when the view is created and on every resume. onDestroyView
 * unbinds through the Unbinder stored by initViews, so initViews must have run first.
 */
package v2.mvp.ui.introview;

import android.text.Html;
import android.view.View;

import androidx.annotation.LayoutRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import unnamed.FragmentConstants;
import unnamed.BaseFragment;

import v2.mvp.customview.CustomTextView;

public class FinanceIntroFirstFragment extends BaseFragment {

    @BindView(2131298284)
    public CustomTextView textIntroView;
    public Unbinder unbinder;

    @Override
    public
    @LayoutRes
    int getLayoutId() {
        return 2131493654;
    }

    public void updateIntroText() {
        textIntroView.setText(Html.fromHtml(getResources().getString(2131692377)));
    }

    @Override
    public void initViews(View parentView) {
        unbinder = ButterKnife.bind(this, parentView);
        textIntroView.setText(Html.fromHtml(getResources().getString(2131692377)));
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
