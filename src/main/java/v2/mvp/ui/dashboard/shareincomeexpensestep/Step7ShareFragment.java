/*
 * Fills a summary screen from static values held on ShareIncomeExpenseActivityV2 and
 * Step3ShareFragment, then lets the user share or save a snapshot of it. initViews binds the views
 * first, then calls setDataOnView and attaches the click listeners, since both use the bound
 * fields. Both buttons go through shareImage, which asks the hosting MISAFragmentActivity for
 * permissions and does the work in the callback's reset method. That method renders rlContent to a
 * bitmap and either sends it with an ACTION_SEND intent or passes it to CommonUtils.saveImage.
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

import com.bumptech.glide.Glide;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Objects;

import unnamed.BaseFragment;
import unnamed.ImageUtils;
import unnamed.ShareFileHelper;
import unnamed.PermissionRequestCallback;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.dashboard.shareincomeexpense.ShareIncomeExpenseActivityV2;
import vn.com.cyretro.misafinancialbook.R;

public class Step7ShareFragment extends BaseFragment {

    /**
     * Each view field is set by Step7ShareFragment_ViewBinding when initViews binds, and set back
     * to null on unbind.
     */
    @BindView(R.id.civAvatar)
    public CircleImageView civAvatar;
    @BindView(R.id.tvName)
    public CustomTextViewV2 tvName;
    @BindView(R.id.tvTitle2)
    public CustomTextViewV2 tvTitle2;
    @BindView(R.id.tvTitle3)
    public CustomTextViewV2 tvTitle3;
    @BindView(R.id.tvTitle4)
    public CustomTextViewV2 tvTitle4;
    @BindView(R.id.tvTitle5)
    public CustomTextViewV2 tvTitle5;
    @BindView(R.id.tvTitle6)
    public CustomTextViewV2 tvTitle6;
    @BindView(R.id.tvTitle7)
    public CustomTextViewV2 tvTitle7;
    @BindView(R.id.tvTitle8)
    public CustomTextViewV2 tvTitle8;
    @BindView(R.id.tvTitle9)
    public CustomTextViewV2 tvTitle9;
    @BindView(R.id.rlContent)
    public RelativeLayout rlContent;
    @BindView(R.id.llShare)
    public LinearLayout llShare;
    @BindView(R.id.ivSave)
    public ImageView ivSave;
    @BindView(R.id.llShareImage)
    public LinearLayout llShareImage;
    @BindView(R.id.tvAppName)
    public CustomTextViewV2 tvAppName;

    /**
     * The layout must contain every id bound above, because the binding class treats each one as
     * required.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_step_7_share;
    }

    @Override
    public void initViews(View view) {
        // Binding must come first: setDataOnView and the listeners dereference these fields, which
        // stay null until bound.
        ButterKnife.bind(this, view);
        setDataOnView();
        llShareImage.setOnClickListener(this::onShareClick);
        ivSave.setOnClickListener(this::onSaveClick);
    }

    @Override
    public String getTitle() {
        return null;
    }


    /**
     * Each optional line is hidden with GONE when its source value is null or empty, so the view
     * is not filled with an empty argument. Any exception, such as a null static value, is logged
     * and stops the rest of the filling, so later views keep what the layout defines.
     */
    public final void setDataOnView() {
        try {
            tvName.setText(CommonUtils.getFullName());
            // sumDaysRecording is inserted into the format, and Html.fromHtml turns markup in the
            // string resource into styled text.
            tvTitle2.setText(Html.fromHtml(String.format(getString(R.string.share_step_2_fragment_title_2), ShareIncomeExpenseActivityV2.sumDaysRecording)));
            // With ratio present, the title gets both compareResult and ratio followed by the
            // lowercased "time" word; the first "%s " placeholder is used for compareResult.
            if (!CommonUtils.isNullOrEmpty(ShareIncomeExpenseActivityV2.ratio)) {
                tvTitle3.setText(Html.fromHtml(String.format(getString(R.string.share_step_7_fragment_title_4), ShareIncomeExpenseActivityV2.compareResult, ShareIncomeExpenseActivityV2.ratio + " " + getString(R.string.time).toLowerCase())));
            } else if (!CommonUtils.isNullOrEmpty(ShareIncomeExpenseActivityV2.compareResult)) {
                // Without ratio, the first "%s " is cut from the format string so the single
                // argument compareResult fills the one remaining placeholder.
                tvTitle3.setText(Html.fromHtml(String.format(getString(R.string.share_step_7_fragment_title_4).replace("%s ", ""), ShareIncomeExpenseActivityV2.compareResult)));
            } else {
                // With neither ratio nor compareResult present, the comparison line is removed
                // from the layout.
                tvTitle3.setVisibility(View.GONE);
            }
            // topIncomeMonth and topExpenseMonth follow the same rule: an empty value hides the
            // line, otherwise it is formatted into its string.
            if (CommonUtils.isNullOrEmpty(ShareIncomeExpenseActivityV2.topIncomeMonth)) {
                tvTitle4.setVisibility(View.GONE);
            } else {
                tvTitle4.setText(Html.fromHtml(String.format(getString(R.string.share_step_7_fragment_title_6), ShareIncomeExpenseActivityV2.topIncomeMonth)));

            }
            if (CommonUtils.isNullOrEmpty(ShareIncomeExpenseActivityV2.topExpenseMonth)) {
                tvTitle5.setVisibility(View.GONE);
            } else {
                tvTitle5.setText(Html.fromHtml(String.format(getString(R.string.share_step_7_fragment_title_7), ShareIncomeExpenseActivityV2.topExpenseMonth)));
            }
            // A zero expense amount hides the three expense lines: top category name with amount,
            // its percentage, and top expense. When report is null the else branch runs, and the
            // lines are filled anyway.
            if (Step3ShareFragment.report != null && Step3ShareFragment.report.getExpenseAmount() == 0) {
                tvTitle6.setVisibility(View.GONE);
                tvTitle7.setVisibility(View.GONE);
                tvTitle9.setVisibility(View.GONE);
            } else {
                tvTitle6.setText(Html.fromHtml(String.format(getString(R.string.share_step_7_fragment_title_8), ShareIncomeExpenseActivityV2.maxCategoryNameText, ShareIncomeExpenseActivityV2.maxCategoryAmountText)));
                tvTitle7.setText(Html.fromHtml(String.format(getString(R.string.share_step_7_fragment_title_9), ShareIncomeExpenseActivityV2.topCategoryPercentText)));
                tvTitle9.setText(Html.fromHtml(String.format(getString(R.string.share_step_7_fragment_title_11), ShareIncomeExpenseActivityV2.topExpense)));
            }
            // Likewise, a zero income amount hides tvTitle8, while a null report still shows it.
            if (Step3ShareFragment.report != null && Step3ShareFragment.report.getIncomeAmount() == 0) {
                tvTitle8.setVisibility(View.GONE);
            } else {
                tvTitle8.setText(Html.fromHtml(String.format(getString(R.string.share_step_7_fragment_title_10), ShareIncomeExpenseActivityV2.topIncome)));
            }
            // With no avatar name in UserSettings, initials drawn from CommonUtils.getAvatarName
            // are rendered as a bitmap. If getInitialsFromName yields null or an empty string, the
            // default avatar drawable is shown instead.
            if (CommonUtils.isNullOrEmpty(UserSettings.getAvatarName())) {
                if (!CommonUtils.isNullOrEmpty(CommonUtils.getInitialsFromName(CommonUtils.getAvatarName()))) {
                    civAvatar.setImageBitmap(CommonUtils.createInitialsBitmap(CommonUtils.getAvatarName()));
                } else {
                    civAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_avatar_default));
                }
            } else {
                // Otherwise the stored avatar name is turned into a URL for the Avatar image
                // source.
                String urlGetImage = ImageUtils.getImageUrl(UserSettings.getAvatarName(), CommonEnum.ImageSource.Avatar.getValue());
                // The load times out after 60000 ms; the image loads asynchronously into civAvatar.
                Glide.with(getActivity()).asBitmap().timeout(60000).load(Uri.parse(urlGetImage)).into(civAvatar);
            }
            // Only an English language code, compared case-insensitively, replaces the app name
            // text; other languages keep the layout's text. A null code throws here, and the catch
            // below logs it.
            if (ShareIncomeExpenseActivityV2.LANGUAGE_CODE.equalsIgnoreCase("en")) {
                tvAppName.setText("expenseapp.example".toLowerCase());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "Step2ShareFragment setDataOnView");
        }

    }

    /**
     * isSave false shares the image and true saves it. The cast requires the host to be a
     * MISAFragmentActivity; if it fails, the exception is logged and nothing happens. The work
     * runs in reset, which this method only hands to requestPermissions.
     */
    public final void shareImage(boolean isSave) {
        try {
            ((MISAFragmentActivity) getActivity()).requestPermissions(new PermissionRequestCallback() {

                @Override
                public String[] getPermissions() {
                    // On API 33 and up, write storage is requested only when saving, and sharing
                    // passes an empty array. Below 33, both paths request it.
                    if (Build.VERSION.SDK_INT >= 33) {//Tiramisu
                        if (isSave) {
                            return new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            };
                        }
                    } else {
                        return new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        };
                    }
                    return new String[]{
                    };
                }

                @Override
                public int getRequestCode() {
                    return 201;
                }

                @Override
                public String getLabel() {
                    return null;
                }

                @Override
                public void reset() {
                    // getContext is checked because the fragment may be detached when the callback
                    // runs. In that case nothing is done and llShare keeps its current visibility.
                    try {
                        if (getContext() != null) {
                            // The button row is hidden while rlContent is drawn into a bitmap, and
                            // each branch makes it visible again afterwards.
                            llShare.setVisibility(View.GONE);
                            if (!isSave) {
                                Bitmap viewBitmap = ShareFileHelper.getBitmapFromView(rlContent);
                                // getExternalFilesDir can return null when storage is unavailable.
                                // requireNonNull then throws, and the catch restores llShare and
                                // logs the error.
                                File f = getContext().getExternalFilesDir(null);
                                Objects.requireNonNull(f);
                                // The file goes into an STC subfolder of app-specific external
                                // storage. It is named with a string resource, a hyphen and the
                                // current time formatted as yyyy-MM-dd HH:mm:ss.
                                File photoFile = ShareFileHelper.saveBitmapToFile(viewBitmap, f.getAbsolutePath() + "/STC/", getString(R.string.share_step_1_fragment_title_5) + "-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate()), getContext());
                                llShare.setVisibility(View.VISIBLE);

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                // setFlags replaces any existing flags, so it must come before
                                // addFlags. Otherwise the read grant on the attached URI would be
                                // lost.
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // From API 24, a file URI may not be passed to other apps, so a
                                // FileProvider content URI is built instead. Its authority, taken
                                // from R.string.authorities, must match the provider declared for
                                // the app. Older versions use the plain file URI.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(getContext(), getString(R.string.authorities), photoFile));
                                } else {
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photoFile));
                                }
                                shareIntent.setType("image/png");
                                startActivity(shareIntent);
                            } else {
                                // Saving passes the bitmap and the same time-based name to
                                // CommonUtils.saveImage, then shows a success toast.
                                CommonUtils.saveImage(ShareFileHelper.getBitmapFromView(rlContent), getString(R.string.share_step_1_fragment_title_5) + "-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate()), getContext());
                                CommonUtils.showToastSuccess(getActivity(), getString(R.string.message_save_image_success));
                                llShare.setVisibility(View.VISIBLE);

                            }

                        }
                    } catch (Exception e) {
                        // Restoring llShare here keeps the buttons from staying hidden after a
                        // failed render, save or share.
                        llShare.setVisibility(View.VISIBLE);
                        CommonUtils.logException(e, "ShareIncomeExpenseFragment  onContinuteAfterRequest");
                    }


                }
            });

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ExportImageFragment shareHistory");
        }
    }

    /**
     * The share and save handlers differ only in the isSave flag they pass to shareImage.
     */
    private void onShareClick(View view) {
        shareImage(false);
    }

    private void onSaveClick(View view) {
        shareImage(true);
    }

}
