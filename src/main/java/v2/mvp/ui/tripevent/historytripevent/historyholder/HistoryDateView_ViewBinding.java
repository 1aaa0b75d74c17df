/*
 * Connects a HistoryDateView to the views inside a given root view and later disconnects it. The
 * constructor fills all nine annotated fields by id. unbind clears them so the holder stops
 * referencing that view tree, and it may run only once per binding.
 */
package v2.mvp.ui.tripevent.historytripevent.historyholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class HistoryDateView_ViewBinding implements Unbinder {
  public HistoryDateView target;

  public HistoryDateView_ViewBinding(HistoryDateView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type; the quoted
    // field name appears in that error message.
    target.lnSeparator = Utils.findRequiredViewAsType(source, R.id.lnSeparator, "field 'lnSeparator'", LinearLayout.class);
    target.vSeparatorTop = Utils.findRequiredView(source, R.id.vSeparatorTop, "field 'vSeparatorTop'");
    target.txtDay = Utils.findRequiredViewAsType(source, R.id.txtDay, "field 'txtDay'", CustomTextViewV2.class);
    target.txtDayOfWeek = Utils.findRequiredViewAsType(source, R.id.txtDayOfWeek, "field 'txtDayOfWeek'", CustomTextView.class);
    target.txtMonthYear = Utils.findRequiredViewAsType(source, R.id.txtMonthYear, "field 'txtMonthYear'", CustomTextView.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.llDate, "field 'llDate'", LinearLayout.class);
    target.txtTotalIncome = Utils.findRequiredViewAsType(source, R.id.txtTotalIncome, "field 'txtTotalIncome'", CustomTextView.class);
    target.txtTotalExpense = Utils.findRequiredViewAsType(source, R.id.txtTotalExpense, "field 'txtTotalExpense'", CustomTextView.class);
    target.lnAmount = Utils.findRequiredViewAsType(source, R.id.lnAmount, "field 'lnAmount'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HistoryDateView t = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (t == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set by the constructor is reset, including the three that createView never looks
    // up.
    t.lnSeparator = null;
    t.vSeparatorTop = null;
    t.txtDay = null;
    t.txtDayOfWeek = null;
    t.txtMonthYear = null;
    t.llDate = null;
    t.txtTotalIncome = null;
    t.txtTotalExpense = null;
    t.lnAmount = null;
  }
}
