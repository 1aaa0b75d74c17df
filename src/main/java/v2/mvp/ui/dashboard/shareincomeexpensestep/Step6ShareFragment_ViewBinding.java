/*
 * Connects a Step6ShareFragment to its inflated layout. The constructor looks up each bound view
 * by id in source and assigns it to the matching field, and a missing id or a view of the wrong
 * type throws there. unbind clears the fields again.
 */
package v2.mvp.ui.dashboard.shareincomeexpensestep;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class Step6ShareFragment_ViewBinding implements Unbinder {
  public Step6ShareFragment target;

  public Step6ShareFragment_ViewBinding(Step6ShareFragment target, View source) {
    this.target = target;

    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvTitle1'", CustomTextViewV2.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tvTitle3, "field 'tvTitle3'", CustomTextViewV2.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", LinearLayout.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.ivSave, "field 'ivSave'", ImageView.class);
    target.llShareImage = Utils.findRequiredViewAsType(source, R.id.llShareImage, "field 'llShareImage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Step6ShareFragment target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the old views.
    target.tvTitle1 = null;
    target.tvTitle3 = null;
    target.rlContent = null;
    target.llShare = null;
    target.ivSave = null;
    target.llShareImage = null;
  }
}
