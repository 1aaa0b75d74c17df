/*
 * Connects the fields of an AnalysisIncomeReportFragment to views in an inflated layout, and later
 * releases them, using Butter Knife's Unbinder contract. The constructor looks up twelve views by
 * resource id under the source view and stores each one in the matching fragment field. unbind()
 * clears the stored target and sets every one of those fields to null.
 */
package v2.mvp.ui.report.analysisexpense.childview.income;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class AnalysisIncomeReportFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while the bindings are live; unbind() sets it to null.
   */
  public AnalysisIncomeReportFragment target;

  public AnalysisIncomeReportFragment_ViewBinding(AnalysisIncomeReportFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type, and the
    // quoted string names the field in that error, so the constructor fails on the first bad
    // binding.
    target.tvReportName = Utils.findRequiredViewAsType(source, R.id.tv_report_name, "field 'tvReportName'", CustomTextView.class);
    target.tvReportTime = Utils.findRequiredViewAsType(source, R.id.tv_report_time, "field 'tvReportTime'", CustomTextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", CustomTextView.class);
    target.vChart = Utils.findRequiredViewAsType(source, R.id.v_chart, "field 'vChart'", LineChart.class);
    target.combinedChart = Utils.findRequiredViewAsType(source, R.id.combined_chart, "field 'combinedChart'", CombinedChart.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", CustomTextView.class);
    target.tvAvarageAmount = Utils.findRequiredViewAsType(source, R.id.tv_avarage_amount, "field 'tvAvarageAmount'", CustomTextView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", CustomTextView.class);
    target.lnContent = Utils.findRequiredViewAsType(source, R.id.ln_content, "field 'lnContent'", LinearLayout.class);
    target.lnContentShare = Utils.findRequiredViewAsType(source, R.id.ln_content_share, "field 'lnContentShare'", LinearLayout.class);
    target.tvAverageTitle = Utils.findRequiredViewAsType(source, R.id.tv_average_title, "field 'tvAverageTitle'", CustomTextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    AnalysisIncomeReportFragment target = this.target;
    // A second unbind() call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to views that are no longer in use.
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
