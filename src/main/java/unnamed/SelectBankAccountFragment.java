/*
 * Loads a bank entry from the fragment arguments, lets the user choose an account and an expense
 * and an income category through picker activities, and saves the link through the presenter.
 * onCreate reads the entity and seeds the three ids and the account. initView binds views and
 * listeners. initData shows the account and resolves both categories, using fixed default ids when
 * either id is missing. Picker results return through onActivityResult under request codes 11, 12
 * and 13. onSave checks that an account is chosen and calls saveBankConfig. The presenter then
 * calls onSaveBankConfigSuccess, which copies the selections into the entity, sets the activity
 * result, posts an event and goes back.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import v2.mvp.customview.CustomNewViewInputDetail;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import mvp.ui.account.AccountModel;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import v2.mvp.ui.category.transactioncategory.SelectedTransactionCategoryActivity;

/**
 * Screen that links a bank entry (entity) to one app account and to default expense and income
 * categories. It hands the updated entity back to the calling activity as its result.
 */
public class SelectBankAccountFragment extends BaseMvpFragment<BankAccountInfo, BankLinkPresenter> implements BankLinkView {

    public CustomToolbarV2 toolbar;

    public ImageView logoImage;
    public CustomTextViewV2 titleText;
    public CustomTextViewV2 subtitleText;

    public CustomViewInputDetail accountInput;
    public CustomNewViewInputDetail expenseCategoryInput;
    public CustomNewViewInputDetail incomeCategoryInput;

    public ImageButton accountInfoButton;
    public ImageButton expenseInfoButton;
    public ImageButton incomeInfoButton;

    public CustomTextViewV2 bankNameText;
    public CustomTextViewV2 noteText;

    public Button saveButton;

    /**
     * These ids are what onSave sends to the presenter. onCreate seeds them from the entity.
     * Picker results and the update*UI methods replace them.
     */
    public String selectedAccountId;
    public String expenseCategoryId;
    public String incomeCategoryId;

    /**
     * Looked up by id in onCreate and replaced by the account picker. It stays null when there is
     * no entity or the lookup finds nothing, and updateAccountUI then does nothing.
     */
    public Account selectedAccount;

    /**
     * The category objects shown in the inputs. expenseCategoryId and incomeCategoryId only follow
     * them through updateExpenseCategoryUI and updateIncomeCategoryUI.
     */
    public IncomeExpenseCategory expenseCategory;
    public IncomeExpenseCategory incomeCategory;

    @Override
    public int getLayoutId() {
        return 2131493286;
    }

    @Override
    public String getScreenName() {
        return "LinkBankSetupFragment";
    }

    @Override
    public void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        logoImage = view.findViewById(R.id.ivBankLogo);
        titleText = view.findViewById(R.id.tvTitle);
        subtitleText = view.findViewById(R.id.tvSubtitle);

        accountInfoButton = view.findViewById(R.id.ibtnAccountInfo);
        accountInput = view.findViewById(R.id.ciAccount);
        bankNameText = view.findViewById(R.id.tvBankName);

        expenseInfoButton = view.findViewById(R.id.ibtnCostInfo);
        expenseCategoryInput = view.findViewById(R.id.ciExpenseCategory);
        noteText = view.findViewById(R.id.tvNote);

        incomeInfoButton = view.findViewById(R.id.ibtnIncomeInfo);
        incomeCategoryInput = view.findViewById(R.id.ciIncomeCategory);

        saveButton = view.findViewById(R.id.btnSave);

