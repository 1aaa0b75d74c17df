/*
 * Turns each RecurringFrequency into one row from a single layout, whatever the view type.
 * bindData resets every optional view on each bind, so a recycled row carries nothing over from an
 * earlier item. Any failure while binding is logged instead of thrown.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.RecurringFrequency;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of the recurring frequency list: the frequency name, the chosen weekdays under the Other
 * row, and a check mark on the selected row.
 */
public class FrequencyListAdapter extends BaseRecyclerAdapter<RecurringFrequency> {

    public FrequencyListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<RecurringFrequency> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since the RecyclerView adds the row to its parent itself.
        return new FrequencyViewHolder(inflater.inflate(R.layout.item_frequency_normal, parent, false));
    }

    public class FrequencyViewHolder extends BaseViewHolder<RecurringFrequency> {
        public ImageView checkIcon;
        public ImageView expandIcon;
        public CustomTextView titleText;
        public CustomTextView labelText;

        public FrequencyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            checkIcon = view.findViewById(R.id.checkIcon);
            expandIcon = view.findViewById(R.id.expandIcon);
            titleText = view.findViewById(R.id.titleText);
            labelText = view.findViewById(R.id.labelText);
        }

        @Override
        public void bindData(RecurringFrequency item, int position) {
            try {
                titleText.setText(item.getResIDRepeatTypeName());
                // The weekday label needs both the Other row and a non-empty weekday text.
                // Otherwise it is hidden, so a recycled row drops the last item's weekdays.
                if (item.isOther() && !CommonUtils.isNullOrEmpty(item.getDayOfWeek())) {
                    labelText.setText(item.getDayOfWeek());
                    labelText.setVisibility(View.VISIBLE);
                } else {
                    labelText.setVisibility(View.GONE);
                }
                // This list never expands, so the expand icon is hidden on every row.
                expandIcon.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether
                // picked or not.
                checkIcon.setVisibility(item.isCheck() ? View.VISIBLE : View.INVISIBLE);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "FrequencyListAdapter bindData");
            }
        }
    }
}
