/*
 * Hosts one fragment for picking contacts. It reads the "ListContact" extra as a JSON array,
 * parses it with Gson into AccountShareSetting objects, and puts a ContactMemberFragment built
 * from that list into the flContainerMemberContact container.
 */
package v2.mvp.ui.account.shareaccount.selectquickmember;

import android.content.Intent;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AccountShareSetting;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactMemberFragment;
import v2.mvp.base.activity.MISAFragmentActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import vn.com.cyretro.misafinancialbook.R;

public class ContactMemberActivity extends MISAFragmentActivity {
    @Override
    public void initViews() {
        try {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                // The anonymous TypeToken subclass keeps the ArrayList element type at runtime, so
                // Gson builds AccountShareSetting objects rather than generic maps. A missing
                // extra gives a null string, which Gson returns as a null list.
                List<AccountShareSetting> listContact = new Gson().fromJson(intent.getExtras().getString("ListContact"), new TypeToken<ArrayList<AccountShareSetting>>() {
                }.getType());
                putContentToFragment(ContactMemberFragment.newInstance(listContact), true);
            }
        } catch (Exception e) {
            // Errors are logged, not rethrown, so a bad payload leaves the container without a
            // fragment instead of closing the screen.
            CommonUtils.logException(e, " ContactMemberActivity initView");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_member;
    }

    @Override
    public int getContainerId() {
        return R.id.flContainerMemberContact;
    }

    @Override
    public String getScreenTag() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
