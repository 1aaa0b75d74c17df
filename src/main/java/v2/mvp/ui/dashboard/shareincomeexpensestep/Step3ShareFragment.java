/*
 * Loads this year's income and expense totals, then draws a share card whose colour, background
 * picture, headline and ratio text depend on how the two amounts compare. The loaded report is
 * kept in the static field report. setLocale redraws from it, and Step4ShareFragment reads it to
 * decide whether to blank its titles. While drawing, the card also writes the comparison word, the
 * ratio and the top income and expense values into static fields of ShareIncomeExpenseActivityV2.
 * The share and save buttons both go through the host activity's permission request, whose
 * callback captures rlContent as a bitmap and then either sends it through a share intent or
 * stores it as an image.
 */
package v2.mvp.ui.dashboard.shareincomeexpensestep;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DBOption;
import com.cyretro.finance.model.EventDateSetting;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.ResponseConfigCoin;
import com.cyretro.finance.model.UserCoin;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import unnamed.BaseFragment;
import unnamed.DashboardModel;
import unnamed.PermissionRequestCallback;
import unnamed.ShareFileHelper;
import unnamed.SqliteReport;
import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.dashboard.shareincomeexpense.ShareIncomeExpenseActivityV2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class Step3ShareFragment extends BaseFragment {


    @BindView(2131299246)
    public CustomTextViewV2 tvTitle1;

    @BindView(2131299247)
    public CustomTextViewV2 tvTitle2;

    @BindView(2131298365)
    public RelativeLayout rlContent;

    @BindView(2131297260)
    public ImageView ivBackground;

    @BindView(2131297627)
    public LinearLayout llShareImage;

    @BindView(2131297626)
    public LinearLayout llShare;

    @BindView(2131297422)
    public ImageView ivSave;

    /**
     * Receives onResult(true) only from the branch in setDataOnView where the expense amount is
     * zero; no other branch calls it.
     */
    public ResultListener listener;
    /**
     * Static, so the last loaded report outlives this instance and is visible to
     * Step4ShareFragment; it stays null until the first load finishes, and each load overwrites
     * it.
     */
    public static IncomeExpenseReport report;

    @Override
    public void initViews(View aView) {
        // Binding must come first, because the report callback and the click listeners below both
        // use the bound views.
        ButterKnife.bind(this, aView);
        // The coin callbacks are left empty; this model is used here only to load the income and
        // expense report.
        DashboardModel model = new DashboardModel(new DashboardModel.CoinListener() {
            @Override
            public void onConfigCoinLoaded(ResponseConfigCoin responseConfigCoin) {

            }

            @Override
            public void onUserCoinLoaded(UserCoin userCoin) {

            }
        });
        // Loads the totals for the current year and hands them to onReportLoaded rather than
        // drawing directly, so the result is stored and then drawn on the UI thread.
        model.loadCurrentIncomeExpense(new SqliteReport(getContext()), CommonEnum.DashboardReportType.ThisYear, report -> {
            Step3ShareFragment.this.onReportLoaded(report);
        });

        llShareImage.setOnClickListener(this::onShareClick);
        ivSave.setOnClickListener(this::onSaveClick);
    }

    private void setDataOnViewSafely(IncomeExpenseReport report) {
        try {
            setDataOnView(report);
        } catch (Exception e) {
            CommonUtils.logException(e, "Step2ShareFragment setDataOnView");
        }
    }

    /**
     * Stores the report before posting, so setLocale can redraw from it later. getActivity() is
     * null once the fragment is detached, and nothing is posted then.
     */
    private void onReportLoaded(IncomeExpenseReport report) {
        Step3ShareFragment.report = report;
        Activity activity = getActivity();
        // The lambda draws the method's own report argument, not the static field, so a later load
        // cannot change what this posted runnable draws.
        if (activity != null) activity.runOnUiThread(() -> setDataOnViewSafely(report));
    }

    /**
     * Set view with data from database
     *
     * @param report yearly report data
     */
    public final void setDataOnView(IncomeExpenseReport report) {
        try {
            // A null report leaves the card as it is; setLocale depends on this when no report has
            // loaded yet.
            if(report == null) {
                return;
            }

            // The two zero checks come first so the ratio branches below never divide by zero;
            // when both amounts are zero, the expense-zero case wins.
            if (report.getExpenseAmount() == 0) {
                // The year is inserted into the first format string, two more strings are
                // appended, and tvTitle2 is cleared because no ratio is shown.
                tvTitle1.setText(String.format(getString(2131888974), Calendar.getInstance().get(Calendar.YEAR)) + getString(2131888975) + " " + getString(2131887558).toLowerCase());
                tvTitle2.setText("");
                rlContent.setBackgroundColor(Color.parseColor("#41AB3C"));
                // The picture follows ShareIncomeExpenseActivityV2.LANGUAGE_CODE, not the resource
                // locale: "en" in any letter case picks the first image, and every other code
                // picks the second.
                if (ShareIncomeExpenseActivityV2.LANGUAGE_CODE.equalsIgnoreCase("en")) {
                    ivBackground.setImageResource(2131231634);
                } else {
                    ivBackground.setImageResource(2131231635);

                }
                // The green and blue cards use one height dimension and the two red cards use
                // another; the existing params object is changed in place.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBackground.getLayoutParams();
                layoutParams.height = getContext().getResources().getDimensionPixelOffset(2131165451);
                if (listener != null)
                    listener.onResult(true);
            } else if (report.getIncomeAmount() == 0) {
                tvTitle1.setText(String.format(getString(2131888974), Calendar.getInstance().get(Calendar.YEAR)) + getString(2131888975) + " " + getString(2131887888).toLowerCase());
                tvTitle2.setText("");
                rlContent.setBackgroundColor(Color.parseColor("#F46D6D"));
                if (ShareIncomeExpenseActivityV2.LANGUAGE_CODE.equalsIgnoreCase("en")) {
                    ivBackground.setImageResource(2131231632);
                } else {
                    ivBackground.setImageResource(2131231633);

                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBackground.getLayoutParams();
                layoutParams.height = getContext().getResources().getDimensionPixelOffset(2131165452);

            } else if (String.format("%.1f", (float) (report.getIncomeAmount() / report.getExpenseAmount())).replace(",", ".").equalsIgnoreCase("1.0")
                    || String.format("%.1f", (float) (report.getExpenseAmount() / report.getIncomeAmount())).replace(",", ".").equalsIgnoreCase("1.0")) {
                // income and expense count as equal when either ratio rounds to 1.0
                rlContent.setBackgroundColor(Color.parseColor("#2374ED"));
                // Example: income 1200 and expense 1150 give 1200 / 1150 ≈ 1.04, which formats as
                // "1.0", so this blue card is chosen although the amounts differ. Income 1000 and
                // expense 1200 give "1.2" and fall through to the expense branch.
                if (ShareIncomeExpenseActivityV2.LANGUAGE_CODE.equalsIgnoreCase("en")) {
                    ivBackground.setImageResource(2131231636);
                } else {
                    ivBackground.setImageResource(2131231637);

                }
                // Only this branch resizes tvTitle2 from a dimension resource, and it shows the
                // comparison word there instead of a ratio.
                tvTitle1.setText(String.format(getString(2131888974), Calendar.getInstance().get(Calendar.YEAR)));
                tvTitle2.setText(getString(2131887885).toLowerCase());
                tvTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(2131166176));

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBackground.getLayoutParams();
                layoutParams.height = getContext().getResources().getDimensionPixelOffset(2131165451);
                ShareIncomeExpenseActivityV2.compareResult = getString(2131887885);

            } else if (report.getExpenseAmount() > report.getIncomeAmount()) {
                // Html.fromHtml applies any tags in the format string; the year and the
                // lower-cased comparison word fill its two placeholders.
                tvTitle1.setText(Html.fromHtml(String.format(getString(2131888967), Calendar.getInstance().get(Calendar.YEAR), getString(2131888866).toLowerCase())));
                // The same formatted ratio goes to the activity's ratio field and to tvTitle2.
                // String.format uses the default locale, which setLocale changes, so a comma
                // decimal such as "3,0" is rewritten as "3.0". Example: expense 3000 and income
                // 1000 give "3.0".
                String subscript = ShareIncomeExpenseActivityV2.ratio = String.format("%.1f", (float) (report.getExpenseAmount() / report.getIncomeAmount())).replace(",", ".");
                tvTitle2.setText(String.format("%s %s", subscript, getString(2131888963).toLowerCase()));
                rlContent.setBackgroundColor(Color.parseColor("#F46D6D"));
                if (ShareIncomeExpenseActivityV2.LANGUAGE_CODE.equalsIgnoreCase("en")) {
                    ivBackground.setImageResource(2131231632);
                } else {
                    ivBackground.setImageResource(2131231633);

                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBackground.getLayoutParams();
                layoutParams.height = getContext().getResources().getDimensionPixelOffset(2131165452);
                ShareIncomeExpenseActivityV2.compareResult = getString(2131888866);

            } else if (report.getExpenseAmount() < report.getIncomeAmount()) {

                tvTitle1.setText(Html.fromHtml(String.format(getString(2131888967), Calendar.getInstance().get(Calendar.YEAR), getString(2131888512).toLowerCase())));
                // Mirrors the expense branch with the ratio inverted: income 4500 and expense 1500
                // give "3.0" and a green card.
                String subscript = ShareIncomeExpenseActivityV2.ratio = String.format("%.1f", (float) (report.getIncomeAmount() / report.getExpenseAmount())).replace(",", ".");

                tvTitle2.setText(String.format("%s %s", subscript, getString(2131888963).toLowerCase()));
                rlContent.setBackgroundColor(Color.parseColor("#41AB3C"));
                if (ShareIncomeExpenseActivityV2.LANGUAGE_CODE.equalsIgnoreCase("en")) {
                    ivBackground.setImageResource(2131231634);
                } else {
                    ivBackground.setImageResource(2131231635);

                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBackground.getLayoutParams();
                layoutParams.height = getContext().getResources().getDimensionPixelOffset(2131165451);
                ShareIncomeExpenseActivityV2.compareResult = getString(2131888512);

            }

            // Kept in its own try so that a missing or malformed recap setting only skips
            // topIncome and topExpense, leaving the card drawn above as it is.
            try {
                Gson jsonParser = new Gson();
                Type type = new TypeToken<ArrayList<DBOption>>() {
                }.getType();
                // The option list is stored as JSON text in SettingsCache, and the recap-of-year
                // option inside it is itself JSON, parsed into EventDateSetting.
                ArrayList<DBOption> dbOptionList = jsonParser.fromJson(SettingsCache.getInstance().getString(AppConstants.ConfigKeys.dbOptionKey), type);
                // If this parse yields null, the getTopIncome call below throws and the inner
                // catch logs it.
                EventDateSetting setting = jsonParser.fromJson(UserSettings.findOptionValue(AppConstants.ConfigKeys.recapOfYearKey, dbOptionList), EventDateSetting.class);
                // Both values are derived by the setting from this report's totals and stored
                // statically for the activity to read.
                ShareIncomeExpenseActivityV2.topIncome = setting.getTopIncome(report.getIncomeAmount());
                ShareIncomeExpenseActivityV2.topExpense = setting.getTopExpense(report.getExpenseAmount());
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RunnableGetConfigBanner run");
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "Step2ShareFragment setDataOnView");
        }
    }

    /**
     * Changes the process default locale and this fragment's resource configuration, then redraws
     * from the static report so that getString resolves strings for the new language.
     */
    public void setLocale(String locale) {

        Locale myLocale = new Locale(locale);
        // Changing the default also changes how String.format writes decimals, which is why the
        // ratio strings turn commas into dots.
        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.setLocale(myLocale);
        res.updateConfiguration(conf, dm);
        setDataOnView(report);
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Tells the host whether to show its next button; setDataOnView only ever passes true.
     */
    public interface ResultListener {
        void onResult(boolean showBtnNext);
    }

    @Override
    public int getLayoutId() {
        return 2131493356;
    }

    /**
     * Share or save image to storage
     *
     * @param isSave boolean
     */
    public final void shareOrSaveImage(boolean isSave) {
        // The host must be a MISAFragmentActivity; if the activity is missing or of another type,
        // the call throws and the outer catch logs it.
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
                    // The capture work lives in this callback method, and it does nothing once the
                    // fragment has lost its context.
                    try {
                        if (getContext() != null) {
                            // llShare is hidden before the bitmap is taken and shown again
                            // afterwards, so it is left out of the image if it lies inside
                            // rlContent.
                            llShare.setVisibility(View.GONE);
                            if (!isSave) {
                                Bitmap bitmap = ShareFileHelper.getBitmapFromView(rlContent);
                                File file = getContext().getExternalFilesDir(null);
                                // getExternalFilesDir returns null when shared storage is
                                // unavailable; this turns that into an exception, which the catch
                                // below logs.
                                Objects.requireNonNull(file);
                                String folder = file.getAbsolutePath() + "/STC/";
                                // The name is a string resource plus the current time, so captures
                                // made in different seconds get different names.
                                String fileName = getString(2131888792) + "-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate());
                                File share = ShareFileHelper.saveBitmapToFile(bitmap, folder, fileName, getContext());
                                llShare.setVisibility(View.VISIBLE);
                                Intent shareScreenShot = new Intent(Intent.ACTION_SEND);
                                shareScreenShot.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                shareScreenShot.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                // From Android N, a file is handed to another app through a
                                // FileProvider content URI whose authority comes from a string
                                // resource and must match the declared provider; older versions
                                // pass the plain file URI.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Uri photoURI = FileProvider.getUriForFile(getContext(), getString(2131887601), share);
                                    shareScreenShot.putExtra(Intent.EXTRA_STREAM, photoURI);
                                } else {
                                    shareScreenShot.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(share));
                                }

                                shareScreenShot.setType("image/png");
                                startActivity(shareScreenShot);

                            } else {
                                // Saving skips the share intent: CommonUtils.saveImage stores the
                                // captured bitmap under a timestamped name, and a success toast
                                // follows.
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
