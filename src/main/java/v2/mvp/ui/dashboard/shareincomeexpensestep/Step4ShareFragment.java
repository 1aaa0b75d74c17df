/*
 * Builds the card that names the month with the highest income and the month with the highest
 * expense. initViews reads the monthly totals, sorts the same list first by income and then by
 * expense, and passes the two leading months to setMonthTitles. setMonthTitles turns them into
 * month names, blanks a side whose yearly total in Step3ShareFragment.report is zero, and copies
 * the shown names into ShareIncomeExpenseActivityV2. Share and save run the same
 * permission-guarded capture of rlContent as the Step 3 card.
 */
package v2.mvp.ui.dashboard.shareincomeexpensestep;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseReport;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import unnamed.BaseFragment;
import unnamed.PermissionRequestCallback;
import unnamed.ShareFileHelper;
import unnamed.SqliteReport;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.dashboard.shareincomeexpense.ShareIncomeExpenseActivityV2;

public class Step4ShareFragment extends BaseFragment {


    @BindView(2131299246)
    public CustomTextViewV2 tvTitle1;

    @BindView(2131299247)
    public CustomTextViewV2 tvTitle2;

    @BindView(2131299249)
    public CustomTextViewV2 tvTitle4;

    @BindView(2131299248)
    public CustomTextViewV2 tvTitle3;

    @BindView(2131297260)
    public ImageView ivBackground;

    @BindView(2131298365)
    public RelativeLayout rlContent;

    @BindView(2131297626)
    public LinearLayout llShare;

    @BindView(2131297422)
    public ImageView ivSave;

    @BindView(2131297627)
    public LinearLayout llShareImage;

    @Override
    public void initViews(View aView) {
        try {
            // All of initViews sits in one try: a failure at any step, binding included, is
            // logged, and the remaining steps, the click listeners among them, are skipped.
            ButterKnife.bind(this, aView);
            SqliteReport sqliteReport = new SqliteReport(getContext());

            List<IncomeExpenseReport> results = sqliteReport.getMonthlyTopIncome();

            // Sorts the list in place with the largest income first.
            Collections.sort(results, (item1, item2) -> {
                return Step4ShareFragment.compareByIncome(item1, item2);
            });

            // Read before the second sort, which reorders the same list. An empty list makes
            // get(0) throw into the catch below.
            int incomeMonth = results.get(0).getMonth();


            Collections.sort(results, (item1, item2) -> {
                return Step4ShareFragment.compareByExpense(item1, item2);
            });

            int expenseMonth = results.get(0).getMonth();

            // The month values are used as 1-based indexes into the month name array.
            setMonthTitles(incomeMonth, expenseMonth);


            llShareImage.setOnClickListener(this::onShareClick);
            ivSave.setOnClickListener(this::onSaveClick);


        } catch (Exception ex) {
            CommonUtils.logException(ex, Step4ShareFragment.class.getSimpleName() + " fragmentGettingStarted");
        }
    }

    /**
     * Descending order: a positive result puts lhs after rhs. Example: lhs 500 and rhs 800 return
     * 300, so the 800 month sorts first.
     */
    public static int compareByIncome(IncomeExpenseReport lhs, IncomeExpenseReport rhs) {
        return (int) (rhs.getIncomeAmount() - lhs.getIncomeAmount());
    }

    /**
     * Applies the same descending rule as compareByIncome to the expense amount.
     */
    public static int compareByExpense(IncomeExpenseReport lhs, IncomeExpenseReport rhs) {
        return (int) (rhs.getExpenseAmount() - lhs.getExpenseAmount());
    }

