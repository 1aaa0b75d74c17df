/*
 * Binds the views of a LoginActivitty layout into its fields through ButterKnife's helpers and
 * releases them again. The constructor looks up each view in source by its resource id and assigns
 * it, cast to the expected class, to the matching field of target; unbind sets the same fields
 * back to null. The binding holds target only until unbind, which may succeed once. The fields
 * assigned in the constructor and cleared in unbind have to stay in step whenever views are added
 * or removed.
 */
package v2.mvp.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.MISANonFoucsingScrollView;

public class LoginActivitty_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  public LoginActivitty target;

  public LoginActivitty_ViewBinding(LoginActivitty target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an id is missing from source or its
    // view has another class; the quoted text names the field in that message.
    target.ivBack = Utils.findRequiredViewAsType(source, 2131297258, "field 'ivBack'", ImageView.class);
    target.txtOldUser = Utils.findRequiredViewAsType(source, 2131299423, "field 'txtOldUser'", TextView.class);
    target.imgUse = Utils.findRequiredViewAsType(source, 2131297203, "field 'imgUse'", ImageView.class);
    target.editEmail = Utils.findRequiredViewAsType(source, 2131296874, "field 'editEmail'", CustomEdittext.class);
    target.imgClearContent = Utils.findRequiredViewAsType(source, 2131297120, "field 'imgClearContent'", ImageView.class);
    target.llClearContent = Utils.findRequiredViewAsType(source, 2131297550, "field 'llClearContent'", LinearLayout.class);
    target.lnEmail = Utils.findRequiredViewAsType(source, 2131297790, "field 'lnEmail'", LinearLayout.class);
    target.editPass = Utils.findRequiredViewAsType(source, 2131296876, "field 'editPass'", CustomEdittext.class);
    target.imgVisible = Utils.findRequiredViewAsType(source, 2131297204, "field 'imgVisible'", ImageView.class);
    target.lnVisiblePassword = Utils.findRequiredViewAsType(source, 2131298097, "field 'lnVisiblePassword'", LinearLayout.class);
    target.lnPass = Utils.findRequiredViewAsType(source, 2131297933, "field 'lnPass'", LinearLayout.class);
    // The button and these text fields use the project's custom view classes, so the layout must
    // declare those exact classes at these ids.
    target.btnlogin = Utils.findRequiredViewAsType(source, 2131296577, "field 'btnlogin'", CustomButton.class);
    target.txtForgotPassWord = Utils.findRequiredViewAsType(source, 2131299408, "field 'txtForgotPassWord'", CustomTextViewV2.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, 2131296532, "field 'btnRegister'", CustomTextViewV2.class);
    target.lnOrLoginSocial = Utils.findRequiredViewAsType(source, 2131297923, "field 'lnOrLoginSocial'", LinearLayout.class);
    target.ivFB = Utils.findRequiredViewAsType(source, 2131297329, "field 'ivFB'", ImageView.class);
    // The social login entries are bound as LinearLayout containers, while their icons, ivFB and
    // ivGG, are bound separately as ImageView.
    target.btnloginFacebook = Utils.findRequiredViewAsType(source, 2131296578, "field 'btnloginFacebook'", LinearLayout.class);
    target.ivGG = Utils.findRequiredViewAsType(source, 2131297337, "field 'ivGG'", ImageView.class);
    target.btnloginGoogle = Utils.findRequiredViewAsType(source, 2131296516, "field 'btnloginGoogle'", LinearLayout.class);
    target.lnLoginSocial = Utils.findRequiredViewAsType(source, 2131297882, "field 'lnLoginSocial'", LinearLayout.class);
    // The scroll view must be the custom MISANonFoucsingScrollView class, not a plain ScrollView,
    // or the cast fails.
    target.scrLogin = Utils.findRequiredViewAsType(source, 2131298469, "field 'scrLogin'", MISANonFoucsingScrollView.class);
    target.llIcon30Year = Utils.findRequiredViewAsType(source, 2131297584, "field 'llIcon30Year'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the field can be cleared before the view references are released.
    LoginActivitty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw the IllegalStateException above.
    this.target = null;

    // Every field assigned in the constructor is cleared here, so the activity no longer holds its
    // views after unbinding.
    target.ivBack = null;
    target.txtOldUser = null;
    target.imgUse = null;
    target.editEmail = null;
    target.imgClearContent = null;
    target.llClearContent = null;
    target.lnEmail = null;
    target.editPass = null;
    target.imgVisible = null;
    target.lnVisiblePassword = null;
    target.lnPass = null;
    target.btnlogin = null;
    target.txtForgotPassWord = null;
    target.btnRegister = null;
    target.lnOrLoginSocial = null;
    target.ivFB = null;
    target.btnloginFacebook = null;
    target.ivGG = null;
    target.btnloginGoogle = null;
    target.lnLoginSocial = null;
    target.scrLogin = null;
    target.llIcon30Year = null;
  }
}
