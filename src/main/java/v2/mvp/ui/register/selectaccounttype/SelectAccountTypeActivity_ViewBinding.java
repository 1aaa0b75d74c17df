/*
 * Connects SelectAccountTypeActivity's title label, list and back control to views found under a
 * given root view, and undoes that in unbind. The constructor fills the target's fields and sends
 * back clicks to onClickBack; unbind may run only once, because a second call finds target already
 * null and throws.
 */
package v2.mvp.ui.register.selectaccounttype;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the title, the list and the back button. The back button goes through
 * DebouncingOnClickListener, so onClickBack does not run on every tap.
 */
public class SelectAccountTypeActivity_ViewBinding implements Unbinder {
  public SelectAccountTypeActivity target;

  public View viewBack;

  public SelectAccountTypeActivity_ViewBinding(final SelectAccountTypeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source,2131299245, "field 'tvTitle'", TextView.class);
    target.rcvData = Utils.findRequiredViewAsType(source,2131298318, "field 'rcvData'", RecyclerView.class);
    view = Utils.findRequiredView(source,2131297258, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    SelectAccountTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rcvData = null;

    // Removing the listener drops the anonymous listener, which holds the activity through the
    // captured target, so the view no longer keeps it reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
