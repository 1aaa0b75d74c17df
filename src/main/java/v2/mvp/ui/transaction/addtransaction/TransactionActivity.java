/*
 * Hosts the add/edit transaction screen. initViews reads a serialized FinanceTransaction and an
 * AddEditMode from the launching intent's extras, using the public key constants. It then puts a
 * TransactionAddMainFragment built from them into frTransactionSlot. Any exception, such as absent
 * extras, is logged instead of thrown, and the container stays empty.
 */
package v2.mvp.ui.transaction.addtransaction;

import android.os.Bundle;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import unnamed.TransactionAddMainFragment;

import v2.mvp.base.activity.MISAFragmentActivity;

import vn.com.cyretro.misafinancialbook.R;

public class TransactionActivity extends MISAFragmentActivity {
    /**
     * Extra key for the Serializable FinanceTransaction; initViews casts it without a type check.
     */
    public static String keyTransaction = "Key_Transaction";
    public static String keyEditMode = "Key_EditMode";
    public static String keyFromPopupGoalSaving = "Key_From_Popup_GoalSaving";

    @Override
    public void initViews() {
        try {
            // Nhận dữ liệu truyền xuống
            Bundle bundle = getIntent().getExtras();
            FinanceTransaction mTransaction = (FinanceTransaction) bundle.getSerializable(keyTransaction);
            // The mode is read as a Serializable enum, unlike TransactionAddActivity, which stores
            // an int, so callers must put the enum itself.
            CommonEnum.AddEditMode mode = (CommonEnum.AddEditMode) bundle.getSerializable(keyEditMode);
            bundle.getBoolean(keyFromPopupGoalSaving);

            putContentToFragment(TransactionAddMainFragment.newInstanceAt(mTransaction, mode, 100), true);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionActivity  initView");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction;
    }

    @Override
    public int getContainerId() {
        return R.id.frTransactionSlot;
    }

    @Override
    public String getScreenTag() {
        return null;
    }
}
