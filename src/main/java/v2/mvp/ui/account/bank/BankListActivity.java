/*
 * Shows BankListFragment in the single-fragment layout. The activity reads the current bank and
 * the selected bank from intent extras, under the keys AccountDetailAcitvity defines. It closes on
 * back, and sets a light status bar each time it resumes.
 */
package v2.mvp.ui.account.bank;

import android.content.Intent;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.bank.Bank;

import unnamed.BankListFragment;
import unnamed.FragmentConstants;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.ui.account.walletdetail.AccountDetailAcitvity;

import vn.com.cyretro.misafinancialbook.R;

public class BankListActivity extends MISAFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_only_fragment;
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public void initViews() {
        try {
            Intent intent=getIntent();
            // An absent extra gives null, which the fragment receives as is. An extra of another
            // type throws ClassCastException, which is logged, and then no fragment is placed.
            Bank bank= (Bank) intent.getSerializableExtra(AccountDetailAcitvity.savingBankKey);
            Bank bankSelected= (Bank) intent.getSerializableExtra(AccountDetailAcitvity.savingBankSelectedKey);
            putContentToFragment(BankListFragment.newInstance(bank,bankSelected));
        }catch (Exception e){
            CommonUtils.logException(e,"BankListActivity  initView");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the activity after the base class has handled the back press.
        finish();
    }

    @Override
    public String getScreenTag() {
       // The tag used for this screen comes from FragmentConstants.bankList.
       return FragmentConstants.bankList;
    }


    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.setLightStatusBar(this);
    }
}
