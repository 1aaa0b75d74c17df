/*
 * Shows a list of FrequencyBase entries as two kinds of row, chosen by each entry's own view type:
 * plain frequency rows (FrequencyItem) and weekday rows (WeekTypeModel). A by-weekday frequency
 * row works as a header: tapping it flips its expanded flag, copies that flag onto every weekday
 * entry and redraws the list, so the weekday rows show or hide. Tapping any other frequency row
 * marks it checked and passes it to the registered listener. Tapping a weekday flips its check,
 * moves the checked mark from a plain row to the by-weekday row, and will not clear the last
 * checked day. All state is kept as flags on the shared objects in the adapter's items list, and
 * each bind redraws a row from those flags.
 */
package v2.mvp.ui.account.GoalSaving.Add.frequency;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.facebook.R;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.CompoundButtonCompat;
import unnamed.FrequencyBase;
import unnamed.FrequencyItem;
import unnamed.WeekTypeModel;

import v2.mvp.customview.CustomTextView;

public class FrequencyAdapter extends BaseRecyclerAdapter<FrequencyBase> {

    /**
     * Set only through setListener; while it is null, tapping a plain frequency row neither marks
     * the item checked nor reports it.
     */
    public OnFrequencySelectedListener listener;
    /**
     * View type codes that each item returns from getViewType; onCreateViewHolder compares against
     * them to pick the holder.
     */
    public static int TYPE_FREQUENCY_NORMAL = 0;
    public static int TYPE_WEEKDAY = 1;

    public interface OnFrequencySelectedListener {

        void onItemSelected(FrequencyItem item);
    }


    public FrequencyAdapter(Context context) {
        super(context);
    }

