package v2.mvp.ui.more;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.cyretro.finance.common.CommonEnum.LegalDocumentType;
import com.cyretro.finance.common.CommonEnum.LogLevel;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.licenseagreement.v2.ConfirmAgrementReq;
import com.cyretro.finance.model.licenseagreement.v2.TermsOfServiceDto;
import com.cyretro.finance.service.MembershipService;

import java.util.Calendar;

import unnamed.FragmentConstants;
import unnamed.ForwardScreenEvent;
import unnamed.SettingHelpProductFragment;
import unnamed.StatusBarCompat;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.ui.more.generalsettings.GeneralSettingsFragmentV2;
import v2.mvp.ui.more.generalsettings.securitycode.SecurityCodeActivity;
import org.greenrobot.eventbus.EventBus;

    public class SettingAboutProductActivityV2 extends BaseNormalActivity {

    /**
     * Shared across instances; initData sets it false and onPause sets it true.
     */
    public static boolean isPaused;

    @Override
    public String getScreenName() {
        return FragmentConstants.helpAndInfo;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Method-reference listeners are created with the instance, so initData can attach them to
     * rows by reference; each private click handler below is reached only through one of these
     * fields.
     */
    public View.OnClickListener policyClickListener= this::onPolicyClicked;
    public View.OnClickListener webAddressClickListener= this::onWebAddressClicked;
    public View.OnClickListener helpClickListener= this::onHelpClicked;
    public View.OnClickListener companyWebsiteClickListener= this::onCompanyWebsiteClicked;
    public View.OnClickListener translateClickListener= this::onTranslateClicked;
    public View.OnClickListener appActionClickListener= this::onAppActionClicked;
    public View.OnClickListener otherActionClickListener= this::onOtherActionClicked;
    public View.OnClickListener termsClickListener= this::onTermsClicked;
    public View.OnClickListener backClickListener= this::onBackClicked;

    /**
     * Runs on the worker thread started by onTermsClicked, since getLegalDocument returns its
     * result directly; UI work is posted back with runOnUiThread.
     */
    private void loadTerms() {
        MembershipService membershipService = new MembershipService();
        ConfirmAgrementReq confirmAgrementReq = new ConfirmAgrementReq();
        confirmAgrementReq.setMisaIdKey(UserSettings.getAccountIdKey());
        if (CommonUtils.isNullOrEmpty(UserSettings.getEmail())
                && CommonUtils.isNullOrEmpty(UserSettings.getMobile())) {
            String userName = UserSettings.getUserId();
            confirmAgrementReq.setEmail(String.format("%s@gmail.com", userName));
        } else
            confirmAgrementReq.setEmail(UserSettings.getEmail());
        confirmAgrementReq.setPhoneNumber(UserSettings.getMobile());
        confirmAgrementReq.setFirstName(UserSettings.getFirstName());
        confirmAgrementReq.setLastName(UserSettings.getLastName());
        TermsOfServiceDto res = membershipService.getLegalDocument(LegalDocumentType.TERMS_OF_SERVICE.value, confirmAgrementReq);
        // Loading is hidden before the result is checked, so the spinner goes away on success and
        // on failure alike.
        this.runOnUiThread(() -> {
            hideLoadingAfterTerms();
        });
        // Any missing link, whether a null response, a null terms section or an empty history URI,
        // ends in the error toast.
        if (res != null && res.getTermsOfService() != null && !CommonUtils.isNullOrEmpty(res.getTermsOfService().getHistoryUri())) {
            CommonUtils.openWebUrl(res.getTermsOfService().getHistoryUri(), this);
        } else {
            this.runOnUiThread(() -> {
                showTermsError();
            });
        }

    }

    private void onTermsClicked(View view) {
        // Without a network connection no thread starts and a warning dialog is shown instead.
        if (CommonUtils.isNetworkConnected()) {
            showLoading();
            new Thread(() -> loadTerms()).start();
        } else {
            CommonUtils.showWarningDialog(this, getString(2131888210));
        }
    }

    private void onBackClicked(View override) {
        try {
            finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex,
                    "SettingAboutProductActivityV2 onBack_Click");
        }
    }

    /**
     * Only reached through runOnUiThread from the loader thread, since the toast has to be shown
     * on the UI thread.
     */
    private void showTermsError() {
        CommonUtils.showToastError(this, getString(2131887505));
    }

    private void hideLoadingAfterTerms() {
        hideLoading();
    }

    /**
     * Builds the same request as loadTerms but asks for the POLICY document type, and reads the
     * privacy section of the response instead of the terms section.
     */
    private void loadPolicy() {
        MembershipService membershipService = new MembershipService();
        ConfirmAgrementReq confirmAgrementReq = new ConfirmAgrementReq();
        confirmAgrementReq.setMisaIdKey(UserSettings.getAccountIdKey());
        if (CommonUtils.isNullOrEmpty(UserSettings.getEmail())
                && CommonUtils.isNullOrEmpty(UserSettings.getMobile())) {
            String userName = UserSettings.getUserId();
            confirmAgrementReq.setEmail(String.format("%s@gmail.com", userName));
        } else
            confirmAgrementReq.setEmail(UserSettings.getEmail());
        confirmAgrementReq.setPhoneNumber(UserSettings.getMobile());
        confirmAgrementReq.setFirstName(UserSettings.getFirstName());
        confirmAgrementReq.setLastName(UserSettings.getLastName());
        TermsOfServiceDto res = membershipService.getLegalDocument(LegalDocumentType.POLICY.value, confirmAgrementReq);
        this.runOnUiThread(() -> {
            hideLoadingAfterPolicy();
        });
        if (res != null && res.getPrivacy() != null && !CommonUtils.isNullOrEmpty(res.getPrivacy().getHistoryUri())) {
            CommonUtils.openWebUrl(res.getPrivacy().getHistoryUri(), this);
        } else {
            this.runOnUiThread(() -> {
                showPolicyError();
            });
        }


    }

    private void showPolicyError() {
        CommonUtils.showToastError(this, getString(2131887505));
    }

    private void hideLoadingAfterPolicy() {
        hideLoading();
    }

    /**
     * Shows loading and starts loadPolicy on a new thread. The try only covers starting the
     * thread, so exceptions thrown inside loadPolicy are not caught here.
     */
    private void onPolicyClicked(View view) {
        try {
            showLoading();
            new Thread(() -> loadPolicy()).start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingAboutProductActivityV2 ");
        }
    }

    private void onWebAddressClicked(View v) {
        try {
            CommonUtils.openWebsite(this, getScreenName());
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingAboutProductActivityV2 click_web_adress");
        }

    }

    private void onHelpClicked(View v) {
        try {
            Intent intent = new Intent(this, SettingHelpProductActivity.class);
            // Request code 126 is matched in onActivityResult to pick up the help screen's forward
            // target.
            startActivityForResult(intent, 126);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingAboutProductActivityV2 click_web_adress");
        }

    }

    private void onCompanyWebsiteClicked(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.vendor.example"));
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingAboutProductActivityV2 click_vendor_2014");
        }

    }

    private void onTranslateClicked(View view) {
        try {
            openTranslationPage();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingAboutProductActivityV2 trans");
        }
    }

    private void onAppActionClicked(View view) {
        CommonUtils.openFacebookGroup(this);
    }

    private void onOtherActionClicked(View view) {

        CommonUtils.openFanpagePage(this);
    }


    /**
     * Called when the installation-id task completes. Only a successful task is looked at, and
     * only for a stored encrypted user name whose decrypted form contains a fixed marker, so other
     * users produce no log entry.
     */
    public static void logInstallationId(Task<String> task) {
        if (task.isSuccessful()) {
            try {
                if (!TextUtils.isEmpty(UserSettings.getUserNameCrypt())) {
                    String decryptMail = CommonUtils.decrypt(UserSettings.getUserNameCrypt());
                    if (decryptMail.contains("mytest.add")) {
                        CommonUtils.logElkInfo("Firebase_installationID", "", "firebaseInstallations", "Android: email: " + decryptMail + " ------ id: " + task.getResult(), LogLevel.INFO.levelName);
                    }
                }
            } catch (Exception exception) {
                CommonUtils.logException(exception, "SettingAboutProductActivityV2 activityGettingStarted");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return 2131493023;
    }

    @Override
    public void initData() {
        try {
            StatusBarCompat.makeStatusBarTranslucent(this, true);
            // Clears the shared static session flag of SecurityCodeActivity and resets isPaused
            // before the views are wired.
            SecurityCodeActivity.sessionActive = false;
            isPaused = false;
            RelativeLayout relWebsite = findViewById(2131298441);
            TextView txvVersionNumber = findViewById(2131298743);

            RelativeLayout relAppAction = findViewById(2131298378);
            RelativeLayout relOtherAction = findViewById(2131298379);

            RelativeLayout relTranslateApp = findViewById(2131298386);
            RelativeLayout relTerms = findViewById(2131298349);
            RelativeLayout relPolicy = findViewById(2131298407);
            RelativeLayout relHelp = findViewById(2131298385);
            TextView tvFooter = findViewById(2131299373);
            TextView txtCopyRight = findViewById(2131298686);
            TextView txvAppName = findViewById(2131298744);
            TextView txvFanpage = findViewById(2131298948);
            ImageView btnBack = findViewById(2131297258);
            txvAppName.setText(CommonUtils.getAppNameString());
            relTranslateApp.setOnClickListener(translateClickListener);
            relHelp.setOnClickListener(helpClickListener);
            relWebsite.setOnClickListener(webAddressClickListener);
            relAppAction.setOnClickListener(appActionClickListener);
            relOtherAction.setOnClickListener(otherActionClickListener);
            relTerms.setOnClickListener(termsClickListener);
            relPolicy.setOnClickListener(policyClickListener);
            tvFooter.setOnClickListener(companyWebsiteClickListener);
            btnBack.setOnClickListener(backClickListener);
            // An empty version name clears the version text instead of formatting the template
            // with nothing.
            String versionCode = CommonUtils.getAppVersionName(
                    getApplicationContext(), true);
            if (!CommonUtils.isNullOrEmpty(versionCode)) {
                txvVersionNumber.setText(String.format(getResources().getString(2131886840), versionCode));
            } else {
                txvVersionNumber.setText("");
            }
            int year = Calendar.getInstance().get(Calendar.YEAR);
            String copyright = "";

            // When the current year is past the fixed start year, " - " and the current year are
            // appended as a range end; otherwise an empty string fills the template and the range
            // suffix is left out.
            if (year > 2014)
                copyright = " - " + String.valueOf(year);
            txtCopyRight.setText(String.format(getResources().getString(2131886856), copyright));

            // The installation id is fetched asynchronously, and logInstallationId runs when the
            // task completes, whether or not this activity is still open.
            FirebaseInstallations.getInstance().getId().addOnCompleteListener(task -> logInstallationId(task));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingAboutProductActivityV2 activityGettingStarted");
        }
    }

    /**
     * Opens a fixed translation project page with ACTION_VIEW; if no app can handle it, the
     * exception from startActivity is caught and logged by onTranslateClicked.
     */
    public void openTranslationPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://crowdin.com/project/example-project/invite?d=INVITE_TOKEN"));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled. With request 126 and extras present, the KEY_FORWARD value
        // is posted as a ForwardScreenEvent and this screen closes; without data or extras the
        // screen stays open.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 126) {

                    if (data != null && data.getExtras() != null) {
                        String froward = data.getExtras().getString(SettingHelpProductFragment.KEY_FORWARD);
                        EventBus.getDefault().post(new ForwardScreenEvent(froward));
                        finish();
                    }
                }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "TrackDebtViewHolderV2 findViewByID");
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also clears the static isShowing flag of GeneralSettingsFragmentV2 each time this screen
        // pauses.
        isPaused = true;
        GeneralSettingsFragmentV2.isShowing = false;
    }

}
