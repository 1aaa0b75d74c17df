package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.ObjectSuggestionAmount;

import java.util.List;

import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import v2.mvp.ui.category.transactioncategory.SelectedTransactionCategoryActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The expense/income form hosted by TransactionAddMainFragment: amount, category, description and
 * account of the transaction the host shares with it. Saving goes through the presenter; after a
 * save the form is reset for the next entry.
 */
public class TransactionExpenseFragment extends BaseTransactionFragment<FinanceTransaction, TransactionAdjustmentPresenter>
        implements TransactionSuggestionView, TransactionAddMainFragment.UserVisibilityListener, View.OnClickListener {

    public static final int REQUEST_ACCOUNT = 10;
    public static final int REQUEST_CATEGORY = 12;

    /** The transaction as it was before editing; the presenter compares it with the entity on save. */
    public FinanceTransaction originalTransaction;
    public LinearLayout layoutAmount, layoutCategory, layoutMoreDetail, layoutAccount;
    public EditText amountInput, descriptionInput;
    public TextView currencyText, categoryText, accountText;
    public ImageView categoryIcon, accountIcon;
    public MISANonFoucsingScrollView scrollView;
    public boolean hideDetail, restricted, inTrash, keyboardVisible;
    public TransactionTransferFragment.GoalSavingListener goalSavingListener;
    public TransactionAddMainFragment.ValueCallback valueCallback;
    public ViewProvider viewProvider;

    /** Views of the host that guides and popups anchor to. */
    public interface ViewProvider {
        View getHistoryView();

        View getTypeView();
    }

    public void initWithTransaction(FinanceTransaction transaction, CommonEnum.AddEditMode editMode) {
        this.entity = transaction;
        this.editMode = editMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_expense;
    }

    @Override
    public TransactionAdjustmentPresenter createPresenter() {
        return new TransactionAdjustmentPresenter(this);
    }

    @Override
    public void initView(View view) {
        layoutAmount = view.findViewById(R.id.layoutAmount);
        layoutCategory = view.findViewById(R.id.layoutCategory);
        layoutMoreDetail = view.findViewById(R.id.layout_more_detail);
        layoutAccount = view.findViewById(R.id.layoutAccount);
        amountInput = view.findViewById(R.id.edtAmount);
        descriptionInput = view.findViewById(R.id.edtDescription);
        currencyText = view.findViewById(R.id.tvCurrency);
        categoryText = view.findViewById(R.id.tvCategory);
        accountText = view.findViewById(R.id.tvAccount);
        categoryIcon = view.findViewById(R.id.imgCategory);
        accountIcon = view.findViewById(R.id.imgAccount);
        layoutCategory.setOnClickListener(this);
        layoutAccount.setOnClickListener(this);
        refreshView();
    }

    @Override
    public void fillDataToForm() {
        if (entity == null || amountInput == null) {
            return;
        }
        amountInput.setText(entity.getAmount() == 0 ? "" : CommonUtils.formatAmountForSearch(Math.abs(entity.getAmount())));
        currencyText.setText(entity.getCurrencyCode());
        descriptionInput.setText(entity.getDescription());
        categoryText.setText(entity.getIncomeExpenseCategoryName());
        accountText.setText(entity.getAccountName());
        resetIcon();
    }

    @Override
    public void collectDataFromView() {
        if (entity == null || amountInput == null) {
            return;
        }
        entity.setAmount(readAmount());
        entity.setDescription(descriptionInput.getText().toString().trim());
    }

    public double readAmount() {
        String text = amountInput.getText().toString().replace(",", "").trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean checkValidate() {
        if (entity.getAmount() <= 0) {
            CommonUtils.showWarningDialog(getActivity(), getString(R.string.expense_form_amount_hint));
            return false;
        }
        if (CommonUtils.isNullOrEmpty(entity.getIncomeExpenseCategoryID())) {
            CommonUtils.showWarningDialog(getActivity(), getString(R.string.expense_form_category_hint));
            return false;
        }
        if (CommonUtils.isNullOrEmpty(entity.getAccountID())) {
            CommonUtils.showWarningDialog(getActivity(), getString(R.string.expense_form_account_hint));
            return false;
        }
        return true;
    }

    @Override
    public void onSave() {
        try {
            if (inTrash) {
                // Opened from the trash, saving restores it: out of the trash and stored again.
                if (new v2.mvp.ui.transaction.transactiontrash.TransactionTrashHandler(data -> {
                }).restoreTransaction(getActivity(), entity)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TransactionDeletedEvent());
                    onBack();
                }
                return;
            }
            presenter.saveTransaction(originalTransaction, entity, null);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment onSave");
        }
    }

    @Override
    public void onDelete() {
        try {
            presenter.deleteTransaction(entity);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment onDelete");
        }
    }

    @Override
    public void onClick(View v) {
        if (restricted) {
            return;
        }
        if (v == layoutCategory) {
            selectCategory();
        } else if (v == layoutAccount) {
            selectAccount();
        }
    }

    public final void selectCategory() {
        collectDataFromView();
        Intent intent = new Intent(getContext(), SelectedTransactionCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TransactionType", entity.getTransactionType());
        bundle.putString("CurrencyCode", entity.getCurrencyCode());
        bundle.putString("RatalePersonName", entity.getRelatedPerson());
        if (entity.getIncomeExpenseCategory() != null) {
            bundle.putSerializable("SelectedCategoryContent", entity.getIncomeExpenseCategory());
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CATEGORY);
    }

    public final void selectAccount() {
        collectDataFromView();
        Intent intent = new Intent(getContext(), SelectedAccountActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SelectedAccountID", entity.getAccountID());
        bundle.putInt("Key_EDITMODE", editMode.getValue());
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_ACCOUNT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_CATEGORY) {
                IncomeExpenseCategory category = (IncomeExpenseCategory) data.getExtras().getSerializable("SelectedCategoryContent");
                if (category != null) {
                    int typeBefore = entity.getTransactionType();
                    entity.setRelatedPerson(data.getExtras().getString("RatalePersonName"));
                    presenter.applyCategory(entity, category);
                    if (valueCallback != null && entity.getTransactionType() != typeBefore) {
                        valueCallback.onChangeUI(entity.getTransactionType());
                    }
                }
            } else if (requestCode == REQUEST_ACCOUNT) {
                Account account = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                if (account != null) {
                    presenter.updateAccount(entity, account);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment onActivityResult");
        }
    }

    /** Shows or hides the detail rows as the host's setting says. */
    public void refreshView() {
        if (layoutMoreDetail != null) {
            layoutMoreDetail.setVisibility(hideDetail ? View.GONE : View.VISIBLE);
        }
    }

    public void resetMoreDetail() {
        refreshView();
    }

    public void resetIcon() {
        if (categoryIcon != null && entity.getIncomeExpenseCategory() != null) {
            CommonUtils.loadCategoryIcon(getContext(), entity.getIncomeExpenseCategory(), categoryIcon);
        }
        if (accountIcon != null && !CommonUtils.isNullOrEmpty(entity.getAccountID())) {
            Account account = new Account();
            account.setAccountID(entity.getAccountID());
            account.setBankID(entity.getBankID());
            account.setBankLogo(entity.getBankLogoFromAccount());
            account.setIconName(entity.getIconNameFromAccount());
            account.setUploadPhoto(entity.isUploadPhotoFromAccount());
            CommonUtils.loadBankImage(account, accountIcon, getContext(), AccountIconMapper.getIconResId(entity.getAccountCategoryID()));
        }
    }

    public void setScrollView(MISANonFoucsingScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setHideDetail(boolean hideDetail) {
        this.hideDetail = hideDetail;
        refreshView();
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public void setTransactionTrash(boolean inTrash) {
        this.inTrash = inTrash;
    }

    public void setKeyboardVisible(boolean keyboardVisible) {
        this.keyboardVisible = keyboardVisible;
    }

    public void setOnGoalSavingChanged(TransactionTransferFragment.GoalSavingListener listener) {
        this.goalSavingListener = listener;
    }

    public void setValueCallback(TransactionAddMainFragment.ValueCallback valueCallback) {
        this.valueCallback = valueCallback;
    }

    public void setViewProvider(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

    @Override
    public void showKeyboard(boolean show) {
        if (amountInput == null) {
            return;
        }
        if (show) {
            amountInput.requestFocus();
            CommonUtils.showKeyboard(getActivity(), amountInput);
        } else {
            CommonUtils.hideKeyboard(getActivity());
        }
    }

    /** The presenter calls this once it has put the picked account on the transaction. */
    @Override
    public void showProgress() {
        fillDataToForm();
    }

    /** The presenter calls this once it has put the picked event on the transaction. */
    @Override
    public void hideProgress() {
        fillDataToForm();
    }

    @Override
    public void updateTransaction(boolean isReplace, FinanceTransaction financeTransaction) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> onSaved(isReplace));
    }

    private void onSaved(boolean success) {
        if (!success) {
            return;
        }
        CommonUtils.showToastSuccess(getActivity(), getString(2131886970));
        if (editMode == CommonEnum.AddEditMode.Add) {
            presenter.refreshDefaultUI(entity);
            fillDataToForm();
        } else {
            onBack();
        }
    }

    /** The presenter calls this once it has put the picked payee on the transaction. */
    @Override
    public void showEmptyState() {
        fillDataToForm();
    }

    /** The presenter calls this once it has put the picked giver on the transaction. */
    @Override
    public void clearSuggestions() {
        fillDataToForm();
    }

    /** After a delete the presenter says whether it went through; a deleted transaction closes the form. */
    @Override
    public void setSaveEnabled(boolean enabled) {
        if (enabled) {
            onBack();
        }
    }

    /** The presenter calls this once it has put the picked category on the transaction. */
    @Override
    public void showSuggestions() {
        fillDataToForm();
    }

    /** This form shows no amount suggestions. */
    @Override
    public void showSuggestionAmounts(List<ObjectSuggestionAmount> suggestionAmounts) {
    }
}
