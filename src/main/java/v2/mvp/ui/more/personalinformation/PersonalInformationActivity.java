/*
 * Shows and edits the signed-in user's profile: full name, phone, email, address, job, birthday,
 * gender and avatar. initData binds the views and listeners, then loadUserInfo either fetches the
 * profile through LoadUserInfoTask when the network is up or takes the cached profile from
 * UserSettings. bindUserInfo copies the profile into the fields and keeps it in userInfo, which
 * handleBackPressed later compares against to detect edits. Saving writes every field into
 * UserSettings, then UpdateUserTask sends the stored user to MembershipService on a background
 * thread. Avatar changes go from camera or gallery to the crop screen; UploadAvatarTask uploads
 * the cropped bitmap, stores the new avatar name and reloads the image with Glide.
 */
package v2.mvp.ui.more.personalinformation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.load.engine.GlideException;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.User;
import com.cyretro.finance.model.UserInfo;
import com.cyretro.finance.model.serviceresult.ImageUploadResult;
import com.cyretro.finance.model.serviceresult.UserInfoResult;
import com.cyretro.finance.service.MembershipService;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import unnamed.BaseButtonDialogFragment;
import unnamed.FragmentConstants;
import unnamed.ConfirmDialog;
import unnamed.ImageUploader;
import unnamed.ImageUtils;
import unnamed.NoOpLogger;
import unnamed.MemberNameAdapter;
import unnamed.PermissionRequestCallback;
import unnamed.PickImageContract;
import unnamed.PickImageRequest;
import unnamed.ShareFileHelper;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.MISAAutoCompleteTextView;
import v2.mvp.customview.MISAAutoCompleteTextViewV2;
import v2.mvp.ui.more.changeAvartar.ViewAvartarActivity;
import com.theartofdev.edmodo.cropper.CropImageView;
import v2.mvp.ui.more.personalinformation.myqrcode.MyQRCodeActivity;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Acts as its own click listener, and onClick dispatches on view id. Clicks on views registered
 * here with no matching case, such as the email and phone rows, fall into default and do nothing.
 */
