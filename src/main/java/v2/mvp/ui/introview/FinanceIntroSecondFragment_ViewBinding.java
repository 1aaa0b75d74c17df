/*
 * Fills FinanceIntroSecondFragment's textIntroView, typed as a plain TextView, from the given
 * view. unbind nulls the field after dropping its own target and throws if called again.
 */
package v2.mvp.ui.introview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Looks up the second intro page's text view; a missing id fails at bind time.
 */
public class FinanceIntroSecondFragment_ViewBinding implements Unbinder {
    public FinanceIntroSecondFragment target;

    @UiThread
    public FinanceIntroSecondFragment_ViewBinding(final FinanceIntroSecondFragment target, View source) {
        this.target = target;

        // This uses the same id number as the first page's view; each lookup searches only its own
        // page's view tree.
        target.textIntroView = Utils.findRequiredViewAsType(source, 2131298284, "field 'textIntroView'", TextView.class);
    }

    @Override
    public void unbind() {
        FinanceIntroSecondFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textIntroView = null;
    }
}
