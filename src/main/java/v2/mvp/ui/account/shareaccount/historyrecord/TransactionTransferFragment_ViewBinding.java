package v2.mvp.ui.account.shareaccount.historyrecord;

import android.view.View;

import butterknife.Unbinder;

import unnamed.DebouncedClickListener;
import unnamed.ViewBindingUtils;

public class TransactionTransferFragment_ViewBinding implements Unbinder {
  public TransactionTransferFragment target;

  public View backButtonView;

  public TransactionTransferFragment_ViewBinding(final TransactionTransferFragment target,
      View source) {
    this.target = target;

    View view;
    // The back button must exist in the layout; its clicks go through DebouncedClickListener.
    view = ViewBindingUtils.findRequiredView(source, R.id.img_back, "method 'onClickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Bindings clear only once: target is nulled first, so a second call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
