/*
 * Runs the first-run screen where the user lists starting accounts, each with a name, opening
 * balance, currency and category, before reaching the main tabs. Once the presenter loads the
 * exchange rate, stored accounts are read from SQLite and each becomes a row in a vertical
 * container. Row i of that container always pairs with accounts.get(i), so adds and deletes must
 * change both together. Saving goes through a network check, a confirm dialog, input collection
 * and a duplicate-name check. The live rows plus the removed stored rows are then passed to the
 * presenter, and success clears the first-run flag and opens the main screen.
 */
package v2.mvp.ui.initialaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountCategory;
import com.cyretro.finance.model.ExchangeRate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import unnamed.AccountCallback;
import unnamed.AccountIconMapper;
import unnamed.InitialAccountPresenter;
import unnamed.MaterialConfirmDialog;
import unnamed.ExchangeRateView;
import unnamed.PermissionUtils;
import unnamed.SqliteAccountDao;
import unnamed.UpgradePopupDialog;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.selectaccounttype.SelectAccountTypeActivity;
import v2.mvp.ui.selectcurrency.SelectCurrencyActivity;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Acts as both the exchange-rate view and the single click listener for the toolbar, the add
 * button and every row's currency, category and delete controls, dispatching by view ID in
 * onClick.
 */
public class InittialAccountActivity extends BaseActivity<AccountCallback> implements ExchangeRateView, View.OnClickListener {
    /**
     * The rows currently on screen, in container order; replaced by the database list in
     * loadAccounts and mutated by addAccount and deleteAccount.
     */
    public List<Account> accounts = new ArrayList<>();
    /**
     * Maps each account ID to its inflated row; created in initData before the exchange rate is
     * requested, so it exists when rows are added.
     */
    public HashMap<String, View> accountViews;//accountID - view
    public LayoutInflater layoutInflater;
    public String defaultCurrencyCode;
    public String currencySymbol;
    public LinearLayout accountContainer;
    public ScrollView scrollView;

    public String checkMode;
    /**
     * Set when the category picker is opened and read back in applyAccountCategory to find which
     * row receives the picked category.
     */
    public String selectedAccountId;

    /**
     * True only while the stored accounts are drawn; addAccount turns it off for good, so later
     * rows leave the name field empty instead of showing the default name.
     */
    public boolean isInitialDisplay = true;
    /**
     * Stored accounts the user removed, kept marked DELETED so the presenter receives them
     * alongside the live rows.
     */
    public List<Account> deletedAccounts = new ArrayList<>();

    /**
     * Runs from scrollView.post in addAccount, so the scroll happens after the new row has been
     * laid out.
     */
    private void scrollToBottom() {
        try {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InittialAccountActivity run");
        }
    }

    public InittialAccountActivity() {
    }

