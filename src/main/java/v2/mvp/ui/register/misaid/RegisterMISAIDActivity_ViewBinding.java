/*
 * Connects RegisterMISAIDActivity to its layout for ButterKnife. The constructor looks up the
 * name, phone, email and password fields, their error labels, the password rule indicators, the
 * social login row and a switch, and assigns each to the matching field of the target. It wires
 * four views to click handlers through debouncing listeners: tvSuggestLogin to onClickLogin, ivFB
 * to onClickFacebook, ivGG to onClickGoogle and lnVisiblePassword to onClickHidePass. Each
 * clickable view is also kept in a field of this class, so unbind can remove its listener after
 * the target's fields are nulled; a second unbind throws.
 */
package v2.mvp.ui.register.misaid;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import vn.com.cyretro.misafinancialbook.R;

public class RegisterMISAIDActivity_ViewBinding implements Unbinder {
  public RegisterMISAIDActivity target;

  /**
   * These four View fields hold the clickable views only for unbind; the constructor sets them and
   * unbind nulls them.
   */
  public View lnVisiblePasswordView;

  public View tvSuggestLoginView;

  public View ivFBView;

  public View ivGGView;

  /**
   * Every lookup uses a required-view helper that throws when the id is missing, so the layout
   * must contain all of these views or binding fails when the screen opens.
   */
  public RegisterMISAIDActivity_ViewBinding(final RegisterMISAIDActivity target, View source) {
    this.target = target;

    View view;
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", CustomEdittext.class);
    target.llLastName = Utils.findRequiredViewAsType(source, R.id.llLastName, "field 'llLastName'", LinearLayout.class);
    target.edtFirtName = Utils.findRequiredViewAsType(source, R.id.edtFirtName, "field 'edtFirtName'", CustomEdittext.class);
    target.llFirtName = Utils.findRequiredViewAsType(source, R.id.llFirtName, "field 'llFirtName'", LinearLayout.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'edtPhoneNumber'", CustomEdittext.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", CustomEdittext.class);
    target.tvTermsService = Utils.findRequiredViewAsType(source, R.id.tvTermsService, "field 'tvTermsService'", TextView.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", CustomButton.class);
    // findRequiredView returns the plain View, which is both cast into the field and kept for the
    // listener; the description string is used only in the error message for a missing id.
    view = Utils.findRequiredView(source, R.id.tvSuggestLogin, "field 'tvSuggestLogin' and method 'onClickLogin'");
    target.tvSuggestLogin = Utils.castView(view, R.id.tvSuggestLogin, "field 'tvSuggestLogin'", TextView.class);
    tvSuggestLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFB, "field 'ivFB' and method 'onClickFacebook'");
    target.ivFB = Utils.castView(view, R.id.ivFB, "field 'ivFB'", ImageView.class);
    ivFBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The Facebook and Google handlers take no argument, so the clicked view p0 is dropped
        // here, while onClickLogin and onClickHidePass receive it.
        target.onClickFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGG, "field 'ivGG' and method 'onClickGoogle'");
    target.ivGG = Utils.castView(view, R.id.ivGG, "field 'ivGG'", ImageView.class);
    ivGGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoogle();
      }
    });
    target.llVerifyPass = Utils.findRequiredViewAsType(source, R.id.llVerifyPass, "field 'llVerifyPass'", LinearLayout.class);
    // The three rule indicators are bound as plain View with no cast, so any view type in the
    // layout fits these fields.
    target.vUpperCaseLowerCase = Utils.findRequiredView(source, R.id.vUpperCaseLowerCase, "field 'vUpperCaseLowerCase'");
    target.vNumber = Utils.findRequiredView(source, R.id.vNumber, "field 'vNumber'");
    target.vMin8Character = Utils.findRequiredView(source, R.id.vMin8Character, "field 'vMin8Character'");
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", CustomEdittext.class);
    view = Utils.findRequiredView(source, R.id.lnVisiblePassword, "field 'lnVisiblePassword' and method 'onClickHidePass'");
    target.lnVisiblePassword = Utils.castView(view, R.id.lnVisiblePassword, "field 'lnVisiblePassword'", LinearLayout.class);
    lnVisiblePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHidePass(p0);
      }
    });
    target.imgVisible = Utils.findRequiredViewAsType(source, R.id.imgVisible, "field 'imgVisible'", ImageView.class);
    target.tvLastNameError = Utils.findRequiredViewAsType(source, R.id.tvLastNameError, "field 'tvLastNameError'", TextView.class);
    target.tvFirtNameError = Utils.findRequiredViewAsType(source, R.id.tvFirtNameError, "field 'tvFirtNameError'", TextView.class);
    target.tvEmailError = Utils.findRequiredViewAsType(source, R.id.tvEmailError, "field 'tvEmailError'", TextView.class);
    target.tvPhoneNumberError = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumberError, "field 'tvPhoneNumberError'", TextView.class);
    target.lnPass = Utils.findRequiredViewAsType(source, R.id.lnPass, "field 'lnPass'", LinearLayout.class);
    target.lnOrLoginSocial = Utils.findRequiredViewAsType(source, R.id.lnOrLoginSocial, "field 'lnOrLoginSocial'", LinearLayout.class);
    target.tvPassError = Utils.findRequiredViewAsType(source, R.id.tvPassError, "field 'tvPassError'", TextView.class);
    // The type check passes only if the layout uses androidx SwitchCompat or a subclass of it for
    // swV1.
    target.swV1 = Utils.findRequiredViewAsType(source, R.id.swV1, "field 'swV1'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    RegisterMISAIDActivity target = this.target;
    // Copying target into a local lets the fields below be cleared through it after this.target is
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtLastName = null;
    target.llLastName = null;
    target.edtFirtName = null;
    target.llFirtName = null;
    target.edtPhoneNumber = null;
    target.edtEmail = null;
    target.tvTermsService = null;
    target.btnRegister = null;
    target.tvSuggestLogin = null;
    target.ivFB = null;
    target.ivGG = null;
    target.llVerifyPass = null;
    target.vUpperCaseLowerCase = null;
    target.vNumber = null;
    target.vMin8Character = null;
    target.edtPassword = null;
    target.lnVisiblePassword = null;
    target.imgVisible = null;
    target.tvLastNameError = null;
    target.tvFirtNameError = null;
    target.tvEmailError = null;
    target.tvPhoneNumberError = null;
    target.lnPass = null;
    target.lnOrLoginSocial = null;
    target.tvPassError = null;
    target.swV1 = null;

    // Each anonymous listener holds the activity through target, so all four are removed here
    // along with the stored views.
    tvSuggestLoginView.setOnClickListener(null);
    tvSuggestLoginView = null;
    ivFBView.setOnClickListener(null);
    ivFBView = null;
    ivGGView.setOnClickListener(null);
    ivGGView = null;
    lnVisiblePasswordView.setOnClickListener(null);
    lnVisiblePasswordView = null;
  }
}
