/*
 * Generated by ButterKnife for the fragment: binds the required back view to onClickBack through a
 * debouncing listener, and unbinds by clearing that listener and the references.
 */
package v2.mvp.ui.account.shareaccount.historyrecord;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import vn.com.cyretro.misafinancialbook.R;

public class TransactionAdjustmentFragment_ViewBinding implements Unbinder {
    public TransactionAdjustmentFragment target;

    public View backView;

    public TransactionAdjustmentFragment_ViewBinding(final TransactionAdjustmentFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the layout has no imgBack view, naming onClickBack in the
        // error.
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared on the first unbind, so a second call throws instead of unbinding
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
