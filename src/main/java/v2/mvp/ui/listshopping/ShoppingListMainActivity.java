/*
 * Hosts shopping-list fragments in R.id.fragment_content. initData puts a ShoppingListFragment in
 * as the root. Other fragments are pushed over the current one with slide animations and a
 * back-stack entry. A one-second guard drops transactions requested too soon after the previous
 * one.
 */
package v2.mvp.ui.listshopping;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyretro.finance.common.CommonUtils;

import unnamed.FragmentConstants;
import unnamed.ShoppingListFragment;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.ui.more.generalsettings.securitycode.SecurityCodeActivity;
import vn.com.cyretro.misafinancialbook.R;

public class ShoppingListMainActivity extends BaseNormalActivity {

    /**
     * Static, so the value is shared by all instances; initData and onPause reset it to false.
     */
    public static Boolean isFragmentTransacting = false;
    public long lastTransactionTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        try {
            putContentToFragment(new ShoppingListFragment());
            isFragmentTransacting = false;
            // Sets the static SecurityCodeActivity.sessionActive flag to false when this screen
            // starts.
            SecurityCodeActivity.sessionActive = false;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListMainActivity  activityGettingStarted");
        }
    }

    public final void putContentToFragment(Fragment fragment) {
        try {
            // elapsedRealtime counts milliseconds since boot, so the first call passes. A call at
            // 5200 ms after one at 4500 ms is 700 ms apart, below 1000, and returns without any
            // transaction and without moving lastTransactionTime.
            if (SystemClock.elapsedRealtime() - lastTransactionTime < 1000) {
                return;
            } else {
                lastTransactionTime = SystemClock.elapsedRealtime();
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // A ShoppingListFragment replaces the container's content without a back-stack entry.
            // Any other fragment hides the current one and is added on top, so Back pops it and
            // shows the hidden fragment again.
            if (fragment instanceof ShoppingListFragment) {
                fragmentTransaction.replace(R.id.fragment_content, fragment);
            } else {
                fragmentTransaction.setCustomAnimations
                        (R.anim.fragment_push_left_from_right, R.anim.fragment_push_left_to_left,
                                R.anim.fragment_pop_right_from_left, R.anim.fragment_pop_right_to_right);

                fragmentTransaction.hide(fragmentManager.findFragmentById(R.id.fragment_content));
                fragmentTransaction.add(R.id.fragment_content, fragment);
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commit();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListMainActivity putContentToFragment");
        }
    }

    @Override
    public void onPause() {
        isFragmentTransacting = false;
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_list_main;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.shoppingList;
    }

}
