/*
 * Connects ResetPassWordActivity's annotated fields and click methods to the views in its layout.
 * The constructor looks up each id in source, casts the view to the field's type and stores it on
 * target. The three clickable views also get listeners that call onClick, onClickHidePass and
 * onClickHideConfirmPass, and they are kept in this object's own fields so unbind can detach them.
 * unbind nulls every target field, clears those three listeners and can run only once.
 */
package v2.mvp.ui.register.misaid;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class ResetPassWordActivity_ViewBinding implements Unbinder {
  public ResetPassWordActivity target;

  public View btnResetView;
  public View lnVisiblePasswordView;
  public View lnVisibleConfirmPasswordView;

  /**
   * The ButterKnife lookups throw when an id is missing or has the wrong view type, and the quoted
   * text names the field in the message. A layout lacking any of these nine views therefore fails
   * here rather than later.
   */
  public ResetPassWordActivity_ViewBinding(ResetPassWordActivity target, View source) {
    this.target = target;

    target.toolbarCustom = Utils.findRequiredViewAsType(source, R.id.toolbar_custom, "field 'toolbarCustom'", CustomToolbarV2.class);
    target.tvNotifycation = Utils.findRequiredViewAsType(source, R.id.tv_notifycation, "field 'tvNotifycation'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onClick'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", CustomButton.class);
    // Kept here because unbind nulls target.btnReset and still needs this view to remove its
    // listener.
    btnResetView = view;
    // Taps reach target.onClick through DebouncingOnClickListener.doClick, not as a plain
    // OnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", CustomEdittext.class);
    target.edtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edt_confirm_password, "field 'edtConfirmPassword'", CustomEdittext.class);
    View view2 = Utils.findRequiredView(source, R.id.ln_visible_password, "field 'lnVisiblePassword' and method 'onClickHidePass'");
    target.lnVisiblePassword = Utils.castView(view2, R.id.ln_visible_password, "field 'lnVisiblePassword'", LinearLayout.class);
    this.lnVisiblePasswordView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHidePass(v);
      }
    });
    View view3 = Utils.findRequiredView(source, R.id.ln_visible_confirm_password, "field 'lnVisibleConfirmPassword' and method 'onClickHideConfirmPass'");
    target.lnVisibleConfirmPassword = Utils.castView(view3, R.id.ln_visible_confirm_password, "field 'lnVisibleConfirmPassword'", LinearLayout.class);
    this.lnVisibleConfirmPasswordView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHideConfirmPass(v);
      }
    });
    target.imgVisible = Utils.findRequiredViewAsType(source, R.id.img_visible, "field 'imgVisible'", ImageView.class);
    target.imgVisibleConfirmPassword = Utils.findRequiredViewAsType(source, R.id.img_visible_confirm_password, "field 'imgVisibleConfirmPassword'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResetPassWordActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarCustom = null;
    target.tvNotifycation = null;
    target.btnReset = null;
    target.edtPassword = null;
    target.edtConfirmPassword = null;
    target.lnVisiblePassword = null;
    target.lnVisibleConfirmPassword = null;
    target.imgVisible = null;
    target.imgVisibleConfirmPassword = null;

    // Removing the listeners stops later taps from calling into the activity after unbinding.
    btnResetView.setOnClickListener(null);
    btnResetView = null;
    lnVisiblePasswordView.setOnClickListener(null);
    lnVisiblePasswordView = null;
    lnVisibleConfirmPasswordView.setOnClickListener(null);
    lnVisibleConfirmPasswordView = null;
  }
}
