/*
 * Builds the second share screen. It first applies the language chosen in the first step through
 * the static LANGUAGE_CODE, then fills three title lines based on sumDaysRecording, then wires the
 * share and save buttons. Both buttons lead to shareAndSaveImage, which passes a permission
 * callback to the host MISAFragmentActivity. In the callback's reset method, rlContent is rendered
 * to a bitmap with the share bar hidden. The bitmap is then either written to a file and sent with
 * ACTION_SEND, or handed to CommonUtils.saveImage with a success toast.
 */
package v2.mvp.ui.dashboard.shareincomeexpensestep;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.CommonUtils;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import unnamed.BaseFragment;
import unnamed.PermissionRequestCallback;
import unnamed.ShareFileHelper;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.dashboard.shareincomeexpense.ShareIncomeExpenseActivityV2;

public class Step2ShareFragment extends BaseFragment {


    @BindView(2131299246)
    public CustomTextViewV2 tvTitle1;
    @BindView(2131299247)
    public CustomTextViewV2 tvTitle2;
    @BindView(2131299248)
    public CustomTextViewV2 tvTitle3;
    @BindView(2131299169)
    public CustomTextViewV2 tvShare;
    @BindView(2131298365)
    public RelativeLayout rlContent;
    @BindView(2131297626)
    public LinearLayout llShare;
    @BindView(2131297627)
    public LinearLayout llShareImage;
    @BindView(2131297422)
    public ImageView ivSave;

    @Override
    public void initViews(View view) {
        ButterKnife.bind(this, view);
        // The language must be applied before the texts are formatted, so that getString resolves
        // in that locale. changeLanguage itself also calls setDataOnView.
        changeLanguage(ShareIncomeExpenseActivityV2.LANGUAGE_CODE);
        setDataOnView();
        llShareImage.setOnClickListener(this::onShareClick);
        ivSave.setOnClickListener(this::onSaveClick);
    }

    public final void setDataOnView() {
        try {
            // A positive count fills three lines: for example, with a count of 12, the number 12
            // is formatted into the second line. Zero or a negative count shows a single line with
            // the literal 2024 formatted in and blanks the other two.
            if (ShareIncomeExpenseActivityV2.sumDaysRecording > 0) {
                tvTitle1.setText(getString(2131888965));
                tvTitle2.setText(String.format(getString(2131888970), ShareIncomeExpenseActivityV2.sumDaysRecording));
                // The format string is lowercased before 2024 is inserted.
                tvTitle3.setText(String.format(getString(2131888974).toLowerCase(), 2024));
            } else {
                tvTitle1.setText(String.format(getString(2131888966), 2024));
                tvTitle2.setText("");
                tvTitle3.setText("");
            }
            tvShare.setText(getString(2131886738));
        } catch (Exception e) {
            CommonUtils.logException(e, "Step2ShareFragment setDataOnView");
        }

    }

    public void changeLanguage(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.setLocale(locale);
        resources.updateConfiguration(config, dm);
        setDataOnView();
    }

    public final void shareAndSaveImage(boolean isSave) {
        try {
            ((MISAFragmentActivity) getActivity()).requestPermissions(new PermissionRequestCallback() {
                @Override
                public String[] getPermissions() {
                    // On API 33 and later, sharing requests no permission while saving still asks
                    // for WRITE_EXTERNAL_STORAGE; below 33, both paths ask for it.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if(isSave) {
                            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        }
                        return new String[]{};
                    } else {
                        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    }
                }

                @Override
                public void reset() {
                    try {
                        // Nothing is done once the fragment has no context.
                        if (getContext() != null) {
                            // Hide the share bar so it is not part of the captured image
                            llShare.setVisibility(View.GONE);
                            if (!isSave) {
                                Bitmap pictureBitmap = ShareFileHelper.getBitmapFromView(rlContent);
                                File mediaStorageDir = getContext().getExternalFilesDir(null);
                                // Throws when no external files directory is available; the catch
                                // below logs the exception.
                                mediaStorageDir = Objects.requireNonNull(mediaStorageDir);
                                // The file goes into the "STC" folder under the app's external
                                // files directory. Its name is a string resource, a dash, and the
                                // current time formatted as "yyyy-MM-dd HH:mm:ss".
                                File imgFile = ShareFileHelper.saveBitmapToFile(pictureBitmap, mediaStorageDir.getAbsolutePath() + "/STC/", getString(2131888792) + "-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate()), getContext());
                                // The bar is restored right after capture, before the share
                                // chooser opens.
                                llShare.setVisibility(View.VISIBLE);
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The read grant lets the receiving app open the content URI.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // From API 24 on, the file is exposed through FileProvider with an
                                // authority taken from a string resource; older devices get a
                                // plain file URI.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getString(2131887601), imgFile));
                                } else {
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
                                }
                                shareIntent.setType("image/png");
                                startActivity(shareIntent);
                            } else {
                                // The bitmap is captured while the bar is still hidden, and the
                                // bar is shown again only after the toast.
                                CommonUtils.saveImage(ShareFileHelper.getBitmapFromView(rlContent), getString(2131888792) + "-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate()), getContext());
                                CommonUtils.showToastSuccess(getActivity(), getString(2131888637));
                                llShare.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e, "Step2ShareFragment onContinuteAfterRequest");
                    }
                }

                @Override
                public String getLabel() {
                    return null;
                }

                @Override
                public int getRequestCode() {
                    return 201;
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "Step2ShareFragment shareAndSaveImage");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131493355;
    }

    @Override
    public String getTitle() {
        return null;
    }

    private void onShareClick(View view) {
        shareAndSaveImage(false);

    }

    private void onSaveClick(View view) {
        shareAndSaveImage(true);
    }

}
