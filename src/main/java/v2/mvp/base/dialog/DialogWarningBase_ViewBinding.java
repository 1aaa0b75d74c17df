/*
 * ButterKnife binding, created when DialogWarningBase calls ButterKnife.bind(this, view), that
 * fills the dialog's view fields and routes its clicks. The constructor looks up each view by id
 * and fails with an exception naming the field when a view is missing or of the wrong type. It
 * then sends clicks on the two buttons and the close icon to the dialog's onClick. unbind reverses
 * all of this.
 */
package v2.mvp.base.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class DialogWarningBase_ViewBinding implements Unbinder {
    public DialogWarningBase target;

    /**
     * The clickable views are kept so that unbind can detach their listeners.
     */
    public View tvLeftView;
    public View tvRightView;
    public View ivCloseView;

    @UiThread
    public DialogWarningBase_ViewBinding(DialogWarningBase target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the view is absent, using the description string in its
        // message.
        target.ivCenterTop = Utils.findRequiredViewAsType(source, R.id.iv_center_top, "field 'ivCenterTop'", ImageView.class);
        target.tvInformation = Utils.findRequiredViewAsType(source, R.id.tv_information, "field 'tvInformation'", CustomTextView.class);
        target.ctvTitle = Utils.findRequiredViewAsType(source, R.id.ctv_title, "field 'ctvTitle'", CustomTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onClick'");
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", CustomTextView.class);
        tvLeftView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap does not notify the dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", CustomTextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        DialogWarningBase target = this.target;
        // unbind may run only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCenterTop = null;
        target.tvInformation = null;
        target.ctvTitle = null;
        target.tvLeft = null;
        target.tvRight = null;
        target.ivClose = null;

        // Detaching the listeners stops the views from keeping the dialog reachable after unbind.
        tvLeftView.setOnClickListener(null);
        tvLeftView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
