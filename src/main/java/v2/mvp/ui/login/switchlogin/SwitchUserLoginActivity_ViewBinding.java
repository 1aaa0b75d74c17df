/*
 * Binds three views from the activity's layout to its fields and routes clicks on the two text
 * views to onViewClicked. unbind later clears every field and detaches both click listeners. The
 * constructor must run before unbind, and unbind may run only once per binding.
 */
package v2.mvp.ui.login.switchlogin;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;

    public class SwitchUserLoginActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind so the click handlers and the clearing step reach the same activity; null
     * means the bindings were cleared.
     */
    public SwitchUserLoginActivity target;

    public SwitchUserLoginActivity_ViewBinding(SwitchUserLoginActivity target, View source) {
        this.target = target;

        target.rcvData = Utils.findRequiredViewAsType(source, 2131298318, "field 'rcvData'", RecyclerView.class);
        View view = Utils.findRequiredView(source, 2131299014, "field 'tvLoginDifferentAccount' and method 'onViewClicked'");
        target.tvLoginDifferentAccount = Utils.castView(view, 2131299014, "field 'tvLoginDifferentAccount'", CustomTextView.class);
        // Kept so unbind can remove the listener, because unbind nulls
        // target.tvLoginDifferentAccount before it detaches the listeners.
        loginDifferentAccountView = view;
        // Clicks pass through DebouncingOnClickListener. The clicked view is handed on so that
        // onViewClicked can tell the two text views apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
        View view2 = Utils.findRequiredView(source, 2131299132, "field 'tvRegister' and method 'onViewClicked'");
        target.tvRegister = Utils.castView(view2, 2131299132, "field 'tvRegister'", CustomTextView.class);
        registerView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
      }

      @Override
      public void unbind() {
        SwitchUserLoginActivity target = this.target;
        // Reading target into a local and nulling the field first makes a second call fail fast
        // with this exception instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvData = null;
        target.tvLoginDifferentAccount = null;
        target.tvRegister = null;

        loginDifferentAccountView.setOnClickListener(null);
        loginDifferentAccountView = null;
        registerView.setOnClickListener(null);
        registerView = null;
      }

    public View loginDifferentAccountView;
    public View registerView;
    }
