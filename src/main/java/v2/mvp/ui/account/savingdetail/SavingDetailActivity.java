/*
 * Drives an Android form for adding or editing a savings account held as an Account entity, with a
 * presenter doing the storage and calculations. Views are looked up and wired once in initData,
 * bindEntity copies the entity into them, and each picker screen reports back through
 * onActivityResult, whose handlers write straight into getEntity() and refresh dependent rows.
 * Saving runs validate, which rebuilds the entity from the views, then onSaved asks the presenter
 * for checks whose callbacks open confirmation dialogs that end in onSaveAccount. There an
 * optional icon upload runs first, and its success or failure callback continues into
 * addOrEditAccount.
 */
package v2.mvp.ui.account.savingdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.CustomGallery;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IconAccount;
import com.cyretro.finance.model.bank.Bank;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ISavingDetailPresenter;
import v2.mvp.ui.account.chooseicon.ChooseIconAccountActivity;
import unnamed.AccountIconMapper;
import unnamed.BaseButtonDialogFragment;
import unnamed.FragmentConstants;
import unnamed.BitmapCallback;
import unnamed.ConfirmDialog;
import unnamed.MaterialConfirmDialog;
import unnamed.ImageUtils;
import unnamed.MethodAnnotation;
import unnamed.MinMaxInputFilter;
import unnamed.SavingDetailPresenter;
import unnamed.ISavingDetailView;
import unnamed.SqliteAccountDao;
import unnamed.StatusBarCompat;
import unnamed.TransactionDao;

import v2.mvp.base.activity.BaseDetailActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.customview.time.DatePickerDialogFragment;
import v2.mvp.ui.account.bank.BankListActivity;
import v2.mvp.ui.account.savingselectoption.SelectSavingDueTypeActivity;
import v2.mvp.ui.account.savingselectoption.SelectSavingInterestPaymentActivity;
import v2.mvp.ui.account.savingselectoption.SelectSavingTermActivity;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import v2.mvp.ui.selectcurrency.SelectCurrencyActivity;
import v2.mvp.ui.transaction.CameraRollActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Màn hình thêm mới sổ tiết kiệm
 */

