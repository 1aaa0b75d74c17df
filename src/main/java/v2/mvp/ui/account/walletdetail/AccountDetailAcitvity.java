/*
 * Drives the add and edit screen for an Account. initData binds and wires the form, bindEntity
 * copies the entity into the views, and each picker screen is launched with its own request code
 * and read back in onActivityResult, which writes the choice into the entity and refreshes the
 * matching rows. The save path is split: validate checks the amounts, copies the form into the
 * entity and asks the presenter for a result code. onSaved gives a new account an id,
 * handleIconBeforeSave may defer saving to the icon upload callbacks or an offline prompt, and
 * saveAccount reports through onSaveCompleted, which closes the screen after a short delay. The
 * entity, the selected bank or provider, and the icon flags are shared by all of these steps, and
 * EventBus registration in initData must be matched by removal in onDestroy.
 */
package v2.mvp.ui.account.walletdetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyretro.finance.R;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountCategory;
import com.cyretro.finance.model.CustomGallery;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.IconAccount;
import com.cyretro.finance.model.bank.Bank;
import com.cyretro.finance.model.event.OnEventAddAccountSuccess;
import com.cyretro.finance.model.supplier.Provider;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseButtonDialogFragment;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDeleteAccountDialog;
import unnamed.AccountIconMapper;
import unnamed.BitmapCallback;
import unnamed.FragmentConstants;
import unnamed.ImageUtils;
import unnamed.NoOpLogger;
import unnamed.MethodAnnotation;
import unnamed.NumberPickerDialogFragment;
import unnamed.SqliteAccountDao;
import unnamed.StatusBarCompat;
import unnamed.Tooltip;
import unnamed.TooltipListener;
import unnamed.WalletDetailPresenter;
import unnamed.HelpItem;
import unnamed.WalletPresenterContract;
import unnamed.WalletDetailView;

