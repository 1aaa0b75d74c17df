/*
 * Hosts the add-transaction screen inside a tab container. newInstance stores the given
 * transaction as JSON in the arguments, and initViews reads it back. When none is present,
 * initViews builds a fresh transaction of the chosen type, then adds a TransactionAddMainFragment
 * in Add mode with its detail section collapsed. Activity results reach that child fragment only
 * when it is the current one.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.FinanceTransaction;

/**
 * Màn hình chứa màn hình thêm giao dịch. Mỗi lần màn hình được gọi lên sẽ kiểm tra nếu chưa tạo bản ghi thì tạo mới.
 */

public class TransactionFragmentMainContainer extends BaseTabContainerFragment {
    public FinanceTransaction transaction;
    /**
     * Defaults to expense. setTransactionType takes effect only if it is called before initViews
     * builds the new transaction.
     */
    public int transactionType = CommonEnum.MenuTransactionType.EXPENSE.getValue();

    public static TransactionFragmentMainContainer newInstance(FinanceTransaction transaction) {
        Bundle args = new Bundle();
        String key = "KEY_TRANSATION";
        // This key literal must match the one read back in initViews, and the same converter
        // serialises and parses the transaction.
        args.putString(key, CommonUtils.getDefaultDateFormat().toJson(transaction));
        TransactionFragmentMainContainer fragment = new TransactionFragmentMainContainer();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_main_container;
    }


    @Override
    public int getContainerId() {
        return R.id.containerTransactionFragment;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.recordNote;
    }


    @Override
    public void initViews(View view) {
        try {
            // Without arguments, or when the stored value converts to null, a new transaction is
            // created below.
            if (getArguments() != null) {
                String transactionDetail = this.getArguments().getString("KEY_TRANSATION");            //Thông tin giao dịch nếu là edit
                transaction = CommonUtils.getDefaultDateFormat().fromJson(transactionDetail, FinanceTransaction.class);
            }
            if (transaction == null) {
                transaction = new FinanceTransaction();
                transaction.setTransactionType(transactionType);         //Loại giao dich
                String EventName = SettingsCache.getInstance().getString("EventName");
                transaction.setEventName(EventName);
                transaction = TransactionDetailModel.newTransaction(CommonEnum.MenuTransactionType.getTransactionTypeEnum(transactionType));
            }

            /**
             * Add Fragment vào
             */
            TransactionAddMainFragment addMainFragment = TransactionAddMainFragment.newInstance(transaction, CommonEnum.AddEditMode.Add);
            addMainFragment.setExpandDetail(false);
            addFragment(addMainFragment, true);


        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionFragmentMainContainer fragmentGettingStarted");
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a TransactionAddMainFragment receives the result; it is not forwarded to any other
        // current fragment.
        Fragment fragment = getFragment();
        if (fragment instanceof TransactionAddMainFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.setLightStatusBar(getActivity());
    }

    public void setTransactionType(int transactionType2) {
        transactionType = transactionType2;

    }
}
