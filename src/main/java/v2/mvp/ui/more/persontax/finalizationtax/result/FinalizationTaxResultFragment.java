/*
 * Shows the result of a personal tax finalization from one ResultFinalizationPersonalTax passed in
 * through newInstance. The user can expand sections, share the result as an image, or return to
 * the main screen. initViews fills the sections in turn: total income (with a month-by-month list
 * for one input type), the four deduction rows, taxable income, the tax list in a RecyclerView,
 * tax already paid, the difference and the share amount. Taps on the three section headers go to
 * onClick, which toggles the matching panel, while the share and done buttons go to onViewClicked.
 * Sharing goes from showShareDialog to shareResult, which hands a permission callback to the
 * activity; its reset step draws lnShare to a PNG and sends it with ACTION_SEND. View fields are
 * set by the binding class and cleared in onDestroyView, so they are usable only between those two
 * points.
 */
package v2.mvp.ui.more.persontax.finalizationtax.result;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.TaxTNCN;
import com.cyretro.finance.model.personaltax.ResultFinalizationPersonalTax;

import java.io.File;
import java.util.Calendar;
import java.util.Objects;

import unnamed.FragmentConstants;
import unnamed.BaseFragment;
import unnamed.PermissionRequestCallback;
import unnamed.TaxTNCNAdapter;
import unnamed.ShareFileHelper;
import unnamed.ExpandCollapseAnimator;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomExpandViewPersonalTax;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.more.persontax.result.PersonTaxResultDialog;
import vn.com.cyretro.misafinancialbook.R;

public class FinalizationTaxResultFragment extends BaseFragment implements View.OnClickListener {
    @BindView(2131299372)
    public CustomTextViewV2 tvZero;
    @BindView(2131297023)
    public LinearLayout frameDone;
    @BindView(2131297026)
    public LinearLayout frameShare;
    @BindView(2131297092)
    public ImageView imgAreaTaxTNCN;
    @BindView(2131297128)
    public ImageView imgCollscapeTotalIncome;
    @BindView(2131297143)
    public ImageView imgExpandGiamTru;
    @BindView(2131297260)
    public ImageView ivBackground;
    @BindView(2131297542)
    public LinearLayout llAreaTNCN;
    @BindView(2131297543)
    public LinearLayout llAreaTaxTNCN;
    @BindView(2131297564)
    public LinearLayout llDeductions;
    @BindView(2131297572)
    public LinearLayout llExpandDeductions;
    @BindView(2131297573)
    public LinearLayout llExpandTotalIncomeByMonth;
    @BindView(2131297636)
    public LinearLayout llThueTNCN;
    @BindView(2131297673)
    public LinearLayout lnAmount;
    @BindView(2131297820)
    public LinearLayout lnFooter;
    @BindView(2131297992)
    public LinearLayout lnSeparator;
    @BindView(2131298000)
    public RelativeLayout lnShare;
    @BindView(2131298068)
    public LinearLayout lnTotalIncome;
    @BindView(2131298318)
    public RecyclerView rcvData;
    @BindView(2131298735)
    public TextView tvAmountShare;
    @BindView(2131298783)
    public CustomTextViewV2 tvCacKhoanGiamTru;
    @BindView(2131298880)
    public TextView tvDescription;
    @BindView(2131299058)
    public CustomTextView tvNoteThueChenhLech;
    @BindView(2131299229)
    public CustomTextViewV2 tvThuNhapTinhThue;
    @BindView(2131299231)
    public CustomTextViewV2 tvThueChenhLech;
    @BindView(2131299232)
    public CustomTextViewV2 tvThueChenhLechValue;
    @BindView(2131299233)
    public CustomTextViewV2 tvThuePhaiDong;
    @BindView(2131299235)
    public CustomTextViewV2 tvThueTNCNDaNop;
    @BindView(2131299306)
    public CustomTextViewV2 tvTotalIncome;
    @BindView(2131299506)
    public CustomExpandViewPersonalTax viewBaoHiemBatBuoc;
    @BindView(2131299519)
    public CustomExpandViewPersonalTax viewGiamTruBanThan;
    @BindView(2131299520)
    public CustomExpandViewPersonalTax viewGiamTruGiaCanh;
    @BindView(2131299577)
    public CustomExpandViewPersonalTax viewTuThienNhanDao;
    /**
     * Holds the binding from the last ButterKnife.bind call; onDestroyView unbinds it, which nulls
     * every view field above.
     */
    public Unbinder unbinder;
    /**
     * Source of every value on screen; only newInstance sets it, and initViews reads it without a
     * null check.
     */
    public ResultFinalizationPersonalTax taxResult;

