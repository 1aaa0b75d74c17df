/*
 * Shows which Facebook and Google accounts are linked to the user and lets a tap on each row link
 * or unlink it. initData binds views, draws both rows from UserSettings.getLinkAccounts, prepares
 * Facebook login and Google sign-in, and listens for a sync-done broadcast that redraws the rows.
 * A tap on an unlinked row starts provider sign-in, whose result becomes a LinkAccount with flag
 * 1. A tap on a linked row builds one with flag 0 and asks for confirmation. Each request sits in
 * selectedAccount until LinkAccountTask sends it and turns the result string into a toast.
 */
package v2.mvp.ui.more.linkaccount;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.LinkAccount;
import com.cyretro.finance.model.SocialSessionLite;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import unnamed.BaseButtonDialogFragment;
import unnamed.FragmentConstants;
import unnamed.ConfirmDialog;
import unnamed.PermissionUtils;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.more.generalsettings.GeneralSettingsFragmentV2;
import v2.mvp.ui.more.generalsettings.securitycode.SecurityCodeActivity;
import vn.com.cyretro.misafinancialbook.R;

public class LinkSocialAccountActivity extends BaseNormalActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    /**
     * Set only by showLinkedAccounts when a matching provider entry exists; the tap handlers use
     * them to choose between unlinking and starting sign-in.
     */
    public boolean facebookLinked;
    public boolean googleLinked;

    public SwitchCompat facebookSwitch;
    public SwitchCompat googleSwitch;

    public CustomTextView facebookNameText;
    public CustomTextView googleEmailText;
    public CustomTextView loginStatusText;

    public CustomToolbarV2 toolbar4;

    public ImageView facebookIcon;
    public ImageView googleIcon;

    public LinearLayout facebookLayout;
    public LinearLayout googleLayout;
    public LinearLayout normalLoginLayout;

    /**
     * The single pending request, shared by the tap handlers, sign-in callbacks, LinkAccountTask
     * and its result toast; the last constructor argument is 0 for unlink and 1 for link.
     */
    public LinkAccount selectedAccount;
    /**
     * Replaced on every redraw; the unlink handlers search it for the provider entry whose key
     * they send.
     */
    public ArrayList<LinkAccount> linkedAccounts;
    public GoogleApiClient googleApiClient;
    public CallbackManager callbackManager;

    /**
     * True from the start of a Facebook login until its callback fires; while true, onPause leaves
     * SecurityCodeActivity.sessionActive untouched.
     */
    public boolean loginPending;
    /**
     * Redraws the rows whenever "LocalBroadcast_SynchronizeDataDone" arrives, so links changed by
     * a sync show up without reopening the screen.
     */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                refreshData(LinkSocialAccountActivity.this);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "LinkAccount LocalBroadcast_SynchronizeDataDone");
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_link_info_v2;
    }

    @Override
    public void initData() {
        // Views must be bound before showLinkedAccounts runs, because it writes to every one of
        // them.
        facebookSwitch = findViewById(R.id.s_facebook);
        toolbar4 = findViewById(R.id.toolbar4);
        googleSwitch = findViewById(R.id.s_google);
        facebookNameText = findViewById(R.id.tv_facebook_name);
        googleEmailText = findViewById(R.id.tv_google_email);
        facebookIcon = findViewById(R.id.im_facebook_icon);
        googleIcon = findViewById(R.id.im_google_icon);
        facebookLayout = findViewById(R.id.facebook_layout);
        googleLayout = findViewById(R.id.google_layout);
        normalLoginLayout = findViewById(R.id.normal_layout);
        loginStatusText = findViewById(R.id.tv_status_login);
        selectedAccount = null;
        toolbar4.setOnclickLeftButton(this);
        googleLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        showLinkedAccounts();
        initFacebook();
        initGoogle();
        registerSyncReceiver();
    }

    /**
     * Asks before unlinking; only the positive button sends the request already placed in
     * selectedAccount, and cancelling just closes the dialog.
     */
    public final void showUnlinkConfirmDialog() {
        try {
            ConfirmDialog.newInstanceWithButtons(getString(R.string.title_confirm_unlink_account),
                            new BaseButtonDialogFragment.BaseDialogListener() {
                                @Override
                                public void onNegative(BaseButtonDialogFragment dialogFragment) {
                                    try {
                                        dialogFragment.dismiss();
                                    } catch (Exception ex) {
                                        CommonUtils.logException(ex, "LinkSocialAccountActivity onNegativeButtonListener");
                                    }
                                }

                                @Override
                                public void onPositive(BaseButtonDialogFragment dialogFragment) {
                                    try {
                                        // The dialog is dismissed before the task starts, so it is
                                        // gone before the result toast appears.
                                        dialogFragment.dismiss();
                                        linkSocialAccountAsync();
                                    } catch (Exception ex) {
                                        CommonUtils.logException(ex, "LinkSocialAccountActivity onPositveButtonListener");
                                    }
                                }

                                @Override
                                public void onNeutral(BaseButtonDialogFragment dialogFragment) {

                                }
                            }, R.string.confirm_action,
                            R.string.action_button_cancel)
                    .show(getSupportFragmentManager(), LinkSocialAccountActivity.class.getSimpleName());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkSocialAccountActivity askUnlinkSocialAccount");
        }
    }

    /**
     * Hides the username/password login rows for a social-only login, one with no password set;
     * otherwise it shows them with the decrypted stored username, if there is one.
     */
    public final void checkNormalLogin() {
        try {
            if (SettingsCache.getInstance().getBoolean("IsLoginSocial") && !UserSettings.isAlreadySetPassword()) {
                normalLoginLayout.setVisibility(View.GONE);
                loginStatusText.setVisibility(View.GONE);
            } else {
                normalLoginLayout.setVisibility(View.VISIBLE);
                loginStatusText.setVisibility(View.VISIBLE);
                if (!CommonUtils.isNullOrEmpty(UserSettings.getUserNameCrypt())) {
                    loginStatusText.setText(CommonUtils.decrypt(UserSettings.getUserNameCrypt()));
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LinkSocialAccountActivity checkLoginNormal");
        }
    }

    /**
     * do switch Facebook acount
     */
    public final void doSwitchFacebookAccount() {
        // With no network it only shows a toast. A linked row turns into an unlink request and a
        // confirmation dialog; an unlinked row starts Facebook login.
        try {
            if (CommonUtils.isNetworkConnected()) {
                if (facebookLinked) {
                    // Only the first Facebook entry is used; if none is found nothing happens,
                    // even though the row is shown as linked.
                    if (linkedAccounts != null && linkedAccounts.size() > 0)
                        for (LinkAccount account : linkedAccounts) {
                            if ("Facebook".equalsIgnoreCase(account.getLoginProvider())) {
                                // Flag 0 marks this as an unlink; the display name and provider
                                // key are copied from the stored entry so the server can identify
                                // the link.
                                selectedAccount = new LinkAccount(
                                        account.getDisplayName(), "Facebook", account.getProviderKey(), 0);
                                showUnlinkConfirmDialog();
                                break;
                            }
                        }
                } else {
                    loginToFacebook();
                }
            } else {
                CommonUtils.showToastError(this, getResources().getString(R.string.MSG_NO_INTERNET2));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkSocialAccountActivity doSwitchFaceBookAccount");
        }
    }

    /**
     * switch account Google
     */
    public final void doSwitchGoogleAccount() {
        // Same flow as the Facebook handler for a linked row. For an unlinked row, the result of
        // PermissionUtils.hasPermissions for GET_ACCOUNTS decides between two paths: requesting
        // that permission with code 204, which onRequestPermissionsResult answers, or starting
        // Google sign-in directly.
        try {
            if (CommonUtils.isNetworkConnected()) {
                if (googleLinked) {
                    if (linkedAccounts != null && linkedAccounts.size() > 0)
                        for (LinkAccount account : linkedAccounts) {
                            if ("Google".equalsIgnoreCase(account.getLoginProvider())) {
                                selectedAccount = new LinkAccount(
                                        account.getDisplayName(), "Google", account.getProviderKey(), 0);

                                showUnlinkConfirmDialog();
                                break;
                            }
                        }
                } else if (PermissionUtils
                        .hasPermissions(this,
                                new String[]{Manifest.permission.GET_ACCOUNTS})) {
                    PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 204);
                } else {
                    linkGoogleAccount();
                }
            } else {
                CommonUtils.showToastError(this, getResources().getString(R.string.MSG_NO_INTERNET2));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkSocialAccountActivity doSwitchGoogleAccount");
        }
    }

    /**
     * register receiver for the synchronize-done broadcast
     *
     */
    public final void registerSyncReceiver() {
        // Registered once from initData and unregistered in onDestroy; the action string must
        // match the one the sync code broadcasts.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(syncReceiver,
                        new IntentFilter("LocalBroadcast_SynchronizeDataDone"));
    }

    /**
     * khởi tạo dữ liệu
     */
    public final void showLinkedAccounts() {
        // Rebuilds both rows from scratch, so it is safe to call repeatedly, as refreshData and
        // the sync receiver do.
        linkedAccounts = new ArrayList<>();
        try {
            this.checkNormalLogin();
            toolbar4.setLayoutCenterVisible(false);
            facebookIcon.setBackgroundResource(R.drawable.icon_go);
            googleIcon.setBackgroundResource(R.drawable.icon_go);

            // Both rows are reset to "not linked" first, so a provider missing from the fresh list
            // shows as unlinked, not as its previous state.
            facebookLinked = false;
            googleLinked = false;
            facebookNameText.setText(getString(R.string.title_not_yet_link));
            googleEmailText.setText(getString(R.string.title_not_yet_link));
            facebookSwitch.setChecked(false);
            googleSwitch.setChecked(false);
            facebookLayout.setOnClickListener(this);
            googleLayout.setOnClickListener(this);
            // lay danh sach 
            linkedAccounts = UserSettings.getLinkAccounts();
            // Entries are matched on provider case-insensitively; if a provider appears twice, the
            // later entry's name overwrites the earlier one.
            if (linkedAccounts.size() > 0) {
                for (LinkAccount link : linkedAccounts) {
                    if ("Facebook".equalsIgnoreCase(link.getLoginProvider())) {
                        if (!CommonUtils.isNullOrEmpty(link.getDisplayName()))
                            facebookNameText.setText(link.getDisplayName());
                        else
                            facebookNameText.setText(getString(R.string.title_linked));
                        facebookIcon.setBackgroundResource(R.drawable.icon_done);
                        facebookLinked = true;
                        facebookSwitch.setChecked(true);
                    } else if ("Google".equalsIgnoreCase(link.getLoginProvider())) {
                        if (!CommonUtils.isNullOrEmpty(link.getDisplayName())) {
                            String emailToShow = "";
                            if (CommonUtils.isNullOrEmpty(link.getEmail())) {
                                // no e-mail stored: build a Gmail address from the display name
                                emailToShow = link.getDisplayName() + "@gmail.com";
                            } else {
                                emailToShow = link.getEmail();
                            }
                            googleEmailText.setText(emailToShow);
                        } else {
                            googleEmailText.setText(getString(R.string.title_linked));
                        }
                        googleIcon.setBackgroundResource(R.drawable.icon_done);
                        googleLinked = true;
                        googleSwitch.setChecked(true);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LinkAccount initData");
        }
    }

    public void linkSocialAccountAsync() {
        // A new task is created per call, because an AsyncTask instance can be executed only once.
        new LinkAccountTask().execute();
    }

    /**
     * khởi tạo facebook
     */
    public final void initFacebook() {
        try {
            // Registers one callback for all Facebook logins started from this screen; results
            // reach it only because onActivityResult forwards them to callbackManager.
            FacebookSdk.sdkInitialize(this);
            callbackManager = CallbackManager.Factory.create();

            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            try {
                                final String userId = loginResult.getAccessToken().getUserId();
                                Profile profile = Profile.getCurrentProfile();
                                // When the SDK already has a profile, its name is used directly;
                                // otherwise a Graph "me" request fetches the name before linking.
                                if (profile != null) {
                                    selectedAccount = new LinkAccount(profile.getName(), "Facebook", userId, 1);
                                    linkSocialAccountAsync();
                                    // Cleared only after the task is started, so an onPause in
                                    // between still counts as part of the login.
                                    loginPending = false;
                                } else {
                                    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                            (object, response) -> handleMeResponse(userId, object, response));
                                    request.executeAsync();
                                }
                            } catch (Exception e) {
                                CommonUtils.logException(e, "LinkSocialAccount.java");
                            }
                        }

                        @Override
                        public void onCancel() {
                            loginPending = false;
                        }

                        @Override
                        public void onError(FacebookException e) {
                            // Logging out on error clears the failed session, so the next tap
                            // starts a fresh login.
                            LoginManager.getInstance().logOut();
                            loginPending = false;
                        }

                        private void handleMeResponse(String userId, JSONObject object, GraphResponse response) {
                            try {
                                String fbName = "";
                                // On a Graph error fbName stays empty, and the link request is
                                // still sent with an empty display name.
                                if (response.getError() == null) {
                                    if (!CommonUtils.isNullOrEmpty(object.optString("email"))) {
                                        // the e-mail is read but not used for the link
                                        object.optString("email");
                                    }
                                    if (!CommonUtils.isNullOrEmpty(object.optString("name"))) {
                                        fbName = object.optString("name");
                                    }
                                }
                                selectedAccount = new LinkAccount(fbName, "Facebook", userId, 1);
                                linkSocialAccountAsync();
                                loginPending = false;
                            } catch (Exception e) {
                                CommonUtils.logException(e, "LinkSocialAccount.java");
                            }
                        }
                    });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkSocialAccount initFacebook");
        }
    }

    /**
     * khởi tạo google
     */
    public final void initGoogle() {
        try {
            // The Google row is hidden entirely when the Play services check fails, and
            // googleApiClient then stays null, which onStart, onStop and linkGoogleAccount check
            // for.
            if (CommonUtils.checkGooglePlayServices(this)) {
                googleLayout.setVisibility(View.VISIBLE);
                GoogleSignInOptions gso =
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                                requestEmail().
                                build();
                googleApiClient =
                        new GoogleApiClient.Builder(this).
                                enableAutoManage(this, this).
                                addApi(Auth.GOOGLE_SIGN_IN_API, gso).
                                build();
            } else {
                googleLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginActivity initGoogle");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the one used by linkGoogleAccount; the Google e-mail becomes the
        // display name and the Google id the provider key.
        if (requestCode == 0) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                if (acct != null) {
                    selectedAccount = new LinkAccount(acct.getEmail(), "Google", acct.getId(), 1);
                    linkSocialAccountAsync();
                }
            } else {
                // Only a failed Google sign-in hides the loading dialog; a successful one leaves
                // that to the task's result path.
                hideDialogLoading();
            }
        }
        // Every result is forwarded so the Facebook SDK can deliver its login result to the
        // callback registered in initFacebook.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.linkAccount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Tắt sự kiện onPause để tránh sự kiện nhập lại mã bảo vệ
        SecurityCodeActivity.sessionActive = false;
        loginPending = false;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        //Tắt sự kiện onPause để tránh sự kiện nhập lại mã bảo vệ
        GeneralSettingsFragmentV2.isShowing = false;
        // While a Facebook login is in flight, sessionActive is left as it was, so leaving for the
        // login screen does not set it.
        if (!loginPending)
            SecurityCodeActivity.sessionActive = true;
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // The left toolbar button goes back; the two row layouts toggle their provider. Ids not
        // listed here are ignored.
        switch (view.getId()) {
            case R.id.ibt_left:
                onBack();
                break;
            case R.id.google_layout:
                doSwitchGoogleAccount();
                break;
            case R.id.facebook_layout:
                doSwitchFacebookAccount();
                break;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            CommonUtils.showToastError(this, getString(R.string.error_occurred));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkSocialAccountActivity onConnectionFailed");
        }
    }

    public void loginToFacebook() {
        try {
            // Marked pending before the login screen opens, because onPause runs as it appears.
            loginPending = true;
            // Start the process of log on
            LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkSocialAccount loginToFacebook");
        }
    }

    /**
     * Sends selectedAccount in the background and reports one of the strings "Success",
     * "DuplicateUserName", "DoNotAllow" or any other value, which onPostExecute treats as an
     * error.
     */
    public class LinkAccountTask extends AsyncTask<String, String, String> {


        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... strings) {
            // Stays "Failed" when no request is pending, so a null selectedAccount never reaches
            // the network call.
            String result = "Failed";
            try {
                if (selectedAccount != null) {
                    // Unlinking is blocked for the provider the current social session was opened
                    // with, for example unlinking "Google" while logged in through Google returns
                    // "DoNotAllow" without calling the server; if that session cannot be read, the
                    // result stays "Failed".
                    if (selectedAccount.getIsLink() == 0) {
                        if (SettingsCache.getInstance().getBoolean("IsLoginSocial")) {
                            SocialSessionLite session = CommonUtils.jsonToSocialSession(SettingsCache.getInstance().getString("SocialSession"));
                            if (session != null) {
                                if (selectedAccount.getLoginProvider().equalsIgnoreCase(session.getProvider()))
                                    return "DoNotAllow";
                                result = CommonUtils.linkUnlinkAccount(selectedAccount);
                            }
                        } else {
                            result = CommonUtils.linkUnlinkAccount(selectedAccount);
                        }
                    } else {
                        result = CommonUtils.linkUnlinkAccount(selectedAccount);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "LinkSocialAccount LinkFacebookAsync");
                e.printStackTrace();
                return "Failed";
            }
            return result;
        }

        @Override
        public void onPostExecute(String event) {
            String msg;
            try {
                // Success redraws the rows, and the link flag picks the message: flag 1 gives the
                // linked text, anything else the unlinked text.
                if ("Success".equalsIgnoreCase(event)) {
                    refreshData(LinkSocialAccountActivity.this);
                    if (selectedAccount != null && selectedAccount.getIsLink() == 1) {
                        msg = getString(R.string.link_account_successfully);
                    } else {
                        msg = getString(R.string.unlink_account_successfully);
                    }
                } else if ("DuplicateUserName".equalsIgnoreCase(event)) {
                    String loginProvider = "";
                    if (selectedAccount != null)
                        loginProvider = selectedAccount.getLoginProvider();
                    // For example, a Google link rejected as "DuplicateUserName" fills the message
                    // with "Google" and the app name.
                    msg = String.format(getString(R.string.linked_account_notsuccessfull), loginProvider, CommonUtils.getAppNameString());
                } else if ("DoNotAllow".equalsIgnoreCase(event))
                    msg = getString(R.string.link_account_again);
                else
                    msg = getString(R.string.error_occurred2);


            } catch (Exception ex) {
                CommonUtils.logException(ex, "LinkSocialAccount onPostExecute");
                msg = getString(R.string.error_occurred2);

            }
            // The toast is shown on every path, including after an exception, using the message
            // picked above.
            notifyLinkResult(LinkSocialAccountActivity.this, msg, selectedAccount, event);
        }
    }

    /**
     * Only the event decides the style: "Success" in any letter case gives a success toast,
     * anything else an error toast.
     */
    public final void showResultToast(String msg, LinkAccount account, String event) {
        if ("Success".equalsIgnoreCase(event))
            CommonUtils.showToastSuccess(this, msg);
        else
            CommonUtils.showToastError(this, msg);
    }

    /**
     * Static helpers let inner classes and callbacks reach this activity's members through an
     * explicit instance.
     */
    public static void refreshData(LinkSocialAccountActivity activity) {
        activity.showLinkedAccounts();
    }

    public static LinkAccount getSelectedAccount(LinkSocialAccountActivity activity) {
        return activity.selectedAccount;
    }

    /**
     * Stores the account and returns the stored value.
     */
    public static LinkAccount setSelectedAccount(LinkSocialAccountActivity activity, LinkAccount account) {
        activity.selectedAccount = account;
        return activity.selectedAccount;
    }

    /**
     * Stores the flag and returns it.
     */
    public static boolean setLoginPending(LinkSocialAccountActivity activity, boolean isPending) {
        activity.loginPending = isPending;
        return activity.loginPending;
    }

    public static void notifyLinkResult(LinkSocialAccountActivity activity, String msg, LinkAccount account, String event) {
        activity.showResultToast(msg, account, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // 204 is the code used for the GET_ACCOUNTS request; Google sign-in starts only if every
        // requested permission was granted.
        if (requestCode == 204) {
            try {
                if (PermissionUtils.allGranted(grantResults)) {
                    linkGoogleAccount();
                } else {
                    CommonUtils.showWarningDialog(this, getString(R.string.perm_missing_desc));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Connects on each start and disconnects on each stop, so the client is only connected
            // while the screen is visible.
            if (googleApiClient != null)
                googleApiClient.connect();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginActivity onStart");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (googleApiClient != null && googleApiClient.isConnected())
                googleApiClient.disconnect();
        } catch (Exception e) {
            CommonUtils.logException(e, "LinkSocialAccountActivity onStop");
        }
    }

    /**
     * link Google
     */
    public final void linkGoogleAccount() {
        // Clears any earlier Google sign-in before launching the sign-in screen with request code
        // 0, which onActivityResult handles.
        try {
            if (googleApiClient != null)
                Auth.GoogleSignInApi.signOut(googleApiClient);
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            startActivityForResult(signInIntent, 0);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkSocialAccountActivity linkAccountGoogle");
        }
    }

}
