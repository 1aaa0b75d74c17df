package unnamed;

import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import org.greenrobot.eventbus.EventBus;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The balance adjustment form hosted by TransactionAddMainFragment: the user picks an account and
 * types its actual balance (the closing amount). After a save the host is handed a fresh
 * transaction through SaveTransactionEvent and goes back to the expense form.
 */
public class TransactionAdjustmentFragment extends TransactionExpenseFragment {

    /** Set from the host's hidden-detail setting, as the transfer form's keep-form flag is. */
    public boolean pendingDebtCheck;

    public static class SaveTransactionEvent {
        public FinanceTransaction transaction;

        public SaveTransactionEvent(FinanceTransaction transaction) {
            this.transaction = transaction;
        }
    }

    public void setPendingDebtCheck(boolean pendingDebtCheck) {
        this.pendingDebtCheck = pendingDebtCheck;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        amountInput.setHintText(getString(R.string.adjustment_form_balance_hint));
        view.findViewById(R.id.tvAmountLabel).setVisibility(View.VISIBLE);
        amountInput.setTemplate(false);
        layoutCategory.setVisibility(View.GONE);
    }

    @Override
    public void fillDataToForm() {
        super.fillDataToForm();
        if (entity != null && amountInput != null) {
            amountInput.getEditTextAmount().setText(CommonUtils.formatDouble(entity.getClosingAmount(), 2));
        }
    }

    @Override
    public void collectDataFromView() {
        if (entity == null || amountInput == null) {
            return;
        }
        entity.setClosingAmount(readAmount());
        entity.setDescription(descriptionInput.getText().toString().trim());
    }

    @Override
    public boolean checkValidate() {
        if (CommonUtils.isNullOrEmpty(entity.getAccountID())) {
            CommonUtils.showWarningDialog(getActivity(), getString(R.string.expense_form_account_hint));
            return false;
        }
        return true;
    }

    @Override
    public void updateTransaction(boolean isReplace, FinanceTransaction financeTransaction) {
        if (getActivity() == null || !isReplace) {
            return;
        }
        getActivity().runOnUiThread(this::onAdjustmentSaved);
    }

    private void onAdjustmentSaved() {
        CommonUtils.showToastSuccess(getActivity(), getString(R.string.AMISAMessage_CrudSuccess));
        presenter.refreshDefaultUI(entity);
        entity.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        EventBus.getDefault().post(new SaveTransactionEvent(entity));
    }
}
