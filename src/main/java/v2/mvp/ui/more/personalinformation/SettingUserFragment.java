/*
 * Shows the signed-in user's account settings: the avatar, the account name and login name, and
 * rows for password, email, phone, username, social link and QR code. initViews binds the views
 * and calls checkSocialLogin and then refreshUserInfo, which read UserSettings and SettingsCache
 * to decide which rows are visible. onResume runs refreshUserInfo again so that edits made in
 * other screens show on return. Sub-screens are started for a result, and onActivityResult writes
 * the returned email or phone into UserSettings before refreshing. A picked image is cropped to a
 * square, then UploadImageThread uploads it off the main thread and switches back through
 * runOnUiThread to reload the avatar.
 */
package v2.mvp.ui.more.personalinformation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.SocialSessionLite;
import com.cyretro.finance.model.User;
import com.cyretro.finance.model.serviceresult.ImageUploadResult;
import com.cyretro.finance.service.MembershipService;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ChangeUserNameFragment;
import unnamed.StatusBarCompat;
import unnamed.BaseFragment;
import unnamed.SettingMenuFragment;
import unnamed.PickImageContract;
import unnamed.ConfirmResetData.MessageEvent;
import unnamed.ImageUtils;
import unnamed.DatePopupEvent;
import unnamed.AvatarChangedEvent;
import unnamed.ShareFileHelper;
import unnamed.ImageUploader;
import unnamed.PickImageRequest;
import unnamed.FragmentConstants;
import unnamed.DatePopupDialog;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.more.changepassword.SettingChangePasswordActivity;
import v2.mvp.ui.more.linkaccount.LinkSocialAccountActivity;
import v2.mvp.ui.more.personalinformation.myqrcode.MyQRCodeActivity;
import v2.mvp.ui.more.setpassword.SetPasswordActivity;
import v2.mvp.ui.register.misaid.AddEmailActivity;
import v2.mvp.ui.register.misaid.ChangeEmailLoginActivity;
import v2.mvp.ui.register.misaid.ChangePhoneLoginActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import vn.com.cyretro.misafinancialbook.R;

public class SettingUserFragment extends BaseFragment {
    /**
     * onActivityResult matches requestCodeAddEmail, and onViewClicked uses the same value 123 as a
     * literal when starting AddEmailActivity. Email and phone changes use the literals 121 and
     * 122, which have no field here.
     */
    public final int requestCodeAddEmail = 123;
    public final int requestCodeSlot124 = 124;
    /**
     * Used both to launch SetPasswordActivity and to match its result, so the two sides stay in
     * step.
     */
    public final int requestCodeSetPassword = 125;
    public final int requestCodeSlot126 = 126;
    /**
     * Nothing in this class assigns it. It is shown only when a crop result (request 203) arrives
     * with null data and the field has been set.
     */
    public AlertDialog alertDialog;

