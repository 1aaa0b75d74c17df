/*
 * Fills FinanceIntroFirstFragment's textIntroView from the page's view when the binding is
 * created. unbind clears that field and its own target, so calling it a second time throws.
 */
package v2.mvp.ui.introview;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;

/**
 * Looks up the first intro page's text view; a missing id fails at bind time.
 */
public class FinanceIntroFirstFragment_ViewBinding implements Unbinder {
    public FinanceIntroFirstFragment target;

    @UiThread
    public FinanceIntroFirstFragment_ViewBinding(final FinanceIntroFirstFragment target, View source) {
        this.target = target;

        target.textIntroView = Utils.findRequiredViewAsType(source, 2131298284, "field 'textIntroView'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        FinanceIntroFirstFragment target = this.target;
        // A second call finds target null and fails here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textIntroView = null;
    }
}
