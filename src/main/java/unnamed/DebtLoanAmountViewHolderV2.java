/*
 * Binds one header row of the debt/loan report: the total, paid and remaining amounts, plus the
 * label above each. The owning DebtLoanReportFragment supplies the selected time range, and
 * UserSettings supplies the display settings and the fallback currency. bindData reads the three
 * amounts from a DebtLoanHeaderItem, calls bindLabels to set label text and visibility, then
 * formats each amount with a currency symbol. Any exception in either method is logged and the row
 * is left partly bound.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.SettingDisplayDebtLoanReport;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanHeaderItem;

/**
 *  hiển thị cụm View tổng Cho vay / Đi vay
 *
 */
public class DebtLoanAmountViewHolderV2 extends ClickableViewHolder {

    /**
     * màn hình báo cáo
     */
    public DebtLoanReportFragment reportPresenter;

    /**
     * loại nợ
     */
    public CommonEnum.LoanType debtLoanType;

    /**
     * context
     */
    public Context context;

    /**
     * Looks up every view once, when the holder is created, so that each later bind only sets text
     * and visibility. debtLoanType decides which settings object and which label strings
     * bindLabels uses for the holder's whole life.
     */
    public DebtLoanAmountViewHolderV2(Context context, DebtLoanReportFragment reportPresenter, View itemView, CommonEnum.LoanType debtLoanType) {
        super(itemView);
        this.reportPresenter = reportPresenter;
        this.debtLoanType = debtLoanType;
        this.context = context;

        // View hiển thị giá trị tổng
        totalAmountView = itemView.findViewById(R.id.totalAmount);
        // The ids cross over: secondAmountView holds the view with id thirdAmount, and
        // thirdAmountView holds the view with id secondAmount. So the paid amount is drawn in the
        // thirdAmount view and the balance in the secondAmount view, and changing either id
        // changes which slot shows which value.
        secondAmountView = itemView.findViewById(R.id.thirdAmount);
        thirdAmountView = itemView.findViewById(R.id.secondAmount);

        // View nhãn
        firstLabelView = itemView.findViewById(R.id.firstLabel);
        secondLabelView = itemView.findViewById(R.id.secondLabel);
        thirdLabelView = itemView.findViewById(R.id.thirdLabel);

        // Layout chứa nhãn
        firstLabelLayout = itemView.findViewById(R.id.firstLabelLayout);
        secondLabelLayout = itemView.findViewById(R.id.secondLabelLayout);
        thirdLabelLayout = itemView.findViewById(R.id.thirdLabelLayout);

    }

    /**
     * The three amount views are filled in bindData, in the order total, paid, balance.
     */
    public CustomTextViewV2 totalAmountView;
    public CustomTextViewV2 secondAmountView;
    public CustomTextViewV2 thirdAmountView;

    /**
     * The label views and their layouts are set only by bindLabels; the layouts control whether
     * each label is shown.
     */
    public CustomTextView firstLabelView;
    public CustomTextView secondLabelView;
    public CustomTextView thirdLabelView;

    public LinearLayout firstLabelLayout;
    public LinearLayout secondLabelLayout;
    public LinearLayout thirdLabelLayout;