    @Override
    public void initData() {
        // Order matters here: accountViews and defaultCurrencyCode are set before
        // loadExchangeRate, because its callback builds rows that put into the map and may read
        // the currency.
        try {
            LinearLayout btnAddAccount = findViewById(R.id.btnAddAccount);
            scrollView = findViewById(R.id.scrollView);
            CustomToolbarV2 toolbar = findViewById(R.id.toolbar);

            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            accountContainer = findViewById(R.id.llMainAccount);

            toolbar.setTitle(getResources().getString(2131889435));
            toolbar.setLayoutLeftVisible(false);
            toolbar.setOnclickRightButton(this);

            btnAddAccount.setOnClickListener(this);

            accountViews = new HashMap<>();
            setUpDefaultCurrency();
            // The rows are drawn only when the presenter calls onExchangeRateLoaded back.
            presenter.loadExchangeRate(defaultCurrencyCode);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "InittialAccountActivity  activityGettingStarted");
        }
    }

    @Override
    public void preInit() {
        super.preInit();
        // The flag saved below marks the screen as shown for this user; navigateToMain sets it
        // back to false once saving succeeds.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                checkMode = bundle.getString("isCheckMode");
            }

            //Cập nhật lại trạng thái đã hiển thị khai báo tài khoản ban đầu
            SettingsCache.getInstance().saveBoolean("KEY_IS_SHOW_INIT_ACCOUNT_" + UserSettings.getUserId(), true);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InittialAccountActivity onCreate");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492968;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onExchangeRateLoaded(ExchangeRate exchangeRate) {
        // initViews runs before currencySymbol is replaced, so loaded rows use each account's own
        // symbol; only rows added later pick up the rate's symbol.
        initViews(exchangeRate);
        currencySymbol = exchangeRate.getCurrencySymbol();
    }

    @Override
    public AccountCallback createPresenter() {
        return new InitialAccountPresenter(this);
    }

    /**
     * Thêm 1 tài khoản mới
     */
    public final void addAccount() {
        // The limit counts the rows already on screen, including those loaded from the database:
        // with sizes 0 or 1 a row is added, while at 2 or more a non-premium user gets the upgrade
        // popup instead.
        try {
            //Free: >= 2 tài khoản
            if (accounts != null && accounts.size() >= 2 && !UserSettings.isPremium()) {
                // GA
                Bundle params = new Bundle();
                params.putString("Từ_màn", "Tạo_TK_thường");
                CommonUtils.logEventFirebaseWithBundle("Mời_nâng_cấp_premium", params);
                // End GA
                CommonEnum.PopupUpdateTarget popupUpdateTarget = CommonEnum.PopupUpdateTarget.Account;
                int update = popupUpdateTarget.getIconPopupUpdate();
                int title = popupUpdateTarget.getTitlePopupUpdate();
                int message = popupUpdateTarget.getMessagePopupUpdate();
                new UpgradePopupDialog(
                        this,
                        this,
                        getResources().getString(title),
                        getResources().getString(message),
                        update, false).show();
            } else {
                // The new account gets a random UUID, an empty name, zero balance, the cash
                // category and the current row count; ADD mode marks it as never stored.
                Account account = new Account(
                        UUID.randomUUID().toString(),
                        "",
                        0.0,
                        accounts.size(),
                        CommonEnum.AccountCategory2.Cash.getValue(),
                        0.0);
                account.setCurrencyCode(defaultCurrencyCode);
                account.setCurrencyType(UserSettings.getInitializeLanguage());
                account.setAccountName(getResources().getString(2131886185));
                account.setSymbol(currencySymbol);
                account.setEditModeEntity(CommonEnum.EditMode.ADD);
                // The account must be in the list before addAccountView, which reads
                // accounts.get(index).
                accounts.add(account);
                isInitialDisplay = false;
                addAccountView(accounts.size() - 1);

                // Focus EditText cuối cùng
                View menuView = accountContainer.getChildAt(accounts.size() - 1);
                // Because the list and the container grow together, the child at size minus one is
                // the row just inflated; its name field takes focus.
                if (menuView != null) {
                    CustomViewInputEditTextDetail edtAccountName = menuView.findViewById(R.id.customEdtAccountName);
                    edtAccountName.edtValue.requestFocus();
                }

                scrollView.post(() -> scrollToBottom());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InitialAccountActivity doAddClick");
        }
    }

    /**
     * load cac tai khoan da khai bao ban dau
     */
    public final void loadAccounts(ExchangeRate exchangeRate) {
        try {
            // Each stored account gets a JSON snapshot of its loaded state set through
            // setAccountOriginal.
            Gson jsonParser = new Gson();
            SqliteAccountDao sqliteAccountDao = new SqliteAccountDao(this);
            accounts = sqliteAccountDao.getAllAccountsWithBalance();// lay tat ca cac tai khoan trong db
            // A null or empty result leaves the screen with no rows; a null list makes the loop in
            // initViews throw, and the exception is logged.
            if (accounts != null && accounts.size() > 0) {
                for (Account account : accounts) {
                    String original = jsonParser.toJson(account);
                    account.setAccountOriginal(original);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InitialAccountActivity initData");
        }
    }

    /**
     * khoi tao thong tin hien thi dau tien tren man hinh
     * doInitView
     */
    public final void initViews(ExchangeRate exchangeRate) {
        try {
            loadAccounts(exchangeRate);//lay tat ca cac tai khoan trong db ra
            // Draws one row per loaded account in list order, which sets up the row-to-index
            // pairing the rest of the class relies on.
            for (int i = 0; i < accounts.size(); i++) {
                addAccountView(i);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InittialAccountActivity  doInitView");
        }
    }

    /**
     * Delete tài khoản.
     */
    public final void deleteAccount(View view) {
        try {
            // The delete control's tag holds the account ID, set in addAccountView.
            String accountIdDelete = view.getTag().toString();
            if (accountViews.containsKey(accountIdDelete)) {
                View accountDelete = accountViews.get(accountIdDelete);
                // The row leaves the container here and the account leaves the list below, so
                // child i and accounts.get(i) stay paired.
                accountContainer.removeView(accountDelete);

                int indexAccountDelete = -1;
                for (int i = 0; i < accounts.size(); i++) {
                    if (accounts.get(i).getAccountID().equals(accountIdDelete)) {
                        indexAccountDelete = i;
                        break;
                    }
                }

                if (indexAccountDelete < 0 || indexAccountDelete >= accounts.size()) {
                    return;
                }
                Account itemToDelete = accounts.get(indexAccountDelete);
                // A row created on this screen was never stored, so it is just dropped; a stored
                // one is marked DELETED and kept for the save.
                if (itemToDelete.getEditModeEntity() != CommonEnum.EditMode.ADD) {
                    itemToDelete.setEditModeEntity(CommonEnum.EditMode.DELETED);
                    deletedAccounts.add(itemToDelete);
                }
                accounts.remove(indexAccountDelete);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InitialAccountActivity onClick_DeleteAccountType");
        }
    }

    public final void confirmSave(View view) {
        try {
            // Without a network connection, only the error toast is shown and no input is read.
            if (CommonUtils.isNetworkConnected()) {
                // Validate và đưa dữ liệu người dùng nhập vào list tạm.
                if (validateAndCollectInputs(view)) {
                    MaterialConfirmDialog confirmDialog;
                    // The dialog wording depends on whether any rows remain; both positive buttons
                    // lead to the same save path.
                    if (accounts.size() > 0) {
                        confirmDialog = MaterialConfirmDialog.newInstance(
                                getResources().getString(2131886421),
                                getString(2131889321),
                                getString(2131889336),
                                new MaterialConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        // Goes through the static helper, which calls saveAccounts
                                        // on this activity with the toolbar view.
                                        saveAccountsFrom(InittialAccountActivity.this, view);
                                    }

                                    @Override
                                    public void onNegativeClick() {

                                    }
                                });
                    } else {
                        confirmDialog = MaterialConfirmDialog.newInstance(
                                getResources().getString(2131889274),
                                getString(2131886858),
                                getString(2131886520),
                                new MaterialConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        saveAccountsFrom(InittialAccountActivity.this, view);
                                    }

                                    @Override
                                    public void onNegativeClick() {

                                    }
                                });
                    }
                    confirmDialog.show(getSupportFragmentManager(), null);
                }
            } else {
                CommonUtils.showToastError(
                        InittialAccountActivity.this,
                        getResources().getString(2131886515));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InitialAccountActivity doSaveClick");
        }
    }

    /**
     * Save khai báo tài khoản ban đầu.
     */
    public final void saveAccounts(View view) {
        // Inputs are collected again here because the dialog may stay open while the user edits
        // rows.
        try {
            // Validate và đưa dữ liệu người dùng nhập vào list tạm.
            // có chữ thì cho nhập > 0 chữ ko ko cho luu
            boolean isValid = validateAndCollectInputs(view);

            //Nếu dữ liệu nhập chưa đầy đủ.
            if (!isValid) return;

            // Live rows come first, so index i below matches container child i; the trailing
            // deleted entries have no child, and getChildAt returns null for them, so they are
            // skipped.
            List<Account> accountsPost = new ArrayList<>();
            accountsPost.addAll(accounts);
            accountsPost.addAll(deletedAccounts);

            // Tên tài khoản không được trùng nhau.
            for (int i = 0; i < accountsPost.size(); i++) {
                LinearLayout itemAccount = (LinearLayout) accountContainer.getChildAt(i);
                if (itemAccount == null) {
                    continue;
                }
                CustomViewInputEditTextDetail customViewInputEditTextDetail = itemAccount.findViewById(R.id.customEdtAccountName);

                // check xem tên tài khoản có bị trùng hay không?
                if (!isAccountNameUnique(customViewInputEditTextDetail.getValue(), accountsPost, i)) {
                    // For example, rows named "Cash" and "cash" make the first one fail the check,
                    // so that row's name is shown in the error and takes focus, and nothing is
                    // saved.
                    CommonUtils.showToastError(
                            InittialAccountActivity.this,
                            String.format(getResources().getString(2131887516), customViewInputEditTextDetail.getValue()));
                    customViewInputEditTextDetail.requestFocus();
                    return;
                }
            }
            // thực hiện lưu tất cả các tài khoản vào db
            boolean result = presenter.validateAccounts(accountsPost);
            // The presenter's boolean decides the outcome: true clears the first-run flag and
            // opens the main tabs, false shows an error toast and stays.
            if (result) {
                hideLoading();
                navigateToMain();
            } else {
                hideLoading();
                CommonUtils.showToastError(
                        InittialAccountActivity.this,
                        getString(2131886617));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "Initial Acccount Success");
        }
    }

    /**
     * Thêm 1 item account(tài khoản) vào layout
     */
    public final void addAccountView(final int index) {
        try {
            Account account = accounts.get(index);
            // Inflated without a parent and attached by addView at the end of this method.
            View accountView = layoutInflater.inflate(2131493791, null);

            final CustomViewInputDetail customViewInputDetail = accountView.findViewById(R.id.customViewInputDetail);
            final TextView customTextViewGroupType = (CustomTextView) accountView.findViewById(R.id.customTextViewGroupType);
            final CustomEditTextMoneyV2 customEditTextMoneyV2 = accountView.findViewById(R.id.customEdtInitialBalance);

            final LinearLayout llDeleteAccount = accountView.findViewById(R.id.llDeleteAccount);
            final LinearLayout llCurrency = accountView.findViewById(R.id.llCurrency);

            customEditTextMoneyV2.setScrollView(scrollView);

            ImageView ivIconMore = accountView.findViewById(R.id.ivIconMore);
            // Every control in the row is tagged with the account ID, so click handlers find the
            // account by ID rather than by position.
            ivIconMore.setTag(account.getAccountID());
            llDeleteAccount.setTag(account.getAccountID());

            CustomViewInputEditTextDetail edtAccountName = accountView.findViewById(R.id.customEdtAccountName);
            // Only stored accounts show their name; a freshly added row starts blank, and an empty
            // name is rejected when the inputs are collected.
            if (isInitialDisplay) {
                edtAccountName.setValue(account.getAccountName());
            }
            // Recomputes defaultCurrencyCode from the main currency for every row.
            setUpDefaultCurrency();
            customTextViewGroupType.setText(account.getCurrencyCode());
            customViewInputDetail.setTag(account.getAccountID());
            customViewInputDetail.icon.setImageResource(AccountIconMapper.getIconResId(account.getAccountCategoryID()));
            customViewInputDetail.setValue(CommonUtils.getAccountCategoryName(account.getAccountCategoryID(), InittialAccountActivity.this));

            // Account ID tags; onClick resolves the llCurrency tag to the account's current list
            // index, which becomes the request code of the currency picker.
            customTextViewGroupType.setTag(account.getAccountID());
            llCurrency.setTag(account.getAccountID());
            customEditTextMoneyV2.setTransactionType(CommonEnum.MenuTransactionType.BALANCE.getValue());
            customEditTextMoneyV2.setSymbol(account.getSymbol());

            // The row's controls report to this activity's onClick, which dispatches by view ID.
            llCurrency.setOnClickListener(this);
            llDeleteAccount.setOnClickListener(this);

            // add customviewinputdetail vao doi tuogn
            customViewInputDetail.setOnClickListener(this);

            // Cập nhật phần tử
            accountContainer.addView(accountView);
            // Any earlier view for the same ID is replaced, so the map holds one row per account.
            if (accountViews.containsKey(account.getAccountID())) {
                accountViews.remove(account.getAccountID());
            }
            accountViews.put(account.getAccountID(), accountView);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InittialAccountActivity  doAddView");
        }
    }

    // Chọn nhóm loại tài khoản
    public final void selectAccountCategory(View view) {
        try {
            // Lấy tag, accountid
            selectedAccountId = view.getTag().toString();
            // Stays 0 when no account matches the tag, and the picker is then opened with 0 as the
            // current category.
            int oldCategoryId = 0;
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).getAccountID().equals(selectedAccountId)) {
                    oldCategoryId = accounts.get(i).getAccountCategoryID();
                    break;
                }
            }
            Intent intent = new Intent(this, SelectAccountTypeActivity.class);
            intent.putExtra("isCategoryID", oldCategoryId);
            // The fixed request code 10000 tells the category result apart in onActivityResult;
            // any other OK result is read as a currency result.
            startActivityForResult(intent, 10000);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InitialAccountActivity doSelectAccountCategoryId");
        }
    }

    /**
     * doSetUpCurrency
     */
    public final void setUpDefaultCurrency() {
        try {
            // The accounts are made in the main currency that the program set; its symbol until its rate is loaded.
            defaultCurrencyCode = UserSettings.getCurrencyCode();
            // Only the first call fills the symbol; once onExchangeRateLoaded has set it, later
            // calls refresh just the currency code.
            if (currencySymbol == null) {
                currencySymbol = CommonUtils.getCurrencySymbolByCode(this, defaultCurrencyCode);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InittialAccountActivity  doSetUpCurrency");
        }
    }

    /**
     * Chuyển qua màn chọn đơn vị tiền tệ.
     */
    public final void openCurrencySelection(int index) {
        try {
            Intent intent = new Intent(this, SelectCurrencyActivity.class);
            intent.putExtra("KEY_CURRENCY", accounts.get(index).getCurrencyCode());
            // The row index doubles as the request code, and onActivityResult maps it back to
            // accounts.get(requestCode).
            startActivityForResult(intent, index);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InittialAccountActivity  doSwitchScreenToSelectCurrency");
        }
    }

    /**
     * Lấy data trong list cũ.
     * getValueToListAccount
     */
    public final boolean validateAndCollectInputs(View view) {
        // lay ra cac tai khoan va gan gia tri va list tam
        try {
            // Walks rows by index, copying each trimmed name and parsed opening balance into the
            // matching account, and stops at the first blank name.
            for (int i = 0; i < accounts.size(); i++) {
                LinearLayout itemAccount = (LinearLayout) accountContainer.getChildAt(i);
                if (itemAccount == null) {
                    continue;
                }
                // Kiểm tra chưa nhập tên tài khoản
                CustomViewInputEditTextDetail customViewInputEditTextDetail = itemAccount.findViewById(R.id.customEdtAccountName);
                CustomEditTextMoneyV2 cem = itemAccount.findViewById(R.id.customEdtInitialBalance);

                // The empty test uses the untrimmed text, and the stored name is trimmed
                // afterwards.
                if (customViewInputEditTextDetail == null || customViewInputEditTextDetail.getValue().length() != 0) {

                    String accountName = customViewInputEditTextDetail.getValue().trim();
                    // The balance text goes through the localized parser, so the grouping and
                    // decimal marks shown by the money field are accepted.
                    double initialBalance = CommonUtils.parseLocalizedNumber(cem.editTextAmount.getText().toString());

                    accounts.get(i).setAccountName(accountName);
                    accounts.get(i).setAccountInitialBalance(initialBalance);
                } else {
                    try {
                        CommonUtils.showToastError(this, getResources().getString(2131886092));
                        customViewInputEditTextDetail.requestFocus();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "InittialAccountActivity  getValueToListAccount");
                    }
                    // A blank name shows the error and focuses that row, and the save stops there.
                    return false;

                }
            }
            return true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InittialAccountActivity  getValueToListAccount");
        }
        // Lỗi khi đọc dữ liệu nhập vẫn được coi là hợp lệ
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10000) {
                if (data == null) {
                    return;
                }
                try {
                    // The category picker returns the chosen category under the same key that
                    // carried the old category ID.
                    AccountCategory result = (AccountCategory) data.getSerializableExtra("isCategoryID");
                    onAccountCategorySelected(result);
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "InittialAccountActivity  onActivityResult");
                }
                return;
            }
            // The request code is read as a row index: for example, code 2 selects
            // accounts.get(2), and a code at or beyond the list size matches no account, so
            // nothing changes.
            try {
                Account accountItem = null;
                for (int i = 0; i < accounts.size(); i++) {
                    Account item = accounts.get(i);
                    if (i == requestCode) {
                        accountItem = item;
                        break;
                    }
                }

                if (accountItem != null && accountViews.containsKey(accountItem.getAccountID())) {
                    View accountView = accountViews.get(accountItem.getAccountID());

                    final TextView customTextViewGroupType = (CustomTextView) accountView.findViewById(R.id.customTextViewGroupType);
                    final CustomEditTextMoneyV2 customEditTextMoneyV2 = accountView.findViewById(R.id.customEdtInitialBalance);

                    customEditTextMoneyV2.setScrollView(scrollView);

                    // Without an exchange rate in the result, the row keeps its old currency;
                    // otherwise the label, the account's code and culture, and the money field's
                    // code and symbol all change together.
                    ExchangeRate exchangeRate = (ExchangeRate) data.getSerializableExtra("ExchangeRateContent");
                    if (exchangeRate != null) {
                        customTextViewGroupType.setText(exchangeRate.getMainCurrency());
                        accountItem.setCurrencyCode(exchangeRate.getMainCurrency());
                        accountItem.setCurrencyType(exchangeRate.getCultureName());

                        customEditTextMoneyV2.setCurrencyCode(exchangeRate.getMainCurrency());
                        customEditTextMoneyV2.symbolView.setText(exchangeRate.getCurrencySymbol());
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "InittialAccountActivity  onActivityResult");
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            CommonUtils.enableView(view);
            switch (view.getId()) {
                // them accout
                case R.id.btnAddAccount:

                    addAccount();
                    break;
                // lưu tất cả các tài khoản (the toolbar hands on its right button)
                case R.id.btnRight:
                    confirmSave(view);
                    break;

                //Thực hiện chọn đơn vị tiền tệ
                case R.id.llCurrency:
                    // The tag was set to the row's account ID in addAccountView.
                    {
                        String currencyAccountId = view.getTag().toString();
                        // Turns the tagged ID into the account's current position, which can
                        // differ from its position at inflate time once rows above it are deleted.
                        for (int i = 0; i < accounts.size(); i++) {
                            if (accounts.get(i).getAccountID().equals(currencyAccountId)) {
                                openCurrencySelection(i);
                                break;
                            }
                        }
                    }
                    break;

                //chọn loại tài khoản
                case R.id.customViewInputDetail:
                    selectAccountCategory(view);

                    break;

                case R.id.llDeleteAccount:
                    deleteAccount(view);
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InittialAccountActivity  onClick");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // While the money calculator is open, Back only posts an event to hide it; otherwise the
        // activity is finished.
        if (CustomEditTextMoneyV2.calculatorShowing) {
            EventBus.getDefault().post(new CustomEditTextMoneyV2.HideCalculatorEvent());
        } else {
            PermissionUtils.finishActivity(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Đi tới màn chính.
     * onInitialAccountSuccess
     */
    public final void navigateToMain() {
        try {
            // Clearing the flag stops this screen from showing again for this user.
            SettingsCache.getInstance().saveBoolean("KEY_IS_SHOW_INIT_ACCOUNT_" + UserSettings.getUserId(), false);

            Intent intent = new Intent(InittialAccountActivity.this, MainTabActivity.class);
            // Starts the main tabs with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen, so Back
            // does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InitialAccountActivity onInitialAccountSuccess");
        }
    }

    /**
     * Called from the confirm dialog's anonymous listeners, passing the activity and the view that
     * started the save.
     */
    public static void saveAccountsFrom(InittialAccountActivity activity, View view) {
        activity.saveAccounts(view);
    }

    public final void onAccountCategorySelected(AccountCategory accountCategory) {
        applyAccountCategory(accountCategory);
    }

    /**
     * Thay đổi icon và tên nhóm per view khoản.
     */
    public final void applyAccountCategory(AccountCategory accountCateg) {
        try {
            if (accounts == null || accounts.size() <= 0) {
                return;
            }
            // The counter is incremented before the match test, so at the break it equals the
            // matching index i and names the paired container child.
            int indexItemAcount = -1;
            Account account = null;
            for (int i = 0; i < accounts.size(); i++) {
                indexItemAcount++;
                if (accounts.get(i).getAccountID().equals(selectedAccountId)) {
                    account = accounts.get(i);
                    break;
                }
            }
            // Only the account whose ID equals selectedAccountId has its category ID, icon and
            // label changed; with no match, nothing changes.
            if (account != null) {
                account.setAccountCategoryID(accountCateg.getId());
                View item = accountContainer.getChildAt(indexItemAcount);
                CustomViewInputDetail customViewInput = item.findViewById(R.id.customViewInputDetail);
                customViewInput.icon.setImageResource(AccountIconMapper.getIconResId(accountCateg.getId()));
                customViewInput.setValue(accountCateg.getName());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InitialAccountActivity doAfterSelectAccountCategoryId");
        }
    }

    public final boolean isAccountNameUnique(
            String accountName,
            List<Account> accounts,
            int index) {
        try {
            // Compares case-insensitively against every other trimmed name, skipping the entry at
            // index and any entry marked DELETED. For example, checking "Bank" at index 0 against
            // ["Bank", "bank", removed "BANK"] fails at j = 1.
            for (int j = 0; j < accounts.size(); j++) {
                // Bỏ qua đối tượng đang duyệt hoặc thỏa điều kiện không bị trùng do DELETED
                if (accounts.get(j).getEditModeEntity() == CommonEnum.EditMode.DELETED
                        || j == index)
                    continue;

                if (accountName.equalsIgnoreCase(accounts.get(j).getAccountName().trim())) {
                    return false;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "InittialAccountActivity validateConflictAccountName");
        }
        // Reached with no clash, and also when the loop throws, in which case the name counts as
        // unique.
        return true;
    }
}
