/*
 * Shows an update prompt with an HTML changelog passed in the starting intent, a close icon, an
 * update button and a checkbox for the new-version popup setting. initData binds the views and
 * reads both the changelog and the stored popup setting. Each click handler then saves the
 * checkbox state only when it differs from that stored value, and the update button also opens the
 * app's store listing before finishing. onDestroy releases the bindings made in initData.
 */
package v2.mvp.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import unnamed.FragmentConstants;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.ui.more.generalsettings.securitycode.SecurityCodeActivity;

    public class UpdateActivity extends BaseNormalActivity {


    /**
     * Khai báo Control
     */

    @BindView(2131297290)
    public ImageView ivClose;
    @BindView(2131298634)
    public TextView textView2;
    @BindView(2131298800)
    public TextView tvChangLog;

    @BindView(2131296567)
    public LinearLayout btnUpdate;

    @BindView(2131296602)
    public AppCompatCheckBox cbShowNoti;

    public boolean showPopupNewVersion;
    public Unbinder unbinder;

    /**
     * Extras key under which the caller puts the changelog HTML string; a missing bundle or an
     * empty value leaves the changelog view as laid out.
     */
    public static String changelogKey = "KEY_CHANGLOG";

    @Override
    public String getScreenName() {
        return FragmentConstants.updateNewVersion;
    }

    @Override
    public int getLayoutId() {
        return 2131493176;
    }

    @Override
    public void initData() {

        try {
            SecurityCodeActivity.sessionActive = false;
            unbinder = ButterKnife.bind(this);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String changeLog = bundle.getString(changelogKey);
                if (!TextUtils.isEmpty(changeLog)) {
                    // Each <br> is doubled so entries are split by a blank line, e.g. "a<br>b"
                    // becomes "a<br><br>b" before fromHtml renders it.
                    tvChangLog.setText(Html.fromHtml(changeLog.replaceAll("<br>", "<br><br>")));
                }
            }

            // Snapshot of the stored setting; both click handlers compare against it to skip a
            // save when nothing changed.
            showPopupNewVersion = UserSettings.getSettingInfo().isShowPopupNewVersion();
            initCheckBoxListener();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpdateActivity activityGettingStarted");
        }
    }

    public final void initCheckBoxListener() {
        try {
            // The box always starts checked, whatever the stored setting. So with a stored false
            // and no user change, closing still sees true against false and saves true.
            cbShowNoti.setChecked(true);
            cbShowNoti.setOnCheckedChangeListener((buttonView, isChecked) -> {

            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpdateActivity initCheckBoxListener");
        }
    }

    //Hàm onDestroy
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(2131297290)
    public void onIvCloseClicked() {
        try {
            if (showPopupNewVersion != cbShowNoti.isChecked()) {
                CommonUtils.saveShowPopupNewVersion(cbShowNoti.isChecked());
            }
            finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpdateActivity onIvCloseClicked");
        }
    }

    @OnClick(2131296567)
    public void onBtnUpdateClicked() {
        try {
            if (showPopupNewVersion != cbShowNoti.isChecked()) {
                CommonUtils.saveShowPopupNewVersion(cbShowNoti.isChecked());
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Built from getPackageName, so the store link follows whatever package this build
            // runs as.
            String linkStore = String.format("https://play.google.com/store/apps/details?id=%s", getPackageName());
            intent.setData(Uri.parse(linkStore));
            startActivity(intent);
            finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpdateActivity onBtnUpdateClicked");
        }
    }

}
