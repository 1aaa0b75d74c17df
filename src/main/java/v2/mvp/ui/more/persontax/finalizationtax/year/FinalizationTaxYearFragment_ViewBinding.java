/*
 * Connects FinalizationTaxYearFragment to its layout. The constructor looks up each required view
 * by id, stores it in the fragment's public fields and attaches a debounced click listener that
 * calls onViewClicked. unbind reverses this by clearing the fields and the listener, and it can
 * run only once per instance.
 */
package v2.mvp.ui.more.persontax.finalizationtax.year;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.MISANonFoucsingScrollView;
import vn.com.cyretro.misafinancialbook.R;

public class FinalizationTaxYearFragment_ViewBinding implements Unbinder {
  public FinalizationTaxYearFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's frameCalculate field has
   * been cleared.
   */
  public View frameCalculateView;

  public FinalizationTaxYearFragment_ViewBinding(final FinalizationTaxYearFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so the layout must contain all eight views.
    target.edtThuNhapChiuThue = Utils.findRequiredViewAsType(source, R.id.edtThuNhapChiuThue, "field 'edtThuNhapChiuThue'", CustomEditTextMoneyV2.class);
    target.edtBaoHiemBatBuoc = Utils.findRequiredViewAsType(source, R.id.edtBaoHiemBatBuoc, "field 'edtBaoHiemBatBuoc'", CustomEditTextMoneyV2.class);
    target.edtThueTNCNDaNop = Utils.findRequiredViewAsType(source, R.id.edtThueTNCNDaNop, "field 'edtThueTNCNDaNop'", CustomEditTextMoneyV2.class);
    target.edtGiamTruGiaCanh = Utils.findRequiredViewAsType(source, R.id.edtGiamTruGiaCanh, "field 'edtGiamTruGiaCanh'", CustomEditTextMoneyV2.class);
    target.edtTuThienNhanDao = Utils.findRequiredViewAsType(source, R.id.edtTuThienNhanDao, "field 'edtTuThienNhanDao'", CustomEditTextMoneyV2.class);
    target.scrollMain = Utils.findRequiredViewAsType(source, R.id.scrollMain, "field 'scrollMain'", MISANonFoucsingScrollView.class);
    // frameCalculate is looked up once and serves both the field and the click binding; the
    // description names both for the error message.
    view = Utils.findRequiredView(source, R.id.frameCalculate, "field 'frameCalculate' and method 'onViewClicked'");
    target.frameCalculate = Utils.castView(view, R.id.frameCalculate, "field 'frameCalculate'", LinearLayout.class);
    frameCalculateView = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.lnAction = Utils.findRequiredViewAsType(source, R.id.lnAction, "field 'lnAction'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FinalizationTaxYearFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtThuNhapChiuThue = null;
    target.edtBaoHiemBatBuoc = null;
    target.edtThueTNCNDaNop = null;
    target.edtGiamTruGiaCanh = null;
    target.edtTuThienNhanDao = null;
    target.scrollMain = null;
    target.frameCalculate = null;
    target.lnAction = null;

    frameCalculateView.setOnClickListener(null);
    frameCalculateView = null;
  }
}
