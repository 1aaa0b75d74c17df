/*
 * Shows a fixed web page in a WebView under a toolbar whose left area goes back. Views are bound
 * in onCreateView and released in onDestroyView, and initViews loads the page and wires the back
 * tap, which calls the base class onBack.
 */
package v2.mvp.ui.more.loanonline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BasePresenterFragment;

import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class PrivatePolicyFragment extends BasePresenterFragment {
    public Unbinder unbinder;

    @BindView(R.id.customToolbar)
    public CustomToolbarV2 customToolbar;

    @BindView(R.id.webView)
    public WebView webView;



    @Override
    public void initViews(View view) {
        try {

                // The address is fixed and nothing from arguments changes it; load or wiring
                // errors are only logged.
                webView.loadUrl("https://portal.example/V2/Login.aspx");
            // Wired on the toolbar's layoutLeft view directly, and it goes back through onBack
            // rather than finishing the activity as the loan screen does.
            customToolbar.layoutLeft.setOnClickListener(v -> onBackClicked(v));

        } catch (Exception e) {
            CommonUtils.logException(e, "PrivatePolicyFragment fragmentGettingStarted");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the two bound view fields; a second call throws because the binding keeps no
        // target after the first.
        unbinder.unbind();
    }
    private void onBackClicked(View view) {
        onBack();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_windown_privare_policy;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
