/*
 * Fills one share card with the details of either a finance transaction or a trip/event
 * transaction. Construction inflates the layout and caches the row containers, labels and value
 * views in public fields. The two setters then decide, from the transaction type, which rows are
 * visible and what text they carry. Both setters write straight into those cached fields, so they
 * only work after one of the XML constructors has run. Each method catches and logs any exception,
 * so a failure leaves the card partly filled instead of crashing.
 */
package v2.mvp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventTransaction;

import unnamed.SQLiteExchangeRateDao;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Custom view chia sẻ giao dịch
 */
public class CustomViewTransactionShare extends LinearLayout {

    /**
     * Row containers taken from the inflated layout. The setters show or hide these by setting
     * visibility to VISIBLE or GONE for each transaction type.
     */
    public LinearLayout mLayoutHeader;
    public LinearLayout mLayoutTitle;
    public LinearLayout mLayoutCategory;
    public LinearLayout mLayoutDescription;
    public LinearLayout mLayoutIncomeAccount;
    public LinearLayout mLayoutLoanAccount;
    public LinearLayout mLayoutEvent;
    public LinearLayout mLayoutPayeeRecipient;
    public LinearLayout mLayoutAddress;
    public LinearLayout mLayoutDebtLoanObject;
    public LinearLayout mLayoutFund;
    public LinearLayout mLayoutSponsoredPerson;
    public LinearLayout mLayoutTripEvent;

    /**
     * Label views whose text changes with the transaction type. For example, the category label
     * reads the expense string or the income string, and the debt row reads Borrower or Lender.
     */
    public CustomTextView mLabelCategory;
    public CustomTextView mLabelPayeeRecipient;
    public CustomTextView mLabelDebtLoanObject;
    public CustomTextView mLabelFund;
    public CustomTextView mLabelSponsoredPerson;

    /**
     * Value views that the setters fill with text. Several of them serve different meanings
     * depending on the path: mTvCategory shows a category name for finance items but a description
     * for trip expenses.
     */
    public CustomTextViewV2 mTvTitle;
    public CustomTextViewV2 mTvAmount;
    public CustomTextViewV2 mTvCurrency;
    public CustomTextViewV2 mTvCategory;
    public CustomTextViewV2 mTvDescription;
    public CustomTextViewV2 mTvDate;
    public CustomTextViewV2 mTvEvent;
    public CustomTextViewV2 mTvAccount;
    public CustomTextViewV2 mTvLoanAccount;
    public CustomTextViewV2 mTvPayeeRecipient;
    public CustomTextViewV2 mTvAddress;
    public CustomTextViewV2 mTxtDebtLoanObject;
    public CustomTextViewV2 mTvFund;
    public CustomTextViewV2 mTvSponsoredPerson;
    public CustomTextViewV2 mTvTripEvent;