    public void setListener(OnFrequencySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The model decides its own row kind, so mixed lists need no separate type table here.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    /**
     * Any view type other than the two known codes gives a null holder.
     */
    @Override
    public BaseViewHolder<FrequencyBase> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FREQUENCY_NORMAL) {
            return new FrequencyNormalViewHolder(inflater.inflate(2131493604, parent, false));
        } else if (viewType == TYPE_WEEKDAY) {
            return new WeekDayFrequenceViewHolder(inflater.inflate(2131493625, parent, false));
        }
        return null;
    }

    /**
     * Row holder for a FrequencyItem: a title, a check icon for plain choices and an expand icon
     * for the by-weekday choice.
     */
    public class FrequencyNormalViewHolder extends BaseViewHolder<FrequencyBase> {

        public ImageView checkIcon;
        public ImageView expandIcon;
        public CustomTextView titleText;
        public LinearLayout container;


        public FrequencyNormalViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Errors are logged, not rethrown, so a failed lookup leaves the field null and later
         * binds fail into their own catch blocks.
         */
        @Override
        public void findViews(View view) {
            try {
                checkIcon = view.findViewById(R.id.checkIcon);
                expandIcon = view.findViewById(R.id.expandIcon);
                titleText = view.findViewById(R.id.titleText);
                container = view.findViewById(R.id.container);

            } catch (Exception ex) {
                CommonUtils.logException(ex, "FrequencyNormalViewHolder findViewByID");
            }
        }

        /**
         * The cast holds because only FrequencyItem entries map to this view type; a wrong entry
         * would raise ClassCastException, which is caught and logged. The visibility chosen from
         * isByWeekday is partly overridden by the checked test below: a by-weekday row shows the
         * expand icon and never the check icon, a checked plain row shows the check icon on the
         * selected colour, and an unchecked plain row hides the check icon and uses the default
         * background.
         */
        @Override
        public void bindData(FrequencyBase item, int position) {
            try {
                FrequencyItem frequencyItem = (FrequencyItem) item;
                titleText.setText(frequencyItem.getFrequencyTime());

                if (frequencyItem.isByWeekday()) {
                    expandIcon.setVisibility(View.VISIBLE);
                    checkIcon.setVisibility(View.GONE);
                } else {
                    expandIcon.setVisibility(View.GONE);
                    checkIcon.setVisibility(View.VISIBLE);
                }

                // Reads one colour attribute from the current theme; if the theme lacks it the
                // colour falls back to 0.
                Context context = FrequencyAdapter.this.context;
                int[] attrs = new int[]{2130968957};
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs);
                int backgroundColorSelected = typedArray.getColor(0, 0);

                if (frequencyItem.isChecked() && !frequencyItem.isByWeekday()) {
                    checkIcon.setVisibility(View.VISIBLE);
                    container.setBackgroundColor(backgroundColorSelected);
                } else {
                    checkIcon.setVisibility(View.GONE);
                    container.setBackgroundResource(2131232893);
                }

                //mở rộng danh sách ngày trong tuần
                if (frequencyItem.isExpanded()) {
                    expandIcon.setImageDrawable(context.getResources().getDrawable(2131233096, context.getTheme()));
                } else {
                    expandIcon.setImageDrawable(context.getResources().getDrawable(2131233093, context.getTheme()));
                }
                // The listener captures this bind's item, so a recycled view always reports the
                // item it was last bound to.
                container.setOnClickListener(view -> onItemClick(frequencyItem, view));

            } catch (Exception ex) {
                CommonUtils.logException(ex, "FrequencyNormalViewHolder binData");
            }
        }


        /***
         * ghi lại sự kiện click vào item
         */
        private void onItemClick(FrequencyItem item, View view) {
            // A by-weekday row only toggles expansion: the icon is swapped at once, each
            // WeekTypeModel gets the new flag, and notifyDataSetChanged rebinds every row so the
            // weekday rows pick up their new visibility.
            try {
                if (item.isByWeekday()) {
                    //mở rộng danh sách ngày trong tuần
                    if (item.isExpanded()) {
                        item.setExpanded(false);
                        expandIcon.setImageDrawable(context.getResources().getDrawable(2131233093, context.getTheme()));
                    } else {
                        item.setExpanded(true);
                        expandIcon.setImageDrawable(context.getResources().getDrawable(2131233096, context.getTheme()));
                    }
                    //cập nhật trạng thái đóng mở của các item con
                    for (FrequencyBase frequencyItem : items) {
                        if (frequencyItem instanceof WeekTypeModel) {
                            frequencyItem.setExpanded(item.isExpanded());
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    // The item is marked checked before the listener runs, so a host that scans
                    // items finds it checked; other plain rows are not unchecked here.
                    if (listener != null) {
                        item.setChecked(true);
                        listener.onItemSelected(item);
                    }
                }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "FrequencyNormalViewHolder onClick");
            }
        }
    }

    /**
     * Row holder for a WeekTypeModel: a tinted checkbox and label inside a container that is
     * hidden while the list is collapsed.
     */
    public class WeekDayFrequenceViewHolder extends BaseViewHolder<FrequencyBase> {

        public AppCompatCheckBox checkBox;
        public LinearLayout container;
        public CustomTextView labelText;


        public WeekDayFrequenceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            try {
                checkBox = view.findViewById(R.id.checkbox);
                View divider = view.findViewById(R.id.divider);
                labelText = view.findViewById(R.id.labelText);
                container = view.findViewById(2131298108);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "WeekDayFrequenceViewHolder findViewByID");
            }
        }

        @Override
        public void bindData(FrequencyBase item, int position) {
            try {
                WeekTypeModel itemTemp = (WeekTypeModel) item;

                labelText.setText(itemTemp.getResIdWeekTypeName());

                Context context = FrequencyAdapter.this.context;

                int[] attrs = new int[]{2130970113, 2130970108, 2130968957, 2130968697};
                TypedArray typedArray = context.obtainStyledAttributes(attrs);


                int uncheckColor = context.getResources().getColor(2131099924);
                // Takes the second attribute of the requested array, falling back to a resource
                // colour when the theme does not define it.
                int checkColor = typedArray.getColor(1, context.getResources().getColor(2131100479));
                typedArray.recycle();

                //mỗi state tương ứng với 1 màu
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_checked}, new int[]{}
                };

                int[] colors = new int[]{
                        checkColor,
                        uncheckColor
                };

                CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
                checkBox.setChecked(itemTemp.isCheckWeek());


                int[] attrs2 = new int[]{2130968957, 2130968697};
                //set background
                int backgroundColorSelected = context.getTheme().obtainStyledAttributes(attrs2).getColor(0, 0);

                if (itemTemp.isCheckWeek()) {
                    container.setBackgroundColor(backgroundColorSelected);
                } else {
                    container.setBackgroundResource(2131232893);
                }
                // Collapsing hides the container rather than removing the entry, so positions in
                // items stay fixed and index lookups keep working.
                if (itemTemp.isExpanded()) {
                    container.setVisibility(View.VISIBLE);
                } else {
                    container.setVisibility(View.GONE);
                }

                // The position captured here is the one notifyItemChanged later refreshes.
                container.setOnClickListener(view -> onDayClick(itemTemp, position,view));
            } catch (Exception ex) {
                CommonUtils.logException(ex, "WeekDayFrequenceViewHolder binData");
            }
        }

        /***
         * ghi lại sự kiện chọn ngày trong tuần
         */
        private void onDayClick(WeekTypeModel itemTemp, int position,View view) {
            // If a plain frequency row is checked, the check moves to the entry at index
            // Byweekday.getValue(), which must be the by-weekday FrequencyItem; the loop stops at
            // the first such row.
            try {
                for (FrequencyBase item : items) {
                    if (item instanceof FrequencyItem) {
                        if (((FrequencyItem) item).isChecked()) {
                            if (!((FrequencyItem) item).isByWeekday()) {
                                ((FrequencyItem) item).setChecked(false);
                                ((FrequencyItem) items.get(CommonEnum.FrequencyType.Byweekday.getValue())).setChecked(true);
                                notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                // Counts checked weekdays before the toggle. For example, with only one day
                // checked and that day tapped, the count is 1 and the method returns, so that day
                // stays checked; with two checked, the tapped one is cleared.
                Integer i = 0;
                for (FrequencyBase itemT : items) {
                    if (itemT instanceof WeekTypeModel) {
                        if (((WeekTypeModel) itemT).isCheckWeek()) {
                            i++;
                        }
                    }
                }
                //tức là đang chọn chỉ duy nhất 1 ngày nên k cho bỏ chọn
                if (itemTemp.isCheckWeek() && i == 1) {
                    return;
                }
                // The checkbox is updated directly for instant feedback, and the row is then
                // rebound so its background matches the new state.
                itemTemp.setCheckWeek(!itemTemp.isCheckWeek());
                checkBox.setChecked(itemTemp.isCheckWeek());
                notifyItemChanged(position);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "WeekDayFrequenceViewHolder onClick");
            }
        }
    }

}
