/*
 * ButterKnife binding that fills the view fields of SelectDefaultDisplayScreenFragmentV2 from an
 * inflated layout and clears them again. The constructor looks each view up by its R.id and
 * assigns it, and unbind nulls the same fields; unbind may run only once per binding.
 */
package v2.mvp.ui.more.generalsettings.defaultscreent;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class SelectDefaultDisplayScreenFragmentV2_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  public SelectDefaultDisplayScreenFragmentV2 target;

  public SelectDefaultDisplayScreenFragmentV2_ViewBinding(
      SelectDefaultDisplayScreenFragmentV2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from source or the view has another type. A layout lacking any of these views
    // therefore fails at bind time.
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbarV2.class);
    // vSeparator is taken as a plain View, so no type is checked.
    target.vSeparator = Utils.findRequiredView(source, R.id.vSeparator, "field 'vSeparator'");
    target.ivSelectedScreen = Utils.findRequiredViewAsType(source, R.id.ivSelectedScreen, "field 'ivSelectedScreen'", ImageView.class);
    target.ivDashBoard = Utils.findRequiredViewAsType(source, R.id.ivDashBoard, "field 'ivDashBoard'", ImageView.class);
    target.tvTitleDashBoard = Utils.findRequiredViewAsType(source, R.id.tvTitleDashBoard, "field 'tvTitleDashBoard'", CustomTextViewV2.class);
    target.cvDashBoard = Utils.findRequiredViewAsType(source, R.id.cvDashBoard, "field 'cvDashBoard'", RelativeLayout.class);
    target.ivTransaction = Utils.findRequiredViewAsType(source, R.id.ivTransaction, "field 'ivTransaction'", ImageView.class);
    target.tvTitleTransaction = Utils.findRequiredViewAsType(source, R.id.tvTitleTransaction, "field 'tvTitleTransaction'", CustomTextViewV2.class);
    target.cvTransaction = Utils.findRequiredViewAsType(source, R.id.cvTransaction, "field 'cvTransaction'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SelectDefaultDisplayScreenFragmentV2 target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customToolbar = null;
    target.vSeparator = null;
    target.ivSelectedScreen = null;
    target.ivDashBoard = null;
    target.tvTitleDashBoard = null;
    target.cvDashBoard = null;
    target.ivTransaction = null;
    target.tvTitleTransaction = null;
    target.cvTransaction = null;
  }
}
