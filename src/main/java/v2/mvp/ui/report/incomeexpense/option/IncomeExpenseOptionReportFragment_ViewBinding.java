/*
 * Binds six views of the income/expense option report fragment. The constructor looks each one up
 * by id in the given root view and stores it in the fragment's fields, and unbind clears them
 * again. So unbind must follow construction and may run only once.
 */
package v2.mvp.ui.report.incomeexpense.option;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;

public class IncomeExpenseOptionReportFragment_ViewBinding implements Unbinder {
  public IncomeExpenseOptionReportFragment target;

  public IncomeExpenseOptionReportFragment_ViewBinding(IncomeExpenseOptionReportFragment target,
      View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is absent or the view is not of the
    // given class, naming the field in the message.
    target.tvReportName = Utils.findRequiredViewAsType(source, 2131299142, "field 'tvReportName'", CustomTextView.class);
    target.tvReportTime = Utils.findRequiredViewAsType(source, 2131299143, "field 'tvReportTime'", CustomTextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, 2131299337, "field 'tvUnit'", CustomTextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, 2131296408, "field 'barChart'", BarChart.class);
    target.lnContentShare = Utils.findRequiredViewAsType(source, 2131297757, "field 'lnContentShare'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, 2131299339, "field 'tvUserName'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    IncomeExpenseOptionReportFragment target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReportName = null;
    target.tvReportTime = null;
    target.tvUnit = null;
    target.barChart = null;
    target.lnContentShare = null;
    target.tvUserName = null;
  }
}
