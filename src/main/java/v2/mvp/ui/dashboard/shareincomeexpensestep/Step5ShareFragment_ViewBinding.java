/*
 * Connects a Step5ShareFragment to its inflated layout. The constructor looks up each bound view
 * by id in source and assigns it to the matching public field, and unbind clears those fields
 * again. Every lookup is required, so a layout that lacks one of the ids, or holds a view of
 * another type, throws during construction.
 */
package v2.mvp.ui.dashboard.shareincomeexpensestep;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class Step5ShareFragment_ViewBinding implements Unbinder {
  public Step5ShareFragment target;

  public Step5ShareFragment_ViewBinding(Step5ShareFragment target, View source) {
    this.target = target;

    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", CustomTextViewV2.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tvTitle3, "field 'tvTitle3'", CustomTextViewV2.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tvTitle4, "field 'tvTitle4'", CustomTextViewV2.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChart.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", LinearLayout.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.ivSave, "field 'ivSave'", ImageView.class);
    target.llShareImage = Utils.findRequiredViewAsType(source, R.id.llShareImage, "field 'llShareImage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Step5ShareFragment target = this.target;
    // A second unbind throws instead of passing silently, and target is cleared first, so the
    // binding no longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree.
    target.tvTitle2 = null;
    target.tvTitle3 = null;
    target.tvTitle4 = null;
    target.pieChart = null;
    target.rlContent = null;
    target.llShare = null;
    target.ivSave = null;
    target.llShareImage = null;
  }
}
