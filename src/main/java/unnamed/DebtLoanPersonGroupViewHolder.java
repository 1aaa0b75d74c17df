/*
 * Binds one grouped debt or loan person row in the report list. bindData reads the group's
 * representative report entity and sets the divider, popup anchor, name, due-date warning icon,
 * person-type icon and which amount rows show. It picks the display setting by whether the entity
 * is a loan or a debt, and by the presenter's time range. It then formats the borrowed amount, the
 * outstanding total and the paid difference in the entity's currency, and wires the popup and row
 * clicks. A row click converts the group to a DebtLoanPersonItem for the child click listener.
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

import java.util.Date;

import v2.mvp.customview.CustomTextView;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonItemGroup;

public class DebtLoanPersonGroupViewHolder extends ClickableViewHolder {
    public CustomTextView nameText; // person name
    public RelativeLayout popupAnchor;
    public View divider;
    public Context context;
    public CustomTextView debtAmountText;
    public CustomTextView payableAmountText;
    public CustomTextView paidAmountText;
    public LinearLayout debtLayout;
    public LinearLayout payableLayout;
    public LinearLayout paidLayout;
    public CommonEnum.LoanType statementType;
    public PersonPopupMenu.OnEntityClickListener popupListener;
    public DebtLoanExpandableAdapter.ChildClickListener childClickListener;
    public DebtLoanPersonItem personItem;
    /**
     * Queried for the selected time range; both the popup and the ALL-range layouts depend on it.
     */
    public DebtLoanReportFragment presenter;
    public ImageView statusIcon, typeIcon;
    public ImageView avatarImage;
    public View itemView;


    public DebtLoanPersonGroupViewHolder(Context context, DebtLoanReportFragment presenter, View itemView, CommonEnum.LoanType statementType, PersonPopupMenu.OnEntityClickListener popupListener, DebtLoanExpandableAdapter.ChildClickListener itemClickListener) {
        super(itemView);
        this.context = context;
        this.statementType = statementType;
        this.popupListener = popupListener;
        childClickListener = itemClickListener;
        this.presenter = presenter;
        this.itemView = itemView;
        avatarImage = itemView.findViewById(R.id.imvGroupAvatar);
        nameText = itemView.findViewById(R.id.tvGroupName);
        popupAnchor = itemView.findViewById(R.id.popupAnchorGroup);
        divider = itemView.findViewById(R.id.vDivider);
        statusIcon = itemView.findViewById(R.id.imvExclamationGroup);
        typeIcon = itemView.findViewById(R.id.imvPersonGroup);
        debtLayout = itemView.findViewById(R.id.debtLayoutGroup);
        paidLayout = itemView.findViewById(R.id.paidLayoutGroup);
        payableLayout = itemView.findViewById(R.id.payableLayoutGroup);
        debtAmountText = itemView.findViewById(R.id.tvDebtAmountGroup);
        paidAmountText = itemView.findViewById(R.id.tvPaidAmountGroup);
        payableAmountText = itemView.findViewById(R.id.tvPayableAmountGroup);


    }


    /**
     * Any exception is caught and logged, so a failure leaves the row partly bound, with its views
     * in whatever state earlier steps set.
     */
    public void bindData(final DebtLoanPersonItemGroup item, int position) {
        try {
            DebtLoanReportEntity reportEntity = item.getReportEntity(); // Person sample
            // The first row has no divider above it.
            if (position == 0) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // With two or more entities the anchor is INVISIBLE rather than GONE, so it keeps its
            // space and the row layout does not shift.
            if (item.getReportEntities().size() >= 2) {
                popupAnchor.setVisibility(View.INVISIBLE);
            } else {
                popupAnchor.setVisibility(View.VISIBLE);
            }

            // name
            if (!CommonUtils.isNullOrEmpty(reportEntity.getRelatedPerson())) {
                nameText.setText(reportEntity.getRelatedPerson());
            } else {
                // Cleared explicitly so a reused view never shows a previous person's name.
                nameText.setText("");
            }


            // status: OK or BAD
            if (reportEntity.getDebitDate() != null) {
                int numOfDays = CommonUtils.countDaysBetween(new Date(), reportEntity.getDebitDate());
                // Worked through: numOfDays 4 gives days 3 and shows the icon, while numOfDays 5
                // gives days 4 and hides it. Both branches below set VISIBLE, so the icon shows
                // whenever days is at most 3 and the total amount is positive.
                int days = numOfDays - 1;
                if (reportEntity.getTotalAmount() > 0) {
                    if (days <= 0) { //Ghi nợ quá hạn, ghi nợ đến hạn
                        statusIcon.setVisibility(View.VISIBLE);
                    } else if (days <= 3) { //Ghi nợ sắp đến hạn,
                        statusIcon.setVisibility(View.VISIBLE);
                    } else {
                        statusIcon.setVisibility(View.GONE);
                    }
                } else {
                    statusIcon.setVisibility(View.GONE);
                }
            } else { // chua bao gio nhac, ghi chu
                statusIcon.setVisibility(View.GONE);
            }

            // person type : borrow or lend
            if (reportEntity.getDebitStatementType() == CommonEnum.LoanType.Loan.getValue()) { // loan (Cho vay)
                SettingDisplayDebtLoanReport setting = UserSettings.getDebtLoanReportSetting();
                statusIcon.setImageResource(R.drawable.ic_lichsu_phaithu_16dp);
                // When the presenter or the stored setting is null, the amount rows keep their
                // previous visibility.
                if (presenter != null && setting != null) {
                    // In the ALL range each amount row follows the user's loan display setting,
                    // and the paid and payable texts get their green and orange colours.
                    if (presenter.getDateItem().getTimeType() == CommonEnum.TimeRangeOption.ALL) {
                        typeIcon.setImageResource(R.drawable.ic_contribute_person_orange);
                        if (setting.isShowLoan()) {
                            debtLayout.setVisibility(View.VISIBLE);
                        } else {
                            debtLayout.setVisibility(View.GONE);
                        }
                        if (setting.isShowCollected()) {
                            paidAmountText.setTextColor(context.getResources().getColor(R.color.green_base));
                            paidLayout.setVisibility(View.VISIBLE);
                        } else {
                            paidLayout.setVisibility(View.GONE);
                        }
                        if (setting.isShowNeedCollect()) {
                            payableLayout.setVisibility(View.VISIBLE);
                            payableAmountText.setTextColor(context.getResources().getColor(R.color.orange));
                        } else {
                            payableLayout.setVisibility(View.GONE);
                        }
                    } else {
                        payableLayout.setVisibility(View.GONE);
                        typeIcon.setImageResource(R.drawable.ic_person_lt_blue);
                        statusIcon.setVisibility(View.GONE);
                        debtLayout.setVisibility(View.VISIBLE);
                        paidLayout.setVisibility(View.VISIBLE);
                        paidAmountText.setTextColor(context.getResources().getColor(R.color.green_base));
                    }
                }
            } else if (reportEntity.getDebitStatementType() == CommonEnum.LoanType.Debt.getValue()) { // debt (Di vay)
                statusIcon.setImageResource(R.drawable.ic_no_report_16dp);
                // Debt rows read a separate setting from loan rows, with borrow, paid and
                // have-to-pay flags in place of loan, collected and need-collect.
                SettingDisplayDebtLoanReport setting = UserSettings.getDebtReportSetting();
                if (presenter != null && setting != null) {

                    if (presenter.getDateItem().getTimeType() == CommonEnum.TimeRangeOption.ALL) {
                        typeIcon.setImageResource(R.drawable.ic_contribute_person_orange);
                        if (setting.isShowBorrow()) {
                            debtLayout.setVisibility(View.VISIBLE);
                        } else {
                            debtLayout.setVisibility(View.GONE);
                        }
                        if (setting.isShowPaid()) {
                            paidLayout.setVisibility(View.VISIBLE);
                            paidAmountText.setTextColor(context.getResources().getColor(R.color.green_base));
                        } else {
                            paidLayout.setVisibility(View.GONE);
                        }
                        if (setting.isShowHaveToPay()) {
                            payableLayout.setVisibility(View.VISIBLE);
                            payableAmountText.setTextColor(context.getResources().getColor(R.color.orange));
                        } else {
                            payableLayout.setVisibility(View.GONE);
                        }
                    } else {
                        payableLayout.setVisibility(View.GONE);
                        statusIcon.setVisibility(View.GONE);
                        typeIcon.setImageResource(R.drawable.ic_person_lt_blue);
                        paidLayout.setVisibility(View.VISIBLE);
                        debtLayout.setVisibility(View.VISIBLE);
                        paidAmountText.setTextColor(context.getResources().getColor(R.color.green_base));
                    }
                }
            }

            // -- amount
            String currencyCode = reportEntity.getCurrencyCode();
            // amount: Borrow/lend amount
            String strDebtAmount = CommonUtils.convertDoubleToCurrencyWithSymbol(context, reportEntity.getDebtLoanAmount(), currencyCode);
            debtAmountText.setText(strDebtAmount);

            // payable amount

            String strTotalAmount = CommonUtils.convertDoubleToCurrencyWithSymbol(context, reportEntity.getTotalAmount(), currencyCode);
            payableAmountText.setText(strTotalAmount);
            // Paid is derived rather than stored: a debt-loan amount of 1000 with a total of 400
            // shows 600 paid.
            double paidAmount = reportEntity.getDebtLoanAmount() - reportEntity.getTotalAmount();
            String strPaidAmount = CommonUtils.convertDoubleToCurrencyWithSymbol(context, paidAmount, currencyCode);
            paidAmountText.setText(strPaidAmount);

            // Without a name the avatar is not replaced, so it keeps whatever drawable it held
            // before.
            if (!CommonUtils.isNullOrEmpty(reportEntity.getRelatedPerson())) {
                avatarImage.setImageDrawable(CommonUtils.getLetterAvatar(reportEntity.getRelatedPerson().trim(), context));
            }

            // popup
            popupAnchor.setOnClickListener(view -> showPersonPopup(item, view));
            // item
            itemView.setOnClickListener(view -> notifyItemClick(item, view));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "DebtLoanPersonViewHolder binData");
        }
    }


    /**
     * Does nothing outside the ALL time range. The menu is anchored to the popupAnchor field, not
     * to the clicked view passed in.
     */
    private void showPersonPopup(final DebtLoanPersonItemGroup item, View anchor) {
        if (presenter.getDateItem().getTimeType() == CommonEnum.TimeRangeOption.ALL) {
            PersonPopupMenu popupMenu = new PersonPopupMenu(context, popupAnchor, item.getReportEntities(), statementType, popupListener);
            popupMenu.show();
        }
    }

    private void notifyItemClick(final DebtLoanPersonItemGroup item, View view) {
        if (childClickListener != null) {
            childClickListener.onChildClick(convertToItem(item));
        }

    }

    /**
     * Creates a new item on each call and also keeps it in personItem. If copying throws, the
     * error is logged and the field is returned as it stands.
     */
    public final DebtLoanPersonItem convertToItem(DebtLoanPersonItemGroup item) {
        try {
            personItem = new DebtLoanPersonItem();
            personItem.setReportEntity(item.getReportEntity());
            personItem.setReportEntities(item.getReportEntities());

        } catch (Exception ex) {
            CommonUtils.logException(ex, "DebtLoanPersonGroupViewHolder convertObject");
        }
        return personItem;
    }


}
