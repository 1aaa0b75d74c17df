/*
 * Binds the views of Step7ShareFragment's layout to its public fields, and clears them again on
 * unbind. ButterKnife.bind in the fragment creates this class by its name. The constructor looks
 * up each id in the source view with Utils.findRequiredViewAsType, which throws an exception
 * naming the field when a view is missing or has the wrong type. Every one of these ids must
 * therefore stay in the layout.
 */
package v2.mvp.ui.dashboard.shareincomeexpensestep;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class Step7ShareFragment_ViewBinding implements Unbinder {
  /**
   * A null target means the bindings have already been released.
   */
  public Step7ShareFragment target;

  public Step7ShareFragment_ViewBinding(Step7ShareFragment target, View source) {
    this.target = target;

    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civAvatar, "field 'civAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", CustomTextViewV2.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", CustomTextViewV2.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tvTitle3, "field 'tvTitle3'", CustomTextViewV2.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tvTitle4, "field 'tvTitle4'", CustomTextViewV2.class);
    target.tvTitle5 = Utils.findRequiredViewAsType(source, R.id.tvTitle5, "field 'tvTitle5'", CustomTextViewV2.class);
    target.tvTitle6 = Utils.findRequiredViewAsType(source, R.id.tvTitle6, "field 'tvTitle6'", CustomTextViewV2.class);
    target.tvTitle7 = Utils.findRequiredViewAsType(source, R.id.tvTitle7, "field 'tvTitle7'", CustomTextViewV2.class);
    target.tvTitle8 = Utils.findRequiredViewAsType(source, R.id.tvTitle8, "field 'tvTitle8'", CustomTextViewV2.class);
    target.tvTitle9 = Utils.findRequiredViewAsType(source, R.id.tvTitle9, "field 'tvTitle9'", CustomTextViewV2.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", LinearLayout.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.ivSave, "field 'ivSave'", ImageView.class);
    target.llShareImage = Utils.findRequiredViewAsType(source, R.id.llShareImage, "field 'llShareImage'", LinearLayout.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", CustomTextViewV2.class);
  }

  @Override
  public void unbind() {
    Step7ShareFragment target = this.target;
    // unbind may run only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before the fragment's view fields are
    // set to null, so the fragment no longer holds its views.
    this.target = null;

    target.civAvatar = null;
    target.tvName = null;
    target.tvTitle2 = null;
    target.tvTitle3 = null;
    target.tvTitle4 = null;
    target.tvTitle5 = null;
    target.tvTitle6 = null;
    target.tvTitle7 = null;
    target.tvTitle8 = null;
    target.tvTitle9 = null;
    target.rlContent = null;
    target.llShare = null;
    target.ivSave = null;
    target.llShareImage = null;
    target.tvAppName = null;
  }
}
