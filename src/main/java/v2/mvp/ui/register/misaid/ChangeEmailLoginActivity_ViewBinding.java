/*
 * Wires ChangeEmailLoginActivity's view fields to the inflated layout and routes Next-button taps
 * to its onClick; unbind undoes all of it. The constructor looks up each required view by id and
 * casts it, failing with the given description if a view is missing or has the wrong type. The
 * button view is kept so unbind can detach its listener after the target's fields are cleared.
 */
package v2.mvp.ui.register.misaid;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class ChangeEmailLoginActivity_ViewBinding implements Unbinder {
  public ChangeEmailLoginActivity target;

  /**
   * Held only so unbind can remove the click listener once target.btnNext is already null.
   */
  public View viewBtnNext;

  public ChangeEmailLoginActivity_ViewBinding(final ChangeEmailLoginActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarCustom = Utils.findRequiredViewAsType(source, R.id.toolbarCustom, "field 'toolbarCustom'", CustomToolbarV2.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", CustomEdittext.class);
    target.tvCurrentEmail = Utils.findRequiredViewAsType(source, R.id.tvCurrentEmail, "field 'tvCurrentEmail'", TextView.class);
    // One lookup serves both the field and the click binding, which is why the description names
    // both.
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
  }

  @Override
  public void unbind() {
    ChangeEmailLoginActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarCustom = null;
    target.edtEmail = null;
    target.tvCurrentEmail = null;
    target.btnNext = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
