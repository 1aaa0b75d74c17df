/*
 * Binds the report fragment's chart, text and layout views by resource id into the fragment's
 * public fields, and clears them again. The constructor fills seven fields from the given root
 * view. unbind() nulls those same fields and forgets the target, so a second call throws
 * IllegalStateException.
 */
package v2.mvp.ui.report.incomeexpense.group;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Gắn view cho màn hình báo cáo thu chi nhóm
 */
public class IncomeExpenseGroupReportFragment_ViewBinding implements Unbinder {
    public IncomeExpenseGroupReportFragment target;

    /**
     * Each lookup fails right away if the id is missing from the layout or the view has another
     * class. The quoted field name is only used in that error message.
     */
    public IncomeExpenseGroupReportFragment_ViewBinding(IncomeExpenseGroupReportFragment target, View source) {
        this.target = target;

        target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
        target.tvReportName = Utils.findRequiredViewAsType(source, R.id.tvReportName, "field 'tvReportName'", CustomTextView.class);
        target.lnContent = Utils.findRequiredViewAsType(source, R.id.lnContent, "field 'lnContent'", LinearLayout.class);
        target.lnContentShare = Utils.findRequiredViewAsType(source, R.id.lnContentShare, "field 'lnContentShare'", LinearLayout.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", CustomTextView.class);
        target.tvReportTime = Utils.findRequiredViewAsType(source, R.id.tvReportTime, "field 'tvReportTime'", CustomTextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local before clearing this.target, so that the second call sees
        // null and throws instead of quietly doing nothing.
        IncomeExpenseGroupReportFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.barChart = null;
            target.tvReportName = null;
            target.lnContent = null;
            target.lnContentShare = null;
            target.tvUnit = null;
            target.tvReportTime = null;
            target.tvUserName = null;
        }
    }
}
