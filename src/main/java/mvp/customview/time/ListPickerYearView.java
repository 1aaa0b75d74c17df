/*
 * Shows the years minYear to maxYear as a scrolling list of centered text rows and tracks one
 * selected year. The inner adapter turns each position into minYear plus the position. Each setter
 * that changes the range or the selection calls notifyDataSetChanged so the rows are redrawn. A
 * tap stores the year, redraws and then calls the listener, while scrollToYear marks a year the
 * same way without calling it. The color setters only store values, so a new color shows when rows
 * are next drawn.
 */
package mvp.customview.time;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.BaseAdapter;

/**
 * A scrolling list of the years from the minimum to the maximum; a tap selects a year, marks it
 * and tells the listener.
 */
public class ListPickerYearView extends ListView {
    public int minYear;
    public int maxYear;
    public int selectedYear;
    public int selectedYearColor = Color.WHITE;
    public int normalYearColor = Color.BLACK;
    public int selectedYearBackgroundColor = Color.TRANSPARENT;
    public DatePickerListener listener;

    public ListPickerYearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new YearAdapter());
        setOnItemClickListener((parent, view, position, id) -> {
            // Position maps back to a year by offset: with minYear 2000, the row at position 5 is
            // 2005.
            selectedYear = minYear + position;
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            // The listener is optional; without one the tap still selects and highlights the year.
            if (listener != null) {
                listener.onYearSelected(this, selectedYear);
            }
        });
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    public void setSelectedYearColor(int color) {
        this.selectedYearColor = color;
    }

    public void setNormalYearColor(int color) {
        this.normalYearColor = color;
    }

    public void setSelectedYearBackgroundColor(int color) {
        this.selectedYearBackgroundColor = color;
    }

    public void setDatePickerListener(DatePickerListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the year and scrolls it into view; a year outside the range marks nothing.
     */
    public void scrollToYear(int year) {
        // The year is stored even when it is outside the range, so no row matches it and none is
        // highlighted.
        selectedYear = year;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        if (year >= minYear && year <= maxYear) {
            // setSelection takes a list position, hence the offset from minYear.
            setSelection(year - minYear);
        }
    }

    public interface DatePickerListener {
        void onYearSelected(View view, int year);
    }

    private class YearAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A range of 1990 to 2000 gives 11 rows; an inverted range gives zero rows rather than
            // a negative count.
            return maxYear >= minYear ? maxYear - minYear + 1 : 0;
        }

        @Override
        public Integer getItem(int position) {
            return minYear + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused when the list hands one back, so every property below
            // is set again for the new year.
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int year = getItem(position);
            text.setGravity(Gravity.CENTER);
            // This is 48 dp in pixels, for example 144 px at density 3.
            text.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
            text.setText(String.valueOf(year));
            boolean selected = year == selectedYear;
            text.setTextColor(selected ? selectedYearColor : normalYearColor);
            // Unselected rows are set to transparent so a recycled row drops the highlight it had
            // before.
            text.setBackgroundColor(selected ? selectedYearBackgroundColor : Color.TRANSPARENT);
            return text;
        }
    }
}
