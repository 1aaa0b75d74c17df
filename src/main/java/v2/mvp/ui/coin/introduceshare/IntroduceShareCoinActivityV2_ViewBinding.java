/*
 * Binds the views of an IntroduceShareCoinActivityV2 screen into that activity's fields using
 * ButterKnife lookups on a root view, and sends clicks on three of those views to the activity's
 * onViewClicked. The constructor does every lookup and sets up every listener, so the target's
 * fields are filled as soon as it returns. unbind reverses this by clearing each field and
 * removing the three listeners. The views that carry listeners are also kept in this object's own
 * fields, because unbind needs them after the target's references are cleared. unbind may run only
 * once per binding.
 */
package v2.mvp.ui.coin.introduceshare;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

public class IntroduceShareCoinActivityV2_ViewBinding implements Unbinder {
    public IntroduceShareCoinActivityV2 target;

    /**
     * These three fields exist so unbind can remove the click listeners. actionView has no
     * matching field on the target, so this is the only reference to it.
     */
    public View tvShareView;
    public View lnEnterInviteCodeView;
    public View actionView;

    /**
     * Each required lookup throws if source has no view with that id, or if the view found is not
     * of the given type. A layout missing any of these views therefore fails here rather than
     * leaving a null field. target is final because the anonymous listeners capture it.
     */
    public IntroduceShareCoinActivityV2_ViewBinding(final IntroduceShareCoinActivityV2 target, View source) {
        this.target = target;

        target.btnLeftImage = Utils.findRequiredViewAsType(source, 2131296512, "field 'btnLeftImage'", ImageView.class);
        target.tvEnterCode = Utils.findRequiredViewAsType(source, 2131298924, "field 'tvEnterCode'", TextView.class);
        target.ivShareCoin = Utils.findRequiredViewAsType(source, 2131297442, "field 'ivShareCoin'", ImageView.class);
        target.lnBonusCoin = Utils.findRequiredViewAsType(source, 2131297693, "field 'lnBonusCoin'", LinearLayout.class);
        target.lnStatus = Utils.findRequiredViewAsType(source, 2131298034, "field 'lnStatus'", LinearLayout.class);
        target.lnDivideStone = Utils.findRequiredViewAsType(source, 2131297786, "field 'lnDivideStone'", LinearLayout.class);
        target.progressShare = Utils.findRequiredViewAsType(source, 2131298289, "field 'progressShare'", FrameLayout.class);
        target.lnMileStoneValue = Utils.findRequiredViewAsType(source, 2131297897, "field 'lnMileStoneValue'", LinearLayout.class);
        target.tvShareCode = Utils.findRequiredViewAsType(source, 2131299170, "field 'tvShareCode'", CustomTextViewV2.class);
        // view is reused for each view that needs both a field and a listener. Each one must be
        // saved to its own field before the next assignment overwrites view.
        View view;
        view = Utils.findRequiredView(source, 2131299169, "field 'tvShare' and method 'onViewClicked'");
        target.tvShare = Utils.castView(view, 2131299169, "field 'tvShare'", CustomTextView.class);
        tvShareView = view;
        // All three listeners call the same onViewClicked, so the activity has to tell them apart
        // by the clicked view. DebouncingOnClickListener filters out repeated clicks that come in
        // quick succession before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.lnContainAchieve = Utils.findRequiredViewAsType(source, 2131297737, "field 'lnContainAchieve'", LinearLayout.class);
        target.lnHideAds = Utils.findRequiredViewAsType(source, 2131297840, "field 'lnHideAds'", LinearLayout.class);
        target.lnUpgradePremium = Utils.findRequiredViewAsType(source, 2131298082, "field 'lnUpgradePremium'", LinearLayout.class);
        target.lnVouvher = Utils.findRequiredViewAsType(source, 2131298099, "field 'lnVouvher'", LinearLayout.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, 2131298577, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.tvBonusCoin = Utils.findRequiredViewAsType(source, 2131298770, "field 'tvBonusCoin'", CustomTextView.class);
        target.lnPlusCoin = Utils.findRequiredViewAsType(source, 2131297944, "field 'lnPlusCoin'", LinearLayout.class);
        // view is assigned inside the call, so the same instance is cast into the target's field
        // and then stored in lnEnterInviteCodeView on the next line.
        target.lnEnterInviteCode = Utils.castView(view = Utils.findRequiredView(source, 2131297793, "field 'lnEnterInviteCode' and method 'onViewClicked'"), 2131297793, "field 'lnEnterInviteCode'", LinearLayout.class);
        lnEnterInviteCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvPersonLabel = Utils.findRequiredViewAsType(source, 2131299104, "field 'tvPersonLabel'", TextView.class);
        target.tvLabelCoinReward = Utils.findRequiredViewAsType(source, 2131298993, "field 'tvLabelCoinReward'", TextView.class);
        // Only a click listener is bound here; the target gets no field for this view.
        view = Utils.findRequiredView(source, 2131298396, "method 'onViewClicked'");
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        IntroduceShareCoinActivityV2 target = this.target;
        // A second call throws, because the line below clears target before any other work is
        // done.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the activity's references to the views of the layout that
        // was bound.
        target.btnLeftImage = null;
        target.tvEnterCode = null;
        target.ivShareCoin = null;
        target.lnBonusCoin = null;
        target.lnStatus = null;
        target.lnDivideStone = null;
        target.progressShare = null;
        target.lnMileStoneValue = null;
        target.tvShareCode = null;
        target.tvShare = null;
        target.lnContainAchieve = null;
        target.lnHideAds = null;
        target.lnUpgradePremium = null;
        target.lnVouvher = null;
        target.swipeRefresh = null;
        target.tvBonusCoin = null;
        target.lnPlusCoin = null;
        target.lnEnterInviteCode = null;
        target.tvPersonLabel = null;
        target.tvLabelCoinReward = null;

        // These listeners still hold the target. Removing them stops a view that is still alive
        // from calling onViewClicked on an activity that is no longer bound.
        tvShareView.setOnClickListener(null);
        tvShareView = null;
        lnEnterInviteCodeView.setOnClickListener(null);
        lnEnterInviteCodeView = null;
        actionView.setOnClickListener(null);
        actionView = null;
    }
}
