/*
 * Lets the user compose a two-line Lunar New Year greeting on a themed card, choose red or yellow
 * styling, swap in an avatar, and then save or share the result as an image. Every edit is applied
 * twice: once to the on-screen editor views and once to a separate share copy rooted at
 * rlDistichShare, which is the view saveImage and shareImage render into a bitmap. Positions for
 * both copies are worked out from the measured background height after the first layout pass. A
 * first-run guide shows style, text, avatar and share tooltips in that order, driven by four
 * shown-flags and a cached key that stops the guide once it is stored true. Picking an image,
 * camera capture, saving and sharing all go through the host activity's permission flow, with the
 * actual work placed in each callback's reset().
 */
package v2.mvp.ui.dashboard.createdistich;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DBOption;
import com.cyretro.finance.model.EventDateSetting;
import com.cyretro.finance.model.EventUpdateStatus;
import com.cyretro.finance.model.IncomeExpenseInformationSetting;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import unnamed.BaseFragment;
import unnamed.PickImageContract;
import unnamed.ImageUtils;
import unnamed.EventStatusUpdater;
import unnamed.OnTooltipClickListener;
import unnamed.ShareFileHelper;
import unnamed.PickImageRequest;
import unnamed.PermissionRequestCallback;
import unnamed.TooltipV2;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEdittextDistich;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewDistich;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.dashboard.shareincomeexpense.ViewImageActivity;
import v2.mvp.ui.main.MainTabActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Fragment tạo câu đối Tết
 */
