/*
 * Connects the result fragment's four header text fields to views in its layout by id, failing at
 * once if any id is missing or of the wrong type. unbind sets those fields back to null and throws
 * if it is called a second time.
 */
package v2.mvp.ui.tripevent.resultdivisionmoney;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class ResultDivisionMoneyFragment_ViewBinding implements Unbinder {
  public ResultDivisionMoneyFragment target;

  /**
   * source must contain all four ids as CustomTextView or a subclass of it.
   */
  public ResultDivisionMoneyFragment_ViewBinding(ResultDivisionMoneyFragment target, View source) {
    this.target = target;

    target.txExpenseTotal = Utils.findRequiredViewAsType(source, R.id.txExpenseTotal, "field 'txExpenseTotal'", CustomTextView.class);
    target.tvSponsor = Utils.findRequiredViewAsType(source, R.id.tvSponsor, "field 'tvSponsor'", CustomTextView.class);
    target.tvDivisionMoney = Utils.findRequiredViewAsType(source, R.id.tvDivisionMoney, "field 'tvDivisionMoney'", CustomTextView.class);
    target.tvAmontfund = Utils.findRequiredViewAsType(source, R.id.tvAmontfund, "field 'tvAmontfund'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ResultDivisionMoneyFragment target = this.target;
    // A repeated unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to its destroyed header views.
    target.txExpenseTotal = null;
    target.tvSponsor = null;
    target.tvDivisionMoney = null;
    target.tvAmontfund = null;
  }
}