public class SavingDetailActivity extends BaseDetailActivity<Account, ISavingDetailPresenter>
        implements ISavingDetailView, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        CustomEditTextMoneyV2.AmountChangeListener, CustomViewInputEditTextDetail.ChooseIconListener {

    /**
     * Extra key under which the icon picker's result carries an IconAccount; onActivityResult
     * reads it back for request code 10008.
     */
    public static String chooseIconKey = "KEY_CHOOSE_ICON";
    public CustomEditTextMoneyV2 edtInitialBalance;
    public CustomEditTextMoneyV2 edtTotalAmount;
    public CustomViewInputEditTextDetail layoutNameInput;
    public CustomViewInputDetail txtCurencyValue;
    public CustomViewInputDetail bankNameInput;
    public CustomViewInputDetail txtStartDateValue;
    public CustomViewInputDetail txtEndDateValue;
    public CustomTextView txtTermValue;
    public LinearLayout layoutTerm;
    public CustomEdittext edtInterestRate;
    public CustomEdittext edtMinInterestRate;
    public CustomTextView txtInterestPaymentValue;
    public LinearLayout layoutInterestPayment;
    public CustomTextView txtExpectedRenewalValue;
    public LinearLayout layoutDueType;
    public CustomViewInputDetail layoutToAccount;
    public CustomViewInputDetail layoutFromAccount;
    public CustomViewInputEditTextDetail layoutNote;
    public SwitchCompat excludeSwitch;
    public LinearLayout layoutInterestRate;
    public LinearLayout layoutMinInterestRate;
    public LinearLayout layoutApproximate;
    public CustomTextView exchangeRateText;
    public LinearLayout layoutDayOfYear;
    public CustomEdittext edtDayOfYear;

    /**
     * Set only when a cropped image comes back from the cropper. While true, shouldUploadIcon
     * holds the save back until an upload or the offline prompt resolves it, and a successful
     * upload clears it again.
     */
    public boolean hasIconChange = false;
    public TransactionDao transactionHelper;
    public SqliteAccountDao accountHelper;
    public ConfirmDialog continueDialog;
    public LayoutInflater layoutInflater;
    public DatePickerDialogFragment datePickerDialog;
    // thông tin ngân hàng
    public Bank selectedBank, newBank;
    //account được chọn
    public Account selectedAccount;
    //danh sách giao dịch ảnh hưởng
    public ArrayList<FinanceTransaction> affectedTransactions;
    /**
     * Filled together with affectedTransactions by checkTransactionAffected, then read by
     * showAffectedTransactionsDialog and by the warning dialog's delete request; both stay null
     * until the presenter reports back.
     */
    public ArrayList<AccountHistory> affectedHistories;
    /**
     * Local file path of the most recent crop result; it is decoded into iconBitmap right after
     * being stored.
     */
    public String iconPath;
    /**
     * Marks that iconBitmap holds an image worth uploading. It is set by a crop result, or when
     * loadIcon finishes loading an uploaded photo, and shouldUploadIcon needs it together with a
     * non-null iconBitmap before it starts an upload.
     */
    public boolean hasNewBitmap = false;
    public Bitmap iconBitmap;
    /**
     * Shown again in onActivityResult when a crop result arrives without extras, provided it has
     * been set.
     */
    public AlertDialog cropDialog;
    public final int permissionRequestCode = 124;


    /**
     * The three numeric fields share this pattern: on gaining focus they post a select-all 100 ms
     * later, so the selection runs after the current focus event has been handled rather than
     * inside it.
     */
    private void edtInterestRateFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            edtInterestRate.postDelayed(() -> selectInterestRateText(), 100L);
        }
    }

    private void edtMinInterestRateFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            edtMinInterestRate.postDelayed(() -> selectMinInterestRateText(), 100L);
        }
    }

    private void edtDayOfYearFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            edtDayOfYear.postDelayed(() -> selectDayOfYearText(), 100L);
        }
    }

    /**
     * Selects the whole text so that typing replaces the old rate instead of appending to it; a
     * field showing 5.5 ends up fully highlighted.
     */
    private void selectInterestRateText() {
        edtInterestRate.setSelection(0, edtInterestRate.getText().toString().length());
        edtInterestRate.selectAll();
    }

    private void selectMinInterestRateText() {
        edtMinInterestRate.setSelection(0, edtMinInterestRate.getText().toString().length());
        edtMinInterestRate.selectAll();
    }

    private void selectDayOfYearText() {
        edtDayOfYear.setSelection(0, edtDayOfYear.getText().toString().length());
        edtDayOfYear.selectAll();
    }

    //mở màn hình chọn ảnh
    @MethodAnnotation(124)
    private void requireExtendSDCardTask() {
        // A failure to start the gallery screen is logged rather than thrown. onEventSelectorImage
        // is the handler for CameraRollActivity.ResultEvent events posted on the EventBus.
        try {
            startActivity(new Intent(this, CameraRollActivity.class));
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailAcitvity requireExtendSDCardTask");
        }
    }

    /**
     * The presenter receives this activity as its view, so its callbacks, such as
     * onValidateSavingAccountDone and checkTransactionAffected, are methods of this class.
     */
    @Override
    public ISavingDetailPresenter createPresenter() {
        return new SavingDetailPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return 2131493001;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.addEditAccountNumber;
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public boolean isReverseTransition() {
        return true;
    }

    /**
     * One-time setup. It registers for EventBus events, which onDestroy undoes, looks up every
     * view field, and attaches listeners: every click target goes through onClick, the switch
     * through onCheckedChanged, and amount edits through onAmountChanged.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        edtInitialBalance = findViewById(2131296749);
        edtTotalAmount = findViewById(2131296750);
        layoutNameInput = findViewById(2131296751);
        txtCurencyValue = findViewById(2131296766);
        bankNameInput = findViewById(2131296755);
        txtStartDateValue = findViewById(2131296769);
        txtEndDateValue = findViewById(2131296773);
        txtTermValue = findViewById(2131296793);
        layoutTerm = findViewById(2131297649);
        edtInterestRate = findViewById(2131296905);
        edtMinInterestRate = findViewById(2131296920);
        txtInterestPaymentValue = findViewById(2131296781);
        layoutInterestPayment = findViewById(2131297975);
        txtExpectedRenewalValue = findViewById(2131296788);
        layoutDueType = findViewById(2131297976);
        layoutToAccount = findViewById(2131296789);
        layoutFromAccount = findViewById(2131296787);
        layoutNote = findViewById(2131296770);
        excludeSwitch = findViewById(2131298586);
        layoutInterestRate = findViewById(2131297591);
        layoutMinInterestRate = findViewById(2131297607);
        layoutApproximate = findViewById(2131297677);
        exchangeRateText = findViewById(2131298725);
        layoutDayOfYear = findViewById(2131297919);
        edtDayOfYear = findViewById(2131296922);
        bankNameInput.setMaxLine(1);
        TextView tvTitle = (CustomTextView) findViewById(2131299066);
        MISANonFoucsingScrollView scrollInput = findViewById(2131298477);
        // Titles longer than 35 characters are cut and given a suffix; a 40-character title shows
        // its first 35 characters followed by three dots.
        if (getString(2131888863).length() > 35) {
            tvTitle.setText(getString(2131888863).substring(0, 35) + "...");
        } else {
            tvTitle.setText(getString(2131888863));
        }
        edtInterestRate.setOnFocusChangeListener((view, hasFocus) -> edtInterestRateFocus(view, hasFocus));
        edtMinInterestRate.setOnFocusChangeListener((view, hasFocus) -> edtMinInterestRateFocus(view, hasFocus));
        edtDayOfYear.setOnFocusChangeListener((view, hasFocus) -> edtDayOfYearFocus(view, hasFocus));
        txtCurencyValue.setOnClickListener(this);
        bankNameInput.setOnClickListener(this);
        txtStartDateValue.setOnClickListener(this);
        layoutTerm.setOnClickListener(this);
        layoutInterestPayment.setOnClickListener(this);
        layoutDueType.setOnClickListener(this);
        layoutToAccount.setOnClickListener(this);
        layoutFromAccount.setOnClickListener(this);
        layoutInterestRate.setOnClickListener(this);
        layoutMinInterestRate.setOnClickListener(this);
        layoutDayOfYear.setOnClickListener(this);
        excludeSwitch.setOnCheckedChangeListener(this);
        layoutNameInput.setChooseIconListener(this);
        //clear fromAccount
        layoutFromAccount.setClearValueListener(() -> {
            setSelectedFromAccount(null);
        });
        //clear toAccount
        layoutToAccount.setClearValueListener(() -> {
            setInterestPaymentAccount(null);
        });
        // bỏ chọn ngân hàng
        bankNameInput.setOnValueClick(new CustomViewInputDetail.ValueClickListener() {
            @Override
            public void onClearClick(View view) {
                // Removing the bank wipes all three bank fields on the entity and also
                // selectedBank, so the next doSelectBank passes no current bank to the list.
                getEntity().setBankID(null);
                getEntity().setBankLogo(null);
                getEntity().setBankName(null);

                selectedBank = null;

                // The placeholder icon comes from a theme attribute, with a fixed drawable as the
                // fallback when the theme does not define it.
                TypedArray ta = getTheme().obtainStyledAttributes(new int[]{2130969332});
                int bankIconID = ta.getResourceId(0, 2131232991);
                bankNameInput.loadIcon("", bankIconID);
            }

            @Override
            public void onIconClick(View view) {

            }
        });
        // Both money fields report to onAmountChanged, which tells them apart by view id to decide
        // which flag the presenter receives.
        edtTotalAmount.amountChangeListener = this;
        edtInitialBalance.amountChangeListener = this;
        edtInitialBalance.setScrollView(scrollInput);
        edtTotalAmount.setScrollView(scrollInput);
        layoutNote.setShowAlertWhenClear(true);
        // These DAOs are used by bindEntity and buildSavingAccount for account lookups and the
        // saving transfer transaction, so they must exist before bindEntity runs.
        accountHelper = new SqliteAccountDao(this);
        transactionHelper = new TransactionDao(this);
        // Prepares a picker set to today; onClick moves it to the entity's start date before each
        // showing.
        createDatePicker(null);
        // khởi tạo các icon mặc định
        initDefaultIcon();
        // get color style
        TypedArray ta = obtainStyledAttributes(new int[]{2130970108});
        // The amount colour is read from a theme attribute, with this fixed colour resource as the
        // fallback.
        int defautlColor = getResources().getColor(2131100828);
        int colorId = ta.getColor(0, defautlColor);
        edtInitialBalance.setTextAmountColorV2(colorId);
    }


    //set dữ liệu account được chọn
    public final void setSelectedFromAccount(Account account) {
        // Keeps three things aligned: the entity's savingFromAccount id, selectedAccount and the
        // from-account row. A non-null account also loads its icon and gives the total amount
        // field that account's currency symbol, while null blanks them. The approximate row is
        // recomputed in both cases, because its visibility depends on selectedAccount.
        try {
            if (account != null) {
                getEntity().setSavingFromAccount(account.getAccountID());
                selectedAccount = account;
                layoutFromAccount.setValue(account.getAccountName());
                loadIconFromAccount();
                edtTotalAmount.setSymbol(selectedAccount.getSymbol());
            } else {
                getEntity().setSavingFromAccount(null);
                selectedAccount = null;
                layoutFromAccount.setValue("");
                if (account != null && account.getAccountCategoryID() != -1) {
                    layoutFromAccount.icon.setImageResource(AccountIconMapper.getIconResId(account.getAccountCategoryID()));
                }
            }
            updateApproximateLayout();

        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity setSelectedFromAccountAndUpdateUI");
        }

    }

    /**
     * Copies a loaded or new entity into the form. All steps share one try block, so a failure is
     * logged and any field after that point keeps its previous content.
     */
    @Override
    public void bindEntity(Account account) {
        try {
            //set lại màu chữ cho ngày kết thúc
            txtEndDateValue.tvValue.setTextColor(getResources().getColor(2131100789));
            final LinearLayout scrInitialBalanceTitle = findViewById(2131298357);
            final LinearLayout scrInitialBalance = findViewById(2131298358);
            // In Add mode the end date row and the initial balance title are hidden; the rest of
            // this branch applies only to existing accounts.
            if (getEditMode() == CommonEnum.AddEditMode.Add) {
                txtEndDateValue.setVisibility(View.GONE);
                scrInitialBalanceTitle.setVisibility(View.GONE);
            } else {
                //Nếu sửa ngày tham gia đang khác ngày mở thì không cho hiện số tiền ban đầu
                if (getEditMode() == CommonEnum.AddEditMode.Edit
                        && CommonUtils.truncateToDay(getEntity().getStartDate()).compareTo(CommonUtils.truncateToDay(getEntity().getCreateDate())) != 0) {
                    // Both dates are truncated to the day before comparing, so only a different
                    // calendar day hides the conversion and from-account rows; two times on the
                    // same day count as equal.
                    layoutApproximate.setVisibility(View.GONE);
                    layoutFromAccount.setVisibility(View.GONE);
                } else {
                    layoutFromAccount.setVisibility(View.VISIBLE);
                }
                //load icon tài khoản mặc định
                //lấy drawable logo ngân hàng hoặc tài khoản
                TypedArray ta = obtainStyledAttributes(new int[]{2130969332});
                int resourceId = ta.getResourceId(0, 2131232991);
                bankNameInput.loadIcon(account.getBankLogo(), resourceId);
                loadIcon();
                // A finalized account becomes read-only through disableEditing. An open account
                // still allows most edits, but currency, interest payment method and due type are
                // locked here by removing their click listeners and greying their text.
                if (getEntity().isIsFinalize()) {
                    scrInitialBalance.setVisibility(View.GONE);
                    disableEditing();
                } else {
                    txtCurencyValue.setOnClickListener(null);
                    layoutInterestPayment.setOnClickListener(null);
                    layoutDueType.setOnClickListener(null);

                    txtCurencyValue.tvValue.setTextColor(getResources().getColor(2131100789));
                    txtCurencyValue.ivNavigation.setVisibility(View.GONE);
                    txtCurencyValue.showNavIcon = false;
                    txtCurencyValue.showTouchLayout();


                    txtInterestPaymentValue.setTextColor(getResources().getColor(2131100789));
                    txtInterestPaymentValue.setEnabled(false);

                    txtExpectedRenewalValue.setTextColor(getResources().getColor(2131100789));
                    txtExpectedRenewalValue.setEnabled(false);
                }


            }

            //toggle loại trừ báo cáo
            updateExcludeReportToggle(account.isExcludeReport());

            //ngày bắt đầu
            Date startDate = account.getStartDate();
            // A missing start or end date falls back to the current time for display only; the
            // entity keeps its null.
            if (startDate == null)
                startDate = Calendar.getInstance().getTime();

            String date = CommonUtils.formatDateDisplay(this, startDate);
            if (!CommonUtils.isNullOrEmpty(date)) {
                txtStartDateValue.setValue(date);
            }

            //ngày kết thúc
            Date endDate = account.getEndDate();
            if (endDate == null)
                endDate = Calendar.getInstance().getTime();
            String endDateStr = CommonUtils.formatDateDisplay(this, endDate);
            if (!CommonUtils.isNullOrEmpty(endDateStr)) {
                txtEndDateValue.setValue(endDateStr);
            }

            // set danh sách ghi chú
            if (!CommonUtils.isNullOrEmpty(account.getAccountName())) {
                layoutNameInput.setValue(account.getAccountName());
            }

            // set mô tả
            if (!CommonUtils.isNullOrEmpty(account.getAccountDescription())) {
                layoutNote.setValue(account.getAccountDescription());
            }

            // set tiền tệ
            if (getEntity().getCurrencyCode() != null) {
                edtInitialBalance.setCurrencyCode(getEntity().getCurrencyCode());
                edtInitialBalance.setSymbol(getEntity().getSymbol());
                txtCurencyValue.setValue(getEntity().getCurrencyCode());
            }

            // set ngân hàng
            if (!CommonUtils.isNullOrEmpty(account.getBankName())) {
                // A Bank object is rebuilt from the entity's bank fields so that doSelectBank can
                // hand the current choice to the bank list.
                bankNameInput.setValue(account.getBankName());
                selectedBank = new Bank();
                selectedBank.setName(account.getBankName());
                selectedBank.setLogo(account.getBankLogo());
                selectedBank.setId(account.getBankID());
            }

            // set số dư của sổ
            edtInitialBalance.setValue(account.getAccountCurrentBalance());
            //set thông tin tài khoản ảnh hường
            if (!CommonUtils.isNullOrEmpty(getEntity().getInterestPaymentAccount())) {
                // The stored interest account id is resolved to a full account. If no account is
                // found, the row is hidden, which also exempts it from the interest account check
                // in validateAccount.
                Account interestPaymentAccount = accountHelper.getAccountWithBalance(getEntity().getInterestPaymentAccount());
                if (interestPaymentAccount != null) {
                    setInterestPaymentAccount(interestPaymentAccount);
                } else {
                    layoutToAccount.setVisibility(View.GONE);
                }
            }
            // A term of None with zero months is normalized to three months before the label is
            // built, so an entity without a term opens with a three-month term.
            if (getEntity().getTermType() == CommonEnum.TermDuration.None.getValue() && getEntity().getTermMonth() == 0) {
                getEntity().setTermType(CommonEnum.TermDuration.ThreeMonth.getValue());
            }
            txtTermValue.setText(CommonUtils.getTermTypeName(getEntity().getTermType(), getEntity().getTermMonth(), this));
            // A rate of zero shows as an empty field; fillInterestRate and fillDayOfYear also
            // attach the input range filter.
            fillInterestRate(edtInterestRate, getEntity().getInterestRate());
            fillInterestRate(edtMinInterestRate, getEntity().getMinInterestRate());
            fillDayOfYear(edtDayOfYear, getEntity().getNumberDayOfYear());
            // Order matters here. setInterestPaymentType can clear a RenewPrincipalInterest due
            // type, setDueType then applies the account's own due type, and setSavingTerm may
            // reset the payment type for weekly terms and recompute the end date. The first two
            // also refresh the interest account row.
            setInterestPaymentType(account.getInterestPaymentType());
            setDueType(account.getDueType());
            setSavingTerm(account.getTermType(), account.getTermMonth());
            // giao dịch chuyển khoản được tạo ban đầu của sổ tiết kiệm
            FinanceTransaction savingTransTransaction = transactionHelper.getSavingTransferTransaction(getEntity().getAccountID(), getEntity().getSavingFromAccount());
            if (savingTransTransaction != null) {
                //tài khoản được chuyển
                if (!CommonUtils.isNullOrEmpty(getEntity().getSavingFromAccount())) {
                    Account fromAccount = accountHelper.getAccountWithBalance(getEntity().getSavingFromAccount());
                    setSelectedFromAccount(fromAccount);
                }
                //số tiền của sổ
                edtTotalAmount.setValue(Math.abs(savingTransTransaction.getAmount()));
            } else {
                // With no funding transfer the from-account is cleared, and that also hides the
                // approximate row.
                setSelectedFromAccount(null);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity fillDataToForm");
        }
    }

    //set dữ liệu thời hạn
    public final void setSavingTerm(int termType, int termMonth) {
        // A term of type Other whose month count matches a preset is stored as that preset: Other
        // with 6 months becomes SixMonth, while Other with 5 months stays Other. The label is
        // built from the raw arguments before this normalization.
        try {
            txtTermValue.setText(CommonUtils.getTermTypeName(termType, termMonth, this));
            if (termType == CommonEnum.TermDuration.Other.getValue()) {
                if (termMonth == 1) {
                    getEntity().setTermType(CommonEnum.TermDuration.OneMonth.getValue());
                } else if (termMonth == 3) {
                    getEntity().setTermType(CommonEnum.TermDuration.ThreeMonth.getValue());
                } else if (termMonth == 6) {
                    getEntity().setTermType(CommonEnum.TermDuration.SixMonth.getValue());
                } else if (termMonth == 12) {
                    getEntity().setTermType(CommonEnum.TermDuration.TwelveMonth.getValue());
                } else {
                    getEntity().setTermType(termType);
                }
            } else {
                getEntity().setTermType(termType);
            }

            // A zero month count is replaced by 3, matching the three-month defaults used in
            // bindEntity and onActivityResult.
            if (termMonth != 0) {
                getEntity().setTermMonth(termMonth);
            } else {
                getEntity().setTermMonth(3);
            }

            // Weekly terms only accept interest paid at the start or end of the period. With
            // OneWeek and Monthly payment, the payment type is reset to -1 and its label cleared,
            // so validateAccount then asks for a new choice. When a label is shown but the type is
            // already -1, the reset also runs to blank the label.
            String interestPaymentStr = txtInterestPaymentValue.getText().toString();
            //Nếu trả lãi định kỳ, nhưng kỳ hạn lại là hàng tuần thì không cho trả lãi định kỳ
            if (!CommonUtils.isNullOrEmpty(interestPaymentStr)) {
                if (getEntity().getInterestPaymentType() != -1) {
                    if (termType == CommonEnum.TermDuration.OneWeek.getValue()
                            || termType == CommonEnum.TermDuration.TwoWeek.getValue()
                            || termType == CommonEnum.TermDuration.ThreeWeek.getValue()) {
                        if (getEntity().getInterestPaymentType() != CommonEnum.InterestPaymentPeriod.StartPeriod.getValue()
                                && getEntity().getInterestPaymentType() != CommonEnum.InterestPaymentPeriod.EndPeriod.getValue()) {
                            setInterestPaymentType(-1);
                        }
                    }
                } else {
                    setInterestPaymentType(-1);
                }
            }
            //tính ngày kết thúc nếu sửa tài khoản
            updateEndDate();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDetailActivity setSelectedSavingTerm");
        }
    }

    //set dữ liệu tài khoản được chọn
    public final void setInterestPaymentAccount(Account account) {
        // Null clears the interest account id to an empty string rather than null and shows a
        // default icon; validateAccount treats empty and null alike as missing.
        try {
            if (account != null) {
                getEntity().setInterestPaymentAccount(account.getAccountID());
                layoutToAccount.setValue(account.getAccountName());
                layoutToAccount.icon.setImageResource(AccountIconMapper.getIconResId(account.getAccountCategoryID()));
            } else {
                getEntity().setInterestPaymentAccount("");
                layoutToAccount.setValue("");
                layoutToAccount.icon.setImageDrawable(getResources().getDrawable(2131233006));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity setSelectedToAccountAndUpdateUI");
        }

    }

    /**
     * Shows the default saving icon without a border and turns off the edit icon; for existing
     * accounts loadIcon later replaces it.
     */
    public final void initDefaultIcon() {
        try {
            layoutNameInput.setIconBolder(false);
            layoutNameInput.setImageResource(2131232594);
            layoutNameInput.resizeIcons();
            layoutNameInput.showEditIcon(false);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailAcitvity initDefaultIconAccount");
        }
    }

    /**
     * The work moves to the UI thread before it touches the entity. The returned file name becomes
     * the icon name, the entity is marked as using an uploaded photo, and hasIconChange is cleared
     * before addOrEditAccount persists the account, so a later save does not upload again.
     */
    @Override
    public void onIconUploadSuccess(final String fileName) {
        try {
            runOnUiThread(() -> {
                getEntity().setIconName(fileName);
                getEntity().setUploadPhoto(true);
                hasIconChange = false;
                addOrEditAccount();
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity uploadIconAccountSuccess");
        }
    }

    /**
     * The approximate row appears only when a source account is chosen, the from-account row is
     * visible and the two currencies differ; a saving funded from an account in another currency
     * shows it, and the same currency hides it. When the row is shown, the presenter recomputes
     * with the flag true, as onAmountChanged does for the initial balance field.
     */
    public final void updateApproximateLayout() {
        try {
            //update lại layout xấp xỉ
            if (selectedAccount == null) {
                layoutApproximate.setVisibility(View.GONE);
            } else {
                if (layoutFromAccount.getVisibility() == View.VISIBLE && !getEntity().getCurrencyCode().equals(selectedAccount.getCurrencyCode())) {
                    layoutApproximate.setVisibility(View.VISIBLE);
                } else {
                    layoutApproximate.setVisibility(View.GONE);
                }
            }
            //lấy tỉ giá cho 2 tiền tệ của tài khoản
            if (layoutApproximate.getVisibility() == View.VISIBLE) {
                presenter.calculateApproximate(true, getEntity(), selectedAccount.getCurrencyCode(), edtInitialBalance.getAmontValue(), edtTotalAmount.getAmontValue());
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity setupUIApproximate");
        }
    }

    //enable tk chuyển nếu có
    public final void updateToAccountVisibility() {
        // The interest account row is hidden only when interest is paid at the end of the period
        // together with a due type other than RenewPrincipal. EndPeriod with Finalize hides it,
        // while Monthly with any due type shows it. validateAccount requires an interest account
        // only while the row is visible.
        try {
            //nếu trả lãi cuối kỳ và không tự tất toán, không có tk chuyển lãi
            if (getEntity().getInterestPaymentType() == CommonEnum.InterestPaymentPeriod.EndPeriod.getValue()
                    && getEntity().getDueType() != CommonEnum.LoanRenewalType.RenewPrincipal.getValue()) {
                layoutToAccount.setVisibility(View.GONE);
            } else {
                layoutToAccount.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity setupUISavingToAccount");
        }
    }

    //hộp thoại xác nhận xóa
    public final void showDeleteConfirmDialog(String message) {
        // The positive button runs onDeleteConfirmed before dismissing, which starts the
        // presenter's delete; the negative button only dismisses.
        try {
            ConfirmDialog dialogFactory = ConfirmDialog.newInstance(message, new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onNegative(BaseButtonDialogFragment dialog) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "SavingDetailActivity  onNegativeButtonListener");
                    }
                }

                @Override
                public void onPositive(BaseButtonDialogFragment dialog) {
                    try {
                        SavingDetailActivity.this.onDeleteConfirmed();
                        dialog.dismiss();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "SavingDetailActivity  onPositveButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment dialog) {

                }
            });
            dialogFactory.setGravity(Gravity.CENTER);
            dialogFactory.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailAcitvity  showConfirmDelete");
        }
    }


    /**
     * The keyboard is hidden first so that it does not cover the delete confirmation.
     */
    @Override
    public void showConfirmDialog() {
        CommonUtils.hideKeyboard(this);
        showDeleteDialog();
    }


    /**
     * Add mode gets a fixed title. Edit mode shows the account name when the account is finalized
     * and a fixed edit title otherwise. The right button is routed to onClick.
     */
    @Override
    public void setupToolbar(CustomToolbarV2 customToolbar) {
        super.setupToolbar(customToolbar);
        if (getEditMode() == CommonEnum.AddEditMode.Add) {
            toolbar.setTitle(getString(2131886966));
        } else if (getEditMode() == CommonEnum.AddEditMode.Edit) {
            if (getEntity().isIsFinalize()) {
                toolbar.setTitle(getEntity().getAccountName());
            } else {
                toolbar.setTitle(getString(2131887433));
            }
        }
        toolbar.setOnclickRightButton(this);
        toolbar.centerTitle();

    }

    //xác nhận lưu tài khoản
    public final void showConfirmSaveDialog(String message) {
        // Shown for presenter result code 3. Only the positive button continues to onSaveAccount;
        // the negative button leaves the form open and unchanged.
        try {
            MaterialConfirmDialog.newInstance(message, getString(2131886858), getString(2131886520), new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    onSaveAccount();
                }

                @Override
                public void onNegativeClick() {

                }
            }).show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity showDialogConfirmSaveAccount");
        }
    }

    //hiển thị hộp thoại cảnh báo
    public final void showWarningDialog(String message) {
        // Confirming deletes the transactions and histories collected by checkTransactionAffected;
        // the loading indicator stays up until deleteAffectedDone hides it.
        try {
            MaterialConfirmDialog.newInstance(message, getString(2131886858), getString(2131886520), new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    try {
                        showLoading();
                        presenter.deleteTransactionAffected(affectedTransactions, affectedHistories, getEntity());
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "SavingDetailActivity onNegativeButtonListener");
                    }
                }

                @Override
                public void onNegativeClick() {

                }
            }).show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity showDialogDeleteInterest");
        }
    }


    /**
     * While the approximate row is visible, the view id shows which field changed. The initial
     * balance passes true and the total amount passes false, so the presenter learns which side
     * the user edited. The text size is adjusted for either field in every case.
     */
    @Override
    public void onAmountChanged(double amount, CustomEditTextMoneyV2 customView) {
        try {
            //Nếu số tiền và đơn vị tiền tệ khác nhau thì lấy tỉ giá để hiển thị ra
            if (layoutApproximate.getVisibility() == View.VISIBLE) {
                if (customView.getId() == 2131296749) {
                    presenter.calculateApproximate(true, getEntity(), selectedAccount.getCurrencyCode(), edtInitialBalance.getAmontValue(), edtTotalAmount.getAmontValue());
                } else if (customView.getId() == 2131296750) {
                    presenter.calculateApproximate(false, getEntity(), selectedAccount.getCurrencyCode(), edtInitialBalance.getAmontValue(), edtTotalAmount.getAmontValue());
                }
            }
            CommonUtils.setTextSizeAmount(this, customView);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity changeData_Complated");
        }
    }


    /**
     * The presenter's completion is moved onto the UI thread before the loading dialog is hidden
     * and the toast shown.
     */
    @Override
    public void deleteAffectedDone(final Account entity) {
        try {
            runOnUiThread(() -> {
                onAffectedDeleteDone();
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity deleteAffectedDone");
        }
    }

    //xác nhận sửa khi thay đổi thông tin lãi
    public final void showEditChangeInterestDialog(String message) {
        // Shown for presenter result code 2; confirming continues to onSaveAccount.
        try {
            MaterialConfirmDialog.newInstance(message, getString(2131886858), getString(2131886520), new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    onSaveAccount();
                }

                @Override
                public void onNegativeClick() {

                }
            }).show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity showDialogEditChangeInterest");
        }
    }

    //xác nhận sửa tài khoản
    public final void showEditChangeConfirmDialog(String message) {
        // Shown for presenter result code 4; confirming continues to onSaveAccount, and declining
        // does nothing.
        try {
            MaterialConfirmDialog.newInstance(message, getString(2131886858), getString(2131886520), new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    onSaveAccount();
                }

                @Override
                public void onNegativeClick() {

                }
            }).show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity showDialogEditChangeInterest");
        }
    }

    //hỏi có tiếp tục lưu khi không có kết nối
    public final void showContinuePopup() {
        // Shown by shouldUploadIcon when the device is offline and the icon has changed.
        // Continuing calls addOrEditAccount directly and saves without uploading; hasIconChange
        // stays set.
        try {
            continueDialog = ConfirmDialog.newInstanceWithButtons(getString(2131887263), new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onPositive(BaseButtonDialogFragment dialog) {
                    addOrEditAccount();
                    continueDialog.dismiss();
                }

                @Override
                public void onNegative(BaseButtonDialogFragment dialog) {
                    continueDialog.dismiss();
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment dialog) {

                }
            }, 2131886858, 2131886520);
            continueDialog.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity showPopupContinue");
        }
    }

    /**
     * Order matters. Amounts are checked first, and only when they pass is the entity rebuilt from
     * the views by buildSavingAccount, because validateAccount reads the rebuilt entity, for
     * example its name and term.
     */
    @Override
    public boolean validate() {
        CommonUtils.hideKeyboard(this);
        //kiểm tra tiền tài khoản có hợp lệ hay không
        if (!validateAmount()) return false;
        // xây dựng tài khoản để thêm hoặc cập nhật
        buildSavingAccount();
        // kiểm tra tài khoản có hợp lệ hay không
        return validateAccount();
    }

    /**
     * New accounts may be stopped by an upgrade popup: when CommonUtils.showUpgradePopupIfNeeded
     * reports that it showed one, nothing is saved. Edits always continue to the base save.
     */
    @Override
    public void save() {
        if (getEditMode() == CommonEnum.AddEditMode.Add && CommonUtils.showUpgradePopupIfNeeded(this, CommonEnum.PopupUpdateTarget.SavingAccount)) {
            return;
        }
        super.save();
    }

    //cập nhật ngày kết thúc
    public final void updateEndDate() {
        // Only Edit mode recomputes here. In Add mode the end date row is hidden and
        // buildSavingAccount sets the entity's end date at save time. The entity is updated only
        // when the formatted date is non-empty.
        try {
            if (getEditMode() == CommonEnum.AddEditMode.Edit) {
                Date endDate = presenter.getTermEndDate(getEntity());
                String endDateStr = CommonUtils.formatDateDisplay(this, endDate);
                if (!CommonUtils.isNullOrEmpty(endDateStr)) {
                    txtEndDateValue.setValue(endDateStr);
                    getEntity().setEndDate(endDate);
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity updateEndDateSavingAcount");
        }
    }

    /**
     * The entity is written from the switch's state after the switch is set. When the switch
     * already had that value, setChecked does not fire onCheckedChanged, so this write is what
     * keeps the entity in step.
     */
    public final void updateExcludeReportToggle(boolean excludeReport) {
        try {
            excludeSwitch.setChecked(excludeReport);
            getEntity().setExcludeReport(excludeSwitch.isChecked());
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailAcitvity updateToggleExcludeReport");
        }
    }

    /**
     * A failed upload does not stop the save: refreshAfterIconUploadFail still adds or edits the
     * account, which keeps whatever icon name the entity already had.
     */
    @Override
    public void onIconUploadFail() {
        try {
            runOnUiThread(() -> refreshAfterIconUploadFail());

        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity uploadIconAccountFail");
        }
    }

    //kiểm tra tài khoản có hợp lệ hay không
    public final boolean validateAccount() {
        // Checks run in a fixed order and stop at the first failure, which shows a warning and,
        // for most of them, colours the field: name, term type above zero, due type chosen,
        // interest payment chosen, interest account while its row is visible, and a name not
        // already used with the same bank.
        try {
            if (CommonUtils.isNullOrEmpty(getEntity().getAccountName())) {
                CommonUtils.showWarningDialog(this, getResources().getString(2131886092));
                layoutNameInput.edtValue.setHintTextColor(getResources().getColor(2131100839));
                return false;
            }
            if (getEntity().getTermType() <= 0) {
                CommonUtils.showWarningDialog(this, getResources().getString(2131886643));
                txtTermValue.setTextColor(getResources().getColor(2131100839));
                return false;
            }
            if (getEntity().getDueType() == -1) {
                CommonUtils.showWarningDialog(this, getResources().getString(2131886623));
                txtExpectedRenewalValue.setTextColor(getResources().getColor(2131100839));
                return false;
            }

            if (getEntity().getInterestPaymentType() == -1) {
                CommonUtils.showWarningDialog(this, getResources().getString(2131886640));
                txtInterestPaymentValue.setTextColor(getResources().getColor(2131100839));
                return false;
            }
            if (layoutToAccount.getVisibility() == View.VISIBLE) {
                if (CommonUtils.isNullOrEmpty(getEntity().getInterestPaymentAccount())) {
                    CommonUtils.showWarningDialog(this, getResources().getString(2131886644));
                    layoutToAccount.setHintTextColor(2131100839);
                    return false;
                }
            }
            if (!CommonUtils.isNullOrEmpty(layoutNameInput.getValue())) {
                if (!presenter.validateConflictSavingName(layoutNameInput.getValue(), bankNameInput.getValue(), getEntity().getAccountID())) {
                    // The message names the bank; an empty or blank bank name is replaced with a
                    // fixed resource string.
                    String bankName = CommonUtils.isNullOrEmpty(bankNameInput.getValue().trim()) ? getResources().getString(2131886689) : bankNameInput.getValue().trim();
                    String message = String.format(getResources().getString(2131887519), bankName);
                    CommonUtils.showWarningDialog(this, message);
                    return false;
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity validateAccount");
        }
        return true;
    }

    //kiểm tra tính hợp lệ của giá trị tiền được nhập
    public final boolean validateAmount() {
        // Negative and zero initial balances are rejected with separate messages, so only amounts
        // above zero pass. The days-per-year field must then parse to a positive integer. When the
        // approximate row is visible, the total amount must also be above zero, and that check's
        // result becomes the return value.
        Boolean isValid = false;
        try {
            isValid = edtInitialBalance.validateAmount();
            if (!isValid) return false;
            //kiểm tra giá trị tiền nhập phải lớn hơn 0
            if (edtInitialBalance.getAmontValue() < 0) {
                CommonUtils.showWarningDialog(this, getResources().getString(2131886110));
                return false;
            } else if (edtInitialBalance.getAmontValue() == 0) {
                CommonUtils.showWarningDialog(this, getResources().getString(2131888649));
                return false;
            }
            int dayOfYearNumber = Integer.parseInt(edtDayOfYear.getText().toString());
            if (dayOfYearNumber <= 0) {
                CommonUtils.showWarningDialog(this, "Số ngày trong năm phải lớn hơn 0");
                return false;
            }
            //kiểm tra giá trị tiền nhập phải lớn hơn 0 của số tiền từ tài khoản chuyển trả lãi
            if (layoutApproximate.getVisibility() == View.VISIBLE) {
                isValid = edtTotalAmount.validateAmount(CommonEnum.AmountValidationType.GREAT_THAN_ZERO);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity validateAmount");
        }
        return isValid;

    }

    /**
     * After the base handling, this shows loading and asks the presenter to delete;
     * onDeleteAccountDone reports the outcome.
     */
    @Override
    public void onDeleteConfirmed() {
        super.onDeleteConfirmed();
        try {
            showLoading();
            presenter.deleteSavingAccount(getEntity());

        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity executeDelete");
        }
    }

    /**
     * Starts the presenter checks after the base save step. Add mode goes straight to
     * checkValidateSavingAccount. Edit mode first asks whether the saving's data changed: if it
     * did, transactions affected by the start date are looked up and checkTransactionAffected
     * takes over, otherwise validation runs directly. Validation results arrive in
     * onValidateSavingAccountDone.
     */
    @Override
    public void onSaved() {
        super.onSaved();
        try {
            //kiểm tra tài khoản có phát sinh giao dịch mới được sửa ngày mở sổ hay không
            if (getEditMode() == CommonEnum.AddEditMode.Add) {

                presenter.checkValidateSavingAccount(getEntity(), getEditMode());

            } else if (getEditMode() == CommonEnum.AddEditMode.Edit) {
                if (presenter.checkChangeDataSavingAccount(getEntity())) {
                    presenter.checkSavingTransactionAffected(getEntity(), getEntity().getStartDate());
                } else {
                    presenter.checkValidateSavingAccount(getEntity(), getEditMode());
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity executeSave");
        }
    }

    //load thông tin ngân hàng
    public final void applyBankData() {
        // Copies name, id and logo from selectedBank into the entity; a null selectedBank throws,
        // and the exception is caught and logged.
        try {
            getEntity().setBankName(selectedBank.getName());
            getEntity().setBankID(selectedBank.getId());
            getEntity().setBankLogo(selectedBank.getLogo());
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailAcitvity addBankData");
        }
    }

    //load icon của tài khoản
    public final void loadIcon() {
        // There are two cases. With no bank logo, or with an uploaded photo, the image loads
        // through CommonUtils.loadBankImage with the default saving icon as fallback, and a
        // finished load of an uploaded photo sets hasNewBitmap. With a bank logo and no uploaded
        // photo, the bordered default icon is shown instead.
        try {
            // nếu tài khoản có logo ngân hàng và ko có ảnh tải lên, hiển thị logo mặc định
            if (!CommonUtils.isNotEmpty(this.getEntity().getBankLogo()) || this.getEntity().isUploadPhoto()) {
                CommonUtils.loadBankImage(getEntity(), layoutNameInput.ivIconBolder, this, 2131232594, new BitmapCallback() {
                    @Override
                    public void onResult(Bitmap... obj) {
                        if (getEntity().isUploadPhoto()) {
                            hasNewBitmap = true;
                        }
                        layoutNameInput.setIconBolder(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            } else {
                layoutNameInput.setIconBolder(true);
                layoutNameInput.ivIconBolder.setImageResource(2131232594);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailAcitvity loadIconAccount");
        }

    }

    //thêm sửa tài khoản
    public final void addOrEditAccount() {
        // Runs the presenter's add or edit with the amount moved from the source account; edit
        // also passes the initial balance. The boolean result goes to onAddAccountDone or
        // onEditAccountDone, which hide the loading dialog.
        try {
            if (getEditMode() == CommonEnum.AddEditMode.Add) {
                //thêm tài khoản mới
                onAddAccountDone(presenter.doAddAccount(getEntity(), selectedAccount, edtTotalAmount.getAmontValue()));

            } else if (getEditMode() == CommonEnum.AddEditMode.Edit) {
                //Sửa tài khoản cũ
                onEditAccountDone(presenter.doEditAccount(getEntity(), selectedAccount, edtTotalAmount.getAmontValue(), edtInitialBalance.getAmontValue()));
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity addEditAccount");
        }
    }

    //load icon từ tài khoản khác
    public final void loadIconFromAccount() {
        // Reads selectedAccount, so that must be set first, as setSelectedFromAccount does; the
        // fallback icon is mapped from the account category.
        try {
            Account account = selectedAccount;
            CommonUtils.loadBankImage(account, layoutFromAccount.ivIconBolder, this, AccountIconMapper.getIconResId(account.getAccountCategoryID()), new BitmapCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onResult(Bitmap... obj) {
                    layoutFromAccount.setIconBolder(true);
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity loadIconFromAccount");

        }
    }

    //Xây dựng tài khoản để lưu lên cơ sở dữ liệu
    public final void buildSavingAccount() {
        // Turns the current view values into the entity before validation. Empty name, note and
        // bank fields become empty strings rather than null, and auto renew is always switched off
        // here.
        try {
            // rand account id
            if (CommonUtils.isNullOrEmpty(getEntity().getAccountID())) {
                UUID universalId = UUID.randomUUID();
                getEntity().setAccountID(String.valueOf(universalId));
            }

            // ghi chú
            if (!CommonUtils.isNullOrEmpty(layoutNameInput.getValue())) {
                getEntity().setAccountName(layoutNameInput.getValue());
            } else {
                getEntity().setAccountName("");
            }

            // mô tả
            if (!CommonUtils.isNullOrEmpty(layoutNote.getValue())) {
                getEntity().setAccountDescription(layoutNote.getValue());
            } else {
                getEntity().setAccountDescription("");
            }
            getEntity().setIsAutoRenew(false);

            //set lãi suất
            double interestRate = CommonUtils.parseLocalizedAmount(edtInterestRate);
            getEntity().setInterestRate(interestRate);
            //set lãi suất tối thiểu
            double minInterestRate = CommonUtils.parseLocalizedAmount(edtMinInterestRate);
            getEntity().setMinInterestRate(minInterestRate);
            //set số ngày trong năm
            double dayOfYear = CommonUtils.parseLocalizedAmount(edtDayOfYear);
            // Days per year are parsed as a decimal and then cast, so 365.9 is stored as 365.
            getEntity().setNumberDayOfYear((int) dayOfYear);
            // ngân hàng
            if (!CommonUtils.isNullOrEmpty(bankNameInput.getValue())) {
                getEntity().setBankName(bankNameInput.getValue());
            } else {
                getEntity().setBankName("");
            }
            // ngày đáo hạn
            Date endDate = presenter.getTermEndDate(getEntity());
            // The presenter computes the end date from the entity, so the start date and term must
            // already be set on it, as setSavingTerm and onStartDatePicked do.
            getEntity().setEndDate(endDate);
            // số tiền của sổ
            getEntity().setAccountInitialBalance(edtInitialBalance.getAmontValue());
            //số thứ tự của sổ, nếu là thêm sổ thì căn vào số thứ tự sửa, còn không thì lưu lại số thứ tự sửa ban đầu
            if (getEditMode() == CommonEnum.AddEditMode.Add) {
                // New accounts take one less than the smallest stored sort order, so a minimum of
                // 0 gives -1, below every existing value. Their creation date is set to the start
                // date.
                int accountSortingOrder = accountHelper.getMinSortOrder();
                getEntity().setAccountSortingOrder(accountSortingOrder - 1);
                getEntity().setCreateDate(getEntity().getStartDate());
            } else if (getEditMode() == CommonEnum.AddEditMode.Edit) {
                // The stored copy decides the creation date. When the account was opened on its
                // start day, the creation date follows the new start date. Otherwise it can only
                // move earlier: created on day 10 with start on day 15, a new start on day 5 moves
                // creation to day 5, while a new start on day 12 leaves it at day 10.
                Account editAccount = accountHelper.getAccountWithBalance(getEntity().getAccountID());
                if (CommonUtils.truncateToDay(editAccount.getStartDate()).compareTo(CommonUtils.truncateToDay(editAccount.getCreateDate())) == 0) {
                    getEntity().setCreateDate(getEntity().getStartDate());
                } else if (getEntity().getStartDate().compareTo(editAccount.getCreateDate()) < 0) {
                    getEntity().setCreateDate(getEntity().getStartDate());
                }
                //nếu chuyển tiền từ tk khác
                if (CommonUtils.isNullOrEmpty(getEntity().getSavingFromAccount())) {
                    getEntity().setSavingFromAccount("");
                    //nếu tiền là nhập trực tiếp
                    if (getEntity().getCreateDate().compareTo(getEntity().getStartDate()) != 0) {
                        getEntity().setAccountInitialBalance(editAccount.getAccountInitialBalance());
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity buildSavingAccount");
        }
    }

    /**
     * On success this shows a toast, lets the presenter finish its post-save work, then leaves the
     * screen 200 ms later through onBack. On failure it only shows an error and keeps the form.
     */
    public void onAddAccountDone(boolean success) {
        try {
            hideDialogLoading();
            if (success) {
                // thông báo thành công
                CommonUtils.showToastSuccess(this, getString(2131887279));
                presenter.afterSaveAccountComplete();
                new Handler().postDelayed(SavingDetailActivity.this::onBack, 200);
            } else {
                CommonUtils.showToastError(this, getResources().getString(2131886294));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity onAddAccountDone");
        }
    }

    //kiểm tra có nên update icon tài khoản hay không
    public final boolean shouldUploadIcon() {
        // Returns true when the caller may save now, which is always the case with no icon change.
        // With a change and a connection, an available new bitmap is uploaded and false is
        // returned, since onIconUploadSuccess or onIconUploadFail will save later; without a
        // usable bitmap it returns true. Offline, it shows the continue popup and returns false.
        if (hasIconChange) {
            //nếu đang có kết nối internet
            if (CommonUtils.isNetworkConnected()) {
                if (this.iconBitmap != null && hasNewBitmap) {
                    presenter.uploadIconAccount(this.iconBitmap, this.getEntity());
                } else {
                    return true;
                }
            } else {
                //nếu không có kết nối, hiển thị thông báo tiếp tục
                showContinuePopup();
            }
            return false;
        }
        return true;
    }

    /**
     * Opens the icon picker; the chosen icon comes back under request code 10008.
     */
    @Override
    public void onChooseIcon() {
        startActivityForResult(new Intent(this, ChooseIconAccountActivity.class), 10008);
    }

    /**
     * Presenter callback after calculateApproximate: writes the converted amount into the total
     * field and shows the rate text.
     */
    @Override
    public void onExchangeRateUpdated(double amount, String rate) {
        try {
            this.edtTotalAmount.setValue(amount);
            this.exchangeRateText.setText(rate);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity updateExchangeRate");
        }

    }

    public final void showDeleteDialog() {
        try {
            showDeleteConfirmDialog(getString(2131886238));
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailAcitvity  createDialogConfirmDelete");
        }
    }

    //tạo date picker
    public final DatePickerDialogFragment createDatePicker(Date initialDate) {
        // Stores the picker in datePickerDialog and returns it. A null initial date means now, and
        // each picked date goes to onStartDatePicked. If creation throws, the previous picker,
        // which may be null, is returned.
        try {
            //nếu thời gian truyền vào null, mặc định lấy thời gian hiện tại
            Calendar c = Calendar.getInstance();
            if (initialDate == null)
                initialDate = c.getTime();
            datePickerDialog = DatePickerDialogFragment.newInstance(this, initialDate, (date, locale) -> onStartDatePicked(date, locale));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDetailActivity createSubmitedDatePickerDialog");
        }
        return datePickerDialog;
    }

    //disable form editing
    public final void disableEditing() {
        // Makes the form read-only row by row: text inputs are locked, click listeners are
        // replaced with null, and navigation and clear icons are hidden. It then hides the initial
        // balance section and the toolbar's centre layout. With the listeners gone, onClick no
        // longer fires for these rows.
        try {
            edtInitialBalance.lockEditText();
            edtTotalAmount.lockEditText();
            layoutNameInput.lockEditing();
            layoutNameInput.ivClear.setVisibility(View.GONE);
            layoutNameInput.showClear = false;

            txtCurencyValue.setOnClickListener(null);
            txtCurencyValue.showTouchLayout();
            txtCurencyValue.showNavIcon = false;
            txtCurencyValue.ivNavigation.setVisibility(View.GONE);

            bankNameInput.setOnClickListener(null);
            bankNameInput.showTouchLayout();
            bankNameInput.ivNavigation.setVisibility(View.GONE);
            bankNameInput.showNavIcon = false;

            txtStartDateValue.setOnClickListener(null);
            txtStartDateValue.showTouchLayout();

            txtEndDateValue.setOnClickListener(null);
            txtEndDateValue.showTouchLayout();

            layoutTerm.setOnClickListener(null);
            layoutInterestRate.setOnClickListener(null);
            layoutMinInterestRate.setOnClickListener(null);
            layoutDayOfYear.setOnClickListener(null);

            layoutInterestPayment.setOnClickListener(null);
            txtInterestPaymentValue.setEnabled(false);

            txtExpectedRenewalValue.setOnClickListener(null);
            txtExpectedRenewalValue.setEnabled(false);

            layoutToAccount.setOnClickListener(null);
            layoutToAccount.showTouchLayout();
            layoutToAccount.ivNavigation.setVisibility(View.GONE);
            layoutToAccount.showNavIcon = false;
            layoutToAccount.ivClear.setVisibility(View.GONE);
            layoutToAccount.showClearIcon = false;

            layoutFromAccount.setOnClickListener(null);
            layoutFromAccount.showTouchLayout();
            layoutFromAccount.ivNavigation.setVisibility(View.GONE);
            layoutFromAccount.showNavIcon = false;

            layoutNote.lockEditing();
            layoutNote.ivClear.setVisibility(View.GONE);
            layoutNote.showClear = false;


            excludeSwitch.setClickable(false);

            edtInterestRate.setEnabled(false);
            edtMinInterestRate.setEnabled(false);
            edtDayOfYear.setEnabled(false);

            LinearLayout scrInitialBalance = findViewById(2131298358);
            scrInitialBalance.setVisibility(View.GONE);

            toolbar.setLayoutCenterVisible(false);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity disableEdititem");
        }
    }

    //chọn tài khoản
    public final void doSelectAccount(int requestCode) {
        // Request code 10004 selects the source account and any other code selects the interest
        // account. The current id for that role is passed as the preselection, along with the
        // entity's currency and the ByCurrency grouping mode; the result returns to
        // onActivityResult under the same code.
        try {
            String accountId;
            if (requestCode == 10004) {
                accountId = getEntity().getSavingFromAccount();
            } else {
                accountId = getEntity().getInterestPaymentAccount();
            }
            Intent intent = new Intent(SavingDetailActivity.this, SelectedAccountActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("SelectedAccountID", accountId);
            bundle.putString("SelectedCurrency", getEntity().getCurrencyCode());
            bundle.putInt("SelectedType", CommonEnum.CurrencyGroupMode.ByCurrency.getValue());
            intent.putExtras(bundle);
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity doSelectAccount");
        }
    }

    //sửa tài khoản
    public void onEditAccountDone(boolean success) {
        // Same flow as onAddAccountDone, with the edit success message.
        try {
            hideDialogLoading();
            if (success) {
                // thông báo thành công
                CommonUtils.showToastSuccess(this, getString(2131887434));
                presenter.afterSaveAccountComplete();
                new Handler().postDelayed(SavingDetailActivity.this::onBack, 200);
            } else {
                // thông báo không thành công
                CommonUtils.showToastError(this, getResources().getString(2131886294));
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDetailActivity onEditAccountDone");
        }
    }


    /**
     * Dispatches by request code, and only for RESULT_OK with data, so a cancelled picker changes
     * nothing. Codes 10001 to 10008 come from this class's pickers, and 203 carries the cropper
     * result started in onEventSelectorImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                if (requestCode == 10001) {
                    ExchangeRate rate = (ExchangeRate) data.getSerializableExtra("ExchangeRateContent");
                    if (rate != null) {
                        getEntity().setCurrencyCode(rate.getMainCurrency());
                        getEntity().setSymbol(rate.getCurrencySymbol());
                        txtCurencyValue.setValue(rate.getMainCurrency());
                        edtInitialBalance.setSymbol(rate.getCurrencySymbol());
                        // A source account in another currency is dropped when the saving's
                        // currency changes, and the approximate row is then re-evaluated.
                        if (selectedAccount != null && !getEntity().getCurrencyCode().equals(selectedAccount.getCurrencyCode())) {
                            setSelectedFromAccount(null);
                        }
                        //update lại layout xấp xỉ
                        updateApproximateLayout();
                    }
                } else if (requestCode == 10002) {
                    // If the extra is missing, the interest payment defaults to the end of the
                    // period.
                    int interestPayment = data.getIntExtra("KEY_INTERESR_PAYMENT", CommonEnum.InterestPaymentPeriod.EndPeriod.getValue());
                    setInterestPaymentType(interestPayment);
                } else if (requestCode == 10003) {
                    // If the extra is missing, the due type defaults to renewing principal and
                    // interest.
                    int dueType = data.getIntExtra("KEY_SAVING_DUE_TYPE", CommonEnum.LoanRenewalType.RenewPrincipalInterest.getValue());
                    setDueType(dueType);
                } else if (requestCode == 10004) {
                    if (data.getExtras() != null) {
                        // A null account here clears the source selection, whereas code 10005
                        // ignores a null account.
                        Account account = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                        setSelectedFromAccount(account);
                    }
                } else if (requestCode == 10005) {
                    if (data.getExtras() != null) {
                        Account account = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                        if (account != null) {
                            setInterestPaymentAccount(account);
                        }
                    }
                } else if (requestCode == 10006) {
                    if (data.getExtras() != null) {
                        // If the extras are missing, the term defaults to three months, both as a
                        // type and as a month count.
                        int termType = data.getIntExtra("KEY_SAVING_TERM_TYPE", CommonEnum.TermDuration.ThreeMonth.getValue());
                        int termMonth = data.getIntExtra("KEY_SAVING_TERM_MONTH", 3);
                        setSavingTerm(termType, termMonth);
                    }
                } else if (requestCode == 10007) {
                    if (data.getExtras() != null) {
                        selectedBank = (Bank) data.getSerializableExtra("KEY_SAVING_BANK");
                        if (selectedBank != null) {
                            // A bank the user added is kept in newBank with only its name and
                            // added flag, and it is handed back to the bank list on the next
                            // doSelectBank.
                            if (selectedBank.isAdded()) {
                                newBank = new Bank();
                                newBank.setName(selectedBank.getName());
                                newBank.setAdded(true);
                            }
                            applyBankData();
                            bankNameInput.setValue(selectedBank.getName());
                            //lấy drawable logo ngân hàng hoặc tài khoản
                            TypedArray ta = obtainStyledAttributes(new int[]{2130969332});
                            int resourceId = ta.getResourceId(0, 2131232991);
                            this.bankNameInput.loadIcon(selectedBank.getLogo(), resourceId);
                        }
                    }
                } else if (requestCode == 203) {
                    if (data.getExtras() != null) {
                        // The cropped file is decoded into iconBitmap and both icon flags are set,
                        // so the next save goes through the upload path in shouldUploadIcon. The
                        // preview is shown only when decoding succeeded.
                        final Uri resultUri = CropImage.getActivityResult(data).getUri();
                        iconPath = resultUri.getPath();
                        iconBitmap = BitmapFactory.decodeFile(iconPath);
                        //nén ảnh thành dạng byte[]
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        ImageUtils.compressWithSizeQuality(iconBitmap, stream);
                        hasIconChange = true;
                        hasNewBitmap = true;
                        if (iconBitmap != null) {
                            layoutNameInput.setIconBolder(false);
                            layoutNameInput.ivIconBolder.setImageBitmap(iconBitmap);
                            layoutNameInput.resizeIcons();
                        }
                    } else {
                        if (cropDialog != null) {
                            cropDialog.show();
                        }
                    }
                } else if (requestCode == 10008) {
                    // Picking a built-in icon sets its name and turns off uploadPhoto, so loadIcon
                    // no longer treats the account as having an uploaded photo.
                    IconAccount iconAccount = (IconAccount) data.getSerializableExtra(chooseIconKey);
                    if (iconAccount != null) {
                        getEntity().setIconName(iconAccount.getImageName());
                        getEntity().setUploadPhoto(false);
                        layoutNameInput.setIconBolder(false);
                        CommonUtils.loadAssetImage(this, AppConstants.accountKey + "/" + "icon_saving_default.xml", layoutNameInput.ivIcon);
                    }
                }

            } catch (Exception e) {
                CommonUtils.logException(e, "AccountDetailAcitvity onActivityResult");
            }
        }

    }


    /**
     * Turning the exclusion on for an account not yet excluded needs confirmation; every other
     * change is written straight to the entity. Declining the dialog sets the switch back to
     * false, which enters this method again with isChecked false and stores false.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {

            if (buttonView.getId() == 2131298586) {
                //nếu tắt cho phép báo cáo, bật thì không cho phép
                if (getEntity().isExcludeReport()) {
                    getEntity().setExcludeReport(isChecked);
                } else {
                    if (isChecked) {
                        //thông báo khi cho phép loại trừ báo cáo
                        showWarningExcludeReport(isChecked);
                    } else {
                        getEntity().setExcludeReport(isChecked);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDetailActivity onCheckedChanged");
        }
    }

    /**
     * Each click first hides the keyboard and clears focus, then dispatches on the view id to the
     * handler for the row bound to that id in initData. The three numeric rows only open the
     * keyboard on their own field.
     */
    @Override
    public void onClick(View v) {
        try {
            CommonUtils.hideKeyboard(this);
            clearFocusView();
            switch (v.getId()) {
                case 2131296536: {
                    save();
                    break;
                }
                case 2131296766: {
                    doSelectCurrency();
                    break;
                }
                case 2131296787: {
                    doSelectAccount(10004);
                    break;
                }
                case 2131296789: {
                    doSelectAccount(10005);
                    break;
                }
                case 2131297591: {
                    CommonUtils.showKeyboard(edtInterestRate);
                    break;
                }
                case 2131297607: {
                    CommonUtils.showKeyboard(edtMinInterestRate);
                    break;
                }
                case 2131297919: {
                    CommonUtils.showKeyboard(edtDayOfYear);
                    break;
                }
                case 2131297975: {
                    doSelectInterestPayment();
                    break;
                }
                case 2131297976: {
                    doSelectDueType();
                    break;
                }
                case 2131297649: {
                    selectSavingTerm();
                    break;
                }
                case 2131296769: {
                    // The picker is reset to the entity's current start date before each showing,
                    // so it opens on the stored value.
                    datePickerDialog.setDate(getEntity().getStartDate());
                    datePickerDialog.show(getSupportFragmentManager(), null);
                    break;
                }
                case 2131296755: {
                    doSelectBank();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDetailActivity onClick");
        }
    }

    /**
     * Unregisters from the EventBus, balancing the register call in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //event sau khi chọn ảnh tải lên
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelectorImage(CameraRollActivity.ResultEvent event) {
        // Receives the gallery choice on the main thread. A CustomGallery extra gives a file path
        // that is turned into a file URI; with no extras, the bitmap from the intent is saved to
        // the gallery and that URI is used. The crop screen enforces a square 1:1 crop,
        // rectangular from Android 9 on and oval before, and its result returns under code 203.
        if (event != null) {
            try {
                Uri imageUri = null;
                Intent data = event.data;
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    CustomGallery mGallery = (CustomGallery) bundle.getSerializable("SELECTED_PHOTOS");
                    if (mGallery != null) {
                        imageUri = Uri.parse("file://" + mGallery.getSdcardPath());
                    }
                } else {
                    imageUri = ImageUtils.saveBitmapToGallery(this, CommonUtils.getBitmapFromGalleryIntent(this, event.data));
                }
                if (imageUri != null) {
                    CropImage.activity(imageUri)
                            .setGuidelines(CropImageView.Guidelines.OFF)
                            .setCropShape(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? CropImageView.CropShape.RECTANGLE : CropImageView.CropShape.OVAL)
                            .setFixAspectRatio(true)
                            .setAspectRatio(1, 1)
                            .setMultiTouchEnabled(false)
                            .start(this);
                }

            } catch (Exception e) {
                CommonUtils.logException(e, "AccountDetailAcitvity onEventSelectorImage");
            }
        }
    }

    @Override
    public void onResume() {
        // The status bar styling is applied again on every resume.
        super.onResume();
        try {
            StatusBarCompat.makeStatusBarTranslucent(this, true);
            CommonUtils.setLightStatusBar(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity onResume");
        }
    }

    //lưu tài khoản
    public final void onSaveAccount() {
        // Final step for every confirmation path. In Add mode a fresh UUID replaces the id from
        // buildSavingAccount each time this runs. When shouldUploadIcon starts an upload or shows
        // the offline prompt it returns false, and saving resumes from those callbacks.
        try {
            //sinh id cho tài khoản nếu là thêm mới
            if (getEditMode() == CommonEnum.AddEditMode.Add) {
                UUID universalId = UUID.randomUUID();
                getEntity().setAccountID(String.valueOf(universalId));
            }
            //nếu có upload icon lên server không, nếu có thì đợi update xong mới thêm sửa tài khoản
            if (!shouldUploadIcon()) {
                return;
            }
            // thêm sửa tài khoản
            addOrEditAccount();

        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity onSaveAccount");
        }
    }


    // ____________Select menu Function___________

    //chọn tên ngân hàng
    public final void doSelectBank() {
        // Passes both the user-added bank and the current selection to the bank list; the result
        // comes back under 10007.
        try {
            Intent intent = new Intent(this, BankListActivity.class);
            intent.putExtra("KEY_SAVING_BANK", newBank);
            intent.putExtra("KEY_SAVING_BANK_SELECTED", selectedBank);
            startActivityForResult(intent, 10007);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDetailActivity doSelectBankName");
        }
    }

    //set phương thức trả lãi
    public final void setInterestPaymentType(int value) {
        // Maps the period to its label; -1 or an unknown value gives an empty label but is still
        // stored on the entity. Any period other than EndPeriod rules out the
        // RenewPrincipalInterest due type, so that due type is cleared to -1, matching
        // doSelectDueType, which offers it only for EndPeriod.
        try {
            String interestPayment = "";
            if (value == CommonEnum.InterestPaymentPeriod.StartPeriod.getValue()) {
                interestPayment = getString(2131886678);
            } else if (value == CommonEnum.InterestPaymentPeriod.EndPeriod.getValue()) {
                interestPayment = getString(2131886675);
            } else if (value == CommonEnum.InterestPaymentPeriod.Monthly.getValue()) {
                interestPayment = getString(2131886676);
            } else if (value == CommonEnum.InterestPaymentPeriod.Quaterly.getValue()) {
                interestPayment = getString(2131886677);
            }
            txtInterestPaymentValue.setText(interestPayment);
            getEntity().setInterestPaymentType(value);
            if (value != CommonEnum.InterestPaymentPeriod.EndPeriod.getValue()) {
                if (getEntity().getDueType() == CommonEnum.LoanRenewalType.RenewPrincipalInterest.getValue()) {
                    setDueType(-1);//thuộc tính được rỗng
                }
            }
            updateToAccountVisibility();

        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailFragment interestPaymentToEnum");
        }
    }

    //chọn tiền tệ
    public final void doSelectCurrency() {
        // The current currency code is preselected; the choice comes back under 10001.
        try {
            Intent currency = new Intent(this, SelectCurrencyActivity.class);
            currency.putExtra("KEY_CURRENCY", getEntity().getCurrencyCode());
            startActivityForResult(currency, 10001);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailAcitvity doSelectCurencyType");
        }
    }

    //set lãi suất
    public final void fillInterestRate(EditText editText, double value) {

        // Zero shows as an empty field instead of 0.0, and any other value uses Double's text
        // form, so 5 shows as 5.0. The field is then limited with a MinMaxInputFilter between 0
        // and 999.
        if (value == 0) {
            editText.setText("");
        } else {
            editText.setText(String.valueOf(value));
        }
        editText.setFilters(new InputFilter[]{new MinMaxInputFilter("0", "999")});

    }

    public final void fillDayOfYear(EditText editText, int value) {
        // Same as fillInterestRate for the integer day count: 365 shows as 365, and 0 shows as an
        // empty field.
        if (value == 0) {
            editText.setText("");
        } else {
            editText.setText(String.valueOf(value));
        }
        editText.setFilters(new InputFilter[]{new MinMaxInputFilter("0", "999")});
    }

    //lựa chọn phương thức trả lãi
    public final void doSelectInterestPayment() {
        // The whole entity is passed to the picker under the payment key; the chosen period comes
        // back under 10002.
        try {
            Intent intent = new Intent(SavingDetailActivity.this, SelectSavingInterestPaymentActivity.class);
            intent.putExtra("KEY_INTERESR_PAYMENT", getEntity());
            startActivityForResult(intent, 10002);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDetailActivity doSelectInterestPaymentType");
        }
    }

    //lựa chọn hình thức tất toán
    public final void doSelectDueType() {
        // The flag tells the due type screen whether renewing principal and interest may be
        // offered, which is only the case for interest at the end of the period.
        try {
            Intent intent = new Intent(SavingDetailActivity.this, SelectSavingDueTypeActivity.class);
            intent.putExtra("KEY_SAVING_DUE_TYPE", getEntity().getDueType());
            //nếu là lãi cuối kỳ thì đc phép tái điều hay không?
            if (getEntity().getInterestPaymentType() == CommonEnum.InterestPaymentPeriod.EndPeriod.getValue()) {
                intent.putExtra("KEY_SHOW_RenewPrincipalInterest", true);
            } else {
                intent.putExtra("KEY_SHOW_RenewPrincipalInterest", false);
            }
            startActivityForResult(intent, 10003);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDetailActivity doSelectInterestPaymentType");
        }
    }

    //lựa chọn kỳ hạn
    public final void selectSavingTerm() {
        // The current term type and month count are both passed; the new pair comes back under
        // 10006 and goes through setSavingTerm.
        try {
            Intent intent = new Intent(this, SelectSavingTermActivity.class);
            intent.putExtra("KEY_SAVING_TERM_TYPE", getEntity().getTermType());
            intent.putExtra("KEY_SAVING_TERM_MONTH", getEntity().getTermMonth());
            startActivityForResult(intent, 10006);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDetailActivity doSelectTermType");
        }
    }

    @Override
    public void checkTransactionAffected(ArrayList<FinanceTransaction> editTransactions, ArrayList<AccountHistory> editAccountHistories) {
        // Stores both lists for the warning dialog's delete request, then decides on the UI thread
        // whether a warning is needed.
        try {
            affectedTransactions = editTransactions;
            affectedHistories = editAccountHistories;
            runOnUiThread(() -> showAffectedTransactionsDialog());

        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity checkTransactionAffected");
        }
    }

    //kết quả kiểm tra sổ tiết kiệm trước khi lưu
    @Override
    public void onValidateSavingAccountDone(int resultCode, String message) {
        // Code 0 saves at once. Codes 2, 3 and 4 each show a confirmation whose positive button
        // saves. Any other code does nothing here.
        try {
            if (resultCode == 0) {
                onSaveAccount();
            } else if (resultCode == 2) {
                showEditChangeInterestDialog(message);
            } else if (resultCode == 3) {
                showConfirmSaveDialog(message);
            } else if (resultCode == 4) {
                showEditChangeConfirmDialog(message);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailActivity onValidateSavingAccountDone");
        }
    }

    //hiển thị hộp thoại cảnh báo
    private void showAffectedTransactionsDialog() {
        // If either list has entries, the user is warned with the start date in the message and
        // can confirm deleting them. With both lists empty, validation continues as on the
        // unchanged-data path.
        if (!affectedTransactions.isEmpty() || !affectedHistories.isEmpty()) {
            showWarningDialog(String.format(this.getString(2131887233),
                    CommonUtils.formatDateDisplay(this, this.getEntity().getStartDate())));
        } else {
            presenter.checkValidateSavingAccount(getEntity(), getEditMode());
        }
    }


    //set lại khi chọn tk tất toán
    public final void setDueType(int dueType) {
        // Maps the due type to its label; -1 or an unknown value gives an empty label, which
        // validateAccount reports as missing. The interest account row is re-evaluated because its
        // visibility depends on the due type.
        try {

            String accountType = "";
            if (dueType == CommonEnum.LoanRenewalType.RenewPrincipal.getValue()) {
                accountType = getString(2131886654);
            } else if (dueType == CommonEnum.LoanRenewalType.RenewPrincipalInterest.getValue()) {
                accountType = getString(2131886655);
            } else if (dueType == CommonEnum.LoanRenewalType.Finalize.getValue()) {
                accountType = getString(2131886653);
            }
            txtExpectedRenewalValue.setText(accountType);
            getEntity().setDueType(dueType);
            updateToAccountVisibility();

        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailFragment savingDuaTypeToString");
        }
    }

    public final void showWarningExcludeReport(final boolean isCheckedExcludeReport) {
        // The dialog is made non-cancelable, so back presses and outside taps cannot close it and
        // one of the buttons decides. The positive button keeps the switch on and stores the
        // exclusion.
        try {
            // hiển thị thông báo
            ConfirmDialog confirm = ConfirmDialog.newInstance(getString(2131889492), new BaseButtonDialogFragment.BaseDialogListener() {

                @Override
                public void onPositive(BaseButtonDialogFragment dialog) {
                    try {
                        //cập nhật trạng thái loại trừ báo cáo bên view nếu tiếp tục
                        updateExcludeReportToggle(isCheckedExcludeReport);
                        // đóng dialog
                        dialog.dismiss();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AccountDetailAcitvity onPositveButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment dialog) {

                }

                @Override
                public void onNegative(BaseButtonDialogFragment dialog) {
                    try {
                        //tự động bắt toggle về trạng thái ban đầu, nếu không đồng ý
                        excludeSwitch.setChecked(false);
                        // đóng dialog
                        dialog.dismiss();

                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AccountDetailAcitvity onNegativeButtonListener");
                    }
                }
            });
            confirm.setCancelable(false);
            confirm.setGravity(Gravity.CENTER);
            confirm.show(getSupportFragmentManager(), "");

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment showWarningExcludeReport");
        }
    }


    @Override
    public void onDeleteAccountDone(boolean success) {
        // On success the screen closes and an AccountDeletedEvent is posted for other EventBus
        // subscribers; on failure an error is shown and the screen stays open.
        try {
            hideDialogLoading();
            if (success) {
                finish();
                EventBus.getDefault().post(new AccountDeletedEvent());
            } else {
                CommonUtils.showToastError(SavingDetailActivity.this, this.getResources().getString(2131886237));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDetailActivity onDeleteAccountDone");
        }

    }

    /**
     * Ends the deletion of affected data with a success toast that names the account and its start
     * date.
     */
    private void onAffectedDeleteDone() {
        // ẩn hộp thoại chờ
        hideDialogLoading();
        // thông báo xóa thành công
        CommonUtils.showToastSuccess(this, String.format(this.getString(2131889290),
                getEntity().getAccountName(), CommonUtils.formatDateDisplay(this, getEntity().getStartDate())));
    }

    /**
     * When the display text equals one particular resource string, the plain formatted date is
     * appended so the row still shows the date. The entity stores the date truncated to the day,
     * and updateEndDate recomputes the end date in Edit mode.
     */
    private void onStartDatePicked(Date date, Locale locale) {
        try {
            String strDate = CommonUtils.formatDateDisplay(this, date);
            if (strDate.equalsIgnoreCase(getString(2131886787))) {
                strDate += " " + CommonUtils.formatDateToDisplay(date);
            }

            if (!CommonUtils.isNullOrEmpty(strDate)) {
                txtStartDateValue.setValue(strDate);
                getEntity().setStartDate(CommonUtils.truncateToDay(date));
            }
            updateEndDate();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDetailActivity onSaveClickListener");
        }
    }


    // event khi xóa sổ tiết kiệm
    public static class AccountDeletedEvent {

    }

    /**
     * Continues the save without the uploaded icon.
     */
    private void refreshAfterIconUploadFail() {

        addOrEditAccount();
    }

}