public class CreateDistichFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code the camera permission callback in requestCamera returns from getRequestCode.
     */
    public final int requestCameraCode = 123;
    /**
     * Request code the gallery permission callback returns; that callback is only built below
     * Android 13.
     */
    public final int requestGalleryCode = 124;
    public Unbinder unbinder;

    @BindView(R.id.iv_avatar)
    public CircleImageView ivAvatar;
    /**
     * Avatar inside the share copy. Every avatar load targets both this view and ivAvatar, so the
     * exported image matches the screen.
     */
    @BindView(R.id.iv_avatar_share)
    public CircleImageView ivAvatarShare;
    @BindView(R.id.rl_container)
    public RelativeLayout rlContainer;
    @BindView(R.id.rl_avatar)
    public RelativeLayout rlAvatar;
    /**
     * Root of the share copy. saveImage and shareImage render this view, not the editor, so only
     * what is placed inside it reaches the saved picture.
     */
    @BindView(R.id.rl_distich_share)
    public RelativeLayout rlDistichShare;
    @BindView(R.id.rl_text_distich)
    public RelativeLayout rlTextDistich;
    @BindView(R.id.rl_style_red)
    public RelativeLayout rlStyleRed;
    @BindView(R.id.rl_style_yellow)
    public RelativeLayout rlStyleYellow;
    @BindView(R.id.ln_content)
    public LinearLayout lnContent;
    @BindView(R.id.iv_background_container)
    public ImageView ivBackgroundContainer;
    @BindView(R.id.iv_background_avatar)
    public ImageView ivBackgroundAvatar;
    @BindView(R.id.rl_background_avatar)
    public RelativeLayout rlBackgroundAvatar;
    @BindView(R.id.ln_mini_game)
    public LinearLayout lnMiniGame;
    @BindView(R.id.tv_link_mini_game)
    public CustomTextView tvLinkMiniGame;
    @BindView(R.id.tv_time)
    public CustomTextView tvTime;
    @BindView(R.id.ln_save_image)
    public LinearLayout lnSaveImage;
    @BindView(R.id.iv_background_distich_share)
    public ImageView ivBackgroundDistichShare;
    @BindView(R.id.iv_edit)
    public ImageView ivEdit;
    @BindView(R.id.iv_style_red)
    public ImageView ivStyleRed;
    @BindView(R.id.iv_style_yellow)
    public ImageView ivStyleYellow;
    @BindView(R.id.tv_done)
    public CustomTextView tvDone;
    /**
     * Greeting text inside the share copy. bindViews and doneEditDistich set it together with
     * tvDistich, and changeStyle recolours both.
     */
    @BindView(R.id.tv_distich_share)
    public CustomTextViewDistich tvDistichShare;
    @BindView(R.id.tv_distich)
    public CustomTextViewDistich tvDistich;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    /**
     * Edit box that is visible only while editing. On Done its text is copied into both display
     * views.
     */
    @BindView(R.id.et_edit_distich)
    public CustomEdittextDistich etEditDistich;
    /**
     * Hint over the greeting. onClick only lets a tap on tvDistich start editing once this hint is
     * GONE.
     */
    @BindView(R.id.tv_hint_text)
    public CustomTextViewDistich tvHintText;
    @BindView(R.id.view_shadow)
    public View viewShadow;
    @BindView(R.id.ln_style)
    public LinearLayout lnStyle;
    @BindView(R.id.ln_share)
    public LinearLayout lnShare;
    @BindView(R.id.toolbar)
    public CustomToolbarV2 toolbar;
    /**
     * Its layout height is added to the editor offsets in sizeAvatar and moveDistichText but not
     * to the share copy, so the editor clears the transparent status bar set up in onCreate.
     */
    @BindView(R.id.view_padding_top)
    public View viewPaddingTop;

    /**
     * Set in initViews from the activity's layout inflater service and used by showAvatarOptions.
     * It stays null if the fragment had no activity when initViews ran.
     */
    public LayoutInflater inflater;
    public ActivityResultLauncher<Intent> takePictureLauncher;
    /**
     * Set by loadMiniGameInfo and opened by linkClickListener, which skips it while it is null or
     * empty.
     */
    public String miniGameLink;
    /**
     * Holds the most recent tooltip built by showTooltip. Editing, the avatar dialog, sharing and
     * style changes dismiss it first, so two tooltips never stack.
     */
    public TooltipV2.Builder tooltip;
    /**
     * Becomes true after the first Done or cancel of an edit, so only that first exit advances the
     * guide.
     */
    public boolean editDone;
    /**
     * Created in initViews and used only by shareImage to report a share event.
     */
    public EventStatusUpdater eventUpdateService;
    /**
     * Becomes true after the first changeStyle call, so only the first style change advances the
     * guide.
     */
    public boolean styleChanged;
    /**
     * Shared by updateImage and onTooltipCancel, so whichever of those happens first advances the
     * guide, and only once.
     */
    public boolean tooltipChecked;
    /**
     * The four guide flags are set either when their tooltip is shown or when the user does that
     * step directly. checkShowTooltipWithStep shows the first one still false, in the order style,
     * text, avatar, share.
     */
    public boolean avatarTooltipShown;
    public boolean shareTooltipShown;
    public boolean textTooltipShown;
    public boolean styleTooltipShown;
    /**
     * Style codes compared in changeStyle and shareImage. currentStyle starts at 0, so the card
     * counts as red until yellow is chosen.
     */
    public int redStyle = 0;
    public int yellowStyle = 1;
    public int currentStyle;

    /**
     * Only the avatar bytes are used here. Null means "show the account avatar or initials"; a
     * non-null array holds the compressed image picked in this session.
     */
    public IncomeExpenseInformationSetting settings = new IncomeExpenseInformationSetting();
    /**
     * Assigned in onCreate to a hand-written launcher that registers with the activity's result
     * registry on each launch.
     */
    public ActivityResultLauncher<PickImageRequest> pickMediaLauncher;

    /**
     * Returns a fixed id that the base fragment consumes.
     */
    @Override
    public int getLayoutId() {
        return 2131493224;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void initViews(View view) {
        // Order matters: views are bound before anything touches them, and moveAvatarView runs
        // last so its layout listener is attached after the avatar and text are set. Any exception
        // is logged, and the later steps are then left undone.
        try {
            unbinder = ButterKnife.bind(this, view);
            if (getActivity() != null) {
                inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            eventUpdateService = new EventStatusUpdater();
            initDefaultAvatar();
            bindViews();
            moveAvatarView();
        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment fragmentGettingStarted");
        }
    }

    /**
     * khởi tạo avatar mặc định
     */
    public final void initDefaultAvatar() {
        // Shows either an initials bitmap or the account avatar on both avatar views, and clears
        // any picked bytes.
        try {
            // When no avatar name is stored, an initials bitmap tinted with a colour resource is
            // drawn and set on both views with a background drawable.
            if (CommonUtils.isNullOrEmpty(UserSettings.getAvatarName())) {
                Bitmap bitmap = CommonUtils.createInitialsBitmapWithColor(CommonUtils.getAvatarName(), 2131099943);
                ByteArrayOutputStream compressedStream = new ByteArrayOutputStream();
                ImageUtils.compressWithSizeQuality(bitmap, compressedStream);
                // Clearing the bytes makes viewImage and loadAvatar fall back to the account
                // avatar URL or the initials.
                settings.setByteAvatar(null);
                ivAvatar.setImageBitmap(bitmap);
                ivAvatar.setBackground(getResources().getDrawable(2131231579));
                ivAvatarShare.setImageBitmap(bitmap);
                ivAvatarShare.setBackground(getResources().getDrawable(2131231579));

            } else {
                // When an avatar name exists, its URL is loaded into both views by
                // loadAvatarFromUri.
                settings.setByteAvatar(null);
                loadAvatarFromUri(ivAvatar);
                loadAvatarFromUri(ivAvatarShare);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment initDefault");
        }
    }

    /**
     * sự kiện click button
     */
    public final void bindViews() {
        // Routes every tap to onClick except the mini-game link, which has its own listener.
        try {
            ivClose.setOnClickListener(this);
            ivEdit.setOnClickListener(this);
            ivStyleRed.setOnClickListener(this);
            ivStyleYellow.setOnClickListener(this);
            rlStyleYellow.setOnClickListener(this);
            rlStyleRed.setOnClickListener(this);
            lnShare.setOnClickListener(this);
            lnSaveImage.setOnClickListener(this);
            tvHintText.setOnClickListener(this);
            tvDone.setOnClickListener(this);
            ivAvatar.setOnClickListener(this);
            tvDistich.setOnClickListener(this);
            viewShadow.setOnClickListener(this);
            tvLinkMiniGame.setOnClickListener(linkClickListener);

            // The same default greeting goes to both views, so the share copy matches before any
            // edit.
            tvDistich.setText("Mai vàng nở rộ mừng năm mới");
            tvDistichShare.setText("Mai vàng nở rộ mừng năm mới");
            etEditDistich.setTextColor(getResources().getColor(2131100866));
            // The first guide step is shown right away. showStyleTooltip sets styleTooltipShown,
            // so the next step offered is the text help.
            showStyleTooltip();
            loadMiniGameInfo();


        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment bindView");

        }
    }

    /**
     * load thông tin mini game
     */
    public final void loadMiniGameInfo() {
        // Decides whether the mini-game section is shown and fills in its dates and link from
        // cached settings.
        try {
            // This default instance is kept when the cached option list is missing or empty, so
            // checkShowMiniGame is then asked of an unfilled setting.
            EventDateSetting eventDateSetting = new EventDateSetting();
            Type type = new TypeToken<ArrayList<DBOption>>() {
            }.getType();
            // The option list is cached as JSON. The TypeToken supplies the generic list type that
            // Gson needs to build DBOption elements instead of maps.
            ArrayList<DBOption> dbOptionList = (ArrayList<DBOption>) new Gson().fromJson(SettingsCache.getInstance().getString(AppConstants.ConfigKeys.dbOptionKey), type);
            if (dbOptionList != null && dbOptionList.size() > 0) {
                String eventValue = UserSettings.findOptionValue(AppConstants.ConfigKeys.tetFestivalKey, dbOptionList);
                // Gson returns null for a null JSON string, and in that case the null check below
                // hides the section.
                eventDateSetting = new Gson().fromJson(eventValue, EventDateSetting.class);

            }
            if (eventDateSetting != null && eventDateSetting.checkShowMiniGame()) {
                lnMiniGame.setVisibility(View.VISIBLE);
                // Both timestamps are parsed with the full date-time pattern and reformatted as
                // day/month only. The result reads as "<label> dd/MM - dd/MM".
                Date tetFestivalStartDate = CommonUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", eventDateSetting.getMiniGameStartDate());
                Date tetFestivalEndDate = CommonUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", eventDateSetting.getMiniGameEndDate());
                String startDateFormatted = CommonUtils.formatDate("dd/MM", tetFestivalStartDate);
                String endDateFormatted = CommonUtils.formatDate("dd/MM", tetFestivalEndDate);
                if (getContext() != null) {
                    tvTime.setText(String.format("%s %s - %s", getContext().getResources().getString(2131888935), startDateFormatted, endDateFormatted));
                }
                miniGameLink = eventDateSetting.getMiniGameLink();
                // An UnderlineSpan over the whole length makes the link look clickable. The click
                // itself is handled by linkClickListener.
                SpannableString content = new SpannableString(miniGameLink);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                tvLinkMiniGame.setText(content);
            } else {
                lnMiniGame.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment setTimeMIniGame");

        }
    }

    /**
     * click vào link sẽ mở trình duyệt
     */
    public View.OnClickListener linkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (!CommonUtils.isNullOrEmpty(miniGameLink)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(miniGameLink));
                    startActivity(browserIntent);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "CreateDistichFragment clickLinkGame");
            }
        }
    };

    /**
     * căn vị trí và kích thước avatar trên ảnh chia sẻ theo chiều cao ảnh nền
     *
     * @param height chiều cao ảnh nền
     */
    public final void sizeShareAvatar(int height) {
        // Places the share avatar relative to a 375-unit reference height. For example, with
        // height 750 the top margin is 211*750/375 = 422 and the size is 62*750/375 = 124 px
        // square.
        try {


            // Fresh params discard any rules from the layout file, so CENTER_HORIZONTAL has to be
            // added again.
            RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int top = (int) (211.0F * height / 375.0F);

            relativeLayout.topMargin = top;

            relativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

            ivAvatarShare.setLayoutParams(relativeLayout);

            // Width and height are written into the params object just installed, so they apply on
            // the next layout pass.
            ivAvatarShare.getLayoutParams().width = (int) (height * 62.0F / 375.0F);
            ivAvatarShare.getLayoutParams().height = (int) (height * 62.0F / 375.0F);

        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment calculatorMarginAndSizeforShareImage");

        }
    }

    /**
     * căn vị trí và kích thước avatar theo chiều cao ảnh nền
     *
     * @param height chiều cao ảnh nền
     */
    public final void sizeAvatar(int height) {
        // Same proportions as sizeShareAvatar, plus the top padding view's height. For example,
        // height 750 with a padding of 60 gives a top margin of (int)(422.0 + 60) = 482 and a size
        // of 124 px.
        try {
            RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int top = (int) (height * 211.0F / 375.0F + viewPaddingTop.getLayoutParams().height);
            relativeLayout.topMargin = top;

            relativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlAvatar.setLayoutParams(relativeLayout);
            ivAvatar.getLayoutParams().width = (int) (height * 62.0F / 375.0F);
            ivAvatar.getLayoutParams().height = (int) (height * 62.0F / 375.0F);

        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment setAvatarSize");
        }
    }

    /**
     * căn vị trí câu đối trên ảnh chia sẻ theo chiều cao ảnh nền
     *
     * @param height chiều cao ảnh nền
     */
    public final void moveShareDistichText(int height) {
        // Makes the share text visible and drops it 86/375 of the background height from the top;
        // height 750 gives 172 px.
        try {
            tvDistichShare.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int top = (int) (height * 86.0F / 375.0F);
            relativeLayout.topMargin = top;
            relativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvDistichShare.setLayoutParams(relativeLayout);

        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment moveEditText");

        }
    }

    /**
     * căn vị trí câu đối theo chiều cao ảnh nền
     *
     * @param height chiều cao ảnh nền
     */
    public final void moveDistichText(int height) {
        // Editor counterpart of moveShareDistichText with the padding added: height 750 and
        // padding 60 give 172 + 60 = 232 px.
        try {
            rlTextDistich.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int top = (int) (height * 86.0F / 375.0F + viewPaddingTop.getLayoutParams().height);
            relativeLayout.topMargin = top;
            relativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

            rlTextDistich.setLayoutParams(relativeLayout);

        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment moveEditText");

        }
    }

    /**
     * căn vị trí các view theo chiều cao ảnh nền sau khi layout xong
     */
    public void moveAvatarView() {
        // The background height is unknown until layout finishes, so every placement is deferred
        // to a one-shot global layout listener.
        try {
            rlAvatar.setVisibility(View.VISIBLE);

            ivBackgroundAvatar.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    //At this point the layout is complete and the
                                    //dimensions of the background image are known.
                                    //Remove the listener, so it won't be fired again
                                    ivBackgroundAvatar.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                    // All four placements use the same measured height, so the
                                    // editor and the share copy keep identical proportions.
                                    int imageHeight = ivBackgroundAvatar.getMeasuredHeight();
                                    sizeAvatar(imageHeight);
                                    moveDistichText(imageHeight);
                                    sizeShareAvatar(imageHeight);
                                    moveShareDistichText(imageHeight);
                                }
                            });

        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment moveAvatarView");

        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id. A style row and its icon do the same thing, and
        // currentStyle is updated after changeStyle has applied the resources.
        int id = view.getId();
        if (id == R.id.tv_done) {
            doneEditDistich();

        } else if (id == R.id.iv_edit) {
            showAvatarOptions();

        } else if (id == R.id.iv_close) {
            closeForm();

        } else if (id == R.id.ln_save_image) {
            saveImage();

        } else if (id == R.id.ln_share) {
            shareImage();

        } else if (id == R.id.iv_avatar) {
            showAvatarOptions();

        } else if (id == R.id.rl_style_red) {
            changeStyle(redStyle);
            currentStyle = redStyle;
        } else if (id == R.id.rl_style_yellow) {
            changeStyle(yellowStyle);
            currentStyle = yellowStyle;

        } else if (id == R.id.iv_style_red) {
            changeStyle(redStyle);
            currentStyle = redStyle;

        } else if (id == R.id.iv_style_yellow) {
            changeStyle(yellowStyle);
            currentStyle = yellowStyle;


        } else if (id == R.id.tv_hint_text) {
            editDistich();
        } else if (id == R.id.tv_distich) {
            // Tapping the greeting starts editing only once the hint is hidden; while the hint is
            // visible, the hint itself is the tap target.
            if (tvHintText.getVisibility() == View.GONE) {
                editDistich();
            }
        } else if (id == R.id.view_shadow) {
            // The shadow is shown only during editing, so tapping outside the box cancels the
            // edit.
            cancelEditDistich();
        }

    }

    /**
     * đóng màn hình
     */
    public final void closeForm() {
        // Ends the host activity, not just this fragment.
        try {
            if (getActivity() != null) {
                getActivity().finish();
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment closeForm");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Lays the content out behind a transparent status bar, which is why the editor
            // offsets add viewPaddingTop.
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                MainTabActivity.setWindowFlag(getActivity(), WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
                getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            // Each launch registers a contract with the activity's registry under the key
            // "pickMedia" and starts it at once. The chosen URI comes back to handlePickedUri.
            pickMediaLauncher = new ActivityResultLauncher<PickImageRequest>() {
                private void handlePickedUri(Uri uri) {
                    // A null uri leaves the avatar unchanged.
                    if (uri != null) {
                        try {
                            // Decodes the picked image, compresses it with ImageUtils and hands
                            // the bytes to updateImage, which stores them and refreshes both
                            // avatars.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                                    getContext().getContentResolver(), uri
                            );
                            ByteArrayOutputStream compressedStream = new ByteArrayOutputStream();
                            ImageUtils.compressWithSizeQuality(bitmap, compressedStream);
                            updateImage(compressedStream.toByteArray());
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "CreateDistichFragment pickMedia");
                        }
                    }

                }

                @Override
                public void launch(PickImageRequest action, ActivityOptionsCompat callback) {
                    getActivity().getActivityResultRegistry()
                            .register("pickMedia", new PickImageContract(), uri -> handlePickedUri(uri))
                            .launch(action);
                }

                @Override
                public ActivityResultContract<PickImageRequest, ?> getContract() {
                    return new PickImageContract();
                }

                @Override
                public void unregister() {
                }
            };

            // Built the same way under the key "takePicture" with the StartActivityForResult
            // contract. handleResult acts only on RESULT_OK and reads the bitmap from the returned
            // intent.
            takePictureLauncher = new ActivityResultLauncher<Intent>() {

                private void handleResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        try {
                            Bitmap bitmap = CommonUtils.getBitmapFromGalleryIntent(getActivity(), result.getData());
                            ByteArrayOutputStream compressedStream = new ByteArrayOutputStream();
                            ImageUtils.compressWithSizeQuality(bitmap, compressedStream);
                            updateImage(compressedStream.toByteArray());
                        } catch (Exception e) {
                            CommonUtils.logException(e, "CreateDistichFragment takePictureLauncher");

                        }
                    }
                }

                @Override
                public void launch(Intent action, ActivityOptionsCompat callback) {
                    getActivity().getActivityResultRegistry()
                            .register("takePicture", new ActivityResultContracts.StartActivityForResult(), result -> handleResult(result))
                            .launch(action);
                }

                @Override
                public ActivityResultContract<Intent, ?> getContract() {
                    return new ActivityResultContracts.StartActivityForResult();
                }

                @Override
                public void unregister() {
                }
            };


        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment onCreate");
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds the views and stores the guide key as true. Both checkShowTooltipWithStep and
        // showTooltip read that key, so the guide is skipped while it stays stored.
        super.onDestroy();
        unbinder.unbind();
        SettingsCache.getInstance().saveBoolean("KEY_IS_SHOW_FIRST_HELP_SHARE_DISTICH", true);

    }

    /**
     * chỉnh sửa câu đối
     */
    public final void editDistich() {
        // Switches from display mode to edit mode, seeding the edit box with the current greeting.
        try {
            if (tooltip != null && tooltip.getPopupWindow() != null) {
                tooltip.dismiss();
            }
            String distich = tvDistich.getText().toString().trim();
            // Close is hidden and the shadow is shown as the cancel target. The style icons are
            // disabled until doneEditDistich or cancelEditDistich enables them again.
            ivClose.setVisibility(View.INVISIBLE);
            viewShadow.setVisibility(View.VISIBLE);
            tvHintText.setVisibility(View.GONE);
            tvDistich.setVisibility(View.GONE);
            tvDone.setVisibility(View.VISIBLE);
            etEditDistich.setVisibility(View.VISIBLE);
            ivStyleYellow.setEnabled(false);
            ivStyleRed.setEnabled(false);
            // Below two lines, the box is reset to the greeting plus a newline so an empty second
            // line is ready. A box that already has two or more lines is left as is, including
            // text typed before an earlier cancel.
            if (etEditDistich.getLineCount() < 2) {
                etEditDistich.setText(distich + "\n");

            }
            etEditDistich.requestFocus();
            // The cursor is moved to the end only when there was text to follow.
            if (!TextUtils.isEmpty(distich)) {
                etEditDistich.setSelection(etEditDistich.length());
            }
            CommonUtils.showKeyboard(getActivity(), etEditDistich);

            // Entering edit mode counts as the text step being done, so the guide will not offer
            // it later.
            textTooltipShown = true;
        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment editDistich");

        }
    }

    /**
     * bấm nút done sửa câu đối
     */
    public final void doneEditDistich() {
        // Commits the edit to both display views, unless the trimmed text is blank.
        try {
            if (etEditDistich.getText() != null) {

                CommonUtils.hideKeyboard(getActivity());
                // Blank or whitespace-only input shows a warning dialog and leaves the editor
                // open.
                if (!TextUtils.isEmpty(etEditDistich.getText().toString().trim())) {
                    // Only the first exit from editing advances the guide.
                    if (!editDone) {
                        checkShowTooltipWithStep();
                    }
                    ivClose.setVisibility(View.VISIBLE);
                    viewShadow.setVisibility(View.GONE);
                    tvHintText.setVisibility(View.GONE);
                    tvDistich.setVisibility(View.VISIBLE);
                    etEditDistich.setVisibility(View.GONE);
                    tvDistich.setVisibility(View.VISIBLE);
                    tvDone.setVisibility(View.GONE);
                    ivStyleYellow.setEnabled(true);
                    ivStyleRed.setEnabled(true);
                    // The untrimmed text is copied, so line breaks reach both the on-screen and
                    // the shared greeting.
                    tvDistich.setText(etEditDistich.getText().toString());
                    tvDistichShare.setText(etEditDistich.getText().toString());
                    editDone = true;
                } else {
                    CommonUtils.showWarningDialogSafe(getContext(), getString(2131887399));
                }

            }

        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment doneEditDistich");
        }
    }

    /**
     * bấm nút cancel sửa câu đối
     */
    public final void cancelEditDistich() {
        // Leaves edit mode without copying anything. tvDistich keeps its last committed text,
        // while the edit box keeps whatever was typed.
        try {
            CommonUtils.hideKeyboard(getActivity());
            if (!editDone) {
                checkShowTooltipWithStep();
            }
            ivClose.setVisibility(View.VISIBLE);
            viewShadow.setVisibility(View.GONE);
            tvHintText.setVisibility(View.GONE);
            tvDistich.setVisibility(View.VISIBLE);
            etEditDistich.setVisibility(View.GONE);
            tvDistich.setVisibility(View.VISIBLE);
            tvDone.setVisibility(View.GONE);
            ivStyleYellow.setEnabled(true);
            ivStyleRed.setEnabled(true);
            // Set even on cancel, so a later Done does not advance the guide again.
            editDone = true;


        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment cancelEditDistich");
        }
    }

    /**
     * bấm nút lưu ảnh
     */
    public final void saveImage() {
        // Request code 201 is used. The permission list is empty on Android 13 and above, and read
        // plus write external storage below it; the save work sits in reset().
        try {
            if (getActivity() != null) {
                ((MISAFragmentActivity) getActivity()).requestPermissions(new PermissionRequestCallback() {

                    @Override
                    public int getRequestCode() {
                        return 201;
                    }

                    @Override
                    public String[] getPermissions() {
                        /**
                         * Nếu version >=13
                         */
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            return new String[]{};
                        } else {
                            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        }
                    }

                    @Override
                    public void reset() {
                        try {
                            if (getContext() != null) {

                                // The title carries the current time to the second, so saves made
                                // in different seconds get different names.
                                String title = "Câu đối tết - " + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate());
                                // Renders the share copy to a bitmap and saves it. The success
                                // toast appears only if the fragment is still attached.
                                CommonUtils.saveImage(ShareFileHelper.getBitmapFromView(rlDistichShare), title, getContext());
                                if (getActivity() != null) {
                                    CommonUtils.showToastSuccess(getActivity(), getString(2131888637));
                                }
                            }
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "ShareIncomeExpenseFragment  onContinuteAfterRequest");
                        }
                    }

                    @Override
                    public String getLabel() {
                        return null;
                    }
                });

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment saveImage");
        }

    }

    /**
     * listener cho các lựa chọn đổi avatar từ thư viện hoặc bằng camera
     *
     * @param alertDialog alert dialog hiện popup window
     */
    public final View.OnClickListener getAvatarOptionClickListener(final AlertDialog alertDialog) {
        // Binds the dialog into a listener so the option handler can dismiss it.
        return view -> onAvatarOptionClick(alertDialog, view);
    }

    /**
     * xử lý lựa chọn trong popup avatar
     *
     * @param alertDialog
     * @param view
     */
    private void onAvatarOptionClick(AlertDialog alertDialog, View view) {
        // The dialog is dismissed before the permission prompt or the next activity opens.
        alertDialog.dismiss();
        int id = view.getId();
        if (id == R.id.ln_camera) {
            requestCamera();

        } else if (id == R.id.ln_storage) {
            requestStoragePermission();

        } else if (id == R.id.ln_view_image) {
            viewImage();
        }
    }

    /**
     * hiển thị chọn ảnh từ thư viện hoặc bằng camera
     */
    public final void showAvatarOptions() {
        // Opens a dialog to change the avatar. It relies on inflater from initViews; if inflater
        // is null, the exception is caught and logged and no dialog appears.
        try {
            if (getActivity() != null) {

                if (tooltip != null && tooltip.getPopupWindow() != null) {
                    tooltip.dismiss();
                }

                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                View view = inflater.inflate(2131493134, null, false);
                dialog.setView(view);
                final AlertDialog alertDialog = dialog.create();
                alertDialog.show();
                // Cancelling the dialog (back press or outside tap) still counts toward the guide
                // through onTooltipCancel.
                alertDialog.setOnCancelListener(dialogInterface -> onTooltipCancel(dialogInterface));

                LinearLayout lnCamera = view.findViewById(R.id.ln_camera);
                LinearLayout lnStorage = view.findViewById(R.id.ln_storage);
                // Both rows share one handler, and onAvatarOptionClick tells them apart by view
                // id.
                lnCamera.setOnClickListener(getAvatarOptionClickListener(alertDialog));
                lnStorage.setOnClickListener(getAvatarOptionClickListener(alertDialog));
                // Opening the dialog marks the avatar step as done.
                avatarTooltipShown = true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2  showChangeAvartar");
        }
    }

    /**
     * xác định chụp ảnh từ camera
     */
    public final void requestCamera() {
        // Asks for the camera permission through the host, then starts a capture that writes to a
        // cache file.
        try {
            PermissionRequestCallback permissionRequestExtend = new PermissionRequestCallback() {
                @Override
                public int getRequestCode() {
                    return requestCameraCode;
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
                        if (getActivity() != null) {
                            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // When no app can handle image capture, nothing happens.
                            if (pictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                //Create a file to store the image
                                pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri photoURI = null;
                                File photoFile = null;
                                if (getActivity().getExternalCacheDir() != null) {
                                    // The file name is fixed, so each capture overwrites the
                                    // previous one. If the external cache directory is null,
                                    // photoURI stays null and that null is passed as EXTRA_OUTPUT.
                                    photoFile = new File(getActivity().getExternalCacheDir().getPath(), "pickImageResult.jpeg");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        photoURI = FileProvider.getUriForFile(getActivity(), getActivity().getString(2131887601), photoFile);
                                    } else {

                                        photoURI = Uri.fromFile(photoFile);
                                    }
                                }

                                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                // The activity starts the capture with code 200, so the result
                                // goes to the activity's onActivityResult, not to this fragment.
                                getActivity().startActivityForResult(pictureIntent, 200);
                            }
                        }

                    } catch (Exception e) {
                        CommonUtils.logException(e, "AttachImageViewOnFragment onContinuteAfterRequest");
                    }
                }
            };
            // The permission request goes to whichever supported host type the activity is. If it
            // matches none of them, no request is made.
            if (getActivity() instanceof MainTabActivity) {
                MainTabActivity.getInstance().requestPermissions(permissionRequestExtend);
            } else if (getActivity() instanceof BaseNormalActivity) {
                ((BaseNormalActivity) getActivity()).requestPermissions(permissionRequestExtend);
            } else if (getActivity() instanceof MISAFragmentActivity) {
                ((MISAFragmentActivity) getActivity()).requestPermissions(permissionRequestExtend);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CreateDistichFragment requireExtendCamera");
        }
    }

    /**
     * hiển thị ảnh từ thư viện lên
     */
    public final void viewImage() {
        // Opens the viewer with the picked bytes when present, otherwise with the account avatar
        // URL. Only one of the two extras is ever set.
        try {
            Intent intent = new Intent(getActivity(), ViewImageActivity.class);
            Bundle b = new Bundle();
            if (settings.getByteAvatar() != null) {
                b.putByteArray("Key_Image_Bitmap", settings.getByteAvatar());
            } else {
                String uriImage = ImageUtils.getImageUrl(UserSettings.getAvatarName(), CommonEnum.ImageSource.Avatar.getValue());
                b.putString("Key_Image_Uri", uriImage);
            }
            intent.putExtras(b);
            startActivity(intent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EditInformationBottomSheet viewImage");
        }
    }

    /**
     * xác định chọn ảnh từ thư viện lên
     */
    public final void requestStoragePermission() {
        // On Android 13 and above, the photo picker is launched without any storage permission.
        // Below that, READ_EXTERNAL_STORAGE is requested and the cropper's picker is started from
        // the activity, so that result goes to the activity.
        try {
            /**
             * Nếu version >=13
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (pickMediaLauncher != null) {
                    try {
                        // Launch the photo picker and let the user choose only images.
                        PickImageRequest pickMedia = new PickImageRequest();
                        // xử lý pickMedia sau activityResult
                        pickMediaLauncher.launch(pickMedia);
                    } catch (IllegalStateException ex) {
                        CommonUtils.logException(ex, "CreateDistichFragment requireExtendSDCardTask - Launcher launch failed");
                    }
                }
            } else {
                PermissionRequestCallback permissionRequestExtend = new PermissionRequestCallback() {
                    @Override
                    public int getRequestCode() {
                        return requestGalleryCode;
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
                            if (getActivity() != null) {
                                CropImage.startPickImageActivity(getActivity());
                            }
                        } catch (Exception e) {
                            CommonUtils.logException(e, "AttachImageViewOnFragment onContinuteAfterRequest");
                        }

                    }
                };
                if (getActivity() instanceof MainTabActivity) {
                    MainTabActivity.getInstance().requestPermissions(permissionRequestExtend);
                } else if (getActivity() instanceof BaseNormalActivity) {
                    ((BaseNormalActivity) getActivity()).requestPermissions(permissionRequestExtend);
                } else if (getActivity() instanceof MISAFragmentActivity) {
                    ((MISAFragmentActivity) getActivity()).requestPermissions(permissionRequestExtend);
                }
            }


        } catch (Exception ex) {
            CommonUtils.logException(ex, "CreateDistichFragment requireExtendSDCardTask");
        }
    }

    /**
     * cập nhập ảnh sau khi crop
     *
     * @param bytes chuỗi byte của ảnh
     */
    public void updateImage(byte[] bytes) {
        // The first new image advances the guide once. Its tooltipChecked flag is shared with
        // dialog cancel.
        try {
            if (!tooltipChecked) {
                checkShowTooltipWithStep();
            }
            // The bytes are stored before loading because loadAvatar reads them from settings.
            settings.setByteAvatar(bytes);
            loadAvatar(ivAvatar);
            loadAvatar(ivAvatarShare);
            tooltipChecked = true;
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareIncomeExpenseFragment updateImage");
        }
    }

    /**
     * load ảnh vào view
     */
    public final void loadAvatar(ImageView imageView) {
        // Loads the picked bytes when present, otherwise falls back to initials or the account
        // avatar, the same way initDefaultAvatar does.
        try {

            if (settings.getByteAvatar() != null) {

                // Glide.with(this) ties the load to the fragment's lifecycle. On failure a
                // fallback image is set, and returning false leaves Glide's own handling in place.
                Glide.with(this)
                        .load(settings.getByteAvatar()).listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                imageView.setImageResource(2131231978);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
            } else {
                if (CommonUtils.isNullOrEmpty(UserSettings.getAvatarName())) {
                    Bitmap bitmap = CommonUtils.createInitialsBitmap(CommonUtils.getAvatarName());
                    ByteArrayOutputStream compressedStream = new ByteArrayOutputStream();
                    ImageUtils.compressWithSizeQuality(bitmap, compressedStream);
                    settings.setByteAvatar(null);
                    imageView.setImageBitmap(bitmap);
                    // The background drawable used here differs from the one in initDefaultAvatar.
                    imageView.setBackground(getResources().getDrawable(2131231578, getContext().getTheme()));

                } else {
                    settings.setByteAvatar(null);

                    loadAvatarFromUri(imageView);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareIncomeExpenseFragment loadAvatar");

        }
    }

    /**
     * load avatar từ uri
     *
     * @param imageView view chứa ảnh
     */
    public final void loadAvatarFromUri(ImageView imageView) {
        try {
            String urlImage = ImageUtils.getImageUrl(UserSettings.getAvatarName(), CommonEnum.ImageSource.Avatar.getValue());
            // An empty URL skips Glide and shows the fallback image directly.
            if (!TextUtils.isEmpty(urlImage)) {
                Glide.with(this)
                        .load(Uri.parse(urlImage))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                imageView.setImageResource(2131231978);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })

                        .into(imageView);
            } else {
                imageView.setImageResource(2131231978);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "ShareIncomeExpenseFragment loadAvatar");
        }
    }

    /**
     * click vào button share sẽ mở cửa số share
     */
    public final void shareImage() {
        // Logs the share to analytics, renders and saves the share copy, and hands it to a send
        // intent.
        try {
            Bundle param = new Bundle();
            // Any style other than red is logged as "Yellow".
            if (currentStyle == redStyle) {
                param.putString("Loại_câu_chúc_Tết", "Red");

            } else {
                param.putString("Loại_câu_chúc_Tết", "Yellow");
            }
            CommonUtils.logEventFirebaseWithBundle("Chia_sẻ_câu_chúc_Tết", param);


            if (getActivity() != null) {
                if (tooltip != null && tooltip.getPopupWindow() != null) {
                    tooltip.dismiss();
                }
                // The guide is advanced before the permission request. shareTooltipShown is set
                // afterwards, so this call may still show the share tooltip.
                checkShowTooltipWithStep();
                ((MISAFragmentActivity) getActivity()).requestPermissions(new PermissionRequestCallback() {

                    @Override
                    public int getRequestCode() {
                        return 201;
                    }

                    @Override
                    public String[] getPermissions() {
                        /**
                         * Nếu version >=13
                         */
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // Same split as saveImage, except that only write permission is
                            // requested below Android 13.
                            return new String[]{};
                        } else {
                            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        }
                    }

                    @Override
                    public void reset() {
                        try {
                            if (getContext() != null) {

                                // Saves the rendered share copy to the gallery and attaches the
                                // returned URI. FLAG_GRANT_READ_URI_PERMISSION lets the receiving
                                // app read it, and the type is declared as PNG.
                                Uri shareUri = CommonUtils.saveImageToGallery(ShareFileHelper.getBitmapFromView(rlDistichShare), "Câu đối tết - " + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate()), getContext());
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                                shareIntent.setType("image/png");

                                startActivity(shareIntent);
                            }
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "ShareIncomeExpenseFragment  onContinuteAfterRequest");
                        }
                    }


                    @Override
                    public String getLabel() {
                        return null;
                    }
                });
                shareTooltipShown = true;
                // The share event is reported right after the request is handed off, whatever the
                // permission or share outcome. It is skipped when there is no network.
                EventUpdateStatus eventUpdateStatus = new EventUpdateStatus();
                eventUpdateStatus.setEventCode("TetFestival");
                eventUpdateStatus.setUserId(UserSettings.getUserId());
                eventUpdateStatus.setAction(CommonEnum.VisibilityAction.SHARE.getValue());
                if (CommonUtils.isNetworkConnected()) {
                    eventUpdateService.startStatusUpdate(eventUpdateStatus);
                }
            }


        } catch (Exception e) {
            CommonUtils.logException(e, "ExportImageFragment shareHistory");

        }
    }

    /**
     * Treats cancelling the avatar dialog like picking an image: it advances the guide only if
     * neither has happened yet.
     */
    private void onTooltipCancel(DialogInterface dialogInterface) {
        if (!tooltipChecked) {
            checkShowTooltipWithStep();
        }
        tooltipChecked = true;
    }

    /**
     * kiểm tra hiển thị tooltip với step
     */
    public final void checkShowTooltipWithStep() {
        // Shows the next unfinished guide step. For example, after the style tooltip from
        // bindViews, the next call shows the text help. If the user already opened the avatar
        // dialog, the following call skips straight to share. The call that shows share makes all
        // four flags true.
        try {
            if (!SettingsCache.getInstance().getBooleanWithDefault("KEY_IS_SHOW_FIRST_HELP_SHARE_DISTICH", false)) {
                if (!styleTooltipShown) {
                    showStyleTooltip();
                } else if (!textTooltipShown) {
                    showHelpText();
                } else if (!avatarTooltipShown) {
                    showHelpAvatar();
                } else if (!shareTooltipShown) {
                    showHelpShare();
                }

                // This check runs after the show, so the key is stored on the same call that shows
                // the last step.
                if (avatarTooltipShown && textTooltipShown && shareTooltipShown && styleTooltipShown) {
                    SettingsCache.getInstance().saveBoolean("KEY_IS_SHOW_FIRST_HELP_SHARE_DISTICH", true);

                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CreateDistichFragment checkShowTooltipWithStep");

        }
    }

    /**
     * hiển thị tooltip hướng dẫn chọn style
     */
    public final void showStyleTooltip() {
        try {
            // Done on this tooltip dismisses it and asks for the next step. Taps on the tooltip
            // body do nothing.
            showTooltip(lnStyle, getString(2131887158), getString(2131888195), new OnTooltipClickListener() {
                @Override
                public void onDoneClick(TooltipV2 tt) {
                    tt.dismiss();
                    checkShowTooltipWithStep();
                }

                @Override
                public void onClick(TooltipV2 tt) {
                }
            });
            // The flag is set even when showTooltip skipped showing because the key was already
            // true.
            styleTooltipShown = true;
        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment showTooltip");

        }
    }

    /**
     * hiển thị tooltip hướng dẫn nhập câu đối
     */
    public final void showHelpText() {
        try {
            showTooltip(tvHintText, getString(2131887486), getString(2131888195), new OnTooltipClickListener() {
                @Override
                public void onDoneClick(TooltipV2 tt) {
                    tt.dismiss();
                    checkShowTooltipWithStep();
                }

                @Override
                public void onClick(TooltipV2 tt) {
                }
            });
            textTooltipShown = true;
        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment showHelpEnterDistich");

        }
    }

    /**
     * hiển thị tooltip hướng dẫn chọn ảnh avatar
     */
    public final void showHelpAvatar() {
        try {
            showTooltip(ivAvatar, getString(2131889208), getString(2131888195), new OnTooltipClickListener() {
                @Override
                public void onDoneClick(TooltipV2 tt) {
                    tt.dismiss();
                    checkShowTooltipWithStep();
                }

                @Override
                public void onClick(TooltipV2 tt) {
                }
            });

            avatarTooltipShown = true;

        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment showHelpEnterDistich");

        }
    }

    /**
     * hiển thị tooltip hướng dẫn chia sẽ câu đối
     */
    public final void showHelpShare() {
        try {
            // Done on the last tooltip stores the key directly, which ends the guide without
            // another step check.
            showTooltip(lnShare, getString(2131888791), getString(2131887942), new OnTooltipClickListener() {
                @Override
                public void onDoneClick(TooltipV2 tt) {
                    tt.dismiss();
                    SettingsCache.getInstance().saveBoolean("KEY_IS_SHOW_FIRST_HELP_SHARE_DISTICH", true);

                }

                @Override
                public void onClick(TooltipV2 tt) {
                }
            });
            shareTooltipShown = true;
        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment showHelpEnterDistich");

        }
    }

    /**
     * hiển thị tooltip
     *
     * @param anchor  view cần hiển thị
     * @param title   tiêu đề
     * @param subHint chú thích
     * @param toolTip
     */
    public final void showTooltip(View anchor, String title, String subHint, OnTooltipClickListener toolTip) {
        // Builds and shows a tooltip anchored to the view, only while the guide key is not true.
        // It replaces the tooltip field, so later dismiss calls close this one.
        try {
            if (!SettingsCache.getInstance().getBoolean("KEY_IS_SHOW_FIRST_HELP_SHARE_DISTICH")) {
                tooltip = new TooltipV2.Builder(anchor)
                        .setText(title)
                        .setTag(subHint);
                tooltip.setOnClickHandler(toolTip);
                tooltip.show();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment showTooltip");

        }
    }

    /**
     * thay đổi style
     *
     * @param style 0 là style màu đỏ, 1 là style màu vàng
     */
    public final void changeStyle(int style) {
        // Applies one of the two palettes to both the editor and the share copy. Only the first
        // change advances the guide. A style other than 0 or 1 changes no resources but still sets
        // both flags.
        try {
            if (tooltip != null && tooltip.getPopupWindow() != null) {
                tooltip.dismiss();
            }
            if (!styleChanged) {
                checkShowTooltipWithStep();
            }
            if (style == redStyle) {
                // Red: the red backgrounds go on the editor avatar, the container and the share
                // copy. The selection background goes on the red icon, and the yellow icon's
                // background is cleared with 0.
                ivBackgroundAvatar.setImageResource(2131232601);
                ivBackgroundContainer.setImageResource(2131232609);
                ivBackgroundDistichShare.setImageResource(2131232646);
                ivStyleRed.setBackgroundResource(2131232816);
                ivStyleYellow.setBackgroundResource(0);
                ivClose.setImageResource(2131232119);
                tvDistich.setTextColor(getResources().getColor(2131100866));
                tvDistichShare.setTextColor(getResources().getColor(2131100866));
                tvHintText.setTextColor(getResources().getColor(2131099940));
                etEditDistich.setTextColor(getResources().getColor(2131100866));
            } else if (style == yellowStyle) {
                // Yellow mirrors the red branch with the yellow resources and moves the selection
                // background to the yellow icon.
                ivBackgroundAvatar.setImageResource(2131232602);
                ivBackgroundContainer.setImageResource(2131232610);
                ivBackgroundDistichShare.setImageResource(2131232647);
                ivStyleYellow.setBackgroundResource(2131232816);
                ivStyleRed.setBackgroundResource(0);
                ivClose.setImageResource(2131232118);
                tvDistich.setTextColor(getResources().getColor(2131099855));
                tvDistichShare.setTextColor(getResources().getColor(2131099855));
                tvHintText.setTextColor(getResources().getColor(2131099862));
                etEditDistich.setTextColor(getResources().getColor(2131099855));
            }
            styleTooltipShown = true;
            styleChanged = true;
        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichFragment changeStyle");
        }
    }
}
