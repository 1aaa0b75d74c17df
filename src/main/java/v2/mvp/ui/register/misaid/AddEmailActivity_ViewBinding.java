/*
 * Connects an AddEmailActivity to its inflated layout. The constructor finds each required view by
 * id, casts it to the field's type and stores it on the activity, then attaches click listeners
 * that forward to onClickHidePass and onClick. unbind undoes this exactly once by nulling the
 * activity's view fields and removing both listeners.
 */
package v2.mvp.ui.register.misaid;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class AddEmailActivity_ViewBinding implements Unbinder {
  public AddEmailActivity target;

  /**
   * Kept so that unbind can remove the listeners attached here, since each listener holds the
   * activity.
   */
  public View clickViewHidePass;
  public View clickViewNext;

  public AddEmailActivity_ViewBinding(AddEmailActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has another type. The text
    // names the field in that error.
    target.toolbarCustom = Utils.findRequiredViewAsType(source, R.id.toolbar_custom, "field 'toolbarCustom'", CustomToolbarV2.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", CustomEdittext.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", CustomEdittext.class);
    View viewHidePass = Utils.findRequiredView(source, R.id.ln_visible_password, "field 'lnVisiblePassword' and method 'onClickHidePass'");
    target.lnVisiblePassword = Utils.castView(viewHidePass, R.id.ln_visible_password, "field 'lnVisiblePassword'", LinearLayout.class);
    clickViewHidePass = viewHidePass;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to the
    // activity.
    viewHidePass.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHidePass(p0);
      }
    });
    target.imgVisible = Utils.findRequiredViewAsType(source, R.id.img_visible, "field 'imgVisible'", ImageView.class);
    View viewNext = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(viewNext, R.id.btn_continue, "field 'btnNext'", CustomButton.class);
    clickViewNext = viewNext;
    viewNext.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddEmailActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Every field set in the constructor is nulled, so the activity keeps no view references after
    // unbinding.
    target.toolbarCustom = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.lnVisiblePassword = null;
    target.imgVisible = null;
    target.btnNext = null;

    // Removing the listeners stops the views from referencing the activity through the captured
    // target.
    clickViewHidePass.setOnClickListener(null);
    clickViewHidePass = null;
    clickViewNext.setOnClickListener(null);
    clickViewNext = null;
  }
}
