/*
 * ButterKnife binding for CreateFirstRecordSuccessDialog. The constructor looks up the icon and
 * message views inside source, assigns them to the dialog's fields and attaches a click listener
 * to the close icon. unbind reverses this once, clearing the fields, the listener and its own
 * references.
 */
package v2.mvp.ui.transaction.addtransaction.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import v2.mvp.customview.CustomTextView;

import vn.com.cyretro.misafinancialbook.R;

public class CreateFirstRecordSuccessDialog_ViewBinding implements Unbinder {
    public CreateFirstRecordSuccessDialog target;

    public View viewClose;

    public CreateFirstRecordSuccessDialog_ViewBinding(CreateFirstRecordSuccessDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another type, naming
        // the quoted field in the message.
        target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", CustomTextView.class);
        // Close clicks go through DebouncingOnClickListener, which forwards to onClickClose from
        // doClick.
        view = Utils.findRequiredView(source, R.id.iv_Close, "method 'onClickClose'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClose();
            }
        });
    }

    @Override
    public void unbind() {
        CreateFirstRecordSuccessDialog target = this.target;
        // A second unbind fails here, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSuccess = null;
        target.tvMessage = null;

        // Clearing the listener drops the anonymous listener's reference to the dialog.
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
