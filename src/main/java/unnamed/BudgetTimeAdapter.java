/*
 * Lists budget period names in a RecyclerView and puts a check icon on the row whose adapter
 * position equals selectedTime. The holder compares each bound position with the adapter's current
 * selectedTime, so one rebind after a change moves the check.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of the budget period names; the row whose position is the selected time type shows the
 * check icon.
 */
public class BudgetTimeAdapter extends BaseRecyclerAdapter<String> {

    /**
     * A position index, not a period code. A value outside the list checks no row.
     */
    public int selectedTime;

    public BudgetTimeAdapter(Context context, int selectedTime) {
        super(context);
        this.selectedTime = selectedTime;
    }

    public void setSelectedTime(int selectedTime) {
        this.selectedTime = selectedTime;
        // Rebinds every row so the old row hides its check and the new one shows it.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BudgetTimeViewHolder(inflater.inflate(R.layout.item_time_select_popup, parent, false));
    }

    public class BudgetTimeViewHolder extends BaseViewHolder<String> {
        public CustomTextView titleView;
        public ImageView checkIcon;

        public BudgetTimeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            titleView = itemView.findViewById(R.id.TitlePickerView);
            checkIcon = itemView.findViewById(R.id.IconSelect);
        }

        @Override
        public void bindData(String item, int position) {
            titleView.setText(item);
            // GONE rather than INVISIBLE, so unchecked rows take no space for the icon.
            checkIcon.setVisibility(position == selectedTime ? View.VISIBLE : View.GONE);
        }
    }
}
