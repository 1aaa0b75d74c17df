package v2.mvp.ui.transaction.transfer;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AccountIconMapper;
import unnamed.ImageUtils;
import pub.devrel.easypermissions.EasyPermissions;
import unnamed.SqliteAccountDao;
import unnamed.TransactionDao;
import unnamed.TransferDetailView;
import unnamed.TransferPresenterImpl;
import unnamed.MaterialConfirmDialog;
import unnamed.TransactionInputListener;

import v2.mvp.base.activity.BaseDetailActivity;
import v2.mvp.customview.AttachImageView;
import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import mvp.customview.time.SwitchDateTimeDialogFragment;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import v2.mvp.ui.category.transactioncategory.SelectedTransactionCategoryActivity;

/**
 * màn hình chi tiết giao dịch chuyển khoản
 */
public class TransferDetailActivity extends BaseDetailActivity<FinanceTransaction, TransactionInputListener> implements TransferDetailView,
        View.OnClickListener, CustomEditTextMoneyV2.AmountChangeListener,
        EasyPermissions.PermissionCallbacks, AttachImageView.ChooseImageListener {

    private CustomViewInputDetail accountInput;
    private CustomViewInputDetail toAccountInput;
    private CustomTextView dateText;   //  mã ngày
    private CustomTextView timeText; //mã giờ
    /**
     * 24-hour pattern, so 2:05 PM is shown as 14:05.
     */
    private String timeFormat = "HH:mm";
    private CustomEditTextMoneyV2 feeInput; //trường nhập số tiền chi phí
    private CustomTextView currencyText; ////label để hiển thị đơn vị tiền tệ
    private CustomViewInputDetail feeCategoryInput;  //ô hiển thị loại chi phí
    private SwitchCompat feeSwitch;  //công tắc đóng mở ô chi phí
    private CustomEditTextMoneyV2 foreignAmountInput; //mã số tiền bằng ngoại tệ
    private CustomButtonV2 deleteTransferButton;  //  button nút xóa
    private CustomButtonV2 saveTransferButton;  //  button nút Lưu
    private MaterialConfirmDialog confirmDialog; //   hỏi xác nhận
    private SwitchDateTimeDialogFragment dateTimeDialog;//hiện ngày giờ
    /**
     * In Edit mode this holds a clone of the stored transaction, reloaded by ID in bindEntity.
     * Other modes leave it unset unless setTransaction is called.
     */
    private FinanceTransaction transaction; // giao dịch
    private LinearLayout feeLayout;  //bố cục chi phí
    private CustomTextView summaryText;
    private CustomViewInputEditTextDetail descriptionInput;  //trường nhập mô tả
    private MISANonFoucsingScrollView scrollView;
    private LinearLayout feeCategoryLayout;  //thể hiện bố cục loại chi phí
    private Account currentAccount;
    /**
     * Set by any amount change and never cleared here. The back button asks for confirmation only
     * once this is true.
     */
    private boolean amountInputEdited = false;
    private AttachImageView attachImageView;
    private TransactionDao transactionLoader;
    public CustomEditTextMoneyV2 amountInput; //trường sử dụng để nhập mã số tiền

    /**
     * Listener khi người dùng nhấn nút back
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The leave-confirmation appears only when the amount is above zero, both accounts are
            // filled and the amount has been edited. If any of these is missing, the screen closes
            // right away.
            try {
                //Ẩn bàn phím
                CommonUtils.hideKeyboard(TransferDetailActivity.this);
                //Kiểm tra có nhập hay chỉnh sửa gì trường nào chưa
                if (amountInput.getAmontValue() > 0.0 &&
                        !CommonUtils.isNullOrEmpty(accountInput.getValue()) &&
                        !CommonUtils.isNullOrEmpty(toAccountInput.getValue()) && amountInputEdited) {
                    //Hiển thị dialog xác nhận khi người dùng thoát khỏi màn hình thêm mới giao dịch
                    confirmDialog = MaterialConfirmDialog.newInstance(getString(R.string.dialog_confirm_when_user_click_back_or_cancel),
                            getString(R.string.action_right),
                            getString(R.string.action_wrong),
                            new MaterialConfirmDialog.ConfirmListener() {
                                // The positive button only closes the dialog and keeps the user on
                                // the form. The negative button is the one that leaves.
                                @Override
                                public void onPositiveClick() {
                                    confirmDialog.dismiss();
                                }

                                @Override
                                public void onNegativeClick() {
                                    onBack();
                                }
                            });
                    confirmDialog.show(getSupportFragmentManager(), "");

                } else {
                    onBack();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "TransferDetailActivity.java onClickBack");
            }
        }
    };
    /**
     * ẩn/hiện ô chi phí theo trạng thái công tắc
     */
    CompoundButton.OnCheckedChangeListener feeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //Set hiển thị ô chi phí theo trạng thái
            feeCategoryInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            feeCategoryLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        //Lắng nghe sự kiện click nút lưu
        toolbar.setOnclickRightButton(this);
        //Lắng nghe sự kện click nút back
        toolbar.setOnclickLeftButton(backClickListener);
        //Trường hợp tài khoản ngưng sử dụng
        if (currentAccount != null) {
            // The center toolbar area is hidden for an inactive source account or a view-only
            // entity. When the account was not found, whatever initAccountState set is kept.
            if (currentAccount.isInactive() || getEntity().isView()) {
                toolbar.setLayoutCenterVisible(false);
            } else {
                toolbar.setLayoutCenterVisible(true);
            }
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_detail_transfer;
    }


    /**
     * Khởi tạo các thành phần trên view
     */
    @Override
    public void initData() {
        transactionLoader = new TransactionDao(this);
        currencyText = findViewById(R.id.txtCurrencyCode);   //label để hiển thị đơn vị tiền tệ
        amountInput = findViewById(R.id.arb_amount);  //trường giá trị
        foreignAmountInput = findViewById(R.id.arb_foreign_amount); //mã số tiền bằng ngoại tệ
        accountInput = findViewById(R.id.accountInput);  //ô tài khoản
        toAccountInput = findViewById(R.id.toAccountInput);  //ô tài khoản
        dateText = findViewById(R.id.dateText);  //ô ngày
        timeText = findViewById(R.id.timeText); //ô giờ
        feeSwitch = findViewById(R.id.cbxFee);  //công tắc đóng mở ô chi phí
        saveTransferButton = findViewById(R.id.saveButton);  // button lưu
        deleteTransferButton = findViewById(R.id.deleteButton);  //button xóa
        feeInput = findViewById(R.id.feeAmountInput);  //trường nhập tiền chi phí
        feeCategoryInput = findViewById(R.id.feeCategoryInput);  //ô hiển thị loại chi phí
        feeLayout = findViewById(R.id.feeLayout);  //bố cục chi phí
        summaryText = findViewById(R.id.summary);
        descriptionInput = findViewById(R.id.descriptionInput);  //trường nhập mô tả
        scrollView = findViewById(R.id.sv_transfer);
        feeCategoryLayout = findViewById(R.id.feeCategoryLayout);  //bố cục chi phí
        attachImageView = findViewById(R.id.attachImageView);

        //Tạo dialog chọn ngày giờ
        createDateTimeDialog();
        // Runs after every view lookup above, because it locks those views or attaches listeners
        // to them.
        initAccountState();

    }

    /**
     * Kiểm tra không cho giao dịch tài khoản tiết kiệm
     *
     * @return true nếu không phải tài khoản tiết kiệm
     */
    private boolean isNotSavingAccount() {
        // Starts as true. A source account that is not found, or a lookup that throws, both leave
        // it true. Only a source account in the savings category returns false, with a warning
        // toast.
        boolean isNotSaving = true;
        try {
            SqliteAccountDao accountDao = new SqliteAccountDao(this);
            Account account = accountDao.getAccountWithBalance(getEntity().getAccountID());
            if (account != null && account.getAccountCategoryID() == CommonEnum.AccountCategory2.SavingAccount.getValue()) {
                isNotSaving = false;
                CommonUtils.showToastWarning(this, getString(R.string.saving_account_transfer_notice));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailActivity  checkNotSavingAccount");
        }
        return isNotSaving;
    }

    @Override
    public void showProgress() {
        //Load hiển thị icon
        feeCategoryInput.setValue(getEntity().getTranferFeeCategoryName());
        showCategoryIcon(feeCategoryInput.icon);
    }

    /**
     * Kiểm tra có phải là chuyển khoản ngoại tệ hay không
     *
     * @return true nếu đúng
     */
    private boolean isForeignCurrencyTransfer() {
        // Foreign only when both account IDs and both currency codes are set and the codes differ
        // ignoring case. An empty code on either side counts as the same currency.
        return !CommonUtils.isNullOrEmpty(getEntity().getAccountID()) &&
                !CommonUtils.isNullOrEmpty(getEntity().getToAccountID()) &&
                !CommonUtils.isNullOrEmpty(getEntity().getCurrencyCode()) &&
                !CommonUtils.isNullOrEmpty(getEntity().getToCurrencyCode()) &&
                !getEntity().getCurrencyCode().equalsIgnoreCase(getEntity().getToCurrencyCode());
    }

    @Override
    public void hideProgress() {
        // The fee switch is reset before the destination account is shown. Fee visibility is then
        // recomputed and the default fee reloaded for the current entity.
        feeSwitch.setChecked(false);
        toAccountInput.setValue(getEntity().getToAccountName());
        toAccountInput.icon.setImageResource(AccountIconMapper.getIconResId(getEntity().getToAccountCategoryID()));
        toAccountInput.setIconSmall();
        foreignAmountInput.setSymbol(getEntity().getToCurrencySymbol());
        toAccountInput.showValue();
        updateFeeVisibility(false, getEntity());
        setDefaultTransferFee();
    }

    private void chooseImage() {
        try {
            // Choosing an image needs a network connection. Offline, only a toast is shown.
            if (CommonUtils.isNetworkConnected())
                CropImage.startPickImageActivity(this);
            else
                Toast.makeText(this, R.string.error_connect_internet, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailActivity  choseImage");
        }
    }

    @Override
    public void showTransaction(FinanceTransaction Transaction) {
        hideDialogLoading();
        // Add and Clone stay open for the next entry unless the save came from the toolbar button,
        // which sets the tag to 0. Edit always posts a back press 200 ms later.
        switch (getEditMode()) {
            case Add:
            case Clone:
                //Nếu lưu từ nút trên toolbar thì quay về màn trước
                if (toolbar.getTag() != null && toolbar.getTag().equals(0)){
                    // Static flag shared by the money inputs, cleared before the delayed back
                    // press.
                    CustomEditTextMoneyV2.calculatorShowing = false;
                    new Handler().postDelayed(CommonUtils.getOnBackPressedRunnable(this), 200);
                }
                //Toast dialog thông báo thành công
                CommonUtils.showToastSuccess(this, getString(R.string.add_successful));
                break;
            case Edit:
                CustomEditTextMoneyV2.calculatorShowing = false;
                CommonUtils.showToastSuccess(this, getString(R.string.trans_list_edit_success));

                new Handler().postDelayed(CommonUtils.getOnBackPressedRunnable(this), 200);
                break;
        }

        // The rest resets the form for a new entry: current date and time, empty description, fee
        // switch off, delete hidden, no image. This also runs in Edit mode just before the delayed
        // back press.
        clearFocusView();
        feeLayout.setVisibility(View.GONE);
        saveTransferButton.setText(getString(R.string.save_transfer));
        amountInput.setValue(Transaction.getAmount());
        amountInput.setSymbol(CommonUtils.getCurrencySymbolByCode(this, Transaction.getCurrencyCode()));
        accountInput.setValue(Transaction.getAccountName());
        toAccountInput.setValue(Transaction.getToAccountName());
        timeText.setText(CommonUtils.formatTime(CommonUtils.getCurrentDate()));
        dateText.setText(CommonUtils.formatDateLabel(this, CommonUtils.getCurrentDate()));
        descriptionInput.setValue("");
        descriptionInput.setHintText(getString(R.string.description_input_hint));
        feeSwitch.setChecked(false);
        feeInput.setValue(Transaction.getTranferFeeAmount());
        //set default lại hint text
        feeCategoryInput.setHintText(getString(R.string.fee_category_hint));
        deleteTransferButton.setVisibility(View.GONE);
        attachImageView.clearImage();
    }

    /**
     * Tạo dialog chọn ngày giờ
     *
     * @return dialog chọn ngày giờ
     */
    private SwitchDateTimeDialogFragment createDateTimeDialog() {
        // Create the dialog
        dateTimeDialog = SwitchDateTimeDialogFragment.newInstance(
                this,
                getString(R.string.save), // OK button label
                getString(R.string.cancel), // Cancel button label
                getString(R.string.toolbar_today), // Neutral button label
                getEntity().getTransactionDate(),
                (date, locale) -> updateTransactionDate(date, locale)
                );
        return dateTimeDialog;
    }


    @Override
    public void bindEntity(FinanceTransaction transaction) {
        try {
            toolbar.setTitle(getString(R.string.screen_title_detail_transfer));
            feeSwitch.setChecked(false);
            feeSwitch.setTypeface(CommonUtils.loadRobotoTypeface(this));
            //Hiển thị ngày
            dateText.setText(CommonUtils.formatDateLabel(this, transaction.getTransactionDate()));
            //Hiển thị giờ theo định dạng HH:mm
            timeText.setText(CommonUtils.convertDateToString(timeFormat, transaction.getTransactionDate(), Locale.getDefault()));

            switch (getEditMode()) {
                case Add:
                    deleteTransferButton.setVisibility(View.GONE);

                    // The user's default currency is used only when the entity carries none, so a
                    // preset currency is kept.
                    if (CommonUtils.isNullOrEmpty(transaction.getCurrencyCode())) {
                        transaction.setCurrencyCode(UserSettings.getCurrencyCode());
                    }
                    CommonUtils.setAccountDefault(this, transaction);
                    // The account row is filled only when a name is present after
                    // setAccountDefault.
                    if (!CommonUtils.isNullOrEmpty(transaction.getAccountName())) {
                        accountInput.setValue(transaction.getAccountName());
                        accountInput.icon.setImageResource(AccountIconMapper.getIconResId(transaction.getAccountCategoryID()));
                        accountInput.setIconSmall();
                    }

                    String currencySymbol = CommonUtils.getCurrencySymbolByCode(this, transaction.getCurrencyCode());
                    amountInput.symbolView.setText(currencySymbol);
                    feeInput.symbolView.setText(currencySymbol);
                    amountInput.setCurrencyCode(transaction.getCurrencyCode());
                    feeInput.setCurrencyCode(transaction.getCurrencyCode());

                    foreignAmountInput.setCurrencyCode(transaction.getToCurrencyCode());

                    // Any nonzero fee, negative included, turns the switch on and shows its
                    // absolute value.
                    if (Math.abs(transaction.getTranferFeeAmount()) > 0) {
                        feeInput.editTextAmount.setText(CommonUtils.formatCurrency(Math.abs(transaction.getTranferFeeAmount())));
                        feeSwitch.setChecked(true);
                    } else {
                        feeSwitch.setChecked(false);
                    }
                    feeCategoryInput.setValue(transaction.getTranferFeeCategoryName());
                    break;
                // An inactive source account or a view-only entity makes the form read-only: save
                // and delete are hidden and the scroll view is disabled.
                case Edit:
                    //Không cho edit nếu tài khoản Inactive
                    if ((currentAccount != null && currentAccount.isInactive()) ||
                            getEntity().isView()) {
                        //Ẩn nút lưu và nút xóa đi
                        deleteTransferButton.setVisibility(View.GONE);
                        saveTransferButton.setVisibility(View.GONE);
                        //Tắt tương tác của scroll view
                        scrollView.setEnabled(false);
                        scrollView.setClickable(false);
                        scrollView.setOnTouchListener(null);
                    } else {
                        deleteTransferButton.setVisibility(View.VISIBLE);
                        saveTransferButton.setText(getString(R.string.save));
                        saveTransferButton.setOnClickListener(this);
                        deleteTransferButton.setOnClickListener(this);
                    }

                    //Check nếu có ảnh cũ
                    if (!CommonUtils.isNullOrEmpty(transaction.getImageAttachName())) {
                        // A stored attachment name takes precedence. The in-memory bitmap is used
                        // only when there is no name, and the image is cleared when neither
                        // exists.
                        String url = ImageUtils.getImageUrl(transaction.getImageAttachName(),
                                CommonEnum.ImageSource.ImageAttach.getValue());
                        attachImageView.setImage(url);
                    } else if (transaction.getImageAttachBitmap() != null) {
                        attachImageView.setImage(transaction.getImageAttachBitmap());
                    } else {
                        attachImageView.clearImage();
                    }
                    // From here the parameter points to the copy reloaded from the database by its
                    // ID, so anything set on the passed object is replaced. The attachment above
                    // was read before this reload.
                    transaction = transactionLoader.getTransactionById(transaction.getTransactionID());
                    // A clone is kept as the pre-edit snapshot and passed to the presenter beside
                    // getEntity() on save. The entity itself is edited separately.
                    setTransaction(CommonUtils.cloneObject(transaction));
                    getEntity().setToCurrencyCode(transaction.getToCurrencyCode());
                    // Stored amounts carry a sign, because collectFormData saves the source amount
                    // as negative. The inputs therefore show absolute values, e.g. a stored -500
                    // is shown as 500.
                    amountInput.setValue(Math.abs(transaction.getAmount()));
                    foreignAmountInput.setValue(Math.abs(transaction.getFCAmount()));
                    accountInput.setValue(transaction.getAccountName());
                    toAccountInput.setValue(transaction.getToAccountName());
                    //hiển thị description
                    descriptionInput.setValue(transaction.getDescription());
                    accountInput.icon.setImageResource(AccountIconMapper.getIconResId(transaction.getAccountCategoryID()));
                    accountInput.setIconSmall();
                    toAccountInput.icon.setImageResource(AccountIconMapper.getIconResId(transaction.getToAccountCategoryID()));
                    toAccountInput.setIconSmall();
                    String symbol = CommonUtils.getCurrencySymbolByCode(this, transaction.getCurrencyCode());
                    String foreignSymbol = CommonUtils.getCurrencySymbolByCode(this, transaction.getToCurrencyCode());
                    amountInput.symbolView.setText(symbol);
                    foreignAmountInput.symbolView.setText(foreignSymbol);
                    feeInput.symbolView.setText(symbol);
                    fillTransferFee(transaction);
                    break;
                case Clone:
                    deleteTransferButton.setVisibility(View.GONE);
                    accountInput.setValue(transaction.getAccountName());
                    accountInput.icon.setImageResource(AccountIconMapper.getIconResId(transaction.getAccountCategoryID()));
                    accountInput.setIconSmall();
                    amountInput.setSymbol(transaction.getCurrencySymbol());
                    feeInput.setSymbol(transaction.getCurrencySymbol());
                    amountInput.setCurrencyCode(transaction.getCurrencyCode());
                    feeInput.setCurrencyCode(transaction.getCurrencyCode());

                    // The vgo code gets its own label. Every other currency shares the generic
                    // input placeholder.
                    if (AppConstants.vgoCode.equalsIgnoreCase(transaction.getCurrencyCode())) {
                        currencyText.setText(getString(R.string.vgo));
                    } else {
                        currencyText.setText(getString(R.string.transaction_euro_currencyInputHolder));
                    }
                    break;
            }
            //Update hiển thị trường chi phí
            updateFeeVisibility(true, transaction);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransferDetailActivity  fillDataToForm");
        }
    }

    /**
     *  chọn ngày tháng
     * @param ts là datetime ngảy với tháng
     */
    private void updateTransactionDate(Date ts, Locale locale) {
        // Both labels come from the same Date, so they always match the entity.
        getEntity().setTransactionDate(ts);
        // Update label
        dateText.setText(CommonUtils.formatDateLabel(this, ts));
        timeText.setText(CommonUtils.convertDateToString(timeFormat, ts, Locale.getDefault()));
    }

    /**
     *  gán dữ liệu cho formModel
     * @param amount là số tiền giao dịch
     * @param source ô nhập số tiền vừa thay đổi
     */
    @Override
    public void onAmountChanged(double amount, CustomEditTextMoneyV2 source) {
        // A change in any of the three money inputs marks the form as edited, which arms the back
        // confirmation.
        amountInputEdited = true;
        presenter.onMoneyInputChanged(amount, source, getEntity(), amountInput, foreignAmountInput);
    }

    private void setListeners() {
        //Lắng nghe sự kiện click trên các phần tử view
        toolbar.setLayoutCenterVisible(true);
        accountInput.setOnClickListener(this);  //Gán sự kiện click cho ô tài khoản
        toAccountInput.setOnClickListener(this);  //Gán sự kiện cho ô tài khoản người nhận
        dateText.setOnClickListener(this);//Gán sự kiện cho ô ngày
        timeText.setOnClickListener(this); //Gán sự kiện cho ô giờ
        feeCategoryInput.setOnClickListener(this);  //Gán sự kiện cho ô hiển thị loại chi phí
        //Lắng nghe sự kiện thay đổi số tiền
        amountInput.amountChangeListener = this;
        amountInput.setType(0);
        foreignAmountInput.amountChangeListener = this;
        foreignAmountInput.setType(1);
        saveTransferButton.setOnClickListener(this);  //Gán sự kiện click cho nút lưu
        deleteTransferButton.setOnClickListener(this);  //Gán sự kiện click cho nút xóa
        feeInput.amountChangeListener = this;
        feeInput.setType(3);
        //Set ScrollView cho control
        feeInput.setScrollView(scrollView);
        amountInput.setScrollView(scrollView);
        foreignAmountInput.setScrollView(scrollView);
        descriptionInput.setShowAlertWhenClear(true);
        feeSwitch.setOnCheckedChangeListener(feeCheckedListener);

    }

    /**
     * bind icon vào view
     * @param icon là imageView
     */
    public void showCategoryIcon(ImageView icon) {
        // Without an entity, a fixed default drawable is shown instead of the category icon.
        if (getEntity() != null) {
            icon.setVisibility(View.VISIBLE);
            IncomeExpenseCategory incomeExpenseCategory = new IncomeExpenseCategory(getEntity().getIncomeExpenseCategoryType(), getEntity().getCategoryIconName());
            CommonUtils.loadCategoryIcon(this, incomeExpenseCategory, icon);
        } else
            icon.setImageDrawable(getResources().getDrawable(R.drawable.add_money_category_selected));
    }

    /**
     * check validate form, dung chung cho ca add va edit
     *
     * @return true:neu validate thanh cong
     */
    @Override
    public boolean validate() {
        Boolean result = true;
        try {
            // Checks run in a fixed order and stop at the first failure: amount, source account,
            // destination account, same account, then either the fee or the foreign amount.
            result = amountInput.validateAmount();
            //check số tiền, nếu không thỏa mảng thì return false
            if (!result) {
                return false;
            }
            //check null tài khoản
            if (CommonUtils.isNullOrEmpty(getEntity().getAccountID())) {
                result = false;
                CommonUtils.showToastError(this, getString(R.string.validate_required_account));
                accountInput.setHintTextColor(R.color.red);
            }
            //check null tài khoản đích
            else if (CommonUtils.isNullOrEmpty(getEntity().getToAccountID())) {
                result = false;
                CommonUtils.showToastError(this, getString(R.string.chooser_account_recipient_label));
                toAccountInput.setHintTextColor(R.color.red);
            }
            //check tài khoản ko được chuyển từ 1 tài khoản về chính tài khoản đó
            else if (getEntity().getAccountID().equalsIgnoreCase(getEntity().getToAccountID())) {
                // Account IDs are compared ignoring case, so IDs differing only in case count as
                // the same account.
                result = false;
                CommonUtils.showToastError(this, getString(R.string.tranfer_source_target_account_error));
            }
            //nếu có tick vào cbx chi phí
            else if (feeSwitch.isChecked()) {
                //Validate số tiền
                result = feeInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO);
                if (!result) {
                    return false;
                }
                //có số tiền chi phí thì bắt buộc chọn loại chi phí
                if (feeInput.getAmontValue() > 0 && CommonUtils.isNullOrEmpty(getEntity().getTranferFeeCategoryID())) {
                    // A positive fee requires a fee category. A fee of zero with the switch on
                    // passes without one.
                    result = false;
                    CommonUtils.showToastError(this, getString(R.string.validate_required_transfer_fee_category));
                }
            } else {
                // Nếu là 2 account tiền tệ khác nhau -> bắt buộc nhập số tiền bằng ngoại tệ
                if (!getEntity().getCurrencyCode().equalsIgnoreCase(getEntity().getToCurrencyCode())) {
                    //Validate số tiền bằng ngoại tệ
                    result = foreignAmountInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO);
                    // This branch is reached only when the fee switch is off. When the currency
                    // codes differ, the foreign amount must then pass the not-below-zero check.
                    if (!result) {
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            // An exception is logged, and the last value assigned to result is returned.
            CommonUtils.logException(ex, "TransferDetailActivity  checkValidate");
        }
        return result;
    }

    /**
     *  fill dữ liệu phí chuyển tiền
     * @param transaction là data ngươn bản
     */
    private void fillTransferFee(FinanceTransaction transaction) {
        presenter.onTransactionRemoved(transaction);
        // Only a positive stored fee switches the fee section on. Zero or negative clears the
        // input and hides the category row. Add mode instead checks the absolute value.
        if (transaction.getTranferFeeAmount() > 0.0) {
            feeInput.setValue(Math.abs(transaction.getTranferFeeAmount()));
            feeCategoryInput.setValue(transaction.getTranferFeeCategoryName());
            //set TranferFeeCategoryID
            getEntity().setTranferFeeCategoryID(transaction.getTranferFeeCategoryID());
            feeSwitch.setChecked(true);
            showCategoryIcon(feeCategoryInput.icon);
            feeCategoryLayout.setVisibility(View.VISIBLE);
        } else {
            feeSwitch.setChecked(false);
            feeInput.setValue(null);
            feeCategoryLayout.setVisibility(View.GONE);
        }
    }

    private void onClickSave() {
        try {
            saveTransfer();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailActivity  onclickSaveTransfer");
        }
    }

    public void saveTransfer() {
        try {
            //Ẩn bàn phím trước khi save
            CommonUtils.hideKeyboard(this);

            // Form values are copied into the entity first, so validation and the presenter work
            // on what is on screen.
            collectFormData();
            // With an attachment, saving needs a valid form, then a JPEG size within
            // AppConstants.maxFileBytes, then a network connection, checked in that order. Without
            // an attachment only a valid form is needed, and the presenter gets a different call.
            if (getEntity().getImageAttachBitmap() != null) {
                if (canSave()) {
                    if (isImageSizeValid()) {
                        //Kiem tra dien gioi internet
                        if (CommonUtils.isNetworkConnected()) {
                            showLoading();
                            presenter.onTransactionEdited(getEntity(), getTransaction(), getEditMode());
                        } else {
                            CommonUtils.showToastError(this, getString(R.string.error_connect_internet));
                        }
                    } else {
                        Toast.makeText(this, R.string.photo_to_large, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (canSave()) {
                    showLoading();
                    presenter.onTransactionCopied(getEntity(), getTransaction(), getEditMode());

                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAdd_Fragment saveData");
        }
    }

    /**
     * sự kiện click popup chọn loại chi phí
     */
    private void openCategorySelection() {
        //bắt đầu activity mới
        Intent intent = new Intent(this, SelectedTransactionCategoryActivity.class);
        //Truyền data sang select category.
        Bundle bundle = new Bundle();
        bundle.putInt("TransactionType", 4);
        IncomeExpenseCategory chooseCategory = getEntity().getIncomeExpenseCategory();

        // With no category object but an ID on the entity, a minimal category is built from the
        // entity fields. With neither, null is sent.
        if (chooseCategory == null && !CommonUtils.isNullOrEmpty(getEntity().getIncomeExpenseCategoryID())) {
            chooseCategory = new IncomeExpenseCategory();
            chooseCategory.setIncomeExpenseCategoryID(getEntity().getIncomeExpenseCategoryID());
            chooseCategory.setIncomeExpenseCategoryType(getEntity().getIncomeExpenseCategoryType());
            chooseCategory.setIncomeExpenseCategoryName(getEntity().getIncomeExpenseCategoryName());
            chooseCategory.setDictionaryKey(getEntity().getDictionaryKey());
        }
        bundle.putSerializable("SelectedCategoryContent", chooseCategory);

        intent.putExtras(bundle);
        // Result arrives in onActivityResult under code 12.
        startActivityForResult(intent, 12);
    }

    /**
     * mở dialog chọn ngày
     */
    private void showDateDialog() {
        //Show the date & time dialog
            if (!dateTimeDialog.isAdded()) {
                // Runs only when the fragment is not already added, so a repeated tap while the
                // dialog is open does nothing.
                dateTimeDialog.setDateMode();
                dateTimeDialog.show(getSupportFragmentManager(),
                        "TAG_DATETIME_FRAGMENT");
            }
    }

    @Override
    public void showAmount(String amount, double transferFeeAmount) {
        summaryText.setText(amount);
        foreignAmountInput.editTextAmount.setText(CommonUtils.formatCurrency(transferFeeAmount));
    }

    /**
     * sự kiện click popup chọn tài khoản
     */
    private void openAccountSelection() {
        //bắt đầu activity mới
        Intent intent = new Intent(this, SelectedAccountActivity.class);
        //Truyền data sang select account.
        Bundle bundle = new Bundle();
        bundle.putString("SelectedAccountID", getEntity().getAccountID());
        intent.putExtras(bundle);
        // Result arrives in onActivityResult under code 10.
        startActivityForResult(intent, 10);
    }

    /**
     * mở dialog chọn thời gian
     */
    private void showTimeDialog() {
            if (!dateTimeDialog.isAdded()) {
                dateTimeDialog.setTimeMode();
                dateTimeDialog.show(getSupportFragmentManager(),
                        "TAG_DATETIME_FRAGMENT");
                getSupportFragmentManager().executePendingTransactions();
                // The time view is refreshed only after the dialog has been shown.
                dateTimeDialog.updateTimeView();
            }

    }

    /**
     * sự kiện click popup chọn tài khoản đích
     */
    private void openToAccountSelection() {
        //bắt đầu activity mới
        Intent intent = new Intent(this, SelectedAccountActivity.class);
        //Truyền data sang select account.
        Bundle bundle = new Bundle();
        bundle.putString("SelectedAccountID", getEntity().getToAccountID());
        intent.putExtras(bundle);
        // Result arrives in onActivityResult under code 11.
        startActivityForResult(intent, 11);
    }

    /**
     * đổ data từ view xuống model
     */
    private void collectFormData() {
        // transfer từ account này: Âm
        getEntity().setAmount(0 - amountInput.getAmontValue());

        // The amount above is saved negative because it leaves the source account, e.g. 500 typed
        // becomes -500. FCAmount is kept only for foreign-currency transfers. Same-currency saves
        // store 0 and also hide the fee layout.
        if (isForeignCurrencyTransfer()) {
            getEntity().setFCAmount(foreignAmountInput.getAmontValue());
        } else {
            getEntity().setFCAmount(0);
            feeLayout.setVisibility(View.GONE);
        }

        //set tên account transfer from
        getEntity().setAccountName(accountInput.getValue());
        //set tên account transfer to
        getEntity().setToAccountName(toAccountInput.getValue());
        //Lấy dữ liệu từ ô miêu tả
        getEntity().setDescription(descriptionInput.getValue());
        // Add transactionType tranfer để sửa giao dịch
        getEntity().setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());

        // A fee typed while the switch is off is discarded, and the entity gets 0.
        if (feeSwitch.isChecked()) {
            getEntity().setTranferFeeAmount(feeInput.getAmontValue());
        } else {
            getEntity().setTranferFeeAmount(0);
        }

    }

    /**
     * set số tiền chi phí cho giao dịch mới mặc định
     */
        private void setDefaultTransferFee()
        {
            try {
                feeSwitch.setChecked(false);
                // Fee and category are reset before the presenter is asked for defaults. The
                // checks below read whatever that call left on the entity.
                feeInput.editTextAmount.setText(String.valueOf(0));
                feeCategoryInput.setValue(null);
                presenter.onTransactionAdded(getEntity());

                //Load default với add entity
                if (getEntity().getTranferFeeAmount() > 0) {
                    feeInput.setValue(getEntity().getTranferFeeAmount());

                    if (!CommonUtils.isNullOrEmpty(getEntity().getTranferFeeCategoryID())) {
                        feeCategoryInput.setValue(getEntity().getTranferFeeCategoryName());
                    }
                    // The switch is turned on only for a positive default fee. Otherwise it stays
                    // off, but the category name and icon are still shown.
                    feeSwitch.setChecked(true);
                    showCategoryIcon(feeCategoryInput.icon);

                } else {
                    //default value
                    if (!CommonUtils.isNullOrEmpty(getEntity().getTranferFeeCategoryID())) {
                        feeCategoryInput.setValue(getEntity().getTranferFeeCategoryName());
                    }
                    showCategoryIcon(feeCategoryInput.icon);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "setDefaultTranferFee AddTransferActivity");
            }
        }

    /**
     * khóa các điều khiển nếu tài khoản ngưng hoạt động hoặc chỉ xem,
     * ngược lại gán các sự kiện
     */
    private void initAccountState() {
        try {
            SqliteAccountDao accountLoader = new SqliteAccountDao(this);
            // A source account that is not found leaves the form editable. Only an inactive
            // account or a view-only entity locks the inputs and skips all click listeners.
            currentAccount = accountLoader.getAccountWithBankLogo(getEntity().getAccountID());
            accountLoader.getAccountWithBankLogo(getEntity().getToAccountID());
            //nếu account là NULL. Đồng nghĩa account không tồn tại
            if (currentAccount != null) {
                if (currentAccount.isInactive() || getEntity().isView()) {
                    amountInput.lockEditText();
                    foreignAmountInput.lockEditText();
                    feeInput.lockEditText();
                    descriptionInput.lockEditing();

                    attachImageView.setReadOnly();
                    //disable sự kiện
                    feeSwitch.setClickable(false);
                    toolbar.setLayoutCenterVisible(false);
                } else {
                    //set lắng nghe sự kiện
                    setListeners();
                }
            } else {
                //set lắng nghe sự kiện
                setListeners();
            }
            // The image listener is attached in every case, read-only forms included.
            attachImageView.setChooseImageListener(this);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailActivity  setListener");
        }
    }

    /**
     * Nhận về result sau khi mở lên selecte account hoặc select ảnh
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, image pick and crop results included.
        if (resultCode == RESULT_OK) {
            // Request codes match the pickers: 10 for the source account, 11 for the destination
            // account, 12 for the fee category.
            switch (requestCode) {
                case 12:
                    // A category result is passed on even when the extra is null. Account results
                    // are dropped when null.
                    if (data.getExtras() != null) {
                        IncomeExpenseCategory category = (IncomeExpenseCategory) data.getExtras().getSerializable("SelectedCategoryContent");
                        //Set hiển thị lên màn hình detail
                        presenter.onCategorySelected(getEntity(), category);
                    }
                    break;
                case 10:
                    if (data.getExtras() != null) {
                        Account account = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                        if (account != null) {
                            //Set dữ liệu lên màn hình
                            presenter.onAccountSelected(getEntity(), account);
                        }
                    }
                    break;
                case 11:
                    if (data.getExtras() != null) {
                        Account account = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                        if (account != null) {
                            //Set kết quả trả về hiển thị ngay sự kiện
                            presenter.onAccountChanged(getEntity(), account);
                        }
                    }
                    break;
                // Any other request code goes to the attachment view.
                default:
                    //Cắt ảnh và hiển thị lên view
                    attachImageView.handleActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                onClickSave();
                break;
            case R.id.deleteButton:
                showDeleteDialog();
                break;
            case R.id.accountInput:
                openAccountSelection();
                descriptionInput.setFocusable(false);
                break;
            case R.id.feeCategoryInput:                    //Mở tab chọn loại chi phí
                openCategorySelection();
                descriptionInput.setFocusable(false);
                break;
            case R.id.toAccountInput:                    //Mở tab chọn tài khoản đối ứng
                openToAccountSelection();
                descriptionInput.setFocusable(false);
                break;
            case R.id.dateText:
                showDateDialog();   //Mở lên hộp thoại để select ngày
                descriptionInput.setFocusable(false);
                break;
            case R.id.timeText:
                showTimeDialog();
                descriptionInput.setFocusable(false);
                break;
            case R.id.tv_choose_image: { // Chọn ảnh
                chooseImage();
                descriptionInput.setFocusable(false);
            }
                break;
            case R.id.imgAttached: { // Chọn ảnh
                chooseImage();
                descriptionInput.setFocusable(false);
            }
                break;
            case R.id.cm_right:
                // The tag is set after the save starts. showTransaction reads it to leave the
                // screen after an Add or Clone saved from the toolbar.
                onClickSave();
                //Set Tag = 0 để khi lưu sẽ quay về màn trước
                toolbar.setTag(0);
                break;
        }

    }

    @Override
    public void refreshAccountViews() {
        // Refreshes the source account and currency display from the entity, then recomputes fee
        // visibility and resets the fee to its default.
        feeSwitch.setChecked(false);
        accountInput.setValue(getEntity().getAccountName());
        accountInput.icon.setImageResource(AccountIconMapper.getIconResId(getEntity().getAccountCategoryID()));
        accountInput.setIconSmall();
        amountInput.setSymbol(getEntity().getCurrencySymbol());
        feeInput.setSymbol(getEntity().getCurrencySymbol());
        amountInput.setCurrencyCode(getEntity().getCurrencyCode());
        feeInput.setCurrencyCode(getEntity().getCurrencyCode());

        if (AppConstants.vgoCode.equalsIgnoreCase(getEntity().getCurrencyCode())) {
            currencyText.setText(getString(R.string.vgo));
        } else {
            currencyText.setText(getString(R.string.transaction_euro_currencyInputHolder));
        }
        accountInput.showValue();
        // hide tranferfee
        updateFeeVisibility(false, getEntity());
        // set default transaction fee 0, hide trasaction fee ui
        setDefaultTransferFee();
    }

    /**
     * cap nhat viec hien thi layout phi tranfer
     */
    private void updateFeeVisibility(boolean enable, FinanceTransaction transaction) {
        // The fee layout is visible only for foreign-currency transfers, and only then is the fee
        // recalculated from the current amount.
        if (isForeignCurrencyTransfer()) {
            feeLayout.setVisibility(View.VISIBLE);
            calculateTransferFee(enable, amountInput.getAmontValue(), transaction);
        } else {
            feeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * hiển thị dialog xác nhận xóa giao dịch
     */
    private void showDeleteDialog() {
        try {
            //Khi người dùng nhấn xóa thì show dialog xác nhận
            confirmDialog = MaterialConfirmDialog.newInstance(getResources()
                            .getString(R.string.delete_transaction),
                    getString(R.string.cancel),
                    getString(R.string.delete),
                    new MaterialConfirmDialog.ConfirmListener() {
                        // As in the back dialog, the positive button only closes. The negative
                        // button hands the entity to the presenter for deletion.
                        @Override
                        public void onPositiveClick() {
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick() {
                            //Call event confirm dialog
                            presenter.onTransactionSelected(getEntity());
                        }
                    });
            confirmDialog.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "TransferDetailActivity  showDialogDeleteTransfer");
        }
    }

    /**
     * kiem tra anh att di kem trc khi save
     *
     * @return true is valid
     */
    private boolean isImageSizeValid() {
        // Size is the byte count of the bitmap encoded as JPEG. A size equal to the limit is
        // accepted.
        long sizeBytes = ImageUtils.getJpegSize(getEntity().getImageAttachBitmap());
        return sizeBytes <= AppConstants.maxFileBytes;
    }

    @Override
    public boolean isReverseTransition() {
        return true;
    }

    @Override
    public void onImageChosen(Bitmap bitmap) {
        // Only stored on the entity. Its size is checked when saving.
        getEntity().setImageAttachBitmap(bitmap);
    }

    @Override
    public TransactionInputListener createPresenter() {
        return new TransferPresenterImpl(this);
    }

    public FinanceTransaction getTransaction() {
        return transaction;
    }

    @Override
    public void onSaveSuccess() {
        // The transfer is deleted: the screen closes a second after the success toast.
        CommonUtils.showToastSuccess(this, getString(R.string.deleting_transaction_succcess));
        new Handler().postDelayed(this::onBack, 1000);
    }

    @Override
    public void showError() {
        // Errors reported here close the screen.
        onBack();
    }

    @Override
    public void showMessage(String msg) {
        summaryText.setText(msg);
    }

    public void setTransaction(FinanceTransaction transaction) {
        this.transaction = transaction;
    }

    /***
     * Đăng ký quyền được gọi lại khi có thay đổi
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        attachImageView.onPermissionsDenied(requestCode, perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        attachImageView.onPermissionsGranted(requestCode, perms);
    }


    @Override
    public void clearInputs() {
        CommonUtils.showToastWarning(this, getResources().getString(R.string.not_calculated));
    }

    /**
     * tinh toan để update lai hiển thị ô chi phí
     * @param enableFee hay disable chi phí
     * @param amount số tiền chuyển khoản
     * @param transaction giao dịch
     */
    private void calculateTransferFee(boolean enableFee, double amount, FinanceTransaction transaction) {
        presenter.onTransactionUpdated(enableFee, amount, transaction);
}

    /**
     *@return true nếu dữ liệu hợp lệ và không phải tài khoản tiết kiệm*/
    private boolean canSave() {
        // validate runs first. The savings-account check, with its own warning toast, runs only
        // once the form is valid, because && stops early.
        return validate() && isNotSavingAccount();
    }

}
