/*
 * Binds fourteen view fields of an IntroduceShareCoinActivity from a root view using ButterKnife
 * lookups, and sends clicks on three views to the activity's onViewClicked. All binding happens in
 * the constructor; unbind clears the fields and removes the listeners, and it can run only once.
 * Two of the clickable views have no field on the target and are held only here.
 */
package v2.mvp.ui.coin.introduceshare;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

public class IntroduceShareCoinActivity_ViewBinding implements Unbinder {
    public IntroduceShareCoinActivity target;

    public View tvShareView;
    public View firstActionView;
    public View secondActionView;

    /**
     * Each required lookup throws if the id is missing from source or the view has the wrong type.
     * A layout without one of these views therefore fails at bind time. target is final so the
     * listeners below can capture it.
     */
    public IntroduceShareCoinActivity_ViewBinding(final IntroduceShareCoinActivity target, View source) {
        this.target = target;

        target.tvShareCode = Utils.findRequiredViewAsType(source, 2131299170, "field 'tvShareCode'", CustomTextViewV2.class);
        View view;
        // tvShare is both a field and a click source, so the raw view is looked up first, then
        // cast for the field and stored in tvShareView for unbind.
        view = Utils.findRequiredView(source, 2131299169, "field 'tvShare' and method 'onViewClicked'");
        target.tvShare = Utils.castView(view, 2131299169, "field 'tvShare'", CustomTextView.class);
        tvShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.lnBonusCoin = Utils.findRequiredViewAsType(source, 2131297693, "field 'lnBonusCoin'", LinearLayout.class);
        target.lnDivideStone = Utils.findRequiredViewAsType(source, 2131297786, "field 'lnDivideStone'", LinearLayout.class);
        target.lnStatus = Utils.findRequiredViewAsType(source, 2131298034, "field 'lnStatus'", LinearLayout.class);
        target.progressShare = Utils.findRequiredViewAsType(source, 2131298289, "field 'progressShare'", FrameLayout.class);
        target.lnMileStoneValue = Utils.findRequiredViewAsType(source, 2131297897, "field 'lnMileStoneValue'", LinearLayout.class);
        target.tvBonusCoin = Utils.findRequiredViewAsType(source, 2131298770, "field 'tvBonusCoin'", CustomTextView.class);
        target.lnContainAchieve = Utils.findRequiredViewAsType(source, 2131297737, "field 'lnContainAchieve'", LinearLayout.class);
        target.lnHideAds = Utils.findRequiredViewAsType(source, 2131297840, "field 'lnHideAds'", LinearLayout.class);
        target.lnUpgradePremium = Utils.findRequiredViewAsType(source, 2131298082, "field 'lnUpgradePremium'", LinearLayout.class);
        target.lnVouvher = Utils.findRequiredViewAsType(source, 2131298099, "field 'lnVouvher'", LinearLayout.class);
        target.tvBonus = Utils.findRequiredViewAsType(source, 2131298769, "field 'tvBonus'", TextView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, 2131298577, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        // This view and the next one get click listeners only, with no field on the target. They
        // are kept here solely so unbind can remove their listeners.
        firstActionView = Utils.findRequiredView(source, 2131298396, "method 'onViewClicked'");
        // Every listener calls the same onViewClicked, so the activity must branch on the clicked
        // view. The debouncing base class filters out repeated clicks in quick succession.
        firstActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        secondActionView = Utils.findRequiredView(source, 2131297761, "method 'onViewClicked'");
        secondActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        IntroduceShareCoinActivity target = this.target;
        // Calling unbind twice throws, since target is nulled on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set on the target.
        target.tvShareCode = null;
        target.tvShare = null;
        target.lnBonusCoin = null;
        target.lnDivideStone = null;
        target.lnStatus = null;
        target.progressShare = null;
        target.lnMileStoneValue = null;
        target.tvBonusCoin = null;
        target.lnContainAchieve = null;
        target.lnHideAds = null;
        target.lnUpgradePremium = null;
        target.lnVouvher = null;
        target.tvBonus = null;
        target.swipeRefresh = null;

        // Removing the listeners means a view that is still alive cannot call back into an unbound
        // activity.
        tvShareView.setOnClickListener(null);
        tvShareView = null;
        firstActionView.setOnClickListener(null);
        firstActionView = null;
        secondActionView.setOnClickListener(null);
        secondActionView = null;
    }
}
