/*
 * Binds one event row of a dashboard list. findViews looks up the name, date, income and expense
 * texts, the container and the color dot. bindData then fills them from the EventDashboard's event
 * and routes clicks on the container to the DashboardItemListener. findViews has to run before
 * bindData, because bindData uses only the fields it sets. Each of these steps catches and logs
 * its own exceptions instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventDashboard;

public class EventViewHolder extends BaseViewHolder<ListItem> {
    public Activity activity;
    public LinearLayout container;
    public ImageView colorIndicator;
    public DashboardItemListener listener;
    public TextView nameText;
    public TextView dateText;
    public TextView totalIncomeText;
    public TextView expenseText;

    public EventViewHolder(Activity activity, View view, DashboardItemListener listener) {
        super(view);
        this.activity = activity;
        this.listener = listener;
    }

    private void onItemClicked(Event item, View view) {
        try {
            // With no listener set, a click does nothing.
            if (this.listener != null) {
                this.listener.showEvent(item);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EventTripViewHolder binData");
        }
    }

    @Override
    public void findViews(View v) {
        try {
            this.nameText = v.findViewById(2131299036);
            this.dateText = v.findViewById(2131298858);
            this.totalIncomeText = v.findViewById(2131298979);
            this.expenseText = v.findViewById(2131298930);
            this.container = v.findViewById(2131297608);
            this.colorIndicator = v.findViewById(2131297142);
        } catch (Exception e) {
            CommonUtils.logException(e, "EventTripViewHolder findViewByID");
        }
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            if (item instanceof EventDashboard) {
                Event eventTrip = ((EventDashboard) item).getEvent();
                if (eventTrip != null) {
                    nameText.setText(eventTrip.getEventName());
                    dateText.setText(CommonUtils.formatDateToDisplay(eventTrip.getStartDate()));

                    // Shown income adds direct income, the per-member advance times the member
                    // count, and sponsorship; e.g. 100 + 4 × 25 + 50 gives 250.
                    double totalIncome = eventTrip.getTotalIncome() + eventTrip.getMemberCount() * eventTrip.getAllAdvanceAmount() + eventTrip.getTotalSponsor();
                    totalIncomeText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(activity, totalIncome, eventTrip.getCurrencyCode()));
                    expenseText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(activity, eventTrip.getTotalExpense(), eventTrip.getCurrencyCode()));

                    Drawable background = colorIndicator.getBackground();
                    // Only a GradientDrawable background is recolored; any other background keeps
                    // its color.
                    if (background instanceof GradientDrawable) {
                        // Negative positions are clamped to 0 so the modulo below cannot produce a
                        // negative index.
                        if(position<0){
                            position=0;
                        }
                        // Colors cycle through the palette by position; e.g. with a 6-entry
                        // palette, position 7 picks index 1.
                        int colorIndex = position % AppConstants.colorPalette6.length;
                        ((GradientDrawable) background).setColor(Color.parseColor(AppConstants.colorPalette6[colorIndex]));
                    }
                }
                // The listener is attached even when the event is null, and a click then passes
                // null on to onItemClicked.
                container.setOnClickListener(view -> onItemClicked(eventTrip, view));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EventTripViewHolder addView");
        }
    }

}
