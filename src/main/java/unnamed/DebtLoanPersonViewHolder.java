/*
 * Binds one person row of a debt and loan report inside an expandable list. The constructor looks
 * up the child views once; bindData then casts the child to DebtLoanPersonItem and, from its
 * report entity, sets the divider, menu visibility, name, due-date icon, type-specific amount
 * blocks driven by the user's display settings and the fragment's time range, formatted amounts,
 * avatar, click handlers and the compact or normal layout. Menu taps go through onMenuClicked and
 * row taps through onHeaderClicked. Any exception during binding is logged and swallowed.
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
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.report.debtloanreport.viewholder.BaseChildExpandable;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonItem;

/**
 * Holders are reused across rows, so any view a branch of bindData leaves untouched keeps the
 * state of the row bound before.
 */
public class DebtLoanPersonViewHolder extends BaseExpandableViewHolder {
    public CustomTextView tvPersonName;
    public ImageView personAvatar;
    public CustomTextView tvDebtLoanAmount;
    public CustomTextView tvRemainingAmount;
    public CustomTextView tvTotalAmount;
    public Context context;
    /**
     * Queried for the selected time range and whether a currency config exists.
     */
    public DebtLoanReportFragment reportPresenter;
    public RelativeLayout layoutMenu;
    /**
     * Only handed to the popup menu; row visuals follow each entity's own statement type.
     */
    public CommonEnum.LoanType statementType;
    public View headerView;
    public PersonPopupMenu.OnEntityClickListener entityClickListener;
    public DebtLoanExpandableAdapter.ChildClickListener childClickListener;
    /**
     * Selects both the menu-tap behavior and the compact layout applied at the end of bindData.
     */
    public boolean isCompactMode;
    public View viewDivider;
    public ImageView imgStatusIcon;
    public ImageView imgTypeIcon;
    public CustomTextViewV2 tvStatus;
    public LinearLayout layoutContent;
    public LinearLayout layoutLoanAmount;
    public LinearLayout layoutCollected;
    public LinearLayout layoutNeedCollect;
    /**
     * bindData uses these views without null checks, so a layout lacking one of the ids makes
     * every bind fail into its catch block.
     */
    public DebtLoanPersonViewHolder(Context context, DebtLoanReportFragment reportFragment, View view, CommonEnum.LoanType statementType,
                                    PersonPopupMenu.OnEntityClickListener entityClickListener,
                                    DebtLoanExpandableAdapter.ChildClickListener childClickListener, boolean isCompactMode) {
        super(view);
        this.context = context;
        this.statementType = statementType;
        this.entityClickListener = entityClickListener;
        this.childClickListener = childClickListener;
        this.reportPresenter = reportFragment;
        this.isCompactMode = isCompactMode;
        // init view
        headerView = view;
        personAvatar = view.findViewById(R.id.imgAvatar);
        tvPersonName = view.findViewById(R.id.tvPersonName);
        layoutMenu = view.findViewById(R.id.layoutMenu);
        viewDivider = view.findViewById(R.id.viewDivider);
        imgStatusIcon = view.findViewById(R.id.imgStatusIcon);
        imgTypeIcon = view.findViewById(R.id.imgTypeIcon);
        layoutLoanAmount = view.findViewById(R.id.layoutLoanAmount);
        layoutCollected = view.findViewById(R.id.layoutCollected);
        layoutNeedCollect = view.findViewById(R.id.layoutNeedCollect);
        tvDebtLoanAmount = view.findViewById(R.id.tvDebtLoanAmount);
        tvRemainingAmount = view.findViewById(R.id.tvRemainingAmount);
        tvTotalAmount = view.findViewById(R.id.tvTotalAmount);
        tvStatus = view.findViewById(R.id.tv_status);
        layoutContent =  view.findViewById(R.id.layoutContent);
    }

