/*
 * Screen where the user builds a list of people to invite, either by typing an email or by
 * scanning a QR code, and then sends them share codes. Typed emails are checked locally in
 * validateEmail before the presenter is asked to look them up. A found invitee arrives through
 * onSharingCodeAdded, which adds a row to lnContainerSharing and an entry to sharingCodes; the
 * rows and the list are kept in step, and the send button shows only while the list is not empty.
 * Sending passes the list to the presenter, and showShareConfirmDialog resets the screen or moves
 * to the coin screen. initData has to run first, since it binds the views and creates the
 * presenter.
 */
package v2.mvp.ui.coin.sharecode;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ConfigCoin;
import com.cyretro.finance.model.InviteSharingCode;

import java.util.ArrayList;
import java.util.List;

import unnamed.CoinPaymentDialog;
import unnamed.ImageUtils;
import unnamed.PermissionRequestCallback;
import unnamed.SendInviteCodePresenter;
import unnamed.SendShareCodeView;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.ui.account.shareaccount.qrcode.QRCodeScannerActivity;
import v2.mvp.ui.coin.mycoin.MyCoinActivityV2;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

public class SendShareCodeActivity extends BaseNormalActivity implements SendShareCodeView {

    @BindView(R.id.edt_enter_email)
    public EditText edtEnterEmail;
    @BindView(R.id.ln_share_code)
    public LinearLayout lnShareCode;
    @BindView(R.id.tv_add)
    public TextView tvAdd;
    @BindView(R.id.ln_container_sharing)
    public LinearLayout lnContainerSharing;
    @BindView(R.id.tv_send_code)
    public TextView tvSendCode;
    @BindView(R.id.tv_comment)
    public TextView tvComment;


    /**
     * The pending invitees, in the same order as the rows in lnContainerSharing;
     * getSharingCodeList hands out this same list object, not a copy.
     */
    public List<InviteSharingCode> sharingCodes = new ArrayList<InviteSharingCode>();

    /**
     * Created in initData and still null before it runs.
     */
    public SendInviteCodePresenter presenter;

