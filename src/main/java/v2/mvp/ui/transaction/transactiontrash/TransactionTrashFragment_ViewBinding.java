/*
 * Binds the fragment's swipeRefresh to the required view with that id inside source, and unbind
 * clears that binding again.
 */
package v2.mvp.ui.transaction.transactiontrash;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import vn.com.cyretro.misafinancialbook.R;

public class TransactionTrashFragment_ViewBinding implements Unbinder {
    public TransactionTrashFragment target;

    public TransactionTrashFragment_ViewBinding(TransactionTrashFragment target, View source) {
        this.target = target;

        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TransactionTrashFragment target = this.target;
        // A second unbind throws instead of clearing again, because the first one set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefresh = null;
    }
}