    /**
     * Both constructors inflate right away, so every field is populated once the view exists.
     */
    public CustomViewTransactionShare(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomViewTransactionShare(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the share layout with this view as the root (attachToRoot is true), so the returned
     * view is this layout and each lookup searches its children. If inflation or any lookup
     * throws, the exception is logged and every later field stays null. A later setter call then
     * fails inside its own try block.
     */
    public final void initView(Context context) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_custom_view_transaction_share, this, true);

            mLayoutHeader = view.findViewById(R.id.layoutHeader);
            mLayoutTitle = view.findViewById(R.id.layoutTitle);
            mLayoutCategory = view.findViewById(R.id.layoutCategory);
            mLayoutDescription = view.findViewById(R.id.layoutDescription);
            mLayoutIncomeAccount = view.findViewById(R.id.layoutIncomeAccount);
            mLayoutLoanAccount = view.findViewById(R.id.layoutLoanAccount);
            mLayoutEvent = view.findViewById(R.id.layoutEvent);
            mLayoutPayeeRecipient = view.findViewById(R.id.layoutPayeeRecipient);
            mLayoutAddress = view.findViewById(R.id.layoutAddress);
            mLayoutDebtLoanObject = view.findViewById(R.id.layoutDebtLoanObject);
            mLabelCategory = view.findViewById(R.id.labelCategory);
            mLabelPayeeRecipient = view.findViewById(R.id.labelPayeeRecipient);
            CustomTextView txtTransactionAccount = view.findViewById(R.id.txtTransactionAccount);
            mTvTitle = view.findViewById(R.id.tvTitle);
            mLabelDebtLoanObject = view.findViewById(R.id.labelDebtLoanObject);
            mTvAmount = view.findViewById(R.id.tvAmount);
            mTvCurrency = view.findViewById(R.id.tvCurrency);
            mTvCategory = view.findViewById(R.id.tvCategory);
            mTvDescription = view.findViewById(R.id.tvDescription);
            mTvDate = view.findViewById(R.id.tvDate);
            mTvEvent = view.findViewById(R.id.tvEvent);
            mTvAccount = view.findViewById(R.id.tvAccount);
            mTvLoanAccount = view.findViewById(R.id.tvAccountRecipient);
            mTvPayeeRecipient = view.findViewById(R.id.tvPayeeRecipient);
            mTvAddress = view.findViewById(R.id.tvAddress);
            mTxtDebtLoanObject = view.findViewById(R.id.tvDebtLoanObject);

            // Quỹ
            mLayoutFund = (LinearLayout) view.findViewById(R.id.layoutFund);
            mTvFund = view.findViewById(R.id.tvFund);
            mLabelFund = view.findViewById(2131298652);

            // Thành viên
            mLayoutSponsoredPerson = view.findViewById(R.id.layoutSponsoredPerson);
            mLabelSponsoredPerson = view.findViewById(2131298656);
            mTvSponsoredPerson = view.findViewById(R.id.tvSponsoredPerson);

            // Chuyến đi/ Sự kiện
            mLayoutTripEvent = view.findViewById(R.id.layoutTripEvent);
            mTvTripEvent = view.findViewById(R.id.tvTripEvent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomViewTransactionShare initView");
        }
    }

