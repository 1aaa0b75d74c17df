/*
 * Hosts SelectedAccountFragment as an account picker and turns its choice into an activity result.
 * initData passes the intent extras "SelectedAccountID", "SelectedCurrency", "SelectedType" and
 * "Key_EDITMODE" to the fragment factory and sets a selection callback. The fragment is then added
 * to llContent. A chosen account goes back to the caller serialized under "SelectedAccountContent"
 * with RESULT_OK, and a back request from the fragment goes to this activity's onBack. If there
 * are no extras, no fragment is added.
 */
package v2.mvp.ui.account.selectedaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;

import unnamed.FragmentConstants;

import v2.mvp.base.activity.BaseNormalActivity;

import vn.com.cyretro.misafinancialbook.R;

public class SelectedAccountActivity extends BaseNormalActivity {

    @Override
    public void initData() {
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                // Missing int extras arrive as 0. The currency comes from the "SelectedCurrency"
                // extra but is stored in the fragment under "SelectedCurrencyCode".
                SelectedAccountFragment selectedAccountFragment = SelectedAccountFragment.newInstanceWithCurrency(
                        getIntent().getExtras().getString("SelectedAccountID"),
                        getIntent().getExtras().getString("SelectedCurrency"),
                        getIntent().getExtras().getInt("SelectedType"),
                        getIntent().getExtras().getInt("Key_EDITMODE"));
                selectedAccountFragment.setSelectionCallback(new SelectedAccountFragment.SelectedAccountCallback() {
                    @Override
                    public void onAccountSelected(Account account) {
                        // Hides the keyboard first, because the search bar in the fragment may
                        // have opened it before the screen finishes.
                        CommonUtils.hideKeyboard(SelectedAccountActivity.this);
                        // Return the selected account to the caller
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        // putSerializable compiles only because Account is Serializable; the
                        // caller reads the account back under this key.
                        b.putSerializable("SelectedAccountContent", account);
                        intent.putExtras(b);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onBackRequested() {
                        // The fragment calls this from its own onBack whenever this callback is
                        // set.
                        onBack();
                    }
                });

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.llContent, selectedAccountFragment);
                transaction.commit();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedAccountActivity  activityGettingStarted");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_selected_account;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseAccountOnly;
    }
}