import v2.mvp.ui.account.chooseicon.ChooseIconAccountActivity;
import v2.mvp.base.activity.BaseDetailActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.CustomVisualInstruction;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.customview.PopupItem;
import v2.mvp.ui.account.bank.BankListActivity;
import v2.mvp.ui.account.provider.ProviderListActivity;
import v2.mvp.ui.account.selectremindercredit.SelectReminderCreditActivity;
import v2.mvp.ui.main.MainTabActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import v2.mvp.ui.selectaccounttype.SelectAccountTypeActivity;
import v2.mvp.ui.selectcurrency.SelectCurrencyActivity;
import v2.mvp.ui.transaction.CameraRollActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountDetailAcitvity
        extends BaseDetailActivity<Account, WalletPresenterContract>
        implements WalletDetailView, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        CustomEditTextMoneyV2.AmountChangeListener,
        CustomViewInputEditTextDetail.ChooseIconListener {

    // ── Static keys ───────────────────────────────────────────────────────────
    public static String savingBankKey         = "KEY_SAVING_BANK";
    /**
     * Extra key under which the provider list returns the chosen Provider; onActivityResult reads
     * it for request 10009.
     */
    public static String savingSupplierKey     = "KEY_SAVING_SUPPLIER";
    /**
     * Extra key used by openBankSelector to pass the current selectedBank, so the bank list can
     * mark the existing choice.
     */
    public static String savingBankSelectedKey = "KEY_SAVING_BANK_SELECTED";
    /**
     * Extra key used by openBankSelector to pass the current selectedProvider to the provider list
     * for digital wallets.
     */
    public static String savingProviderSelectedKey = "KEY_SAVING_PROVIDER_SELECTED";
    /**
     * Extra key under which the icon template screen returns an IconAccount; onActivityResult
     * reads it for request 10008.
     */
    public static String KEY_CHOOSE_ICON          = "KEY_CHOOSE_ICON";


    // ── Views — Category & Currency ───────────────────────────────────────────
    public CustomViewInputDetail    categoryInput;
    /**
     * Shows the entity's currency code; a click opens the currency selector, and its result also
     * updates the symbol on both money fields.
     */
    public CustomViewInputDetail    currencyInput;

    // ── Views — Credit card payment row ──────────────────────────────────────
    public LinearLayout             paymentDateRow;
    /**
     * Label text for the payment day; it is rewritten by updatePaymentDateText whenever the day is
     * loaded, defaulted or picked.
     */
    public CustomTextView           paymentDateText;

    // ── Views — Toggles ──────────────────────────────────────────────────────
    public SwitchCompat             excludeReportSwitch;
    /**
     * Turning this on or off runs onCreditReminderToggled; setCreditReminderVisible also sets it
     * from code, keeping switch, panel and entity flag in step.
     */
    public SwitchCompat             creditReminderSwitch;

    // ── Views — Credit reminder panel ────────────────────────────────────────
    public LinearLayout             reminderRow;
    /**
     * Emptied and refilled by updateReminderViews with one inflated row for each stored reminder
     * value.
     */
    public LinearLayout             reminderContainer;

    // ── Views — Name / Description / Balance / Credit line ───────────────────
    public CustomViewInputEditTextDetail nameInput;
    /**
     * Its value is copied into the account description by buildSelectedAccount; clearing it shows
     * an alert, as set in initData.
     */
    public CustomViewInputEditTextDetail descriptionInput;
    /**
     * Initial balance field; it is the only field registered with this activity as
     * amountChangeListener, so it recolours itself as the user types.
     */
    public CustomEditTextMoneyV2    balanceInput;
    /**
     * Its value reaches the entity's credit line only when the category is CreditCard, and
     * validateAmount requires it to be above zero in that case.
     */
    public CustomEditTextMoneyV2    creditLimitInput;

    // ── Views — Credit card row ───────────────────────────────────────────────
    public LinearLayout             creditCardRow;
    /**
     * Shown and hidden together with creditCardRow by updateCreditCardFields, so credit-card-only
     * options appear only for that category.
     */
    public LinearLayout             creditCardExtraRow;

    // ── Views — Bank ─────────────────────────────────────────────────────────
    public RelativeLayout           bankRow;
    /**
     * One selector row serves both banks and digital wallet providers; for a provider the entity's
     * bank id holds the provider id as a decimal string.
     */
    public CustomViewInputDetail    bankInput;

    // ── Views — Amount / Help ─────────────────────────────────────────────────
    public LinearLayout             amountRow;
    /**
     * Step-by-step overlay that is filled and started by showHelpInstructions when the intent asks
     * for it, and closed right away otherwise.
     */
    public CustomVisualInstruction  helpInstruction;
    /**
     * Read from settings in initData, with true when the key is absent. It gates every tooltip in
     * showHelpTip and decides whether onSaveCompleted posts an event or shows a toast.
     */
    public boolean showHelp = false;
    // ── Dialogs ───────────────────────────────────────────────────────────────
    public AlertDialog              alertDialog;
    /**
     * Kept in a field so its own listener callbacks can dismiss it.
     */
    public ConfirmDialog            continueDialog;
    /**
     * Created once in initData; updatePaymentDateText keeps its selected value equal to the day
     * shown on screen, so reopening it starts on that day.
     */
    public NumberPickerDialogFragment paymentDatePicker;
    /**
     * Taken from the KEY_CHECK_HELP intent extra; stays false when there are no extras.
     */
    public boolean checkHelp;
    // ── Data ──────────────────────────────────────────────────────────────────
    public Bank     selectedBank;
    /**
     * Remembers a bank the list screen marked as added (name and flag only), and it is sent back
     * on the next openBankSelector call.
     */
    public Bank     savedBank;
    /**
     * Current wallet provider, rebuilt from the entity in bindEntity or taken from the provider
     * list result; bank clearing and resetBank set it to null.
     */
    public Provider selectedProvider;
    /**
     * Bitmap decoded from the cropped image; handleIconBeforeSave uploads it only when it is
     * non-null and iconChanged is set.
     */
    public Bitmap   iconBitmap;
    /**
     * Set when a cropped image is chosen and cleared in applyUploadedIcon; while true,
     * handleIconBeforeSave does not let saving go on at once.
     */
    public boolean  uploadPending;
    /**
     * Set by a crop result, or by loadIconAccount when the stored icon is an uploaded photo; it is
     * one of the two conditions for starting an upload.
     */
    public boolean  iconChanged;
    /**
     * Obtained from the system service in initData.
     */
    public LayoutInflater layoutInflater;

    /**
     * Matches the value given to the MethodAnnotation on requireExtendSDCardTask.
     */
    public final int extendSdCardRequestCode = 124;
    /**
     * Request code constant kept next to extendSdCardRequestCode.
     */
    public final int rationaleRequestCode    = 123;

    // ── Help flow state flags ─────────────────────────────────────────────────
    public boolean categoryHelpShown  = true;
    /**
     * Each help flag starts true and is set false just before its tooltip is requested. A second
     * trigger, such as the Done key and a popup dismissal both reaching showNameHelp, therefore
     * shows the tip only once.
     */
    public boolean currencyHelpShown  = true;
    public boolean nameHelpShown      = true;
    /**
     * Set true the first time the name field gains focus and never set back here.
     */
    public boolean nameFocused        = false;
    public boolean balanceHelpShown   = true;
    /**
     * Starts true like the other help flags.
     */
    public boolean creditLimitHelpShown = true;
    // ══════════════════════════════════════════════════════════════════════════
    // LIFECYCLE
    // ══════════════════════════════════════════════════════════════════════════

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    // ══════════════════════════════════════════════════════════════════════════
    // BASE CONTRACT — initData / setupToolbar
    // ══════════════════════════════════════════════════════════════════════════

    @Override
    public void initData() {
        // The whole setup runs in one try block. If any step throws, the later steps in this
        // method are skipped and the exception is only logged.
        try {
            // Needed for onEventSelectorImage to receive photo picker results; it is paired with
            // the unregister call in onDestroy.
            EventBus.getDefault().register(this);
            // Defaults to true when the key was never stored, so a fresh install shows the tooltip
            // chain.
            showHelp = SettingsCache.getInstance().getBooleanWithDefault("KEY_SHOW_HELP_ADD_ACCOUNT", true);
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // ── Bind views ────────────────────────────────────────────────────
            amountRow          = findViewById(R.id.helpLayoutAmount);
            helpInstruction    = findViewById(R.id.view_help_instruction);
            CustomEdittext edittext = findViewById(2131296865);
            categoryInput      = this.findViewById(R.id.tvExpenseCategory);
            currencyInput      = this.findViewById(R.id.tvCurrency);
            paymentDateRow     = findViewById(R.id.layputOpenDate);
            paymentDateText    = findViewById(R.id.tvHintOpenDate);
            excludeReportSwitch             = findViewById(R.id.switchExculdeReport);
            creditReminderSwitch = findViewById(R.id.switchCreditReminder);
            bankInput          = this.findViewById(R.id.edtBankName);
            bankRow            = findViewById(R.id.rr_show_hide_bank_logo);
            reminderRow        = findViewById(R.id.layoutExpriredDate);
            reminderContainer  = findViewById(R.id.ll_remider);
            nameInput          = this.findViewById(R.id.inputNameAccount);
            descriptionInput   = this.findViewById(R.id.inputDiscription);
            balanceInput       = this.findViewById(R.id.edtBalanceV2);
            creditLimitInput   = this.findViewById(R.id.edtCreditLimitV2);
            creditCardRow      = findViewById(R.id.ll_credit_card_date);
            creditCardExtraRow = findViewById(R.id.ll_option_credit_card);
            // The scroll view is passed to both money fields by the setScrollView calls below.
            MISANonFoucsingScrollView rootScroll = findViewById(R.id.mainscroll);

            // ── Configure views ───────────────────────────────────────────────
            bankInput.setMaxLine(1);
            descriptionInput.setShowAlertWhenClear(true);
            balanceInput.setScrollView(rootScroll);
            creditLimitInput.setScrollView(rootScroll);
            // Only the balance field gets this listener; bindEntity calls onAmountChanged by hand
            // for the credit limit so both start with the right colour.
            balanceInput.setTransactionType(CommonEnum.MenuTransactionType.BALANCE.getValue());
            balanceInput.amountChangeListener = this;

            // ── Click listeners ───────────────────────────────────────────────
            categoryInput.setOnClickListener(this);
            currencyInput.setOnClickListener(this);
            paymentDateRow.setOnClickListener(this);
            bankInput.setOnClickListener(this);
            nameInput.setChooseIconListener(this);
            excludeReportSwitch.setOnCheckedChangeListener(this);
            creditReminderSwitch.setOnCheckedChangeListener(this);
            reminderRow.setOnClickListener(this);

            // The picker must exist before updatePaymentDateText runs, because that method sets
            // the picker's selected value.
            createDatePicker();

            // ── Intent extras ─────────────────────────────────────────────────
            Bundle extras = getIntent().getExtras();
            // Without extras, checkHelp keeps its false default and the overlay is closed.
            if (extras != null) {
                checkHelp = extras.getBoolean("KEY_CHECK_HELP");
            }
            if (checkHelp) {
                showHelpInstructions();
            } else {
                helpInstruction.closeHelp();
            }

            // ── Hide "mark as favorite" on Add mode ───────────────────────────
            LinearLayout llIsFavorite = findViewById(R.id.llIsFavorite);
            // The favourite option is hidden only when adding; in edit mode it keeps its layout
            // visibility.
            if (editMode == CommonEnum.AddEditMode.Add) {
                llIsFavorite.setVisibility(View.GONE);
            }

            // Shows the default money icon with icon choosing turned off until the entity's own
            // icon is loaded.
            initDefaultIcon();

            // Done on the name keyboard leads, through onEditorAction, to the category tooltip.
            nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            nameInput.getEditText().setOnEditorActionListener((v, id, event) ->
                    onEditorAction(v, id, event));

            // ── Show starting help tip ────────────────────────────────────────
            showHelpTip(balanceInput, getString(R.string.show_tip_account_detail_fill_amount),
                    new TooltipListener() {
                        // Next on the balance tip dismisses it and moves on to the name tip, the
                        // first link of the chain balance, name, category, currency.
                        @Override
                        public void onNext(Tooltip tooltip) {
                            tooltip.dismiss();
                            showNameHelp();
                        }

                        @Override
                        public void onTooltipClick(Tooltip tooltip) {
                        }
                    });

            // Only records that the name field has been focused.
            nameInput.getEditText().setOnFocusChangeListener((v, hasFocus) ->
                    onNameFocusChanged(v, hasFocus));

            // Dismissing the amount popup also moves on to the name tip; the nameHelpShown flag
            // keeps this from repeating a tip already shown through Next.
            balanceInput.setOnPopupListener(new CustomEditTextMoneyV2.PopupListener() {
                @Override
                public void onPopupShown(PopupItem item) {
                }

                @Override
                public void onPopupDismissed(PopupItem item) {
                    try {
                        showNameHelp();
                    } catch (Exception ex) {
                        CommonUtils.logStcException(ex);
                    }
                }
            });

            // Only the clear action does anything; clicks on the row itself go to onClick through
            // the listener set above.
            bankInput.setOnValueClick(new CustomViewInputDetail.ValueClickListener() {
                @Override
                public void onIconClick(View view) {
                }

                @Override
                public void onClearClick(View view) {
                    // Clearing removes both the bank and the provider selection and the entity's
                    // bank id, logo and name, so a later save carries no bank.
                    selectedProvider = null;
                    getEntity().setBankID(null);
                    getEntity().setBankLogo(null);
                    getEntity().setBankName(null);
                    selectedBank = null;
                    // The theme's placeholder drawable replaces both image views, so no old bank
                    // logo stays on screen after clearing.
                    Drawable drawable = getTheme().obtainStyledAttributes(new int[]{R.attr.iconPlaceholderImage}).getDrawable(0);
                    bankInput.icon.setImageDrawable(drawable);
                    bankInput.ivIconBolder.setImageDrawable(drawable);
                }
            });

            // Sets the row's visibility and hint for the entity's current category and resets its
            // value and icon.
            updateBankRow();
            StatusBarCompat.makeStatusBarTranslucent(this, true);
            CommonUtils.setLightStatusBar(this);

        } catch (Exception ex) {
            // Any setup failure ends up here and is only logged.
            CommonUtils.logException(ex, "AccountDetailAcitvity activityGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        // The title depends on the mode; any other mode leaves the toolbar's own title. Both
        // toolbar buttons report to onClick, which tells cancel from save by view id.
        if (getEditMode() == CommonEnum.AddEditMode.Add) {
            toolbar.setTitle(getResources().getString(R.string.add_account));
        } else if (getEditMode() == CommonEnum.AddEditMode.Edit) {
            toolbar.setTitle(getResources().getString(R.string.edit_account));
        }
        toolbar.setOnclickLeftButton(this);
        toolbar.setOnclickRightButton(this);
        toolbar.centerTitle();
    }

    // ══════════════════════════════════════════════════════════════════════════
    // BASE CONTRACT — fillDataToForm / buildSeletedAccount / validate / onSave / onDelete
    // ══════════════════════════════════════════════════════════════════════════

    @Override
    public void bindEntity(Account account) {
        // Copies the loaded account into the views. A failure part way, for example while parsing
        // a provider id, skips the remaining steps and is only logged.
        try {
            // The category icon and name are set only when the category id resolves to a non-empty
            // name.
            String categoryName = CommonUtils.getAccountCategoryName(account.getAccountCategoryID(), this);
            if (!CommonUtils.isNullOrEmpty(categoryName)) {
                categoryInput.icon.setImageResource(AccountIconMapper.getIconResId(account.getAccountCategoryID()));
                categoryInput.setValue(categoryName);
            }

            TypedArray typedArray = this.obtainStyledAttributes(
                    new int[]{R.attr.iconPlaceholderImage});
            // Uses ic_placeholder_bank_outline when the theme does not define the placeholder
            // attribute.
            int defaultBankLogo = typedArray.getResourceId(0, R.drawable.ic_placeholder_bank_outline);

            // The bank logo loads into the bank row with the theme placeholder as fallback;
            // loadIconAccount then decides the account's own icon.
            bankInput.loadIcon(account.getBankLogo(), defaultBankLogo);
            loadIconAccount();

            if (!CommonUtils.isNullOrEmpty(account.getAccountName())) {
                nameInput.setValue(account.getAccountName());
            }
            if (!CommonUtils.isNullOrEmpty(account.getAccountDescription())) {
                descriptionInput.setValue(account.getAccountDescription());
            }

            // Values are set first and onAmountChanged is then called directly for each field, so
            // colour and text size match the loaded amounts before any typing.
            balanceInput.setValue(account.getAccountInitialBalance());
            creditLimitInput.setValue(account.getCreditLine());
            onAmountChanged(account.getAccountInitialBalance(), balanceInput);
            onAmountChanged(account.getCreditLine(), creditLimitInput);

            // When the entity has no currency code, both money fields and the currency row keep
            // their defaults.
            if (getEntity().getCurrencyCode() != null) {
                balanceInput.setCurrencyCode(getEntity().getCurrencyCode());
                balanceInput.setSymbol(getEntity().getSymbol());
                creditLimitInput.setCurrencyCode(getEntity().getCurrencyCode());
                creditLimitInput.setSymbol(getEntity().getSymbol());
                currencyInput.setValue(getEntity().getCurrencyCode());
            }

            // Rebuilds the selection object for the category, so opening the selector later passes
            // the current choice. A banking account gets a Bank with name, logo and id. A digital
            // wallet gets a Provider whose id is parsed from the bank id string, for example "12"
            // gives 12; a non-numeric id throws and is logged. Other categories show the bank name
            // only.
            if (!CommonUtils.isNullOrEmpty(account.getBankName())) {
                bankInput.setValue(account.getBankName());
                if (account.getAccountCategoryID() == CommonEnum.AccountCategory2.BankingAccount.getValue()) {
                    selectedBank = new Bank();
                    selectedBank.setName(account.getBankName());
                    selectedBank.setLogo(account.getBankLogo());
                    selectedBank.setId(account.getBankID());
                } else if (account.getAccountCategoryID() == CommonEnum.AccountCategory2.DigitalWallet.getValue()) {
                    selectedProvider = new Provider();
                    selectedProvider.setId(Integer.parseInt(account.getBankID()));
                    selectedProvider.setProviderName(account.getBankName());
                    selectedProvider.setImage(account.getBankLogo());
                }
            }

            // Puts the stored exclude-report flag on the switch and writes it back to the entity.
            updateExcludeReport(account.isExcludeReport());
            // Must follow the other steps, since for credit cards it also shows or hides the
            // reminder panel based on the entity's reminder flag.
            updateCreditCardFields(account.getAccountCategoryID());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity fillDataToForm");
        }
    }

    @Override
    public boolean validate() {
        // Amount checks run first; a failing amount ends validation before the form is copied into
        // the entity.
        try {
            if (!validateAmount()) {
                return false;
            }

            // The form is copied into the entity before the presenter check, so the check sees the
            // typed name and amounts.
            buildSelectedAccount();

            // The presenter returns a code: 1 passes; 2 and 3 move focus to the name field and
            // show the matching message; any other code also fails, and getValidationMessage
            // returns an empty string for it.
            int validationResult = presenter.countAccountTransactions(
                    getEntity(), nameInput.getValue(), getEntity().getAccountID());

            if (validationResult == 1) {
                return true;
            } else {
                if (validationResult == 2 || validationResult == 3) {
                    nameInput.edtValue.requestFocus();
                }
                CommonUtils.showWarningDialog(this, getValidationMessage(validationResult));
                return false;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity  checkValidate");
            return false;
        }
    }

    @Override
    public Boolean canDelete() {
        // Looks up the names of saving accounts that use this account for interest; when any
        // exist, a dialog lists them in the formatted warning.
        String accountNames = new SqliteAccountDao(this)
                .getSavingAccountNamesByInterestAccount(getEntity().getAccountID());

        if (!CommonUtils.isNullOrEmpty(accountNames)) {
            ConfirmDeleteAccountDialog.newInstance(
                    String.format(getString(R.string.warning_delete_account_uses), accountNames),
                    getString(R.string.yes), null,
                    new ConfirmDeleteAccountDialog.ConfirmListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                        }
                    }).show(getSupportFragmentManager(), null);
        }
        return true;
    }

    @Override
    public void save() {
        // In Add mode, when checkFeatureEnabled returns true, the method returns without calling
        // the base save.
        if (getEditMode() == CommonEnum.AddEditMode.Add
                && CommonUtils.checkFeatureEnabled(this, CommonEnum.PopupUpdateTarget.Account)) {
            return;
        }
        super.save();
    }



    // ══════════════════════════════════════════════════════════════════════════
    // WalletDetailView CALLBACKS
    // ══════════════════════════════════════════════════════════════════════════

    @Override
    public void onDeleteConfirmed() {
        // The presenter decides whether the account can be deleted; true closes the screen, false
        // keeps it open and shows an error toast.
        try {
            if (presenter.canDeleteAccount(getEntity())) {
                onBack();
            } else {
                CommonUtils.showToastError(this, getResources().getString(R.string.wallet_can_not_delete));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity executeDelete");
        }
    }

    @Override
    public void onIconUploadFailed() {
        // runOnUiThread is used because saveAccount touches views and dialogs. A failed upload
        // still saves, with the entity's icon fields left as they were.
        try {
            runOnUiThread(this::saveAfterIconUpload);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity uploadIconAccountFail");
        }
    }

    @Override
    public void onIconUploaded(final String iconKey) {
        // The upload key is applied and saved on the UI thread through applyUploadedIcon.
        try {
            runOnUiThread(() -> applyUploadedIcon(iconKey));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity uploadIconAccountSuccess");
        }
    }

    /**
     * The message is chosen by mode. With help on, an OnEventAddAccountSuccess event is posted in
     * place of the toast, and in both cases finishAfterSave runs 200 ms later.
     */
    public void onSaveCompleted(Object result) {
        try {
            String message = "";
            if (getEditMode() == CommonEnum.AddEditMode.Add) {
                message = getString(R.string.add_new_wallet_success);
            } else if (getEditMode() == CommonEnum.AddEditMode.Edit) {
                message = getString(R.string.edit_wallet_success);
            }

            if (showHelp) {
                EventBus.getDefault().post(new OnEventAddAccountSuccess());
            } else {
                CommonUtils.showToastSuccess(this, message);
            }

            // The no-argument Handler posts to the calling thread's looper, so finishAfterSave
            // runs on the thread that completed the save.
            new Handler().postDelayed(this::finishAfterSave, 200);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity onSaveCompleted");
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // AMOUNT CHANGE (CustomEditTextMoneyV2.AmountChangeListener)
    // ══════════════════════════════════════════════════════════════════════════

    /**
     * Called whenever either amount field changes value.
     * Applies positive / negative colour and adjusts font size.
     */
    @Override
    public void onAmountChanged(double amount, CustomEditTextMoneyV2 view) {
        // Both colours come from theme attributes, with lightBlue1 and red0 as fallbacks when the
        // attribute is missing.
        try {
            TypedArray typedArray = this.obtainStyledAttributes(
                    new int[]{R.attr.distanceToDisplay, R.attr.textColorDefault});
            int positiveColor = typedArray.getColor(0, getResources().getColor(R.color.lightBlue1));
            int negativeColor = typedArray.getColor(0, getResources().getColor(R.color.red0));

            // Balance field
            if (view.getId() == balanceInput.getId()) {
                // Zero counts as non-negative: an amount of 0 takes the first colour and only
                // values below zero take the second.
                if (view.getAmontValue() >= 0) {
                    view.setTextAmountColorV2(positiveColor);
                } else {
                    view.setTextAmountColorV2(negativeColor);
                }
            }

            // Credit line field
            if (view.getId() == creditLimitInput.getId()) {
                if (view.getAmontValue() >= 0) {
                    view.setTextAmountColorV2(positiveColor);
                } else {
                    view.setTextAmountColorV2(negativeColor);
                }
            }

            // Text size is adjusted for every field that reaches here, whichever field it is.
            CommonUtils.setTextSizeAmount(this, view);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity changeData_Complated");
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // ACTIVITY RESULT
    // ══════════════════════════════════════════════════════════════════════════

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Each request code matches the screen that was launched: 10000
        // account type, 10001 currency, 10002 reminders, 10007 bank, 10009 provider, 10008 icon
        // template. 203 handles the crop started in onEventSelectorImage.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 10000) {
                    // A new category updates the entity and row, shows or hides the credit card
                    // fields, and moves the help chain on to the currency tip.
                    AccountCategory category = (AccountCategory) data.getSerializableExtra("isCategoryID");
                    getEntity().setAccountCategoryID(category.getId());
                    categoryInput.icon.setImageResource(AccountIconMapper.getIconResId(category.getId()));
                    categoryInput.setValue(category.getName());
                    updateCreditCardFields(category.getId());
                    showCurrencyHelp();
                    // The bank or provider belongs to the old category, so it is cleared before
                    // updateBankRow sets the hint and placeholder for the new category.
                    resetBank();
                    updateBankRow();
                    // Credit cards put the two amount fields side by side, right-aligned; every
                    // other category stacks them and centres the amounts.
                    if (getEntity().getAccountCategoryID() == CommonEnum.AccountCategory2.CreditCard.getValue()) {
                        amountRow.setOrientation(LinearLayout.HORIZONTAL);
                        creditCardRow.setOrientation(LinearLayout.HORIZONTAL);
                        if (creditLimitInput != null) {
                            creditLimitInput.editTextAmount.setGravity(Gravity.RIGHT);
                        }
                        if (balanceInput != null) {
                            balanceInput.editTextAmount.setGravity(Gravity.RIGHT);
                        }
                    } else {
                        amountRow.setOrientation(LinearLayout.VERTICAL);
                        creditCardRow.setOrientation(LinearLayout.VERTICAL);
                        if (creditLimitInput != null) {
                            creditLimitInput.editTextAmount.setGravity(Gravity.CENTER);
                        }
                        if (balanceInput != null) {
                            balanceInput.editTextAmount.setGravity(Gravity.CENTER);
                        }
                    }
                } else if (requestCode == 10001) {
                    // Code and symbol are stored in the entity and the symbol goes to both money
                    // fields, so a later save and display agree.
                    ExchangeRate exchangeRate = (ExchangeRate) data.getSerializableExtra("ExchangeRateContent");
                    getEntity().setCurrencyCode(exchangeRate.getMainCurrency());
                    getEntity().setSymbol(exchangeRate.getCurrencySymbol());
                    currencyInput.setValue(exchangeRate.getMainCurrency());
                    balanceInput.setSymbol(exchangeRate.getCurrencySymbol());
                    creditLimitInput.setSymbol(exchangeRate.getCurrencySymbol());
                } else if (requestCode == 10002) {
                    // The reminder string is stored as returned, then the reminder rows and
                    // payment day label are rebuilt from the entity.
                    String reminderStr = data.getStringExtra("KEY_CREDIT_REMINDER");
                    getEntity().setCreditCardListRemindValue(reminderStr);
                    updateReminderViews(getEntity());
                } else if (requestCode == 10007) {
                    if (data.getExtras() != null) {
                        // A returned bank marked as added is also kept in savedBank, by name, so
                        // the next bank list call receives it under savingBankKey.
                        Bank bank = (Bank) data.getSerializableExtra(savingBankKey);
                        selectedBank = bank;
                        if (bank != null) {
                            if (bank.isAdded()) {
                                savedBank = new Bank();
                                savedBank.setName(selectedBank.getName());
                                savedBank.setAdded(true);
                            }
                            // The entity's bank fields are written before the row shows the name
                            // and logo.
                            addSavedBankData();
                            bankInput.setValue(selectedBank.getName());
                            int defaultLogo = obtainStyledAttributes(new int[]{R.attr.iconPlaceholderImage})
                                    .getResourceId(0, R.drawable.ic_placeholder_bank_outline);
                            bankInput.loadIcon(selectedBank.getLogo(), defaultLogo);
                        }
                    }
                } else if (requestCode == 10009) {
                    // The assignment inside the condition replaces selectedProvider even when the
                    // result is null, and in that case nothing else changes.
                    if (data.getExtras() != null
                            && (selectedProvider = (Provider) data.getSerializableExtra(savingSupplierKey)) != null) {
                        addProviderData();
                        bankInput.setValue(selectedProvider.getProviderName());
                        int defaultLogo = obtainStyledAttributes(new int[]{R.attr.iconPlaceholderImage})
                                .getResourceId(0, R.drawable.ic_placeholder_bank_outline);
                        bankInput.loadIcon(selectedProvider.getImage(), defaultLogo);
                    }
                } else if (requestCode == 203) {
                    // Cropped icon image
                    if (data != null) {
                        // The crop result is decoded from its file path. Both flags are set before
                        // the null check, so with a null bitmap an online save still skips the
                        // upload, because handleIconBeforeSave needs a non-null bitmap.
                        iconBitmap = BitmapFactory.decodeFile(CropImage.getActivityResult(data).getUri().getPath());
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        ImageUtils.compressWithSizeQuality(iconBitmap, stream);
                        uploadPending = true;
                        iconChanged = true;
                        if (iconBitmap != null) {
                            nameInput.setIconBolder(false);
                            nameInput.ivIconBolder.setImageBitmap(iconBitmap);
                            nameInput.showIcon();
                        }
                    } else {
                        // With no result data, the stored alert dialog is shown again if one
                        // exists.
                        AlertDialog dialog = alertDialog;
                        if (dialog != null) {
                            dialog.show();
                        }
                    }
                } else if (requestCode == 10008) {
                    // A template icon stores its image name and clears the upload flag, so the
                    // icon is treated as an asset and not an uploaded photo.
                    IconAccount iconAccount = (IconAccount) data.getSerializableExtra(KEY_CHOOSE_ICON);
                    if (iconAccount != null) {
                        getEntity().setIconName(iconAccount.getImageName());
                        getEntity().setUploadPhoto(false);
                        setIconFromTemplate(iconAccount);
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountDetailAcitvity onActivityResult");
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // ON-CLICK
    // ══════════════════════════════════════════════════════════════════════════

    @Override
    public void onClick(View view) {
        // Each id opens its picker or acts on the toolbar; two ids share the payment date branch,
        // and unlisted ids do nothing.
        try {
            switch (view.getId()) {
                case R.id.imvCancel:
                    onBack();
                    break;
                case R.id.imvSave:
                    save();
                    break;
                case R.id.tvExpenseCategory:
                    openAccountTypeSelector();
                    break;
                case 2131296763:
                case R.id.layputOpenDate:
                    openCreditDatePicker();
                    break;
                case R.id.edtBankName:
                    openBankSelector();
                    break;
                case R.id.tvCurrency:
                    openCurrencySelector();
                    break;
                case R.id.layoutExpriredDate:
                    openCreditReminder();
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity onClick");
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // ON-CHECKED-CHANGED
    // ══════════════════════════════════════════════════════════════════════════

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            // The reminder switch and the exclude-report switch both report here and are told
            // apart by view id.
            switch (buttonView.getId()) {
                case R.id.switchCreditReminder:
                    onCreditReminderToggled();
                    break;
                case R.id.switchExculdeReport:
                    // Turning exclusion off, or any change while the entity is already excluded,
                    // applies at once. Turning it on from not excluded needs confirmation first.
                    // Negative in that dialog unchecks the switch, which comes back here with
                    // false and clears the entity flag.
                    if (getEntity().isExcludeReport() || !isChecked) {
                        getEntity().setExcludeReport(isChecked);
                    } else {
                        showWarningExcludeReport(isChecked);
                    }
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity onCheckedChanged");
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // ON-DESTROY / EventBus
    // ══════════════════════════════════════════════════════════════════════════

    @Override
    public void onDestroy() {
        // Clearing the stored help flag makes the next initData read false, so tips do not show
        // again unless something else stores true.
        super.onDestroy();
        try {
            showHelp = false;
            SettingsCache.getInstance().saveBoolean("KEY_SHOW_HELP_ADD_ACCOUNT", false);
            // This is paired with EventBus.getDefault().register(this) in initData. Both calls have to stay, so that
            // registration and removal match.
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity onCreate");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelectorImage(CameraRollActivity.ResultEvent event) {
        if (event == null) return;
        try {
            Uri imageUri = null;
            if (event.data != null && event.data.getExtras() != null) {
                CustomGallery photo = (CustomGallery) event.data.getExtras().getSerializable("SELECTED_PHOTOS");
                if (photo != null) {
                    imageUri = Uri.parse("file://" + photo.getSdcardPath());
                }
            } else {
                Bitmap bitmap = CommonUtils.getBitmapFromGalleryIntent(this, event.data);
                imageUri = ImageUtils.saveBitmapToGallery(this, bitmap);
            }

            if (imageUri != null) {
                // The crop is locked to 1:1 with guides and multi-touch off. The shape is oval
                // below Android P and rectangular from P on. The result comes back to
                // onActivityResult under 203.
                CropImage.activity(imageUri)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setCropShape(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                ? CropImageView.CropShape.RECTANGLE : CropImageView.CropShape.OVAL)
                        .setFixAspectRatio(true)
                        .setAspectRatio(1, 1)
                        .setMultiTouchEnabled(false)
                        .start(this);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity onEventSelectorImage");
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // PRIVATE HELPERS
    // ══════════════════════════════════════════════════════════════════════════

    // Opens the photo picker
    @MethodAnnotation(124)
    private void requireExtendSDCardTask() {
        // The picked photo comes back through the EventBus subscription onEventSelectorImage, not
        // through onActivityResult.
        try {
            startActivity(new Intent(this, CameraRollActivity.class));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity requireExtendSDCardTask");
        }
    }

    // ── Keyboard / focus ──────────────────────────────────────────────────────

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the Done action unconsumed, so the system's default handling
        // still runs after the category tip is requested.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                showCategoryHelp();
            } catch (Exception ex) {
                CommonUtils.logStcException(ex);
            }
        }
        return false;
    }

    private void onNameFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) nameFocused = true;
    }

    public final void onCreditReminderToggled() {
        // The switch's state drives both the panel's visibility and the entity's reminder flag.
        try {
            setCreditReminderVisible(creditReminderSwitch.isChecked());
            getEntity().setCreditCardIsReminder(creditReminderSwitch.isChecked());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity doToggleCreditReminder");
        }
    }
    // ── Help tip chain ────────────────────────────────────────────────────────

    public final List<HelpItem> addDataToListHelp() {
        // Builds the overlay steps in order: amount, name, category, currency, then the toolbar's
        // right button as a circle with its own icon and colour. If an exception occurs, the steps
        // added so far are returned.
        List<HelpItem> list = new ArrayList<>();
        try {
            CommonEnum.ShapeType rectangle = CommonEnum.ShapeType.RECTANGLE;
            CommonEnum.CornerPosition bottomLeft = CommonEnum.CornerPosition.BOTTOMLEFT;
            list.add(new HelpItem("", getResources().getString(2131887795), 0, amountRow,
                    rectangle.getValue(), bottomLeft.getValue(), 0));
            list.add(new HelpItem("", getResources().getString(2131887814), 0, nameInput,
                    rectangle.getValue(), bottomLeft.getValue(), 0));
            list.add(new HelpItem("", getResources().getString(2131887834), 0, categoryInput,
                    rectangle.getValue(), bottomLeft.getValue(), 0));
            list.add(new HelpItem("", getResources().getString(2131887802), 0, currencyInput,
                    rectangle.getValue(), CommonEnum.CornerPosition.TOPLEFT.getValue(), 0));
            list.add(new HelpItem("", getResources().getString(2131887818), 2131233252, toolbar.buttonRightIcon,
                    CommonEnum.ShapeType.CRICLE.getValue(), bottomLeft.getValue(), R.color.lightBlue1));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingUtilitiesFragmentV2 addDataToListHelp");
        }
        return list;
    }

    public final void showHelpInstructions() {
        // Manual mode and a reset index are set before the list is supplied, so showFirstHelp
        // starts at the amount step.
        try {
            CustomVisualInstruction instruction = helpInstruction;
            instruction.isManualMode = true;
            instruction.currentIndex = 0;
            instruction.setVisibility(View.VISIBLE);
            helpInstruction.setListData(addDataToListHelp());
            helpInstruction.showFirstHelp();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity onCreate");
        }
    }

    public final void showNameHelp() {
        // The flag is cleared before the tip is requested, so later triggers do nothing; Next
        // moves on to the category tip.
        if (nameHelpShown) {
            nameHelpShown = false;
            showHelpTip(nameInput, getString(R.string.show_tip_account_detail_name), new TooltipListener() {
                @Override
                public void onNext(Tooltip tooltip) {
                    tooltip.dismiss();
                    showCategoryHelp();
                }

                @Override
                public void onTooltipClick(Tooltip tooltip) {
                }
            });
        }
    }

    public final void showCategoryHelp() {
        // Same one-shot pattern; Next moves on to the currency tip.
        if (categoryHelpShown) {
            categoryHelpShown = false;
            showHelpTip(categoryInput, getString(R.string.show_tip_account_detail_choose_account_type),
                    new TooltipListener() {
                        @Override
                        public void onNext(Tooltip tooltip) {
                            tooltip.dismiss();
                            showCurrencyHelp();
                        }

                        @Override
                        public void onTooltipClick(Tooltip tooltip) {
                        }
                    });
        }
    }

    public final void showCurrencyHelp() {
        // Last link of the chain: Next only dismisses.
        if (currencyHelpShown) {
            currencyHelpShown = false;
            showHelpTip(currencyInput, getString(R.string.show_tip_account_detail_choose_currency),
                    new TooltipListener() {
                        @Override
                        public void onNext(Tooltip tooltip) {
                            tooltip.dismiss();
                        }

                        @Override
                        public void onTooltipClick(Tooltip tooltip) {
                        }
                    });
        }
    }

    public final void showHelpTip(View view, String message, TooltipListener listener) {
        // Both showHelp and CommonUtils.apiV2Enabled must be true. If either is false nothing is
        // shown and the listener never fires, yet callers have already cleared their flags, so
        // those tips stay off for this screen.
        if (showHelp && CommonUtils.apiV2Enabled) {
            CommonUtils.showSnackBarWithCallback(this, view, message, listener);
        }
    }

    // ── Reminder panel ────────────────────────────────────────────────────────

    public final void setCreditReminderVisible(Boolean visible) {
        // The Boolean argument is unboxed for setChecked and the if test.
        RelativeLayout rlRemider = findViewById(R.id.rlRemider);

        creditReminderSwitch.setChecked(visible);

        if (visible) {
            paymentDateRow.setVisibility(View.VISIBLE);
            reminderRow.setVisibility(View.VISIBLE);
            rlRemider.setVisibility(View.VISIBLE);

            // A payment day below 1 counts as unset, since buildSelectedAccount stores 0 when
            // reminders are off. Turning reminders on then defaults the day to 25 and stores a
            // one-entry reminder list string.
            if (getEntity().getCreditCardPaymentDay() < 1) {
                getEntity().setCreditCardPaymentDay(25);
                getEntity().setCreditCardListRemindValue("[0]");
            }
            updateReminderViews(getEntity());
        } else {
            paymentDateRow.setVisibility(View.GONE);
            reminderRow.setVisibility(View.GONE);
            rlRemider.setVisibility(View.GONE);
        }
    }

    public final void updateReminderViews(Account account) {
        try {
            // The container is emptied first so that repeated calls do not duplicate rows, for
            // example after each reminder result.
            ArrayList<Integer> reminders = account.getListRemindValueAsList();
            reminderContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (Integer remindValue : reminders) {
                CommonEnum.CreditNotifyOption option =
                        CommonEnum.CreditNotifyOption.getCreditOptionNotification(remindValue);
                String label = getString(option.resTitleID);
                // Each row is inflated without a parent and added to the container, which applies
                // its layout parameters.
                View row = inflater.inflate(R.layout.item_credit_reminder, null, false);
                ((CustomTextView) row.findViewById(R.id.tvTitle)).setText(label);
                reminderContainer.addView(row);
            }
            // The payment day label is refreshed from the same account, so label and picker follow
            // the entity.
            updatePaymentDateText(account.getCreditCardPaymentDay());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity updateTextViewReminder");
        }
    }

    // ── Credit payment date ───────────────────────────────────────────────────

    public final NumberPickerDialogFragment createDatePicker() {
        // Picker range 1 to 31, starting at 25; each choice goes to applyCreditPaymentDay, which
        // updates both entity and label.
        paymentDatePicker = NumberPickerDialogFragment.newInstance(getString(R.string.hint_credit_card_pay_date),
                getString(R.string.clear), getString(R.string.yes),
                1, 31, 25, day -> applyCreditPaymentDay(day));
        paymentDatePicker.setCustomButtons(true);
        return paymentDatePicker;
    }

    private void applyCreditPaymentDay(int day) {
        getEntity().setCreditCardPaymentDay(day);
        updatePaymentDateText(day);
    }

    public final void updatePaymentDateText(int day) {
        try {
            // The day is formatted into the credit_payment_day string; for example 25 is inserted
            // as "25".
            paymentDateText.setText(String.format(getString(R.string.credit_payment_day), String.valueOf(day)));
            paymentDatePicker.setSelectedValue(day);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity updateCreditPaymentDate");
        }
    }

    public final void openCreditDatePicker() {
        try {
            paymentDatePicker.show(getSupportFragmentManager(), null);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity doSelectCreditDate");
        }
    }

    // ── Selector openers ──────────────────────────────────────────────────────

    public final void openAccountTypeSelector() {
        // Sends the current category id so the selector can mark it; the choice returns under
        // request 10000.
        try {
            Intent intent = new Intent(this, SelectAccountTypeActivity.class);
            Bundle extras = new Bundle();
            extras.putInt("isCategoryID", getEntity().getAccountCategoryID());
            extras.putBoolean("KEY_IS_SHOW_FROM_BOTTOM", false);
            intent.putExtras(extras);
            this.startActivityForResult(intent, 10000);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity doSelectAccountType");
        }
    }

    public final void openCreditReminder() {
        try {
            Intent intent = new Intent(this, SelectReminderCreditActivity.class);
            // The reminder string is passed only when one is stored, so a null value sends no
            // extra.
            String reminderStr = getEntity().getCreditCardListRemindValue();
            if (reminderStr != null) {
                intent.putExtra("KEY_CREDIT_REMINDER", reminderStr);
            }
            this.startActivityForResult(intent, 10002);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity doSelectCreditReminder");
        }
    }

    public final void openBankSelector() {
        try {
            int categoryId = getEntity().getAccountCategoryID();

            // Banking accounts and credit cards use the bank list under 10007, and digital wallets
            // use the provider list under 10009. Other categories open nothing, and updateBankRow
            // hides the row for them.
            if (categoryId == CommonEnum.AccountCategory2.BankingAccount.getValue()
                    || categoryId == CommonEnum.AccountCategory2.CreditCard.getValue()) {
                Intent intent = new Intent(this, BankListActivity.class);
                intent.putExtra(savingBankKey, savedBank);
                intent.putExtra(savingBankSelectedKey, selectedBank);
                this.startActivityForResult(intent, 10007);

            } else if (categoryId == CommonEnum.AccountCategory2.DigitalWallet.getValue()) {
                Intent intent = new Intent(this, ProviderListActivity.class);
                intent.putExtra(savingProviderSelectedKey, selectedProvider);
                this.startActivityForResult(intent, 10009);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDetailActivity doSelectBankName");
        }
    }

    public final void openCurrencySelector() {
        try {
            Intent intent = new Intent(this, SelectCurrencyActivity.class);
            // Sends the current code and asks the selector to show the keyboard; the choice
            // returns under 10001.
            intent.putExtra("KEY_CURRENCY", getEntity().getCurrencyCode());
            intent.putExtra("ForceShowKeyboard", true);
            this.startActivityForResult(intent, 10001);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity doSelectCurencyType");
        }
    }


    // ── Exclude-report warning ────────────────────────────────────────────────

    public final void updateExcludeReport(boolean isExclude) {
        try {
            // The entity is set from the switch after setChecked, so both always hold the same
            // value.
            excludeReportSwitch.setChecked(isExclude);
            getEntity().setExcludeReport(excludeReportSwitch.isChecked());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity updateToggleExcludeReport");
        }

    }

    public final void showWarningExcludeReport(final boolean isChecked) {
        try {
            // The dialog cannot be cancelled, so the user must confirm or decline. Confirming
            // stores true through updateExcludeReport; declining unchecks the switch.
            ConfirmDialog dialog = ConfirmDialog.newInstance(
                    getString(R.string.warning_exclude_report), new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onPositive(BaseButtonDialogFragment baseDialog) {
                            try {
                                updateExcludeReport(isChecked);
                                baseDialog.dismiss();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "AccountDetailAcitvity onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNegative(BaseButtonDialogFragment baseDialog) {
                            try {
                                excludeReportSwitch.setChecked(false);
                                baseDialog.dismiss();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "AccountDetailAcitvity onNegativeButtonListener");
                            }
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment baseDialog) {
                        }
                    });
            dialog.setCustomButtons(true);
            dialog.setCancelable(false);
            dialog.setGravity(Gravity.CENTER);
            dialog.show(getSupportFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment showWarningExcludeReport");
        }
    }

    // ── Icon helpers ──────────────────────────────────────────────────────────

    public final void initDefaultIcon() {
        try {
            // Shows the money icon with choosing turned off; loadIconAccount or a chosen template
            // can replace it later.
            nameInput.setIconBolder(false);
            nameInput.setImageResource(R.drawable.ic_money_detail);
            nameInput.showIcon();
            nameInput.enableChooseIcon(false);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity initDefaultIconAccount");
        }
    }

    public final void setIconFromTemplate(IconAccount iconAccount) {
        try {
            nameInput.setIconBolder(false);
            nameInput.showIcon();
            // Template images are loaded from assets under AppConstants.accountKey followed by the
            // image name.
            String assetKey = AppConstants.accountKey + "/" + iconAccount.getImageName();
            CommonUtils.loadAssetImage(this, assetKey, nameInput.ivIcon);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity setIconFromTemplate");
        }
    }

    public final void loadIconAccount() {
        try {
            // An account with no bank logo, or with an uploaded photo, loads its image through
            // loadBankImage with the money icon as fallback, and an uploaded photo also sets
            // iconChanged. An account with a logo and no uploaded photo just shows the money icon.
            boolean hasLogo   = CommonUtils.isNotEmpty(getEntity().getBankLogo());
            boolean isUpload  = getEntity().isUploadPhoto();

            if (!hasLogo || isUpload) {
                CommonUtils.loadBankImage(getEntity(), nameInput.ivIconBolder,
                        this, R.drawable.ic_money_detail, new BitmapCallback() {
                            @Override
                            public void onResult(Bitmap... bitmaps) {
                                if (getEntity().isUploadPhoto()) {
                                    iconChanged = true;
                                }
                                nameInput.setIconBolder(false);
                            }

                            @Override
                            public void onCancel() { }
                        });
            } else {
                nameInput.setIconBolder(false);
                nameInput.ivIconBolder.setImageResource(R.drawable.ic_money_detail);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity loadIconAccount");
        }
    }

    // ── CRUD internal helpers ─────────────────────────────────────────────────

    /**
     * Called after the save delay — posts the saved account and closes the screen.
     */
    private void finishAfterSave() {
        // Subscribers get the same entity that was saved, wrapped in an AccountHolder, before the
        // screen closes.
        EventBus.getDefault().post(new AccountHolder(getEntity()));
        onBack();
    }

    /**
     * Called from {@link #onIconUploaded} once the server confirms the upload.
     * Sets photo flag and proceeds to save.
     */
    private void applyUploadedIcon(String iconKey) {
        // Clearing uploadPending means a later save of this entity does not upload the same bitmap
        // again.
        getEntity().setIconName(iconKey);
        getEntity().setUploadPhoto(true);
        uploadPending = false;
        saveAccount();
    }

    /**
     * Called when the icon upload fails; saves the account anyway.
     */
    private void saveAfterIconUpload() {
        saveAccount();
    }

    public final void confirmDelete() {
        // If another account uses this one as its interest payment account, matched by id without
        // case, a warning shows and the delete dialog does not; otherwise the usual confirmation
        // appears.
        try {
            SqliteAccountDao accountDao = new SqliteAccountDao(this);
            Account account = accountDao.getAccountByInterestPaymentAccount(getEntity().getAccountID());

            if (account != null && account.getInterestPaymentAccount().equalsIgnoreCase(getEntity().getAccountID())) {
                showConfirmWarring(getString(R.string.account_in_use_message));
            } else {
                showConfirmDelete(getString(R.string.confirm_delete_account));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity  createDialogConfirmDelete");
        }
    }

    @Override
    public void onSaved() {
        // In Add mode a random UUID becomes the account id before handleIconBeforeSave, so the
        // entity given to an icon upload already carries it.
        try {
            // Assign a new UUID for add mode
            if (getEditMode() == CommonEnum.AddEditMode.Add) {
                UUID accountId = UUID.randomUUID();
                getEntity().setAccountID(String.valueOf(accountId));
            }

            // Handle pending icon upload before saving
            if (!handleIconBeforeSave()) {
                return;
            }

            saveAccount();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity executeSave");
        }
    }

    /**
     * If the user picked a new icon, uploads it first when a network is available,
     * otherwise asks whether to continue.
     * Returns {@code true} if the calling code may proceed immediately (no pending upload).
     */
    public final boolean handleIconBeforeSave() {
        // Cases: no pending upload gives true; pending, online, bitmap present and changed starts
        // the upload and gives false; pending and online without both gives true; pending and
        // offline shows the continue popup and gives false.
        if (uploadPending) {
            if (CommonUtils.isNetworkConnected()) {
                if (iconBitmap != null && iconChanged) {
                    presenter.uploadIconAccount(iconBitmap, getEntity());
                } else {
                    return true;
                }
                // onIconUploaded() will call saveAccount() after upload
            } else {
                showPopupContinue();
            }
            return false; // saving continues from the upload callback or the popup
        }
        return true; // proceed synchronously
    }

    // Asks whether to save without uploading the new icon when offline.
    public final void showPopupContinue() {
        try {
            // Positive saves without uploading; negative only dismisses, leaving uploadPending set
            // and the screen open, so the next save asks again.
            continueDialog = ConfirmDialog.newInstanceWithButtons(getString(2131887263),
                    new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onPositive(BaseButtonDialogFragment baseDialog) {
                            saveAccount();
                            continueDialog.dismiss();
                        }

                        @Override
                        public void onNegative(BaseButtonDialogFragment baseDialog) {
                            continueDialog.dismiss();
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment baseDialog) {
                        }
                    }, 2131886858, 2131886520);
            continueDialog.show(getSupportFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity showPopupContinue");
        }
    }

    public final void saveAccount() {
        try {
            // Add mode stamps the creation date before the presenter call; each mode uses its own
            // presenter call. If the edit mode is neither, success stays false and the error toast
            // shows.
            Boolean success = false;
            if (getEditMode() == CommonEnum.AddEditMode.Add) {
                getEntity().setCreateDate(new Date());
                success = presenter.isAccountLocked(getEntity());
            } else if (getEditMode() == CommonEnum.AddEditMode.Edit) {
                success = presenter.validateAccount(getEntity());
            }

            if (success) {
                onSaveCompleted(getEntity());
            } else {
                NoOpLogger.logInfo("appdev", "Error");
                CommonUtils.showToastError(this, getResources().getString(R.string.wallet_exist));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity onSaveAccount");
        }
    }

    @Override
    public void onChooseIcon() {
        // The chosen template icon returns under request 10008.
        startActivityForResult(new Intent(this, ChooseIconAccountActivity.class), 10008);
    }

    public final void buildSelectedAccount() {
        // Copies the form into the entity. The credit line is taken only for credit cards. Payment
        // day and reminder list are cleared unless the account is a credit card with reminders on,
        // so a bank account left with day 25 is saved with 0 and null.
        try {
            getEntity().setAccountName(nameInput.getValue());
            getEntity().setAccountDescription(descriptionInput.getValue());
            getEntity().setAccountInitialBalance(balanceInput.getAmontValue());

            if (getEntity().getAccountCategoryID() == CommonEnum.AccountCategory2.CreditCard.getValue()) {
                getEntity().setCreditLine(creditLimitInput.getAmontValue());
            }

            if (getEntity().getAccountCategoryID() != CommonEnum.AccountCategory2.CreditCard.getValue()
                    || !getEntity().isCreditCardIsReminder()) {
                getEntity().setCreditCardPaymentDay(0);
                getEntity().setCreditCardListRemindValue(null);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity buildSeletedAccount");
        }
    }

    // ── Bank selection ────────────────────────────────────────────────────────

    public final void addSavedBankData() {
        try {
            // The entity's bank name, id and logo are taken from selectedBank.
            getEntity().setBankName(selectedBank.getName());
            getEntity().setBankID(selectedBank.getId());
            getEntity().setBankLogo(selectedBank.getLogo());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity addBankData");
        }
    }

    public final void addProviderData() {
        try {
            getEntity().setBankName(selectedProvider.getProviderName());
            // The provider's integer id is stored as a string, which bindEntity parses back for
            // digital wallets.
            getEntity().setBankID(String.valueOf(selectedProvider.getId()));
            getEntity().setBankLogo(selectedProvider.getImage());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity addBankData");
        }
    }

    public final void resetBank() {
        // Clears the entity's bank fields and both selections, but not savedBank or the row's
        // display; updateBankRow handles the display.
        try {
            getEntity().setBankID(null);
            getEntity().setBankLogo(null);
            getEntity().setBankName(null);
            selectedBank = null;
            selectedProvider = null;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity resetBank");
        }
    }

    public final String getValidationMessage(int validationResult) {
        // Code 2 means the name is taken and code 3 the balance message; any other code gives an
        // empty string.
        String message = "";
        if (validationResult == 2) {
            message = getResources().getString(R.string.account_name_exist);
        } else if (validationResult == 3) {
            message = getString(R.string.auto_fill_balance_error);
        }
        return message;
    }

    public final Boolean validateAmount() {
        // Credit cards also need a credit limit above zero; 0 shows the warning and fails. If an
        // exception occurs, isValid is returned as it stood, which is true if the balance check
        // had not yet run.
        Boolean isValid = Boolean.TRUE;
        try {
            isValid = balanceInput.validateAmount();
            if (!isValid) {
                return Boolean.FALSE;
            }
            if (getEntity().getAccountCategoryID() == CommonEnum.AccountCategory2.CreditCard.getValue()) {
                isValid = balanceInput.validateAmount();
                if (!isValid) {
                    return Boolean.FALSE;
                }
                if (creditLimitInput.getAmontValue() <= 0) {
                    CommonUtils.showWarningDialog(this, getString(R.string.warning_credit_amount));
                    return Boolean.FALSE;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity validateAmount");
        }
        return isValid;
    }

    public final void updateCreditCardFields(int categoryId) {
        // Only credit cards show both rows; the reminder panel is then set from the entity's
        // reminder flag, which may default the payment day to 25.
        if (categoryId == CommonEnum.AccountCategory2.CreditCard.getValue()) {
            creditCardRow.setVisibility(View.VISIBLE);
            creditCardExtraRow.setVisibility(View.VISIBLE);
            setCreditReminderVisible(getEntity().isCreditCardIsReminder());
        } else {
            creditCardRow.setVisibility(View.GONE);
            creditCardExtraRow.setVisibility(View.GONE);
        }
    }

    public final void updateBankRow() {
        // The row shows only for banking accounts, credit cards and digital wallets, with a wallet
        // hint for the latter. In both branches the shown value and icon are reset to empty and
        // the placeholder.
        try {
            int categoryId = getEntity().getAccountCategoryID();
            if (categoryId == CommonEnum.AccountCategory2.BankingAccount.getValue()
                    || categoryId == CommonEnum.AccountCategory2.CreditCard.getValue()
                    || categoryId == CommonEnum.AccountCategory2.DigitalWallet.getValue()) {
                bankInput.setVisibility(View.VISIBLE);
                if (getEntity().getAccountCategoryID() == CommonEnum.AccountCategory2.DigitalWallet.getValue()) {
                    bankInput.setHintText(getString(R.string.digital_wallet));
                } else {
                    bankInput.setHintText(getString(R.string.hint_title_expense_bank));
                }
            } else {
                bankInput.setVisibility(View.GONE);
            }
            bankInput.setValue("");
            TypedArray typedArray = this.obtainStyledAttributes(
                    new int[]{R.attr.iconPlaceholderImage});
            int defaultLogo = typedArray.getResourceId(0, R.drawable.ic_placeholder_bank_outline);
            bankInput.loadIcon("", defaultLogo);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity hideShowRowAddBank");
        }
    }

    // ── Confirm-delete dialog helpers ─────────────────────────────────────────

    public final void showConfirmDelete(String message) {
        try {
            // Positive runs onDeleteConfirmed before dismissing; negative only dismisses.
            ConfirmDialog dialog = ConfirmDialog.newInstance(message,
                    new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onNegative(BaseButtonDialogFragment baseDialog) {
                            try {
                                baseDialog.dismiss();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "AccountDetailAcitvity  onNegativeButtonListener");
                            }
                        }

                        @Override
                        public void onPositive(BaseButtonDialogFragment baseDialog) {
                            try {
                                onDeleteConfirmed();
                                baseDialog.dismiss();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "AccountDetailAcitvity  onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment baseDialog) {
                        }
                    });
            dialog.setCustomButtons(true);
            dialog.setGravity(Gravity.CENTER);
            dialog.show(getSupportFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity  showConfirmDelete");
        }
    }

    public final void showConfirmWarring(String message) {

        try {
            // The message is formatted with the account name and has a single yes button; only
            // positive dismisses it.
            ConfirmDialog dialog = ConfirmDialog.newInstanceWithButtons(String.format(message,getEntity().getAccountName()),
                    new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onNegative(BaseButtonDialogFragment baseDialog) {

                        }

                        @Override
                        public void onPositive(BaseButtonDialogFragment baseDialog) {
                            try {
                                baseDialog.dismiss();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "ExpenseIncomeMainCategoryFragment onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment baseDialog) {
                        }
                    },R.string.yes);
            dialog.setCustomButtons(true);
            dialog.setGravity(Gravity.CENTER);
            dialog.show(getSupportFragmentManager(), MainTabActivity.class.getSimpleName());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDetailActivity  showConfirmWarring");
        }

    }

    // ══════════════════════════════════════════════════════════════════════════
    // ABSTRACT METHOD IMPLEMENTATIONS
    // ══════════════════════════════════════════════════════════════════════════

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_detail;
    }

    @Override
    public String getConfirmMessage() {
        // Same message that confirmDelete shows when no account depends on this one.
        return getResources().getString(R.string.confirm_delete_account);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.addEditAccount;
    }

    @Override
    public WalletPresenterContract createPresenter() {
        // Each screen instance gets its own presenter bound to this view.
        return new WalletDetailPresenter(this);
    }

    @Override
    public void showConfirmDialog() {
        // The base class's delete prompt goes through confirmDelete, so the dependency check runs
        // before any delete dialog.
        confirmDelete();
    }

    @Override
    public boolean isReverseTransition() {
        return true;
    }

    // ══════════════════════════════════════════════════════════════════════════
    // INNER CLASS — account event
    // ══════════════════════════════════════════════════════════════════════════

    /**
     * Posted to the event bus after a successful save.
     */
    public static class AccountHolder {
        /**
         * Holds a reference to the saved entity itself, not a copy.
         */
        public Account account;

        public AccountHolder(Account account) {
            this.account = account;
        }

        public Account getAccount() {
            return account;
        }
    }
}
