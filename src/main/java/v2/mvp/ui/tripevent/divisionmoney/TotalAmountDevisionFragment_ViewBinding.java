/*
 * Hooks TotalAmountDevisionFragment to its totals view. Thirteen fields are plain lookups by R.id.
 * Two rows are both stored and made clickable: lnDevision calls onClicklnDevision and lnHeader
 * calls onViewClick. The row views are also kept here so that unbind can take their listeners off
 * after the fragment's fields are nulled, and a second unbind throws.
 */
package v2.mvp.ui.tripevent.divisionmoney;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Binds the total-amount division screen's views and routes its two expandable rows to their click handlers.
 */
public class TotalAmountDevisionFragment_ViewBinding implements Unbinder {
    public TotalAmountDevisionFragment target;

    /**
     * Held apart from the fragment's fields so unbind can still reach the clickable views after
     * nulling those fields.
     */
    public View lnDevisionView;
    public View lnHeaderView;

    @UiThread
    public TotalAmountDevisionFragment_ViewBinding(final TotalAmountDevisionFragment target, View source) {
        this.target = target;

        View view;
        target.tvAmountExpenseTotal = Utils.findRequiredViewAsType(source, R.id.tvAmountExpenseTotal, "field 'tvAmountExpenseTotal'", CustomTextView.class);
        // tvsponsor and tvSponsor are separate fields bound to ids that differ only in case, and
        // tvAmountSponsor and tvSponsorAmount differ only in word order, so a rename must keep
        // each pair apart.
        target.tvsponsor = Utils.findRequiredViewAsType(source, R.id.tvsponsor, "field 'tvsponsor'", CustomTextView.class);
        target.tvAmountSponsor = Utils.findRequiredViewAsType(source, R.id.tvAmountSponsor, "field 'tvAmountSponsor'", CustomTextView.class);
        target.TotalSponsor = Utils.findRequiredViewAsType(source, R.id.TotalSponsor, "field 'TotalSponsor'", LinearLayout.class);
        // The field is spelled lnDevision but the id is R.id.lnDivision; it is the layout id that
        // must match.
        view = Utils.findRequiredView(source, R.id.lnDivision, "field 'lnDevision' and method 'onClicklnDevision'");
        target.lnDevision = Utils.castView(view, R.id.lnDivision, "field 'lnDevision'", LinearLayout.class);
        lnDevisionView = view;
        // The handlers take no argument, so the clicked view is not passed on. Debouncing drops
        // quick repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicklnDevision();
            }
        });
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", CustomTextView.class);
        target.tvSponsorAmount = Utils.findRequiredViewAsType(source, R.id.tvSponsorAmount, "field 'tvSponsorAmount'", CustomTextView.class);
        target.tvDivision = Utils.findRequiredViewAsType(source, R.id.tvDivision, "field 'tvDivision'", CustomTextView.class);
        target.lnNoDivision = Utils.findRequiredViewAsType(source, R.id.lnNoDivision, "field 'lnNoDivision'", LinearLayout.class);
        target.tvTotalAmountExpense = Utils.findRequiredViewAsType(source, R.id.tvTotalAmountExpense, "field 'tvTotalAmountExpense'", CustomTextView.class);
        target.tvUnallocatedAmount = Utils.findRequiredViewAsType(source, R.id.tvUnallocatedAmount, "field 'tvUnallocatedAmount'", CustomTextView.class);
        target.tvSponsor = Utils.findRequiredViewAsType(source, R.id.tvSponsor, "field 'tvSponsor'", CustomTextView.class);
        // lnHeader is bound to R.id.lnDisclosure rather than to an id of its own name, while
        // ivDisclosure below is a separate view found by its own id.
        view = Utils.findRequiredView(source, R.id.lnDisclosure, "field 'lnHeader' and method 'onViewClick'");
        target.lnHeader = Utils.castView(view, R.id.lnDisclosure, "field 'lnHeader'", LinearLayout.class);
        lnHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick();
            }
        });
        target.ivExpandNotDivide = Utils.findRequiredViewAsType(source, R.id.ivExpandNotDivide, "field 'ivExpandNotDivide'", ImageView.class);
        target.ivDisclosure = Utils.findRequiredViewAsType(source, R.id.ivDisclosure, "field 'ivDisclosure'", ImageView.class);
    }

    @Override
    public void unbind() {
        TotalAmountDevisionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAmountExpenseTotal = null;
        target.tvsponsor = null;
        target.tvAmountSponsor = null;
        target.TotalSponsor = null;
        target.lnDevision = null;
        target.tvHeader = null;
        target.tvSponsorAmount = null;
        target.tvDivision = null;
        target.lnNoDivision = null;
        target.tvTotalAmountExpense = null;
        target.tvUnallocatedAmount = null;
        target.tvSponsor = null;
        target.lnHeader = null;
        target.ivExpandNotDivide = null;
        target.ivDisclosure = null;

        // Each listener captures the fragment, which is why detaching them matters.
        lnDevisionView.setOnClickListener(null);
        lnDevisionView = null;
        lnHeaderView.setOnClickListener(null);
        lnHeaderView = null;
    }
}
