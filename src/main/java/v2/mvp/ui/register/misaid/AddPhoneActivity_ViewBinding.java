/*
 * Connects an AddPhoneActivity to its inflated layout. The constructor looks up each required view
 * by id, casts it to its field's type and stores it on the activity, then wires the continue
 * button to onClick and the eye area to onClickHidePass through debouncing listeners. unbind
 * reverses this exactly once by clearing every view field and detaching both listeners. The two
 * clickView fields exist only so that unbind can reach the views that carry listeners.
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

public class AddPhoneActivity_ViewBinding implements Unbinder {
  public AddPhoneActivity target;

  /**
   * Held only so that unbind can detach the listeners, which capture the activity.
   */
  public View clickViewNext;
  public View clickViewHidePass;

  public AddPhoneActivity_ViewBinding(AddPhoneActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the layout lacks the id or the view is of another type.
    // The text names the field in that error.
    target.toolbarCustom = Utils.findRequiredViewAsType(source, R.id.toolbar_custom, "field 'toolbarCustom'", CustomToolbarV2.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'edtPhoneNumber'", CustomEdittext.class);
    target.imgClearContent = Utils.findRequiredViewAsType(source, R.id.img_clear_content, "field 'imgClearContent'", ImageView.class);
    target.llClearContent = Utils.findRequiredViewAsType(source, R.id.ll_clear_content, "field 'llClearContent'", LinearLayout.class);
    target.lnEmail = Utils.findRequiredViewAsType(source, R.id.ln_email, "field 'lnEmail'", LinearLayout.class);
    // The continue button is looked up once and reused both for the btnNext field and as the
    // source of onClick.
    View viewNext = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(viewNext, R.id.btn_continue, "field 'btnNext'", CustomButton.class);
    clickViewNext = viewNext;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling the activity.
    viewNext.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", CustomEdittext.class);
    View viewHidePass = Utils.findRequiredView(source, R.id.ln_visible_password, "field 'lnVisiblePassword' and method 'onClickHidePass'");
    target.lnVisiblePassword = Utils.castView(viewHidePass, R.id.ln_visible_password, "field 'lnVisiblePassword'", LinearLayout.class);
    clickViewHidePass = viewHidePass;
    viewHidePass.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHidePass(p0);
      }
    });
    target.imgVisible = Utils.findRequiredViewAsType(source, R.id.img_visible, "field 'imgVisible'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddPhoneActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Every field assigned in the constructor is nulled, so the activity holds no views once
    // unbound.
    target.toolbarCustom = null;
    target.tvCode = null;
    target.edtPhoneNumber = null;
    target.imgClearContent = null;
    target.llClearContent = null;
    target.lnEmail = null;
    target.btnNext = null;
    target.edtPassword = null;
    target.lnVisiblePassword = null;
    target.imgVisible = null;

    // Detaching the listeners drops the views' references to the activity through the captured
    // target.
    clickViewNext.setOnClickListener(null);
    clickViewNext = null;
    clickViewHidePass.setOnClickListener(null);
    clickViewHidePass = null;
  }
}