public class PersonalInformationActivity extends BaseNormalActivity implements
        View.OnClickListener {

    // AVATAR
    public DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Set in initData and used by showAvatarOptionsDialog to inflate the avatar dialog layout, so
     * the dialog cannot be built before initData has run.
     */
    public LayoutInflater layoutInflater;
    /**
     * Profile as last bound to the screen. bindUserInfo fills in empty strings for a missing
     * mobile, address or job, so handleBackPressed can compare trimmed field text against it
     * without null checks.
     */
    public UserInfo userInfo;
    /**
     * Permission request code returned by the camera callback in requestCameraPermission.
     */
    public final int cameraRequestCode = 123;
    /**
     * Permission request code returned by the storage callback in requestGalleryPermission.
     */
    public final int storageRequestCode = 124;

    /**
     * Shows the current avatar and opens the avatar options on click; goToMyQRCode also snapshots
     * it to pass the picture to the QR screen.
     */
    public CircleImageView avatarImage;
    /**
     * Job field with an autocomplete dropdown fed from a string array resource; its getText() is
     * trimmed directly when read.
     */
    public MISAAutoCompleteTextViewV2 jobInput;//Edt ngh

    /**
     * Holds the options dialog built by the most recent avatar click, so onActivityResult can show
     * it again when a crop result comes back without data.
     */
    public AlertDialog avatarDialog;

    /**
     * Mirrors the focus state of the full name field, because the text watcher shows the clear
     * button only while the field is focused and non-empty.
     */
    public boolean fullNameFocused = false;
    /**
     * Mirrors the focus state of the address field for the same clear-button rule as the full name
     * field.
     */
    public boolean addressFocused = false;

    // VIEW
    public ImageView clearAddressButton, clearFullNameButton;//Icon x text
    public CustomEdittext fullNameInput, phoneInput, addressInput, emailInput;//Edt du th ca ni gi cc th
    public CustomTextView birthdayText;//txt ngy sinh
    // check box c 3 gii ty
    public RadioButton radioMale, radioFemale, radioOther;//Check button gii tnh(Nam n khc)
    /**
     * Spinner shown while the avatar loads or uploads; loadAvatar and the upload failure path hide
     * it again.
     */
    public ProgressBar progressBar;
    public LinearLayout emailLayout, phoneLayout;
    /**
     * Rotation pivots at 70% of the view's width and height; initData sets it to repeat forever at
     * one turn per second with a linear interpolator.
     */
    public RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.70f, Animation.RELATIVE_TO_SELF, 0.70f);
    public LinearInterpolator linearInterpolator = new LinearInterpolator();

    /**
     * Built in onCreate; requireExtendSDCardTask uses it on API 33 and above instead of asking for
     * storage permissions.
     */
    public ActivityResultLauncher<PickImageRequest> pickMediaLauncher;

    /**
     * Supplies the layout the base activity inflates for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_information;
    }

    /**
     * Screen name for this activity, taken from FragmentConstants.
     */
    @Override
    public String getScreenName() {
        return FragmentConstants.changePersonalInfo;
    }

    /**
     * Views are looked up first, because the watchers, listeners, adapter and loadUserInfo all
     * write to these fields; an exception at any step skips the rest and is only logged.
     */
    @Override
    public void initData() {
        try {
            prepareViews();

            // Needed before any avatar click, because showAvatarOptionsDialog inflates the dialog
            // through this inflater.
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            ImageView back = findViewById(R.id.ln_back);
            ImageView imhShowQrCodeMyAccount = findViewById(R.id.imgShowQrCodeMyAccount);
            fullNameInput = findViewById(R.id.fullNameInput);//Edt h tn m gii
            phoneInput = (CustomEdittext) findViewById(R.id.phoneInput);//Edt s in thoi
            emailLayout = findViewById(R.id.emailLayout);
            phoneLayout = (LinearLayout) findViewById(R.id.phoneLayout);
            addressInput = (CustomEdittext) findViewById(R.id.addressInput);//Edt a ch
            emailInput = (CustomEdittext) findViewById(R.id.emailInput);//Edt email
            birthdayText = findViewById(R.id.birthdayText);//txt ngy sinh
            CustomButtonV2 save = findViewById(R.id.btnSaveProfileInfo);
            jobInput = findViewById(R.id.jobInput);//Edt ngh
            jobInput.setHint(getString(R.string.personal_info_job_hint));//Gn gi tr ghi ch vo ngh
            avatarImage = findViewById(R.id.imvAvatar);//Hnh nh avatar
            // check box c 3 gii ty
            radioMale = findViewById(R.id.checkMale);//Chn gii tnh na
            radioFemale = (RadioButton) findViewById(R.id.checkFemale);//Chn gii tnh n
            radioOther = (RadioButton) findViewById(R.id.checkOther);//Chn gii tnh khc
            progressBar = findViewById(R.id.mProgressBar);
            clearFullNameButton = (ImageView) findViewById(R.id.buttonClearFullName);//Icnh xo full name
            ImageView clearPhoneButton = findViewById(R.id.buttonClearPhone);//Icnh xo s in thoi
            clearAddressButton = findViewById(R.id.buttonClearAddress);//Icnh xo a ch
            // Must run after the fields and clear buttons above are assigned, since the watchers
            // and key listeners use them.
            setupTextWatchers();

            back.setOnClickListener(this);
            imhShowQrCodeMyAccount.setOnClickListener(this);
            birthdayText.setOnClickListener(this);
            avatarImage.setOnClickListener(this);
            clearFullNameButton.setOnClickListener(this);
            clearPhoneButton.setOnClickListener(this);
            clearAddressButton.setOnClickListener(this);
            emailLayout.setOnClickListener(this);
            phoneLayout.setOnClickListener(this);
            emailInput.setOnClickListener(this);
            phoneInput.setOnClickListener(this);
            save.setOnClickListener(this);

            // init ADAPTER AUTO COMPLETE
            initJobAutoComplete();

            // set text views
            loadUserInfo();

            // Assigned after loadUserInfo, so a birthday picker opened before this point would
            // have no listener.
            dateSetListener = this::onDateSet;
            avatarImage.setBorderColor(ContextCompat.getColor(this, R.color.ColorPrimary));
            avatarImage.setBorderWidth(2);
            // Configures the spinning animation; the pivot and the rotation range are fixed in the
            // field initializer.
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(linearInterpolator);


        } catch (Exception e) {
            CommonUtils.logException(e, "PersonalInformationActivity activityGettingStarted");
        }
    }

    /**
     * Each case handles one view id registered in initData or in the avatar dialog setup.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ln_back:
                handleBackPressed();//Kim tra d liu trc khi thot mn hnh
                break;
            // An empty text makes the field's watcher see length 0, so the clear button hides
            // itself.
            case R.id.buttonClearFullName:
                fullNameInput.setText("");
                break;
            case R.id.buttonClearPhone:
                phoneInput.setText("");
                break;
            case R.id.buttonClearAddress:
                addressInput.setText("");
                break;
            case R.id.birthdayText:
                showBirthdayPicker();//Mn hnh date chn ngy sinh
                break;
            // Saves right away; the screen closes only after UpdateUserTask reports success.
            case R.id.btnSaveProfileInfo:
                updateUserInformation();//Cp nht d liu th nhn
                break;
            case R.id.imgShowQrCodeMyAccount:
                goToMyQRCode();//Xut file QRcode chuyn sang mn hnh QR code
                break;
            case R.id.imvAvatar:
                showAvatarOptionsDialog();
                break;
            default:
                break;
        }
    }

    /**
     * super is not called, so the screen closes only when handleBackPressed calls finish directly
     * or through the discard dialog.
     */
    @Override
    public void onBackPressed() {
        handleBackPressed();//Kim tra d liu trc khi thot mn hnh
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the gallery launcher here so it exists before any avatar option can be picked.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Launcher that registers the media picker only when it is launched
        pickMediaLauncher = new ActivityResultLauncher<PickImageRequest>() {
            // A null uri is ignored; otherwise the picked image opens the crop screen locked to a
            // 1:1 ratio, and its result arrives in onActivityResult under request code 203.
            private void onMediaPicked(Uri uri) {
                if (uri != null) {
                    try {
                        CropImage.activity(uri).setFixAspectRatio(true).setAspectRatio(1, 1).start(PersonalInformationActivity.this);
                    } catch (Exception e) {
                        CommonUtils.logException(e, "PersonalInformationActivity pickMedia");
                    }
                }
            }

            @Override
            public void launch(PickImageRequest request, ActivityOptionsCompat options) {
                // Each launch registers the contract under the key "pickMedia" with the activity's
                // result registry and starts it at once; the result goes to onMediaPicked.
                PersonalInformationActivity.this.getActivityResultRegistry()
                        .register("pickMedia", new PickImageContract(), uri -> onMediaPicked(uri))
                        .launch(request);
            }

            // Returns a new contract instance of the same type that launch registers.
            @Override
            public ActivityResultContract<PickImageRequest, ?> getContract() {
                return new PickImageContract();
            }

            @Override
            public void unregister() {
            }
        };
    }

    /**
     * Has no work and is called at the start of initData.
     */
    public final void prepareViews() {

    }

    /**
     * Builds a new dialog on every avatar click and shows it; all three items get listeners bound
     * to this dialog, so any choice closes it before acting.
     */
    public final void showAvatarOptionsDialog() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            View dialogView = layoutInflater.inflate(R.layout.dialog_avatar, null, false);
            dialogBuilder.setView(dialogView);

            avatarDialog = dialogBuilder.create();

            avatarDialog.show();

            LinearLayout cameraCapture = dialogView.findViewById(R.id.item_caputer_from_camera);
            LinearLayout uploadFromGallery = dialogView.findViewById(R.id.item_upload_from_gallery);
            LinearLayout showAvartar = dialogView.findViewById(R.id.item_show_avartar);
            cameraCapture.setOnClickListener(createAvatarOptionListener(avatarDialog));
            uploadFromGallery.setOnClickListener(createAvatarOptionListener(avatarDialog));
            showAvartar.setOnClickListener(createAvatarOptionListener(avatarDialog));

        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2  showChangeAvartar");
        }
    }

    /**
     * Wraps handleAvatarOption, so the dialog it dismisses is the one it was created with.
     */
    public final View.OnClickListener createAvatarOptionListener(AlertDialog avatarDialog) {
        return view -> handleAvatarOption(avatarDialog, view);
    }

    /**
     * The dialog is dismissed first, then the tapped item's id picks camera capture, gallery pick
     * or full-size avatar view.
     */
    private void handleAvatarOption(AlertDialog avatarDialog, View view) {
        avatarDialog.dismiss();
        switch (view.getId()) {
            case R.id.item_caputer_from_camera:
                requestCameraPermission();
                break;
            case R.id.item_upload_from_gallery:
                requireExtendSDCardTask();
                break;
            case R.id.item_show_avartar:
                startActivity(new Intent(PersonalInformationActivity.this, ViewAvartarActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Camera work runs in the callback's reset method, which requestPermissions is given along
     * with the CAMERA permission.
     */
    public final void requestCameraPermission() {
        try {
            // getRequestCode returns the permission request code, 123 for camera and 124 for storage.
            // These are separate from the activity result codes 200, 203, 121 and 122. reset holds
            // the work handed to requestPermissions.
            requestPermissions(new PermissionRequestCallback() {
                @Override
                public int getRequestCode() {
                    return cameraRequestCode;
                }

                @Override
                public String[] getPermissions() {
                    return new String[]{Manifest.permission.CAMERA};
                }

                @Override
                public String getLabel() {
                    return null;
                }

                @Override
                public void reset() {
                    try {
                        // intent to start Native Camera Application
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // With no app able to take the picture, the method ends without any
                        // message.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            // Grants read access on the output uri to the camera app.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri uri = null;

                            // Determine the output location and name for the captured photo
                            File pictureFile = null;
                            // getExternalCacheDir can return null; then uri stays null and the
                            // intent carries a null EXTRA_OUTPUT.
                            File fileDirectory = getExternalCacheDir();
                            if (fileDirectory != null) {
                                // The capture always goes to the same file name, so each photo
                                // replaces the previous one.
                                pictureFile = new File(fileDirectory.getPath(),
                                        "pickImageResult.jpeg");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    String applicationId = getApplicationContext().getResources().getString(R.string.activity_misa_360degree_provider);
                                    uri = FileProvider.getUriForFile(getApplicationContext(),
                                            applicationId, pictureFile);
                                } else {
                                    uri = Uri.fromFile(pictureFile);
                                }

                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // Code 200 sends the result to onActivityResult, which takes the
                            // picture uri from CropImage.getPickImageResultUri and opens the crop
                            // screen.
                            startActivityForResult(intent, 200);
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AttachImageViewOnFragment onContinuteAfterRequest");
                    }
                }
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingUtilitiesFragmentV2  requireExtendCamera");
        }
    }

    /**
     * On API 33 and above the launcher is used; if it is null, or launch throws
     * IllegalStateException, or the device is older, the storage permission flow runs instead.
     */
    public final void requireExtendSDCardTask() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (pickMediaLauncher != null) {
                    try {
                        PickImageRequest request = new PickImageRequest();

                        pickMediaLauncher.launch(request, null);
                    } catch (IllegalStateException e) {
                        CommonUtils.logException(e, "PersonalInformationActivity requireExtendSDCardTask - Launcher launch failed");
                        requestGalleryPermission();
                    }
                } else {
                    requestGalleryPermission();
                }
            } else {
                requestGalleryPermission();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonalInformationActivity requireExtendSDCardTask");
        }
    }

    /**
     * Asks for read and write external storage; its reset starts CropImage's image picker, whose
     * result comes back through onActivityResult.
     */
    public final void requestGalleryPermission() {
        try {
            requestPermissions(new PermissionRequestCallback() {
                @Override
                public int getRequestCode() {
                    return storageRequestCode;
                }

                @Override
                public String[] getPermissions() {
                    return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                }

                @Override
                public String getLabel() {
                    return null;
                }

                @Override
                public void reset() {
                    try {
                        CropImage.startPickImageActivity(PersonalInformationActivity.this);
                    } catch (Exception e) {
                        CommonUtils.logException(e, "PersonalInformationActivity onContinuteAfterRequest");
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonalInformationActivity startCameraRollActivity");
        }
    }

    /**
     * Hin dialog chn ngy
     */
    @SuppressLint("SetTextI18n")
    public final void showBirthdayPicker() {
        try {
            Date currentDate = new Date();
            if (!CommonUtils.isNullOrEmpty(birthdayText.getText().toString())) {
                currentDate = CommonUtils.parseDate("dd/MM/yyyy", birthdayText
                        .getText().toString());
            }
            String date = CommonUtils.formatDate("dd/MM/yyyy", currentDate);

            String[] arrDate = date.split("/");

            int day = Integer.parseInt(arrDate[0]);
            int month = Integer.parseInt(arrDate[1]);
            int year = Integer.parseInt(arrDate[2]);

            DatePickerDialog datePicker = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                    dateSetListener, year, month - 1, day);

            // Makes the dialog window background transparent.
            datePicker.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            datePicker.show();
            // getButton returns null until the dialog is shown, so the texts and colours are set
            // after show().
            datePicker.getButton(Dialog.BUTTON_POSITIVE).setText(
                    getString(R.string.context_menu_ok));
            datePicker.getButton(Dialog.BUTTON_POSITIVE).setTextColor(
                    getResources().getColor(R.color.textColor));

            datePicker.getButton(Dialog.BUTTON_NEGATIVE).setText(
                    getString(R.string.Cancel));
            datePicker.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(
                    getResources().getColor(R.color.btnColor));

        } catch (Exception e) {
            CommonUtils.logException(e, "PersonalInformationActivity showDialogChooseBirthOfDay");
        }
    }

    /**
     * chn ngy sinh trong DatePicker
     */
    @SuppressLint("SetTextI18n")
    private void onDateSet(DatePicker view, int year, int month, int day) {
        try {
            String date = day + "/" + (month + 1) + "/" + year;
            birthdayText.setText(date);
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonalInformationActivity onDateSet");
        }
    }

    /**
     * Sets up the clear-button watchers and focus handlers for full name and address, and the
     * Enter key handling that moves focus from address to job.
     */
    public final void setupTextWatchers() {
        try {
            fullNameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    try {
                        // Visible only for non-empty text while the field has focus;
                        // fullNameFocused is kept by onFullNameFocusChanged.
                        if (charSequence.length() > 0 && fullNameFocused) {
                            clearFullNameButton.setVisibility(View.VISIBLE);
                        } else {
                            clearFullNameButton.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e, "PersonalInformationActivity onTextChanged");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    /**
                     * PLEASE DO NOTHING IN METHOD HERE
                     */
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Focus changes update fullNameFocused and the clear button, since text changes alone
            // do not fire when focus moves.
            fullNameInput.setOnFocusChangeListener((v, hasFocus) -> {
                onFullNameFocusChanged(v, hasFocus);
            });

            addressInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    try {
                        // Same rule as the full name field, using addressFocused from
                        // onAddressFocusChanged.
                        if (charSequence.length() > 0 && addressFocused) {
                            clearAddressButton.setVisibility(View.VISIBLE);
                        } else {
                            clearAddressButton.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e, "PersonalInformationActivity onTextChanged");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    /**
                     * PLEASE DO NOTHING IN METHOD HERE
                     */
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            addressInput.setOnFocusChangeListener((v, hasFocus) -> {
                onAddressFocusChanged(v, hasFocus);
            });

            // Enter in the address field moves focus to the job field instead of adding a newline.
            addressInput.setOnKeyListener((v, keyCode, event) -> {
                return onAddressKey(v, keyCode, event);
            });

            // The listener sits on the inner autocomplete view, because that view receives the key
            // events.
            jobInput.getAutoCompleteTextView().setOnKeyListener((v, keyCode, event) -> {
                return onJobKey(v, keyCode, event);
            });

        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalInformationActivity handleShowImgClearText");
        }
    }

    /**
     * Nulls are turned into empty strings on both the fields and userInfo, so TextUtils.equals
     * compares empty with empty. Any difference opens the discard dialog, otherwise the screen
     * finishes; when userInfo is null the method returns without either.
     */
    public final void handleBackPressed() {
        try {
            boolean isEdit = false;
            int currentGender = 0;
            if (fullNameInput.getText() == null) {
                fullNameInput.setText("");
            }
            if (phoneInput.getText() == null) {
                phoneInput.setText("");
            }
            if (addressInput.getText() == null) {
                addressInput.setText("");
            }
            if (jobInput.getText() == null) {
                jobInput.setText("");
            }

            if (userInfo != null) {
                if (userInfo.getFullName() == null) {
                    userInfo.setFullName("");
                }
                if (userInfo.getMobile() == null) {
                    userInfo.setMobile("");
                }
                if (userInfo.getAddress() == null) {
                    userInfo.setAddress("");
                }
                if (userInfo.getJobName() == null) {
                    userInfo.setJobName("");
                }
                // Gender uses the same codes as bindUserInfo and updateUserInformation: 0 male
                // (the default here), 1 female, 2 other.
                if (radioFemale.isChecked()) {
                    currentGender = 1;
                } else if (radioOther.isChecked()) {
                    currentGender = 2;
                }

                // Text fields are trimmed before comparing, so a name typed as " An " matches a
                // stored "An"; the birthday text is parsed and compared as a date.
                if (!TextUtils.equals(fullNameInput.getText().toString().trim(), userInfo.getFullName())
                        || !TextUtils.equals(phoneInput.getText().toString().trim(), userInfo.getMobile())
                        || CommonUtils.compareDates(CommonUtils.parseDate("dd/MM/yyyy", birthdayText.getText().toString()), userInfo.getBirthday()) != 0
                        || currentGender != userInfo.getGender()
                        || !TextUtils.equals(addressInput.getText().toString().trim(), userInfo.getAddress())
                        || !TextUtils.equals(jobInput.getText().trim(), userInfo.getJobName())) {
                    isEdit = true;
                }
                if (isEdit) {
                    showDiscardChangesDialog();
                } else {
                    finish();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalInformationActivity handleEventBack");
        }
    }

    /**
     * Losing focus always hides the clear button; gaining focus shows it only when the field
     * already has text.
     */
    private void onFullNameFocusChanged(View v, boolean hasFocus) {
        try {
            fullNameFocused = hasFocus;
            if (!hasFocus) {
                hideClearButton(clearFullNameButton);
            } else {
                if (fullNameInput != null
                        && fullNameInput.getText() != null
                        && fullNameInput.getText().length() > 0) {
                    showClearButton(clearFullNameButton);
                } else {
                    hideClearButton(clearFullNameButton);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonalInformationActivity onFocusChange");
        }
    }

    /**
     * Same focus rule as the full name field, applied to the address field and its clear button.
     */
    private void onAddressFocusChanged(View v, boolean hasFocus) {
        try {
            addressFocused = hasFocus;
            if (!hasFocus) {
                hideClearButton(clearAddressButton);
            } else {
                if (addressInput != null
                        && addressInput.getText() != null
                        && addressInput.getText().length() > 0) {
                    showClearButton(clearAddressButton);
                } else {
                    hideClearButton(clearAddressButton);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonalInformationActivity onFocusChange");
        }
    }

    /**
     * Only a VISIBLE button is changed to GONE; an INVISIBLE one is left as it is.
     */
    public final void hideClearButton(ImageView buttonClear) {
        try {
            if (buttonClear.getVisibility() == View.VISIBLE) {
                buttonClear.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalInformationActivity hideViewClearText");
        }

    }

    /**
     * Consumes only the Enter key-down; other keys, and the Enter key-up, return false so normal
     * handling goes on.
     */
    private boolean onAddressKey(View view, int keyCode, KeyEvent event) {
        try {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_ENTER) {
                addressInput.clearFocus();
                jobInput.getAutoCompleteTextView().requestFocus();
                return true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonalInformationActivity onKey");
        }
        return false;
    }

    /**
     * Enter on the job field ends editing by clearing focus and hiding the keyboard; the event is
     * consumed.
     */
    private boolean onJobKey(View view, int keyCode, KeyEvent event) {
        try {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_ENTER) {
                jobInput.getAutoCompleteTextView().clearFocus();
                CommonUtils.hideKeyboardInputDevice(jobInput.getAutoCompleteTextView());
                return true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonalInformationActivity onKey");
        }
        return false;
    }

    /**
     * Builds a fresh adapter from the job string array on each call; tapping an item goes to
     * onJobSelected.
     */
    public final void initJobAdapter() {
        try {
            String[] jobArray = getResources().getStringArray(R.array.job_array);

            ArrayList<String> jobList = new ArrayList<>(Arrays.asList(jobArray));

            MemberNameAdapter adapter = new MemberNameAdapter(this, jobList);
            adapter.setOnItemClickListener(this::onJobSelected);
            jobInput.setActivity(this);
            jobInput.setAdapter(adapter);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalInformationActivity initAdapterJob");
        }

    }

    /**
     * The adapter is built once here and rebuilt on each dropdown click, so the full job list is
     * offered again.
     */
    public final void initJobAutoComplete() {
        try {
            initJobAdapter();
            jobInput.setOnClickListener(new MISAAutoCompleteTextView.Listener() {
                          @Override
                          public void onDropdownClicked() {
                              try {
                                  initJobAdapter();
                                  // post runs showDropdown from the view's message queue, after
                                  // the adapter swap and the current click have been handled.
                                  jobInput.post(() -> {
                                      try {
                                          jobInput.showDropdown();
                                      } catch (Exception ex) {
                                          CommonUtils.logException(ex, "PersonalInformationActivity run");
                                      }
                                  });
                              } catch (Exception ex) {
                                  CommonUtils.logException(ex, "PersonalInformationActivity onClickDropdown");
                              }
                          }

                          @Override
                          public void afterTextChanged(Editable editable) {
                          }
                      }
            );
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonalInformationActivity initAutoCompleteJob");
        }

    }

    /**
     * Writes the chosen job into the field and closes the dropdown.
     */
    private void onJobSelected(String value) {
        try {
            jobInput.setText(value);
            jobInput.hideDropdown();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalInformationActivity onItemClick");
        }
    }

    /**
     * Snapshots the avatar view, scales it to fit an 80dp square given in pixels, and passes it to
     * the QR screen as PNG bytes under the extra "Key_Bitmap_Avatar".
     */
    public final void goToMyQRCode() {
        try {
            Intent goToMyQRCodeActivity = new Intent(PersonalInformationActivity.this, MyQRCodeActivity.class);

            Bitmap imageBitmap = ShareFileHelper.getBitmapFromView(avatarImage);
            Bitmap bitmapResized = ImageUtils.resizeCropped(imageBitmap,
                    CommonUtils.dpToPx(80, this),
                    CommonUtils.dpToPx(80, this),
                    CropImageView.RequestSizeOptions.RESIZE_FIT);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            bitmapResized.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            byte[] byteArray = outStream.toByteArray();

            goToMyQRCodeActivity.putExtra("Key_Bitmap_Avatar", byteArray);
            startActivity(goToMyQRCodeActivity);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalInformationActivity goToMyQRCodeActivity");
        }
    }

    /**
     * Only a GONE button is made VISIBLE, so this mirrors hideClearButton.
     */
    public final void showClearButton(ImageView buttonClear) {
        try {
            if (buttonClear.getVisibility() == View.GONE) {
                buttonClear.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonalInformationActivity hideViewClearText");
        }
    }

    /**
     * Online, the profile is fetched and bound when the task ends; offline, the cached
     * UserSettings profile is bound right away.
     */
    public final void loadUserInfo() {
        try {
            if (CommonUtils.isNetworkConnected()) {
                fetchUserInfoFromService();
            } else {
                bindUserInfo(UserSettings.getUser().getUserInfo());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalInformationActivity initInforData");
        }
    }

    /**
     * Starts the fetch; the loading indicator is shown in onPreExecute.
     */
    public final void fetchUserInfoFromService() {
        try {
            new LoadUserInfoTask(this).execute();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalInformationActivity getInfoFromService");
        }
    }

    /**
     * Fetches the profile off the main thread. The activity is held through a WeakReference, so a
     * closed screen is not kept alive.
     */
    public static class LoadUserInfoTask extends AsyncTask<Void, Void, Integer> {
        public WeakReference<PersonalInformationActivity> activityRef;
        /**
         * Failed or Success value of CommonEnum.RegisterResult; it starts as Failed and changes
         * only when the service reply contains "Success".
         */
        public Integer resultCode;

        public LoadUserInfoTask(PersonalInformationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public Integer doInBackground(Void... params) {
            try {
                MembershipService membershipService = new MembershipService();
                UserInfoResult result = membershipService.getUserInfoById(UserSettings.getUserId());
                if (result != null) {
                    // A success reply is cached through UserSettings.setUserInfo, and
                    // onPostExecute reads the profile back from there.
                    if (result.getResponseResult().getResultMessage().contains("Success")) {
                        NoOpLogger.logWarning("TestLog", " GetLastestDataInfoTask ");
                        UserSettings.setUserInfo(result, true);
                        resultCode = CommonEnum.RegisterResult.Success.getValue();
                    } else {
                        resultCode = CommonEnum.RegisterResult.Failed.getValue();
                    }
                } else
                    resultCode = CommonEnum.RegisterResult.Failed.getValue();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "LoginAction InitDataTask");
                resultCode = CommonEnum.RegisterResult.Failed.getValue();
            }
            return resultCode;
        }

        @Override
        public void onPreExecute() {
            // Starts from Failed so that any path skipping the assignments still reports failure.
            resultCode = CommonEnum.RegisterResult.Failed.getValue();
            activityRef.get().showLoading();
        }

        @Override
        public void onPostExecute(Integer integer) {
            PersonalInformationActivity activity = activityRef.get();
            // The activity has been collected, so there is nothing to update.
            if (activity == null) {
                return;
            }
            try {
                // The cached profile is bound whatever the result code, so after a failed fetch
                // the screen shows the last cached values.
                setUserInfoFromTask(activity, UserSettings.getUser().getUserInfo());
                activity.hideDialogLoading();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "GetLastestDataInfoTask onPostExecute");
                activity.hideDialogLoading();
            }
        }
    }

    /**
     * Static entry point that lets the static task call bindUserInfo on the activity.
     */
    public static void setUserInfoFromTask(PersonalInformationActivity activity, UserInfo userInfo) {
        activity.bindUserInfo(userInfo);
    }

    /**
     * For migrated accounts, email and phone are read-only, dimmed to 0.7 alpha and hidden when
     * empty. Otherwise email is hidden and phone stays editable. userInfo and currentUser are the
     * same object, so the empty-string defaults set here also change the passed profile.
     */
    public final void bindUserInfo(UserInfo currentUser) {
        try {
            if (currentUser != null) {
                userInfo = currentUser;
                if (UserSettings.isMigrated()) {
                    phoneLayout.setEnabled(false);
                    phoneInput.setEnabled(false);
                    emailLayout.setEnabled(false);
                    emailInput.setEnabled(false);

                    emailLayout.setAlpha(0.7f);
                    phoneLayout.setAlpha(0.7f);

                    emailLayout.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.VISIBLE);
                    if (!CommonUtils.isNullOrEmpty(currentUser.getEmail())) {
                        emailInput.setText(currentUser.getEmail());
                    } else {
                        emailLayout.setVisibility(View.GONE);
                    }
                    if (!CommonUtils.isNullOrEmpty(currentUser.getMobile())) {
                        phoneInput.setText(currentUser.getMobile());
                    } else {
                        phoneLayout.setVisibility(View.GONE);
                    }
                } else {
                    emailLayout.setVisibility(View.GONE);
                    phoneLayout.setVisibility(View.VISIBLE);
                    if (!CommonUtils.isNullOrEmpty(currentUser.getEmail())) {
                        emailInput.setText(currentUser.getEmail());
                    }
                    if (!CommonUtils.isNullOrEmpty(currentUser.getMobile())) {
                        phoneInput.setText(currentUser.getMobile());
                    } else {
                        userInfo.setMobile("");
                    }
                }
                fullNameInput.setText(currentUser.getFullName());
                // A null birthday, or one that formats to the sentinel string checked here, is
                // replaced by a fixed default on the object and in UserSettings, so the text and
                // later comparisons use the same value.
                if (currentUser.getBirthday() == null || TextUtils.equals("01/01/1753", CommonUtils.formatDate("dd/MM/yyyy", currentUser.getBirthday()))) {
                    //init birthday default
                    currentUser.setBirthday(CommonUtils.parseDate("dd/MM/yyyy", "1/1/1990"));
                    UserSettings.setBirthday(CommonUtils.formatEnglishDateTime(
                            CommonUtils.parseDate(
                                    "dd/MM/yyyy", "1/1/1990")));
                }
                birthdayText.setText(CommonUtils.formatDate("dd/MM/yyyy", currentUser.getBirthday()));
                // 0 checks male, 1 checks female, and any other value checks other.
                if (currentUser.getGender() == 0) {
                    radioMale.setChecked(true);
                    radioFemale.setChecked(false);
                    radioOther.setChecked(false);
                } else if (currentUser.getGender() == 1) {
                    radioMale.setChecked(false);
                    radioFemale.setChecked(true);
                    radioOther.setChecked(false);
                } else {
                    radioMale.setChecked(false);
                    radioFemale.setChecked(false);
                    radioOther.setChecked(true);
                }

                if (!CommonUtils.isNullOrEmpty(currentUser.getAddress())) {
                    addressInput.setText(currentUser.getAddress());
                } else {
                    userInfo.setAddress("");
                }
                if (!CommonUtils.isNullOrEmpty(currentUser.getJobName())) {
                    jobInput.setText(currentUser.getJobName());
                } else {
                    userInfo.setJobName("");
                }

                // Defers loadAvatar by 10 ms on the current thread's looper instead of loading it
                // inside the binding.
                new Handler().postDelayed(() -> {
                    loadAvatar();
                }, 10);

            } else {
                // Binding null leaves the fields as they are but gives handleBackPressed an empty
                // profile to compare against.
                userInfo = new UserInfo();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalInformationActivity setUserInfoToView");
        }
    }

    /**
     * With a stored avatar name, Glide loads the image URL into avatarImage and hides the spinner
     * on success or failure. Without one, an initials bitmap is shown, or the default avatar
     * background if none can be made.
     */
    public final void loadAvatar() {
        try {

            if (!CommonUtils.isNullOrEmpty(UserSettings.getAvatarName())) {
                progressBar.setVisibility(View.VISIBLE);
                String imgUrl = ImageUtils.getImageUrl(UserSettings.getAvatarName(), CommonEnum.ImageSource.Avatar.getValue());
                com.bumptech.glide.Glide.with(this)
                        .asBitmap()
                        .load(Uri.parse(imgUrl))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(avatarImage);
            } else {
                String avatarName = CommonUtils.getAvatarName();
                Bitmap _bmp = CommonUtils.createInitialsBitmap(avatarName);
                if (_bmp != null) {
                    avatarImage.setImageBitmap(_bmp);
                    avatarImage.setBackground(getResources().getDrawable(R.drawable.rounded_avatar_background_unselected, getBaseContext().getTheme()));
                } else {
                    avatarImage.setBackground(getResources().getDrawable(R.drawable.ic_avatar_default));
                }
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalInformationActivity getAvatar");
        }
    }

    /**
     * Only RESULT_OK results are handled. 200 opens the crop screen, 203 uploads the cropped
     * image, and 121 and 122 fill the email and phone fields from the returned extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 200) {
                    // Cropping is fixed at 1:1 with guidelines and multi-touch off; the frame is
                    // rectangular on API 28 and above and oval below.
                    CropImage.activity(
                                    CropImage.getPickImageResultUri(this, data))
                            .setGuidelines(CropImageView.Guidelines.OFF)
                            .setCropShape(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? CropImageView.CropShape.RECTANGLE : CropImageView.CropShape.OVAL)
                            .setFixAspectRatio(true)
                            .setAspectRatio(1, 1)
                            .setMultiTouchEnabled(false)
                            .start(this);
                } else if (requestCode == 203) {
                    if (data != null) {
                        CropImage.ActivityResult result =
                                CropImage.getActivityResult(data);
                        // The cropped image is read back from the file path of the result uri.
                        Uri resultUri = result.getUri();
                        String path = resultUri.getPath();
                        Bitmap imageBitmap = BitmapFactory.decodeFile(path);
                        ImageUtils.compressWithConfigQuality(imageBitmap, new ByteArrayOutputStream());
                        // The upload needs the network; offline, a service error warning is shown
                        // and the crop is dropped.
                        if (CommonUtils.isNetworkConnected()) {
                            progressBar.setVisibility(View.VISIBLE);
                            new UploadAvatarTask(this, imageBitmap).execute();
                        } else {
                            progressBar.setVisibility(View.GONE);
                            CommonUtils.showWarningDialog(this, getString(R.string.msg_service_error));
                        }
                    } else {
                        // An OK result without data reopens the avatar options so the user can
                        // choose again.
                        if (avatarDialog != null) {
                            avatarDialog.show();
                        }
                    }
                } else if (requestCode == 121) {
                    if (data != null && data.getExtras() != null) {
                        emailInput.setText(data.getExtras().getString("KEY_EMAIL"));
                    }
                } else if (requestCode == 122) {
                    if (data != null && data.getExtras() != null) {
                        phoneInput.setText(data.getExtras().getString("KEY_PHONE"));
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "PersonalInformationActivity onActivityResult");
            }

        }
    }

    /**
     * Negative discards the edits and finishes; positive saves through updateUserInformation,
     * which finishes later on success; neutral does nothing.
     */
    public final void showDiscardChangesDialog() {
        try {
            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.confirm_discard_changes_message),
                    new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onNegative(BaseButtonDialogFragment v) {
                            try {
                                v.dismiss();
                                finish();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "PersonalInformationActivity onNegativeButtonListener");
                            }
                        }

                        @Override
                        public void onPositive(BaseButtonDialogFragment v) {
                            try {
                                updateUserInformation();
                                v.dismiss();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "PersonalInformationActivity onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment v) {

                        }
                    });
            dialog.setGravity(Gravity.CENTER);
            dialog.show(getSupportFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalInformationActivity showDialogAlertUpdateInfor");
        }
    }

    /**
     * Offline or with an empty full name, nothing is saved and a warning is shown. Otherwise every
     * field is written to UserSettings before UpdateUserTask starts, because the task sends
     * UserSettings.getUser().
     */
    public final void updateUserInformation() {
        try {

            if (!CommonUtils.isNetworkConnected()) {
                CommonUtils.showWarningDialog(this, getResources().getString(R.string.msg_offline));
                return;
            }
            if (CommonUtils.isNullOrEmpty(fullNameInput.getText().toString())) {
                CommonUtils.showWarningDialog(this,
                        getString(R.string.validate_fullname));
                fullNameInput.requestFocus();
                CommonUtils.showKeyboard(this, fullNameInput);
                return;
            }

            UserSettings.setFullName(fullNameInput.getText().toString().trim());
            UserSettings.setMobile(phoneInput.getText().toString().trim());
            UserSettings.setEmail(emailInput.getText().toString().trim());
            UserSettings.setBirthday(CommonUtils.formatEnglishDateTime(
                    CommonUtils.parseDate(
                            "dd/MM/yyyy", birthdayText.getText().toString())));

            // Same gender codes as bindUserInfo: 0 male, 1 female, and 2 when neither of those is
            // checked.
            if (radioMale.isChecked()) {
                UserSettings.setGender(0);
            } else if (radioFemale.isChecked()) {
                UserSettings.setGender(1);
            } else {
                UserSettings.setGender(2);
            }

            UserSettings.setAddress(addressInput.getText().toString().trim());
            UserSettings.setJobName(jobInput.getText().trim());
            // showResult true makes the task show a success toast and close the screen.
            new UpdateUserTask(this, true).start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalInformationActivity updateInformationPersonal");
        }
    }

    /**
     * Sends the stored user to MembershipService on a plain thread. Success UI is shown whenever
     * updateUser returns without throwing and showResult is set.
     */
    public static class UpdateUserTask extends Thread {
        public WeakReference<PersonalInformationActivity> activityRef;
        /**
         * True for saves from the form; false for the silent save after an avatar upload.
         */
        public boolean showResult;

        public UpdateUserTask(PersonalInformationActivity activity, boolean showResult) {
            activityRef = new WeakReference<>(activity);
            this.showResult = showResult;
        }

        public void run() {
            super.run();
            try {
                User currentUser = UserSettings.getUser();
                MembershipService membershipService = new MembershipService();
                membershipService.updateUser(currentUser);

                if (showResult) {
                    // Toasts and the Handler below need the main thread, so the success handling
                    // is posted there.
                    activityRef.get().runOnUiThread(this::showUpdateSuccess);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "UpdateUser  run");
            }
        }

        private void showUpdateSuccess() {
            try {
                CommonUtils.showToastSuccess(activityRef.get(), activityRef.get().getString(R.string.update_successful));
                // The Handler is created on the main thread, so finish runs there 1500 ms after
                // the toast.
                new Handler().postDelayed(activityRef.get()::finish, 1500);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "UpdateUser  run");
            }
        }
    }

    /**
     * Uploads the cropped avatar off the main thread. On success it stores the new avatar name,
     * reloads the image and saves the user silently; on failure it hides the spinner and shows a
     * warning.
     */
    public static class UploadAvatarTask extends AsyncTask<Void, Void, ImageUploadResult> {
        public Bitmap avatarBitmap;
        public WeakReference<PersonalInformationActivity> activityRef;

        public UploadAvatarTask(PersonalInformationActivity activity, Bitmap imageBitmap) {
            avatarBitmap = imageBitmap;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public ImageUploadResult doInBackground(Void... voids) {
            ImageUploader imageUploader = new ImageUploader();
            return imageUploader.uploadImage(UserSettings.getUserId(), avatarBitmap, CommonEnum.ImageSource.Avatar.getValue());
        }

        @Override
        public void onPostExecute(ImageUploadResult imageUploadResult) {
            super.onPostExecute(imageUploadResult);
            try {
                // Success means the result message equals "Success" ignoring case; a null result
                // or message counts as failure.
                if (imageUploadResult != null
                        && imageUploadResult.getResultMessage() != null
                        && imageUploadResult.getResultMessage().equalsIgnoreCase("Success")) {
                    UserSettings.setAvatarName(imageUploadResult.getImageAttachName());
                    refreshAvatar(activityRef.get());
                    // The new avatar name is already in UserSettings, so this save sends it to the
                    // server with no toast and no finish.
                    new UpdateUserTask(activityRef.get(), false).start();
                } else {
                    getAvatarProgressBar(activityRef.get()).setVisibility(View.GONE);
                    CommonUtils.showWarningDialog(activityRef.get(), activityRef.get().getString(R.string.accounts_save_avatar_error));
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "UploadImageAsyncTask  onPostExecute");
            }
        }
    }

    /**
     * Static accessor that lets the static upload task reach the activity's spinner.
     */
    public static ProgressBar getAvatarProgressBar(PersonalInformationActivity activity) {
        return activity.progressBar;
    }

    /**
     * Static entry point that lets the upload task reload the avatar after a successful upload.
     */
    public static void refreshAvatar(PersonalInformationActivity activity) {
        activity.loadAvatar();
    }
}
