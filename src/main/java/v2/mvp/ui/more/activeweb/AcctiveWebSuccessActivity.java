/*
 * Shows the confirmation screen after the web account is activated. The user can copy or open the
 * website address held in the websiteActive string resource. When ApiConstants.apiV2Enabled is
 * false, the screen instead shows another slogan, hides the note and reveals a back button that
 * sends a device registration for the current user and then logs out.
 */
package v2.mvp.ui.more.activeweb;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import unnamed.ApiConstants;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public final class AcctiveWebSuccessActivity extends BaseNormalActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_active_web_success;
    }

    @Override
    public String getScreenName() {
        return "AcctiveWebSuccessActivity";
    }

    @Override
    public void initData() {
        // Cấu hình header
        toolbar.setOnclickLeftButton(v -> finish());

        // Ánh xạ view
        ImageView ivCoppy = findViewById(R.id.ivCopy);
        CustomTextView tvGoWebSite = findViewById(R.id.tvGoWebSite);
        CustomTextView tvSlogan = findViewById(R.id.tvSlogan);
        CustomTextView txtNote = findViewById(R.id.txtNote);
        CustomButton btnBack = findViewById(R.id.btnBack);

        // Copy the website link, then restore the copy icon after 2 seconds
        ivCoppy.setOnClickListener(v -> {
            // The check icon appears at once, and the Handler posted below restores the copy icon
            // after 2000 ms; each tap posts its own restore.
            ivCoppy.setImageResource(R.drawable.ic_check_coppy_colored);

            String websiteActive = getString(R.string.websiteActive);
            CommonUtils.copyTextToClipboard(AcctiveWebSuccessActivity.this, "Copy Link", websiteActive);

            new Handler().postDelayed(() -> ivCoppy.setImageResource(R.drawable.ic_copy_colored), 2000);
        });
        tvGoWebSite.setOnClickListener(v -> {
            String websiteActive = getString(R.string.websiteActive);
      CommonUtils.openWebUrl(websiteActive, AcctiveWebSuccessActivity.this);

        });
        btnBack.setOnClickListener(v -> {
            // The user id is read and sent before the logout call runs.
            CommonUtils.sendRegisterDevice(UserSettings.getUserId());
            CommonUtils.logoutAndClearData(this, false);
        });
        // Only this flag changes the three views; when it is true, the layout's own slogan, note
        // and button visibility stay as they are.
        if (!ApiConstants.apiV2Enabled) {
            tvSlogan.setText(R.string.tvSloganWithoutApiV2Enabled);
            txtNote.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
        }
    }
}
