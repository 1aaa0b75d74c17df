/*
 * Connects DialogExportData's six view fields to the views in a given layout and later clears
 * them. The constructor looks up each view by id and class and stores it in the target. unbind
 * drops the target reference and nulls the same six fields, so a second call throws
 * IllegalStateException.
 */
package v2.mvp.ui.more.exportdata;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;

public class DialogExportData_ViewBinding implements Unbinder {
  public DialogExportData target;

  public DialogExportData_ViewBinding(DialogExportData target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup fail with the quoted field name
    // in its message. The remaining assignments are then skipped.
    target.tvInformation = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_information, "field 'tvInformation'", CustomTextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_right, "field 'tvRight'", CustomTextView.class);
    target.ctvTitle = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ctv_title, "field 'ctvTitle'", CustomTextView.class);
    target.ctvEmail = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ctv_email, "field 'ctvEmail'", CustomEdittext.class);
    target.ivClose = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivCenterTop = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.iv_center_top, "field 'ivCenterTop'", ImageView.class);
  }

  @Override
  public void unbind() {
    DialogExportData target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInformation = null;
    target.tvRight = null;
    target.ctvTitle = null;
    target.ctvEmail = null;
    target.ivClose = null;
    target.ivCenterTop = null;
  }
}
