/*
 * Shows three step texts built from the amounts in the launch intent, along with the bank account
 * details from the cached settings. It also lets the user pick an image and share it with a
 * prepared description. initData binds the views and fills in the texts. A tap on the attachment
 * row requests storage permissions before opening the picker, and onActivityResult stores the
 * picked bitmap. The clear and send taps then read or reset that same pair of fields,
 * hasAttachment and attachmentBitmap, and updateAttachmentViews switches between the picker row
 * and the image preview based on those two fields.
 */
package v2.mvp.ui.more.upgrade;

import com.cyretro.finance.common.SettingsCache;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.OnClick;

import com.cyretro.finance.model.DBOptionMISABank;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.Calendar;
import java.util.Objects;

import com.cyretro.finance.common.CommonUtils;
import unnamed.ShareFileHelper;
import unnamed.PermissionRequestCallback;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import com.cyretro.finance.common.UserSettings;
import vn.com.cyretro.misafinancialbook.R;

public class PurchaseForUserVNActivity extends BaseNormalActivity {


    @BindView(R.id.tvStep1)
    public CustomTextView tvStep1;
    @BindView(R.id.tvBankName)
    public CustomTextViewV2 tvBankName;
    @BindView(R.id.tvBankOwner)
    public CustomTextViewV2 tvBankOwner;
    @BindView(R.id.tvBankNumber)
    public CustomTextViewV2 tvBankNumber;
    @BindView(R.id.tvBankBranch)
    public CustomTextViewV2 tvBankBranch;
    @BindView(R.id.tvStep2)
    public CustomTextView tvStep2;
    @BindView(R.id.tvStep3)
    public CustomTextView tvStep3;
    @BindView(R.id.imgAttachment)
    public ImageView imgAttachment;
    @BindView(R.id.imgClear)
    public ImageView imgClear;
    @BindView(R.id.lnAttachment)
    public LinearLayout lnAttachment;
    @BindView(R.id.tvSendEmail)
    public CustomTextView tvSendEmail;
    public Unbinder unbinder;
    /**
     * The attachment counts as present only when this flag is true and the bitmap is non-null;
     * both updateAttachmentViews and shareAttachment check the two together.
     */
    public boolean hasAttachment = false;
    public Bitmap attachmentBitmap = null;
    public final void startCropWithPermission(){
        // The callback supplies request code 1005 and both storage permissions. Its reset method
        // opens the image picker, and any exception from it is logged rather than thrown.
        requestPermissions(new PermissionRequestCallback() {

            @Override
            public void reset() {
                try {
                    CropImage.startPickImageActivity(PurchaseForUserVNActivity.this);
                } catch (Exception e) {
                    CommonUtils.logException(e, "onContinuteAfterRequest PurchaseForUserVNActivity");
                }
            }

            @Override
            public int getRequestCode() {
                return 1005;
            }

            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            @Override
            public String getLabel() {
                return null;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return 2131492984;
    }

    @Override
    public void initData() {
        try {
            unbinder = ButterKnife.bind(this);
            // A missing amount extra defaults to 0.0. A missing currency code comes back as null,
            // and string concatenation then renders it as the text null.
            double bdicValueMonth = getIntent().getDoubleExtra("Key_Amount_Month", 0.0);
            double bdicValueYear = getIntent().getDoubleExtra("Key_Amount_Year", 0.0);
            String currencyCode = getIntent().getStringExtra("Key_Currency_Code");
            // The currency code is appended straight after each formatted amount with no space.
            // The monthly text and the yearly text fill the resource's two format arguments in
            // that order.
            String step1 = getString(2131690948, CommonUtils.formatAmount(bdicValueMonth,currencyCode) + currencyCode,  CommonUtils.formatAmount(bdicValueYear,currencyCode) + currencyCode);
            // Each step string is parsed as HTML, so any markup it holds is rendered instead of
            // shown literally.
            tvStep1.setText(Html.fromHtml(step1));

            String step2 = getString(2131690949);
            tvStep2.setText(Html.fromHtml(step2));

            String step3 = getString(2131690950);
            tvStep3.setText(Html.fromHtml(step3));

            // If the cached bank config is null, reading its fields throws. The catch below logs
            // that, and the four bank views are left unfilled.
            DBOptionMISABank bankOdj = SettingsCache.getInstance().getBankConfig();
            tvBankName.setText(bankOdj.MISABankName);
            tvBankOwner.setText(bankOdj.MISABankAccountOwner);
            tvBankNumber.setText(bankOdj.MISABankAccountNumber);
            tvBankBranch.setText(bankOdj.MISABankAccountBranch);
        } catch (Exception e) {
            // Any failure in this method, including the binding itself, is only logged, so the
            // screen can open partly filled.
            CommonUtils.logException(e, "activityGettingStarted PurchaseForUserVNActivity");
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @OnClick({R.id.imgClear, R.id.lnAttachment, R.id.tvSendEmail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgClear:
                // Dropping both the flag and the bitmap makes updateAttachmentViews show the
                // picker row again.
                hasAttachment = false;
                attachmentBitmap = null;
                updateAttachmentViews();
                break;
            case R.id.lnAttachment:
                startCropWithPermission();
                break;
            case R.id.tvSendEmail:
                shareAttachment(getApplicationContext());
                break;
        }
    }
    public final void updateAttachmentViews() {
        // If either part of the attachment is missing, the picker row is shown and the preview
        // image and its clear button are hidden. Otherwise it is the reverse.
        if (!hasAttachment || attachmentBitmap == null) {
            lnAttachment.setVisibility(View.VISIBLE);
            imgAttachment.setVisibility(View.GONE);
            imgClear.setVisibility(View.GONE);
        } else {
            lnAttachment.setVisibility(View.GONE);
            imgAttachment.setVisibility(View.VISIBLE);
            imgClear.setVisibility(View.VISIBLE); }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setRightButtonVisible(false);
        toolbar.setTitle("Premium");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        try {
            // The superclass handles the result first. Only a successful result with request code
            // 200 is handled here.
            super.onActivityResult(requestCode, resultCode, result);
            Bitmap bitmap;
            if (resultCode == RESULT_OK) {
                // result of the image picker
                if (requestCode == 200) {
                    bitmap = CommonUtils.getBitmapFromResult(this, result);
                    // The bitmap is stored even when it is null. In that case hasAttachment and
                    // the views keep their earlier state, but sharing is refused because it needs
                    // both parts.
                    attachmentBitmap = bitmap;
                    if (attachmentBitmap != null) {
                        imgAttachment.setImageBitmap(attachmentBitmap);
                        hasAttachment = true;
                        updateAttachmentViews();
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "onActivityResult PurchaseForUserVNActivity");
        }
    }
    public final void shareAttachment(Context context) {
        // Sharing proceeds only when both attachment fields are set. Otherwise the same toast is
        // shown as for a failed save.
        if(hasAttachment && attachmentBitmap != null) {
            File file = null;
            // The file goes into an STC folder under the app's external files directory. Its name
            // is image_ plus the current time in milliseconds, so saves made at different
            // milliseconds get different names. If that directory is null, requireNonNull throws,
            // and neither this method nor onViewClicked catches it.
            file = ShareFileHelper.saveBitmapToFile(attachmentBitmap, Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath() + "/STC/", "image_" + Calendar.getInstance().getTimeInMillis(), context);
            if (file != null) {
                // The share description is filled with the current user's name and email from the
                // user settings.
                String descriptionPremium = getString(2131691629, UserSettings.getUserName(), UserSettings.getEmail());
                CommonUtils.shareFile(this, file, getString(2131691631), descriptionPremium);
            } else {
                CommonUtils.showToast(this, getString(2131691627));
            }
        } else {
            CommonUtils.showToast(this, getString(2131691627));
        }
    }

    @Override
    public void onDestroy() {
        // unbinder is assigned in initData. Unbinding before the superclass teardown clears the
        // activity's view fields.
        unbinder.unbind();
        super.onDestroy();
    }

}