        setupToolbar();
        // setupClickListeners dereferences every input and button without a null check, so all of
        // them must be found above before it runs. setupToolbar checks the toolbar itself.
        setupClickListeners();
    }

    public final void setupToolbar() {
        if (toolbar != null) {
            // Leaving through the toolbar still returns RESULT_OK with the entity and posts the
            // update event. The entity is sent as it was, without the selections made on this
            // screen.
            toolbar.setOnclickLeftButton(view -> onToolbarLeftClick(view));
            toolbar.setImageDrawableVisible(false);
        }
    }

    private void onToolbarLeftClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("updated_bank_account", entity);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        EventBus.getDefault().post(new UpdateBankAccountEvent());
        requireActivity().onBackPressed();
    }

    public final void setupClickListeners() {
        accountInput.setOnClickListener(view -> onAccountClick(view));
        expenseCategoryInput.setOnClickListener(view -> onExpenseCategoryClick(view));
        incomeCategoryInput.setOnClickListener(view -> onIncomeCategoryClick(view));

        accountInfoButton.setOnClickListener(view -> onAccountInfoClick(view));
        expenseInfoButton.setOnClickListener(view -> onExpenseInfoClick(view));
        incomeInfoButton.setOnClickListener(view -> onIncomeInfoClick(view));

        saveButton.setOnClickListener(view -> onSaveClick(view));
    }

    private void onAccountClick(View view) {
        showSelectAccountDialog();
    }

    private void onExpenseCategoryClick(View view) {
        showSelectExpenseCategoryDialog();
    }

    private void onIncomeCategoryClick(View view) {
        showSelectIncomeCategoryDialog();
    }

    private void onAccountInfoClick(View view) {
        CommonUtils.showSnackBarShort(getContext(), accountInfoButton,
                getString(2131888081),
                1);
    }

    private void onIncomeInfoClick(View view) {
        CommonUtils.showSnackBarShort(getContext(), incomeInfoButton,
                getString(2131887886),
                1);
    }

    private void onExpenseInfoClick(View view) {
        CommonUtils.showSnackBarShort(getContext(), expenseInfoButton,
                getString(2131887554),
                1);
    }

    private void onSaveClick(View view) {
        onSave();
    }

    /**
     * Opens the account picker with the current selection, if there is one, plus Add edit mode,
     * "VND" as the currency and grouping by currency. The chosen account comes back under
     * "SelectedAccountContent" with request code 11. A failed launch is only logged, and the
     * screen keeps its state.
     */
    public final void showSelectAccountDialog() {
        try {
            Intent intent = new Intent(getContext(), SelectedAccountActivity.class);
            Bundle bundle = new Bundle();

            if (selectedAccountId != null) {
                bundle.putString("SelectedAccountID", selectedAccountId);
            }

            bundle.putInt("Key_EDITMODE", CommonEnum.AddEditMode.Add.getValue());
            bundle.putString("SelectedCurrency", "VND");
            bundle.putInt("SelectedType", CommonEnum.CurrencyGroupMode.ByCurrency.getValue());

            intent.putExtras(bundle);
            startActivityForResult(intent, 11);  // Using hardcoded request code
        } catch (Exception e) {
            CommonUtils.logException(e, "LinkBankSetupFragment showSelectAccountDialog");
        }
    }

    /**
     * Opens the category picker with TransactionType 11 and any current expense category. The
     * choice returns with request code 12. The income picker below differs only in TransactionType
     * 12, its own category and request code 13.
     */
    public final void showSelectExpenseCategoryDialog() {
        try {
            Intent intent = new Intent(getContext(), SelectedTransactionCategoryActivity.class);
            Bundle bundle = new Bundle();

            bundle.putInt("TransactionType", 11);

            if (expenseCategory != null) {
                bundle.putSerializable("SelectedCategoryContent", expenseCategory);
            }

            // Set key constant for transaction category
            bundle.putString("Key_Type_Category_From_Transaction", "Key_Type_Category_From_Transaction");

            intent.putExtras(bundle);
            startActivityForResult(intent, 12);  // Using hardcoded request code
        } catch (Exception e) {
            CommonUtils.logException(e, "LinkBankSetupFragment showSelectExpenseCategoryDialog");
        }
    }

    public final void showSelectIncomeCategoryDialog() {
        try {
            Intent intent = new Intent(getContext(), SelectedTransactionCategoryActivity.class);
            Bundle bundle = new Bundle();

            bundle.putInt("TransactionType", 12);

            if (incomeCategory != null) {
                bundle.putSerializable("SelectedCategoryContent", incomeCategory);
            }

            // Set key constant for transaction category
            bundle.putString("Key_Type_Category_From_Transaction", "Key_Type_Category_From_Transaction");

            intent.putExtras(bundle);
            startActivityForResult(intent, 13);  // Using hardcoded request code
        } catch (Exception e) {
            CommonUtils.logException(e, "LinkBankSetupFragment showSelectIncomeCategoryDialog");
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves the earlier choice in place. Each
     * case also needs non-null extras and a non-null object, or nothing changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The account case updates the object, the id and the input inline, which is the
                // same work updateAccountUI does.
                case 11:
                    if (data != null && data.getExtras() != null) {
                        Account account = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                        if (account != null) {
                            selectedAccount = account;
                            selectedAccountId = account.getAccountID();
                            accountInput.setValue(account.getAccountName());

                            // The icon resource passed here is chosen from the account's category
                            // id.
                            CommonUtils.loadBankImage(account, accountInput.icon, getContext(),
                                    AccountIconMapper.getIconResId(selectedAccount.getAccountCategoryID()));
                        }
                    }
                    break;

                case 12:
                    if (data != null && data.getExtras() != null) {
                        IncomeExpenseCategory category = (IncomeExpenseCategory) data.getExtras().getSerializable("SelectedCategoryContent");
                        // A category is applied through updateExpenseCategoryUI, so
                        // expenseCategoryId changes only if the category has a non-empty id.
                        if (category != null) {
                            expenseCategory = category;
                            updateExpenseCategoryUI();
                        }
                    }
                    break;

                case 13:
                    if (data != null && data.getExtras() != null) {
                        IncomeExpenseCategory category = (IncomeExpenseCategory) data.getExtras().getSerializable("SelectedCategoryContent");
                        if (category != null) {
                            incomeCategory = category;
                            updateIncomeCategoryUI();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Shows the account loaded in onCreate and resyncs selectedAccountId to that account's id. It
     * does nothing when no account was found or the input is not bound yet.
     */
    public final void updateAccountUI() {
        try {
            if (selectedAccount != null && accountInput != null) {
                accountInput.setValue(selectedAccount.getAccountName());
                selectedAccountId = selectedAccount.getAccountID();

                CommonUtils.loadBankImage(selectedAccount, accountInput.icon, getContext(),
                        AccountIconMapper.getIconResId(selectedAccount.getAccountCategoryID()));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LinkBankSetupFragment updateAccountUI");
        }
    }

    public final void updateExpenseCategoryUI() {
        try {
            // Only a category with a non-empty id updates expenseCategoryId and the input.
            // Otherwise, only the icon changes, to a theme drawable, and the id and the shown name
            // keep their earlier values. For example, if getCategoryById returns null, the else
            // branch runs and expenseCategoryId keeps whatever onCreate set, possibly null.
            if (expenseCategory != null && !CommonUtils.isNullOrEmpty(expenseCategory.getIncomeExpenseCategoryID())) {
                expenseCategoryId = expenseCategory.getIncomeExpenseCategoryID();
                expenseCategoryInput.setValue(expenseCategory.getIncomeExpenseCategoryName());
                expenseCategoryInput.icon.setVisibility(View.VISIBLE);
                CommonUtils.loadCategoryIconFromAsset(getContext(), expenseCategory, expenseCategoryInput.icon);
            } else {
                TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(new int[]{2130969332});
                Drawable drawable = typedArray.getDrawable(0);
                // The drawable is read before recycle() because a recycled TypedArray must not be
                // used again.
                typedArray.recycle();
                expenseCategoryInput.icon.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LinkBankSetupFragment updateExpenseCategoryUI");
        }
    }

    public final void updateIncomeCategoryUI() {
        try {
            // The same rule applies here as for the expense category: without a non-empty id,
            // incomeCategoryId and the shown name stay unchanged.
            if (incomeCategory != null && !CommonUtils.isNullOrEmpty(incomeCategory.getIncomeExpenseCategoryID())) {
                incomeCategoryId = incomeCategory.getIncomeExpenseCategoryID();
                incomeCategoryInput.setValue(incomeCategory.getIncomeExpenseCategoryName());
                incomeCategoryInput.icon.setVisibility(View.VISIBLE);
                CommonUtils.loadCategoryIconFromAsset(getContext(), incomeCategory, incomeCategoryInput.icon);
            } else {
                TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{2130969332});
                Drawable drawable = typedArray.getDrawable(0);
                typedArray.recycle();
                incomeCategoryInput.icon.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LinkBankSetupFragment updateIncomeCategoryUI");
        }
    }

    @Override
    public boolean canSave() {
        // Only the account is required. The category ids may still be null, and they are passed on
        // as they are. For example, if selectedAccountId is "", an error toast is shown and the
        // method returns false.
        if (selectedAccountId == null || selectedAccountId.isEmpty()) {
            CommonUtils.showToastError(getContext(), getString(2131888060));
            return false;
        }
        return true;
    }

    @Override
    public void onSave() {
        try {
            // The presenter receives the entity, its own account number and name, and the three
            // chosen ids. The outcome arrives through onSaveBankConfigSuccess or
            // onSaveBankConfigError.
            if (canSave()) {
                // With no entity from the arguments, save does nothing and shows no message.
                if (entity != null) {
                    presenter.saveBankConfig(entity, entity.getAccountNumber(), entity.getAccountName(),
                            this.selectedAccountId, this.incomeCategoryId, this.expenseCategoryId);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LinkBankSetupFragment executeSave");
        }
    }

    private void showSaveSuccessMessage() {
        CommonUtils.showToastSuccess(getActivity(), getString(2131887956));
    }

    @Override
    public void initData() {
        if (entity != null && toolbar != null) {
            String bankName = entity.getBankName();
            toolbar.setTitle(getString(2131888773));

        }

        // This relies on selectedAccount having been loaded in onCreate.
        updateAccountUI();

        FilterModel filterModel = new FilterModel();

        // If either id is missing, both categories are reset to fixed default ids. An entity with
        // only an income id therefore still gets the default income category. The update calls
        // below then overwrite both ids with those of the defaults whenever a default is found.
        if (expenseCategoryId == null || incomeCategoryId == null) {
            expenseCategory = filterModel.getCategoryById("5e249359-5599-4c76-be39-a9392ffd7b78");
            incomeCategory = filterModel.getCategoryById("48d2fe20-9a28-4bfa-96c1-b240fbebf4d2");
        } else {
            expenseCategory = filterModel.getCategoryById(expenseCategoryId);
            incomeCategory = filterModel.getCategoryById(incomeCategoryId);
        }

        updateExpenseCategoryUI();
        updateIncomeCategoryUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the return from a picker activity.
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        CommonUtils.setLightStatusBar(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bank entry arrives under "bank_selected". Without it, entity stays null and saving is
        // a no-op.
        if (getArguments() != null && getArguments().containsKey("bank_selected")) {
            entity = (BankAccountInfo) getArguments().getSerializable("bank_selected");

            if (entity != null) {
                BankAccountInfo bankAccount = entity;
                incomeCategoryId = bankAccount.getIncomeCategoryId();
                // Only the ids are taken here. The category objects are resolved from them later
                // in initData, while the account object is resolved right away.
                expenseCategoryId = bankAccount.getExpenseCategoryId();

                AccountModel accountModel = new AccountModel();
                accountModel.setContext(getContext());
                selectedAccount = accountModel.getAccountById(bankAccount.getAccountId());
            }
        }
    }

    /**
     * Presenter callbacks this screen does not react to are left empty. Of them, only save
     * success, save error and setLoading have any effect.
     */
    @Override
    public void onInfo(String info) {

    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onGetBankLinkUrlSuccess(String message) {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * A retry runs the full save again, including the account check.
     */
    public void onRetry() {
        onSave();
    }

    @Override
    public void onSaveBankConfigSuccess() {
        try {
            // When the fragment is detached, nothing happens at all: the entity is not updated and
            // no result is set.
            if (getActivity() != null) {
                // Only the toast is posted to the UI thread. The entity updates and the navigation
                // below run on the calling thread.
                getActivity().runOnUiThread(() -> showSaveSuccessMessage());
                // The entity takes the new selections only after a successful save, just before it
                // is returned to the caller.
                entity.setAccountId(selectedAccountId);
                entity.setExpenseCategoryId(expenseCategoryId);
                entity.setIncomeCategoryId(incomeCategoryId);
                // The name comes from selectedAccount, which the account picker result or
                // updateAccountUI sets together with selectedAccountId.
                entity.setAccountName(selectedAccount.getAccountName());

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("updated_bank_account", entity);
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                EventBus.getDefault().post(new UpdateBankAccountEvent());
                // Setting the result before going back makes the caller receive the updated entity.
                getActivity().onBackPressed();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LinkBankSetupFragment onSaveBankConfigSuccess");
        }
    }

    @Override
    public void onSaveBankConfigError(String error) {
        // The error text from the presenter is not shown; a fixed message from resources is shown
        // instead.
        CommonUtils.showToastError(getContext(), getString(2131887505));
    }

    /**
     * This screen deletes nothing: it has no delete button, and no edit mode comes with its
     * arguments.
     */
    @Override
    public void onDeleteConfirmed() {
    }

    @Override
    public void onDelete() {
    }

    @Override
    public BankLinkPresenter createPresenter() {
        // The presenter is given this fragment as its view, so its callbacks land on the methods
        // above.
        return new BankLinkPresenterImpl(this);
    }

    @Override
    public void onLoadBanksError(String message) {
    }

    @Override
    public void onGetBanksSuccess(List<BankInfo> accounts) {
    }

    @Override
    public void onGetBankTransactionHistorySuccess(List<FinanceTransaction> transactions, int pageIndex, int pageSize, int totalCount) {
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The flag maps onto the base-class showLoading and hideDialogLoading.
        if (isLoading) {
            showLoading();
        } else {
            hideDialogLoading();
        }
    }
}
