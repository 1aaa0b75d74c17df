/*
 * Connects InitFirstAccountActivity's fields and click handlers to a root view, and undoes the
 * connection on unbind. The constructor looks up each view by id, fills etAccountName and
 * btnContinue, and sets debouncing listeners on Continue and Back that call onClickContinue and
 * onClickBack. It keeps both clicked views so unbind can remove their listeners later. unbind
 * works once; a second call throws IllegalStateException.
 */
package v2.mvp.ui.register.initfirstaccount;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import vn.com.cyretro.misafinancialbook.R;

public class InitFirstAccountActivity_ViewBinding implements Unbinder {
  public InitFirstAccountActivity target;

  public View viewContinue;

  public View viewBack;

  public InitFirstAccountActivity_ViewBinding(final InitFirstAccountActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a CustomViewInputEditTextDetail; the quoted
    // text names the field in that error.
    target.etAccountName = Utils.findRequiredViewAsType(source, R.id.et_account_name, "field 'etAccountName'", CustomViewInputEditTextDetail.class);
    view = Utils.findRequiredView(source, R.id.btn_Continue, "field 'btnContinue' and method 'onClickContinue'");
    target.btnContinue = Utils.castView(view, R.id.btn_Continue, "field 'btnContinue'", CustomTextView.class);
    viewContinue = view;
    // Taps reach onClickContinue only through DebouncingOnClickListener.doClick, not through a plain
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_Back, "method 'onClickBack'");
    // Kept only so unbind can detach its listener.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    InitFirstAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the cleanup makes any repeated unbind hit the check above.
    this.target = null;

    target.etAccountName = null;
    target.btnContinue = null;

    // Removing the listeners stops stray taps from calling the activity after unbind.
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
