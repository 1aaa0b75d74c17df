/*
 * Binds one debt or loan report row for a single person and currency into a child view of an
 * expandable list. The constructor looks up each sub-view once. bindData chooses which amount
 * sections show, based on the item's statement type, the report's time range and the user's saved
 * display settings. It then fills the three formatted amounts and wires two taps: the row goes to
 * the adapter's child listener, and the "more" area opens a person popup menu, but only when the
 * report covers the whole time range.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.SettingDisplayDebtLoanReport;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomTextView;
import v2.mvp.ui.report.debtloanreport.viewholder.BaseChildExpandable;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonChildItem;

public class DebtLoanPersonChildViewHolder extends BaseExpandableViewHolder {
    public CustomTextView debtLoanAmountText, totalAmountText, differenceText, currencyText;
    public ImageView statusIcon;
    public LinearLayout loanLayout, collectedLayout, needCollectLayout;
    public RelativeLayout moreLayout;
    /**
     * Passed to the popup menu as is; the section layout is chosen from each item's own statement
     * type, not from this field.
     */
    public CommonEnum.LoanType statementType;
    public PersonPopupMenu.OnEntityClickListener popupCallback;
    /**
     * Source of the report's current date range, read on every bind and on every "more" tap; while
     * it is null, bindData sets no icon or section visibility.
     */
    public DebtLoanReportFragment reportFilter;
    /**
     * May be null, in which case row taps do nothing.
     */
    public DebtLoanExpandableAdapter.ChildClickListener expandableListener;
    public Context context;
    public View itemView;

    /**
     * Each sub-view is found once here and reused on every bind; an id missing from the row layout
     * leaves its field null, and the resulting exception in bindData is caught and logged.
     */
    public DebtLoanPersonChildViewHolder(Context context, DebtLoanReportFragment reportFilter, View itemView, CommonEnum.LoanType statementType, PersonPopupMenu.OnEntityClickListener popupCallback, DebtLoanExpandableAdapter.ChildClickListener listener) {
        super(itemView);
        this.context = context;
        this.popupCallback = popupCallback;
        this.expandableListener = listener;
        this.statementType = statementType;
        this.reportFilter = reportFilter;
        this.itemView = itemView;
        currencyText = itemView.findViewById(R.id.tvCurrencyName);
        moreLayout = itemView.findViewById(R.id.areaMore);
        loanLayout = itemView.findViewById(R.id.loanLayout);
        collectedLayout = itemView.findViewById(R.id.collectedLayout);
        needCollectLayout = itemView.findViewById(R.id.needCollectLayout);
        debtLoanAmountText = itemView.findViewById(R.id.tvDebtLoanAmount);
        differenceText = itemView.findViewById(R.id.tvDifference);
        totalAmountText = itemView.findViewById(R.id.tvTotalAmount);
        statusIcon = itemView.findViewById(R.id.statusIcon);
    }


    public void bindData(BaseChildExpandable childItem, int position) {
        try {
            // The cast assumes the child is a DebtLoanPersonChildItem; any other child type throws
            // here, is logged below, and leaves the recycled view showing its previous contents.
            DebtLoanReportEntity item = ((DebtLoanPersonChildItem) childItem).getReportEntity();
            currencyText.setText(item.getCurrencyCode());
            // Loan rows read the loan display setting (loan, collected, need-collect flags); debt
            // rows below read the debt setting (borrow, paid, have-to-pay flags), but both drive
            // the same three layouts.
            if (item.getDebitStatementType() == CommonEnum.LoanType.Loan.getValue()) {
                SettingDisplayDebtLoanReport settingDisplayDebtLoanReport = UserSettings.getDebtLoanReportSetting();
                if (reportFilter != null && settingDisplayDebtLoanReport != null) {
                    // For the whole range, each of the three sections follows its own setting
                    // flag; for any narrower range the need-collect section is hidden and the
                    // other two are always shown, whatever the flags say, with a different status
                    // icon.
                    if (reportFilter.getDateItem().getTimeType() == CommonEnum.TimeRangeOption.ALL) {
                        statusIcon.setImageResource(2131232330);
                        if (settingDisplayDebtLoanReport.isShowLoan()) {
                            loanLayout.setVisibility(LinearLayout.VISIBLE);

                        } else {
                            loanLayout.setVisibility(LinearLayout.GONE);
                        }

                        if (settingDisplayDebtLoanReport.isShowCollected()) {
                            differenceText.setTextColor(context.getResources().getColor(2131100826));
                            collectedLayout.setVisibility(LinearLayout.VISIBLE);
                        } else {
                            collectedLayout.setVisibility(LinearLayout.GONE);
                        }
                        if (settingDisplayDebtLoanReport.isShowNeedCollect()) {
                            needCollectLayout.setVisibility(LinearLayout.VISIBLE);
                            totalAmountText.setTextColor(context.getResources().getColor(2131100806));
                        } else {
                            needCollectLayout.setVisibility(LinearLayout.GONE);
                        }
                    } else {
                        needCollectLayout.setVisibility(LinearLayout.GONE);
                        statusIcon.setImageResource(2131231958);
                        loanLayout.setVisibility(LinearLayout.VISIBLE);
                        collectedLayout.setVisibility(LinearLayout.VISIBLE);
                        differenceText.setTextColor(context.getResources().getColor(2131100826));

                    }

                }
            } else if (item.getDebitStatementType() == CommonEnum.LoanType.Debt.getValue()) {
                // Debt counterpart of the loan branch: same layouts, icons and colours, keyed on
                // the borrow, paid and have-to-pay flags.
                SettingDisplayDebtLoanReport settingDisplayDebtLoanReport = UserSettings.getDebtReportSetting();

                if (reportFilter != null && settingDisplayDebtLoanReport != null) {

                    if (reportFilter.getDateItem().getTimeType() == CommonEnum.TimeRangeOption.ALL) {
                        statusIcon.setImageResource(2131232330);
                        if (settingDisplayDebtLoanReport.isShowBorrow()) {
                            loanLayout.setVisibility(LinearLayout.VISIBLE);

                        } else {
                            loanLayout.setVisibility(LinearLayout.GONE);
                        }

                        if (settingDisplayDebtLoanReport.isShowPaid()) {
                            collectedLayout.setVisibility(LinearLayout.VISIBLE);
                            differenceText.setTextColor(context.getResources().getColor(2131100826));

                        } else {
                            collectedLayout.setVisibility(LinearLayout.GONE);
                        }
                        if (settingDisplayDebtLoanReport.isShowHaveToPay()) {
                            needCollectLayout.setVisibility(LinearLayout.VISIBLE);
                            totalAmountText.setTextColor(context.getResources().getColor(2131100806));
                        } else {
                            needCollectLayout.setVisibility(LinearLayout.GONE);
                        }
                    } else {
                        needCollectLayout.setVisibility(LinearLayout.GONE);
                        statusIcon.setImageResource(2131231958);
                        loanLayout.setVisibility(LinearLayout.VISIBLE);
                        collectedLayout.setVisibility(LinearLayout.VISIBLE);
                        differenceText.setTextColor(context.getResources().getColor(2131100826));

                    }

                }
            }

            String debtLoanAmount = CommonUtils.convertDoubleToCurrencyWithSymbol(context, item.getDebtLoanAmount(), item.getCurrencyCode());
            debtLoanAmountText.setText(debtLoanAmount);
            // The total is shown as an absolute value, while the difference below uses the signed
            // total: amount 1,000 with total -300 shows 300 and a difference of 1,000 - (-300) =
            // 1,300; with total 400 it shows 400 and 600.
            String totalAmount = CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(item.getTotalAmount()), item.getCurrencyCode());
            totalAmountText.setText(totalAmount);

            double differenceTotal = item.getDebtLoanAmount() - item.getTotalAmount();
            String difference = CommonUtils.convertDoubleToCurrencyWithSymbol(context, differenceTotal, item.getCurrencyCode());
            differenceText.setText(difference);
            // Listeners are set again on every bind so a recycled view always acts on its current
            // item rather than on the one it showed before.
            itemView.setOnClickListener(view -> onItemClick(childItem, view));


            // The popup menu takes a list, so the single entity is wrapped in a one-element list.
            List<DebtLoanReportEntity> listDebtLoanReportEntity = new ArrayList<>();
            listDebtLoanReportEntity.add(item);
            moreLayout.setOnClickListener(view -> onMoreClick(listDebtLoanReportEntity, view));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "DebtLoanPersonChildViewHolder binData");

        }
    }

    private void onMoreClick(List<DebtLoanReportEntity> listDebtLoanReportEntity, View view) {
        // Taps on "more" are ignored unless the report's range is the whole time range, the same
        // case in which bindData lets the settings choose the sections.
        if (reportFilter.getDateItem().getTimeType() == CommonEnum.TimeRangeOption.ALL) {
            PersonPopupMenu itemSelectListener = new PersonPopupMenu(context, moreLayout, listDebtLoanReportEntity, statementType, popupCallback);
            itemSelectListener.show();

        }
    }


    /**
     * Hands the tapped child back to the adapter's listener; with no listener the tap is dropped.
     */
    private void onItemClick(BaseChildExpandable childItem, View view) {
        if (expandableListener != null) {
            expandableListener.onChildClick(childItem);

        }
    }
}
