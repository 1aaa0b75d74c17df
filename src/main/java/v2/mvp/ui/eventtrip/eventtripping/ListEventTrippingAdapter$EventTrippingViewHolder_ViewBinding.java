/*
 * Links each view field of an EventTrippingViewHolder to its view in a row layout and can later
 * clear those links. The constructor fills all eight fields at once, and unbind sets the same
 * eight fields back to null.
 */
package v2.mvp.ui.eventtrip.eventtripping;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class ListEventTrippingAdapter$EventTrippingViewHolder_ViewBinding implements Unbinder {
    public ListEventTrippingAdapter.EventTrippingViewHolder target;

    /**
     * Each lookup is by resource id and expected type; the description string names the field if a
     * view is missing.
     */
    public ListEventTrippingAdapter$EventTrippingViewHolder_ViewBinding(ListEventTrippingAdapter.EventTrippingViewHolder target, View source) {
        this.target = target;

        target.imgEventTrip = Utils.findRequiredViewAsType(source, R.id.imgEventTrip, "field 'imgEventTrip'", ImageView.class);
        target.tvNameEvent = Utils.findRequiredViewAsType(source, R.id.tvNameEvent, "field 'tvNameEvent'", CustomTextViewV2.class);
        target.tvDateEventTrip = Utils.findRequiredViewAsType(source, R.id.tvDateEventTrip, "field 'tvDateEventTrip'", CustomTextView.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tvIncome, "field 'tvIncome'", CustomTextView.class);
        target.tvExpense = Utils.findRequiredViewAsType(source, R.id.tvExpense, "field 'tvExpense'", CustomTextView.class);
        target.llInactive = Utils.findRequiredViewAsType(source, R.id.llInactive, "field 'llInactive'", LinearLayout.class);
        target.vSeparator = Utils.findRequiredView(source, R.id.vSeparator, "field 'vSeparator'");
        target.vSeparatorLv1 = Utils.findRequiredView(source, R.id.vSeparatorLv1, "field 'vSeparatorLv1'");
    }

    @Override
    public void unbind() {
        ListEventTrippingAdapter.EventTrippingViewHolder target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgEventTrip = null;
        target.tvNameEvent = null;
        target.tvDateEventTrip = null;
        target.tvIncome = null;
        target.tvExpense = null;
        target.llInactive = null;
        target.vSeparator = null;
        target.vSeparatorLv1 = null;
    }
}
