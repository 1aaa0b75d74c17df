/*
 * Shows the sync screen by placing a new SyncDataFragment in the base container and turning every
 * date string the fragment reports into this activity's result. The screen that opened this
 * activity receives that string as a RESULT_OK extra under syncDataKey. Each report replaces the
 * one before, so the caller gets the last one.
 */
package v2.mvp.ui.more.sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.base.activity.MISAFragmentActivity;

import vn.com.cyretro.misafinancialbook.R;

/*
 *Activity đồng bộ hóa dữ liệu
 */
public class SyncDataActivity extends MISAFragmentActivity {
    /**
     * Key truyền kết quả đồng bộ
     */
    public static String syncDataKey = "Key_SyncData";

    /**
     * Builds a new Intent on every call, so an earlier result is overwritten rather than merged.
     */
    private void setSyncResult(String result) {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString(syncDataKey, result);
        mIntent.putExtras(mBundle);
        setResult(Activity.RESULT_OK, mIntent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_fragment_base;
    }

    @Override
    public int getContainerId() {
        return R.id.act_base_fragment_content;
    }

    @Override
    public void initViews() {
        try {
            SyncDataFragment syncDataFragment = new SyncDataFragment();
            // This must be set before the fragment is attached. The fragment's date display calls
            // the listener as soon as a stored sync date exists, including during its first view
            // setup. A missing listener would throw there, and the catch would skip setting the
            // date label.
            syncDataFragment.setSyncListener(s -> setSyncResult(s));
            putContentToFragment(syncDataFragment, true);
        } catch (Exception e) {
            CommonUtils.logException(e, "SyncDataActivity  initView");
        }
    }

    @Override
    public String getScreenTag() {
        return null;
    }
}
