/*
 * Shows the result of splitting an amount among members and lets the user export it. newInstance
 * stores the division mode, member list, total and remaining amount as arguments, and initViews
 * reads them back and wires two recyclers. loadData passes them to the presenter, whose group list
 * (mListData) feeds the expandable list and both adapters. onExport opens an action sheet whose
 * choice picks which recycler is visible. After a short delay, shareHistory renders captureView to
 * a bitmap, saves it and sends it through an ACTION_SEND intent.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.MemberResult;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.NonScrollRecycleView;
import v2.mvp.ui.divisionmoney.ResultDivision.holder.MISAGeneralExpandableChildMoney;
import v2.mvp.ui.divisionmoney.ResultDivision.holder.MISAGeneralExpandableGroupMoney;
import v2.mvp.ui.divisionmoney.setupdivision.SetupDivisionMoneyActivity;
import vn.com.cyretro.misafinancialbook.R;

public class ResultDivisionFragment extends BaseExpandableFragment<MISAGeneralExpandableGroupMoney, MISAGeneralExpandableChildMoney, IResultDivisionPresenter> implements IResultDivisionView {
    /**
     * Layout drawn into a bitmap by shareHistory; whichever recycler is visible at that moment is
     * what gets exported.
     */
    public LinearLayout captureView;
    public LayoutInflater inflater;
    /**
     * Starts as an empty list, so the size checks in onResume and shareHistory see zero rather
     * than null before loadData replaces it with the presenter's result.
     */
    public List<MISAGeneralExpandableGroupMoney> mListData;

    public double totalAmount;
    public double remainAmount;

    public List<MemberResult> members;

    /**
     * Division mode handed to presenter.calculateResult; it is separate from imageShareType and
     * pdfShareType, which pick the export format.
     */
    public int shareType;
    public LinearLayout setupButton;

    public NonScrollRecycleView detailRecycler;
    public NonScrollRecycleView memberRecycler;

    public DivisionDetailAdapter detailAdapter;
    public DivisionMemberAdapter memberAdapter;

    /**
     * Export format codes compared inside the permission callback. Action sheet positions run the
     * other way: position 0 is PDF (code 1) and position 1 is image (code 0).
     */
    public int imageShareType = 0;
    public int pdfShareType = 1;

    public ResultDivisionFragment() {
        mListData = new ArrayList<>();
    }

    /**
     * The argument keys must match those read in initViews. The list is cast to Serializable, so a
     * List implementation that is not Serializable fails here with ClassCastException.
     */
    public static ResultDivisionFragment newInstance(int shareType, List<MemberResult> list, double amount, double remainAmount) {
        Bundle args = new Bundle();
        args.putInt("KEY_TYPE", shareType);
        args.putSerializable("KEY_LIST_MEMBER", (Serializable) list);
        args.putDouble("KEY_TOTAL_AMOUNT", amount);
        args.putDouble("KEY_REMAIN_AMOUNT", remainAmount);
        ResultDivisionFragment fragment = new ResultDivisionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_result_division;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public BaseExpandableAdapter<MISAGeneralExpandableGroupMoney, MISAGeneralExpandableChildMoney> createAdapter() {
        return new ResultDivisionAdapter(getActivity());
    }


    @Override
    public IResultDivisionPresenter createPresenter() {
        return new ResultDivisionPresenter(this);
    }

    @Override
    public void initViews(View root) {
        // Any failure in this block, such as missing arguments or a missing view id, is only
        // logged, and the fields assigned after that point stay null.
        try {
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // get data from argument
            totalAmount = getArguments().getDouble("KEY_TOTAL_AMOUNT");
            remainAmount = getArguments().getDouble("KEY_REMAIN_AMOUNT");
            shareType = getArguments().getInt("KEY_TYPE");
            members = (List<MemberResult>) getArguments().getSerializable("KEY_LIST_MEMBER");
            TextView txtDescription = root.findViewById(R.id.txtDescription);
            captureView = root.findViewById(R.id.layout_detail);
            setupButton = root.findViewById(R.id.btnSetup);

            detailAdapter = new DivisionDetailAdapter(getActivity());
            memberAdapter = new DivisionMemberAdapter(getActivity());

            detailRecycler = root.findViewById(R.id.rcv_detail);
            memberRecycler = root.findViewById(R.id.rcv_member);


            LinearLayoutManager lmdetail = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            LinearLayoutManager lmmember = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            memberRecycler.setLayoutManager(lmmember);
            detailRecycler.setLayoutManager(lmdetail);

            Calendar calendar = Calendar.getInstance();

            // Turns "HH:mm" into an hour-h-minute form, e.g. 14:05 becomes "14h05"; the "p" added
            // below makes it "14h05p".
            String time = CommonUtils.formatDate("HH:mm", calendar.getTime()).replace(":", "h");

            String day = CommonUtils.formatDate("dd/MM/yyyy", calendar.getTime());

            // The template receives the time string first and the dd/MM/yyyy day string second.
            String description = String.format(getString(R.string.text_template_result), time + "p", day);

            txtDescription.setText(description);

            detailRecycler.setAdapter(detailAdapter);
            memberRecycler.setAdapter(memberAdapter);

            setupButton.setOnClickListener(this::onSetupClick);

        } catch (Exception e) {
            CommonUtils.logException(e, "ResultDivisionFragment  fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // Keeps the base toolbar setup but hides its right-hand button on this screen.
        toolbar.setRightButtonVisible(false);
    }

    // For export item menu toolbar
    @Override
    public void onExport() {
        try {

            mListData.get(mListData.size() - 2).getMemberResult().getDescription();

            // Both adapters get the current list before the sheet opens, so the recycler made
            // visible by the user's choice already holds the data that will be captured.
            detailAdapter.setData(mListData);
            detailAdapter.notifyDataSetChanged();

            memberAdapter.setData(mListData);
            memberAdapter.notifyDataSetChanged();

            // Show share dialog
            showShareDialog();
            hideLoading();
        } catch (Exception e) {
            CommonUtils.logException(e, "ResultDivisionFragment  onExport");
        }
    }

    @Override
    public void loadData() {
        try {
            // doing calculation alg
            mListData = presenter.calculateResult(members, shareType, totalAmount, remainAmount);
            bindData(mListData);

            detailAdapter.setData(mListData);
            memberAdapter.setData(mListData);
        } catch (Exception e) {
            CommonUtils.logException(e, "ResultDivisionFragment  excuteLoadData");
        }
    }


    @Override
    public void onChildSelected(MISAGeneralExpandableChildMoney child, int childPosition) {

    }

    @Override
    public void onGroupSelected(MISAGeneralExpandableGroupMoney group, int groupPositon) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // The guard skips rebinding while there is no result yet, whether loadData has not run or
        // the presenter returned null or an empty list.
        if(mListData!=null && mListData.size()>0){
            bindData(mListData);

            detailAdapter.setData(mListData);
            detailAdapter.notifyDataSetChanged();

            memberAdapter.setData(mListData);
            memberAdapter.notifyDataSetChanged();
        }
    }


    public final void showShareDialog() {
        try {

            // The listener switches on the item position, so it depends on the order of the list
            // below: entry 0 is PDF and entry 1 is image.
            ActionSheet dialog = ActionSheet.newInstance();
            ArrayList<ActionItem> list = new ArrayList<>();
            list.add(new ActionItem(0, R.drawable.ic_pdf, R.string.share_file_pdf));
            list.add(new ActionItem(1, R.drawable.img_staticstorage_detail, R.string.quick_divide_share_as_image));
            dialog.setListener((item, position) -> {

                switch (position) {
                    case 0:
                        dialog.dismiss();
                        // The PDF export shows the member recycler and hides the detail recycler
                        // before capture.
                        detailRecycler.setVisibility(View.GONE);
                        memberRecycler.setVisibility(View.VISIBLE);
                        // The delay gives the view hierarchy time to lay out after the visibility
                        // change before captureView is drawn into a bitmap.
                        new Handler().postDelayed(() -> shareHistory(pdfShareType), 300);

                        break;
                    case 1:
                        dialog.dismiss();
                        detailRecycler.setVisibility(View.VISIBLE);
                        memberRecycler.setVisibility(View.GONE);
                        // The image entry shares the captured view as an image.
                        new Handler().postDelayed(() -> shareHistory(imageShareType), 300);

                        break;

                }
            });
            dialog.setItems(list);
            dialog.show((getChildFragmentManager()), "BaseBottomSheet");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ResultDivisionFragment  showDialogShare");
        }
    }


    public final void shareHistory(int shareType) {
        try {
            // Sharing stops with a warning when there is no result to share.
            if (mListData.size() == 0) {
                CommonUtils.showWarningDialog(getActivity(), getActivity().getResources().getString(R.string.share_warining_no_data));
                return;
            }
            ((MISAFragmentActivity) getActivity()).requestPermissions(new PermissionRequestCallback() {
                @Override
                public int getRequestCode() {
                    return 201;
                }

                @Override
                public String[] getPermissions() {
                    // From API 33, no runtime permission is asked for (empty array); on lower
                    // levels WRITE_EXTERNAL_STORAGE is requested.
                    if (Build.VERSION.SDK_INT >= 33) {
                        return new String[]{};
                    }
                    return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }


                @Override
                public String getLabel() {
                    return null;
                }

                @Override
                public void reset() {
                    try {
                        File fileShare = null;
                        // Inside this callback, shareType is the method parameter (the export
                        // format code), not the fragment field of the same name that holds the
                        // division mode. The image branch also needs an attached context.
                        if (shareType == getImageShareType(ResultDivisionFragment.this) && getContext() != null) {
                            Bitmap bitmap = ShareFileHelper.getBitmapFromView(getCaptureView(ResultDivisionFragment.this));
                            File file = getContext().getExternalFilesDir(null);
                            // If external storage is unavailable, this throws and the exception is
                            // logged by the inner catch, so nothing is shared.
                            Objects.requireNonNull(file);
                            // Saves the image under the app's external files directory in an "STC"
                            // subfolder, named as the app name, a dash and the current timestamp.
                            fileShare = ShareFileHelper.saveBitmapToFile(bitmap, file.getAbsolutePath() + "/STC/", getResources().getString(R.string.app_name) + "-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate()), getContext());

                        } else if (shareType == getPdfShareType(ResultDivisionFragment.this)) {

                            // The PDF branch also starts from a bitmap of captureView and passes
                            // it with a name ending in ".pdf" to saveBitmapToExternalFile.
                            String fileName = getResources().getString(R.string.app_name) + "-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate()) + ".pdf";
                            Bitmap bitmap = ShareFileHelper.getBitmapFromView(getCaptureView(ResultDivisionFragment.this));
                            fileShare = CommonUtils.saveBitmapToExternalFile(bitmap, fileName, getContext());
                        }
                        // A null file, from a failed save or a format code matching neither
                        // branch, ends with an error toast instead of an intent.
                        if (fileShare != null) {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // From Android N, the file is exposed as a FileProvider content URI
                            // using the authority in R.string.file_paths; the read-URI flag set
                            // above lets the receiving app open it. Older versions use a plain
                            // file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getString(R.string.file_paths), fileShare));
                            } else {
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileShare));
                            }
                            // The MIME type is chosen from the same format code, so image shares
                            // go out as image/png and PDF shares as application/pdf.
                            if (shareType == getImageShareType(ResultDivisionFragment.this)) {
                                share.setType("image/png");
                            } else if (shareType == getPdfShareType(ResultDivisionFragment.this)) {
                                share.setType("application/pdf");
                            }

                            startActivity(share);
                        } else {
                            CommonUtils.showToastError(getContext(), getString(R.string.share_file_no_data));
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "ResultDivisionFragment onContinuteAfterRequest");
                    }
                }
            });

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ResultDivisionFragment shareHistory");
        }
    }

    /**
     * Static accessors that the anonymous permission callback uses to read the fragment's fields.
     */
    public static int getImageShareType(ResultDivisionFragment resultDivisionFragment) {
        return resultDivisionFragment.imageShareType;
    }

    public static int getPdfShareType(ResultDivisionFragment resultDivisionFragment) {
        return resultDivisionFragment.pdfShareType;
    }

    public static LinearLayout getCaptureView(ResultDivisionFragment resultDivisionFragment) {
        return resultDivisionFragment.captureView;
    }

    private void onSetupClick(View view) {
        onFinish();
    }

    /**
     * Returns to setup by finishing the host activity and starting SetupDivisionMoneyActivity
     * anew; failures are only logged.
     */
    public void onFinish() {
        try {
            getActivity().finish();
            Intent intent = new Intent(getActivity(), SetupDivisionMoneyActivity.class);
            startActivity(intent);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ResultDivisionFragment  onFinish");

        }
    }
}
