/*
 * Bottom sheet for editing an IncomeExpenseInformationSetting: a display name, a hide-money switch
 * and an avatar. newInstance stores the listener and the setting parsed from JSON. setupDialog
 * inflates and wires the views, then fills them from that setting. onClick sends taps to close,
 * select-other, save or the avatar chooser. The chooser leads to the camera or the gallery; on
 * Android 13+ a gallery pick returns through the launcher built in onViewCreated and reaches
 * updateImage, which writes the bytes into the setting and redraws the avatar. Saving copies the
 * form values into the same setting object and hands it to the listener.
 */
package v2.mvp.ui.dashboard.shareincomeexpense;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.IncomeExpenseInformationSetting;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import unnamed.ImageUtils;
import unnamed.PermissionRequestCallback;
import unnamed.PickImageContract;
import unnamed.PickImageRequest;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.ui.main.MainTabActivity;
import com.google.gson.Gson;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import vn.com.cyretro.misafinancialbook.R;

public class EditInformationBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Filled by setInformationSetting. If parsing throws it stays null, and then fillDataForm,
     * saveSetting and updateImage throw inside their try blocks and only log.
     */
    public IncomeExpenseInformationSetting setting;
    public CircleImageView avatarImage;
    public TextView changeAvatarView, saveView, userNameInput, selectOtherView;
    public SwitchCompat hideMoneySwitch;
    public EditInformationListener listener;
    public ImageView closeImage;
    /**
     * Set in setupDialog and used by showChangeAvatarDialog to inflate the chooser, so setupDialog
     * must have run first.
     */
    public LayoutInflater layoutInflater;
    /**
     * Kept in a field so updateImage can close the chooser once a picked image arrives.
     */
    public AlertDialog optionDialog;
    /**
     * Returned from the camera callback's getRequestCode so the host activity can tell this
     * request from the storage request (124).
     */
    public final int cameraRequestCode = 123;
    public final int storageRequestCode = 124;
    /**
     * Built in onViewCreated only when an activity is attached; while it is null, openGallery does
     * nothing on Android 13+.
     */
    public ActivityResultLauncher<PickImageRequest> pickMediaLauncher;

    /**
     * khai báo  EditInformationBottomSheet
     */
    public static EditInformationBottomSheet newInstance(String setting, EditInformationListener listener) {
        // The arguments Bundle stays empty; the setting and the listener are passed only through
        // fields.
        Bundle args = new Bundle();

        EditInformationBottomSheet fragment = new EditInformationBottomSheet();
        fragment.setListener(listener);
        fragment.setInformationSetting(setting);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * convert json qua object
     */
    public void setInformationSetting(String setting) {
        try {
            // Gson maps the JSON onto IncomeExpenseInformationSetting. Malformed JSON throws, is
            // logged, and leaves the previous value in place.
            this.setting = new Gson().fromJson(setting, IncomeExpenseInformationSetting.class);
        } catch (Exception e) {
            CommonUtils.logException(e, "EditInformationBottomSheet setInformationSetting");
        }
    }

    /**
     * Xử lý click item
     */
    @Override
    public void onClick(View view) {
        // avatarImage and hideMoneySwitch also route here but match no case, so
        // clicking them does nothing.
        switch (view.getId()) {
            case R.id.closeImage:
                dismiss();
                break;
            case R.id.changeAvatarView:
                showChangeAvatarDialog();
                break;
            case R.id.selectOtherView:
                selectOther();
                break;
            case R.id.saveView:
                saveSetting();
                break;
        }
    }

    /**
     * Xử lý chọn khác
     */
    public final void selectOther() {
        try {
            // Without a listener the tap does nothing and the sheet stays open.
            if (listener != null) {
                listener.onSelectOther();
                dismiss();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GuidelineSettingBaseBottomSheet selectOther");
        }
    }

    /**
     * Xử lý lưu setting
     */
    public final void saveSetting() {
        try {
            // Runs only with a listener. The typed name and the switch state overwrite fields of
            // the object parsed in setInformationSetting, so the listener gets that same instance,
            // including any avatar bytes stored by updateImage.
            if (listener != null) {
                setting.setUserName(userNameInput.getText().toString());
                setting.setHideMoney(hideMoneySwitch.isChecked());
                listener.onSaveSetting(setting);
                dismiss();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GuidelineSettingBaseBottomSheet goSetting");
        }
    }

    /**
     * khởi tạo view
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        try {
            // Cached for showChangeAvatarDialog. If there is no activity this throws, and the
            // catch skips the rest of the setup.
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = View.inflate(getContext(), R.layout.bottom_sheet_edit_information_setting, null);
            dialog.setContentView(contentView);
            avatarImage = contentView.findViewById(R.id.avatarImage);
            changeAvatarView = contentView.findViewById(R.id.changeAvatarView);
            userNameInput = contentView.findViewById(R.id.userNameInput);
            saveView = contentView.findViewById(R.id.saveView);
            selectOtherView = contentView.findViewById(R.id.selectOtherView);
            closeImage = contentView.findViewById(R.id.closeImage);
            hideMoneySwitch = contentView.findViewById(R.id.hideMoneySwitch);
            avatarImage.setOnClickListener(this);
            changeAvatarView.setOnClickListener(this);
            selectOtherView.setOnClickListener(this);
            closeImage.setOnClickListener(this);
            saveView.setOnClickListener(this);
            hideMoneySwitch.setOnClickListener(this);
            // contentView's parent is the container the bottom sheet dialog supplies; the cast
            // assumes its layout params are CoordinatorLayout params.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
            params.getBehavior();

            ((View) contentView.getParent()).setBackgroundColor(0);
            // Called last because it writes into the views bound above.
            fillDataForm();
        } catch (Exception e) {
            CommonUtils.logException(e, "BaseBottomSheet setupDialog");
        }
    }

    /**
     * View có sẵn thông tin
     */
    public final void fillDataForm() {
        try {
            // The avatar loads first. If setting is null the name line then throws, and the name
            // and switch keep their layout defaults.
            loadAvatar();
            userNameInput.setText(setting.getUserName());
            hideMoneySwitch.setChecked(setting.isHideMoney());
        } catch (Exception e) {
            CommonUtils.logException(e, "EditInformationBottomSheet fillDataForm");
        }
    }

    /**
     * Hiển thị avatar nếu có lưu
     */
    public final void loadAvatar() {
        try {
            // Three cases, checked in order: avatar bytes already held in the setting (from a pick
            // or from the JSON); no stored avatar name, which gives a generated bitmap; otherwise
            // a server image looked up by the stored name.
            if (setting != null && setting.getByteAvatar() != null) {
                // Glide decodes the byte array. On failure the listener puts the default avatar in
                // place. Returning false lets Glide still finish its own handling of the target.
                Glide.with(this).load(setting.getByteAvatar()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                        avatarImage.setImageResource(R.drawable.avatar_default);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(avatarImage);
            } else if (CommonUtils.isNullOrEmpty(UserSettings.getAvatarName())) {
                // The bitmap comes from CommonUtils.getAvatarName, not from the name typed in the
                // form, and avatar_default_v2 is set as the background behind it.
                Bitmap bitmap = CommonUtils.createInitialsBitmap(CommonUtils.getAvatarName());
                ImageUtils.compressWithSizeQuality(bitmap, new ByteArrayOutputStream());
                avatarImage.setImageBitmap(bitmap);
                avatarImage.setBackground(this.getResources().getDrawable(R.drawable.avatar_default_v2,
                        this.getContext().getTheme()));
            } else {
                setting.setByteAvatar(null);
                loadAvatarFromServer();

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareIncomeExpenseFragment loadAvatar");
        }
    }

    /**
     * Kiểm tra ảnh trên server để hiển thị
     */
    public final void loadAvatarFromServer() {
        try {
            // The URL is built from the stored avatar name and the Avatar image-source value. An
            // empty result shows the default image without starting a Glide load.
            String avatarFromServer = ImageUtils.getImageUrl(UserSettings.getAvatarName(), CommonEnum.ImageSource.Avatar.getValue());
            if (!TextUtils.isEmpty(avatarFromServer)) {
                Glide.with(this)
                        .load(Uri.parse(avatarFromServer))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                avatarImage.setImageResource(R.drawable.avatar_default);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(avatarImage);
            } else {
                avatarImage.setImageResource(R.drawable.avatar_default);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "ShareIncomeExpenseFragment loadAvatar");
        }
    }

    /**
     * Hiển thị dialog đổi ảnh đại diện
     */
    public final void showChangeAvatarDialog() {
        try {
            if (getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                // Uses the inflater cached in setupDialog.
                View view = layoutInflater.inflate(R.layout.change_avatar_dialog, null, false);
                builder.setView(view);
                // Stored before the options are wired so that updateImage can dismiss it later;
                // each option also dismisses it directly.
                optionDialog = builder.create();
                optionDialog.show();
                LinearLayout galleryOption = view.findViewById(R.id.galleryOption);
                LinearLayout cameraOption = view.findViewById(R.id.cameraOption);
                // Only the gallery and camera rows are wired, and both share a listener type bound
                // to this dialog.
                galleryOption.setOnClickListener(createOptionClickListener(optionDialog));
                cameraOption.setOnClickListener(createOptionClickListener(optionDialog));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2  showChangeAvartar");
        }
    }

    /**
     * Xử lý sự kiện khi chọn
     */
    public final View.OnClickListener createOptionClickListener(AlertDialog dialog) {
        return view -> {
            // The chooser closes before the chosen action starts, whichever option was tapped.
            dialog.dismiss();
            switch (view.getId()) {
                case R.id.viewOption:
                    viewImage();
                    break;
                case R.id.cameraOption:
                    openCamera();
                    break;
                case R.id.galleryOption:
                    openGallery();
                    break;
            }
        };

    }

    /**
     * Xem avatar
     */
    public final void viewImage() {
        try {
            // Both the bytes and the server URL are sent. ViewImageActivity uses the URL whenever
            // it is non-empty and falls back to the bytes only otherwise. So a newly picked image
            // is shown there only when no URL can be built.
            Intent intent = new Intent(getActivity(), ViewImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putByteArray("Key_Image_Bitmap", setting.getByteAvatar());
            bundle.putString("Key_Image_Uri", ImageUtils.getImageUrl(UserSettings.getAvatarName(),
                    CommonEnum.ImageSource.Avatar.getValue()));
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "EditInformationBottomSheet viewImage");
        }
    }

    /**
     * open camera
     */
    public final void openCamera() {
        try {
            // Given to the host activity's requestPermissions; reset holds the work to run once
            // the camera permission has been granted.
            PermissionRequestCallback cameraPermissionCallback = new PermissionRequestCallback() {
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
                    // All requested permissions are granted
                    try {
                        if (EditInformationBottomSheet.this.getActivity() != null) {
                            // Camera permission has been granted
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // If no app can handle image capture, nothing is launched.
                            if (intent.resolveActivity(EditInformationBottomSheet.this.getActivity().getPackageManager()) != null) {
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri photoURI = null;
                                // Create the File where the photo should go
                                File externalCacheDir = EditInformationBottomSheet.this.getActivity().getExternalCacheDir();
                                // With no external cache dir, photoURI stays null and the intent
                                // goes out with a null output extra.
                                if (externalCacheDir != null) {
                                    File photoFile = new File(externalCacheDir.getPath(), "pickImageResult.jpeg");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        photoURI = FileProvider.getUriForFile(
                                                EditInformationBottomSheet.this.getActivity(),
                                                EditInformationBottomSheet.this.getActivity().getString(R.string.file_provider_authorities),
                                                photoFile);

                                    } else {
                                        photoURI = Uri.fromFile(photoFile);
                                    }
                                }


                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                // Started on the host activity with request code 200, so the
                                // capture result goes to that activity's onActivityResult, not to
                                // this fragment. The photo is written to pickImageResult.jpeg in
                                // the external cache.
                                EditInformationBottomSheet.this.getActivity().startActivityForResult(intent, 200);
                            }
                        }

                    } catch (Exception e) {
                        CommonUtils.logException(e, "AttachImageViewOnFragment onContinuteAfterRequest");
                    }
                }
            };
            // The permission request goes through whichever of the three activity types hosts the
            // sheet. MainTabActivity is reached through its static instance. Any other host makes
            // the tap do nothing.
            if (getActivity() instanceof MainTabActivity) {
                MainTabActivity.getInstance().requestPermissions(cameraPermissionCallback);
            } else if (getActivity() instanceof BaseNormalActivity) {
                ((BaseNormalActivity) getActivity()).requestPermissions(cameraPermissionCallback);
            } else if (getActivity() instanceof MISAFragmentActivity) {
                ((MISAFragmentActivity) getActivity()).requestPermissions(cameraPermissionCallback);
            }


        } catch (Exception exception) {
            // Logged exception
            CommonUtils.logException(exception, "SettingUtilitiesFragmentV2  requireExtendCamera");
        }
    }

    /**
     * Get hình ảnh từ điện thoại
     */
    public final void openGallery() {
        try {
            // 33 is Android 13. From there the picker launcher runs without any storage
            // permission; older versions ask for READ_EXTERNAL_STORAGE first.
            if (Build.VERSION.SDK_INT >= 33) {
                // Sử dụng API mới của Android 13+
                if (pickMediaLauncher != null) {
                    try {
                        PickImageRequest request = new PickImageRequest();
                        // An IllegalStateException from registering or launching is logged, and
                        // the pick is dropped.
                        pickMediaLauncher.launch(request);
                    } catch (IllegalStateException e) {
                        CommonUtils.logException(e, "EditInformationBottomSheet requireExtendSDCardTask - Launcher launch failed");
                    }
                }
            } else {
                PermissionRequestCallback storagePermissionCallback = new PermissionRequestCallback() {
                    @Override
                    public int getRequestCode() {
                        return storageRequestCode;
                    }

                    @Override
                    public String[] getPermissions() {
                        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                    }

                    @Override
                    public String getLabel() {
                        return null;
                    }

                    @Override
                    public void reset() {
                        try {
                            if (EditInformationBottomSheet.this.getActivity() != null) {
                                // The cropper library's picker is started on the host activity, so
                                // its result is delivered to that activity.
                                CropImage.startPickImageActivity(EditInformationBottomSheet.this.getActivity());
                            }
                        } catch (Exception e) {
                            CommonUtils.logException(e, "AttachImageViewOnFragment onContinuteAfterRequest");
                        }
                    }
                };

                if (getActivity() instanceof MainTabActivity) {
                    MainTabActivity.getInstance().requestPermissions(storagePermissionCallback);
                } else if (getActivity() instanceof BaseNormalActivity) {
                    ((BaseNormalActivity) getActivity()).requestPermissions(storagePermissionCallback);
                } else if (getActivity() instanceof MISAFragmentActivity) {
                    ((MISAFragmentActivity) getActivity()).requestPermissions(storagePermissionCallback);
                }
            }
        } catch (Exception exception) {
            CommonUtils.logException(exception, "EditInformationBottomSheet requireExtendSDCardTask");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(view);
        if (getActivity() != null) {
            // A hand-built launcher. Each launch registers a PickImageContract with the activity's
            // result registry under the key "pickMedia" and launches it right away; the options
            // argument is ignored.
            pickMediaLauncher = new ActivityResultLauncher<PickImageRequest>() {
                private void onMediaPicked(Uri uri) {
                    if (uri != null) {
                        try {
                            // Decodes the full image through the content resolver, compresses it
                            // with ImageUtils into bytes and hands them to updateImage. A null uri
                            // does nothing.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            ImageUtils.compressWithSizeQuality(bitmap, bos);
                            byte[] bitmapData = bos.toByteArray();
                            updateImage(bitmapData);

                        } catch (Exception e) {
                            CommonUtils.logException(e, "EditInformationBottomSheet pickMedia");
                        }
                    }

                }

                @Override
                public void launch(PickImageRequest input, ActivityOptionsCompat callback) {
                    getActivity().getActivityResultRegistry()
                            .register("pickMedia",
                                    new PickImageContract(),
                                    uri -> onMediaPicked(uri))
                            .launch(input);
                }

                @Override
                public ActivityResultContract<PickImageRequest, ?> getContract() {
                    return new PickImageContract();
                }

                @Override
                public void unregister() {

                }
            };
        }


    }

    /**
     * Cập nhật ảnh
     */
    public void updateImage(byte[] byteBitmap) {
        try {
            if (optionDialog != null) optionDialog.dismiss();
            // Replaces any earlier avatar bytes. With a non-null setting, loadAvatar then takes
            // its byte-array branch and draws the new image.
            setting.setByteAvatar(byteBitmap);
            loadAvatar();

        } catch (Exception exception) {
            //Logged exception
            CommonUtils.logException(exception, "EditInformationBottomSheet updateImage");
        }
    }


    public void setListener(EditInformationListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the caller of newInstance. Each callback runs just before the sheet dismisses
     * itself.
     */
    public interface EditInformationListener {
        void onSelectOther();

        void onSaveSetting(IncomeExpenseInformationSetting setting);
    }
}
