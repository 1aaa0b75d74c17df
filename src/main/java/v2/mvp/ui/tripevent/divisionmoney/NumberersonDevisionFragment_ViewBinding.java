/*
 * Binds NumberersonDevisionFragment's eight view fields to its layout and wires its two tappable
 * rows to onClickNotDevision and onClickView. The constructor fills the fragment fields and keeps
 * the two clickable views here. unbind may run only once: it nulls the fragment fields and then
 * detaches both listeners.
 */
package v2.mvp.ui.tripevent.divisionmoney;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import v2.mvp.customview.CustomTextView;

public class NumberersonDevisionFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  public NumberersonDevisionFragment target;

  /**
   * Kept only so unbind can remove the listener.
   */
  public View lnNotDevisionView;

  public View lnPersonDevisionView;

  public NumberersonDevisionFragment_ViewBinding(final NumberersonDevisionFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvTotalPerson = Utils.findRequiredViewAsType(source, 2131299315, "field 'tvTotalPerson'", CustomTextView.class);
    target.lnTotalPerson = Utils.findRequiredViewAsType(source, 2131298070, "field 'lnTotalPerson'", LinearLayout.class);
    target.tvPersonNotDevision = Utils.findRequiredViewAsType(source, 2131299107, "field 'tvPersonNotDevision'", CustomTextView.class);
    // Throws if the id is missing; the description names the field and its click method.
    view = Utils.findRequiredView(source, 2131297915, "field 'lnNotDevision' and method 'onClickNotDevision'");
    target.lnNotDevision = Utils.castView(view, 2131297915, "field 'lnNotDevision'", LinearLayout.class);
    lnNotDevisionView = view;
    // The listener is debounced, so a fast repeat tap is dropped before onClickNotDevision can run
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNotDevision();
      }
    });
    target.tvHeader = Utils.findRequiredViewAsType(source, 2131298970, "field 'tvHeader'", CustomTextView.class);
    target.tvPersonDevision = Utils.findRequiredViewAsType(source, 2131299103, "field 'tvPersonDevision'", CustomTextView.class);
    view = Utils.findRequiredView(source, 2131297937, "field 'lnPersonDevision' and method 'onClickView'");
    target.lnPersonDevision = Utils.castView(view, 2131297937, "field 'lnPersonDevision'", LinearLayout.class);
    lnPersonDevisionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView();
      }
    });
    target.ivDisclosure = Utils.findRequiredViewAsType(source, 2131297311, "field 'ivDisclosure'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Because target is nulled before the fields, a second call hits the exception.
    NumberersonDevisionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalPerson = null;
    target.lnTotalPerson = null;
    target.tvPersonNotDevision = null;
    target.lnNotDevision = null;
    target.tvHeader = null;
    target.tvPersonDevision = null;
    target.lnPersonDevision = null;
    target.ivDisclosure = null;

    // The listeners hold target, so they are cleared along with the stored views.
    lnNotDevisionView.setOnClickListener(null);
    lnNotDevisionView = null;
    lnPersonDevisionView.setOnClickListener(null);
    lnPersonDevisionView = null;
  }
}
