/*
 * Wires onClickExpandTax of TaxResultFragmentV2 to two required views, lnExpandTax and
 * lnTaxHeader, each through a debounced listener, and keeps both views so unbind can remove the
 * listeners. unbind may run once; a second call throws IllegalStateException.
 */
package v2.mvp.ui.more.persontax.result;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import vn.com.cyretro.misafinancialbook.R;

public class TaxResultFragmentV2_ViewBinding implements Unbinder {
  public TaxResultFragmentV2 target;

  public View expandTaxRowView;

  public View expandTaxHeaderView;

  public TaxResultFragmentV2_ViewBinding(final TaxResultFragmentV2 target, View source) {
    this.target = target;

    View view;
    // Both ids must exist in the layout; a missing one throws with this description naming
    // onClickExpandTax.
    view = Utils.findRequiredView(source, R.id.lnExpandTax, "method 'onClickExpandTax'");
    expandTaxRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExpandTax();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnTaxHeader, "method 'onClickExpandTax'");
    expandTaxHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExpandTax();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the listeners so that a repeated unbind fails at once.
    target = null;

    expandTaxRowView.setOnClickListener(null);
    expandTaxRowView = null;
    expandTaxHeaderView.setOnClickListener(null);
    expandTaxHeaderView = null;
  }
}
