/*
 * Connects the export fragment to the views of its inflated layout, and later disconnects it. The
 * constructor finds each view by resource id, checks its type and stores it in the fragment's
 * public field. unbind nulls the same fields and its own reference to the fragment. A second
 * unbind call therefore throws instead of repeating the work.
 */
package v2.mvp.ui.tripevent.exportimage.transactionhistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.NonScrollListView;
import vn.com.cyretro.misafinancialbook.R;

public class TransactionHistoryExportImageFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled, or null after unbind, which is how a repeated unbind is detected.
   */
  public TransactionHistoryExportImageFragment target;

  /**
   * Any missing id or mismatched view type raises an exception naming the field, so a completed
   * constructor leaves all twelve fields set.
   */
  public TransactionHistoryExportImageFragment_ViewBinding(
      TransactionHistoryExportImageFragment target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvEventName = Utils.findRequiredViewAsType(source, R.id.tvEventName, "field 'tvEventName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTotalExpenseAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalExpenseAmount, "field 'tvTotalExpenseAmount'", TextView.class);
    target.tvTotalSponsormount = Utils.findRequiredViewAsType(source, R.id.tvTotalSponsormount, "field 'tvTotalSponsormount'", TextView.class);
    target.lnContentSponsor = Utils.findRequiredViewAsType(source, R.id.lnContentSponsor, "field 'lnContentSponsor'", LinearLayout.class);
    target.tvTotalDevideAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalDevideAmount, "field 'tvTotalDevideAmount'", TextView.class);
    target.tvTotalNumberPerson = Utils.findRequiredViewAsType(source, R.id.tvTotalNumberPerson, "field 'tvTotalNumberPerson'", TextView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lvContent, "field 'lvContent'", NonScrollListView.class);
    target.tvSubsidizeBudget = Utils.findRequiredViewAsType(source, R.id.tvSubsidizeBudget, "field 'tvSubsidizeBudget'", TextView.class);
    target.lnSubsidizeBudget = Utils.findRequiredViewAsType(source, R.id.lnSubsidizeBudget, "field 'lnSubsidizeBudget'", LinearLayout.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    TransactionHistoryExportImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding drops its hold on the fragment along with the
    // views.
    this.target = null;

    target.ivIcon = null;
    target.tvEventName = null;
    target.tvDate = null;
    target.tvTotalExpenseAmount = null;
    target.tvTotalSponsormount = null;
    target.lnContentSponsor = null;
    target.tvTotalDevideAmount = null;
    target.tvTotalNumberPerson = null;
    target.lvContent = null;
    target.tvSubsidizeBudget = null;
    target.lnSubsidizeBudget = null;
    target.tvDescription = null;
  }
}
