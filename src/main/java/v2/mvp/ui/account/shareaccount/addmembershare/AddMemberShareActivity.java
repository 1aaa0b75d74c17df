/*
 * Collects new members to share an account with and submits them through the presenter. The
 * account and its existing share settings arrive as intent extras. New entries come from typed or
 * suggested emails, the contacts screen, or a QR scan. Typed and suggested emails are checked
 * against the existing settings, the adapter's entries and the user's own email before they reach
 * the presenter. New settings are listed through the RecyclerView adapter. existingShareSettings
 * is overwritten with the adapter's items before the contacts screen opens with entries present or
 * a share is submitted. Results return through view callbacks such as shareAccountSuccess and
 * through EventBus events; the bus is registered in initData and unregistered in onDestroy.
 */
package v2.mvp.ui.account.shareaccount.addmembershare;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.AccountShareSettingTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountShareEvent;
import unnamed.AccountShareHolder;
import unnamed.IAddMemberSharePresenter;
import unnamed.AddMemberSharePresenter;
import unnamed.AddMemberShareView;
import unnamed.BaseButtonDialogFragment;
import unnamed.FragmentConstants;
import unnamed.ConfirmDialog;
import unnamed.PermissionRequestCallback;
import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.account.shareaccount.qrcode.QRCodeScannerActivity;
import v2.mvp.ui.account.shareaccount.selectquickmember.ContactMemberActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Acts as the view for the presenter and as the click handler for its own buttons. It also
 * implements the adapter's action callback, so each item's "more" action comes back through
 * onItemAction.
 */
public class AddMemberShareActivity extends BaseActivity<IAddMemberSharePresenter> implements AddMemberShareView, View.OnClickListener, NewEmailAdapter.OnShareActionListener {
    //UI components
    public ImageView addEmailButton;
    public ImageView contactButton;
    public ImageView addContactButton;

    public ImageView qrScanButton;
    public AutoCompleteTextView emailInput;
    public RecyclerView emailListView;
    public ImageView clearEmailButton;
    public Button shareButton;
    public NewEmailAdapter emailAdapter;
    public Account account;
    /**
     * Entries added in this session; the adapter is given this list in setupRecyclerView.
     */
    public List<AccountShareSetting> newShareSettings;//new email list
    /**
     * Settings decoded from the "ListEmail" extra. Several flows later replace its contents with
     * the adapter's items, so after that it no longer holds only the original settings.
     */
    public List<AccountShareSetting> existingShareSettings;//existing email list
    public String currentUserId;
    /**
     * Request code for the QR scanner, matched in onActivityResult.
     */
    public final int requestCodeScan = 123;
    /**
     * Request code handed to requestPermissions for the camera permission.
     */
    public final int requestCodePermission = 111;

    public LinearLayout actionLayout;

    public AddMemberShareActivity() {
        super();
        newShareSettings = new ArrayList<>();
        existingShareSettings = new ArrayList<>();
    }

