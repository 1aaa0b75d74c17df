/*
 * Connects PersonalTaxMainFragment to its layout. The constructor looks up the three rows by id,
 * casts them to LinearLayout, stores them in the fragment's fields and gives each one a debouncing
 * click listener that forwards the tapped view to onViewClicked. It keeps its own references to
 * the three row views so that unbind can detach the listeners after the fragment's fields are
 * cleared. unbind works only once.
 */
package v2.mvp.ui.more.persontax;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import vn.com.cyretro.misafinancialbook.R;

public class PersonalTaxMainFragment_ViewBinding implements Unbinder {
  public PersonalTaxMainFragment target;

  public View lnTaxCalculateView;

  public View lnFinalizeByMonthView;

  public View lnFinalizeByYearView;

  public PersonalTaxMainFragment_ViewBinding(final PersonalTaxMainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is not present under source; the description string names
    // the field and method that need the view.
    view = Utils.findRequiredView(source, R.id.lnTaxCalculate, "field 'lnTaxCalculate' and method 'onViewClicked'");
    target.lnTaxCalculate = Utils.castView(view, R.id.lnTaxCalculate, "field 'lnTaxCalculate'", LinearLayout.class);
    lnTaxCalculateView = view;
    // ButterKnife's DebouncingOnClickListener filters repeated taps before it calls doClick, so
    // rapid double taps do not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    PersonalTaxMainFragment target = this.target;
    // Copying target into a local and nulling the field first makes a second unbind fail fast with
    // IllegalStateException instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnTaxCalculate = null;
    target.lnFinalizeByMonth = null;
    target.lnFinalizeByYear = null;

    // Listeners are removed through the views held here because the fragment's own fields were
    // nulled just above.
    lnTaxCalculateView.setOnClickListener(null);
    lnTaxCalculateView = null;
    lnFinalizeByMonthView.setOnClickListener(null);
    lnFinalizeByMonthView = null;
    lnFinalizeByYearView.setOnClickListener(null);
    lnFinalizeByYearView = null;
  }
}
