/*
 * Holds one DebtLoanReportEntity for an account row and reports the account view type, so the
 * list's adapter picks the account layout for it.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.DebtLoanReportEntity;

/**
 * Account row of the current finance report.
 */
public class BalanceItem implements ListItem {
    private DebtLoanReportEntity entity;
    private boolean firstItem;
    private boolean last;

    /**
     * The same for every instance, unlike BalanceSectionItem, which reports the header type.
     */
    @Override
    public int getItemType() {
        return CommonEnum.AccountListViewType.VIEW_TYPE_ACCOUNT.getValue();
    }

    public DebtLoanReportEntity getEntity() {
        return entity;
    }

    public void setEntity(DebtLoanReportEntity entity) {
        this.entity = entity;
    }

    public void setFirstItem(boolean firstItem) {
        this.firstItem = firstItem;
    }

    public boolean isLast() {
        return last;
    }
}
