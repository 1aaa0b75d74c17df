/*
 * Shows another step of the share flow: two HTML-formatted lines with the income and expense
 * transaction counts, each blanked when the report held by Step3ShareFragment shows a zero amount.
 * It also offers the same share-or-save screenshot action as Step5ShareFragment. initViews binds
 * the views, fills the text, and then attaches the click handlers. The counts and the report come
 * from static fields of other classes, so their values when initViews runs decide what is shown.
 */
package v2.mvp.ui.dashboard.shareincomeexpensestep;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.CommonUtils;

import java.io.File;
import java.util.Objects;

import unnamed.BaseFragment;
import unnamed.ShareFileHelper;
import unnamed.PermissionRequestCallback;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.dashboard.shareincomeexpense.ShareIncomeExpenseActivityV2;
import vn.com.cyretro.misafinancialbook.R;

public class Step6ShareFragment extends BaseFragment {

    @BindView(R.id.tvTitle1)
    public CustomTextViewV2 tvTitle1;

    @BindView(R.id.tvTitle3)
    public CustomTextViewV2 tvTitle3;
    @BindView(R.id.rlContent)
    public RelativeLayout rlContent;
    @BindView(R.id.llShare)
    public LinearLayout llShare;
    @BindView(R.id.ivSave)
    public ImageView ivSave;
    @BindView(R.id.llShareImage)
    public LinearLayout llShareImage;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_step_6_share;
    }

    @Override
    public void initViews(View parentView) {
        ButterKnife.bind(this, parentView);
        // The text is filled once here; later changes to the static counts do not update the
        // views.
        setDataOnView();
        llShareImage.setOnClickListener(this::onShareClick);
        ivSave.setOnClickListener(this::onSaveClick);
    }

    @Override
    public String getTitle() {
        return null;
    }
    public final void setDataOnView() {
        try {
            // A null report falls through to the else branch, so the count text is still shown;
            // only a non-null report with zero income blanks the line.
            if (Step3ShareFragment.report != null && Step3ShareFragment.report.getIncomeAmount() == 0)
                tvTitle1.setText("");
            else
                tvTitle1.setText(Html.fromHtml(String.format(getString(R.string.all_income_action), ShareIncomeExpenseActivityV2.incomeTransactionCount)));

            // Same rule for expenses: a blank line only when a report exists and its expense
            // amount is zero.
            if (Step3ShareFragment.report != null && Step3ShareFragment.report.getExpenseAmount() == 0)
                tvTitle3.setText("");
            else
                tvTitle3.setText(Html.fromHtml(String.format(getString(R.string.all_expense_action), ShareIncomeExpenseActivityV2.expenseTransactionCount)));
        } catch (Exception e) {
            CommonUtils.logException(e, "Step2ShareFragment setDataOnView");
        }
    }

    private void onShareClick(View view) {
        shareImage(false);
    }

    private void onSaveClick(View view) {
        shareImage(true);
    }

    /**
     * Follows the same flow as Step5ShareFragment.shareImage: the host activity runs the
     * permission request, and reset captures rlContent and either shares it as a PNG (false) or
     * saves it (true). A host that is not a MISAFragmentActivity makes the cast throw, and the
     * error is logged.
     */
    public final void shareImage(boolean isSaveImage) {
        try {

            ((MISAFragmentActivity) getActivity()).requestPermissions(new PermissionRequestCallback() {
                @Override
                public String getLabel() {
                    return null;
                }

                @Override
                public String[] getPermissions() {
                    // On Android 13+ storage permission is only requested when saving
                    if (android.os.Build.VERSION.SDK_INT >= 33) {
                        if (isSaveImage)
                            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        return new String[]{};
                    } else
                        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                @Override
                public void reset() {
                    try {
                        // A detached fragment has no context, so nothing is captured.
                        if (getContext() == null)
                            return;
                        // The controls are hidden first so the bitmap leaves them out, and they
                        // are shown again after the file is written.
                        llShare.setVisibility(View.GONE);
                        if (!isSaveImage) {
                            Bitmap bitmap = ShareFileHelper.getBitmapFromView(rlContent);
                            File filesDir = getContext().getExternalFilesDir(null);
                            Objects.requireNonNull(filesDir);
                            // Stored in an STC folder of the external files directory, named from
                            // the report title and the current time as yyyy-MM-dd HH:mm:ss.
                            File imageFile = ShareFileHelper.saveBitmapToFile(bitmap, filesDir.getAbsolutePath() + "/STC/", getString(R.string.income_expense_report) + "-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate()), getContext());
                            llShare.setVisibility(View.VISIBLE);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // From API 24 a FileProvider content URI is required in place of a
                            // file URI.
                            if (Build.VERSION.SDK_INT >= 24) {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getString(R.string.provider_authority), imageFile));
                            } else {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                            }
                            shareIntent.setType("image/png");
                            startActivity(shareIntent);
                        } else {
                            Bitmap bitmap = ShareFileHelper.getBitmapFromView(rlContent);
                            // Saving uses the same name pattern, followed by a success toast.
                            CommonUtils.saveImage(bitmap, getString(R.string.income_expense_report) + "-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate()), getContext());
                            CommonUtils.showToastSuccess(getActivity(), getString(R.string.store_success));
                            llShare.setVisibility(View.VISIBLE);

                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e, "ShareIncomeExpenseFragment  onContinuteAfterRequest");
                    }
                }

                @Override
                public int getRequestCode() {
                    // Shares the request code 201 with Step5ShareFragment.
                    return 201;
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "ExportImageFragment shareHistory");
        }
    }
}