    /**
     * Enables the Add button and changes its colour whenever the email field is non-empty.
     */
    public TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //Sau khi nhập ký tự vào
            try {
                // Only the length is checked here, so text made of spaces still enables Add;
                // clickAddEmail then trims it, for example "  " becomes "", and validateEmail
                // shows the empty-email warning.
                if (edtEnterEmail.getText() != null && edtEnterEmail.getText().length() > 0) {
                    tvAdd.setEnabled(true);
                    tvAdd.setTextColor(ContextCompat.getColor(SendShareCodeActivity.this, R.color.color_add_email_enabled));
                } else {
                    tvAdd.setEnabled(false);
                    tvAdd.setTextColor(ContextCompat.getColor(SendShareCodeActivity.this, R.color.color_add_email_desable));
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "SendShareCodeActivity afterTextChanged");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_code;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void initData() {
        try {
            // Binding has to come before addEventListeners, which uses the bound fields; if any
            // step throws, the catch only logs it, and the later steps, including the listeners,
            // are skipped.
            ButterKnife.bind(this);
            presenter = new SendInviteCodePresenter(this);
            presenter.setContext(getApplicationContext());
            addEventListeners();
        } catch (Exception e) {
            CommonUtils.logException(e, "SendShareCodeActivity activityGettingStarted");
        }

    }

    /*
     * Add event listener for view
     */
    public final void addEventListeners() {
        try {
            //textChange
            edtEnterEmail.addTextChangedListener(emailWatcher);

            //focus change
            edtEnterEmail.setOnFocusChangeListener((view, hasFocus) -> updateShareCodeBackground(view, hasFocus));
        } catch (Exception e) {
            CommonUtils.logException(e, "SendShareCodeActivity addEventListener");
        }
    }

    /**
     * update hightlight backgroud khi edt thay đổi focus change
     */
    private void updateShareCodeBackground(View view, boolean hasFocus) {
        try {
            if (!hasFocus) {
                lnShareCode.setBackgroundResource(R.drawable.bg_share_code_edt);
            } else {
                lnShareCode.setBackgroundResource(R.drawable.bg_share_code_edt_focus);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SendShareCodeActivity addEventListener");
        }
    }

    /**
     * add view sharing
     */
    public final void addSharingCodeView(InviteSharingCode memberSharing) {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.item_sharing_member, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            LinearLayout lnRemove = view.findViewById(R.id.ln_remove);
            ImageView imgAvatar = view.findViewById(R.id.img_avatar);

            // An entry with no user id is a plain email invite: its row shows the email, and its
            // avatar is a letter tile from the first character, upper-cased (an email starting
            // with "k" gets "K"), so the share email must be non-empty here.
            if (CommonUtils.isNullOrEmpty(memberSharing.getShareUserID())) {
                tvName.setText(memberSharing.getShareEmail());
                //Load avatar
                Glide.with(imgAvatar).clear(imgAvatar);
                imgAvatar.setBackground(CommonUtils.getLetterAvatar(String.valueOf(memberSharing.getShareEmail().charAt(0)).toUpperCase(), this)); //set background
            } else {
                // An entry with a user id is a known account: it shows its login email, or the
                // signed-in-user label when that email is empty.
                String email = memberSharing.getShareUserEmailLogin();
                if (CommonUtils.isNullOrEmpty(email)) {
                    tvName.setText(getString(R.string.sign_in_user));
                } else {
                    tvName.setText(email);
                }

                if (!CommonUtils.isNullOrEmpty(memberSharing.getShareUserAvatarName())) {
                    Glide.with(imgAvatar).clear(imgAvatar);
                    // The avatar URL is built from the avatar file name, the Avatar image-source
                    // value and the user id, then loaded as a bitmap.
                    String urlImage = ImageUtils.getImageUrlForUser(memberSharing.getShareUserAvatarName(), CommonEnum.ImageSource.Avatar.getValue(),
                            memberSharing.getShareUserID());
                    Glide.with(this).asBitmap()
                            .load(Uri.parse(urlImage))
                            .into(imgAvatar);
                } else {
                    Glide.with(imgAvatar).clear(imgAvatar);
                    // Without an avatar name it falls back to an initials bitmap on circle_bg, or
                    // to the bg_brown_circle drawable when no bitmap is produced.
                    Bitmap image = CommonUtils.createInitialsBitmap(CommonUtils.getAvatarName());
                    if (image != null) {

                        imgAvatar.setImageBitmap(image);
                        imgAvatar.setBackground(getResources().getDrawable(R.drawable.circle_bg, getBaseContext().getTheme()));
                    } else {
                        imgAvatar.setBackground(getResources().getDrawable(R.drawable.bg_brown_circle));
                    }
                }
            }

            // The remove handler keeps both the model and its row, so one click removes the two
            // together.
            lnRemove.setOnClickListener(v -> removeSharingCodeView(memberSharing, view, v));

            // The row is added before the entry, and only then are the buttons updated, so
            // updateButtonVisibility sees the new size.
            lnContainerSharing.addView(view);
            sharingCodes.add(memberSharing);
            updateButtonVisibility();
            //set sau khi add
            edtEnterEmail.setText(null);
            edtEnterEmail.clearFocus();
            CommonUtils.hideKeyboardInputDevice(edtEnterEmail);

        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 addViewHideAds");
        }
    }

    /**
     * remove view khi sharing
     */
    private void removeSharingCodeView(InviteSharingCode sharingCodeModel, View view, View v) {
        // The entry is removed by equals on the list, while the row is removed as the exact view
        // that was inflated for it.
        sharingCodes.remove(sharingCodeModel);
        lnContainerSharing.removeView(view);
        updateButtonVisibility();
    }

    /*
     * Set autoFocus cho edttext
     */
    public void setAutoFocusEmail() {
        try {
            edtEnterEmail.requestFocus();
            edtEnterEmail.selectAll();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddMemberShareActivity setAutoFocusEmail");
        }

    }

    /**
     * validate Email
     */
    public final boolean validateEmail(String email) {

        // Checks run in order: empty, format, duplicate scan, own login email, and last the
        // duplicate result, so for an email that is both a duplicate and the user's own, the
        // own-email warning is shown.
        boolean isValidEmail = true;
        if (CommonUtils.isNullOrEmpty(email)) {
            CommonUtils.showWarningDialog(this, getString(R.string.please_input_invite_email));
            setAutoFocusEmail();
            return false;
        } else if (!isValidEmail(email)) {
            CommonUtils.showWarningDialog(this, getString(R.string.invite_email_format_error));
            setAutoFocusEmail();
            return false;
        }

        for (InviteSharingCode sharingCodeModel : sharingCodes) {
            if (CommonUtils.isNullOrEmpty(sharingCodeModel.getShareEmail())) {
                if (email.equalsIgnoreCase(sharingCodeModel.getShareUserEmailLogin())) {
                    isValidEmail = false;
                    break;
                }
            } else {
                if (sharingCodeModel.getShareEmail().equalsIgnoreCase(email)) {
                    isValidEmail = false;
                    break;
                }
            }

        }

        //2.Email đang login
        if (UserSettings.getEmail().equalsIgnoreCase(email.trim())) {
            CommonUtils.showWarningDialog(this, getString(R.string.sign_in_your_email));
            return false;
        }

        //3.Email đã tồn tại trong danh sách
        if (!isValidEmail) {
            CommonUtils.showWarningDialog(this, getString(R.string.email_exists_in_the_list));
            return false;
        }

        return true;
    }

    /**
     * Kiểm tra email format đúng
     */
    public boolean isValidEmail(CharSequence target) {
        // The whole text must match Android's EMAIL_ADDRESS pattern, not just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * add Email
     */
    public final void clickAddEmail() {
        try {
            // The email is trimmed before validation, so the presenter gets it without surrounding
            // spaces.
            String email = edtEnterEmail.getText().toString().trim();
            if (validateEmail(email)) {
                presenter.findUserByEmail(email);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SendShareCodeActivity clickAddEmail");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views created during
        // creation.
        setTheme(2131951645);
        super.onCreate(savedInstanceState);
    }

    /*
     * chia sẽ tài khoản
     */
    public final void inviteFriend() {
        try {
            // The live list is passed, not a copy.
            presenter.sendInvites(sharingCodes);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddMemberShareActivity doClickInviteFriend");
        }
    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void showErrorMessage() {
        CommonUtils.showToastError(this, getString(R.string.please_try_again_later));
    }

    @Override
    public void showMessage(String message) {
        CommonUtils.showWarningDialog(this, message);
    }

    @Override
    public void showShareConfirmDialog() {
        try {
            // The negative button resets the screen to an empty list, and the positive button
            // leaves for the coin screen.
            CoinPaymentDialog thanhToanBangCoinDialog = new CoinPaymentDialog(this,
                    this, new CoinPaymentDialog.Listener() {
                @Override
                public void onClickNegative() {
                    try {
                        lnContainerSharing.removeAllViews();
                        sharingCodes.clear();
                        tvSendCode.setVisibility(View.GONE);
                        tvComment.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        CommonUtils.logException(e, "SendShareCodeActivity onClickNegative");
                    }
                }

                @Override
                public void onClickPositive() {
                    navigateToMyCoin();
                }
            });
            // Cancelling the dialog resets the screen the same way as the negative button, so any
            // way of dismissing it other than the positive button leaves an empty list.
            thanhToanBangCoinDialog.setOnCancelListener(dialog -> onDialogCancelled(dialog));

            //set title
            String title = String.format(getString(R.string.confirm_share_success), getBonusInviteCoin());
            thanhToanBangCoinDialog.setTitleText(title);
            //Set text button
            thanhToanBangCoinDialog.setPositiveText(getString(R.string.view_my_coin));
            thanhToanBangCoinDialog.setNegativeText(getString(R.string.ok));

            thanhToanBangCoinDialog.show();
        } catch (Exception e) {
            CommonUtils.logException(e, "SendShareCodeActivity onShareAccountSuccess");
        }
    }

    /**
     * xử lý sự kiện cancel màn hình
     */
    private void onDialogCancelled(DialogInterface dialog) {
        try {
            lnContainerSharing.removeAllViews();
            sharingCodes.clear();
            tvSendCode.setVisibility(View.GONE);
            tvComment.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CommonUtils.logException(e, "SendShareCodeActivity onShareAccountSuccess");
        }
    }

    @Override
    public List<InviteSharingCode> getSharingCodeList() {
        return sharingCodes;
    }

    @Override
    public void onSharingCodeAdded(InviteSharingCode inviteSharingCode) {
        addSharingCodeView(inviteSharingCode);
    }

    /**
     * navigate to my coin
     */
    public final void navigateToMyCoin() {
        Intent intent = new Intent(this, MyCoinActivityV2.class);
        // CLEAR_TOP brings back an existing MyCoinActivityV2 in the task and drops the activities
        // above it; finish also closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * One handler serves all five ids; the binding class attaches it to each view and passes the
     * clicked view, whose id picks the action.
     */
    @OnClick({R.id.btn_back, R.id.btn_q_r_scan, R.id.btn_share, R.id.tv_add, R.id.tv_send_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_q_r_scan:
                checkCameraPermission();
                break;
            case R.id.btn_share:
                CommonUtils.sendInviteEmail(this, "");
                break;
            case R.id.tv_add:
                clickAddEmail();
                break;
            case R.id.tv_send_code:
                // Sending is attempted only with a network connection; otherwise a warning is
                // shown and the list is kept.
                if (CommonUtils.isNetworkConnected()) {
                    inviteFriend();
                } else {
                    CommonUtils.showWarningDialog(this, getString(R.string.no_network_connection));
                }
                break;
        }
    }

    public final void checkCameraPermission() {

        try {

            // Asks for the camera permission under request code 111; reset here opens the scanner
            // with request code 123, which onActivityResult looks for.
            requestPermissions(new PermissionRequestCallback() {
                @Override
                public String[] getPermissions() {
                    String[] names = new String[]{
                            Manifest.permission.CAMERA
                    };

                    return names;
                }

                @Override
                public int getRequestCode() {
                    return 111;
                }

                @Override
                public String getLabel() {
                    return null;
                }

                @Override
                public void reset() {
                    try {
                        Intent i = new Intent(SendShareCodeActivity.this, QRCodeScannerActivity.class);
                        startActivityForResult(i, 123);
                    } catch (Exception e) {
                        CommonUtils.logException(e, "QRCodeScannerActivity onContinuteAfterRequest");
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "QRCodeScannerActivity checkCameraPermission");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with request code 123 is handled; any other result does
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 123) {
                try {
                    if (data.getExtras() != null) {
                        Bundle extras = data.getExtras();
                        String sharerUserId = UserSettings.getUserId();
                        // The scan result is read as the target user's id and compared with the
                        // current user's id ignoring case; a missing result compares as unequal
                        // and goes on to the presenter.
                        String targetUserId = extras.getString("SCAN_QR_CODE_RESULT");

                        //không chia sẽ với chính mình
                        if (sharerUserId.equalsIgnoreCase(targetUserId)) {
                            CommonUtils.showWarningDialog(this, getString(R.string.sign_in_your_email));
                            return;
                        } else {
                            // The loading indicator is shown before the lookup starts; nothing in
                            // this method hides it.
                            showLoading();
                            presenter.getUserInfoByUserId(sharerUserId, targetUserId);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "AddMemberShareActivity onActivityResult");
                }

            }

        }

    }

    /*
     * update trạng thái button chia sẽ sharing code
     */
    public void updateButtonVisibility() {
        try {
            // The send button and the hint text are mutually exclusive: one entry or more shows
            // the button, and an empty list shows the comment.
            if (sharingCodes != null && sharingCodes.size() > 0) {
                tvSendCode.setVisibility(View.VISIBLE);
                tvComment.setVisibility(View.GONE);
            } else {
                tvSendCode.setVisibility(View.GONE);
                tvComment.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SendShareCodeActivity checkVisibleButtonSharingCode");
        }
    }

    /**
     * get bonus invite coin
     */
    public final String getBonusInviteCoin() {
        // "100" is returned when the coin config list is null or empty, when no option matches the
        // invite-bonus key, or when reading it throws; otherwise the first matching option value
        // is returned as it stands.
        String bonusInvite = "100";
        try {

            List<ConfigCoin> configCoinList = SettingsCache.getInstance().getConfigCoins();
            if (configCoinList != null && configCoinList.size() > 0) {
                for (ConfigCoin coinConfig : configCoinList) {
                    if (coinConfig.getOptionName().equals(CommonEnum.RemoteConfigKey.InviteBonus.getValue())) {
                        bonusInvite = coinConfig.getOptionValue();
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SendShareCodeActivity getBonusInviteCoin");
        }
        return bonusInvite;
    }
}
