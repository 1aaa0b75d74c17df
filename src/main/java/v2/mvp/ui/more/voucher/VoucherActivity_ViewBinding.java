/*
 * Looks up the three views VoucherActivity needs in a given root view and assigns them to its
 * public fields; each lookup fails if the id is missing or has another type. unbind clears the
 * fields and may run only once, since a second call throws IllegalStateException.
 */
package v2.mvp.ui.more.voucher;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import vn.com.cyretro.misafinancialbook.R;

public class VoucherActivity_ViewBinding implements Unbinder {
  public VoucherActivity target;

  public VoucherActivity_ViewBinding(VoucherActivity target, View source) {
    this.target = target;

    target.rlLeftButton = Utils.findRequiredViewAsType(source, R.id.rlLeftButton, "field 'rlLeftButton'", RelativeLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", CustomEdittext.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", CustomButton.class);
  }

  @Override
  public void unbind() {
    VoucherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLeftButton = null;
    target.etCode = null;
    target.btnConfirm = null;
  }
}
