/*
 * Connects the analysis report fragment's fields to views found in the given root view, and
 * disconnects them again. The constructor looks up eleven views by id, each with a required type,
 * and stores them in the fragment's fields. unbind sets all of them and its own target reference
 * to null. So unbind can run only once per binding. After it runs, the fragment holds no
 * references to the bound views, including the chart, text views and layouts.
 */
package v2.mvp.ui.report.analysisfinance.mainreport;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.CombinedChart;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

public class AnalysisFinanceReportFragment_ViewBinding implements Unbinder {
  public AnalysisFinanceReportFragment target;

  public AnalysisFinanceReportFragment_ViewBinding(AnalysisFinanceReportFragment target, View source) {
    this.target = target;

    // Each lookup needs a view with this id and type under source; the quoted field name goes into
    // the error ButterKnife raises when the view is missing or has the wrong type.
    target.tvReportName = Utils.findRequiredViewAsType(source, 2131299142, "field 'tvReportName'", CustomTextView.class);
    target.tvReportTime = Utils.findRequiredViewAsType(source, 2131299143, "field 'tvReportTime'", CustomTextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, 2131299337, "field 'tvUnit'", CustomTextView.class);
    target.combinedChart = Utils.findRequiredViewAsType(source, 2131296660, "field 'combinedChart'", CombinedChart.class);
    target.lnDescription = Utils.findRequiredViewAsType(source, 2131297780, "field 'lnDescription'", LinearLayout.class);
    target.lnSetting = Utils.findRequiredViewAsType(source, 2131297997, "field 'lnSetting'", LinearLayout.class);
    target.tvRealIncome = Utils.findRequiredViewAsType(source, 2131299126, "field 'tvRealIncome'", CustomTextView.class);
    target.lnRealIncome = Utils.findRequiredViewAsType(source, 2131297953, "field 'lnRealIncome'", LinearLayout.class);
    target.lnContentShare = Utils.findRequiredViewAsType(source, 2131297757, "field 'lnContentShare'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, 2131299339, "field 'tvUserName'", CustomTextView.class);
    target.tvWaterMarkAnalyticFinance = Utils.findRequiredViewAsType(source, 2131299368, "field 'tvWaterMarkAnalyticFinance'", CustomTextViewV2.class);
  }

  @Override
  public void unbind() {
    AnalysisFinanceReportFragment target = this.target;
    // The first unbind nulls target, so any later call stops here with an exception instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released once the fragment's view is gone.
    target.tvReportName = null;
    target.tvReportTime = null;
    target.tvUnit = null;
    target.combinedChart = null;
    target.lnDescription = null;
    target.lnSetting = null;
    target.tvRealIncome = null;
    target.lnRealIncome = null;
    target.lnContentShare = null;
    target.tvUserName = null;
    target.tvWaterMarkAnalyticFinance = null;
  }
}
