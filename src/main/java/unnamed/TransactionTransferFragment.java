/*
 * Runs the form for adding, editing, viewing or trash-deleting a transfer between two accounts,
 * with an optional fee, foreign-currency amount, address, image and report exclusion. initView
 * binds the widgets, fillDataToForm copies the shared entity into them, and getValueFromView
 * copies them back before validation and saving. The presenter performs saves, deletes and account
 * or fee-category changes, and answers through view callbacks such as refreshAccountViews,
 * onToAccountChanged and onUpdateTransfer. Picker results come back through onActivityResult with
 * request codes 10, 11 and 12. isFormChanged and isPickerOpened together decide whether onResume
 * resets the date to now.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.app.Activity;

import androidx.appcompat.widget.SwitchCompat;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.ListAddress;

import java.util.Date;
import java.util.Locale;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.AttachImageViewOnFragment;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import mvp.customview.time.SwitchDateTimeDialogFragment;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import v2.mvp.ui.category.transactioncategory.SelectedTransactionCategoryActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.generalsettings.GeneralSettingsFragmentV2;
import v2.mvp.ui.more.templaterecording.template.SelectLocationFragment;
import v2.mvp.ui.transaction.addtransaction.fragment.ViewDetailSettingActivity;
import v2.mvp.ui.transaction.transactiontrash.TransactionTrashHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;

/**
 * TRANSFER
 */
