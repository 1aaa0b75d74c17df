/*
 * Binds and releases the twelve annotated views of HistoryTransactionShareFragment.
 * ButterKnife.bind finds this class by the fragment's name and calls the constructor, which looks
 * up each view by ID, checks it exists and has the expected type, and stores it in the fragment's
 * field. unbind nulls those fields and marks the binding as released.
 */
package v2.mvp.ui.account.shareaccount.historyrecord;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class HistoryTransactionShareFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind. Setting it to null is how a second unbind is
     * detected.
     */
    public HistoryTransactionShareFragment target;

    public HistoryTransactionShareFragment_ViewBinding(HistoryTransactionShareFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the ID is missing from the layout or has the wrong
        // type, and the quoted field description appears in that error. So the layout must contain
        // every one of these twelve IDs.
        target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tvNodata, "field 'tvNodata'", CustomTextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvNoInternet = Utils.findRequiredViewAsType(source, R.id.tvNoInternet, "field 'tvNoInternet'", CustomTextView.class);
        target.tvlastamount = Utils.findRequiredViewAsType(source, R.id.tvlastamount, "field 'tvlastamount'", CustomTextView.class);
        target.csSearchControl = Utils.findRequiredViewAsType(source, R.id.csSearchControl, "field 'csSearchControl'", CustomSearchControlV2.class);
        target.lnHeader = Utils.findRequiredViewAsType(source, R.id.lnHeader, "field 'lnHeader'", LinearLayout.class);
        target.lnHeaderCreditCard = Utils.findRequiredViewAsType(source, R.id.lnHeaderCreditCard, "field 'lnHeaderCreditCard'", LinearLayout.class);
        target.tvAmountCreditLimit = Utils.findRequiredViewAsType(source, R.id.tvAmountCreditLimit, "field 'tvAmountCreditLimit'", CustomTextView.class);
        target.tvAvailableBalance = Utils.findRequiredViewAsType(source, R.id.tvAvailableBalance, "field 'tvAvailableBalance'", CustomTextView.class);
        target.tvRemainingBalance = Utils.findRequiredViewAsType(source, R.id.tvRemainingBalance, "field 'tvRemainingBalance'", CustomTextView.class);
        target.separatorHeader = Utils.findRequiredViewAsType(source, R.id.separatorHeader, "field 'separatorHeader'", LinearLayout.class);
        target.separatorSearch = Utils.findRequiredViewAsType(source, R.id.separatorSearch, "field 'separatorSearch'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HistoryTransactionShareFragment target = this.target;
        // A second call to unbind fails here instead of nulling the fields again. The target is
        // cleared before the fields so the binding counts as released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNodata = null;
        target.progressBar = null;
        target.tvNoInternet = null;
        target.tvlastamount = null;
        target.csSearchControl = null;
        target.lnHeader = null;
        target.lnHeaderCreditCard = null;
        target.tvAmountCreditLimit = null;
        target.tvAvailableBalance = null;
        target.tvRemainingBalance = null;
        target.separatorHeader = null;
        target.separatorSearch = null;
    }
}
