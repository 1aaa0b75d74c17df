/*
 * Links FinanceIntroThirdFragment's textIntroView to the view with R.id.textIntroView, the same id
 * its BindView annotation names. unbind nulls the field once its own target is cleared.
 */
package v2.mvp.ui.introview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Looks up the third intro page's text view; a missing id fails at bind time.
 */
public class FinanceIntroThirdFragment_ViewBinding implements Unbinder {
    public FinanceIntroThirdFragment target;

    @UiThread
    public FinanceIntroThirdFragment_ViewBinding(final FinanceIntroThirdFragment target, View source) {
        this.target = target;

        target.textIntroView = Utils.findRequiredViewAsType(source, R.id.textIntroView, "field 'textIntroView'", TextView.class);
    }

    @Override
    public void unbind() {
        FinanceIntroThirdFragment target = this.target;
        // Calling unbind a second time throws here, since the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textIntroView = null;
    }
}
