/*
 * ButterKnife binder for ListAccountPendingActivity. Its constructor looks up each view field by
 * resource id and wires taps on the error panel to onClickRetry and on the no-data panel to
 * onClickNoData. The two panel views are kept in fields so unbind can take their listeners off.
 * After unbind the activity's view fields are null, and a second unbind throws.
 */
package v2.mvp.ui.account.shareaccount.listaccountpending;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class ListAccountPendingActivity_ViewBinding implements Unbinder {
    public ListAccountPendingActivity target;

    /**
     * Held only so unbind can remove the click listeners from these two views.
     */
    public View lnErrorView;
    public View lnNoDataView;

    public ListAccountPendingActivity_ViewBinding(ListAccountPendingActivity target, View view) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, quoting the description text, if
        // the id is missing from the layout or belongs to another view type, so layout mismatches
        // show up at bind time.
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", CustomToolbarV2.class);
        View viewLnError = Utils.findRequiredView(view, R.id.ln_error, "field 'lnError' and method 'onClickRetry'");
        target.lnError = Utils.castView(viewLnError, R.id.ln_error, "field 'lnError'", LinearLayout.class);
        this.lnErrorView = viewLnError;
        // DebouncingOnClickListener drops a tap that arrives too soon after the previous one, so a
        // quick double tap on the panel starts one retry.
        viewLnError.setOnClickListener((new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickRetry();
            }
        }));
        target.swipeRefresh = Utils.findRequiredViewAsType(view, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        View viewLnNoData = Utils.findRequiredView(view, R.id.ln_no_data, "field 'lnNoData' and method 'onClickNoData'");
        target.lnNoData = Utils.castView(viewLnNoData, R.id.ln_no_data, "field 'lnNoData'", LinearLayout.class);
        this.lnNoDataView = viewLnNoData;
        viewLnNoData.setOnClickListener((new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickNoData();
            }
        }));
        target.rcvAccount = Utils.findRequiredViewAsType(view, R.id.rcv_account, "field 'rcvAccount'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ListAccountPendingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is nulled before anything else, so a repeated unbind reaches the exception
            // above.
            this.target = null;
            target.toolbar = null;
            target.lnError = null;
            target.swipeRefresh = null;
            target.lnNoData = null;
            target.rcvAccount = null;
            this.lnErrorView.setOnClickListener(null);
            this.lnErrorView = null;
            this.lnNoDataView.setOnClickListener(null);
            this.lnNoDataView = null;
        }
    }
}
