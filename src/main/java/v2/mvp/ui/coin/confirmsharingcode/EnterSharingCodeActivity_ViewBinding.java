/*
 * ButterKnife binding for EnterSharingCodeActivity. It assigns the send button, the error text and
 * the PIN entry to the activity's fields. It gives the send button and the back button click
 * listeners that forward to target.onViewClicked, and unbind clears all of these again.
 */
package v2.mvp.ui.coin.confirmsharingcode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.PinEntryEditText;
import vn.com.cyretro.misafinancialbook.R;

public class EnterSharingCodeActivity_ViewBinding implements Unbinder {
  public EnterSharingCodeActivity target;

  public View sendCodeView;

  public View backButtonView;

  public EnterSharingCodeActivity_ViewBinding(final EnterSharingCodeActivity target, View source) {
    this.target = target;

    View view;
    // tvSendCode is both a bound field and a click source, so a single lookup serves both, and the
    // cast step checks its type.
    view = Utils.findRequiredView(source, R.id.tvSendCode, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tvSendCode, "field 'tvSendCode'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvNotSuccess = Utils.findRequiredViewAsType(source, R.id.tvNotSuccess, "field 'tvNotSuccess'", TextView.class);
    // A missing id or a wrong view type here throws while the binding is being built.
    target.txtPinEntry = Utils.findRequiredViewAsType(source, R.id.txtPinEntry, "field 'txtPinEntry'", PinEntryEditText.class);
    view = Utils.findRequiredView(source, R.id.backImageButton, "method 'onViewClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    EnterSharingCodeActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSendCode = null;
    target.tvNotSuccess = null;
    target.txtPinEntry = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
