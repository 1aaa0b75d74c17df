/*
 * Binds AnalysisExpenseReportFragment's text, chart and layout fields to views found under a root
 * view, and clears them again in unbind. No click listeners are attached, so the fragment
 * reference is the only state this binding keeps.
 */
package v2.mvp.ui.report.analysisexpense.childview;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;

public class AnalysisExpenseReportFragment_ViewBinding implements Unbinder {
  public AnalysisExpenseReportFragment analysisExpenseReportFragment;

  /**
   * Each lookup throws if its id is missing or the view is not of the requested class, for example
   * LineChart for vChart or CombinedChart for combinedChart, and binding stops at that field.
   */
  public AnalysisExpenseReportFragment_ViewBinding(AnalysisExpenseReportFragment target, View source) {
    this.analysisExpenseReportFragment = target;

    target.tvReportName = Utils.findRequiredViewAsType(source, 2131299142, "field 'tvReportName'", CustomTextView.class);
    target.tvReportTime = Utils.findRequiredViewAsType(source, 2131299143, "field 'tvReportTime'", CustomTextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, 2131299337, "field 'tvUnit'", CustomTextView.class);
    target.vChart = Utils.findRequiredViewAsType(source, 2131299465, "field 'vChart'", LineChart.class);
    target.combinedChart = Utils.findRequiredViewAsType(source, 2131296660, "field 'combinedChart'", CombinedChart.class);
    // Here tvTotalAmount is cast to CustomTextView, so the view at this id in this fragment's
    // layout must be that class.
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, 2131299285, "field 'tvTotalAmount'", CustomTextView.class);
    target.tvAvarageAmount = Utils.findRequiredViewAsType(source, 2131298750, "field 'tvAvarageAmount'", CustomTextView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, 2131298742, "field 'tvAppName'", CustomTextView.class);
    target.lnContent = Utils.findRequiredViewAsType(source, 2131297744, "field 'lnContent'", LinearLayout.class);
    target.lnContentShare = Utils.findRequiredViewAsType(source, 2131297757, "field 'lnContentShare'", LinearLayout.class);
    target.tvAverageTitle = Utils.findRequiredViewAsType(source, 2131298754, "field 'tvAverageTitle'", CustomTextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, 2131299339, "field 'tvUserName'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    AnalysisExpenseReportFragment target = this.analysisExpenseReportFragment;
    // The first unbind nulls the reference, so calling unbind again throws here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.analysisExpenseReportFragment = null;

    // Every field set in the constructor is nulled here; a field added to the constructor needs a
    // matching reset.
    target.tvReportName = null;
    target.tvReportTime = null;
    target.tvUnit = null;
    target.vChart = null;
    target.combinedChart = null;
    target.tvTotalAmount = null;
    target.tvAvarageAmount = null;
    target.tvAppName = null;
    target.lnContent = null;
    target.lnContentShare = null;
    target.tvAverageTitle = null;
    target.tvUserName = null;
  }
}
