/*
 * Connects each view field of an EventTripEndAdapter.EventEndViewHolder to the matching child of a
 * row view, and clears them again. The constructor looks up eight children by id and assigns them
 * to the holder. unbind sets the same fields to null and can succeed only once per binding.
 */
package v2.mvp.ui.eventtrip.eventtripend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class EventTripEndAdapter$EventEndViewHolder_ViewBinding implements Unbinder {
  public EventTripEndAdapter.EventEndViewHolder target;

  public EventTripEndAdapter$EventEndViewHolder_ViewBinding(EventTripEndAdapter.EventEndViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws if source lacks the id or if the view is
    // not of the given class, so the row layout must contain all eight ids.
    target.imgEventTrip = Utils.findRequiredViewAsType(source, R.id.imgEventTrip, "field 'imgEventTrip'", ImageView.class);
    target.tvNameEvent = Utils.findRequiredViewAsType(source, R.id.tvNameEvent, "field 'tvNameEvent'", CustomTextViewV2.class);
    target.tvDateEventTrip = Utils.findRequiredViewAsType(source, R.id.tvDateEventTrip, "field 'tvDateEventTrip'", CustomTextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tvIncome, "field 'tvIncome'", CustomTextView.class);
    target.tvExpense = Utils.findRequiredViewAsType(source, R.id.tvExpense, "field 'tvExpense'", CustomTextView.class);
    target.llActive = Utils.findRequiredViewAsType(source, R.id.llActive, "field 'llActive'", LinearLayout.class);
    // The two separators are bound as plain View with no type check.
    target.vSeparator = Utils.findRequiredView(source, R.id.vSeparator, "field 'vSeparator'");
    target.vSeparatorLv1 = Utils.findRequiredView(source, R.id.vSeparatorLv1, "field 'vSeparatorLv1'");
  }

  @Override
  public void unbind() {
    EventTripEndAdapter.EventEndViewHolder target = this.target;
    // The holder reference is dropped before the fields are cleared, so any later unbind stops at
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgEventTrip = null;
    target.tvNameEvent = null;
    target.tvDateEventTrip = null;
    target.tvIncome = null;
    target.tvExpense = null;
    target.llActive = null;
    target.vSeparator = null;
    target.vSeparatorLv1 = null;
  }
}
