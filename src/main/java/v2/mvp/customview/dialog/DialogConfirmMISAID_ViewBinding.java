/*
 * Binds DialogConfirmMISAID's view: it finds the imgHideOrShow view inside the given source view,
 * keeps it in hidePassView and attaches a debouncing click listener to it.
 */
package v2.mvp.customview.dialog;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import vn.com.cyretro.misafinancialbook.R;

public class DialogConfirmMISAID_ViewBinding implements Unbinder {
    public View hidePassView;

    public DialogConfirmMISAID_ViewBinding(final DialogConfirmMISAID misaid, View source) {
        // findRequiredView throws if no view with this id exists under source, and the quoted
        // method name appears in that error.
        View view = Utils.findRequiredView(source, R.id.imgHideOrShow, "method 'onClickHidePass'");
        this.hidePassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                throw null;
            }
        });
    }

    @Override
    // butterknife.Unbinder
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