    /**
     * The result is kept in a plain field, not in the fragment arguments, so a fragment rebuilt by
     * the system starts with it null.
     */
    public static FinalizationTaxResultFragment newInstance(ResultFinalizationPersonalTax taxResult) {
        FinalizationTaxResultFragment result = new FinalizationTaxResultFragment();
        result.taxResult = taxResult;
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_finalization_tax_result;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.settlementResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * All steps share one try, so an exception in any step, such as a null taxResult, is logged
     * and the sections after it stay unfilled.
     */
    @Override
    public void initViews(View view) {
        try {
            unbinder = ButterKnife.bind(this, view);
            // Listeners go on first because setOnClickListener makes a view clickable again; the
            // later setClickable(false) calls on lnTotalIncome and, in loadTaxList, on llThueTNCN
            // would otherwise be undone.
            setListeners();

            // Only typeInputFinalization == 1 gets a monthly breakdown. Any other value keeps the
            // arrow's space but hides it (INVISIBLE), and it stops the header responding, so the
            // empty month panel can't be opened.
            if (taxResult.typeInputFinalization != 1) {
                imgCollscapeTotalIncome.setVisibility(View.INVISIBLE);
                lnTotalIncome.setClickable(false);
                tvTotalIncome.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), taxResult.gtTongThuNhapChiuThue, UserSettings.getCurrencyCode()));
            } else {
                loadMonthlyIncome();
            }
            loadDeductions();


