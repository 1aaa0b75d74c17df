/*
 * Builds a vertical picker in code: a row with previous and next buttons around the year, then
 * four rows of three buttons labelled 1 to 12. The year and month fields hold the state, starting
 * from today's CalendarDay, and show() paints them. Taps go through update(), which repaints and
 * then reports the first day of the chosen month to the listener if one is set, while setDate only
 * repaints. show() uses yearText and monthButtons, so it can run only after the constructor has
 * built them.
 */
package mvp.customview.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Picks a month of a year: a year row with previous and next buttons over a grid of the twelve
 * months. Picking a month, or moving to another year, reports the first day of the month shown.
 */
public class MonthYearPickerView extends LinearLayout {
    public int year;
    public int month;
    public TextView yearText;
    public Button[] monthButtons = new Button[12];
    public OnUpdateMonthYearListener listener;

    public MonthYearPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        CalendarDay today = CalendarDay.today();
        year = today.getYear();
        // show() compares this value with the button indexes 0 to 11.
        month = today.getMonth();

        LinearLayout yearRow = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> changeYear(-1));
        yearText = new TextView(context);
        yearText.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> changeYear(1));
        yearRow.addView(previous);
        yearRow.addView(yearText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        yearRow.addView(next);
        addView(yearRow);

        for (int row = 0; row < 4; row++) {
            LinearLayout monthRow = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                // The index is row-major: row 2, column 1 gives 7, labelled 8. The final copy is
                // what each click lambda keeps.
                final int index = row * 3 + column;
                Button button = new Button(context);
                button.setText(String.valueOf(index + 1));
                button.setOnClickListener(v -> {
                    month = index;
                    update();
                });
                monthButtons[index] = button;
                monthRow.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(monthRow);
        }
        // Paints the starting state, since the buttons are created neither selected nor disabled.
        show();
    }

    /**
     * Shows the date's month and year; reports nothing.
     */
    public void setDate(CalendarDay date) {
        if (date != null) {
            year = date.getYear();
            month = date.getMonth();
        }
        show();
    }

    public void setOnUpdateMonthYearListener(OnUpdateMonthYearListener listener) {
        this.listener = listener;
    }

    private void changeYear(int step) {
        // The year has no bounds; each tap moves it by one and reports the new month start.
        year += step;
        update();
    }

    private void update() {
        show();
        if (listener != null) {
            listener.onUpdate(CalendarDay.from(year, month, 1));
        }
    }

    private void show() {
        yearText.setText(String.valueOf(year));
        for (int i = 0; i < monthButtons.length; i++) {
            monthButtons[i].setSelected(i == month);
            // The current month's button is disabled, so tapping it again cannot report the same
            // month twice.
            monthButtons[i].setEnabled(i != month);
        }
    }

    public interface OnUpdateMonthYearListener {
        void onUpdate(CalendarDay date);
    }
}
