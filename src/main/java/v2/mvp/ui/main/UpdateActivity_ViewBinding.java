/*
 * Binds the update screen's five views to UpdateActivity fields and wires the close icon and
 * update button to their click handlers; unbind clears those fields and detaches both listeners.
 * Each lookup is a required one, so a layout missing any of these views fails while this binding
 * is being constructed.
 */
package v2.mvp.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

    public class UpdateActivity_ViewBinding implements Unbinder {
        public UpdateActivity target;

        public UpdateActivity_ViewBinding(UpdateActivity target, View source) {
            this.target = target;

            View view = Utils.findRequiredView(source, 2131297290, "field 'ivClose' and method 'onIvCloseClicked'");
            target.ivClose = Utils.castView(view, 2131297290, "field 'ivClose'", ImageView.class);
            ivCloseView = view;
            // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on
            // the next main-thread pass, so a quick double tap runs onIvCloseClicked once.
            view.setOnClickListener(new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                target.onIvCloseClicked();
              }
            });
            target.textView2 = Utils.findRequiredViewAsType(source, 2131298634, "field 'textView2'", TextView.class);
            target.tvChangLog = Utils.findRequiredViewAsType(source, 2131298800, "field 'tvChangLog'", TextView.class);
            View view2 = Utils.findRequiredView(source, 2131296567, "field 'btnUpdate' and method 'onBtnUpdateClicked'");
            target.btnUpdate = Utils.castView(view2, 2131296567, "field 'btnUpdate'", LinearLayout.class);
            // Held separately because unbind nulls target.btnUpdate before it removes this
            // listener.
            btnUpdateView = view2;
            view2.setOnClickListener(new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                target.onBtnUpdateClicked();
              }
            });
            target.cbShowNoti = Utils.findRequiredViewAsType(source, 2131296602, "field 'cbShowNoti'", AppCompatCheckBox.class);
          }

          @Override
          public void unbind() {
            UpdateActivity target = this.target;
            // Nulling target first makes a repeated unbind throw here rather than touch fields
            // that were already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.ivClose = null;
            target.textView2 = null;
            target.tvChangLog = null;
            target.btnUpdate = null;
            target.cbShowNoti = null;

            ivCloseView.setOnClickListener(null);
            ivCloseView = null;
            btnUpdateView.setOnClickListener(null);
            btnUpdateView = null;
          }

        public View ivCloseView;
        public View btnUpdateView;
        }
