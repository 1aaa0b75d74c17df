/*
 * Overrides per-day drawing in the date picker's month grid. It may draw a circle for one day,
 * then draws the day number at (x, y) in one of three colors, chosen in order.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;

import com.android.datetimepicker.date.MonthView;

public class CustomMonthView  extends MonthView {
    public CustomMonthView(Context context) {
        super(context);
    }

    @Override
    public void c(Canvas canvas, int year, final int month, int day, int x, int y, int startX,
                             int stopX, int startY, int stopY)
    {
        if (w == day)
        {
            canvas.drawCircle(x, y - (MonthView.S / 3), MonthView.W, k);

        }

        // Pick the day text color based on its state
        if (m(year, month, day))
        {
            h.setColor(L);
        }
        else if (v && this.x == day)
        {
            // this.x names the field, because the parameter x shadows it here.
            h.setColor(K);
        }
        else
        {
            h.setColor(J);

        }
        canvas.drawText(String.format("%d", day), x, y, h);
    }
}
