/*
 * Attaches EnterBalanceActivity's views to its fields and routes taps on Continue and back to
 * onClickContinue and onClickBack. The constructor fails at once if any required view is missing
 * or has the wrong type. unbind clears the fields and removes both listeners.
 */
package v2.mvp.ui.register.enterbalance;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class EnterBalanceActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means unbind already ran, and calling it
   * again throws.
   */
  public EnterBalanceActivity target;

  public View btnContinueView;

  /**
   * The back view has no field on the activity, so this reference is the only way unbind can reach
   * its listener.
   */
  public View btnBackView;

  public EnterBalanceActivity_ViewBinding(final EnterBalanceActivity target, View source) {
    this.target = target;

    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tvSub, "field 'tvSub'", CustomTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", CustomTextViewV2.class);
    target.viewEditTextMoney = Utils.findRequiredViewAsType(source, R.id.viewEditTextMoney, "field 'viewEditTextMoney'", CustomEditTextMoneyV2.class);
    View view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onClickContinue'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", CustomTextView.class);
    btnContinueView = view;
    // The debouncing listener drops repeat taps until its posted re-enable step runs, which stops
    // a double tap from calling onClickContinue twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickContinue();
      }
    });
    // Looked up only for its click handler; there is no cast and no field assignment.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClickBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    EnterBalanceActivity target = this.target;
    // The target is cleared before the fields so a repeated unbind fails the null check instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSub = null;
    target.tvTitle = null;
    target.viewEditTextMoney = null;
    target.btnContinue = null;

    // Listeners are removed through the kept views because the target's field references were just
    // nulled.
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