    /**
     * In compact mode with a listener the entity goes to the listener and the method returns;
     * without a listener it falls through. The popup, listing all of the person's report entities,
     * opens only when the fragment's range is ALL, so elsewhere the tap does nothing.
     */
    private void onMenuClicked(DebtLoanReportEntity entity, DebtLoanPersonItem item, View view) {
        // Nếu ở chế độ Compact
        if (isCompactMode) {
            // Gọi listener để xử lý
            if (entityClickListener != null) {
                entityClickListener.onEntityClick(entity);
                return;
            }
        }
        // Hiển thị popup menu khi xem toàn bộ thời gian
        if (reportPresenter.getDateItem().getTimeType() == CommonEnum.TimeRangeOption.ALL) {
            PersonPopupMenu popup = new PersonPopupMenu(context, layoutMenu, item.getReportEntities(), statementType, entityClickListener);
            popup.show();
        }
    }
    /**
     * The entity is passed on as given, without the cast bindData applies.
     */
    private void onHeaderClicked(BaseChildExpandable entity, View view) {
        // Gọi listener khi người dùng bấm vào toàn bộ dòng
        if (childClickListener != null) {
            childClickListener.onChildClick(entity);
        }
    }
    /**
     * Expects a DebtLoanPersonItem; another child type fails the cast, the exception is caught at
     * the end, and the row keeps its earlier state.
     */
    public void bindData(BaseChildExpandable entity, int position) {
        try {
            DebtLoanPersonItem personItem = (DebtLoanPersonItem) entity;
            DebtLoanReportEntity debtLoanEntity = personItem.getReportEntity();

            // Only the first row hides its divider.
            if (position == 0) {
                viewDivider.setVisibility(View.GONE);
            } else{
                viewDivider.setVisibility(View.VISIBLE);
            }
            // logic ẩn/hiện menu
            int personReports = personItem.getReportEntities().size();
            // INVISIBLE keeps the menu's layout space; e.g. 2 entries hide it, 1 shows it.
            if (personReports >= 2) {
                layoutMenu.setVisibility(View.INVISIBLE);
            } else {
                layoutMenu.setVisibility(View.VISIBLE);
            }

            // tv person name
            if (!CommonUtils.isNullOrEmpty(debtLoanEntity.getRelatedPerson())) {
                tvPersonName.setText(debtLoanEntity.getRelatedPerson());
            } else tvPersonName.setText("");

            // logic icon trạng thái
            if (debtLoanEntity.getDebitDate() != null) {
                Date today = new Date();
                Date endDate = debtLoanEntity.getDebitDate();

                // The day count from countDaysBetween, minus one. A count of 4 gives 3 and shows
                // the icon, 5 gives 4 and hides it, and due or overdue gives 0 or less and shows
                // it. With a total of zero or less, nothing left to pay, it is hidden.
                int diffDays = CommonUtils.countDaysBetween(today, endDate) - 1;
                if (debtLoanEntity.getTotalAmount() > 0) {
                    if (diffDays <= 0) {
                        imgStatusIcon.setVisibility(View.VISIBLE);
                    } else if (diffDays <= 3) {
                        imgStatusIcon.setVisibility(View.VISIBLE);
                    } else {
                        imgStatusIcon.setVisibility(View.GONE);
                    }
                } else {
                    imgStatusIcon.setVisibility(View.GONE);
                }
            } else {
                imgStatusIcon.setVisibility(View.GONE);
            }

            // Cập nhật các lớp hiển thị
            // logic icon trạng thái và icon loại
            if (debtLoanEntity.getDebitStatementType() == CommonEnum.LoanType.Loan.getValue()) { // cho vay
                // Loan rows read the loan display settings and debt rows below the debt settings;
                // a row of any other type skips both and keeps its earlier icons and blocks.
                SettingDisplayDebtLoanReport settingDisplay = UserSettings.getLoanReportSetting();
                // Only the image is chosen here; whether it shows was decided by the due-date
                // check above.
                imgStatusIcon.setImageResource(R.drawable.ic_loan_round);
                // With no fragment or no saved setting the amount blocks and type icon are left as
                // they were.
                if (reportPresenter != null && settingDisplay != null) {
                    // In the ALL range each amount block follows its setting, and the type icon
                    // shows the double arrow.
                    if (reportPresenter.getDateItem().getTimeType() == CommonEnum.TimeRangeOption.ALL) {
                        imgTypeIcon.setImageResource(R.drawable.ic_arrow_right_right);
                        if (settingDisplay.isShowLoan()) {
                            layoutLoanAmount.setVisibility(View.VISIBLE);
                            // A currency config overrides the setting and hides this block; the
                            // pending block below has no such override.
                            if (reportPresenter.hasCurrencyConfig())
                                layoutLoanAmount.setVisibility(View.GONE);
                        } else {
                            layoutLoanAmount.setVisibility(View.GONE);
                        }
                        if (settingDisplay.isShowCollected()) {
                            tvRemainingAmount.setTextColor(context.getResources().getColor(R.color.color_item_use_report));
                            layoutCollected.setVisibility(View.VISIBLE);
                            if (reportPresenter.hasCurrencyConfig())
                                layoutCollected.setVisibility(View.GONE);
                        } else {
                            layoutCollected.setVisibility(View.GONE);
                        }
                        if (settingDisplay.isShowNeedCollect()) {
                            layoutNeedCollect.setVisibility(View.VISIBLE);
                            // The pending total turns orange only when its block is shown;
                            // otherwise its color stays from an earlier bind.
                            tvTotalAmount.setTextColor(context.getResources().getColor(R.color.orange_warning));
                        } else {
                            layoutNeedCollect.setVisibility(View.GONE);
                        }
                    } else {
                        // Outside ALL the lent and collected blocks always show, the pending block
                        // is hidden, and the due-date icon set above is hidden however near the
                        // date is.
                        layoutNeedCollect.setVisibility(View.GONE);
                        imgTypeIcon.setImageResource(R.drawable.ic_arrow_right);
                        imgStatusIcon.setVisibility(View.GONE);
                        layoutLoanAmount.setVisibility(View.VISIBLE);
                        layoutCollected.setVisibility(View.VISIBLE);
                        tvRemainingAmount.setTextColor(context.getResources().getColor(R.color.color_item_use_report));
                    }
                }
            } else if (debtLoanEntity.getDebitStatementType() == CommonEnum.LoanType.Debt.getValue()) {
                imgStatusIcon.setImageResource(R.drawable.ic_loan_exchange_round);
                // Mirrors the loan branch, mapping the borrow, paid and have-to-pay flags onto the
                // same three blocks.
                SettingDisplayDebtLoanReport settingDisplay = UserSettings.getDebtReportSetting();
                if (reportPresenter != null && settingDisplay != null) {
                    if (reportPresenter.getDateItem().getTimeType() == CommonEnum.TimeRangeOption.ALL) {
                        imgTypeIcon.setImageResource(R.drawable.ic_arrow_right_right);
                        if (settingDisplay.isShowBorrow()) {
                            layoutLoanAmount.setVisibility(View.VISIBLE);
                            if (reportPresenter.hasCurrencyConfig())
                                layoutLoanAmount.setVisibility(View.GONE);
                        } else {
                            layoutLoanAmount.setVisibility(View.GONE);
                        }
                        if (settingDisplay.isShowPaid()) {
                            layoutCollected.setVisibility(View.VISIBLE);
                            if (reportPresenter.hasCurrencyConfig())
                                layoutCollected.setVisibility(View.GONE);
                            tvRemainingAmount.setTextColor(context.getResources().getColor(R.color.color_item_use_report));
                        } else {
                            layoutCollected.setVisibility(View.GONE);
                        }
                        if (settingDisplay.isShowHaveToPay()) {
                            layoutNeedCollect.setVisibility(View.VISIBLE);
                            tvTotalAmount.setTextColor(context.getResources().getColor(R.color.orange_warning));
                        } else {
                            layoutNeedCollect.setVisibility(View.GONE);
                        }
                    } else {
                        layoutNeedCollect.setVisibility(View.GONE);
                        imgStatusIcon.setVisibility(View.GONE);
                        imgTypeIcon.setImageResource(R.drawable.ic_arrow_right);
                        layoutLoanAmount.setVisibility(View.VISIBLE);
                        layoutCollected.setVisibility(View.VISIBLE);
                        tvRemainingAmount.setTextColor(context.getResources().getColor(R.color.color_item_use_report));
                    }
                }
            }
            // Cập nhật số liệu
            String currencyCode = debtLoanEntity.getCurrencyCode();
            // All three amounts are formatted with the entity's own currency code.
            String debtAmount = CommonUtils.convertDoubleToCurrencyWithSymbol(context, debtLoanEntity.getDebtLoanAmount(), currencyCode);
            tvDebtLoanAmount.setText(debtAmount);

            String totalAmount = CommonUtils.convertDoubleToCurrencyWithSymbol(context, debtLoanEntity.getTotalAmount(), currencyCode);
            tvTotalAmount.setText(totalAmount);

            // Derived, e.g. a debt-loan amount of 1000 and a total of 400 give 600; a total above
            // the amount gives a negative value.
            double remainingAmount = debtLoanEntity.getDebtLoanAmount() - debtLoanEntity.getTotalAmount();
            String remainingAmountText = CommonUtils.convertDoubleToCurrencyWithSymbol(context, remainingAmount, currencyCode);
            tvRemainingAmount.setText(remainingAmountText);

            // Cập nhật avatar
            if (!CommonUtils.isNullOrEmpty(debtLoanEntity.getRelatedPerson())) {
                // The avatar is replaced only when a name exists, so a nameless row keeps the
                // avatar of the row bound before.
                personAvatar.setImageDrawable(CommonUtils.getLetterAvatar(debtLoanEntity.getRelatedPerson().trim(), context));
            }

            // Gán listener
            layoutMenu.setOnClickListener(view -> onMenuClicked(debtLoanEntity, personItem, view));
            // Both listeners are replaced on each bind so the lambdas capture this row's entity
            // and item rather than an earlier row's.
            headerView.setOnClickListener(view -> onHeaderClicked(entity,view));
            // Compact mode lets the name wrap its content, stacks the content vertically, shows
            // the status label and hides the type icon; normal mode gives the name the leftover
            // width through weight 1 with width 0, lays content out horizontally and swaps those
            // two views back.
            if (isCompactMode) {
                ((LinearLayout.LayoutParams) tvPersonName.getLayoutParams()).weight = 0f;
                ((LinearLayout.LayoutParams) tvPersonName.getLayoutParams()).width = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutContent.setOrientation(LinearLayout.VERTICAL); // Ghi chú: Sắp dọc
                tvStatus.setVisibility(View.VISIBLE);
                imgTypeIcon.setVisibility(View.GONE);
            }else{
                ((LinearLayout.LayoutParams) tvPersonName.getLayoutParams()).weight = 1f;
                ((LinearLayout.LayoutParams) tvPersonName.getLayoutParams()).width = 0;
                layoutContent.setOrientation(LinearLayout.HORIZONTAL); // Ghi chú: Sắp ngang
                tvStatus.setVisibility(View.GONE);
                imgTypeIcon.setVisibility(View.VISIBLE);
            }

            // Any type other than loan, debt included, gets the paid label.
            if (debtLoanEntity.getDebitStatementType() == CommonEnum.LoanType.Loan.getValue()){
                tvStatus.setText(context.getString(R.string.report_collected_amount));
            }else {
                tvStatus.setText(context.getString(R.string.report_paid_amount));
            }

        } catch (Exception ex) {
            // Because the error is only logged, a failing bind leaves the row partly updated
            // instead of crashing the list.
            CommonUtils.logException(ex, "DebtLoanPersonViewHolder binData");
        }
    }


}
