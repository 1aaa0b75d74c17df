/*
 * ButterKnife binding for EnterPromotionFragment. The constructor finds each required view by R.id
 * and stores it in the fragment, and unbind nulls those fields; a second call throws.
 */
package v2.mvp.ui.more.generalsettings.promotion;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import vn.com.cyretro.misafinancialbook.R;

public class EnterPromotionFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings are already gone.
   */
  public EnterPromotionFragment target;

  public EnterPromotionFragment_ViewBinding(EnterPromotionFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is missing or the
    // view has another type.
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", CustomButton.class);
    target.edtPromotionCode = Utils.findRequiredViewAsType(source, R.id.edtPromotionCode, "field 'edtPromotionCode'", CustomEdittext.class);
    target.tvPromotionCodeError = Utils.findRequiredViewAsType(source, R.id.tvPromotionCodeError, "field 'tvPromotionCodeError'", TextView.class);
    target.llPromotionCode = Utils.findRequiredViewAsType(source, R.id.llPromotionCode, "field 'llPromotionCode'", LinearLayout.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.ivClear, "field 'ivClear'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    EnterPromotionFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirm = null;
    target.edtPromotionCode = null;
    target.tvPromotionCodeError = null;
    target.llPromotionCode = null;
    target.ivClear = null;
    target.ivClose = null;
  }
}