    @BindView(R.id.iv_account_circle)
    public CircleImageView ivAccountCircle;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.ln_info)
    public LinearLayout lnInfo;
    @BindView(R.id.tv_change_information)
    public TextView tvChangeInformation;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.ln_logout_setting)
    public LinearLayout lnLogoutSetting;
    @BindView(R.id.ln_change_user_name)
    public LinearLayout lnChangeUserName;
    @BindView(R.id.tv_email_account)
    public CustomTextView tvEmailAccount;
    @BindView(R.id.iv_qrcode)
    public ImageView ivQRCode;
    @BindView(R.id.tv_Account)
    public CustomTextViewV2 tvAccount;
    @BindView(R.id.tv_avatar_name)
    public CustomTextViewV2 tvAvataName;
    @BindView(R.id.tv_Email)
    public TextView tvEmail;

    @BindView(R.id.iv_link_circle)
    public ImageView ivLinkCircle;
    @BindView(R.id.ln_link_circle)
    public LinearLayout lnLinkCircle;
    @BindView(R.id.rl_EditProfileAccount)
    public RelativeLayout rlEditProfileAccount;
    @BindView(R.id.ln_account_link)
    public LinearLayout lnAccountLink;
    @BindView(R.id.ln_change_pass)
    public LinearLayout lnChangePass;
    @BindView(R.id.ln_set_pass)
    public LinearLayout lnSetPass;
    @BindView(R.id.ln_ForgotPass)
    public LinearLayout lnForgotPass;
    @BindView(R.id.ln_Change_Phone)
    public LinearLayout lnChangePhone;
    @BindView(R.id.ln_Change_Email)
    public LinearLayout lnChangeEmail;

    /**
     * Assigned in both onCreateView and initViews. onDestroyView unbinds whichever binding was
     * made last.
     */
    public Unbinder unbinder;
    public LayoutInflater layoutInflater;

    /**
     * Registered in onCreate, before the fragment is started, as the Activity Result API requires.
     * Each picked Uri is passed to cropPickedImage.
     */
    public ActivityResultLauncher<PickImageRequest> pickImageLauncher;

    /**
     * Empty hook that initViews calls after the user info is filled in.
     */
    public final void initPlaceholder() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_user_v2;
    }

    /**
     * @return tên màn hình theo screenName
     */
    @Override
    public String getScreenName() {
        return FragmentConstants.personalInfo;
    }

    @Override
    public void initViews(View view) {
        try {
            // getActivity() is dereferenced directly, so a detached fragment throws here and the
            // catch below skips the rest of the setup.
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            unbinder = ButterKnife.bind(this, view);

            // Order matters: refreshUserInfo runs second and overwrites the password-row
            // visibility that checkSocialLogin set. For a social login with a parsed session and a
            // password, it hides both rows. When the session fails to parse, checkSocialLogin's
            // choice stays.
            checkSocialLogin();
            refreshUserInfo();
            initPlaceholder();
            // The label depends only on whether an email is stored. onViewClicked uses the same
            // test to choose between the change-email screen and the add-email screen.
            if (!TextUtils.isEmpty(UserSettings.getEmail()))
                tvEmail.setText(getString(R.string.change_email));
            else tvEmail.setText(getString(R.string.add_email));

            // Both entry points open PersonalInformationActivity. Only one of them is visible, as
            // decided below.
            tvChangeInformation.setOnClickListener(this::onChangeInformationClick);
            rlEditProfileAccount.setOnClickListener(this::onEditProfileClick);
            // isUpdateData becomes true only for a logged-in user whose profile is incomplete.
            // That means no user or user info, an empty full name, a null birthday, a birthday
            // equal to either fixed date below, or gender -1. When no one is logged in it stays
            // false.
            boolean isUpdateData = false;
            if (UserSettings.isLoggedIn()) {
                if (UserSettings.getUser() == null || UserSettings.getUser().getUserInfo() == null) {
                    isUpdateData = true;
                } else {
                    if (CommonUtils.isNullOrEmpty(UserSettings.getUser().getUserInfo().getFullName())) {
                        isUpdateData = true;
                    } else {
                        if (UserSettings.getUser().getUserInfo().getBirthday() == null) {
                            isUpdateData = true;
                        } else {
                            // CommonUtils.compareDate returning 0 against this fixed instant
                            // counts the birthday as incomplete, the same as a null one. The next
                            // check does the same with a second fixed instant.
                            if (CommonUtils.compareDate(UserSettings.getUser().getUserInfo().getBirthday(), new Date(-6847804800000L)) == 0) {
                                isUpdateData = true;
                            } else {
                                if (CommonUtils.compareDate(UserSettings.getUser().getUserInfo().getBirthday(), new Date(631152000000L)) == 0) {
                                    isUpdateData = true;
                                } else {
                                    if (UserSettings.getUser().getUserInfo().getGender() == -1)
                                        isUpdateData = true;
                                }
                            }
                        }
                    }
                }
            }
            // Incomplete profiles get the prominent edit-profile panel. Complete ones get the
            // smaller change-information link instead.
            if (isUpdateData) {
                rlEditProfileAccount.setVisibility(View.VISIBLE);
                tvChangeInformation.setVisibility(View.GONE);
            } else {
                rlEditProfileAccount.setVisibility(View.GONE);
                tvChangeInformation.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingUserFragment fragmentGettingStarted");
        }

    }


    private void onEditProfileClick(View view) {
        CommonUtils.startActivity(getActivity(), PersonalInformationActivity.class);
    }
    /**
     * Callback target for ChangeUserNameFragment. It only changes the label and does not touch
     * UserSettings, so the next refreshUserInfo (for example in onResume) replaces it with the
     * decoded login name or hides it.
     */
    private void updateEmailAccount(String newEmail){
        tvEmailAccount.setText(newEmail);
    }

    private void onChangeInformationClick(View view) {
        CommonUtils.startActivity(getActivity(), PersonalInformationActivity.class);
    }

    /**
     * The dialog fragment is shown only when the host activity is the type that provides
     * putContentToFragment. With any other host, nothing is displayed and no error is raised.
     */
    public final void changeUserName() {
        try {
            ChangeUserNameFragment dialog = new ChangeUserNameFragment();
            dialog.setListener(newEmail -> updateEmailAccount(newEmail));
            if (getActivity() instanceof MISAFragmentActivity) {
                ((MISAFragmentActivity) getActivity()).putContentToFragment(dialog);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingUserFragment changeUserName");
        }
    }

    /**
     * check social login
     */
    public final void checkSocialLogin() {
        try {
            // The set-password row appears only when the cached social-login flag is true and the
            // user has no password. Every other case shows change-password.
            if (SettingsCache.getInstance().getBoolean("IsLoginSocial") && !UserSettings.hasPassword()) {
                lnChangePass.setVisibility(View.GONE);
                lnSetPass.setVisibility(View.VISIBLE);
                // Clickability is set to match visibility, so a hidden row cannot receive clicks.
                lnSetPass.setClickable(true);
                lnChangePass.setClickable(false);
                // Each call rewrites the static SettingMenuFragment.isSocialLogin, so its value
                // reflects the last time this check ran.
                SettingMenuFragment.isSocialLogin = true;
            } else {
                lnChangePass.setVisibility(View.VISIBLE);
                lnSetPass.setVisibility(View.GONE);
                lnSetPass.setClickable(false);
                lnChangePass.setClickable(true);
                SettingMenuFragment.isSocialLogin = false;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 doCheckLogin");
        }
    }

    public final void loadAvatar() {
        try {
            // With no avatar name, the default avatar bytes are decoded. If decoding returns null,
            // the view falls back to the default drawable as its background and the spinner is
            // hidden. The bitmap branch leaves the spinner as it was.
            if (CommonUtils.isNullOrEmpty(UserSettings.getAvatarName())) {
                Bitmap bitmap = CommonUtils.decodeBitmap(CommonUtils.getDefaultAvatar());
                if (bitmap != null) {
                    ivAccountCircle.setVisibility(View.VISIBLE);
                    tvAvataName.setVisibility(View.GONE);
                    ivAccountCircle.setImageBitmap(bitmap);
                    ivAccountCircle.setBackground(getResources().getDrawable(R.drawable.bg_theme_circle_white_boderline, getActivity().getTheme()));
                } else {
                    ivAccountCircle.setVisibility(View.VISIBLE);
                    tvAvataName.setVisibility(View.GONE);
                    ivAccountCircle.setBackgroundResource(R.drawable.ic_avatar_default);
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                // The spinner stays visible until one of the Glide listener callbacks hides it.
                // The URL comes from the stored avatar name and the Avatar image-source value.
                progressBar.setVisibility(View.VISIBLE);
                String url = ImageUtils.getImageUrl(UserSettings.getAvatarName(), CommonEnum.ImageSource.Avatar.getValue());
                // skipMemoryCache(true) makes each call go past Glide's in-memory copy, so a
                // reload after an upload is not served from memory.
                Glide.with(getActivity()).asBitmap().load(Uri.parse(url))
                        .skipMemoryCache(true)

                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // ButterKnife's unbind sets bound fields to null, and Glide can
                                // call back after onDestroyView, hence the null check.
                                if (progressBar != null)
                                    progressBar.setVisibility(View.GONE);
                                // Returning false lets Glide carry on with its default handling of
                                // the failure.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (progressBar != null)
                                    progressBar.setVisibility(View.GONE);
                                // Returning false lets Glide put the bitmap into ivAccountCircle
                                // itself.
                                return false;
                            }
                        })
                        .into(ivAccountCircle);


            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2  getAvarta");
        }
    }


    /**
     * chuyển tới màn hình mã QRCode
     */
    public final void goToMyQRCode() {
        try {
            Intent intent = new Intent(getActivity(), MyQRCodeActivity.class);
            // When the avatar view is hidden, the default avatar is decoded. Otherwise the view's
            // current drawing is captured, so the QR screen gets exactly what is shown.
            Bitmap mBitmap = ivAccountCircle.getVisibility() == View.GONE ? CommonUtils.decodeBitmap(CommonUtils.getDefaultAvatar()) : ShareFileHelper.getBitmapFromView(ivAccountCircle);
            // 80 dp converted to pixels, for example 240 px at a density of 3.0. The bitmap is
            // then fitted into a square of that size.
            int widthIcon = CommonUtils.dpToPx(80, getActivity());
            Bitmap resizedBitmap = ImageUtils.resizeCropped(mBitmap, widthIcon,
                    widthIcon, CropImageView.RequestSizeOptions.RESIZE_FIT);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality argument of 100.
            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // The PNG bytes travel in the Intent extra "Key_Bitmap_Avatar" for MyQRCodeActivity to
            // read.
            intent.putExtra("Key_Bitmap_Avatar", stream.toByteArray());
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonalInformationActivity goToMyQRCodeActivity");
        }
    }

    /**
     * Inner (non-static) thread, so it can reach the fragment's views, getActivity() and
     * loadAvatar. It holds a reference to the fragment while the upload runs.
     */
    public class UploadImageThread extends Thread {
        public Bitmap bitmap;

        public UploadImageThread(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        private void reloadAvatarOnUi() {
            try {
                loadAvatar();
            } catch (Exception e) {
                CommonUtils.logException(e, "UploadImageThread run");
            }
        }

        private void showUploadError() {
            try {
                progressBar.setVisibility(View.GONE);
                CommonUtils.showToastError(getActivity(), getString(R.string.setting_account_upload_error));
            } catch (Exception e) {
                CommonUtils.logException(e, "UploadImageThread run");
            }
        }

        @Override
        public void run() {
            // No Runnable was given to this Thread, so super.run() returns at once.
            super.run();
            try {
                ImageUploader uploader = new ImageUploader();
                ImageUploadResult imageUploadResult = uploader.upload(UserSettings.getUserToken(), bitmap, CommonEnum.ImageSource.Avatar.getValue());
                // Success means a non-null result whose message equals "Success", ignoring case.
                // Any exception, including a null message, is only logged below: no error toast is
                // shown and the spinner is left as is.
                if (imageUploadResult != null && imageUploadResult.getResultMessage().equalsIgnoreCase("Success")) {
                    // The event is posted before the new name is saved. Subscribers using the
                    // default posting mode run synchronously on this worker thread at that moment.
                    EventBus.getDefault().post(new AvatarChangedEvent());
                    UserSettings.setAvatarName(imageUploadResult.getImageAttachName());
                    // When the fragment is detached, the UI reload is skipped, but the new avatar
                    // name is still saved and updateUser still runs.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> reloadAvatarOnUi());
                    // updateUser runs on this worker thread after the UI reload has been queued.
                    // It sends whatever User UserSettings holds at that moment.
                    User user = UserSettings.getUser();
                    MembershipService membershipService = new MembershipService();
                    membershipService.updateUser(user);
                } else {
                    // Failure path: the spinner is hidden and an error toast is shown on the main
                    // thread.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showUploadError());
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "UploadImageThread run");
            }
        }
    }

    /**
     * refresh thông tin user
     */
    public final void refreshUserInfo() {
        try {
            loadAvatar();
            // Three cases: a social login; a normal login whose username was never changed, which
            // is the only case showing the change-username row; and any other normal login.
            if (SettingsCache.getInstance().getBoolean("IsLoginSocial")) {
                SocialSessionLite socialSession = CommonUtils.parseSocialSession(SettingsCache.getInstance().getString("SocialSession"));
                // A null parsed session leaves the password rows and link icon as they were, but
                // the change-username row is still hidden below.
                if (socialSession != null) {
                    if (!UserSettings.hasPassword()) {
                        lnSetPass.setVisibility(View.VISIBLE);
                        lnChangePass.setVisibility(View.GONE);
                    } else {
                        lnSetPass.setVisibility(View.GONE);
                        lnChangePass.setVisibility(View.GONE);
                    }
                    // Provider names are compared exactly and are case sensitive. Any other
                    // provider hides the link icon.
                    if ("Facebook".equals(socialSession.getProvider())) {
                        lnLinkCircle.setVisibility(View.VISIBLE);
                        ivLinkCircle.setImageResource(R.drawable.ic_facebook_acc);
                    } else if ("Google".equals(socialSession.getProvider())) {
                        lnLinkCircle.setVisibility(View.VISIBLE);
                        ivLinkCircle.setImageResource(R.drawable.ic_google_acc);
                    } else {
                        lnLinkCircle.setVisibility(View.GONE);
                    }
                }

                lnChangeUserName.setVisibility(View.GONE);
            } else if (!SettingsCache.getInstance().getBoolean("IsLoginSocial") && !UserSettings.isUserNameChanged()) {
                lnSetPass.setVisibility(View.GONE);
                lnChangePass.setVisibility(View.VISIBLE);
                lnLinkCircle.setVisibility(View.GONE);
                lnChangeUserName.setVisibility(View.VISIBLE);
            } else {
                lnSetPass.setVisibility(View.GONE);
                lnChangePass.setVisibility(View.VISIBLE);
                lnChangeUserName.setVisibility(View.GONE);
                lnLinkCircle.setVisibility(View.GONE);
            }
            // userEmail holds the display name, or CommonUtils.getDefaultDisplayName() when that
            // is empty.
            String userEmail = CommonUtils.isNullOrEmpty(UserSettings.getDisplayName()) ? CommonUtils.getDefaultDisplayName() : UserSettings.getDisplayName();
            String userName = "";
            // The decoded login name is used only for accounts with a password. Otherwise userName
            // stays empty.
            if (UserSettings.hasPassword()) {
                userName = CommonUtils.decode(UserSettings.getLoginName());
            }
            // Example: display name "Tester" and login "user01" put "Tester" in tvAccount and
            // "user01" in tvEmailAccount. With both display values empty, account becomes "user01"
            // and the second line is hidden because they match. With everything empty, the no_name
            // string is used.
            String account = !CommonUtils.isNullOrEmpty(userEmail) ? userEmail : userName;
            account = !CommonUtils.isNullOrEmpty(account) ? account : (!CommonUtils.isNullOrEmpty(userName) ? userName : getActivity().getResources().getString(R.string.no_name));

            tvAccount.setText(account);
            // The login name appears as a second line only when it exists and differs from the
            // account text, ignoring case.
            if (!CommonUtils.isNullOrEmpty(userName) && !account.equalsIgnoreCase(userName)) {
                tvEmailAccount.setVisibility(View.VISIBLE);
                tvEmailAccount.setText(userName);
            } else {
                tvEmailAccount.setVisibility(View.GONE);


            }


        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragment setUserInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from BaseFragment's onCreateView and is bound here, before initViews
        // binds it again.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    public final void showDatePopup(Date date) {
        try {
            // The dialog opens only while the fragment is visible. A date event that arrives at
            // any other time is dropped.
            if (isVisible()) {
                DatePopupDialog inputDateDialog = new DatePopupDialog(getContext(), getActivity(), date);
                inputDateDialog.show();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "VoucherActivity showPopupPremium");
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so events can reach this fragment even while
        // its view is destroyed. onEvent guards that case through isVisible.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown and sets the bound view fields to null, which the
        // Glide listener checks.
        unbinder.unbind();
    }

    /**
     * Receives MessageEvent posts and does nothing with them.
     */
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
    }


    /**
     * ThreadMode.MAIN delivers on the main thread whatever thread posted, so the dialog can be
     * built here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DatePopupEvent event) {
        if (event != null) {
            try {
                showDatePopup(event.getDate());
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SettingUserFragment  onEvent");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in started screens appear on return. It also
        // reloads the avatar through Glide each time.
        refreshUserInfo();
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        CommonUtils.hideKeyboard(getActivity());
    }

    @OnClick({R.id.ln_account_link, R.id.iv_qrcode, R.id.ln_change_user_name, R.id.ln_change_pass, R.id.ln_set_pass,
            R.id.ln_Change_Email, R.id.ln_ForgotPass, R.id.ln_Change_Phone, R.id.iv_back})
    public void onViewClicked(View view) {
        // Each email, phone and set-password case starts its screen from the activity. The result
        // goes to the host activity's onActivityResult, and this fragment's handler sees it only
        // if the activity passes it on.
        switch (view.getId()) {
            case R.id.lnChangeEmail:
                // With a stored email, ChangeEmailLoginActivity gets it under "KEY_EMAIL" and
                // request 121. Without one, AddEmailActivity is opened in add mode with request
                // 123.
                if (!TextUtils.isEmpty(UserSettings.getEmail())) {
                    Intent pEmail = new Intent(getContext(), ChangeEmailLoginActivity.class);
                    pEmail.putExtra("KEY_EMAIL", UserSettings.getEmail());
                    getActivity().startActivityForResult(pEmail, 121);
                } else {
                    Intent inEmail = new Intent(getContext(), AddEmailActivity.class);
                    inEmail.putExtra("KEY_ADD_EMAIL", true);
                    getActivity().startActivityForResult(inEmail, 123);
                }

                break;
            case R.id.lnChangePhone:
                Intent intentChangePhoneLoginActivity = new Intent(getContext(), ChangePhoneLoginActivity.class);
                intentChangePhoneLoginActivity.putExtra("KEY_PHONE", UserSettings.getPhone());
                getActivity().startActivityForResult(intentChangePhoneLoginActivity, 122);
                break;
            case R.id.ivBack:
                onBack();
                break;

            case R.id.lnSetPass:
                Intent intentSetpass = new Intent(getActivity(), SetPasswordActivity.class);
                // This is the only launch that checks for a null activity. The other cases
                // dereference getActivity() directly.
                if (getActivity() != null)
                    getActivity().startActivityForResult(intentSetpass, requestCodeSetPassword);
                break;

            case R.id.lnChangePass:
                CommonUtils.startActivity(getActivity(), SettingChangePasswordActivity.class);
                break;

            case R.id.lnAccountLink:
                CommonUtils.startActivity(getActivity(), LinkSocialAccountActivity.class);
                break;
            case R.id.lnChangeUserName:
                changeUserName();
                break;
            case R.id.ivQRCode:
                goToMyQRCode();
                break;

            case R.id.lnLogoutSetting:
                // Logs out with the Normal session state, from the current activity.
                CommonUtils.logout(CommonEnum.SessionState.Normal, getActivity());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Cancelled or failed results fall through with no change.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeSetPassword) {
                try {
                    // A non-null data with null extras throws here. The catch logs it and
                    // checkSocialLogin is skipped.
                    if (data != null && data.getExtras().getBoolean("Key_CheckLogin")) {
                        checkSocialLogin();
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "SettingUserFragment onActivityResult");
                }
            } else if (requestCode == 121) {
                try {
                    if (data != null && data.getExtras() != null) {
                        CommonUtils.showToastSuccess(getActivity(), getString(R.string.change_email_success));
                        UserSettings.setEmail(data.getExtras().getString("KEY_EMAIL"));
                        // A login name that is not all digits is treated as email-based, so the
                        // username, login name and account name move to the new email (the last
                        // two encoded). TextUtils.isDigitsOnly returns true for an empty string,
                        // so an empty login name is left alone here.
                        if (!TextUtils.isDigitsOnly(CommonUtils.decode(UserSettings.getLoginName()))) {
                            UserSettings.setUserName(data.getExtras().getString("KEY_EMAIL"));
                            UserSettings.setLoginName(CommonUtils.encode(data.getExtras().getString("KEY_EMAIL")));
                            UserSettings.setAccountName(CommonUtils.encode(data.getExtras().getString("KEY_EMAIL")));
                            refreshUserInfo();
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "SettingUserFragment onActivityResult");
                }
            } else if (requestCode == 122) {
                try {
                    if (data != null && data.getExtras() != null) {
                        CommonUtils.showToastSuccess(getActivity(), getString(R.string.change_phone_success));
                        UserSettings.setPhone(data.getExtras().getString("KEY_PHONE"));
                        // Mirror of the email case: only an all-digit login name, including an
                        // empty one, is replaced by the new phone.
                        if (TextUtils.isDigitsOnly(CommonUtils.decode(UserSettings.getLoginName()))) {
                            UserSettings.setUserName(data.getExtras().getString("KEY_PHONE"));
                            UserSettings.setLoginName(CommonUtils.encode(data.getExtras().getString("KEY_PHONE")));
                            UserSettings.setAccountName(CommonUtils.encode(data.getExtras().getString("KEY_PHONE")));
                            refreshUserInfo();
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "SettingUserFragment onActivityResult");
                }
            } else if (requestCode == requestCodeAddEmail) {
                try {
                    if (data != null && data.getExtras() != null) {
                        CommonUtils.showToastSuccess(getActivity(), getString(R.string.add_email_success));
                        UserSettings.setEmail(data.getExtras().getString("KEY_EMAIL"));
                        // Only the stored email and the row label change. No refreshUserInfo runs,
                        // so the header text stays until the next resume.
                        tvEmail.setText(getString(R.string.change_email));
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "SettingUserFragment onActivityResult");
                }
            } else if (requestCode == 200) {
                try {
                    if (getActivity() != null) {
                        CropImage.activity(
                                CropImage.getPickImageResultUri(getActivity(), data))
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .setCropShape(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                        ? CropImageView.CropShape.RECTANGLE
                                        : CropImageView.CropShape.OVAL)
                                .setFixAspectRatio(true).setAspectRatio(1, 1).setMultiTouchEnabled(false)
                                .start(getActivity());
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "SettingUserFragment onActivityResult");
                }
            } else if (requestCode == 203) {
                try {
                    if (data != null) {
                        CropImage.ActivityResult result =
                                CropImage.getActivityResult(data);
                        Uri resultUri = result.getUri();
                        Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        ImageUtils.compressWithConfigQuality(bitmap, byteArrayOutputStream);
                        // Without a network, no thread starts and a warning toast is shown
                        // instead.
                        if (CommonUtils.isNetworkAvailable()) {
                            progressBar.setVisibility(View.VISIBLE);
                            UploadImageThread uploadImageThread = new UploadImageThread(bitmap);
                            uploadImageThread.start();
                        } else {
                            progressBar.setVisibility(View.GONE);
                            CommonUtils.showToastWarning(getActivity(), getString(R.string.no_network_2));
                        }
                    } else if (alertDialog != null) {
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "SettingUserFragment onActivityResult");
                }

            }
        }
    }

    /**
     * Receives the Uri from pickImageLauncher and ignores a null one. It uses the same crop
     * settings as the request-200 path, and the crop result returns to the activity.
     */
    private void cropPickedImage(Uri uri) {
        if (uri != null) {
            try {
                CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.OFF)
                        .setCropShape(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? CropImageView.CropShape.RECTANGLE : CropImageView.CropShape.OVAL)
                        .setFixAspectRatio(true).setAspectRatio(1, 1).setMultiTouchEnabled(false)
                        .start(getActivity());
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingUserFragment pickMedia result");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so date-popup events arrive for the whole
        // life of the fragment, not just while it is visible.
        EventBus.getDefault().register(this);
        pickImageLauncher = registerForActivityResult(new PickImageContract(), this::cropPickedImage);
    }
}
