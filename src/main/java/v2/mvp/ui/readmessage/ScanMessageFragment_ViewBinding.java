/*
 * Generated view binding for ScanMessageFragment. It fills its four view fields from the root view
 * and sends clicks on the back and scan buttons to the same onViewClicked, which switches on the
 * view id.
 */
package v2.mvp.ui.readmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

/**
 * Binds the four fields and routes both button clicks to onViewClicked. unbind() releases them, once
 * only.
 */
public class ScanMessageFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated call is detected.
     */
    public ScanMessageFragment target;
    /**
     * Both button views are kept only so unbind can remove their listeners.
     */
    public View leftImageView;
    public View scanMessageView;

    public ScanMessageFragment_ViewBinding(ScanMessageFragment target, View source) {
        this.target = target;

        View view;
        // Both buttons are a field and a click target at once. Each view is looked up a single
        // time and kept so unbind() can remove its listener.
        view = Utils.findRequiredView(source, 2131296512, "field 'btnLeftImage' and method 'onViewClicked'");
        // castView throws if the view is not an ImageView, so a layout type change fails when the
        // view is bound.
        target.btnLeftImage = Utils.castView(view, 2131296512, "field 'btnLeftImage'", ImageView.class);
        leftImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The text views are only stored; they get no listeners.
        target.tvTitle = Utils.findRequiredViewAsType(source, 2131299245, "field 'tvTitle'", CustomTextViewV2.class);
        target.tvContent = Utils.findRequiredViewAsType(source, 2131298822, "field 'tvContent'", CustomTextView.class);
        view = Utils.findRequiredView(source, 2131296542, "field 'btnScanMessage' and method 'onViewClicked'");
        target.btnScanMessage = Utils.castView(view, 2131296542, "field 'btnScanMessage'", LinearLayout.class);
        scanMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ScanMessageFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before anything else, so a second unbind throws instead of touching released
        // views.
        this.target = null;

        target.btnLeftImage = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.btnScanMessage = null;
        // Listeners are removed so the views no longer call into the fragment after it is unbound.
        leftImageView.setOnClickListener(null);
        leftImageView = null;
        scanMessageView.setOnClickListener(null);
        scanMessageView = null;
    }
}