public class TransactionTransferFragment extends BaseTransactionFragment<FinanceTransaction, TransactionAddTransferPresenter>
        implements ExpenseEntryView, View.OnClickListener, CustomEditTextMoneyV2.AmountChangeListener,
        AttachImageViewOnFragment.ChooseImageListener, AttachImageViewOnFragment.CallbackStartActivityForResult,
        CompoundButton.OnCheckedChangeListener, TransactionAddMainFragment.UserVisibilityListener {
    public CustomTextView currencyLabel;
    public CustomViewInputEditTextDetail descriptionInput;
    public SwitchCompat transferFeeSwitch;
    public SwitchDateTimeDialogFragment dateTimeDialog;
    public LinearLayout exchangeLayout;
    public LinearLayout feeLayout;
    public LinearLayout imageLayout;
    public LinearLayout feeDetailLayout;
    public LinearLayout collapseLayout;
    /**
     * Passed to the presenter's save calls as the second argument, next to entity.
     */
    public FinanceTransaction originalTransaction;
    public AttachImageViewOnFragment attachImageView;
    /**
     * Account rows that initAccount looks up by the entity's two account IDs. setFromAccountIcon,
     * setToAccountIcon and isViewOnly replace a null with an empty Account, so a non-null value
     * does not prove the account was found.
     */
    public Account fromAccount;
    public Account toAccount;
    public LinearLayout shareLayout;
    public LinearLayout excludeReportLayout;
    public TextView excludeReportText;
    public LinearLayout showMoreLayout;
    public LinearLayout moreDetailContainer;
    /**
     * Set through showKeyboardFlag. When true, the form is locked, saveData offers permanent
     * deletion instead of saving, and the share row is shown.
     */
    public boolean inTrash;
    /**
     * Created by initAccountStore, which initView calls before initAccount reads from it.
     */
    public SqliteAccountDao accountDao;
    public SwitchCompat excludeReportSwitch;
    public GuidelineBottomSheet suggestDialog;
    public MISANonFoucsingScrollView scrollView;
    /**
     * When true in Add mode, a successful save refills the form from the returned transaction and
     * keeps it open instead of closing.
     */
    public boolean keepFormAfterSave;
    /**
     * Whether each side's account is itself excluded from reports. If either flag is true, the
     * entity's hide-exclude-report flag is set, and that flag hides the exclude-report row.
     */
    public boolean fromAccountExcludeReport;
    public boolean toAccountExcludeReport;
    /**
     * Set only when the user picks a date in Add mode, and cleared when a save starts or
     * completes. While it is true, onResume keeps the chosen date.
     */
    public boolean isFormChanged;
    /**
     * Marks that a picker or activity was opened while the form was still untouched, so the next
     * onResume skips its reset of the date to now. onResume clears it every time, so the skip
     * lasts for one resume only.
     */
    public boolean isPickerOpened;
    /**
     * Receives the goal-saving type after fillDataToForm or fillDataToFormWithoutMore has filled
     * the form.
     */
    public GoalSavingListener goalSavingListener;
    public CustomEditTextMoneyV2 amountInput;
    public CustomEditTextMoneyV2 foreignAmountInput;
    public CustomEditTextMoneyV2 feeAmountInput;
    public CustomViewInputDetail fromAccountInput;
    public CustomViewInputDetail toAccountInput;
    public CustomViewInputDetail feeCategoryInput;
    public CustomViewInputDetail addressInput;
    public CustomTextView dateText;
    public CustomTextView timeText;
    public CustomTextView amountDescriptionText;
    /**
     * Pattern for the time label: hours 00 to 23 and minutes, for example 14:05.
     */
    public String timeFormat = "HH:mm";
    /**
     * Symbols for the source and target currencies. updateAmountCurrency computes them, and the
     * form fills then copy them into the amount fields' symbol views.
     */
    public String currencySymbol = "";
    public String toCurrencySymbol = "";
    /**
     * The non-zero fee read from the entity before the form first overwrote it. In Edit mode the
     * goal-saving check adds it back to the available balance, because the old fee is refunded
     * when the transaction is rewritten.
     */
    public double previousFeeAmount = 0.0;
    /**
     * Makes getValueFromView capture previousFeeAmount only on its first call for this fragment
     * instance. If the fee is zero at that moment, previousFeeAmount stays 0.
     */
    private boolean previousFeeRemembered = false;
    /**
     * Kept apart from this fragment's own onCheckedChanged, which handles only the exclude-report
     * switch. As a result, fee switch toggles only log and animate the fee section.
     */
    public CompoundButton.OnCheckedChangeListener feeSwitchListener = (buttonView, isChecked) -> {
        onFeeSwitchChanged(buttonView, isChecked);
    };
    /**
     * When true, setDefaultTransferFee leaves the fee untouched. A fee-category pick or a fee edit
     * sets it, fillDataToForm copies the switch state into it, and a successful save clears it.
     */
    public boolean feeManuallySet = false;
    public Handler handler = new Handler();
    public Runnable closeRunnable = () -> onBack();

    public interface GoalSavingListener {
        void onGoalSavingTypeChanged(int goalSavingType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_account_v2;
    }

    /**
     * Binds every widget, then loads the accounts, creates the date dialog and wires the
     * listeners. It must run after the entity is bound, since initAccount and initDateTimeDialog
     * read it. It must also run after setScrollView, since the amount fields receive the
     * scrollView field as it stands. Any exception is logged and stops the remaining steps, which
     * leaves later fields null.
     */
    @Override
    public void initView(View v) {
        try {
            // The DAO has to exist before initAccount queries it below.
            initAccountStore();
            showMoreLayout = v.findViewById(R.id.showMoreLayout);
            moreDetailContainer = v.findViewById(R.id.moreInfoLayout);
            collapseLayout = v.findViewById(R.id.collapseLayout);
            currencyLabel = v.findViewById(R.id.currencyUnitText);
            amountInput = v.findViewById(R.id.amountTransfer);
            foreignAmountInput = v.findViewById(R.id.foreignAmountInput);
            fromAccountInput = v.findViewById(R.id.fromAccountInput);
            toAccountInput = v.findViewById(R.id.toAccountInput);
            dateText = v.findViewById(R.id.dateText);
            timeText = v.findViewById(R.id.timeText);
            transferFeeSwitch = v.findViewById(R.id.transferFeeSwitch);
            feeAmountInput = v.findViewById(R.id.transferFeeAmount);
            feeCategoryInput = v.findViewById(R.id.transferFeeCategoryInput);
            exchangeLayout = v.findViewById(R.id.exchangeControlLayout);
            amountDescriptionText = v.findViewById(R.id.amountText);
            descriptionInput = v.findViewById(R.id.descriptionInput);
            addressInput = v.findViewById(R.id.addressInput);
            addressInput.setMaxLine(1);
            feeLayout = v.findViewById(R.id.transferFeeLayout);
            imageLayout = v.findViewById(R.id.addImageLayout);
            feeDetailLayout = v.findViewById(R.id.feeDetailLayout);
            attachImageView = v.findViewById(R.id.transferAttachPictureView);
            shareLayout = v.findViewById(R.id.shareTransactionLayout);
            excludeReportLayout = v.findViewById(R.id.excludeReportLayout);
            excludeReportText = v.findViewById(R.id.excludeReportSubtitle);
            excludeReportSwitch = v.findViewById(R.id.excludeReportSwitch);
            amountInput.setScrollView(scrollView);
            foreignAmountInput.setScrollView(scrollView);
            initDateTimeDialog();
            initAccount();
            // Chooses between editable and locked controls, based on the accounts that initAccount
            // has just loaded.
            setListeners();

            // The share row appears only for stored transactions, meaning Edit mode or a view from
            // trash.
            if (getEditMode() != CommonEnum.AddEditMode.Edit && !inTrash) {
                shareLayout.setVisibility(View.GONE);
            } else {
                shareLayout.setVisibility(View.VISIBLE);
            }
            // This replaces any earlier callback on the fee field, so a fee edit only marks the
            // fee as manual. setupActiveControls sets this field to the fragment itself, and it
            // then goes through onAmountChanged instead. Which callback stays depends on
            // which of the two ran last.
            feeAmountInput.amountChangeListener = (value, viewType) -> {
                onFeeAmountChanged(value, viewType);
            };
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment initView");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Stores the trash flag only; nothing here touches the keyboard.
     */
    public void showKeyboardFlag(boolean inTrash) {
        this.inTrash = inTrash;
    }

    public void setKeepFormAfterSave(boolean keepFormAfterSave) {
        this.keepFormAfterSave = keepFormAfterSave;
    }

    /**
     * The varargs are ignored. The final true argument is forwarded to the base class's bindArguments.
     */
    public void setTransactionAndMode(FinanceTransaction t, CommonEnum.AddEditMode editMode, Boolean... args) {
        super.bindArguments(t, editMode, true);
    }

    /**
     * Handles taps on the rows registered in setupActiveControls and setListeners. Widget values
     * are copied into the entity first, so pickers and sharing see the current input. Afterwards
     * the description field is made non-focusable, which clears its focus after every tap.
     */
    @Override
    public void onClick(View v) {
        try {
            CommonUtils.hideKeyboardInputDevice(v);
            collectDataFromView();
            switch (v.getId()) {
                // The static isTransferFeeShown records whether the user collapsed or expanded the
                // section, and setMoreDetailUI reapplies it after later refills.
                case R.id.collapseLayout:
                    viewMoreDetail(false);
                    TransactionAddMainFragment.isTransferFeeShown = false;
                    break;
                case R.id.shareTransactionLayout:
                    shareTransaction();
                    break;
                // Each expansion also counts toward the periodic suggestion in checkShowGuideline.
                case R.id.showMoreLayout:
                    CommonUtils.logEventFirebase("Thêm_chi_tiết");
                    viewMoreDetail(true);
                    TransactionAddMainFragment.isTransferFeeShown = true;
                    checkShowGuideline();
                    break;
                case R.id.dateText:
                    selectDate();
                    break;
                case R.id.timeText:
                    selectTime();
                    break;
                case R.id.transferFeeCategoryInput:
                    selectCategory();
                    break;
                case R.id.fromAccountInput:
                    selectFromAccount();
                    break;
                case R.id.addressInput:
                    // The location picker is shown as fragment content rather than as a started
                    // activity, so the picker flag is raised here by hand.
                    if (!isFormChanged) {
                        isPickerOpened = true;
                    }
                    openLocationPicker();
                    break;
                case R.id.toAccountInput:
                    selectToAccount();
                    break;
                default:
                    break;
            }
            descriptionInput.setFocusable(false);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  onClick");
        }
    }

    /**
     * Hàm hiển thị thời gian
     */
    public final void selectTime() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("Loại_thời_gian", "giờ/phút/giây");
            CommonUtils.logEventFirebaseWithBundle("Chọn_thời_gian", bundle);
            if (dateTimeDialog.isAdded()) return;
            dateTimeDialog.setTimeMode();
            dateTimeDialog.show(getChildFragmentManager(), "TAG_DATETIME_FRAGMENT");
            getChildFragmentManager().executePendingTransactions();
            dateTimeDialog.updateTimeView();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment selectedTime");
        }
    }

    /**
     * Hàm hiển thị ngày
     */
    public final void selectDate() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("Loại_thời_gian", "ngày/tháng/năm");
            CommonUtils.logEventFirebaseWithBundle("Chọn_thời_gian", bundle);
            if (dateTimeDialog.isAdded()) return;
            dateTimeDialog.setDateMode();
            dateTimeDialog.show(getChildFragmentManager(), "TAG_DATETIME_FRAGMENT");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment selectedDate");
        }
    }

    /**
     * Hàm hiển thị màn hình danh mục
     */
    public final void selectCategory() {
        Intent mIntent;
        try {
            CommonUtils.logEventFirebase("Chọn_hạng_mục");

            mIntent = new Intent(getContext(), SelectedTransactionCategoryActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt("TransactionType", 4);
            if (!CommonUtils.isNullOrEmpty(entity.getTranferFeeCategoryID())) {
                IncomeExpenseCategory selectedCategory = new IncomeExpenseCategory();
                selectedCategory.setIncomeExpenseCategoryID(entity.getTranferFeeCategoryID());
                selectedCategory.setIncomeExpenseCategoryType(CommonEnum.CategoryKind.EXPENSE.getValue());
                selectedCategory.setIncomeExpenseCategoryName(entity.getTranferFeeCategoryName());
                selectedCategory.setDictionaryKey(entity.getTranferFeeDictionaryKey());
                selectedCategory.setIncomeExpenseCategoryParentID(entity.getTransferFeeCategoryParentID());
                mBundle.putSerializable("SelectedCategoryContent", selectedCategory);
            }
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent, 12);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment selectCategory");
        }
    }

    /**
     * This method and onSave both lead into saveData.
     */
    @Override
    public void executeSaveOnNavigation() {
        try {
            saveData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment executeSaveOnNavigation");
        }
    }

    @Override
    public void onSave() {
        try {
            saveData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment onSave");
        }
    }

    /**
     * In trash, the presenter call returns a result directly; on success a TransactionDeletedEvent
     * is posted and the form closes. Outside trash, deletion is handed to
     * presenter.deleteTransaction, and its outcome is not checked here.
     */
    @Override
    public void onDelete() {
        try {
            if (inTrash) {
                boolean result = presenter.deleteTransactionInTrash(entity);
                if (result) {
                    EventBus.getDefault().post(new TransactionDeletedEvent());
                    onBack();
                }
            } else {
                presenter.deleteTransaction(entity);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment onDelete");
        }
    }

    /**
     * Returns false when checkValidate fails or throws.
     */
    public final boolean validateTransaction() {
        try {
            if (checkValidate()) {
                return true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment  validateTransaction");
        }
        return false;
    }

    /**
     * Does nothing unless the fragment is visible. In trash it only offers permanent deletion
     * after a confirmation. Otherwise it copies the widgets into the entity, refreshes the shared
     * detail-expanded flag and validates. A transaction that carries a new bitmap also needs an
     * image within the size limit and a network connection, and goes through saveWithImage; all
     * others go through saveTransaction. Both paths show a loading indicator, which
     * handleSaveResult hides.
     */
    public void saveData() {
        try {
            CommonUtils.hideKeyboard(getActivity());
            if (isVisible()) {
                if (inTrash) {
                    String content = getString(R.string.confirm_delete_the_transaction_from_trash);
                    ConfirmDialog dialog = ConfirmDialog.newInstanceWithButtons(content, new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onNegative(BaseButtonDialogFragment baseDialog) {
                            try {
                                baseDialog.dismiss();
                            } catch (Exception e) {
                                CommonUtils.logException(e, "TransactionExpenseFragment  onNegativeButtonListener");
                            }
                        }

                        @Override
                        public void onPositive(BaseButtonDialogFragment baseDialog) {
                            try {
                                showLoading();
                                // The trash handler's callback is empty; the boolean that
                                // deleteFromTrash returns decides the outcome.
                                boolean result = new TransactionTrashHandler(data -> {
                                }).deleteFromTrash(getActivity(), entity);

                                if (result) {
                                    hideLoading();
                                    EventBus.getDefault().post(new TransactionDeletedEvent());
                                    onBack();
                                } else {
                                    hideLoading();
                                    CommonUtils.showWarningDialog(getActivity(), getString(R.string.deleting_the_transaction_from_trash_fail));
                                }
                                baseDialog.dismiss();
                            } catch (Exception e) {
                                CommonUtils.logException(e, "TransactionExpenseFragment  onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment baseDialog) {

                        }
                    }, R.string.delete, R.string.cancel);
                    dialog.show(getChildFragmentManager(), "");
                } else {
                    //get all properties on form sent to object fin
                    getValueFromView();
                    // Runs before validation, so the expanded state reflects the fee, image and
                    // exclusion even when validation then stops the save.
                    updateMoreDetailState();
                    if (entity.getImageAttachBitmap() != null) {
                        if (!validateTransaction()) {
                            return;
                        }
                        // The size check comes before the network check, so an oversized image
                        // shows the size toast even when offline.
                        if (validateMaxFileImage()) {
                            if (CommonUtils.isNetworkAvailable()) {
                                showLoading();
                                presenter.saveWithImage(entity, originalTransaction, getEditMode());
                            } else
                                CommonUtils.showWarningDialog(getActivity(), getString(R.string.check_network));
                        } else {
                            Toast.makeText(getContext(), R.string.image_attach_validate, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        if (!validateTransaction()) {
                            return;
                        }

                        showLoading();
                        // Cleared before the call; on the image path, onSaveDataComplete clears it
                        // instead.
                        isFormChanged = false;
                        presenter.saveTransaction(entity, originalTransaction, getEditMode());
                    }

                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAdd_Fragment saveData");
        }
    }

    /**
     * Reacts when the parent switches to the transfer tab. The presenter converts the shared
     * entity, the detail section collapses, and the form is refilled from the converted entity.
     */
    @Subscribe
    public void onEvent(TransactionAddMainFragment.TransactionTypeEvent event) {
        try {
            if (event.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                presenter.changeToTransfer(entity);
                viewMoreDetail(false);
                CommonUtils.hideKeyboard(getActivity());
                fillDataToForm();
                reloadData();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAddMainFragment onEvent");
        }
    }

    /**
     * Applies a changed general setting. The detail section expands when the setting is
     * showTransactionDetail and collapses otherwise, and the static flag follows the same choice.
     */
    @Subscribe
    public void onEvent(GeneralSettingsFragmentV2.EmptyEvent event) {
        if (event != null) {
            try {
                if (UserSettings.getSettingInfo().getShowTransactionDetailSettingType()
                        == CommonEnum.IntroDisplayState.showTransactionDetail.getValue()) {
                    TransactionAddMainFragment.isTransferFeeShown = true;
                    viewMoreDetail(true);
                } else {
                    TransactionAddMainFragment.isTransferFeeShown = false;
                    viewMoreDetail(false);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "TransactionTransferFragment onEvent");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment onCreate");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            // Removes this fragment as the image chooser's listener, so the view no longer calls
            // back into it.
            attachImageView.setChooseImageListener(null);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment onDestroy");
        }
    }

    /**
     * In Add mode, an untouched form gets the current time on each resume. For example, a form
     * opened at 09:00 and resumed at 10:30 shows 10:30. A manual date pick (isFormChanged) or a
     * returning picker (isPickerOpened) keeps the date unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!isFormChanged && getEditMode() != null && getEditMode() == CommonEnum.AddEditMode.Add && !isPickerOpened) {
                entity.setTransactionDate(CommonUtils.getCurrentDate());
                dateText.setText(CommonUtils.formatDateLabel(getActivity(), entity.getTransactionDate()));
                timeText.setText(CommonUtils.convertDateToString(timeFormat, entity.getTransactionDate(), Locale.getDefault()));
            }
            isPickerOpened = false;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment onResume");
        }
    }

    /**
     * Starts the activity from the host activity, so Android delivers the result to the activity's
     * onActivityResult rather than straight to this fragment. Launching any such activity on an
     * untouched form also keeps the date safe from the next onResume reset.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
        if (!isFormChanged) {
            isPickerOpened = true;
        }
    }

    /**
     * Clears the changed flag and moves result handling onto the UI thread. runOnUiThread runs it
     * at once when already on that thread. With no activity attached, the result is dropped.
     */
    public final void onSaveDataComplete(boolean hasData, FinanceTransaction financeTransaction) {
        try {
            isFormChanged = false;
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    handleSaveResult(hasData, financeTransaction);
                });
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment  saveDataComplete");
        }
    }

    /**
     * On success, it clears the manual-fee mark, lets the parent check goal-saving popups and
     * posts the success toast. It then either refills the form for another entry
     * (keepFormAfterSave in Add mode) or closes after one second. On failure it shows an error
     * toast. The parent must be a TransactionAddMainFragment; otherwise the cast throws and the
     * exception is logged.
     */
    private void handleSaveResult(boolean hasData, FinanceTransaction transactionFinanceTransaction) {
        try {
            hideLoading();
            if (hasData) {
                feeManuallySet = false;
                ((TransactionAddMainFragment) getParentFragment()).checkEventFromPopupGoalSaving();

                scrollView.post(() -> {
                    showSavingMessage();
                });

                if (keepFormAfterSave && getEditMode() == CommonEnum.AddEditMode.Add) {
                    // The returned transaction becomes the entity. The description is blanked
                    // before the refill, and fillDataToFormWithoutMore then turns the fee off.
                    setEntity(transactionFinanceTransaction);
                    descriptionInput.setValue("");
                    updateMoreDetailState();
                    fillDataToFormWithoutMore();
                    setMoreDetailUI();
                    // Scrolls the form back to the currency label above the amount.
                    scrollView.requestChildFocus(currencyLabel, currencyLabel);

                } else {
                    new Handler().postDelayed(() -> {
                        onBack();
                    }, 1000);
                }
            } else {
                CommonUtils.showToastError(getActivity(), getString(R.string.error_end_load_data));

            }
            CommonUtils.hideKeyboardInputDevice(descriptionInput);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment saveDataComplete");
        }
    }

    private void showSavingMessage() {
        CommonUtils.showToastSuccess(getActivity(), getString(R.string.AMISAMessage_CrudSuccess));
    }

    /**
     * Focuses or unfocuses the main amount field; nothing happens before initView has bound it.
     */
    @Override
    public void showKeyboard(boolean isShow) {
        try {
            if (amountInput != null) {
                if (isShow) {
                    amountInput.requestFocus();
                } else {
                    amountInput.clearFocus();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  showKeyboard");
        }

    }

    /**
     * Called by the amount fields wired in setupActiveControls. The presenter receives the changed
     * value, the field it came from, the entity and both current amounts. The text size of the
     * changed field is then adjusted.
     */
    @Override
    public void onAmountChanged(double pAmountValue, CustomEditTextMoneyV2 pViewType) {
        try {
            presenter.changeAmount(pAmountValue, pViewType, entity, amountInput.getAmontValue(), foreignAmountInput.getAmontValue());

            CommonUtils.setTextSizeAmount(getActivity(), pViewType);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  changeData_Complated");
        }
    }

    /**
     * Only stores the bitmap; the upload happens at save time through saveWithImage. Choosing an
     * image counts as opening a picker for the onResume date rule.
     */
    @Override
    public void onImageChosen(Bitmap bitmap, int position) {
        try {
            if (!isFormChanged) {
                isPickerOpened = true;
            }
            entity.setImageAttachBitmap(bitmap);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment onSelectImage");
        }
    }

    /**
     * Opens account selection with request code 10 for the source side, passing the current source
     * ID and the edit mode's value.
     */
    public final void selectFromAccount() {
        Intent mIntent;
        try {
            CommonUtils.logEventFirebase("Chọn_tài_khoản");

            mIntent = new Intent(getContext(), SelectedAccountActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("SelectedAccountID", entity.getAccountID());
            mBundle.putInt("Key_EDITMODE", getEditMode().getValue());
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent, 10);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment selectedFromAccount");
        }
    }

    /**
     * Same as selectFromAccount but for the target side, using request code 11.
     */
    public final void selectToAccount() {
        Intent mIntent;
        try {
            CommonUtils.logEventFirebase("Chọn_tài_khoản");

            mIntent = new Intent(getContext(), SelectedAccountActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("SelectedAccountID", entity.getToAccountID());
            mBundle.putInt("Key_EDITMODE", getEditMode().getValue());
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent, 11);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment selectedToAccount");
        }
    }

    /**
     * Acts only on RESULT_OK. Codes 10 and 11 pass the chosen account to the presenter for the
     * source or target side. Code 12 sets the fee category and caches it as JSON under
     * categoryTransferKey; viewMoreDetailTransfer reuses that cache when the fee is next switched
     * on with no category. All other codes go to the image view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle mBundle;

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    if (data.getExtras() != null) {
                        mBundle = data.getExtras();
                        Account fromAccount = (Account) mBundle.getSerializable("SelectedAccountContent");
                        if (fromAccount != null) {
                            presenter.setFromAccount(entity, fromAccount);
                        }
                    }
                    break;
                case 11:
                    if (data.getExtras() != null) {
                        mBundle = data.getExtras();
                        Account account = (Account) mBundle.getSerializable("SelectedAccountContent");
                        if (account != null) {
                            presenter.setToAccount(entity, account);
                        }
                    }
                    break;
                case 12:
                    if (data.getExtras() != null) {
                        mBundle = data.getExtras();
                        IncomeExpenseCategory incomeExpenseCategory = (IncomeExpenseCategory) mBundle.getSerializable("SelectedCategoryContent");
                        // The fee counts as manual even when the returned category is null, so
                        // later account changes no longer replace it with a default.
                        feeManuallySet = true;
                        presenter.setTransferFeeCategory(entity, incomeExpenseCategory);
                        if (incomeExpenseCategory != null) {
                            Gson jsonParser = new Gson();
                            SettingsCache.getInstance().saveString(AppConstants.categoryTransferKey, jsonParser.toJson(incomeExpenseCategory));
                        }
                    }
                    break;
                default:
                    attachImageView.handleActivityResult(requestCode, resultCode, data);
                    break;
            }
        }

    }

    /**
     * Handles the exclude-report switch only. Unchecking, or any change while the entity is
     * already excluded, is applied at once. Checking on an entity that is not excluded leaves the
     * entity unchanged and asks for confirmation first. For example, entity false and user checks:
     * a dialog appears. Entity true and user unchecks: the entity becomes false directly.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            if (buttonView.getId() == R.id.excludeReportSwitch) {
                if (getEntity().isExcludeReport() || !isChecked) {
                    getEntity().setExcludeReport(isChecked);
                    excludeReportText.setVisibility(View.VISIBLE);
                    return;
                }
                //show warning nếu tick vào checkbox
                showWarningExcludeReport(isChecked);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  onCheckedChanged");
        }
    }

    /**
     * Logs the toggle and shows or hides the fee section; getValueFromView reads the switch state
     * later.
     */
    private void onFeeSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        try {

            Bundle bundle = new Bundle();
            bundle.putString("Trạng_thái", String.valueOf(isChecked));
            CommonUtils.logEventFirebaseWithBundle("Chọn_phí_chuyển_khoản_rút_tiền", bundle);

            viewMoreDetailTransfer(isChecked);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  onCheckedChanged");
        }
    }

    /***
     * Hàm load thông tin cơ bản
     */
    public final void initAccount() {
        try {
            fromAccount = accountDao.getAccountById(entity.getAccountID());
            toAccount = accountDao.getAccountById(entity.getToAccountID());
            if (fromAccount != null) {
                fromAccountExcludeReport = fromAccount.isExcludeReport();
            }
            if (toAccount != null) {
                toAccountExcludeReport = toAccount.isExcludeReport();
            }
            if (!fromAccountExcludeReport && !toAccountExcludeReport) {
                entity.setHideExcludeReport(false);
            } else {
                entity.setHideExcludeReport(true);
            }

            updateToggleExcludeReport(entity.isHideExcludeReport(), entity.isExcludeReport());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment initAccount");
        }
    }

    /**
     * Draws the source icon from the stored fromAccount; when fromAccount is null, the call throws
     * and the exception is logged.
     */
    public final void initIconFromAccount() {
        try {

            fromAccountInput.setIconBolder(true);
            fromAccountInput.setIconBolder(true);

            CommonUtils.loadBankImage(fromAccount, fromAccountInput.ivIconBolder, getContext(), AccountIconMapper.getIconResId(fromAccount.getAccountCategoryID()));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment initIconFromAccount");
        }
    }

    /**
     * Rebuilds fromAccount's icon fields from the entity's copies of them, creating an empty
     * Account if none was loaded. It then draws the icon using the resource chosen from the
     * entity's source category. Other fields of a loaded account keep their values.
     */
    public final void setFromAccountIcon() {
        try {
            if (fromAccount == null) {
                fromAccount = new Account();
            }
            fromAccount.setUploadPhoto(entity.isUploadPhotoFromAccount());
            fromAccount.setBankLogo(entity.getBankLogoFromAccount());
            fromAccount.setBankID(entity.getBankID());
            fromAccount.setIconName(entity.getIconNameFromAccount());
            fromAccount.setAccountID(entity.getAccountID());

            fromAccountInput.setIconBolder(true);
            fromAccountInput.setIconBolder(true);

            CommonUtils.loadBankImage(fromAccount, fromAccountInput.ivIconBolder, getContext(), AccountIconMapper.getIconResId(entity.getAccountCategoryID()));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment setIconAccount");
        }
    }

    /**
     * Mirrors setFromAccountIcon for the target side; the bank ID comes from the same entity field
     * on both sides.
     */
    public final void setToAccountIcon() {
        try {
            if (toAccount == null) {
                toAccount = new Account();
            }
            toAccount.setUploadPhoto(entity.isUploadPhotoToAccount());
            toAccount.setBankLogo(entity.getBankLogoToAccount());
            toAccount.setBankID(entity.getBankID());
            toAccount.setIconName(entity.getIconNameToAccount());
            toAccount.setAccountID(entity.getToAccountID());

            toAccountInput.setIconBolder(true);
            toAccountInput.setIconBolder(true);

            CommonUtils.loadBankImage(toAccount, toAccountInput.ivIconBolder, getContext(), AccountIconMapper.getIconResId(entity.getToAccountCategoryID()));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment setIconToAccount");
        }
    }

    /***
     * Hàm sự kiện cho những control cần active
     */
    public final void setupActiveControls() {
        try {
            attachImageView.setChooseImageListener(this);
            attachImageView.setiCallbackStartActivityForResult(this);
            addressInput.setOnClickListener(this);
            fromAccountInput.setOnClickListener(this);
            feeCategoryInput.setOnClickListener(this);
            amountInput.amountChangeListener = this;
            amountInput.setType(0);
            foreignAmountInput.amountChangeListener = this;
            foreignAmountInput.setType(1);
            feeAmountInput.amountChangeListener = this;
            feeAmountInput.setType(3);
            feeAmountInput.setScrollView(scrollView);
            amountInput.setScrollView(scrollView);
            foreignAmountInput.setScrollView(scrollView);
            descriptionInput.setShowAlertWhenClear(true);
            toAccountInput.setOnClickListener(this);
            dateText.setOnClickListener(this);
            timeText.setOnClickListener(this);
            excludeReportSwitch.setOnCheckedChangeListener(this);
            transferFeeSwitch.setOnCheckedChangeListener(feeSwitchListener);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  inactive");
        }

    }

    @Override
    public TransactionAddTransferPresenter createPresenter() {
        return new TransactionAddTransferPresenter(this);
    }

    public final void initAccountStore() {
        accountDao = new SqliteAccountDao(getContext());
    }

    /**
     * Must be set before initView so the amount fields get this scroll view; setupActiveControls
     * passes it to them again.
     */
    public void setScrollView(MISANonFoucsingScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Shows text supplied by the presenter below the amount.
     */
    @Override
    public void setAmountText(String message) {
        amountDescriptionText.setText(message);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.recordTransfer;
    }

    @Override
    public String getTitle() {
        return getString(2131886601);
    }

    @Override
    public void showLoadDataError() {
        CommonUtils.showToast(getContext(), getResources().getString(R.string.error_end_load_data));
    }

    @Override
    public void collectDataFromView() {
        getValueFromView();
    }

    /**
     * Follows the same rule as startActivityForResult: an activity launched on an untouched form
     * keeps the date on the next resume.
     */
    @Override
    public void onActivityLaunch() {
        if (!isFormChanged) {
            isPickerOpened = true;
        }
    }

    /**
     * Redraws the fee category's name and icon from the entity after the presenter has changed it.
     */
    @Override
    public void refreshTransferFeeCategory() {
        feeCategoryInput.setValue(entity.getTranferFeeCategoryName());
        loadFeeCategoryIcon(feeCategoryInput.icon);
    }

    /**
     * With no entity or no fee category icon name, the row shows the theme's arrow drawable.
     * Otherwise the category icon is loaded from the entity's income-expense type and the fee icon
     * name.
     */
    public void loadFeeCategoryIcon(ImageView iconCategoryImageView) {
        if (entity == null
                || CommonUtils.isNullOrEmpty(entity.getCategoryTranferFeeIconName())) {
            Drawable drawableIco = getContext().obtainStyledAttributes(new int[]{R.attr.arrowRightIco}).getDrawable(0);
            iconCategoryImageView.setImageDrawable(drawableIco);
            return;
        }
        iconCategoryImageView.setVisibility(View.VISIBLE);
        CommonUtils.loadCategoryIcon(getContext(), new IncomeExpenseCategory(entity.getIncomeExpenseCategoryType(), entity.getCategoryTranferFeeIconName()), iconCategoryImageView);

    }

    /**
     * Called after the presenter sets the target account. The default fee is reloaded only while
     * no fee category is chosen, and even then setDefaultTransferFee skips it when the fee was set
     * by hand. The entity's hide flag is read as the target's exclusion and combined with the
     * source's before the row is updated.
     */
    @Override
    public void onToAccountChanged() {
        toAccountInput.setValue(entity.getToAccountName());
        setToAccountIcon();
        foreignAmountInput.setSymbol(entity.getToCurrencySymbol());

        toAccountInput.showValue();
        setApproximateControlState(false, entity);
        // Nếu phí chuyển khoản chọn auto thì luôn update, ngược lại thì không set default
        if (CommonUtils.isNullOrEmpty(getEntity().getTranferFeeCategoryID())) {
            setDefaultTransferFee();
        }
        syncExcludeReportFlags();
        updateToggleExcludeReport(entity.isHideExcludeReport(), entity.isExcludeReport());
    }

    /**
     * Called after the presenter sets the source account. The symbols and currency codes follow
     * the source currency, and the default fee is reloaded unless it was set by hand. The entity's
     * hide flag is read as the source's exclusion and combined with the target's.
     */
    @Override
    public void refreshAccountViews() {
        fromAccountInput.setValue(entity.getAccountName());
        setFromAccountIcon();

        amountInput.setSymbol(entity.getCurrencySymbol());
        feeAmountInput.setSymbol(entity.getCurrencySymbol());
        amountInput.setCurrencyCode(entity.getCurrencyCode());
        feeAmountInput.setCurrencyCode(entity.getCurrencyCode());

        // A source in the vgoCode currency, compared ignoring case, gets its own unit label.
        if (AppConstants.vgoCode.equalsIgnoreCase(entity.getCurrencyCode()))
            currencyLabel.setText(getString(R.string.vgo_unit));
        else
            currencyLabel.setText(getString(2131887854));

        fromAccountInput.showValue();

        setApproximateControlState(false, entity);

        setDefaultTransferFee();
        setExcludeReportAccount();

        updateToggleExcludeReport(entity.isHideExcludeReport(), entity.isExcludeReport());
    }

    /**
     * Copies the current input into the entity before handing it to the share helper.
     */
    public final void shareTransaction() {
        try {
            getValueFromView();
            TransactionAddMainFragment.shareTransaction(getActivity(), entity);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment shareTransaction");
        }
    }

    /**
     * Counts expansions in a counter shared through MainTabActivity. When it reaches 3 with
     * suggestions enabled, it resets to 0, and the suggestion appears only if the detail setting
     * is still notShowFeatureIntro. For example, the third expansion resets the count and may show
     * the suggestion; the fourth starts again at 1.
     */
    public final void checkShowGuideline() {
        try {
            MainTabActivity.countShowGuideline++;
            if (!UserSettings.isHideSuggestion() && MainTabActivity.countShowGuideline >= 3) {
                MainTabActivity.countShowGuideline = 0;
                if (UserSettings.getSettingInfo().getShowTransactionDetailSettingType()
                        == CommonEnum.IntroDisplayState.notShowFeatureIntro.getValue()) {
                    showGuidelineViewDetailSetting();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment checkShowGuidelineViewDetailSetting");
        }
    }

    /**
     * The second choice offered is NoThank once the remind-later flag has been cached as true, and
     * RemindLater otherwise. Choosing to go to settings dismisses the sheet and opens the detail
     * settings screen.
     */
    public final void showGuidelineViewDetailSetting() {
        try {
            CommonEnum.RemindChoice option = SettingsCache.getInstance().getBooleanWithDefault("KEY_SUGGEST_VIEW_DETAIL_SETTING_REMIND_LATER", false)
                    ? CommonEnum.RemindChoice.NoThank : CommonEnum.RemindChoice.RemindLater;
            suggestDialog = GuidelineBottomSheet.newInstance(getString(2131887006), getString(2131887005), option, new GuidelineBottomSheet.Listener() {
                @Override
                public void onGoSetting() {
                    try {
                        suggestDialog.dismiss();
                        Intent intent = new Intent(getActivity(), ViewDetailSettingActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        CommonUtils.logException(e, "TransactionExpenseFragment goSetting");
                    }
                }

                @Override
                public void onSelectOther() {
                    try {
                        suggestDialog.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "TransactionExpenseFragment selectOther");
                    }
                }
            });
            suggestDialog.show(getChildFragmentManager(), "BaseBottomSheet");
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment showGuidelineViewDetailSetting");
        }
    }

    /**
     * Shows the location search as fragment content of the host activity, which is cast for this
     * purpose. The selection comes back through onAddressPredictionSelected.
     */
    public final void openLocationPicker() {
        try {
            CommonUtils.logEventFirebase("Chọn_địa_điểm");
            SelectLocationFragment addMoreDialog = SelectLocationFragment.newInstance(addressInput.getValue());
            ((MISAFragmentActivity) getActivity()).putContentToFragment(addMoreDialog);
            addMoreDialog.setOnPredictionSelectedListener(TransactionTransferFragment.this::onAddressPredictionSelected);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment switchScreenSelectLocation");
        }
    }

    /**
     * Builds a single address line from a prediction. If the main text is empty, or already
     * appears in the description (both trimmed), the description alone is used; otherwise the main
     * text is put in front. For example, main "A" and description "B, C" give "A B, C".
     */
    private void onAddressPredictionSelected(ListAddress.Predictions predictions) {
        addressInput.setValue("");
        String address = "";
        if (!TextUtils.isEmpty(predictions.structured_formatting.main_text)) {
            if (predictions.description.trim().contains(predictions.structured_formatting.main_text.trim())) {
                address = predictions.description;
            } else
                address = predictions.structured_formatting.main_text + " " + predictions.description;
        } else {
            address = predictions.description;
        }
        addressInput.setValue(address);
        entity.setAddress(address);
    }

    /**
     * Stores the normalized date on the entity, while the labels show the picked date unchanged.
     * In Add mode it also keeps the date in the static selectedDate and marks the form as changed,
     * which stops onResume from resetting it.
     */
    private void onDateTimeSelected(Date date, Locale locale) {
        entity.setTransactionDate(CommonUtils.normalizeDate(date));
        if (getEditMode() == CommonEnum.AddEditMode.Add) {
            TransactionAddMainFragment.selectedDate = date;
        }
        if (getEditMode() == CommonEnum.AddEditMode.Add) {
            isFormChanged = true;
        }
        dateText.setText(CommonUtils.formatDateLabel(getActivity(), date));
        timeText.setText(CommonUtils.convertDateToString(timeFormat, date, Locale.getDefault()));
    }

    /**
     * Creates the dialog only once, with the entity's date and onDateTimeSelected as its callback,
     * then refreshes the default date on every call.
     */
    public final SwitchDateTimeDialogFragment initDateTimeDialog() {
        if (dateTimeDialog == null) {
            dateTimeDialog = SwitchDateTimeDialogFragment.newInstance(getActivity(), getString(2131886615), getString(2131886201),
                    getString(2131886787), entity.getTransactionDate(), (date, locale) -> onDateTimeSelected(date, locale));
        }
        dateTimeDialog.setDefaultDateTime(entity.getTransactionDate());
        return dateTimeDialog;
    }

    /**
     * Asks for confirmation before excluding the transfer from reports. The dialog cannot be
     * cancelled, so one of its buttons must be chosen. Negative unchecks the switch, which calls
     * onCheckedChanged with false and leaves the entity not excluded. Positive passes the checked
     * state to updateToggleExcludeReport, which sets the entity's flag.
     */
    public final void showWarningExcludeReport(boolean isChecked) {
        try {
            String confirmMessage = getString(R.string.setting_report_other_message);

            ConfirmDialog dialog = ConfirmDialog.newInstance(confirmMessage, new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onNegative(BaseButtonDialogFragment baseDialog) {
                    try {
                        excludeReportSwitch.setChecked(false);
                        baseDialog.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "AccountDetailAcitvity onNegativeButtonListener");
                    }
                }

                @Override
                public void onPositive(BaseButtonDialogFragment baseDialog) {
                    try {
                        updateToggleExcludeReport(entity.isHideExcludeReport(), isChecked);
                        baseDialog.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "AccountDetailAcitvity onPositveButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment baseDialog) {

                }
            });
            dialog.setCustomButtons(true);
            dialog.setCancelable(false);
            dialog.setGravity(Gravity.CENTER);
            dialog.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment showWarningExcludeReport");
        }
    }

    /**
     * True when CommonUtils.isDataLocked reports either account as locked under the Account
     * target.
     */
    public final boolean isFromOrToAccountLocked() {
        Context context = getContext();
        CommonEnum.PopupUpdateTarget lockType = CommonEnum.PopupUpdateTarget.Account;
        boolean fromAccountLocked = CommonUtils.isDataLocked(context, lockType, entity.getAccountID());
        boolean toAccountLocked = CommonUtils.isDataLocked(getContext(), lockType, entity.getToAccountID());
        return fromAccountLocked || toAccountLocked;
    }

    /**
     * Checks, in order, the goal-saving balance, the main amount, the accounts, the fee, the
     * foreign amount and then the locks. Each failure warns the user and returns false. An
     * exception is logged, and isValid is returned as it stood at that moment.
     */
    @Override
    public boolean checkValidate() {
        Boolean isValid = Boolean.TRUE;
        try {
            // For a transfer that uses goal savings, the amount plus the fee must not exceed the
            // balance available. In Edit mode the old amount is added back, and with the fee on,
            // the old fee as well. Example with the fee on: goal 1000, movement -200 and previous
            // fee 10 give 1210, and amount 1150 plus fee 50, which is 1200, passes. With the fee
            // off: 1000 + 200 = 1200.
            if (entity.getGoalSaving() == CommonEnum.GoalSavingFilter.Use.getValue()) {
                if (editMode == CommonEnum.AddEditMode.Edit) {
                    double goalAmount;
                    double extraAmount;
                    if (transferFeeSwitch.isChecked()) {
                        goalAmount = entity.getAmountGoalSaving() + Math.abs(entity.getMovementAmount());
                        extraAmount = previousFeeAmount;
                    } else {
                        goalAmount = entity.getAmountGoalSaving();
                        extraAmount = Math.abs(entity.getMovementAmount());
                    }
                    double availableAmount = goalAmount + extraAmount;
                    if (Math.abs(availableAmount) < Math.abs(amountInput.getAmontValue()) + Math.abs(feeAmountInput.getAmontValue())) {
                        CommonUtils.showWarningDialog(getActivity(), String.format(getString(R.string.warning_saving_goal), CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(),
                                Math.abs(availableAmount), entity.getCurrencyCode())));
                        amountInput.requestFocus();
                        return false;
                    }
                } else {
                    // In Add mode the fee counts only when its switch is on. For example, with
                    // goal 1000, amount 900 and fee 50 with the switch on, the total 950 passes;
                    // amount 980 gives 1030 and fails.
                    double t = transferFeeSwitch.isChecked() ? Math.abs(amountInput.getAmontValue()) + Math.abs(feeAmountInput.getAmontValue()) : Math.abs(amountInput.getAmontValue());

                    if (Math.abs(entity.getAmountGoalSaving()) < t) {
                        CommonUtils.showWarningDialog(getActivity(), String.format(getString(R.string.warning_saving_goal),
                                CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), Math.abs(entity.getAmountGoalSaving()), entity.getCurrencyCode())));
                        amountInput.requestFocus();
                        return false;
                    }
                }
            }
            isValid = amountInput.validateAmount();
            if (!isValid) {
                amountInput.requestFocus();
                return false;
            }
            // The checks below form an else-if chain, so only the first failing rule is reported.
            // The foreign-amount check follows the chain and runs only when the chain passed.
            if (CommonUtils.isNullOrEmpty(entity.getAccountID())) {
                isValid = false;
                CommonUtils.showWarningDialog(getActivity(), getString(R.string.Input_SelectCanditedAccountTransfer));
                fromAccountInput.setHintTextColor(R.color.red);
            } else if (CommonUtils.isNullOrEmpty(entity.getToAccountID())) {
                isValid = false;
                CommonUtils.showWarningDialog(getActivity(), getString(R.string.Input_SelectAccountTransfer));
                toAccountInput.setHintTextColor(R.color.red);
            } else if (entity.getAccountID().equalsIgnoreCase(entity.getToAccountID())) {
                isValid = false;
                CommonUtils.showWarningDialog(getActivity(), getString(R.string.Input_SelectAccountTransferAndCandidatedAccountTransfer));
            } else if (transferFeeSwitch.isChecked()) {
                // A negative fee fails. A zero fee passes without a category, but a positive fee
                // needs one.
                isValid = feeAmountInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO);
                if (!isValid) {
                    return false;
                }
                if (feeAmountInput.getAmontValue() > 0.0 &&
                        (CommonUtils.isNullOrEmpty(entity.getTranferFeeCategoryID()))) {
                    isValid = false;
                    CommonUtils.showWarningDialog(getActivity(), getString(R.string.select_the_type_of_fee));
                    feeCategoryInput.setHintTextColor(R.color.red);
                }
            }
            if (isValid && !entity.getCurrencyCode().equalsIgnoreCase(entity.getToCurrencyCode())) {
                isValid = foreignAmountInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO);
                if (!isValid) {
                    foreignAmountInput.requestFocus();
                    return false;
                }
            }

            // Locked accounts block only new transfers, and no message is shown here.
            if (getEditMode() != CommonEnum.AddEditMode.Edit && isFromOrToAccountLocked()) {
                return false;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransferDetailActivity  checkValidate");
        }
        return isValid;
    }

    /**
     * Copies the entity into every widget in order of dependency: source and target rows first,
     * then currency symbols, fee, image, address, amounts, time and read-only locking. The fee
     * switch is turned off first. Its final state comes from loadTransferFee, which turns it on
     * only for a positive fee that has a category.
     */
    @Override
    public void fillDataToForm() {
        try {
            if (CommonUtils.isNullOrEmpty(entity.getCurrencyCode())) {
                // A transaction with no currency code takes the user's default currency.
                entity.setCurrencyCode(UserSettings.getCurrencyCode());
            }

            updateDescription();

            transferFeeSwitch.setChecked(false);

            transferFeeSwitch.setTypeface(CommonUtils.loadRobotoTypeface(getActivity()));

            updateFromAccount();

            // For goal-saving dialogs, the source row's name is reloaded from the database by
            // account ID.
            if (entity.isDialogGoalSaving()) {
                Account account = accountDao.getAccountDetail(entity.getAccountID());
                if (account != null) {
                    fromAccountInput.setValue(account.getAccountName());
                    setFromAccountIcon();
                }
            }

            updateToAccount();

            transferFeeSwitch.setChecked(entity.isTransferFee());

            updateAmountCurrency();

            feeCategoryInput.setValue(entity.getTranferFeeCategoryName());

            updateImageAttachment();

            addressInput.setValue(entity.getAddress());

            updateAmountGoalSaving();

            foreignAmountInput.setValue(Math.abs(entity.getFCAmount()));

            // Relies on updateAmountCurrency, above, having filled the symbol fields.
            amountInput.symbolView.setText(currencySymbol);
            foreignAmountInput.symbolView.setText(toCurrencySymbol);
            feeAmountInput.symbolView.setText(currencySymbol);

            loadTransferFee(entity);

            if (AppConstants.vgoCode.equalsIgnoreCase(entity.getCurrencyCode()))
                currencyLabel.setText(getString(R.string.vgo_unit));
            else
                currencyLabel.setText(getString(R.string.input_currency));

            updateApproximateAndTime();

            CommonUtils.setTextSizeAmount(getActivity(), amountInput);
            CommonUtils.setTextSizeAmount(getActivity(), feeAmountInput);
            setViewOnlyUI();

            if (goalSavingListener != null) {
                goalSavingListener.onGoalSavingTypeChanged(entity.getGoalSaving());
            }

            // Read-only forms hide their empty rows and run setListeners again, which locks the
            // controls.
            if (isViewOnly() || entity.isEditMoneySaving() || inTrash) {
                hideView();
                setListeners();
            }

            // A loaded fee counts as manual, so later account changes do not overwrite it with a
            // default.
            feeManuallySet = transferFeeSwitch.isChecked();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransferDetailActivity  fillDataToForm");
        }
    }

    /**
     * Shows the target account. For a goal-saving target in Use or Deposit mode, the icon is the
     * asset named by the entity's from-account icon name, or saving_head when that name is empty,
     * and the row is locked. Other goal-saving types use setToAccountIcon, and ordinary accounts
     * use initIconToAccount. With no name, the row is cleared to the arrow icon. The value text
     * always takes the theme's primaryColor, falling back to colorPrimary.
     */
    public final void updateToAccount() {
        try {
            if (!CommonUtils.isNullOrEmpty(entity.getToAccountName())) {
                toAccountInput.setValue(entity.getToAccountName());
                if (entity.getToAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                    if (entity.getGoalSaving() == CommonEnum.GoalSavingFilter.Use.getValue()
                            || entity.getGoalSaving() == CommonEnum.GoalSavingFilter.Deposit.getValue()) {

                        if (!CommonUtils.isNullOrEmpty(entity.getIconNameFromAccount())) {
                            Drawable d = Drawable.createFromStream(getActivity().getAssets()
                                    .open(entity.getIconNameFromAccount()), null);
                            toAccountInput.icon.setImageDrawable(d);
                        } else
                            toAccountInput.icon.setImageDrawable(getContext().getTheme().getDrawable(R.drawable.saving_head));

                        toAccountInput.showTouchLayout();
                        toAccountInput.hideNavigation();
                    } else {
                        setToAccountIcon();
                    }
                } else {
                    initIconToAccount();
                }
            } else {
                toAccountInput.setValue("");
                Drawable drawableIco = getContext().obtainStyledAttributes(new int[]{R.attr.arrowRightIco}).getDrawable(0);
                toAccountInput.icon.setImageDrawable(drawableIco);
                toAccountInput.setIconBolder(false);
            }

            if (getContext() != null) {
                final TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.primaryColor});

                int primaryColor = styledAttributes.getColor(0, getContext().getResources().getColor(R.color.colorPrimary));

                // Returns the TypedArray to the system once the color has been read.
                styledAttributes.recycle();

                toAccountInput.tvValue.setTextColor(primaryColor);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment  updateToAccount");
        }
    }

    /**
     * Like initIconFromAccount but for toAccount; a null toAccount makes the call throw, and the
     * exception is logged.
     */
    public final void initIconToAccount() {
        try {

            toAccountInput.setIconBolder(true);
            toAccountInput.setIconBolder(true);

            CommonUtils.loadBankImage(toAccount, toAccountInput.ivIconBolder, getContext(), AccountIconMapper.getIconResId(toAccount.getAccountCategoryID()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment initIconToAccount");
        }
    }

    /**
     * Prefers the stored image name resolved to a URL, then an unsaved bitmap, and otherwise shows
     * a placeholder.
     */
    public final void updateImageAttachment() {
        try {

            if (!CommonUtils.isNullOrEmpty(entity.getImageAttachName())) {
                String path = ImageUtils.getImageUrl(entity.getImageAttachName(), CommonEnum.ImageSource.ImageAttach.getValue());
                attachImageView.setImage(path);
            } else if (entity.getImageAttachBitmap() != null) {
                attachImageView.setImage(entity.getImageAttachBitmap());
            } else {
                attachImageView.showPlaceholder();
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment  updateImageattachment");
        }
    }

    /**
     * An empty description in Add mode gets a template for goal-saving use (with the source name)
     * or for a deposit (with the target name); other types stay empty. Goal-saving dialogs always
     * show the entity's own description.
     */
    public final void updateDescription() {
        try {

            if (CommonUtils.isNullOrEmpty(entity.getDescription())) {
                if (editMode == CommonEnum.AddEditMode.Add) {
                    if (entity.getGoalSaving() == CommonEnum.GoalSavingFilter.Use.getValue()) {
                        descriptionInput.setValue(String.format(getString(R.string.expense_use_goal_saving_v2), entity.getAccountName()));
                    } else if (entity.getGoalSaving() == CommonEnum.GoalSavingFilter.Deposit.getValue()) {
                        descriptionInput.setValue(String.format(getString(R.string.deposit_goal_saving_description), entity.getToAccountName()));
                    }
                }
            } else {
                descriptionInput.setValue(entity.getDescription());
            }

            if (entity.isDialogGoalSaving()) {
                descriptionInput.setValue(entity.getDescription());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment  updateDescription");
        }
    }

    /**
     * Shows the amount as a positive number. Deposits in Edit mode or in trash also write the
     * absolute value back to the entity, so -500 becomes 500. A new deposit starts at 0, unless it
     * came from a goal-saving dialog, which keeps its amount.
     */
    public final void updateAmountGoalSaving() {
        try {
            if (entity.getGoalSaving() == CommonEnum.GoalSavingFilter.Deposit.getValue()) {
                if (editMode == CommonEnum.AddEditMode.Edit || inTrash) {
                    amountInput.setCurrencyCode(entity.getCurrencyCode());
                    Double value = Math.abs(entity.getAmount());
                    entity.setAmount(value);
                    amountInput.setValue(value);
                } else {
                    if (entity.isDialogGoalSaving()) {
                        Double value = Math.abs(entity.getAmount());
                        entity.setAmount(value);
                        amountInput.setValue(value);
                    } else
                        amountInput.setValue(0.0);
                }
            } else {
                amountInput.setValue(Math.abs(entity.getAmount()));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment  updateAmountGoalSaving");
        }
    }

    /**
     * When either side is a goal-saving account, the approximate row is refreshed with false, the
     * date is fixed and the date and time labels stop being clickable. Edit mode and dialog cases
     * show the entity's date, while a plain Add uses the current time. Otherwise the row is
     * refreshed with true and the entity's date is shown. Note that Android's setOnClickListener
     * makes a view clickable again.
     */
    public final void updateApproximateAndTime() {
        try {
            if (entity.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()
                    || entity.getToAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()) {

                setApproximateControlState(false, entity);

                if (editMode == CommonEnum.AddEditMode.Edit) {
                    dateText.setText(CommonUtils.formatDateLabel(getActivity(), entity.getTransactionDate()));
                    timeText.setText(CommonUtils.convertDateToString(timeFormat, entity.getTransactionDate(), Locale.getDefault()));
                    entity.setTransactionDate(entity.getTransactionDate());
                } else {
                    if (entity.isDialogGoalSaving()) {
                        dateText.setText(CommonUtils.formatDateLabel(getActivity(), entity.getTransactionDate()));
                        timeText.setText(CommonUtils.convertDateToString(timeFormat, entity.getTransactionDate(), Locale.getDefault()));
                    } else {
                        dateText.setText(CommonUtils.formatDateLabel(getActivity(), CommonUtils.getCurrentDate()));
                        timeText.setText(CommonUtils.convertDateToString(timeFormat, CommonUtils.getCurrentDate(), Locale.getDefault()));
                        entity.setTransactionDate(CommonUtils.getCurrentDate());
                    }
                }

                dateText.setClickable(false);
                timeText.setClickable(false);
            } else {
                setApproximateControlState(true, entity);

                dateText.setText(CommonUtils.formatDateLabel(getActivity(), entity.getTransactionDate()));
                timeText.setText(CommonUtils.convertDateToString(timeFormat, entity.getTransactionDate(), Locale.getDefault()));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment  updateApprocimateAndTime");
        }
    }

    /**
     * Derives symbols from both currency codes. The main and fee fields get the source symbol and
     * code, and the foreign field gets the target code.
     */
    public final void updateAmountCurrency() {
        try {
            currencySymbol = CommonUtils.getCurrencySymbolByCode(getContext(), entity.getCurrencyCode());
            toCurrencySymbol = CommonUtils.getCurrencySymbolByCode(getContext(), entity.getToCurrencyCode());

            amountInput.symbolView.setText(currencySymbol);
            feeAmountInput.symbolView.setText(currencySymbol);
            amountInput.setCurrencyCode(entity.getCurrencyCode());
            feeAmountInput.setCurrencyCode(entity.getCurrencyCode());
            foreignAmountInput.setCurrencyCode(entity.getToCurrencyCode());
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment  updateAmount");
        }
    }

    public void setGoalSavingListener(GoalSavingListener listener) {
        try {
            this.goalSavingListener = listener;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment  doLoadMenuTitle");
        }
    }

    /**
     * Shows the source account. A goal-saving source in Use mode gets an asset icon and a locked
     * row; other goal-saving types and ordinary accounts get their bank icons. With no source ID,
     * CommonUtils.setAccountDefault first fills a default account into the entity.
     */
    public final void updateFromAccount() {
        try {
            if (!CommonUtils.isNullOrEmpty(entity.getAccountID())) {
                fromAccountInput.setValue(entity.getAccountName());

                if (entity.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                    if (entity.getGoalSaving() == CommonEnum.GoalSavingFilter.Use.getValue()) {
                        Drawable d = null;
                        if (!CommonUtils.isNullOrEmpty(entity.getIconNameFromAccount())) {
                            d = Drawable.createFromStream(getActivity().getAssets()
                                    .open(entity.getIconNameFromAccount()), null);
                        } else {
                            d = Drawable.createFromStream(getActivity().getAssets()
                                    .open(CommonUtils.getIconCategoryPath(entity.getIconNameFromAccount(), false)), null);
                        }
                        fromAccountInput.icon.setImageDrawable(d);
                        fromAccountInput.showTouchLayout();
                        fromAccountInput.hideNavigation();
                    } else {
                        setFromAccountIcon();
                    }
                } else {
                    initIconFromAccount();
                }
            } else {
                CommonUtils.setAccountDefault(getContext(), entity);

                if (entity.getAccountCategoryID()
                        != CommonEnum.AccountCategory2.GoalSaving.getValue()
                        && entity.getToAccountCategoryID()
                        != CommonEnum.AccountCategory2.GoalSaving.getValue()) {

                }

                fromAccountInput.setValue(entity.getAccountName());
                setFromAccountIcon();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment  updateFromAccount");
        }
    }

    /**
     * Lays out read-only forms. An empty description is hidden. If there is no fee, address, image
     * or exclusion, only the show-more row remains; otherwise the detail section is expanded and
     * shows only the rows that have content.
     */
    public final void hideView() {
        try {
            if (CommonUtils.isNullOrEmpty(descriptionInput.getValue()))
                descriptionInput.setVisibility(View.GONE);
            else descriptionInput.setVisibility(View.VISIBLE);

            if (!transferFeeSwitch.isChecked() &&
                    CommonUtils.isNullOrEmpty(entity.getAddress()) &&
                    CommonUtils.isNullOrEmpty(entity.getImageAttachName())
                    && !entity.isExcludeReport()
            ) {
                showMoreLayout.setVisibility(View.VISIBLE);
                moreDetailContainer.setVisibility(View.GONE);
                collapseLayout.setVisibility(View.GONE);
            } else {
                collapseLayout.setVisibility(View.VISIBLE);
                moreDetailContainer.setVisibility(View.VISIBLE);
                showMoreLayout.setVisibility(View.GONE);

                if (transferFeeSwitch.isChecked())
                    feeDetailLayout.setVisibility(View.VISIBLE);
                else
                    feeDetailLayout.setVisibility(View.GONE);

                if (entity.isExcludeReport()) {
                    excludeReportLayout.setVisibility(View.VISIBLE);
                } else {
                    excludeReportLayout.setVisibility(View.GONE);
                }

                if (CommonUtils.isNullOrEmpty(entity.getAddress())) {
                    addressInput.setVisibility(View.GONE);
                } else {
                    addressInput.setVisibility(View.VISIBLE);
                }

                if (CommonUtils.isNullOrEmpty(entity.getTranferFeeCategoryName())) {
                    feeCategoryInput.setVisibility(View.GONE);
                } else {
                    feeCategoryInput.setVisibility(View.VISIBLE);
                }

                if (CommonUtils.isNullOrEmpty(entity.getImageAttachName())) {
                    imageLayout.setVisibility(View.GONE);
                } else {
                    imageLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment  hideView");
        }
    }

    /**
     * Copies the widgets into the entity. The amount is stored negated, so an input of 250 gives
     * -250. The foreign amount is kept only for cross-currency transfers; otherwise it is set to 0
     * and the exchange row is hidden. The fee is 0 while its switch is off.
     */
    public final void getValueFromView() {
        try {
            entity.setAmount(0.0 - amountInput.getAmontValue());
            if (isForeignCurrencyTransfer()) {
                entity.setFCAmount(foreignAmountInput.getAmontValue());
            } else {
                entity.setFCAmount(0.0);
                exchangeLayout.setVisibility(View.GONE);
            }
            entity.setAccountName(fromAccountInput.getValue());
            entity.setToAccountName(toAccountInput.getValue());
            entity.setDescription(descriptionInput.getValue());
            entity.setAddress(addressInput.getValue());

            // The fee is remembered once, before it is first overwritten, so that Edit-mode goal
            // checks can add it back.
            if (!previousFeeRemembered) {
                previousFeeRemembered = true;
                if (Math.abs(entity.getTranferFeeAmount()) > 0.0) {
                    previousFeeAmount = Math.abs(entity.getTranferFeeAmount());
                }
            }
            if (transferFeeSwitch.isChecked()) {
                entity.setTranferFeeAmount(feeAmountInput.getAmontValue());
            } else {
                entity.setTranferFeeAmount(0.0);
            }

            entity.setTransferFee(transferFeeSwitch.isChecked());

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  getValueFromView");
        }
    }

    /**
     * Variant used after a save with keepFormAfterSave. Unlike fillDataToForm, it does not restore
     * the fee switch from the entity and it clears the entity's fee flag. It also leaves
     * feeManuallySet unchanged and re-syncs the exclude-report row at the end.
     */
    public final void fillDataToFormWithoutMore() {
        try {
            if (CommonUtils.isNullOrEmpty(entity.getCurrencyCode())) {
                entity.setCurrencyCode(UserSettings.getCurrencyCode());
            }

            updateDescription();

            transferFeeSwitch.setChecked(false);

            transferFeeSwitch.setTypeface(CommonUtils.loadRobotoTypeface(getActivity()));

            updateFromAccount();

            if (entity.isDialogGoalSaving()) {
                Account account = accountDao.getAccountDetail(entity.getAccountID());
                if (account != null) {
                    fromAccountInput.setValue(account.getAccountName());
                    setFromAccountIcon();
                }
            }

            updateToAccount();

            updateAmountCurrency();

            feeCategoryInput.setValue(entity.getTranferFeeCategoryName());

            updateImageAttachment();

            addressInput.setValue(entity.getAddress());

            updateAmountGoalSaving();

            foreignAmountInput.setValue(Math.abs(entity.getFCAmount()));

            amountInput.symbolView.setText(currencySymbol);
            foreignAmountInput.symbolView.setText(toCurrencySymbol);
            feeAmountInput.symbolView.setText(currencySymbol);

            // With the flag false, loadTransferFee takes its else path: the switch goes off, the
            // fee is emptied and the fee section is hidden.
            entity.setTransferFee(false);

            loadTransferFee(entity);

            if (AppConstants.vgoCode.equalsIgnoreCase(entity.getCurrencyCode()))
                currencyLabel.setText(getString(R.string.vgo_unit));
            else
                currencyLabel.setText(getString(R.string.input_currency));

            updateApproximateAndTime();

            CommonUtils.setTextSizeAmount(getActivity(), amountInput);
            CommonUtils.setTextSizeAmount(getActivity(), feeAmountInput);
            setViewOnlyUI();

            if (goalSavingListener != null) {
                goalSavingListener.onGoalSavingTypeChanged(entity.getGoalSaving());
            }

            if (isViewOnly() || entity.isEditMoneySaving() || inTrash) {
                hideView();
                setListeners();
            }
            updateToggleExcludeReport(entity.isHideExcludeReport(), entity.isExcludeReport());
        } catch (Exception e) {
            CommonUtils.logException(e, "TransferDetailActivity  fillDataToForm");
        }
    }

    /**
     * The second amount callback. Non-empty text replaces the text below the amount, and the
     * number is formatted straight into the foreign field's text.
     */
    @Override
    public void onAmountChanged(String text, double textNumber) {
        if (!CommonUtils.isNullOrEmpty(text)) {
            amountDescriptionText.setText(text);
        }
        foreignAmountInput.editTextAmount.setText(CommonUtils.formatCurrency(textNumber));

    }

    /**
     * Reads its condition from entity but copies the values from transaction, and callers pass the
     * entity itself. A positive fee with a non-null category turns the fee on and shows its
     * section. Anything else, including a negative stored fee, clears it.
     */
    public final void loadTransferFee(FinanceTransaction transaction) {
        try {
            if (entity.isTransferFee() &&
                    entity.getTranferFeeCategoryID() != null &&
                    entity.getTranferFeeAmount() > 0.0) {
                feeAmountInput.setValue(Math.abs(transaction.getTranferFeeAmount()));
                feeCategoryInput.setValue(transaction.getTranferFeeCategoryName());
                entity.setTranferFeeCategoryID(transaction.getTranferFeeCategoryID());
                transferFeeSwitch.setChecked(true);
                feeLayout.setVisibility(View.VISIBLE);
            } else {
                transferFeeSwitch.setChecked(false);
                feeAmountInput.setValue(null);
                feeLayout.setVisibility(View.GONE);
            }
            loadFeeCategoryIcon(feeCategoryInput.icon);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment loadTransferFee");
        }
    }

    /**
     * Makes the show-more and collapse rows ignore taps.
     */
    public final void disableMoreDetail() {
        try {
            showMoreLayout.setEnabled(false);
            collapseLayout.setEnabled(false);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment disableViewMore");
        }

    }

    /**
     * Trash views always stay collapsed; all others follow the shared static flag.
     */
    public void setMoreDetailUI() {
        try {
            if (!inTrash) {
                viewMoreDetail(TransactionAddMainFragment.isTransferFeeShown);
            } else {
                viewMoreDetail(false);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  setUIMoreDetail");
        }
    }

    /**
     * Sets the shared flag. In Add mode with showTransactionDetail it is always expanded;
     * otherwise it is expanded only when some detail has content. For example, Edit mode with the
     * fee switch on but a fee of 0, no image and no exclusion gives collapsed.
     */
    public void updateMoreDetailState() {
        try {
            int showTransactionDetailSettingType = UserSettings.getSettingInfo().getShowTransactionDetailSettingType();
            int showDetailValue = CommonEnum.IntroDisplayState.showTransactionDetail.getValue();
            if (showTransactionDetailSettingType == showDetailValue && editMode == CommonEnum.AddEditMode.Add) {
                TransactionAddMainFragment.isTransferFeeShown = true;
            } else {
                TransactionAddMainFragment.isTransferFeeShown = (transferFeeSwitch.isChecked() && Math.abs(entity.getTranferFeeAmount()) > 0.0)
                        || entity.getImageAttachBitmap() != null
                        || !CommonUtils.isNullOrEmpty(entity.getImageAttachName())
                        || entity.isExcludeReport();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  getStateMoreDetail");
        }
    }

    /**
     * Returns false only when the attached bitmap's JPEG size exceeds maxFileBytes; an exception
     * counts as passing.
     */
    public final boolean validateMaxFileImage() {
        try {
            if (ImageUtils.getJpegSize(entity.getImageAttachBitmap()) > AppConstants.maxFileBytes) {
                return false;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  validateMaxFileImage");
        }
        return true;
    }

    /**
     * Turns the fee off, puts "0" into the fee text and clears the category label; the entity's
     * fee category ID is not changed here.
     */
    public final void resetFeeTransfer() {
        try {
            transferFeeSwitch.setChecked(false);
            feeAmountInput.editTextAmount.setText(String.valueOf(0));
            feeCategoryInput.setValue(null);

        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment resetFeeTransfer");
        }
    }

    /**
     * Recomputes the state only while the section is collapsed, so an expanded section stays
     * expanded.
     */
    @Override
    public void onFragmentLoaded() {
        try {
            super.onFragmentLoaded();
            if (!TransactionAddMainFragment.isTransferFeeShown) {
                updateMoreDetailState();
            }
            setMoreDetailUI();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment  onFragmentLoaded");
        }
    }

    /**
     * Shows the success toast and closes the form after one second.
     */
    @Override
    public void onDeleteTransferComplete() {
        try {
            CommonUtils.showToastSuccess(getActivity(), getString(R.string.deleting_transaction_succcess));
            new Handler().postDelayed(() -> {
                onBack();
            }, 1000);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment OnDeleteTransferComplete");
        }
    }

    /**
     * In Edit mode, an inactive source account or a view-only entity disables the scroll view and
     * removes its touch listener. A null fromAccount makes this throw, and the exception is
     * logged.
     */
    public void setViewOnlyUI() {
        try {
            if (getEditMode() == CommonEnum.AddEditMode.Edit) {
                if (fromAccount.isInactive() || entity.isView()) {
                    scrollView.setEnabled(false);
                    scrollView.setClickable(false);
                    scrollView.setOnTouchListener(null);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment setUIViewOnly");
        }
    }

    /**
     * Sends the presenter's update result into the shared save-completion path.
     */
    @Override
    public void onUpdateTransfer(boolean isSuccess, FinanceTransaction transaction) {
        try {
            onSaveDataComplete(isSuccess, transaction);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment EventOnUpdateTransfer");
        }
    }

    /**
     * Animates the detail section only when its state changes. After expanding, show-more is
     * hidden and collapse is shown. When collapsing, show-more appears at the start of the
     * animation unless the form is read-only. The hide condition is: toAccount present and either
     * account inactive, or the entity is view-only.
     */
    public final void viewMoreDetail(boolean isExpand) {
        try {
            if (isExpand) {

                if (moreDetailContainer.getVisibility() == View.GONE) {
                    CommonUtils.toggleViewWithAnimationListener(moreDetailContainer, true, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            showMoreLayout.setVisibility(View.GONE);
                            collapseLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            } else {
                if (moreDetailContainer.getVisibility() == View.VISIBLE) {
                    CommonUtils.toggleViewWithAnimationListener(moreDetailContainer, false, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            if (toAccount != null && (fromAccount != null && fromAccount.isInactive()
                                    || toAccount.isInactive()) || entity.isView()) {
                                showMoreLayout.setVisibility(View.GONE);
                            } else
                                showMoreLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment  viewMoreDetail");
        }
    }

    /**
     * Turning the fee on with no fee category applies the last picked category cached as JSON. The
     * fee section is then set to hidden, so the expand animation always starts from that state.
     * Turning the fee off collapses the section only if it is visible.
     */
    public final void viewMoreDetailTransfer(boolean isViewMore) {
        try {
            if (isViewMore) {
                if (CommonUtils.isNullOrEmpty(entity.getTranferFeeCategoryID())
                        && !CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString(AppConstants.categoryTransferKey))) {
                    IncomeExpenseCategory incomeExpenseCategory = new Gson()
                            .fromJson(SettingsCache.getInstance().getString(AppConstants.categoryTransferKey),
                                    IncomeExpenseCategory.class);
                    presenter.setTransferFeeCategory(entity, incomeExpenseCategory);
                }
                feeLayout.setVisibility(View.GONE);
                if (feeLayout.getVisibility() == View.GONE) {
                    CommonUtils.toggleViewWithAnimation(feeLayout, true);
                }
            } else if (feeLayout.getVisibility() == View.VISIBLE) {
                CommonUtils.toggleViewWithAnimation(feeLayout, false);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment  viewMoreDetailTransfer");
        }
    }

    /**
     * Creates an empty toAccount if there is none. Returns false when fromAccount is null;
     * otherwise returns true if either account is inactive, the entity is view-only or its goal
     * account is FINISHED.
     */
    public final boolean isViewOnly() {
        if (toAccount == null) {
            toAccount = new Account();
        }
        Account account = fromAccount;
        return account != null && (account.isInactive() || entity.isView()
                || entity.getStateGoalAccount() == CommonEnum.FollowState.FINISHED.getValue() || toAccount.isInactive());
    }

    /**
     * Decides how controls behave. If both accounts exist, or the form is in trash: editable forms
     * get setupActiveControls, and trash locks every field. Active entities that are read-only
     * lock the amounts and target; when only the saving money is being edited, account rows stay
     * clickable unless the account is a SavingAccount or inactive. Inactive entities lock
     * everything. If an account is missing outside trash, controls stay active. The share and
     * detail toggles always get click handlers.
     */
    public final void setListeners() {
        try {
            attachImageView.setActivity(getActivity());
            if (fromAccount != null && toAccount != null || inTrash) {
                if (!isViewOnly() && !entity.isEditMoneySaving() && !inTrash) {
                    setupActiveControls();
                } else if (inTrash) {
                    amountInput.lockEditText();
                    feeAmountInput.lockEditText();
                    foreignAmountInput.lockEditText();
                    toAccountInput.showTouchLayout();
                    toAccountInput.hideNavigation();
                    fromAccountInput.hideNavigation();
                    fromAccountInput.showTouchLayout();

                    descriptionInput.lockEditing();
                    attachImageView.disableOptions();
                    attachImageView.hideRemoveButton();
                    transferFeeSwitch.setClickable(false);

                    fromAccountInput.showTouchLayout();
                    fromAccountInput.hideNavigation();

                    amountInput.lockEditText();
                    feeAmountInput.lockEditText();
                    foreignAmountInput.lockEditText();
                    toAccountInput.showTouchLayout();
                    toAccountInput.hideNavigation();

                    excludeReportSwitch.setClickable(false);

                    addressInput.hideNavigation();
                    addressInput.showTouchLayout();

                    feeCategoryInput.hideNavigation();
                    feeCategoryInput.showTouchLayout();
                } else if (!entity.isInactive()) {
                    if (!entity.isEditMoneySaving()) {
                        amountInput.lockEditText();
                        feeAmountInput.lockEditText();
                        foreignAmountInput.lockEditText();
                        toAccountInput.showTouchLayout();
                        toAccountInput.hideNavigation();
                    } else {
                        if (toAccount.getAccountCategoryID() != CommonEnum.AccountCategory2.SavingAccount.getValue()
                                && !toAccount.isInactive()) {
                            toAccountInput.setOnClickListener(this);
                        } else {
                            toAccountInput.showTouchLayout();
                            toAccountInput.hideNavigation();
                        }
                        if (fromAccount.getAccountCategoryID() != CommonEnum.AccountCategory2.SavingAccount.getValue()
                                && !fromAccount.isInactive()) {
                            fromAccountInput.setOnClickListener(this);
                        } else {
                            fromAccountInput.showTouchLayout();
                            fromAccountInput.hideNavigation();
                        }
                    }
                } else {
                    descriptionInput.lockEditing();
                    attachImageView.disableOptions();
                    attachImageView.hideRemoveButton();
                    transferFeeSwitch.setClickable(false);

                    fromAccountInput.showTouchLayout();
                    fromAccountInput.hideNavigation();

                    amountInput.lockEditText();
                    feeAmountInput.lockEditText();
                    foreignAmountInput.lockEditText();
                    toAccountInput.showTouchLayout();
                    toAccountInput.hideNavigation();

                    excludeReportSwitch.setClickable(false);

                    addressInput.hideNavigation();
                    addressInput.showTouchLayout();

                    feeCategoryInput.hideNavigation();
                    feeCategoryInput.showTouchLayout();

                    disableMoreDetail();
                }
            } else {
                setupActiveControls();
            }
            shareLayout.setOnClickListener(this);
            showMoreLayout.setOnClickListener(this);
            collapseLayout.setOnClickListener(this);

        } catch (Exception e) {
            CommonUtils.logException(e, "TransferDetailActivity  setListener");
        }
    }

    /**
     * True only when both account IDs and both currency codes are set and the codes differ when
     * case is ignored; for example, USD and usd count as the same.
     */
    public final boolean isForeignCurrencyTransfer() {
        return !CommonUtils.isNullOrEmpty(entity.getAccountID()) && !CommonUtils.isNullOrEmpty(entity.getToAccountID()) &&
                !CommonUtils.isNullOrEmpty(entity.getCurrencyCode()) &&
                !CommonUtils.isNullOrEmpty(entity.getToCurrencyCode()) &&
                !entity.getCurrencyCode().equalsIgnoreCase(entity.getToCurrencyCode());
    }

    /**
     * Only for cross-currency transfers, shows the exchange row and asks the presenter to
     * recompute the approximation from the current amount.
     */
    public final void setApproximateControlState(boolean value, FinanceTransaction transaction) {
        try {
            if (isForeignCurrencyTransfer()) {
                exchangeLayout.setVisibility(View.VISIBLE);
                updateApproximateState(value, amountInput.getAmontValue(), transaction);
            } else {
                exchangeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment setStateApprocimateControl");
        }
    }

    public final void updateApproximateState(boolean value, double fAmount, FinanceTransaction t) {
        presenter.calculateApproximate(value, fAmount, t);
    }

    /**
     * Unless the fee was set by hand, it clears the fee, asks the presenter to load the default
     * fee into the entity and shows it. A positive default turns the switch on, and once
     * setupActiveControls has attached feeSwitchListener, that also expands the fee section. While
     * the detail section is collapsed, its state is then recomputed and applied.
     */
    public final void setDefaultTransferFee() {
        try {
            if (!feeManuallySet) {
                resetFeeTransfer();
                presenter.loadDefaultTransferFee(entity);
                if (entity.getTranferFeeAmount() > 0.0) {
                    feeAmountInput.setValue(entity.getTranferFeeAmount());
                    if (!CommonUtils.isNullOrEmpty(entity.getTranferFeeCategoryID())) {
                        feeCategoryInput.setValue(entity.getTranferFeeCategoryName());
                    }
                    transferFeeSwitch.setChecked(true);
                    loadFeeCategoryIcon(feeCategoryInput.icon);
                } else {
                    if (!CommonUtils.isNullOrEmpty(entity.getTranferFeeCategoryID())) {
                        feeCategoryInput.setValue(entity.getTranferFeeCategoryName());
                    }
                    loadFeeCategoryIcon(feeCategoryInput.icon);
                }
            }

            if (!TransactionAddMainFragment.isTransferFeeShown) {
                updateMoreDetailState();
                setMoreDetailUI();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "setDefaultTranferFee AddTransferActivity");
        }
    }

    /**
     * Reads the entity's hide flag as the source account's exclusion and hides the row when either
     * side is excluded. For example, with the target excluded and the new source not, the row
     * stays hidden.
     */
    public final void setExcludeReportAccount() {
        try {
            fromAccountExcludeReport = entity.isHideExcludeReport();
            if (fromAccountExcludeReport || toAccountExcludeReport) {
                entity.setHideExcludeReport(true);
            } else {
                entity.setHideExcludeReport(false);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment setExcludeReportAccount");
        }
    }

    /**
     * Callers pass the hide flag as isGoalSaving. When it is true, the row is hidden and the
     * entity's exclusion is left unchanged. Otherwise the row and subtitle are shown and both the
     * switch and the entity take isChecked. setChecked notifies onCheckedChanged only when the
     * value actually changes.
     */
    public final void updateToggleExcludeReport(boolean isGoalSaving, boolean isChecked) {
        try {
            if (isGoalSaving) {
                excludeReportLayout.setVisibility(View.GONE);
            } else {
                excludeReportLayout.setVisibility(View.VISIBLE);
                if (isChecked)
                    excludeReportText.setVisibility(View.VISIBLE);
                else
                    excludeReportText.setVisibility(View.VISIBLE);

                excludeReportSwitch.setChecked(isChecked);
                getEntity().setExcludeReport(excludeReportSwitch.isChecked());
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment updateToggleExcludeReport");
        }
    }

    /**
     * Mirrors setExcludeReportAccount for the target side.
     */
    public final void syncExcludeReportFlags() {
        try {
            toAccountExcludeReport = entity.isHideExcludeReport();
            if (fromAccountExcludeReport || toAccountExcludeReport) {
                entity.setHideExcludeReport(true);
            } else {
                entity.setHideExcludeReport(false);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTransferFragment setExcludeReportAccount");
        }
    }

    /**
     * Any fee edit made through the callback set in initView marks the fee as manual.
     */
    private void onFeeAmountChanged(double value, CustomEditTextMoneyV2 feeAmountInput) {
        try {
            feeManuallySet = true;
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
}
