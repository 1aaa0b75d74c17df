/*
 * Turns each EventReportChooseTime into a row inflated from item_event_report_time, showing its
 * name and a check mark. TimeHolder looks up its views once in findViews, and bindData fills them
 * for each position. Whether the date block shows depends only on the option's value, not on its
 * check state, and taps on its dates go to the DateClickListener given at construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.entity.EventReportChooseTime;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Time options of the event report; the checked "Other" row shows its range, and a tap on either
 * date asks for the picker (0 opens it on the start date, 1 on the end date).
 */
public class EventReportTimeAdapter extends BaseRecyclerAdapter<EventReportChooseTime> {

    public interface DateClickListener {
        /**
         * index is the adapter position the row was last bound with.
         */
        void onDateClick(int index, int whichDateTime);
    }

    private final DateClickListener dateClickListener;

    public EventReportTimeAdapter(Context context, DateClickListener dateClickListener) {
        super(context);
        this.dateClickListener = dateClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder<EventReportChooseTime> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TimeHolder(inflater.inflate(R.layout.item_event_report_time, parent, false));
    }

    class TimeHolder extends BaseViewHolder<EventReportChooseTime> {
        private TextView nameText;
        private ImageView checkIcon;
        private View otherDateLayout;
        private TextView fromDateText;
        private TextView toDateText;

        TimeHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            nameText = itemView.findViewById(R.id.tvRepeatName);
            checkIcon = itemView.findViewById(R.id.imgCheck);
            otherDateLayout = itemView.findViewById(R.id.lnOtherDate);
            fromDateText = itemView.findViewById(R.id.tvFromDate);
            toDateText = itemView.findViewById(R.id.tvToDate);
        }

        @Override
        public void bindData(EventReportChooseTime item, int position) {
            try {
                nameText.setText(item.getResIDRepeatTypeName());
                // INVISIBLE keeps the icon's space in the layout for unchecked options.
                checkIcon.setVisibility(item.isCheck() ? View.VISIBLE : View.INVISIBLE);
                // Only the Other option shows the date range, and it is matched by numeric value.
                if (item.getRepeatTypeValue() == com.cyretro.finance.common.CommonEnum.ExportTimeOption.Other.getValue()) {
                    otherDateLayout.setVisibility(View.VISIBLE);
                    // A missing date becomes empty text instead of being formatted.
                    fromDateText.setText(item.getFromDate() == null ? "" : CommonUtils.convertDateToString(item.getFromDate()));
                    toDateText.setText(item.getToDate() == null ? "" : CommonUtils.convertDateToString(item.getToDate()));
                    // Both listeners are set again on every bind, so a recycled holder reports its
                    // current position.
                    fromDateText.setOnClickListener(v -> dateClickListener.onDateClick(position, 0));
                    toDateText.setOnClickListener(v -> dateClickListener.onDateClick(position, 1));
                } else {
                    // Listeners from an earlier Other binding stay on the date views, but a GONE
                    // block receives no taps.
                    otherDateLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // A failure stops binding midway, so the row may still show parts of its previous
                // item.
                CommonUtils.logException(e, "EventReportTimeAdapter bindData");
            }
        }
    }
}
