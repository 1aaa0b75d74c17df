/*
 * Generated view binding for ListScanExpenseFragment, built from the fragment and its inflated
 * root view. It fills the fragment's public view fields and sends the back button's clicks to
 * onViewClicked.
 */
package v2.mvp.ui.readmessage;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Connects the fragment's views and its back-button click. unbind() undoes this, once only.
 */
public class ListScanExpenseFragment_ViewBinding implements Unbinder {
    public ListScanExpenseFragment target;
    /**
     * Kept only so unbind can detach the click listener.
     */
    public View leftImageView;

    public ListScanExpenseFragment_ViewBinding(ListScanExpenseFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has the wrong type,
        // so a layout change fails here rather than later.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, 2131298577, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.tvTotalTransaction = Utils.findRequiredViewAsType(source, 2131299322, "field 'tvTotalTransaction'", TextView.class);
        target.tvTotalExpense = Utils.findRequiredViewAsType(source, 2131299303, "field 'tvTotalExpense'", TextView.class);
        target.tvTotalIncome = Utils.findRequiredViewAsType(source, 2131299306, "field 'tvTotalIncome'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, 2131296512, "method 'onViewClicked'");
        leftImageView = view;
        // The debouncing listener drops a fast repeat tap, so BackEvent is not posted twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ListScanExpenseFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a second unbind call reaches the exception above.
        this.target = null;

        target.swipeRefresh = null;
        target.tvTotalTransaction = null;
        target.tvTotalExpense = null;
        target.tvTotalIncome = null;
        leftImageView.setOnClickListener(null);
        leftImageView = null;
    }
}
