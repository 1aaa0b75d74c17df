/*
 * Connects ConfirmEmailActivity to its layout for ButterKnife: the constructor looks up the
 * toolbar, the email field and the Next button in the source view and routes Next clicks to
 * target.onClick through a debouncing listener. unbind clears those fields and removes the
 * listener.
 */
package v2.mvp.ui.register.misaid;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class ConfirmEmailActivity_ViewBinding implements Unbinder {
  public ConfirmEmailActivity target;

  public View btnNextView;

  public ConfirmEmailActivity_ViewBinding(final ConfirmEmailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarCustom = Utils.findRequiredViewAsType(source, R.id.toolbarCustom, "field 'toolbarCustom'", CustomToolbarV2.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", CustomEdittext.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", CustomButton.class);
    // Kept so unbind can still remove the click listener after the target's field has been nulled.
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmEmailActivity target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarCustom = null;
    target.edtEmail = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
