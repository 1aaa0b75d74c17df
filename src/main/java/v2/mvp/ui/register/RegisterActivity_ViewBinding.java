/*
 * Attaches the register screen's views to RegisterActivity's fields and routes taps on two of them
 * to onClickFacebook and onClickGoogle. The constructor finds each view by id under source and
 * fails at once if a view is missing or has the wrong type. unbind undoes this: it clears the
 * activity fields, then detaches both click listeners through the views this object keeps.
 */
package v2.mvp.ui.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  public RegisterActivity target;

  /**
   * Kept so unbind can still remove this view's listener after the activity's own field has been
   * nulled.
   */
  public View btnLoginFacebookView;

  public View btnLoginGoogleView;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.cv_toolbar, "field 'mToolbar'", CustomToolbarV2.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", CustomEdittext.class);
    target.llClearContent = Utils.findRequiredViewAsType(source, R.id.ll_clear_input, "field 'llClearContent'", LinearLayout.class);
    target.edtPass = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPass'", CustomEdittext.class);
    target.imgVisible = Utils.findRequiredViewAsType(source, R.id.img_visible, "field 'imgVisible'", ImageView.class);
    target.lnVisiblePassword = Utils.findRequiredViewAsType(source, R.id.lnVisiblePassword, "field 'lnVisiblePassword'", LinearLayout.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", CustomButton.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", CustomTextViewV2.class);
    // One lookup feeds both the field and the click listener; the description string only appears
    // in the error thrown when the view is absent.
    View view = Utils.findRequiredView(source, R.id.cb_badge_msg, "field 'btnloginFacebook' and method 'onClickFacebook'");
    target.btnloginFacebook = Utils.castView(view, R.id.cb_badge_msg, "field 'btnloginFacebook'", LinearLayout.class);
    btnLoginFacebookView = view;
    // ButterKnife's debouncing listener drops repeat clicks until its re-enable step, posted to
    // the main thread, has run, so a fast double tap calls onClickFacebook once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_google, "field 'btnLoginGoogle' and method 'onClickGoogle'");
    target.btnLoginGoogle = Utils.castView(view, R.id.btn_login_google, "field 'btnLoginGoogle'", LinearLayout.class);
    btnLoginGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickGoogle();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared first, so a second unbind hits the
    // null check and throws.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.edtEmail = null;
    target.llClearContent = null;
    target.edtPass = null;
    target.imgVisible = null;
    target.lnVisiblePassword = null;
    target.btnRegister = null;
    target.btnLogin = null;
    target.btnloginFacebook = null;
    target.btnLoginGoogle = null;

    // Listeners are removed through the kept views because the target's fields were nulled above.
    btnLoginFacebookView.setOnClickListener(null);
    btnLoginFacebookView = null;
    btnLoginGoogleView.setOnClickListener(null);
    btnLoginGoogleView = null;
  }
}
