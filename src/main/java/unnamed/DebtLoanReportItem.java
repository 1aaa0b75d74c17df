/*
 * List item wrapping a debt/loan report entity; it reports the account child view type so it is
 * laid out as a child row.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.DebtLoanReportEntity;

public class DebtLoanReportItem implements ListItem {
    public DebtLoanReportEntity report;

    public DebtLoanReportEntity getReport() {
        return report;
    }

    public void setReport(DebtLoanReportEntity report) {
        this.report = report;
    }

    @Override
    public int getItemType() {
        return CommonEnum.AccountListViewType.VIEW_TYPE_ACCOUNT_CHILD.getValue();
    }
}
