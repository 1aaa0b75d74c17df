/*
 * Hosts a supplier list fragment in the fm_container layout and passes it the Provider that the
 * launching intent carried under the saved-provider key. That value may be null if the extra is
 * absent.
 */
package v2.mvp.ui.account.provider;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.supplier.Provider;

import unnamed.FragmentConstants;
import unnamed.SupplierListFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.ui.account.walletdetail.AccountDetailAcitvity;
import vn.com.cyretro.misafinancialbook.R;

public class ProviderListActivity extends MISAFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_supplier_list;
    }

    @Override
    public void initViews() {
        try{
            // If the extra is not a Provider, the cast throws, the exception is logged, and no
            // fragment is added.
            Provider provider = (Provider) getIntent().getSerializableExtra(AccountDetailAcitvity.savingProviderSelectedKey);
            putContentToFragment(SupplierListFragment.newInstance(provider));
        }
        catch (Exception ex){
            CommonUtils.logException(ex, "BankListActivity  initView");
        }
    }

    @Override
    public int getContainerId() {
        return R.id.fm_container;
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.supplierList;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() runs whatever the base back handling did, so one back press always ends this
        // activity, even when the base handling would only pop a fragment.
        finish();
    }
}
