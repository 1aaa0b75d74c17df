/*
 * Wires ShareTaxResultDialog to its views. Four fields are filled from the dialog's view, and two
 * views get click listeners that call onClickClose and onClickShare. The clickable views are kept
 * in their own fields so that unbind can take their listeners off after it has left the dialog's
 * fields null.
 */
package v2.mvp.ui.more.persontax.result;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextViewV2;

/**
 * Binds the tax result dialog's amount and content views and routes its close and share buttons to their handlers.
 */
public class ShareTaxResultDialog_ViewBinding implements Unbinder {
    public ShareTaxResultDialog target;

    /**
     * view2131296441 holds the view whose clicks go to onClickClose, and view2131296523 the one
     * whose clicks go to onClickShare.
     */
    public View view2131296441;
    public View view2131296523;

    @UiThread
    public ShareTaxResultDialog_ViewBinding(final ShareTaxResultDialog target, View source) {
        this.target = target;

        View view;
        target.tvAmount = Utils.findRequiredViewAsType(source, 2131298364, "field 'tvAmount'", TextView.class);
        target.tvZero = Utils.findRequiredViewAsType(source, 2131298962, "field 'tvZero'", CustomTextViewV2.class);
        target.lnAmount = Utils.findRequiredViewAsType(source, 2131297465, "field 'lnAmount'", LinearLayout.class);
        target.tvContent = Utils.findRequiredViewAsType(source, 2131298467, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, 2131296441, "method 'onClickClose'");
        view2131296441 = view;
        // ButterKnife's debouncing listener drops repeat taps that come in quick succession, so a
        // double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClose();
            }
        });
        view = Utils.findRequiredView(source, 2131296523, "method 'onClickShare'");
        view2131296523 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShare();
            }
        });
    }

    @Override
    public void unbind() {
        ShareTaxResultDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAmount = null;
        target.tvZero = null;
        target.lnAmount = null;
        target.tvContent = null;

        // The listeners have to be removed because each anonymous listener keeps a reference to
        // the dialog.
        view2131296441.setOnClickListener(null);
        view2131296441 = null;
        view2131296523.setOnClickListener(null);
        view2131296523 = null;
    }
}
