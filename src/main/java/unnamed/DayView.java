package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.CheckedTextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.List;

/**
 * A single day cell of a calendar page.
 */
public class DayView extends CheckedTextView {

    public CalendarDay day;

    public int selectionColor = Color.GRAY;
    public Drawable customBackground;
    public Drawable backgroundDrawable;
    public Drawable overlayDrawable = null;

    public DayFormatter formatter = DayFormatter.DEFAULT;

    public boolean enabled = true;
    public boolean selectable = true;
    public boolean outsideMonth = false;

    public int showOtherDates = 4;

    public final Rect drawBounds = new Rect();
    public final Rect backgroundBounds = new Rect();
    /**
     * The platform short animation time, used as the exit fade of the default background.
     */
    public final int animDuration;

    public DayView(Context context, CalendarDay day) {
        super(context);
        animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Builds the first default background. After this, backgroundDrawable is never null, which
        // onDraw depends on.
        setSelectionColor(selectionColor);
        setGravity(Gravity.CENTER);
        // 4 is View.TEXT_ALIGNMENT_CENTER.
        setTextAlignment(4);
        setDay(day);
    }

    /**
     * @param color    background color to use
     * @param duration fade duration for ripple effect
     * @param bounds   bounds for ripple effect
     * @return Background drawable to use for calendar days
     */
    public static Drawable createBackground(int color, int duration, Rect bounds) {
        // StateListDrawable uses the first matching entry, so checked wins over pressed. The empty
        // state set must stay last as the fallback.
        StateListDrawable drawable = new StateListDrawable();

        drawable.setExitFadeDuration(duration);
        drawable.addState(new int[]{android.R.attr.state_checked}, createOvalDrawable(color));
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRippleDrawable(color, bounds));
        drawable.addState(new int[]{}, createOvalDrawable(Color.TRANSPARENT));

