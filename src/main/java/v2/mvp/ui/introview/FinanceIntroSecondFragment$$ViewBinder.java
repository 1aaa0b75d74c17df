/*
 * Looks up the view with the id bound to textIntroView in source, casts it to a plain TextView and
 * stores it on the fragment; unbind sets that field back to null.
 */
package v2.mvp.ui.introview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FinanceIntroSecondFragment$$ViewBinder<T extends FinanceIntroSecondFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131298284, "field 'textIntroView'");
        target.textIntroView = finder.<TextView>castView(view, 2131298284, "field 'textIntroView'");
    }

    @Override
    public void unbind(T target) {
        target.textIntroView = null;
    }
}
