/*
 * Binds the layout's required img_back view to TransactionTransferFragment.onClickBack through a
 * debouncing click listener, and unbind removes that listener and drops both references.
 */
package v2.mvp.ui.account.shareaccount.historyrecord;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import vn.com.cyretro.misafinancialbook.R;

public class TransactionTransferFragment_ViewBinding implements Unbinder {
  public TransactionTransferFragment target;

  public View backButtonView;

  public TransactionTransferFragment_ViewBinding(final TransactionTransferFragment target,
      View source) {
    this.target = target;

    View view;
    // The back button must exist in the layout; its clicks go through DebouncingOnClickListener.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
