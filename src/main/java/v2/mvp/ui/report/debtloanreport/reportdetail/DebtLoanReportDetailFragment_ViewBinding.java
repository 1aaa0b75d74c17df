/*
 * Connects the debt-loan detail fragment's repay text view and collect-money layout to views found
 * by id in the given root view. Each view must exist there with the stated type. unbind clears
 * both fields and the target reference. So a second unbind throws IllegalStateException.
 */
package v2.mvp.ui.report.debtloanreport.reportdetail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextViewV2;

public class DebtLoanReportDetailFragment_ViewBinding implements Unbinder {
    public DebtLoanReportDetailFragment target;

    public DebtLoanReportDetailFragment_ViewBinding(DebtLoanReportDetailFragment target, View source) {
        this.target = target;

        target.ctvRepay = Utils.findRequiredViewAsType(source, 2131296709, "field 'ctvRepay'", CustomTextViewV2.class);
        target.llCollectMoney = Utils.findRequiredViewAsType(source, 2131297553, "field 'llCollectMoney'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DebtLoanReportDetailFragment target = this.target;
        // The first unbind nulls target, so repeating it fails here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ctvRepay = null;
        target.llCollectMoney = null;
    }
}
