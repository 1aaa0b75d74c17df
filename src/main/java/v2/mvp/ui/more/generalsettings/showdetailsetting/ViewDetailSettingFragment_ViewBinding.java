/*
 * Connects the fragment's annotated view fields to the inflated layout and releases them again.
 * The constructor looks up each of the nine views by id in the given source view and assigns it to
 * the matching field, failing with an exception when a view is missing or has another type. unbind
 * drops the reference to the fragment, clears every field it set, and rejects a second call.
 */
package v2.mvp.ui.more.generalsettings.showdetailsetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;

import vn.com.cyretro.misafinancialbook.R;

public class ViewDetailSettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; its null value is how a repeated unbind is
   * detected.
   */
  public ViewDetailSettingFragment target;

  public ViewDetailSettingFragment_ViewBinding(ViewDetailSettingFragment target, View source) {
    this.target = target;

    // The quoted field name only appears in the error message when the lookup fails.
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbarV2.class);
    target.ivViewDetailExample = Utils.findRequiredViewAsType(source, R.id.iv_view_detail_example, "field 'ivViewDetailExample'", ImageView.class);
    target.ivHideDetailExample = Utils.findRequiredViewAsType(source, R.id.iv_hide_detail_example, "field 'ivHideDetailExample'", ImageView.class);
    target.ivHideDetail = Utils.findRequiredViewAsType(source, R.id.iv_hide_detail, "field 'ivHideDetail'", ImageView.class);
    target.tvTitleHideDetail = Utils.findRequiredViewAsType(source, R.id.tv_title_hide_detail, "field 'tvTitleHideDetail'", CustomTextViewV2.class);
    target.cvHideDetail = Utils.findRequiredViewAsType(source, R.id.cv_hide_detail, "field 'cvHideDetail'", RelativeLayout.class);
    target.ivViewDetail = Utils.findRequiredViewAsType(source, R.id.iv_view_detail, "field 'ivViewDetail'", ImageView.class);
    target.tvTitleViewDetail = Utils.findRequiredViewAsType(source, R.id.tv_title_view_detail, "field 'tvTitleViewDetail'", CustomTextViewV2.class);
    target.cvViewDetail = Utils.findRequiredViewAsType(source, R.id.cv_view_detail, "field 'cvViewDetail'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ViewDetailSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind fails at the check above.
    this.target = null;

    target.customToolbar = null;
    target.ivViewDetailExample = null;
    target.ivHideDetailExample = null;
    target.ivHideDetail = null;
    target.tvTitleHideDetail = null;
    target.cvHideDetail = null;
    target.ivViewDetail = null;
    target.tvTitleViewDetail = null;
    target.cvViewDetail = null;
  }
}
