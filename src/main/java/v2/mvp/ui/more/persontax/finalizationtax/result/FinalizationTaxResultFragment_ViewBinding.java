/*
 * Connects FinalizationTaxResultFragment to its inflated layout. The constructor looks up each
 * view by its resource id, casts it to the field's type and stores it on the fragment. It also
 * wires the share and done buttons to onViewClicked. unbind reverses this: it nulls every field
 * and detaches the two click listeners, and it may run only once per binding. The two button views
 * are kept in fields of their own because unbind still needs them after the fragment's references
 * are cleared.
 */
package v2.mvp.ui.more.persontax.finalizationtax.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomExpandViewPersonalTax;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class FinalizationTaxResultFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can detach this button's listener after the fragment's own field has been
     * nulled.
     */
    public View frameShareView;
    /**
     * The fragment being filled; unbind sets it to null, which marks this binding as cleared.
     */
    public FinalizationTaxResultFragment target;
    public View frameDoneView;

    public FinalizationTaxResultFragment_ViewBinding(FinalizationTaxResultFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view has another type. A layout that drops or retypes one of these views
        // therefore fails at bind time, not at first use.
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.finalization_iv_background, "field 'ivBackground'", ImageView.class);
        target.tvZero = Utils.findRequiredViewAsType(source, R.id.finalization_tv_zero, "field 'tvZero'", CustomTextViewV2.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.finalization_tv_description, "field 'tvDescription'", TextView.class);
        target.lnFooter = Utils.findRequiredViewAsType(source, R.id.finalization_ln_footer, "field 'lnFooter'", LinearLayout.class);
        target.tvAmountShare = Utils.findRequiredViewAsType(source, R.id.finalization_tv_amount_share, "field 'tvAmountShare'", TextView.class);
        target.lnAmount = Utils.findRequiredViewAsType(source, R.id.finalization_ln_amount, "field 'lnAmount'", LinearLayout.class);
        target.lnShare = Utils.findRequiredViewAsType(source, R.id.finalization_ln_share, "field 'lnShare'", RelativeLayout.class);
        target.imgCollscapeTotalIncome = Utils.findRequiredViewAsType(source, R.id.finalization_img_colslape_total_income, "field 'imgCollscapeTotalIncome'", ImageView.class);
        target.tvTotalIncome = Utils.findRequiredViewAsType(source, R.id.finalization_tv_total_income, "field 'tvTotalIncome'", CustomTextViewV2.class);
        target.lnTotalIncome = Utils.findRequiredViewAsType(source, R.id.finalization_ll_total_income_of_the_year, "field 'lnTotalIncome'", LinearLayout.class);
        target.llExpandTotalIncomeByMonth = Utils.findRequiredViewAsType(source, R.id.finalization_ll_expand_total_income_by_month, "field 'llExpandTotalIncomeByMonth'", LinearLayout.class);
        target.imgExpandGiamTru = Utils.findRequiredViewAsType(source, R.id.fragment_finalization_img_expand_giam_tru, "field 'imgExpandGiamTru'", ImageView.class);
        target.tvCacKhoanGiamTru = Utils.findRequiredViewAsType(source, R.id.finalization_tv_cac_khoan_giam_tru, "field 'tvCacKhoanGiamTru'", CustomTextViewV2.class);
        target.llDeductions = Utils.findRequiredViewAsType(source, R.id.finalization_ll_tax_of_the_year, "field 'llDeductions'", LinearLayout.class);
        target.llExpandDeductions = Utils.findRequiredViewAsType(source, R.id.finalization_ll_expand_deductions, "field 'llExpandDeductions'", LinearLayout.class);
        target.tvThuNhapTinhThue = Utils.findRequiredViewAsType(source, R.id.fragment_error_tv_thu_nhap_tinh_thue, "field 'tvThuNhapTinhThue'", CustomTextViewV2.class);
        target.llAreaTNCN = Utils.findRequiredViewAsType(source, R.id.finalcallization_ln_area_tncn, "field 'llAreaTNCN'", LinearLayout.class);
        target.llAreaTaxTNCN = Utils.findRequiredViewAsType(source, R.id.finalization_ll_area_tax_tncn, "field 'llAreaTaxTNCN'", LinearLayout.class);
        target.tvThuePhaiDong = Utils.findRequiredViewAsType(source, R.id.finalization_tv_thue_phai_dong, "field 'tvThuePhaiDong'", CustomTextViewV2.class);
        target.imgAreaTaxTNCN = Utils.findRequiredViewAsType(source, R.id.finalization_img_area_tax_tncn, "field 'imgAreaTaxTNCN'", ImageView.class);
        target.llThueTNCN = Utils.findRequiredViewAsType(source, R.id.finalization_ll_total_tax_of_the_year, "field 'llThueTNCN'", LinearLayout.class);
        target.rcvData = Utils.findRequiredViewAsType(source, R.id.finalization_recycler_tax_tncn, "field 'rcvData'", RecyclerView.class);
        target.tvThueTNCNDaNop = Utils.findRequiredViewAsType(source, R.id.finalization_tv_thue_thu_nhap_da_nop, "field 'tvThueTNCNDaNop'", CustomTextViewV2.class);
        target.tvThueChenhLech = Utils.findRequiredViewAsType(source, R.id.fragment_error_tv_thue_chenh_lech, "field 'tvThueChenhLech'", CustomTextViewV2.class);
        target.tvThueChenhLechValue = Utils.findRequiredViewAsType(source, R.id.fragment_error_tv_thue_chenh_lech_value, "field 'tvThueChenhLechValue'", CustomTextViewV2.class);
        target.lnSeparator = Utils.findRequiredViewAsType(source, R.id.fragment_taxv2_ln_separator, "field 'lnSeparator'", LinearLayout.class);

        View view;
        // The raw View is found before the cast so it can be stored for unbind and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.finalization_fr_share, "field 'frameShare' and method 'onViewClicked'");
        target.frameShare = Utils.castView(view, R.id.finalization_fr_share, "field 'frameShare'", LinearLayout.class);
        frameShareView = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double
        // tap does not open the share dialog twice or pop the stack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.finalization_fr_done, "field 'frameDone' and method 'onViewClicked'");
        target.frameDone = Utils.castView(view, R.id.finalization_fr_done, "field 'frameDone'", LinearLayout.class);
        frameDoneView = view;
        // Same debounced routing as the share button; onViewClicked tells the two apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.viewGiamTruBanThan = Utils.findRequiredViewAsType(source, R.id.finalization_view_giam_tru_ban_than, "field 'viewGiamTruBanThan'", CustomExpandViewPersonalTax.class);
        target.viewGiamTruGiaCanh = Utils.findRequiredViewAsType(source, R.id.finalization_view_giam_tru_gia_canh, "field 'viewGiamTruGiaCanh'", CustomExpandViewPersonalTax.class);
        target.viewTuThienNhanDao = Utils.findRequiredViewAsType(source, R.id.finalization_view_tu_thien_nhan_dao, "field 'viewTuThienNhanDao'", CustomExpandViewPersonalTax.class);
        target.viewBaoHiemBatBuoc = Utils.findRequiredViewAsType(source, R.id.finalization_view_bao_hiem_bat_buoc, "field 'viewBaoHiemBatBuoc'", CustomExpandViewPersonalTax.class);
        target.tvNoteThueChenhLech = Utils.findRequiredViewAsType(source, R.id.fragment_error_tv_note_thue_chenh_lech, "field 'tvNoteThueChenhLech'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local lets the field be cleared first while its views are still
        // nulled; a second call finds null and throws.
        FinalizationTaxResultFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Each field is nulled so the fragment drops its references to the destroyed view
        // hierarchy.
        target.ivBackground = null;
        target.tvZero = null;
        target.tvDescription = null;
        target.lnFooter = null;
        target.tvAmountShare = null;
        target.lnAmount = null;
        target.lnShare = null;
        target.imgCollscapeTotalIncome = null;
        target.tvTotalIncome = null;
        target.lnTotalIncome = null;
        target.llExpandTotalIncomeByMonth = null;
        target.imgExpandGiamTru = null;
        target.tvCacKhoanGiamTru = null;
        target.llDeductions = null;
        target.llExpandDeductions = null;
        target.tvThuNhapTinhThue = null;
        target.llAreaTNCN = null;
        target.llAreaTaxTNCN = null;
        target.tvThuePhaiDong = null;
        target.imgAreaTaxTNCN = null;
        target.llThueTNCN = null;
        target.rcvData = null;
        target.tvThueTNCNDaNop = null;
        target.tvThueChenhLech = null;
        target.tvThueChenhLechValue = null;
        target.lnSeparator = null;
        target.frameShare = null;
        target.frameDone = null;
        target.viewGiamTruBanThan = null;
        target.viewGiamTruGiaCanh = null;
        target.viewTuThienNhanDao = null;
        target.viewBaoHiemBatBuoc = null;
        target.tvNoteThueChenhLech = null;

        // The anonymous listeners capture target, so removing them stops the button views from
        // reaching the fragment.
        frameShareView.setOnClickListener(null);
        frameShareView = null;
        frameDoneView.setOnClickListener(null);
        frameDoneView = null;
    }
}
