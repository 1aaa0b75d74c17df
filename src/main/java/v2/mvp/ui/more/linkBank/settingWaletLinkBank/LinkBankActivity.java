/*
 * Opens the bank-account selection screen by placing a SelectBankAccountFragment in this
 * activity's container. If the launching intent carries a serializable "bank_selected"
 * BankAccountInfo, it is passed on to the fragment unchanged.
 */
package v2.mvp.ui.more.linkBank.settingWaletLinkBank;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import unnamed.BankAccountInfo;
import unnamed.SelectBankAccountFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

public class LinkBankActivity extends MISAFragmentActivity {
    @Override
    public void initViews() {
        BankAccountInfo selectBankAccount = null;
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("bank_selected")) {
            selectBankAccount = (BankAccountInfo) getIntent().getExtras().getSerializable("bank_selected");
        }
        Fragment f = new SelectBankAccountFragment();
        // Arguments are only set when the extra was present and non-null, so otherwise the
        // fragment starts with no arguments bundle at all.
        if (selectBankAccount != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bank_selected", selectBankAccount);
            f.setArguments(bundle);
        }
        putContentToFragment(f, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_link_bank_golden;
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public String getScreenTag() {
        return "LinkBankActivity";
    }
}
