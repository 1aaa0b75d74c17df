/*
 * Binds the two finalization rows of TaxFinalizationFragment. The constructor finds each row by
 * id, casts it into the fragment's LinearLayout field and attaches a debouncing listener that
 * forwards clicks to onViewClicked. The row views are also held here so that unbind can remove
 * their listeners after the fragment's fields are cleared.
 */
package v2.mvp.ui.more.persontax.finalizationtax;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import vn.com.cyretro.misafinancialbook.R;

public class TaxFinalizationFragment_ViewBinding implements Unbinder {
  public TaxFinalizationFragment target;

  public View lnFinalizeByMonthView;

  public View lnFinalizeByYearView;

  public TaxFinalizationFragment_ViewBinding(final TaxFinalizationFragment target, View source) {
    this.target = target;

    View view;
    // Fails during binding if the layout lacks this id; the description names the field and method
    // that required it.
    view = Utils.findRequiredView(source, R.id.lnFinalizeByMonth, "field 'lnFinalizeByMonth' and method 'onViewClicked'");
    target.lnFinalizeByMonth = Utils.castView(view, R.id.lnFinalizeByMonth, "field 'lnFinalizeByMonth'", LinearLayout.class);
    lnFinalizeByMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnFinalizeByYear, "field 'lnFinalizeByYear' and method 'onViewClicked'");
    target.lnFinalizeByYear = Utils.castView(view, R.id.lnFinalizeByYear, "field 'lnFinalizeByYear'", LinearLayout.class);
    lnFinalizeByYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TaxFinalizationFragment target = this.target;
    // Nulling target before clearing the fields makes unbind single-use, and a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnFinalizeByMonth = null;
    target.lnFinalizeByYear = null;

    // Listener removal goes through the views held here because the target's fields are already
    // null.
    lnFinalizeByMonthView.setOnClickListener(null);
    lnFinalizeByMonthView = null;
    lnFinalizeByYearView.setOnClickListener(null);
    lnFinalizeByYearView = null;
  }
}
