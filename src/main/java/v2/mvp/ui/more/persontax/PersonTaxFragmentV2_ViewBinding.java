/*
 * Wires three clickable views in PersonTaxFragmentV2's layout to the fragment's click handlers.
 * The constructor looks up each required view by id, stores it in a field, and attaches a
 * debouncing listener that calls the matching target method. unbind clears the target, then
 * detaches the listener from all three stored views and drops them.
 */
package v2.mvp.ui.more.persontax;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PersonTaxFragmentV2_ViewBinding implements Unbinder {
  public PersonTaxFragmentV2 target;

  public View viewInsurance;

  public View viewSelectTax;

  public View viewSelectArea;

  public PersonTaxFragmentV2_ViewBinding(final PersonTaxFragmentV2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131297855, "method 'onClickInsurance'");
    viewInsurance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInsurance();
      }
    });
    view = Utils.findRequiredView(source, 2131297990, "method 'onClickSelectTax'");
    viewSelectTax = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectTax();
      }
    });
    // This id is also looked up as areaLayout in initView, so tapping that layout opens the
    // editable area dialog.
    view = Utils.findRequiredView(source, 2131297985, "method 'onClickSelectArea'");
    viewSelectArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectArea();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewInsurance.setOnClickListener(null);
    viewInsurance = null;
    viewSelectTax.setOnClickListener(null);
    viewSelectTax = null;
    viewSelectArea.setOnClickListener(null);
    viewSelectArea = null;
  }
}