    /**
     * Runs about one second after a pointer-capture change, posted from onPointerCaptureChanged,
     * and only hides the loading dialog.
     */
    private void reloadData() {
        try {
            hideDialogLoading();
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    /**
     * IME "done" sends the trimmed text to the presenter, closes the suggestion list and hides the
     * keyboard. Returning true consumes the action; any other action returns false so the widget
     * handles it as usual.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.onShareUpdated(emailInput.getText().toString().trim());
            emailInput.dismissDropDown();
            CommonUtils.hideKeyboardInputDevice(emailInput);
            return true;
        }
        return false;
    }

    /**
     * Runs when a suggestion is picked: it puts that email into the input, then sends it to the
     * presenter only if validateEmail passes.
     */
    private void fillEmailSuggestion(AccountShareSetting accountShareEmail) {
        try {
            emailInput.setText(accountShareEmail.getShareEmail());
            emailInput.dismissDropDown();
            String email = accountShareEmail.getShareEmail();
            if (validateEmail(email)) presenter.showMessage(email);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalInformationActivity onItemClick");
        }
    }

    /**
     * Each row gets its own popup menu, and the menu's listener deletes exactly the setting of
     * that row.
     */
    @Override
    public void onItemAction(final AccountShareSetting setting, View itemView) {
        try {
            ShareMemberPopupMenu popupMenu = new ShareMemberPopupMenu(this, itemView);
            popupMenu.setListener(() -> onDeleteSetting(setting));
            popupMenu.show();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddMemberShareActivity clickShowMore");
        }
    }

    /**
     * The order here matters. readIntentData has to run before the views are set up, because the
     * message text and updateActionViews both read account. setupRecyclerView creates
     * emailAdapter, which validateEmail and the click handlers use later.
     */
    @Override
    public void initData() {
        //Register Event bus
        EventBus.getDefault().register(this);
        readIntentData();

        // The constructor made this list, so it can only be null here if the Gson decode in
        // readIntentData produced null.
        if (this.existingShareSettings == null) {
            this.existingShareSettings = new ArrayList<>();
        }
        addContactButton = findViewById(R.id.addContactButton);
        qrScanButton = findViewById(R.id.qr_code_camera_button);
        contactButton = findViewById(R.id.contactButton);
        addEmailButton = findViewById(R.id.button_add_email);
        clearEmailButton = findViewById(R.id.clearInputButton);
        CustomTextViewV2 message = findViewById(R.id.txt_main_message);
        emailInput = findViewById(R.id.autocomplete_email);
        emailListView = findViewById(R.id.list_email);
        shareButton = findViewById(R.id.btnDone);
        actionLayout = findViewById(R.id.layout_action);
        message.setText(String.format(getResources().getString(R.string.msg_share_account_with_member), account.getAccountName()));
        bindEvents();
        setupRecyclerView();
        updateActionViews();
    }

    /**
     * Marks the presenter as loading, removes the setting from the adapter's list, refreshes the
     * rows, then recomputes whether the list should be visible.
     */
    public void deleteShareSetting(final AccountShareSetting accountShareSetting) {
        {
            try {

                presenter.setLoading(true);
                this.emailAdapter.getItems().remove(accountShareSetting);
                this.emailAdapter.notifyDataSetChanged();
                this.updateListVisibility();
            } catch (Exception ex) {
                CommonUtils.logException(ex, " AddMemberShareActivity onDelete");
            }
        }
    }

    @Override
    public boolean hasShareSettings(final List<AccountShareSetting> settings) {
        for (AccountShareSetting item : settings) {
            if (!(item instanceof AccountShareSettingTitle)) {
                return true;
            }
        }
        for (AccountShareSetting item : this.existingShareSettings) {
            if (!(item instanceof AccountShareSettingTitle)) {
                return true;
            }
        }
        return false;
    }

    public void focusEmailInput() {
        try {
            emailInput.requestFocus();
            emailInput.selectAll();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddMemberShareActivity setAutoFocusEmail");
        }
    }

    /**
     * The adapter receives this activity twice, as its context and as its action listener. Its
     * items are set to newShareSettings before it is attached to the vertical RecyclerView.
     */
    public final void setupRecyclerView() {
        try {
            emailAdapter = new NewEmailAdapter(this, this);
            emailAdapter.setItems(newShareSettings);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            emailListView.setLayoutManager(layoutManager);
            emailListView.setAdapter(emailAdapter);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddMemberShareActivity setupRecyclerViewEmail");
        }
    }

    @Override
    public void resetInput() {
        clearFocusView();
        emailAdapter.notifyDataSetChanged();
        updateListVisibility();
        emailInput.getText().clear();
        emailListView.scrollToPosition(1);
    }

    /**
     * An inactive account hides the action area, the QR button and the contact button, so no new
     * members can be added; an active account shows all three.
     */
    public final void updateActionViews() {
        if (account.isInactive()) {
            actionLayout.setVisibility(View.GONE);
            qrScanButton.setVisibility(View.GONE);
            contactButton.setVisibility(View.GONE);
        } else {
            actionLayout.setVisibility(View.VISIBLE);
            qrScanButton.setVisibility(View.VISIBLE);
            contactButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The list is shown only when hasShareSettings finds a non-header setting in the new or the
     * existing settings.
     */
    public final void updateListVisibility() {
        try {
            if (this.hasShareSettings(newShareSettings)) {
                emailListView.setVisibility(View.VISIBLE);
            } else {
                emailListView.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, " AddMemberShareActivity validateListEmail");
        }
    }

    @Override
    public void shareAccountSuccess(final Account accountShare) {
        try {
            checkUpdateFeatureLimit(accountShare);
            showSuccessMessage(String.format(getString(R.string.share_account_success_format), accountShare.getAccountName()));
            hideDialogLoading();

            //response result for account item view
            EventBus.getDefault().post(new AccountShareEvent(accountShare, true));
        } catch (Exception ex) {
            CommonUtils.logException(ex, " AddMemberShareActivity shareAccountSuccess");
        }
    }

    @Override
    public List<AccountShareSetting> getAllShareSettings() {
        List<AccountShareSetting> allSettings = new ArrayList<>();
        allSettings.addAll(existingShareSettings);
        allSettings.addAll(newShareSettings);
        return allSettings;
    }

    @Override
    public Account getAccount() {
        return this.account;
    }

    @Override
    public List<AccountShareSetting> getShareSettings() {
        return this.newShareSettings;
    }

    /**
     * Most buttons go to onClick. The add-contact button and the IME action have their own
     * handlers, and text changes go to EmailChangedHandler.
     */
    public final void bindEvents() {
        try {
            addEmailButton.setOnClickListener(this);
            contactButton.setOnClickListener(this);
            qrScanButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            clearEmailButton.setOnClickListener(this);
            emailInput.addTextChangedListener(new EmailChangedHandler());
            addContactButton.setOnClickListener(this::onAddContactClick);
            emailInput.setOnEditorActionListener(this::onEditorAction);
        } catch (Exception ex) {
            CommonUtils.logException(ex, " AddMemberShareActivity addEvent");
        }
    }

    /**
     * Asks for the camera permission with request code 111. The callback's reset opens the scanner
     * with KEY_IS_ADD_MEMBER set and expects a result under requestCodeScan (123). When reset runs
     * is decided by requestPermissions.
     */
    public final void checkCameraPermission() {
        try {
            requestPermissions(new PermissionRequestCallback() {
                @Override
                public int getRequestCode() {
                    return requestCodePermission;
                }

                @Override
                public String getLabel() {
                    return null;
                }

                @Override
                public void reset() {
                    try {
                        Intent intent = new Intent(AddMemberShareActivity.this, QRCodeScannerActivity.class);
                        intent.putExtra("KEY_IS_ADD_MEMBER", true);
                        startActivityForResult(intent, requestCodeScan);
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "QRCodeScannerActivity onContinuteAfterRequest");
                    }
                }

                @Override
                public String[] getPermissions() {
                    return new String[]{Manifest.permission.CAMERA};
                }

            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "QRCodeScannerActivity checkCameraPermission");
        }
    }

    @Override
    public void onContactAdded(AccountShareSetting addedContact) {

        this.newShareSettings.add(addedContact);
        emailInput.getText().clear();
        if (newShareSettings.size() > 0) {
            emailListView.setVisibility(View.VISIBLE);

        } else emailListView.setVisibility(View.GONE);
        emailAdapter.notifyDataSetChanged();

    }

    /**
     * check count of shared account
     *
     * @param shareAccount : shared account
     */
    public final void checkUpdateFeatureLimit(Account shareAccount) {
        try {
            //if user is not premium user
            if (!CommonUtils.isUserPremium()) {
                boolean isExist = false;
                for (AccountShareSetting temp : this.existingShareSettings) {
                    if (!CommonUtils.isNullOrEmpty(temp.getAccountID()) && !CommonUtils.isNullOrEmpty(shareAccount.getAccountID()) && temp.getAccountID().equalsIgnoreCase(shareAccount.getAccountID())) {
                        //if shared account is already shared to one
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    // count one more shared account against the limit
                    CommonUtils.updateShareAccountLimit();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddMemberShareActivity checkUpdateFeatureLimit");
        }
    }


    @Override
    public void shareAccountFail() {
        try {
            CommonUtils.showToastError(this, getString(R.string.updateSharefailAlert));
        } catch (Exception ex) {
            CommonUtils.logException(ex, " AddMemberShareActivity shareAccountFail");
        }
    }

    private void onDeleteSetting(final AccountShareSetting accountShareSetting) {
        deleteShareSetting(accountShareSetting);
    }

    /**
     * The add-contact button only calls presenter.hideProgress.
     */
    private void onAddContactClick(View btnAddContact) {
        presenter.hideProgress();
    }

    /**
     * Submits only when new settings exist. The existing list is replaced with the adapter's items
     * and handed to the presenter. With no new settings, the user is asked to fill one in.
     */
    public final void doClickShareAccount() {
        try {
            if (this.newShareSettings.size() > 0) {
                this.existingShareSettings.clear();
                this.existingShareSettings.addAll(this.emailAdapter.getItems());
                presenter.onShareSettingsLoaded(this.existingShareSettings);
            } else {
                CommonUtils.showToastError(this, getString(R.string.requestUserToFill));
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddMemberShareActivity doClickShareAccount");
        }
    }

    @Override
    public void showWarningOnDataChange() {
        try {
            ConfirmDialog.newInstanceWithButtons(getString(R.string.message_confirm_exit_emailmanagement), new BaseButtonDialogFragment.BaseDialogListener() {

                @Override
                public void onPositive(BaseButtonDialogFragment dialog) {
                    try {
                        dialog.dismiss();
                        finish();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "BaseDetailFragment onPositveButtonListener");
                    }
                }

                @Override
                public void onNegative(BaseButtonDialogFragment dialog) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "BaseDetailFragment onPositveButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment dialog) {

                }

            }, R.string.action_exit, R.string.label_close).show(this.getSupportFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddMemberShareActivity showWarningOnDataChange");
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the QR scanner is handled; any other request code or
        // result code is ignored here.
        if (resultCode == RESULT_OK && requestCode == this.requestCodeScan) {
            try {
                if (data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    String myId = UserSettings.getUserId();
                    String scanResults = bundle.getString("SCAN_QR_CODE_RESULT");

                    // the user may not share with their own account
                    if (myId.equalsIgnoreCase(scanResults)) {
                        CommonUtils.showWarningDialog(this, getString(R.string.account_share_error_same_id_message));
                    } else {
                        showDialogLoading();
                        presenter.showShareError(myId, scanResults);
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AddMemberShareActivity onActivityResult");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone:
                doClickShareAccount();
                break;
            case R.id.contactButton:
                // If the adapter has entries, the existing list is rebuilt from them, each flagged
                // with setAddNew(true), before it is sent as JSON under "ListContact". With an
                // empty adapter, the list read from the intent is sent unchanged.
                Intent contactIntent = new Intent(AddMemberShareActivity.this, ContactMemberActivity.class);
                if (this.emailAdapter.getItems().size() > 0) {
                    this.existingShareSettings.clear();
                    for (AccountShareSetting setting : this.emailAdapter.getItems()) {
                        setting.setAddNew(true);
                        this.existingShareSettings.add(setting);
                    }
                }
                contactIntent.putExtra("ListContact", CommonUtils.getDefaultDateFormat().toJson(this.existingShareSettings));
                startActivity(contactIntent);
                break;
            case R.id.qr_code_camera_button:
                checkCameraPermission();
                break;
            case R.id.button_add_email:
                // The email is trimmed, and only an email that passes validateEmail goes to the
                // presenter; validateEmail has already shown a warning for any failure.
                String email = this.emailInput.getText().toString().trim();
                //validate email
                if (validateEmail(email))
                    presenter.showMessage(email);

                break;
            case R.id.clearInputButton:
                this.emailInput.setText("");

                this.emailInput.requestFocus();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(AccountShareHolder shareHolder) {

        if (shareHolder != null) {
            try {

                presenter.onResultReceived(shareHolder);

            } catch (Exception ex) {
                CommonUtils.logException(ex, "ExpenseIncomeMainCategoryFragment onEvent");
            }
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        try {
            new Handler().postDelayed(
                    this::reloadData
                    ,
                    1000);
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    /**
     * Reads the account from the "Account" extra and the current user's id from settings. The
     * "ListEmail" JSON replaces the constructor's empty list only when isValidJson accepts it.
     * getExtras() is used without a null check, so an intent without extras would fail.
     */
    public final void readIntentData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // Read with the Gson that ShareAccountActivity.addMember writes it with (its date format).
            Gson gson = CommonUtils.getGson();
            this.account = (Account) intent.getExtras().get("Account");
            this.currentUserId = UserSettings.getUser().getUserId();
            String listEmailExist = intent.getExtras().getString("ListEmail");
            Type type = new TypeToken<ArrayList<AccountShareSetting>>() {
            }.getType();
            if (CommonUtils.isValidJson(listEmailExist)) {
                this.existingShareSettings = gson.fromJson(listEmailExist, type);
            }
        }
    }

    /**
     * A threshold of 1 makes suggestions appear after the first typed character. Picking one calls
     * fillEmailSuggestion.
     */
    public final void initAdapter(List<AccountShareSetting> shareSettings) {
        try {
            EmailSearchAdapter addressAdapter = new EmailSearchAdapter(this, shareSettings);
            this.emailInput.setThreshold(1);
            this.emailInput.setAdapter(addressAdapter);
            addressAdapter.setListener(this::fillEmailSuggestion);
            this.emailInput.setAdapter(addressAdapter);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalInformationActivity initAdapterJob");
        }
    }

    public final boolean validateEmail(String email) {
        String emailCompare = null;
        if (CommonUtils.isNullOrEmpty(email)) {
            CommonUtils.showWarningDialog(this, getString(R.string.messageInputEmailShare));
            focusEmailInput();
            return false;
        } else {
            if (!isValidEmail(email)) {
                CommonUtils.showWarningDialog(this, getString(R.string.messageInvalidEmail));
                focusEmailInput();
                return false;
            } else {

                boolean isValidNewEmail = true;
                for (AccountShareSetting setting : this.existingShareSettings) {
                    if (CommonUtils.isNullOrEmpty(setting.getShareEmail())) {
                        emailCompare = setting.getShareUserEmailLogin();
                    } else {
                        emailCompare = setting.getShareEmail();
                    }
                    if (emailCompare.equalsIgnoreCase(email)) {
                        isValidNewEmail = false;
                        break;
                    }
                }
                for (AccountShareSetting setting : this.emailAdapter.getItems()) {
                    if (CommonUtils.isNullOrEmpty(setting.getShareEmail())) {
                        emailCompare = setting.getShareUserEmailLogin();
                    } else {
                        emailCompare = setting.getShareEmail();
                    }
                    if (emailCompare.equalsIgnoreCase(email)) {
                        isValidNewEmail = false;
                        break;
                    }
                }
                if (UserSettings.getEmail().equalsIgnoreCase(email.trim())) {
                    CommonUtils.showWarningDialog(this, getString(R.string.account_share_error_same_id_message));
                    return false;
                } else {
                    if (!isValidNewEmail) {
                        CommonUtils.showWarningDialog(this, getString(R.string.messageShareExistEmail));
                        return false;
                    } else return true;
                }

            }
        }
    }

    /**
     * Shows the clear button only while the input has text, and after every change it sends the
     * full text to presenter.onShareRemoved.
     */
    public class EmailChangedHandler implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                clearEmailButton.setVisibility(View.VISIBLE);

            } else {
                clearEmailButton.setVisibility(View.GONE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {

                presenter.onShareRemoved(s.toString());


            } catch (Exception ex) {

                CommonUtils.logException(ex, " EmailChangedHandler afterTextChanged");
            }
        }
    }

    public boolean isValidEmail(CharSequence target) {
        // Uses Android's built-in EMAIL_ADDRESS pattern, which must match the whole string.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void showSuccessMessage(String message) {
        CommonUtils.showToastSuccess(this, message);
    }

    @Override
    public void showError(final String error) {
        CommonUtils.showWarningDialog(this, error);
    }

    @Override
    public void scrollToPosition(int position) {
        emailListView.scrollToPosition(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.add_member_share_layout;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.addShareMember;
    }

    @Override
    public void showEmailSuggestions(List<AccountShareSetting> allContacts) {
        initAdapter(allContacts);
    }

    @Override
    public IAddMemberSharePresenter createPresenter() {
        return new AddMemberSharePresenter(this);
    }

    @Override
    public void hideProgress() {

    }

}