    public final void setMonthTitles(int incomeMonth, int expenseMonth) {
        try {
            // Month 3 reads months[2], so the array is expected to start with the first month of
            // the year.
            String[] months = getContext().getResources().getStringArray(2130903054);
            // A null Step3ShareFragment.report, as when Step 3 has not loaded yet, falls to the
            // else branch and shows the month name.
            if (Step3ShareFragment.report != null && Step3ShareFragment.report.getIncomeAmount() == 0) {
                // With no income all year there is no top income month, so both income titles are
                // emptied.
                tvTitle1.setText("");
                tvTitle2.setText("");

            } else {
                tvTitle2.setText(months[incomeMonth - 1]);

            }
            if (Step3ShareFragment.report != null && Step3ShareFragment.report.getExpenseAmount() == 0) {
                tvTitle3.setText("");

                tvTitle4.setText("");

            } else {
                tvTitle4.setText(months[expenseMonth - 1]);

            }
            // The statics are read back from the TextViews after the branches, so a blanked side
            // is published as an empty string.
            ShareIncomeExpenseActivityV2.topIncomeMonth = tvTitle2.getText().toString();
            ShareIncomeExpenseActivityV2.topExpenseMonth = tvTitle4.getText().toString();
            // As on the Step 3 card, "en" in any letter case picks the first background and every
            // other code picks the second.
            if (ShareIncomeExpenseActivityV2.LANGUAGE_CODE.equalsIgnoreCase("en")) {
                ivBackground.setImageResource(2131231638);
            } else {
                ivBackground.setImageResource(2131231639);

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "Step2ShareFragment setDataOnView");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131493357;
    }

    /**
     * Share or save image to storage
     *
     * @param isSave boolean
     */
    public final void shareOrSaveImage(boolean isSave) {
        // The cast requires a MISAFragmentActivity host; a failed cast or a missing activity is
        // logged by the outer catch.
        try {
            ((MISAFragmentActivity) getActivity()).requestPermissions(new PermissionRequestCallback() {
                @Override
                public int getRequestCode() {
                    return 201;
                }

                @Override
                public String[] getPermissions() {
                    // from Android 13 sharing needs no storage permission, only saving asks for it
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (isSave)
                            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        else
                            return new String[]{};
                    } else {
                        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    }
                }

                @Override
                public String getLabel() {
                    return null;
                }

                @Override
                public void reset() {
                    try {
                        if (getContext() != null) {
                            // The share controls are hidden while rlContent is drawn into the
                            // bitmap, and made visible again after the file is written or saved.
                            llShare.setVisibility(View.GONE);
                            if (!isSave) {
                                Bitmap bitmap = ShareFileHelper.getBitmapFromView(rlContent);
                                File file = getContext().getExternalFilesDir(null);
                                // A null external files directory throws here, and the catch below
                                // logs it.
                                Objects.requireNonNull(file);
                                String folder = file.getAbsolutePath() + "/STC/";
                                String fileName = getString(2131888792) + "-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate());
                                File share = ShareFileHelper.saveBitmapToFile(bitmap, folder, fileName, getContext());
                                llShare.setVisibility(View.VISIBLE);
                                Intent shareScreenShot = new Intent(Intent.ACTION_SEND);
                                shareScreenShot.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The read grant lets the chosen app open the content URI.
                                shareScreenShot.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                // Android N and later need a FileProvider content URI, with its
                                // authority taken from a string resource, to hand the file to
                                // another app; earlier versions pass the file URI directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Uri photoURI = FileProvider.getUriForFile(getContext(), getString(2131887601), share);
                                    shareScreenShot.putExtra(Intent.EXTRA_STREAM, photoURI);
                                } else {
                                    shareScreenShot.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(share));
                                }

                                shareScreenShot.setType("image/png");
                                startActivity(shareScreenShot);

                            } else {
                                // Saving writes the captured card through CommonUtils.saveImage
                                // under a timestamped name and confirms with a toast.
                                CommonUtils.saveImage(ShareFileHelper.getBitmapFromView(rlContent), getString(2131888792) + "-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate()), getContext());
                                CommonUtils.showToastSuccess(getActivity(), getString(2131888637));
                                llShare.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "ShareIncomeExpenseFragment  onContinuteAfterRequest");
                    }
                }
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ExportImageFragment shareHistory");
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    private void onShareClick(View view) {
        shareOrSaveImage(false);
    }

    private void onSaveClick(View view) {
        shareOrSaveImage(true);
    }
}
