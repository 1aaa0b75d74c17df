package v2.mvp.ui.more.linkBank;

import android.content.Intent;
import android.os.Bundle;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.base.activity.MISAFragmentActivity;

import vn.com.cyretro.misafinancialbook.R;

/**
 * màn hình liên kết tài khoản ngân hàng
 */
public final class LinkAccountBankActivity extends MISAFragmentActivity {

    @Override
    public int getLayoutId() {
        return 2131492928;
    }

    @Override
    public int getContainerId() {
        return R.id.fr_container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each call creates a new LinkAccountBankFragment. The keyboard is hidden before the fragment
     * is put into the container.
     */
    @Override
    public void initViews() {
        LinkAccountBankFragment fragment = new LinkAccountBankFragment();
        CommonUtils.hideKeyboard(this);
        putContentToFragment(fragment, true);
    }

    @Override
    public String getScreenTag() {
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment currently in the container, so it can handle
        // requests it started.
        getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

}
