/*
 * Wires the eight view fields of FinalizationTaxMonthFragment to the layout by id. Only
 * btnAddMonth and frameCalculate get click listeners, both forwarding to onViewClicked; the other
 * six are looked up and cast with findRequiredViewAsType. unbind clears all eight fields and both
 * listeners, and it works only once.
 */
package v2.mvp.ui.more.persontax.finalizationtax.month;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.MISANonFoucsingScrollView;
import vn.com.cyretro.misafinancialbook.R;

public class FinalizationTaxMonthFragment_ViewBinding implements Unbinder {
  public FinalizationTaxMonthFragment target;

  /**
   * Held so that unbind can remove the add button's listener after the target's fields are nulled.
   */
  public View btnAddMonthView;

  public View frameCalculateView;

  public FinalizationTaxMonthFragment_ViewBinding(final FinalizationTaxMonthFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one step, so a missing id or a wrong
    // view type fails here during binding.
    target.lnMonthTax = Utils.findRequiredViewAsType(source, R.id.lnMonthTax, "field 'lnMonthTax'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnAddMonth, "field 'btnAddMonth' and method 'onViewClicked'");
    target.btnAddMonth = Utils.castView(view, R.id.btnAddMonth, "field 'btnAddMonth'", LinearLayout.class);
    btnAddMonthView = view;
    // Debounced clicks are forwarded to onViewClicked, which adds a month block for this id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtTuThienNhanDao = Utils.findRequiredViewAsType(source, R.id.edtTuThienNhanDao, "field 'edtTuThienNhanDao'", CustomEditTextMoneyV2.class);
    target.scrollMain = Utils.findRequiredViewAsType(source, R.id.scrollMain, "field 'scrollMain'", MISANonFoucsingScrollView.class);
    view = Utils.findRequiredView(source, R.id.frameCalculate, "field 'frameCalculate' and method 'onViewClicked'");
    target.frameCalculate = Utils.castView(view, R.id.frameCalculate, "field 'frameCalculate'", LinearLayout.class);
    frameCalculateView = view;
    // For this id, onViewClicked runs the finalization.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.lnAction = Utils.findRequiredViewAsType(source, R.id.lnAction, "field 'lnAction'", LinearLayout.class);
    target.lnAdd = Utils.findRequiredViewAsType(source, R.id.lnAdd, "field 'lnAdd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FinalizationTaxMonthFragment target = this.target;
    // The null check makes unbind single-use; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnMonthTax = null;
    target.btnAddMonth = null;
    target.edtTuThienNhanDao = null;
    target.scrollMain = null;
    target.frameCalculate = null;
    target.mainView = null;
    target.lnAction = null;
    target.lnAdd = null;

    // Only the two views with listeners need this cleanup; the other six were plain field
    // bindings.
    btnAddMonthView.setOnClickListener(null);
    btnAddMonthView = null;
    frameCalculateView.setOnClickListener(null);
    frameCalculateView = null;
  }
}
