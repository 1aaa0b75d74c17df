/*
 * Shows a tax result built from a DataTaxTransaction: income, deductions, taxable and actual
 * income, and a list of tax lines summed into totalTaxPaid. newInstance stores the transaction,
 * and initViews finds the views, wires the clicks and calls fillData, which formats each amount
 * with the currency code read from UserSettings. The income and deduction sections open and close
 * through onClick, the tax list through the ButterKnife binding. The export button opens
 * PersonTaxResultDialog, whose callback renders the export area to a PNG file and offers it
 * through a share intent.
 */
package v2.mvp.ui.more.persontax.result;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DataTaxTransaction;
import com.cyretro.finance.model.TaxTNCN;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.BaseFragment;
import unnamed.FragmentConstants;
import unnamed.PermissionRequestCallback;
import unnamed.ShareFileHelper;
import unnamed.TaxTNCNAdapter;
import unnamed.ExpandCollapseAnimator;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class TaxResultFragmentV2 extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so the code read in the latest initViews is shared by every instance; fillData reads
     * it only after initViews has assigned it.
     */
    public static String currencyCode = "VND";
    //tong thu nhap gtu
    public CustomTextViewV2 totalIncomeView;
    //so tien khau tru bao hiem
    public CustomTextView insuranceDeductionView;
    // khau tru bhsx
    public CustomTextView socialInsuranceView;
    // khau tru bhyt
    public CustomTextView healthInsuranceView;
    //khau tru bhtn
    public CustomTextView unemploymentInsuranceView;
    // cac khau tru khac
    public CustomTextView otherDeductionsView;
    // khau tru ban than
    public CustomTextView personalDeductionView;
    //khau tru ng phu thuoc
    public CustomTextView dependentDeductionView;
    //thu nhap tinh thue
    public CustomTextViewV2 taxableIncomeView;
    // tong thue tn cn phai dong
    public CustomTextViewV2 totalTaxPaidView;
    //tong thu nhap thuc te
    public CustomTextViewV2 actualIncomeView;
    // luong dong bao hiem
    public CustomTextView insuranceSalaryView;
    /**
     * This and the other view fields are found with findViewById in initViews; ButterKnife only
     * wires the two tax-list click handlers.
     */
    public RecyclerView taxListRecycler;
    // div chua chi tiet thue tncn
    public LinearLayout taxDetailLayout;
    public CustomTextViewV2 emptyTaxView;
    // dieu kien sinh chi tiet thue
    public boolean taxExpanded;
    public ImageView taxExpandArrow;
    //div tien thue la chu
    public TextView totalTaxInWordsView;
    public LinearLayout incomeSectionLayout;
    public LinearLayout deductionSectionLayout;
    public RelativeLayout exportContentLayout;
    /**
     * Set only by newInstance; fillData reads it without a null check, so a fragment built any
     * other way logs an exception and shows no values.
     */
    public DataTaxTransaction transactionData;
    public LinearLayout exportButtonLayout;
    // tong thue TNCN phat sinh;
    public double totalTaxPaid;
    public Context appContext;
    public ImageView incomeArrowImage;
    public ImageView deductionArrowImage;

    public static TaxResultFragmentV2 newInstance(DataTaxTransaction transactionData) {

        TaxResultFragmentV2 fragment = new TaxResultFragmentV2();
        fragment.transactionData = transactionData;
        return fragment;
    }

    @Override
    public void initViews(View view) {
        // Taken first because fillData passes it to the adapter and to every currency formatter.
        appContext = getContext();
        // This binding attaches onClickExpandTax to lnExpandTax and lnTaxHeader; the view fields
        // below are looked up by hand.
        ButterKnife.bind(this, view);
        taxListRecycler = view.findViewById(R.id.rcv_taxs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // The list needs a layout manager before fillData sets its adapter.
        taxListRecycler.setLayoutManager(linearLayoutManager);
        LinearLayout incomeHeaderLayout = view.findViewById(R.id.lnIncomeHeader);
        emptyTaxView = view.findViewById(R.id.tvEmptyTax);
        taxDetailLayout = view.findViewById(R.id.lnTaxList);
        exportContentLayout = view.findViewById(R.id.rlExportInfo);
        totalTaxInWordsView = view.findViewById(R.id.tvTaxInWords);
        LinearLayout deductionHeaderLayout = view.findViewById(R.id.lnDeductionHeader);
        LinearLayout taxHeaderLayout = view.findViewById(R.id.lnTaxHeader);
        LinearLayout expandTaxLayout = view.findViewById(R.id.lnExpandTax);
        incomeSectionLayout = view.findViewById(R.id.lnIncome);
        deductionSectionLayout = view.findViewById(R.id.lnDeduction);
        incomeArrowImage = view.findViewById(R.id.ivChevron_income);
        deductionArrowImage = view.findViewById(R.id.ivChevron_deduction);
        taxExpandArrow = view.findViewById(R.id.ivChevron_tax);
        totalIncomeView = view.findViewById(R.id.tvSumIncome);
        insuranceDeductionView = view.findViewById(R.id.tvSumInsuranceDeduction);
        socialInsuranceView = view.findViewById(R.id.tvSocialInsuranceDeduction);
        healthInsuranceView = view.findViewById(R.id.tvHealthInsuranceDeduction);
        unemploymentInsuranceView = view.findViewById(R.id.tvUnemploymentInsuranceDeduction);
        otherDeductionsView = view.findViewById(R.id.tvOtherDeduction);
        personalDeductionView = view.findViewById(R.id.tvPersonalDeduction);
        dependentDeductionView = view.findViewById(R.id.tvDependentDeduction);
        taxableIncomeView = view.findViewById(R.id.tvSumTaxableIncome);
        totalTaxPaidView = view.findViewById(R.id.tvSumPayTaxIncome);
        actualIncomeView = view.findViewById(R.id.tvSumActualIncome);
        insuranceSalaryView = view.findViewById(R.id.tvSumInsuranceSalary);
        exportButtonLayout = view.findViewById(R.id.flExport);
        LinearLayout viewBottomMargin = view.findViewById(R.id.lnBottomMargin);
        // The income header, the deduction header and the export button all go to onClick, which
        // tells them apart by id.
        incomeHeaderLayout.setOnClickListener(this);
        deductionHeaderLayout.setOnClickListener(this);
        exportButtonLayout.setOnClickListener(this);

        // The currency has to be read before fillData, which formats with it.
        currencyCode = UserSettings.getCurrencyCode();
        fillData();


    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        try {
            super.setupToolbar(toolbar);
            toolbar.setTitle(getString(R.string.settle_by_month));
            toolbar.setLayoutCenterVisible(false);
        } catch (Exception e) {
            CommonUtils.logException(e, "TaxResultFragmentV2 initialCustomToolbar");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_result_tax_v2;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.taxResult;
    }

    /**
     * Xử lý đóng view
     */
    public final void collapseSection(ImageView arrowView, View sectionView) {
        try {
            // Uses the platform's short animation time, the same value expandSection uses, so
            // closing and opening take equal time.
            int time = getResources().getInteger(android.R.integer.config_shortAnimTime);
            ExpandCollapseAnimator.collapse(sectionView, time);
        } catch (Exception e) {
            CommonUtils.logException(e, "TaxResultFragmentV2 executeCollapseView");

        }
    }

    /**
     * Xử lý mở view
     */
    public final void expandSection(ImageView arrowView, View sectionView) {
        try {
            int time = getResources().getInteger(android.R.integer.config_shortAnimTime);
            ExpandCollapseAnimator.expand(sectionView, time);
        } catch (Exception e) {
            CommonUtils.logException(e, "TaxResultFragmentV2 executeCollapseView");

        }
    }

    /**
     * Hàm fill data vao screen
     */
    public final void fillData() {
        try {
            ArrayList<TaxTNCN> taxTNCNNEWList = transactionData.getmListThueTNCN();
            // Reset first, so calling fillData again does not add to an old sum.
            totalTaxPaid = 0;
            // Sums getmValue over every tax line; for example, lines of 1,500,000 and 500,000 give
            // totalTaxPaid 2,000,000.
            for (int i = 0; i < taxTNCNNEWList.size(); i++) {
                totalTaxPaid += taxTNCNNEWList.get(i).getmValue();
            }
            TaxTNCNAdapter taxAdapter = new TaxTNCNAdapter(taxTNCNNEWList, appContext);
            taxListRecycler.setAdapter(taxAdapter);

            // Every amount below is formatted with this one currency code.
            String currency = currencyCode;


            totalIncomeView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(appContext, transactionData.getmThuNhap(), currency));

            insuranceDeductionView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(appContext, transactionData.getmTrichNopBH(), currency));
            socialInsuranceView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(appContext, transactionData.getmBhxh(), currency));
            healthInsuranceView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(appContext, transactionData.getmBhyt(), currency));
            unemploymentInsuranceView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(appContext, transactionData.getmBhtn(), currency));
            otherDeductionsView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(appContext, transactionData.getmCacKhoanGiamTru(), currency));
            personalDeductionView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(appContext, transactionData.getmGiamTruCaNhan(), currency));
            dependentDeductionView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(appContext, transactionData.getmGiamTruNPT(), currency));
            // The total shown is this screen's own sum of the tax lines, not a value read from the
            // transaction.
            totalTaxPaidView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(appContext, totalTaxPaid, currency));
            taxableIncomeView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(appContext, transactionData.getmThuNhapTinhThue(), currency));
            double so_du = transactionData.getmThuNhapThucTe();
            actualIncomeView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(appContext, transactionData.getmThuNhapThucTe(), currency));
            // Only a negative actual income changes the text color; zero or a positive value keeps
            // the layout's color.
            if (so_du < 0) {
                actualIncomeView.setTextColor(getResources().getColor(R.color.RedPrice));
            }
            insuranceSalaryView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(appContext, transactionData.getmLuongDongBH(), currency));
            totalTaxInWordsView.setText(CommonUtils.formatCurrencyWithSymbol(getContext(), totalTaxPaid, null));
            // A total of zero or below hides the tax details and shows emptyTaxView; for example,
            // an empty list gives 0 and the empty message.
            if (totalTaxPaid > 0) {
                taxDetailLayout.setVisibility(View.VISIBLE);
                emptyTaxView.setVisibility(View.GONE);
            } else {
                taxDetailLayout.setVisibility(View.GONE);
                emptyTaxView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "TaxResultFragmentV2 fillData");

        }

    }

    public void showExportDialog() {
        try {
            // The dialog gets the total and calls shareResultImage through its callback; it is
            // shown on the child fragment manager with an empty tag.
            PersonTaxResultDialog dialog = new PersonTaxResultDialog(getContext(), totalTaxPaid);
            dialog.setCallback(this::shareResultImage);
            dialog.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    /**
     * Implement Click
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.lnIncomeHeader:
                    // A section that is GONE is about to open, so rotateArrow gets true when
                    // expanding and false when collapsing.
                    boolean isExpanded = incomeSectionLayout.getVisibility() == View.GONE;
                    CommonUtils.rotateArrow(isExpanded, incomeArrowImage);
                    if (incomeSectionLayout.getVisibility() == View.GONE) expandSection(incomeArrowImage, incomeSectionLayout);
                    else collapseSection(incomeArrowImage, incomeSectionLayout);
                    break;
                case R.id.lnDeductionHeader:
                    boolean isExpanded2 = deductionSectionLayout.getVisibility() == View.GONE;
                    CommonUtils.rotateArrow(isExpanded2, deductionArrowImage);
                    if (deductionSectionLayout.getVisibility() == View.GONE) expandSection(deductionArrowImage, deductionSectionLayout);
                    else collapseSection(deductionArrowImage, deductionSectionLayout);
                    break;
                case R.id.flExport:
                    showExportDialog();
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TaxResultFragmentV2 onClick");
        }
    }

    @OnClick({R.id.lnExpandTax, R.id.lnTaxHeader})
    public void onClickExpandTax() {
        try {
            // Flipped before use, so the first tap (from false) shows the recycler and rotates the
            // arrow to the open state.
            this.taxExpanded = !this.taxExpanded;
            CommonUtils.rotateArrow(this.taxExpanded, this.taxExpandArrow);
            if (this.taxExpanded) {
                this.taxListRecycler.setVisibility(View.VISIBLE);
            } else {
                this.taxListRecycler.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    //region Export Screen
    public File saveResultImage(Context context) {
        // Captures exportContentLayout as drawn, so only the content inside that layout appears in
        // the image. The file goes into an STC folder under the app's external files directory,
        // named tax_result plus the current time in milliseconds, so each export gets a new name.
        Bitmap bitmap = ShareFileHelper.getBitmapFromView(this.exportContentLayout);
        File storageDir = context.getExternalFilesDir(null);
        return ShareFileHelper.saveBitmapToFile(bitmap, storageDir.getAbsolutePath() + "/STC/", "tax_result" + Calendar.getInstance().getTimeInMillis(), context);
    }

    public void shareResultImage() {
        ((MISAFragmentActivity) getActivity()).requestPermissions(new PermissionRequestCallback() {
            @Override
            public String[] getPermissions() {
                // From API 33 (TIRAMISU) no permission is requested; earlier versions ask for
                // WRITE_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return new String[]{};
                } else {
                    return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }
            }

            @Override
            public void reset() {
                try {
                    // Stops when the fragment has no context, since saving the file and building
                    // the FileProvider URI both need one.
                    if (getContext() == null) {
                        return;
                    }
                    // The loading dialog covers the bitmap capture and the file write, and it is
                    // hidden before the share activity starts.
                    showDialogLoading();
                    File resultUri = saveResultImage(getContext());
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the file through
                    // the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // From API 24 (N) a FileProvider content URI is used, with the authority taken
                    // from the authorities_url string, because file URIs passed to other apps are
                    // rejected there; older versions pass a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getString(R.string.authorities_url), resultUri));
                    } else {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(resultUri));
                    }
                    shareIntent.setType("image/png");
                    hideDialogLoading();
                    startActivity(shareIntent);

                } catch (Exception e) {
                    CommonUtils.logException(e, "ExportImageFragment onContinuteAfterRequest");
                }
            }

            @Override
            public String getLabel() {
                return null;
            }

            @Override
            public int getRequestCode() {
                // 201 identifies this permission request among the activity's others.
                return 201;
            }
        });
    }
    //endregion
}
