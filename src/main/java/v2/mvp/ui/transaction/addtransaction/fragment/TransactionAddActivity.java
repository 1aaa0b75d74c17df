/*
 * Other host for the add/edit transaction form. createIntent packs a FinanceTransaction and the
 * mode's int value into extras. initViews reads them back under the same literal keys and rebuilds
 * the enum with getEditMode. It then creates a TransactionAddMainFragment, marks it restricted
 * when the text-to-transaction flag is set, and places it in ui_frgmtSlot. Activity results are
 * passed on to that fragment.
 */
package v2.mvp.ui.transaction.addtransaction.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import unnamed.TransactionAddMainFragment;

import v2.mvp.base.activity.MISAFragmentActivity;

import vn.com.cyretro.misafinancialbook.R;

public class TransactionAddActivity extends MISAFragmentActivity {

    /**
     * Kept so onActivityResult can pass results on; null until initViews runs.
     */
    public TransactionAddMainFragment transactionFragment;

    @Override
    public int getLayoutId() {
        return R.layout.ui_activity_transaction_add;
    }

    @Override
    public int getContainerId() {
        return R.id.ui_frgmtSlot;
    }

    @Override
    public String getScreenTag() {
        return null;
    }

    @Override
    public void initViews() {
        Bundle bundle = getIntent().getExtras();

        // Nhận dữ liệu truyền xuống
        FinanceTransaction mTransaction = (FinanceTransaction) bundle.getSerializable("Transaction_content");
        // Edit_Mode is stored as an int, so an absent key reads 0 and that value is what
        // getEditMode maps.
        CommonEnum.AddEditMode mode = CommonEnum.AddEditMode.getEditMode(bundle.getInt("Edit_Mode"));
        // Defaults to false when absent; createIntent does not put this flag.
        boolean isFromText = bundle.getBoolean("Key_IS_FROME_TEXT_TO_TRANSACTION", false);
        transactionFragment = TransactionAddMainFragment.newInstance(mTransaction, mode);
        transactionFragment.setRestricted(isFromText);
        putContentToFragment(transactionFragment, true);
    }


    /**
     * Gọi đến màn hình
     */
    public Intent createIntent(Context context, FinanceTransaction mTransaction, CommonEnum.AddEditMode mode) {
        // The target class is this instance's runtime class, so createIntent needs an existing
        // instance to be called on.
        Intent resultIntent = new Intent(context, this.getClass());
        Bundle extras = new Bundle();
        extras.putSerializable("Transaction_content", mTransaction);
        extras.putInt("Edit_Mode", mode.getValue());
        resultIntent.putExtras(extras);
        return resultIntent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // If initViews has not set the fragment yet, the resulting exception is logged.
            transactionFragment.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAddActivity onActivityResult");
        }
    }
}
