/*
 * Connects the adapter's row holder to the views of one inflated row, and later disconnects it.
 * The constructor finds each view in the row by resource id, checks its type and stores it in the
 * holder's public field. unbind clears those same fields. The two methods must run in that order,
 * and only once each.
 */
package v2.mvp.ui.tripevent.exportimage.transactionhistory;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class TransactionHistoryEventResultImageAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled, or null once unbind has run; unbind uses the null value to tell that
     * the bindings are already cleared.
     */
    public TransactionHistoryEventResultImageAdapter.ViewHolder target;

    /**
     * Each lookup fails with an exception naming the field if the row layout lacks the id or holds
     * a view of another type. A row that binds without error therefore has all thirteen fields
     * non-null.
     */
    public TransactionHistoryEventResultImageAdapter$ViewHolder_ViewBinding(TransactionHistoryEventResultImageAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", CustomTextView.class);
        target.tvPersonSponsor = Utils.findRequiredViewAsType(source, R.id.tvPersonSponsor, "field 'tvPersonSponsor'", CustomTextView.class);
        target.tvTurnIn = Utils.findRequiredViewAsType(source, R.id.tvTurnIn, "field 'tvTurnIn'", CustomTextView.class);
        target.lnTurnIn = Utils.findRequiredViewAsType(source, R.id.lnTurnIn, "field 'lnTurnIn'", LinearLayout.class);
        target.tvExpenseAndSponsor = Utils.findRequiredViewAsType(source, R.id.tvExpenseAndSponsor, "field 'tvExpenseAndSponsor'", CustomTextView.class);
        target.lnExpense = Utils.findRequiredViewAsType(source, R.id.lnExpense, "field 'lnExpense'", LinearLayout.class);
        target.tvSponsorAmount = Utils.findRequiredViewAsType(source, R.id.tvSponsorAmount, "field 'tvSponsorAmount'", CustomTextView.class);
        target.lnSponsorAmount = Utils.findRequiredViewAsType(source, R.id.lnSponsorAmount, "field 'lnSponsorAmount'", LinearLayout.class);
        target.tvSurplus = Utils.findRequiredViewAsType(source, R.id.tvSurplus, "field 'tvSurplus'", CustomTextView.class);
        target.lnSurplus = Utils.findRequiredViewAsType(source, R.id.lnSurplus, "field 'lnSurplus'", LinearLayout.class);
        target.tvPaymoreName = Utils.findRequiredViewAsType(source, R.id.tvPaymoreName, "field 'tvPaymoreName'", CustomTextView.class);
        target.tvPayMore = Utils.findRequiredViewAsType(source, R.id.tvPayMore, "field 'tvPayMore'", CustomTextView.class);
        target.lnPayMore = Utils.findRequiredViewAsType(source, R.id.lnPayMore, "field 'lnPayMore'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so that the field can be cleared before the holder's fields are reset.
        TransactionHistoryEventResultImageAdapter.ViewHolder target = this.target;
        // A second unbind call lands here and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding no longer refers to the holder even as its views are
        // released below.
        this.target = null;

        // Nulls every field the constructor set, so that the holder no longer references the row's
        // views.
        target.tvPosition = null;
        target.tvPersonSponsor = null;
        target.tvTurnIn = null;
        target.lnTurnIn = null;
        target.tvExpenseAndSponsor = null;
        target.lnExpense = null;
        target.tvSponsorAmount = null;
        target.lnSponsorAmount = null;
        target.tvSurplus = null;
        target.lnSurplus = null;
        target.tvPaymoreName = null;
        target.tvPayMore = null;
        target.lnPayMore = null;
    }
}