    /**
     * A null item returns without touching any view, so a recycled holder keeps the values of the
     * row it showed before. The position argument is not used.
     */
    public void bindData(DebtLoanHeaderItem item, int position) {
        if (item != null) {
            try {
                // tiền tệ
                String currencyCode;
                // tổng cho vay / đi vay
                double firstAmount;
                // đã thu được (cho vay), đã trả (nợ)
                double secondAmount;
                // phải thu được (cho vay), phải trả (nợ)
                double thirdAmount;

                // The total comes from getAmount, the paid (collected) part from getPaidAmount,
                // and the still-owed part from getBalance.
                currencyCode = item.getCurrencyCode();
                firstAmount = item.getAmount();
                secondAmount = item.getPaidAmount();
                thirdAmount = item.getBalance();

                // Labels are set before the amounts, and a failure inside bindLabels is caught
                // there, so the amounts are still bound.
                bindLabels();

                // A null or empty item currency falls back to the user's default currency. For
                // example, an item with code "" and a user default of "USD" formats firstAmount as
                // USD, while an item with "EUR" keeps EUR. The same choice is repeated for each of
                // the three amounts.
                if (CommonUtils.isNullOrEmpty(currencyCode))
                    totalAmountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, firstAmount, UserSettings.getCurrencyCode()));
                else
                    totalAmountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, firstAmount, currencyCode));

                if (CommonUtils.isNullOrEmpty(currencyCode))
                    secondAmountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, secondAmount, UserSettings.getCurrencyCode()));
                else
                    secondAmountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, secondAmount, currencyCode));

                if (CommonUtils.isNullOrEmpty(currencyCode))
                    thirdAmountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, thirdAmount, UserSettings.getCurrencyCode()));
                else
                    thirdAmountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, thirdAmount, currencyCode));
            } catch (Exception e) {
                CommonUtils.logException(e, "DebtLoanAmountViewHolderV2 binData");
            }
        }
    }

    /**
     * set text, isVisibility cho các nhóm label dựa vào setting View
     */
    public void bindLabels() {
        try {
            // Only the Loan and Debt types change the labels. Any other LoanType leaves every
            // label as it was.
            if (debtLoanType == CommonEnum.LoanType.Loan) {
                SettingDisplayDebtLoanReport settingDisplayDebtLoanReport = UserSettings.getDebtLoanReportSetting();
                // A null settings object skips all label work, so visibility stays as it was at
                // the previous bind.
                if (settingDisplayDebtLoanReport != null) {
                    // toàn thời gian
                    if (reportPresenter.getDateItem().getTimeType() == CommonEnum.TimeRangeOption.ALL) {
                        if (settingDisplayDebtLoanReport.isShowLoan()) {
                            firstLabelView.setText(context.getString(R.string.loan));
                            firstLabelLayout.setVisibility(View.VISIBLE);
                        } else
                            firstLabelLayout.setVisibility(View.GONE);

                        if (settingDisplayDebtLoanReport.isShowCollected()) {
                            secondLabelView.setText(context.getString(R.string.collected));
                            secondLabelLayout.setVisibility(View.VISIBLE);
                        } else
                            secondLabelLayout.setVisibility(View.GONE);

                        if (settingDisplayDebtLoanReport.isShowNeedCollect()) {
                            thirdLabelView.setText(context.getString(R.string.need_collect));
                            thirdLabelLayout.setVisibility(View.VISIBLE);
                        } else
                            thirdLabelLayout.setVisibility(View.GONE);
                    } else {
                        // khoảng thời gian khác toàn thời gian
                        firstLabelLayout.setVisibility(View.VISIBLE);
                        secondLabelLayout.setVisibility(View.VISIBLE);
                        thirdLabelLayout.setVisibility(View.GONE);

                        // For any other range, the flags are ignored: the first two labels are
                        // always shown and the remaining-amount label is hidden.
                        firstLabelView.setText(context.getString(R.string.loan));
                        secondLabelView.setText(context.getString(R.string.collected));
                    }
                }
            } else if (debtLoanType == CommonEnum.LoanType.Debt) {
                // Debt uses its own settings object, separate from the Loan settings, with borrow,
                // paid and have-to-pay flags.
                SettingDisplayDebtLoanReport settingDisplayDebtLoanReport = UserSettings.getDebtReportSetting();
                if (settingDisplayDebtLoanReport != null) {
                    // toàn thời gian
                    if (reportPresenter.getDateItem().getTimeType() == CommonEnum.TimeRangeOption.ALL) {
                        if (settingDisplayDebtLoanReport.isShowBorrow()) {
                            firstLabelView.setText(context.getString(R.string.borrow));
                            firstLabelLayout.setVisibility(View.VISIBLE);
                        } else
                            firstLabelLayout.setVisibility(View.GONE);

                        if (settingDisplayDebtLoanReport.isShowPaid()) {
                            secondLabelView.setText(context.getString(R.string.paid));
                            secondLabelLayout.setVisibility(View.VISIBLE);
                        } else
                            secondLabelLayout.setVisibility(View.GONE);

                        if (settingDisplayDebtLoanReport.isShowHaveToPay()) {
                            thirdLabelView.setText(context.getString(R.string.have_to_pay));
                            thirdLabelLayout.setVisibility(View.VISIBLE);
                        } else
                            thirdLabelLayout.setVisibility(View.GONE);
                    } else { // khoảng thời gian khác toàn thời gian
                        firstLabelLayout.setVisibility(View.VISIBLE);
                        secondLabelLayout.setVisibility(View.VISIBLE);
                        thirdLabelLayout.setVisibility(View.GONE);

                        // Outside the all-time range, the first label reads "debt" rather than the
                        // "borrow" text used for all time.
                        firstLabelView.setText(context.getString(R.string.debt));
                        secondLabelView.setText(context.getString(R.string.paid));
                    }
                }
            }
        } catch (Exception e) {
            // Catches failures such as a null date item from the report fragment; they are only
            // logged.
            CommonUtils.logException(e, "DebtLoanReportFragment bindViewTotalAmount");
        }
    }
}