    /**
     * Set nội dung phần chi tiết của share
     */
    public void setFinanceTransactionContent(Context context, FinanceTransaction financeTransaction) {
        // Branches on MenuTransactionType. Expense, income and transfer each set the title, the
        // amount colour and text, the currency, the category row, the account rows and the payee
        // row. Any other type leaves those views unchanged. Date, description, event and address
        // are set after the branch for every type. This method never touches the fund,
        // sponsored-person and trip/event rows, so they keep whatever state the layout or an
        // earlier setTripEventContent call gave them.
        try {
            // set nội dung của transaction
            // nếu là loại chi
            if (financeTransaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                mTvTitle.setText(context.getString(R.string.transaction_list_category_expense));
                mTvAmount.setTextColor(context.getResources().getColor(R.color.r_red_expense));
                // Math.abs drops the sign, so an amount of -50000 would show as 50000 in red. Only
                // the colour marks the direction.
                mTvAmount.setText(CommonUtils.formatCurrencyWithSymbol(getContext(), Math.abs(financeTransaction.getAmount()), financeTransaction.getCurrencyCode()));
                mTvCurrency.setText(financeTransaction.getCurrencySymbol());

                // check ẩn hiện category
                mLayoutCategory.setVisibility(VISIBLE);
                mLabelCategory.setText(context.getResources().getString(R.string.category_type_expense));
                // A null name falls back to empty text, so a card reused for another transaction
                // does not keep the old category.
                if (financeTransaction.getIncomeExpenseCategoryName() != null) {
                    mTvCategory.setText(financeTransaction.getIncomeExpenseCategoryName());
                } else {
                    mTvCategory.setText("");
                }

                // check ẩn hiện tài khoản chi và thu
                mLayoutIncomeAccount.setVisibility(VISIBLE);
                // Expense shows the paying-account row, filled through mTvAccount, and hides the
                // second account row.
                mLayoutLoanAccount.setVisibility(GONE);
                if (financeTransaction.getAccountName() != null) {
                    mTvAccount.setText(financeTransaction.getAccountName());
                } else {
                    mTvAccount.setText("");
                }

                // set label người nhận tiền
                mLabelPayeeRecipient.setText(context.getResources().getString(R.string.label_payee_expense));
                // && binds tighter than ||, so the row shows when the payee is non-empty, or when
                // the with-person list is non-null and non-empty. The text always comes from
                // buildWithPersonNames, even when only the payee is set.
                if (!CommonUtils.isNullOrEmpty(financeTransaction.getPayee()) || financeTransaction.getWithPersonList() != null && !financeTransaction.getWithPersonList().isEmpty()) {
                    mLayoutPayeeRecipient.setVisibility(VISIBLE);

                    mTvPayeeRecipient.setText(CommonUtils.buildWithPersonNames(financeTransaction));
                } else {
                    mLayoutPayeeRecipient.setVisibility(GONE);
                }

                // check ẩn hiện ghi nợ, cho vay vào khoản chi
                if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue()
                        || financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()) {
                    mLayoutDebtLoanObject.setVisibility(VISIBLE);
                    if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue()) {
                        mLabelDebtLoanObject.setText(context.getResources().getString(R.string.Borrower));
                    } else {
                        mLabelDebtLoanObject.setText(context.getResources().getString(R.string.Lender));
                    }

                    if (!CommonUtils.isNullOrEmpty(financeTransaction.getRelatedPerson())) {
                        mTxtDebtLoanObject.setText(financeTransaction.getRelatedPerson());
                    } else {
                        mTxtDebtLoanObject.setText("");
                    }
                } else {
                    mLayoutDebtLoanObject.setVisibility(GONE);
                }

            } else if (financeTransaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {   // nếu là loại thu
                // Income mirrors expense but swaps the account rows. The second row
                // (mTvLoanAccount) shows the account, and the payee check uses the giver instead
                // of the payee.
                mTvTitle.setText(context.getString(R.string.transaction_list_category_income));
                mTvAmount.setTextColor(context.getResources().getColor(R.color.r_green));
                mTvAmount.setText(CommonUtils.formatCurrencyWithSymbol(getContext(), Math.abs(financeTransaction.getAmount()), financeTransaction.getCurrencyCode()));
                mTvCurrency.setText(financeTransaction.getCurrencySymbol());

                // check ẩn hiện category
                mLayoutCategory.setVisibility(VISIBLE);
                mLabelCategory.setText(context.getResources().getString(R.string.category_type_income));
                if (financeTransaction.getIncomeExpenseCategoryName() != null) {
                    mTvCategory.setText(financeTransaction.getIncomeExpenseCategoryName());
                } else {
                    mTvCategory.setText("");
                }

                // check ẩn hiện tài khoản chi và thu
                mLayoutIncomeAccount.setVisibility(GONE);
                mLayoutLoanAccount.setVisibility(VISIBLE);
                if (financeTransaction.getAccountName() != null) {
                    mTvLoanAccount.setText(financeTransaction.getAccountName());
                } else {
                    mTvLoanAccount.setText("");
                }

                // set label người nhận tiền
                mLabelPayeeRecipient.setText(context.getResources().getString(R.string.label_payer_income));
                if (!CommonUtils.isNullOrEmpty(financeTransaction.getGiver()) || financeTransaction.getWithPersonList() != null && !financeTransaction.getWithPersonList().isEmpty()) {
                    mLayoutPayeeRecipient.setVisibility(VISIBLE);
                    mTvPayeeRecipient.setText(CommonUtils.buildWithPersonNames(financeTransaction));
                } else {
                    mLayoutPayeeRecipient.setVisibility(GONE);
                }

                // check ẩn hiện đi vay, thu nợ vào khoản thu
                if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue()
                        || financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
                    // For income, DiVay is labelled Lender and ThuNo is labelled Borrower, the
                    // reverse of the expense pairing.
                    mLayoutDebtLoanObject.setVisibility(VISIBLE);
                    if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue()) {
                        mLabelDebtLoanObject.setText(context.getResources().getString(R.string.Lender));
                    } else {
                        mLabelDebtLoanObject.setText(context.getResources().getString(R.string.Borrower));
                    }
                    if (!CommonUtils.isNullOrEmpty(financeTransaction.getRelatedPerson())) {
                        mTxtDebtLoanObject.setText(financeTransaction.getRelatedPerson());
                    } else {
                        mTxtDebtLoanObject.setText("");
                    }
                } else {
                    mLayoutDebtLoanObject.setVisibility(GONE);
                }
            } else if (financeTransaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                mTvTitle.setText(context.getString(R.string.record_type_tranfer_money));
                mTvAmount.setTextColor(context.getResources().getColor(R.color.r_yellow));

                // The codes are compared case-insensitively. When the transfer is already in the
                // user's currency, its amount is formatted as it is.
                if (financeTransaction.getCurrencyCode().equalsIgnoreCase(UserSettings.getCurrencyCode())) {
                    mTvAmount.setText(CommonUtils.formatCurrencyWithSymbol(getContext(),
                            Math.abs(financeTransaction.getAmount()), UserSettings.getCurrencyCode()));
                } else {
                    // Otherwise the amount is converted with the stored rate between the two
                    // currencies. For example, an amount of 10 at a rate of 2.5 gives an OCAmount
                    // of 25.
                    SQLiteExchangeRateDao sqLiteExchangeRateDao = new SQLiteExchangeRateDao(context);
                    double rate = sqLiteExchangeRateDao.getExchangeRateFromTwoCurrency(financeTransaction.getCurrencyCode(), UserSettings.getCurrencyCode());
                    double OCAmount = rate * financeTransaction.getAmount();
                    // For a VND user currency the product is rounded to a whole number, so 12345.6
                    // becomes 12346 before formatting.
                    if ("VND".equalsIgnoreCase(UserSettings.getCurrencyCode()))
                        OCAmount = Math.round(OCAmount);
                    mTvAmount.setText(CommonUtils.formatCurrencyWithSymbol(getContext(),
                            Math.abs(OCAmount), UserSettings.getCurrencyCode()));
                }
                // The symbol comes from user settings rather than from the transaction, so it
                // matches the converted amount above.
                mTvCurrency.setText(UserSettings.getCurrencySymbol());

                // ở nhóm chủ động sẽ ẩn phần danh muc và bên cho vay đi vay, đi trả nợ
                mLayoutCategory.setVisibility(GONE);
                mLayoutDebtLoanObject.setVisibility(GONE);
                mLayoutIncomeAccount.setVisibility(VISIBLE);
                mLayoutLoanAccount.setVisibility(VISIBLE);
                mTvAccount.setText(financeTransaction.getAccountName());
                mTvLoanAccount.setText(financeTransaction.getToAccountName());
                mLayoutPayeeRecipient.setVisibility(GONE);
            }
            // set ngày HH:mm - dd/MM/yyyy
            mTvDate.setText(CommonUtils.formatDate("HH:mm - dd/MM/yyyy", financeTransaction.getTransactionDate()));

            // check ẩn hiện phần description
            if (!CommonUtils.isNullOrEmpty(financeTransaction.getDescription())) {
                mLayoutDescription.setVisibility(VISIBLE);
                mTvDescription.setText(financeTransaction.getDescription());
            } else {
                mLayoutDescription.setVisibility(GONE);
            }

            // check ẩn hiện phần sự kiện
            if (!CommonUtils.isNullOrEmpty(financeTransaction.getEventName())) {
                mLayoutEvent.setVisibility(VISIBLE);
                mTvEvent.setText(financeTransaction.getEventName());
            } else {
                mLayoutEvent.setVisibility(GONE);
            }

            // check ẩn hiện phần địa điểm
            if (!CommonUtils.isNullOrEmpty(financeTransaction.getAddress())) {
                mLayoutAddress.setVisibility(VISIBLE);
                mTvAddress.setText(financeTransaction.getAddress());
            } else {
                mLayoutAddress.setVisibility(GONE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomViewTransactionShare setContentShareFinanceTransaction");
        }
    }

    /**
     * Set nội dung phần chi tiết của chuyến đi
     */
    public void setTripEventContent(Context context, EventTransaction eventTransaction, Event eventItem, String actorName) {
        // Branches on TransactionType, not MenuTransactionType, covering expense, income and
        // sponsor. After the branch, every type shows the trip/event row, the amount, the currency
        // and the date, all taken from eventItem and eventTransaction. A null eventItem throws at
        // the trip row; the exception is logged, and the amount, currency and date are left unset.
        try {
            if (eventTransaction.getTransactionType() == CommonEnum.TransactionType.EXPENSE.getValue()) {
                mTvTitle.setText(context.getResources().getString(2131886321));
                mTvAmount.setTextColor(context.getResources().getColor(R.color.r_red_expense));

                // check ẩn hiện mục --
                if (!CommonUtils.isNullOrEmpty(eventTransaction.getDescription())) {
                    // set mục --
                    mLayoutCategory.setVisibility(VISIBLE);
                    mLabelFund.setText(context.getResources().getString(R.string.Target));
                    mTvCategory.setText(eventTransaction.getDescription());
                } else {
                    mLayoutCategory.setVisibility(GONE);
                }

                // check ẩn hiện phần tên thành viên chi
                if (!CommonUtils.isNullOrEmpty(actorName)) {
                    mLayoutFund.setVisibility(VISIBLE);
                    mTvFund.setText(actorName);
                } else {
                    mLayoutFund.setVisibility(GONE);
                }

                // The sponsored-person and description rows are both hidden for expenses, because
                // the description has already been placed in the category row.
                mLayoutSponsoredPerson.setVisibility(GONE);

                mLayoutDescription.setVisibility(GONE);
            } else if (eventTransaction.getTransactionType() == CommonEnum.TransactionType.INCOME.getValue()) {
                // For income, the category row is hidden and the description moves to the
                // description row. The member name fills the fund row under the Collector label.
                mTvTitle.setText(context.getResources().getString(R.string.transaction_list_category_income));
                mLayoutCategory.setVisibility(GONE);
                mTvAmount.setTextColor(context.getResources().getColor(R.color.r_green));

                if (!CommonUtils.isNullOrEmpty(eventTransaction.getDescription())) {
                    mLayoutDescription.setVisibility(VISIBLE);
                    mTvDescription.setText(eventTransaction.getDescription());
                } else {
                    mLayoutDescription.setVisibility(GONE);
                }

                // check ẩn hiện phần tên thành viên thu
                if (!CommonUtils.isNullOrEmpty(eventTransaction.getMemberName())) {
                    mLayoutFund.setVisibility(VISIBLE);
                    mLabelFund.setText(context.getResources().getString(R.string.Collector));
                    mTvFund.setText(eventTransaction.getMemberName());
                } else {
                    mLayoutFund.setVisibility(GONE);
                }

            } else if (eventTransaction.getTransactionType() == CommonEnum.TransactionType.SPONSOR.getValue()) {
                mTvTitle.setText(context.getResources().getString(R.string.Contribution));
                mTvAmount.setTextColor(context.getResources().getColor(R.color.r_green));

                // check ẩn hiện phần mô tả
                if (!CommonUtils.isNullOrEmpty(eventTransaction.getDescription())) {
                    mLayoutDescription.setVisibility(VISIBLE);
                    mTvDescription.setText(eventTransaction.getDescription());
                } else {
                    mLayoutDescription.setVisibility(GONE);
                }

                // check ẩn hiện mục --
                mLayoutSponsoredPerson.setVisibility(VISIBLE);
                mLayoutCategory.setVisibility(GONE);
                mLayoutFund.setVisibility(GONE);

                if (!CommonUtils.isNullOrEmpty(eventTransaction.getMemberName())) {
                    mLabelSponsoredPerson.setText(context.getResources().getString(R.string.SponsorPerson));
                    mTvSponsoredPerson.setText(eventTransaction.getMemberName());
                } else {
                    mLabelSponsoredPerson.setText(context.getResources().getString(R.string.ChooseOtherSponsorPerson));
                    mTvSponsoredPerson.setText(eventTransaction.getSponsorOther());
                }
            }
            // set chuyến đi/ sự kiện
            mLayoutTripEvent.setVisibility(VISIBLE);
            mTvTripEvent.setText(eventItem.getEventName());

            // The OC amount is formatted unsigned-free, with its sign, using the event's currency
            // code. The symbol beside it comes from the event's currency code.
            mTvAmount.setText(CommonUtils.formatCurrencyWithSymbol(getContext(), eventTransaction.getOCAmount(), eventItem.getCurrencyCode()));
            // The symbol is looked up from the event's currency code rather than read from a
            // stored field.
            mTvCurrency.setText(CommonUtils.getCurrencySymbolByCode(context, eventItem.getCurrencyCode()));

            // set ngày HH:mm - dd/MM/yyyy
            mTvDate.setText(CommonUtils.formatDate("HH:mm - dd/MM/yyyy", eventTransaction.getTransactionDate()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomViewTransactionShare setContentShareTripEventTransaction");
        }
    }
}
