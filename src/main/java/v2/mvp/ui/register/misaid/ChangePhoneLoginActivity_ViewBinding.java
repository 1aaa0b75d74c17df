/*
 * Binds ChangePhoneLoginActivity's view fields to the layout and connects two click handlers
 * through DebouncingOnClickListener: the Next button calls onClick and the password-visibility
 * container calls onClickHidePass. Each required lookup fails with the given description if the id
 * is missing or the view has the wrong type. The two clickable views are kept in fields so unbind
 * can remove their listeners after clearing all eleven target fields. Because target is nulled
 * first, a second unbind throws.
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

public class ChangePhoneLoginActivity_ViewBinding implements Unbinder {
  public ChangePhoneLoginActivity target;

  /**
   * Kept only so unbind can detach the Next listener once target.btnNext is null.
   */
  public View viewBtnNext;

  /**
   * Kept only so unbind can detach the visibility listener once target.lnVisiblePassword is null.
   */
  public View viewVisiblePassword;

  public ChangePhoneLoginActivity_ViewBinding(final ChangePhoneLoginActivity target,
      View source) {
    this.target = target;

    // view is reused for each lookup that also carries a click handler.
    View view;
    target.toolbarCustom = Utils.findRequiredViewAsType(source, R.id.toolbarCustom, "field 'toolbarCustom'", CustomToolbarV2.class);
    target.tvNotifycation = Utils.findRequiredViewAsType(source, R.id.tvNotifycation, "field 'tvNotifycation'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'edtPhoneNumber'", CustomEdittext.class);
    target.imgClearContent = Utils.findRequiredViewAsType(source, R.id.img_clear_content, "field 'imgClearContent'", ImageView.class);
    target.llClearContent = Utils.findRequiredViewAsType(source, R.id.ll_clear_content, "field 'llClearContent'", LinearLayout.class);
    target.lnEmail = Utils.findRequiredViewAsType(source, R.id.ln_email, "field 'lnEmail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", CustomButton.class);
    viewBtnNext = view;
    // Taps reach onClick only through DebouncingOnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", CustomEdittext.class);
    // The visibility container is wired the same way as Next; its taps reach onClickHidePass,
    // which toggles the password masking.
    view = Utils.findRequiredView(source, R.id.ln_visible_password, "field 'lnVisiblePassword' and method 'onClickHidePass'");
    target.lnVisiblePassword = Utils.castView(view, R.id.ln_visible_password, "field 'lnVisiblePassword'", LinearLayout.class);
    viewVisiblePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickHidePass(clickedView);
      }
    });
    // imgVisible is bound after the click wiring; togglePasswordVisibility swaps its drawable.
    target.imgVisible = Utils.findRequiredViewAsType(source, R.id.imgVisible, "field 'imgVisible'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChangePhoneLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes a repeat call hit the exception
    // above.
    this.target = null;

    target.toolbarCustom = null;
    target.tvNotifycation = null;
    target.tvCode = null;
    target.edtPhoneNumber = null;
    target.imgClearContent = null;
    target.llClearContent = null;
    target.lnEmail = null;
    target.btnNext = null;
    target.edtPassword = null;
    target.lnVisiblePassword = null;
    target.imgVisible = null;

    // Listeners are removed through the stored views because the target's matching fields were
    // already set to null above.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewVisiblePassword.setOnClickListener(null);
    viewVisiblePassword = null;
  }
}
