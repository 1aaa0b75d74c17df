/*
 * Attaches InitAccountSuccessActivity's five views to its fields and routes taps on Done to
 * onClickDone. Any required view that is missing or has the wrong type makes the constructor
 * throw. unbind clears the fields and removes the listener.
 */
package v2.mvp.ui.register.initaccountsuccess;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class InitAccountSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; unbind clears it, and a second unbind throws.
   */
  public InitAccountSuccessActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's btnDone field is nulled.
   */
  public View btnDoneView;

  public InitAccountSuccessActivity_ViewBinding(final InitAccountSuccessActivity target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", CustomTextViewV2.class);
    target.ivIconAccount = Utils.findRequiredViewAsType(source, R.id.ivIconAccount, "field 'ivIconAccount'", ImageView.class);
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tvAccountName, "field 'tvAccountName'", CustomTextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", CustomTextView.class);
    // One lookup serves both the field and the click handler; the description string only shows up
    // in the error raised when the view is absent.
    View view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onClickDone'");
    target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", CustomTextView.class);
    btnDoneView = view;
    // The debouncing listener drops repeat taps until its posted re-enable step runs, so a double
    // tap calls onClickDone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDone();
      }
    });
  }

  @Override
  public void unbind() {
    InitAccountSuccessActivity target = this.target;
    // The target is cleared before the fields so a repeated unbind fails the null check instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivIconAccount = null;
    target.tvAccountName = null;
    target.tvMoney = null;
    target.btnDone = null;

    // Detached through the kept view, since target.btnDone was nulled just above.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
