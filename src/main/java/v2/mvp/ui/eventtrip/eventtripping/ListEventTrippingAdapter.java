/*
 * Builds the rows of the event trip list and gives each row a menu of four actions. bindData fills
 * in the name, date, income and expense and colours the icon by position. It also stores the event
 * in the llInactive tag, and a click there reads that tag to open an ActionSheet. The chosen
 * action is mapped by dispatchPopupAction to one ItemActionListener method, which the list
 * fragment implements.
 */
package v2.mvp.ui.eventtrip.eventtripping;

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

import java.util.ArrayList;

import unnamed.ActionItem;
import unnamed.ActionSheet;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class ListEventTrippingAdapter extends BaseRecyclerAdapter<Event> {

    public String[] colors = new String[]{
            "#ef5362", "#90c357", "#ffbe39", "#00aff0","fe6d4b","#9b7be8","#ae6eba"};
    public FragmentManager fragmentManager;

    /**
     * Receives every menu action; it is passed in through the constructor.
     */
    public ItemActionListener listener;

    public ListEventTrippingAdapter(Context ctx, ItemActionListener listener, FragmentManager fragmentManager) {
        super(ctx);
        this.listener = listener;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public BaseViewHolder<Event> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_event_tripping, parent, false);
        return new EventTrippingViewHolder(view);
    }


    /**
     * Only onInactivateEvent gets the row position, because removing the row later needs it.
     */
    public interface ItemActionListener {
        void onInactivateEvent(Event event, int position);

        void onEditEvent(Event event);

        void onDivideMoney(Event event);

        void onViewHistory(Event event);
    }


    /**
     * Turns a chosen ActionItem into one listener call; a null item or a type that getType cannot
     * map is ignored.
     */
    private void dispatchPopupAction(Event event, int position, ActionItem item, int menuId) {

        if (item == null) {
            return;
        }

        if (CommonEnum.ReportMenuAction.getType(item.type) == null) {
            return;
        }

        switch (CommonEnum.ReportMenuAction.getType(item.type)) {
            case DEVISION:
                listener.onDivideMoney(event);
                break;
            case HISTORY:
                listener.onViewHistory(event);
                break;
            case EDIT:
                listener.onEditEvent(event);
                break;
            case INACTIVE:
                listener.onInactivateEvent(event, position);
                break;

            default:
                break;
        }
    }


    /**
     * Holds one row's views; findViews binds them and makes llInactive open the action menu.
     */
    public class EventTrippingViewHolder extends BaseViewHolder<Event> implements View.OnClickListener {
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
        @BindView(R.id.llInactive)
        public LinearLayout llInactive;
        @BindView(R.id.vSeparator)
        public View vSeparator;
        @BindView(R.id.vSeparatorLv1)
        public View vSeparatorLv1;

        public EventTrippingViewHolder(View view) {
            super(view);
        }

        @Override
        public void findViews(View view) {
            ButterKnife.bind(this, view);
            llInactive.setOnClickListener(this);
        }

        /**
         * Position 0 shows the vSeparatorLv1 separator instead of the regular one, so moving a row
         * to the top changes its separators.
         */
        @Override
        public void bindData(Event item, int position) {
            if (position == 0) {
                vSeparator.setVisibility(View.GONE);
                vSeparatorLv1.setVisibility(View.VISIBLE);
            } else {
                vSeparator.setVisibility(View.VISIBLE);
                vSeparatorLv1.setVisibility(View.GONE);
            }
            if (item != null) {
                tvNameEvent.setText(item.getEventName());
                tvDateEventTrip.setText(CommonUtils.formatDateToDisplay(item.getStartDate()));
                // Income adds total income, each member's advance and sponsorship; for example 100
                // + 4 × 50 + 30 gives 330.
                double income = item.getTotalIncome() + (item.getMemberCount() * item.getAllAdvanceAmount()) + item.getTotalSponsor();
                tvIncome.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(ListEventTrippingAdapter.this.context, income, item.getCurrencyCode()));
                tvExpense.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(ListEventTrippingAdapter.this.context, item.getTotalExpense(), item.getCurrencyCode()));
                //set tag cho llInactive
                llInactive.setTag(item);
                Drawable drawable = imgEventTrip.getBackground();
                if (drawable instanceof GradientDrawable) {
                    //tính toán index
                    if (position < 0)
                        position = 0;
                    // The colour index wraps around, so with a palette of n entries, positions 0
                    // and n get the same colour; negative positions use index 0.
                    int index = position % AppConstants.colorPalette6.length;
                    //set lại màu cho gradient
                    ((GradientDrawable) drawable).setColor(Color.parseColor(AppConstants.colorPalette6[index]));
                }
            }
        }

        /**
         * Passes the position RecyclerView reports at click time, not the one used at bind time.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llInactive:
                    showPopup(v, getAdapterPosition());
                    break;
            }
        }
    }


    /**
     * The event comes from the tag set in bindData, so showPopup needs a view that bindData has
     * tagged.
     */
    public final void showPopup(View view, int position) {
        try {
            Event event = (Event) view.getTag();
            ActionSheet actionSheet = ActionSheet.newInstance();
            // The lambda captures the event and position, so the chosen action applies to the row
            // that was tapped, even if the list changes while the sheet is open.
            actionSheet.setListener((item, menuId) -> dispatchPopupAction(event, position, item, menuId));
            ArrayList<ActionItem> items = new ArrayList<>();
            items.add(new ActionItem(CommonEnum.ReportMenuAction.DEVISION));
            items.add(new ActionItem(CommonEnum.ReportMenuAction.HISTORY));
            items.add(new ActionItem(CommonEnum.ReportMenuAction.EDIT));
            items.add(new ActionItem(CommonEnum.ReportMenuAction.INACTIVE));
            actionSheet.setItems(items);
            actionSheet.show(fragmentManager, "BaseBottomSheet");
        } catch (Exception e) {
            CommonUtils.logException(e, "ListEventTrippingAdapter showPopupInactiveEventTrip");
        }
    }
}
