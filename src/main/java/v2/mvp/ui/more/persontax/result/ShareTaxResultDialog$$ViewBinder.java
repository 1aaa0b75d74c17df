/*
 * Connects a ShareTaxResultDialog to its layout: bind looks up four views by id and stores them on
 * the dialog, then attaches click listeners to two more ids that call onClickClose and
 * onClickShare. unbind clears only the four view fields, and the click listeners stay on their
 * views.
 */
package v2.mvp.ui.more.persontax.result;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import unnamed.ViewClickListener;

import v2.mvp.customview.CustomTextViewV2;

public class ShareTaxResultDialog$$ViewBinder<T extends ShareTaxResultDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws when its id is missing from source, naming the field or method in the
        // message.
        view = finder.findRequiredView(source, 2131298364, "field 'tvAmount'");
        target.tvAmount = finder.<TextView>castView(view, 2131298364, "field 'tvAmount'");
        view = finder.findRequiredView(source, 2131298962, "field 'tvZero'");
        target.tvZero = finder.<CustomTextViewV2>castView(view, 2131298962, "field 'tvZero'");
        view = finder.findRequiredView(source, 2131297465, "field 'lnAmount'");
        target.lnAmount = finder.<LinearLayout>castView(view, 2131297465, "field 'lnAmount'");
        view = finder.findRequiredView(source, 2131298467, "field 'tvContent'");
        target.tvContent = finder.<TextView>castView(view, 2131298467, "field 'tvContent'");
        // The close and share views are not stored as fields; each ViewClickListener calls the
        // dialog method through the final target reference.
        view = finder.findRequiredView(source, 2131296441, "method 'onClickClose'");
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                target.onClickClose();
            }
        });
        view = finder.findRequiredView(source, 2131296523, "method 'onClickShare'");
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                target.onClickShare();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvAmount = null;
        target.tvZero = null;
        target.lnAmount = null;
        target.tvContent = null;
    }
}
