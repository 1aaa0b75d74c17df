/*
 * Connects PurchaseForUserVNActivity to the bank transfer screen. Eight fields are plain lookups,
 * and three views are both stored on the activity and given a listener that passes the clicked
 * view itself into the handler. unbind must run only once: it nulls all eleven activity fields,
 * then detaches the three listeners through the views kept here.
 */
package v2.mvp.ui.more.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Binds the bank transfer steps' views; the clear, attachment and send-email views all go to onViewClicked, which tells them apart by id.
 */
public class PurchaseForUserVNActivity_ViewBinding implements Unbinder {
    public PurchaseForUserVNActivity target;

    /**
     * These keep the clickable views apart from the activity's fields, so unbind can still reach
     * them after it has set those fields to null.
     */
    public View imgClearView;
    public View lnAttachmentView;
    public View tvSendEmailView;

    @UiThread
    public PurchaseForUserVNActivity_ViewBinding(final PurchaseForUserVNActivity target, View source) {
        this.target = target;

        View view;
        target.tvStep1 = Utils.findRequiredViewAsType(source, R.id.tvStep1, "field 'tvStep1'", CustomTextView.class);
        target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tvBankName, "field 'tvBankName'", CustomTextViewV2.class);
        target.tvBankOwner = Utils.findRequiredViewAsType(source, R.id.tvBankOwner, "field 'tvBankOwner'", CustomTextViewV2.class);
        target.tvBankNumber = Utils.findRequiredViewAsType(source, R.id.tvBankNumber, "field 'tvBankNumber'", CustomTextViewV2.class);
        target.tvBankBranch = Utils.findRequiredViewAsType(source, R.id.tvBankBranch, "field 'tvBankBranch'", CustomTextViewV2.class);
        target.tvStep2 = Utils.findRequiredViewAsType(source, R.id.tvStep2, "field 'tvStep2'", CustomTextView.class);
        target.tvStep3 = Utils.findRequiredViewAsType(source, R.id.tvStep3, "field 'tvStep3'", CustomTextView.class);
        target.imgAttachment = Utils.findRequiredViewAsType(source, R.id.imgAttachment, "field 'imgAttachment'", ImageView.class);
        // findRequiredView checks only that the view exists; castView then checks its type. Either
        // one throws with the quoted text if the layout disagrees.
        view = Utils.findRequiredView(source, R.id.imgClear, "field 'imgClear' and method 'onViewClicked'");
        target.imgClear = Utils.castView(view, R.id.imgClear, "field 'imgClear'", ImageView.class);
        imgClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onViewClicked receives p0, the clicked view, as its only argument.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnAttachment, "field 'lnAttachment' and method 'onViewClicked'");
        target.lnAttachment = Utils.castView(view, R.id.lnAttachment, "field 'lnAttachment'", LinearLayout.class);
        lnAttachmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // As above, one lookup serves both purposes, so the activity's tvSendEmail field and
        // tvSendEmailView point at the same view.
        view = Utils.findRequiredView(source, R.id.tvSendEmail, "field 'tvSendEmail' and method 'onViewClicked'");
        target.tvSendEmail = Utils.castView(view, R.id.tvSendEmail, "field 'tvSendEmail'", CustomTextView.class);
        tvSendEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PurchaseForUserVNActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStep1 = null;
        target.tvBankName = null;
        target.tvBankOwner = null;
        target.tvBankNumber = null;
        target.tvBankBranch = null;
        target.tvStep2 = null;
        target.tvStep3 = null;
        target.imgAttachment = null;
        target.imgClear = null;
        target.lnAttachment = null;
        target.tvSendEmail = null;

        // The listeners are removed only after the activity fields are nulled, which the kept
        // views make possible. Until removed, each listener still holds the activity.
        imgClearView.setOnClickListener(null);
        imgClearView = null;
        lnAttachmentView.setOnClickListener(null);
        lnAttachmentView = null;
        tvSendEmailView.setOnClickListener(null);
        tvSendEmailView = null;
    }
}