        return drawable;
    }

    /**
     * @param color fill color of the oval
     * @return Oval drawable filled with the given color
     */
    public static Drawable createOvalDrawable(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        Paint paint = drawable.getPaint();
        paint.setColor(color);
        return drawable;
    }

    /**
     * @param color  background color to use in pressed/focused states
     * @param bounds bounds for ripple effect
     * @return Ripple drawable for L+ devices
     */
    public static Drawable createRippleDrawable(int color, Rect bounds) {
        ColorStateList list = ColorStateList.valueOf(color);
        Drawable mask = createOvalDrawable(Color.WHITE);
        RippleDrawable drawable = new RippleDrawable(list, null, mask);
        // On LOLLIPOP the ripple gets the full bounds. On LOLLIPOP_MR1 the hotspot shrinks to a
        // vertical line at the centre, for example left 10 and right 50 give x 30. Other versions
        // set neither.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            drawable.setBounds(bounds);
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            final int centerX = (bounds.left + bounds.right) / 2;
            drawable.setHotspotBounds(centerX, bounds.top, centerX, bounds.bottom);
        }
        return drawable;
    }

    /**
     * @param facade View model to pull day state from
     */
    public void bindDay(DayViewFacade facade) {
        // The facade's disabled flag is stored as outsideMonth, so it hides or disables the day
        // through updateVisibility.
        outsideMonth = facade.areDaysDisabled();
        updateVisibility();

        setOverlayDrawable(facade.getOverlayDrawable());
        setCustomBackground(facade.getBackgroundDrawable());

        List<DayViewFacade.Span> spans = facade.getSpans();
        if (!spans.isEmpty()) {
            String text = getLabel();
            SpannableString spannableString = new SpannableString(getLabel());
            for (DayViewFacade.Span span : spans) {
                // Every span covers the whole label.
                spannableString.setSpan(span.span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(spannableString);
        } else {
            setText(getLabel());
        }
    }

    /**
     * @param width  width of this view in pixels
     * @param height height of this view in pixels
     */
    public final void updateBounds(int width, int height) {
        // Centers a square of side min on the longer axis. For example, width 100 and height 60
        // give min 60 and dX 20, so drawBounds is (20,0,80,60). On LOLLIPOP dY is 10, so
        // backgroundBounds is (10,0,70,60).
        int min = Math.min(height, width);
        int dX = Math.abs(height - width) / 2;

        int dY = dX;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            dY = dX / 2;
        }

        if (width >= height) {
            drawBounds.set(dX, 0, min + dX, height);
            backgroundBounds.set(dY, 0, min + dY, height);
        } else {
            drawBounds.set(0, dX, width, min + dX);
            backgroundBounds.set(0, dY, width, min + dY);
        }
    }

    /**
     * Updates the background to use
     * <p>
     * If a custom background is present, that takes precedent.
     *
     * Otherwise, ta default background is created and used
     */
    public final void updateBackground() {
        // A custom background takes precedence. The default one is rebuilt each time with the
        // current color and backgroundBounds.
        if (customBackground == null) {
            backgroundDrawable = createBackground(selectionColor, animDuration, backgroundBounds);
            setBackgroundDrawable(backgroundDrawable);
        } else {
            setBackgroundDrawable(customBackground);
        }
    }

    /**
     * Sets a drawable to draw over this day, but under the text.
     *
     * @param drawable drawable to use, can be null
     */
    public void setOverlayDrawable(Drawable drawable) {
        if (drawable == null) {
            overlayDrawable = null;
        } else {
            // newDrawable gives this view its own instance, so setBounds and setState here do not
            // touch the caller's drawable.
            this.overlayDrawable = drawable.getConstantState().newDrawable(getResources());
        }
        invalidate();
    }

    /**
     * @param day the date this view represents
     */
    public void setDay(CalendarDay day) {
        this.day = day;
        setText(getLabel());
    }

    /**
     * Set the formatter for this view.
     * <p>
     * If null is given, the
     * calendar will revert to use {@linkplain DayFormatter#DEFAULT}
     */
    public void setFormatter(DayFormatter formatter) {
        // Null falls back to DayFormatter.DEFAULT.
        this.formatter = formatter == null ? DayFormatter.DEFAULT : formatter;
        CharSequence currentText = this.getText();
        Object[] spans = null;
        // Spans already on the text are carried over and stretched across the new label.
        if (currentText instanceof Spanned) {
            Spanned spanned = (Spanned) currentText;
            spans = spanned.getSpans(0, currentText.length(), Object.class);
        }
        SpannableString newLabel = new SpannableString(getLabel());
        if (spans != null) {
            for (Object span : spans) {
                newLabel.setSpan(span, 0, newLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        setText(newLabel);
    }

    public final void updateVisibility() {
        // Visibility starts true only for a selectable, enabled day inside the month. The
        // showOtherDates flags then relax it. Enabled state ignores selectable.
        boolean visible = selectable && enabled && !outsideMonth;
        super.setEnabled(enabled && !outsideMonth);
        final boolean showOtherMonths = MaterialCalendarView.M(showOtherDates);
        final boolean outOfMonthVisible = MaterialCalendarView.N(showOtherDates)
            || showOtherMonths;
        final boolean outOfMonthShowDisabled = MaterialCalendarView.L(showOtherDates);
        if (!selectable && showOtherMonths) {
            visible = true;
        }
        // explicitly disable dates
        if (!enabled && outOfMonthVisible) {
            visible = visible || selectable;
        }
        // what to do with out of month dates
        if (outsideMonth && outOfMonthShowDisabled) {
            visible = visible || selectable && enabled;
        }
        // A day that is visible but not selectable takes the disabled-state text color, with gray
        // as the fallback.
        if (!selectable && visible) {
            int[] stateSet = {-android.R.attr.state_enabled};
            int defaultColor = Color.GRAY;
            setTextColor(getTextColors().getColorForState(stateSet, defaultColor));
        }
        // INVISIBLE keeps the cell's slot in the layout.
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * @param color if selection is enabled, this is the color that will appear on the date
     */
    public void setSelectionColor(int color) {
        this.selectionColor = color;
        updateBackground();
    }

    /**
     * @param drawable custom selection drawable
     */
    public void setCustomBackground(Drawable drawable) {
        if (drawable == null) {
            customBackground = null;
        } else {
            this.customBackground = drawable.getConstantState().newDrawable(getResources());
        }
        updateBackground();
    }

    /**
     * @param showOtherDates options for showing dates outside of the current month
     * @param isEnabled      the day should show as disabled
     * @param isSelectable   the day should show as selectable/enabled
     */
    public void setDayState(int showOtherDates, boolean isEnabled, boolean isSelectable) {
        // All three values are stored before the single visibility recompute.
        this.showOtherDates = showOtherDates;
        this.selectable = isSelectable;
        this.enabled = isEnabled;
        updateVisibility();
    }

    @Override // android.widget.TextView, android.view.View
    public void onDraw(Canvas canvas) {
        // Drawn before super.onDraw, so the overlay sits under the text. It uses drawBounds and
        // the view's current drawable state.
        if (overlayDrawable != null) {
            overlayDrawable.setBounds(drawBounds);
            overlayDrawable.setState(getDrawableState());
            overlayDrawable.draw(canvas);
        }
        backgroundDrawable.setBounds(backgroundBounds);
        super.onDraw(canvas);
    }

    @Override // android.widget.TextView, android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left;
        int h = bottom - top;
        // Bounds are updated before the background is rebuilt, so the new background gets the
        // current size.
        updateBounds(w, h);
        updateBackground();
    }

    public CalendarDay getDay() {
        return day;
    }

    public String getLabel() {
        return formatter.formatDay(day);
    }

}