            // A negative taxable income is shown as zero: gtThuNhapTinhThue = -500 displays the
            // formatted value of 0.
            if (taxResult.gtThuNhapTinhThue >= 0) {
                tvThuNhapTinhThue.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), taxResult.gtThuNhapTinhThue, UserSettings.getCurrencyCode()));
            } else {
                tvThuNhapTinhThue.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), 0, UserSettings.getCurrencyCode()));
            }

            loadTaxList();
            tvThueTNCNDaNop.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), taxResult.gtThueTNCNDaNop, UserSettings.getCurrencyCode()));
            // The difference is always shown unsigned, and its sign only picks the label and note.
            // For example, -200 shows 200 with the alternative label and the note "(6) = (5) -
            // (4)", while +200 keeps the layout's own label and note.
            tvThueChenhLechValue.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), Math.abs(taxResult.gtThuePhaiNopThem), UserSettings.getCurrencyCode()));
            if (taxResult.gtThuePhaiNopThem < 0) {
                tvThueChenhLech.setText(getResources().getString(R.string.more_taxtncn_personal_checking));
                tvNoteThueChenhLech.setText("(6) = (5) - (4)");
            }

            // The share amount is always set but is visible only when gtThueTNCN is above zero;
            // zero or a negative value shows tvZero instead.
            tvAmountShare.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), taxResult.gtThueTNCN, UserSettings.getCurrencyCode()));
            if (taxResult.gtThueTNCN > 0) {
                lnAmount.setVisibility(View.VISIBLE);
                tvZero.setVisibility(View.GONE);
            } else {
                lnAmount.setVisibility(View.GONE);
                tvZero.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxResultFragment fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbarV2) {
        super.setupToolbar(toolbarV2);
        toolbarV2.setLayoutCenterVisible(false);
    }

    /**
     * Leaves the result flow by emptying the back stack; it does nothing when the fragment is not
     * visible or has no activity.
     */
    public final void popBackStackToMain() {
        try {
            if (!isVisible() || getActivity() == null) {
                return;
            }
            FragmentManager manager = getActivity().getSupportFragmentManager();
            // Pop every back stack entry to get back to the main screen
            while (manager.getBackStackEntryCount() >= 1) {
                // popBackStackImmediate pops at once, so the count drops on each pass and the loop
                // stops at zero; a deferred pop would leave the count unchanged inside this loop.
                manager.popBackStackImmediate();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxResultFragment backScreenMainFinalization");
        }
    }

    /**
     * Animates the panel closed over the platform's short animation time; errors are logged, not
     * thrown.
     */
    public final void collapseView(View view) {
        try {
            ExpandCollapseAnimator.collapse(view, getResources().getInteger(android.R.integer.config_shortAnimTime));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TaxResultFragmentV2 executeCollapseView");
        }
    }

    /**
     * Animates the panel open over the platform's short animation time; errors are logged, not
     * thrown.
     */
    public final void expandView(View view) {
        try {
            ExpandCollapseAnimator.expand(view, getResources().getInteger(android.R.integer.config_shortAnimTime));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TaxResultFragmentV2 executeCollapseView");
        }
    }

    /**
     * Sets the deduction total and the four deduction rows, each paired with its label and
     * formatted in the user's currency; with a null taxResult nothing changes.
     */
    public final void loadDeductions() {
        try {
            if (taxResult != null) {
                tvCacKhoanGiamTru.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), taxResult.gtTongCacKhoanGiamTru, UserSettings.getCurrencyCode()));
                viewGiamTruBanThan.setValue(getActivity(), new TaxTNCN(getActivity().getString(R.string.personal_tax_deduct_deduct_for_self_v2), taxResult.gtGiamTruBanThan), UserSettings.getCurrencyCode());
                viewGiamTruGiaCanh.setValue(getActivity(), new TaxTNCN(getActivity().getString(R.string.personal_tax_deduct_deduct_for_anphen_person_v2), taxResult.gtGiamTruGiaCanh), UserSettings.getCurrencyCode());
                viewTuThienNhanDao.setValue(getActivity(), new TaxTNCN(getActivity().getString(R.string.more_person_input_info_charity_amount), taxResult.gtTuThienNhanDao), UserSettings.getCurrencyCode());
                viewBaoHiemBatBuoc.setValue(getActivity(), new TaxTNCN(getActivity().getString(R.string.more_person_input_info_insurance_amount), taxResult.gtBaoHiemBatBuoc), UserSettings.getCurrencyCode());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxResultFragment loadCacKhoanGiamTru");
        }
    }

    /**
     * Each call attaches a fresh layout manager and adapter over mListThueTNCN; a null list leaves
     * the RecyclerView without an adapter, but the header check below still runs.
     */
    public final void loadTaxList() {
        try {
            if (taxResult != null && taxResult.mListThueTNCN != null) {
                tvThuePhaiDong.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), taxResult.gtThueTNCN, UserSettings.getCurrencyCode()));
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                rcvData.setLayoutManager(mLayoutManager);
                TaxTNCNAdapter mAdapter = new TaxTNCNAdapter(taxResult.mListThueTNCN, getActivity());
                rcvData.setAdapter(mAdapter);
            }

            // A tax of exactly 0.0 hides the arrow and disables the header so the list can't be
            // toggled; any other value, negatives included, keeps the arrow.
            if (taxResult != null && taxResult.gtThueTNCN == 0.0) {
                imgAreaTaxTNCN.setVisibility(View.GONE);
                llThueTNCN.setClickable(false);
            } else {
                imgAreaTaxTNCN.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxResultFragment loadListTaxTNCN");
        }
    }

    /**
     * Builds one row per monthly entry; removeAllViews runs first so a repeated call does not
     * stack duplicate rows.
     */
    public final void loadMonthlyIncome() {
        try {
            if (taxResult != null && taxResult.listThuNhapTheoThang != null) {
                tvTotalIncome.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), taxResult.gtTongThuNhapChiuThue, UserSettings.getCurrencyCode()));
                llExpandTotalIncomeByMonth.removeAllViews();
                for (int i = 0; i < taxResult.listThuNhapTheoThang.size(); i++) {
                    CustomExpandViewPersonalTax customDeductionsByMonth = new CustomExpandViewPersonalTax(getActivity());
                    // Entry i is labelled with month i + 1, so the first list item is month 1 and
                    // the twelfth is month 12.
                    customDeductionsByMonth.setValue(getActivity(), new TaxTNCN(CommonEnum.MonthOfYear.getMonthOfYearEnum(i + 1).getStringTitle(getActivity()), taxResult.listThuNhapTheoThang.get(i).doubleValue()), UserSettings.getCurrencyCode());
                    llExpandTotalIncomeByMonth.addView(customDeductionsByMonth);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxResultFragment loadListTongThuNhapChiuThue");
        }
    }

    /**
     * Receives the share and done buttons, which the binding class routes here through debounced
     * listeners.
     */
    @OnClick({2131297026, 2131297023})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.finalization_fr_share) {
            showShareDialog();
        } else if (id == R.id.finalization_fr_done) {
            try {
                popBackStackToMain();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "FinalizationTaxResultFragment onViewClicked");
            }
        }
    }

    /**
     * Routes the three section headers to onClick, which tells them apart by view id.
     */
    public final void setListeners() {
        try {
            lnTotalIncome.setOnClickListener(this);
            llDeductions.setOnClickListener(this);
            llThueTNCN.setOnClickListener(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxResultFragment setListener");
        }
    }

    /**
     * Shows a dialog with the tax amount and title; its callback starts shareResult. It does
     * nothing without a result or an activity.
     */
    public final void showShareDialog() {
        try {
            if (taxResult == null || getActivity() == null) {
                return;
            }

            PersonTaxResultDialog dialog = new PersonTaxResultDialog(getActivity(), taxResult.gtThueTNCN, getResources().getString(R.string.taxCalculatorTitle));
            dialog.setCallback(() -> shareResult());
            dialog.show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxResultFragment showDialogShare");
        }
    }

    /**
     * Sharing needs the host to be a MISAFragmentActivity; in any other activity the call does
     * nothing.
     */
    public void shareResult() {
        if (getActivity() instanceof MISAFragmentActivity) {
            ((MISAFragmentActivity) getActivity()).requestPermissions(new PermissionRequestCallback() {
                @Override
                public String[] getPermissions() {
                    String[] peremisstions = null;
                    // From API 33 (TIRAMISU) an empty array is returned, so no permission is
                    // asked; earlier versions ask for WRITE_EXTERNAL_STORAGE.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        peremisstions = new String[]{};
                    } else {
                        peremisstions = new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                    }

                    return peremisstions;
                }

                @Override
                public int getRequestCode() {
                    return 201;
                }

                // Draws the share area to a file and sends it. Any failure, such as an unavailable
                // external files directory, is logged and nothing is sent.
                @Override
                public void reset() {
                    try {
                        File imageFile = createShareImage(getContext());
                        Intent src = new Intent(Intent.ACTION_SEND);
                        src.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The read grant lets the receiving app open the content URI that is put
                        // into the intent below.
                        src.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            Uri photoURI = FileProvider.getUriForFile(getContext(), getString(R.string.provider_authority), imageFile);
                            src.putExtra(Intent.EXTRA_STREAM, photoURI);
                        } else {
                            src.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                        }

                        src.setType("image/png");
                        startActivity(src);
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "FinalizationTaxResultFragment onContinuteAfterRequest");
                    }
                }

                @Override
                public String getLabel() {
                    return null;
                }
            });
        }
    }

    /**
     * Renders lnShare to a bitmap and saves it in an STC folder under the app's external files
     * directory, named tax_result plus the current time in milliseconds. requireNonNull throws
     * when that directory is unavailable.
     */
    public File createShareImage(Context context) {
        File file = null;
        Bitmap bitmap = ShareFileHelper.getBitmapFromView(lnShare);
        String title = "tax_result" + Calendar.getInstance().getTimeInMillis();
        String path = Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath() + "/STC/";
        file = ShareFileHelper.saveBitmapToFile(bitmap, path, title, context);
        return file;
    }

    /**
     * Toggles the panel under the tapped header and turns its arrow; rotateArrow gets whether the
     * panel is GONE, read before the visibility changes.
     */
    @Override
    public void onClick(View view) {
        try {
            int i = view.getId();
            if (i == R.id.finalization_ll_tax_of_the_year) {
                try {
                    CommonUtils.rotateArrow(llExpandDeductions.getVisibility() == View.GONE, imgExpandGiamTru);

                    if (llExpandDeductions.getVisibility() == View.GONE) {
                        expandView(llExpandDeductions);
                    } else {
                        collapseView(llExpandDeductions);
                    }
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "FinalizationTaxResultFragment onClick");
                }
            } else if (i == R.id.finalization_ll_total_tax_of_the_year) {
                try {
                    CommonUtils.rotateArrow(rcvData.getVisibility() == View.GONE, imgAreaTaxTNCN);
                    // The tax list is shown or hidden at once, without the animation used for the
                    // other two panels.
                    if (rcvData.getVisibility() == View.GONE) {
                        rcvData.setVisibility(View.VISIBLE);
                    } else {
                        rcvData.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "FinalizationTaxResultFragment onClick");
                }
            } else if (i == R.id.finalization_ll_total_income_of_the_year) {
                try {
                    CommonUtils.rotateArrow(llExpandTotalIncomeByMonth.getVisibility() == View.GONE, imgCollscapeTotalIncome);

                    if (llExpandTotalIncomeByMonth.getVisibility() == View.GONE) {
                        expandView(llExpandTotalIncomeByMonth);
                    } else {
                        collapseView(llExpandTotalIncomeByMonth);
                    }
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "FinalizationTaxResultFragment onClick");
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxResultFragment onClick");
        }
    }

    /**
     * Unbinding nulls every view field and removes the share and done listeners, so the fragment
     * stops referencing views of the destroyed hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
