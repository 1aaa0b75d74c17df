/*
 * Shows ended events as list rows and turns a tap on a row's llActive area into a bottom-sheet
 * menu, whose choice goes to an OnEventTripEndActionListener. bindData fills the name, start date,
 * income and expense, and stores the Event as the tag of llActive; showPopupActiveEventTrip reads
 * it back when that view is clicked. The menu offers group result only when the event has a stored
 * result, and always offers record history and follow again. onPopupItemSelected maps the chosen
 * item back to one listener call. The context and fragment manager come from the adapter instance
 * through small private getters.
 */
package v2.mvp.ui.eventtrip.eventtripend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;

import java.util.ArrayList;

import unnamed.ActionItem;
import unnamed.ActionSheet;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.EventMemberRepository;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class EventTripEndAdapter extends BaseRecyclerAdapter<Event> {

    /**
     * Must be non-null by the time a menu item is chosen, since onPopupItemSelected calls it
     * directly.
     */
    public OnEventTripEndActionListener listener;
    /**
     * Used to show the action sheet, so it must be set before any row is tapped.
     */
    public FragmentManager fragmentManager;
    public String[] colors = {"#ef5362", "#90c357", "#ffbe39", "#90c357", "#00aff0", "#9b7be8", "#ae6eba"};

    /**
     * Interface on on event action listener
     */
    public interface OnEventTripEndActionListener {
        void onGroupResultSelected(Event eventTrip);

        void onHistorySelected(Event eventTrip);

        /**
         * position is the holder's adapter position when the menu item was chosen, so the receiver
         * can remove that row later.
         */
        void onActivateEvent(Event eventTrip, int position);
    }

    public EventTripEndAdapter(Context context, OnEventTripEndActionListener onEventTripEndActionListener,
                               FragmentManager fragmentManager) {
        super(context);
        this.listener = onEventTripEndActionListener;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public BaseViewHolder<Event> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.row_event_trip_end, parent, false);
        return new EventEndViewHolder(view);
    }

    public class EventEndViewHolder extends BaseViewHolder<Event> implements View.OnClickListener {
        @BindView(R.id.imgEventTrip)
        public ImageView imgEventTrip;
        @BindView(R.id.tvNameEvent)
        public CustomTextViewV2 tvNameEvent;
        @BindView(R.id.tvDateEventTrip)
        public CustomTextView tvDateEventTrip;
        @BindView(R.id.tvIncome)
        public CustomTextView tvIncome;
        @BindView(R.id.tvExpense)
        public CustomTextView tvExpense;
        @BindView(R.id.llActive)
        public LinearLayout llActive;
        @BindView(R.id.vSeparator)
        public View vSeparator;
        @BindView(R.id.vSeparatorLv1)
        public View vSeparatorLv1;

        public EventEndViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View v) {
            // The fields must be bound before the click listener is set, because llActive is null
            // until then.
            ButterKnife.bind(this, v);
            llActive.setOnClickListener(this);
        }

        @Override
        public void bindData(Event eventTrip, int p) {
            // The first row shows vSeparatorLv1 and hides vSeparator; every other row does the
            // reverse.
            if (p == 0) {
                vSeparator.setVisibility(View.GONE);
                vSeparatorLv1.setVisibility(View.VISIBLE);
            } else {
                vSeparator.setVisibility(View.VISIBLE);
                vSeparatorLv1.setVisibility(View.GONE);
            }
            // A null event leaves the texts, tag and color from the previous binding in place.
            if (eventTrip != null) {
                try {
                    tvNameEvent.setText(eventTrip.getEventName());
                    tvDateEventTrip.setText(CommonUtils.formatDateToDisplay(eventTrip.getStartDate()));
                    tvIncome.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getIncomeContext(EventTripEndAdapter.this),
                            eventTrip.getTotalIncome(), eventTrip.getCurrencyCode()));
                    tvExpense.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getExpenseContext(EventTripEndAdapter.this),
                            eventTrip.getTotalExpense(), eventTrip.getCurrencyCode()));
                    // The tag carries the event to showPopupActiveEventTrip, which receives
                    // llActive as the clicked view.
                    llActive.setTag(eventTrip);

                    Drawable drawable = imgEventTrip.getBackground();
                    // Only a GradientDrawable background is recolored; any other background keeps
                    // its color.
                    if (drawable instanceof GradientDrawable)
                    {
                        // A negative position is clamped to 0, then the palette wraps by modulo;
                        // if the palette held 6 colors, row 7 would use index 1.
                        int colorId = p < 0 ? 0 : p;
                        String color = AppConstants.colorPalette6[(colorId) % AppConstants.colorPalette6.length];

                        ((GradientDrawable) drawable).setColor(Color.parseColor(color));
                    }
                } catch (Exception e) {
                    // A failure part way leaves the row partly updated; it is only logged.
                    CommonUtils.logException(e, "EventEndViewHolder binData");
                }
            }
        }

        /**
         * Show popup chi tiết active
         */
        public final void showPopupActiveEventTrip(View view) {
            try {
                // The event comes from the tag set in bindData; a null tag makes getEventID throw,
                // which is caught and logged below.
                final Event eventTrip = (Event) view.getTag();
                EventMemberRepository eventMemberRepository = new EventMemberRepository(getPopupContext(EventTripEndAdapter.this));
                EventResult eventResult = eventMemberRepository.getEventResultByEvent(eventTrip.getEventID());
                ActionSheet popup = ActionSheet.newInstance();
                // The lambda captures this eventTrip, so the choice acts on the tapped event even
                // if the holder is rebound while the menu is open.
                popup.setListener((item, pos) -> this.onPopupItemSelected(eventTrip, item, pos));
                ArrayList<ActionItem> items = new ArrayList<>();
                // The group result entry appears only when a stored result exists for this event.
                if (eventResult != null)
                    items.add(new ActionItem(CommonEnum.ReportMenuAction.GROUP_RESULT));
                items.add(new ActionItem(CommonEnum.ReportMenuAction.RECORD_HISTORY));
                items.add(new ActionItem(CommonEnum.ReportMenuAction.FOLLOW_AGAIN));
                popup.setItems(items);
                popup.show(getFragmentManager(EventTripEndAdapter.this), "BaseBottomSheet");
            } catch (Exception e) {
                CommonUtils.logException(e, "EventEndViewHolder showPopupActiveEventTrip");
            }
        }

        private void onPopupItemSelected(Event eventTrip, ActionItem item, int pos) {
            // An item whose type maps to no ReportMenuAction is ignored, so no listener method is
            // called.
            if (item != null && CommonEnum.ReportMenuAction.getType(item.type) != null) {
                switch (CommonEnum.ReportMenuAction.getType(item.type)) {
                    case GROUP_RESULT:
                        listener.onGroupResultSelected(eventTrip);
                        break;
                    case RECORD_HISTORY:
                        listener.onHistorySelected(eventTrip);
                        break;
                    case FOLLOW_AGAIN:
                        // The position is read when the item is chosen, not when the menu opened.
                        listener.onActivateEvent(eventTrip, getAdapterPosition());
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onClick(View v) {
            int viewID = v.getId();
            // Only clicks on llActive open the menu; any other view routed here is ignored.
            if (viewID == R.id.llActive) {
                showPopupActiveEventTrip(v);
            }
        }
    }

    /**
     * These getters return the adapter's own fields; the inner holder calls them with
     * EventTripEndAdapter.this.
     */
    private FragmentManager getFragmentManager(EventTripEndAdapter eventInProgressAdapter) {
        return eventInProgressAdapter.fragmentManager;
    }

    private Context getPopupContext(EventTripEndAdapter eventInProgressAdapter) {
        return eventInProgressAdapter.context;
    }

    private Context getExpenseContext(EventTripEndAdapter eventInProgressAdapter) {
        return eventInProgressAdapter.context;
    }

    private Context getIncomeContext(EventTripEndAdapter eventInProgressAdapter) {
        return eventInProgressAdapter.context;
    }
}
