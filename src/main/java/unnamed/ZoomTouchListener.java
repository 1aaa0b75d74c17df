/*
 * Turns touch events into chart gestures. A two-finger move zooms along X, Y or both, depending on
 * how steeply both fingers travel. A one-finger move pans when isInverted is set, and a press
 * inside the zoom rectangle fires a left, middle or right tap on the ZoomChartView. Positions from
 * the previous event are kept in fields, so each move is measured against the last one. isInverted
 * and isLegendEnabled decide both which helpers the constructor creates and which branches run.
 */
package unnamed;

import android.graphics.RectF;
import android.view.MotionEvent;

public class ZoomTouchListener implements ChartTouchListener {
    public ChartStyle settings;
    public ZoomChartView callback;
    public ZoomController scaleHelper;
    /**
     * Previous position of pointer 0. Both coordinates become -1 after a secondary pointer lifts,
     * so later moves are ignored until the next press.
     */
    public float lastX = 0.0f;
    public float lastY = 0.0f;
    /**
     * Previous position of pointer 1, reset to 0 by a single-pointer pan or by a pointer lifting.
     */
    public float lastX2 = 0.0f;
    public float lastY2 = 0.0f;
    public RectF bounds = new RectF();
    public ChartTouchHandler panHelper = null;

    public ZoomTouchListener(ZoomChartView chartView, Chart2 chart) {
        this.callback = chartView;
        this.bounds = this.callback.getZoomRectangle();
        if (chart instanceof CombinedChart2) {
            this.settings = ((CombinedChart2) chart).getChartStyle();
        } else {
            // A chart that is neither CombinedChart2 nor BaseExpandableItem fails this cast with
            // ClassCastException.
            this.settings = ((BaseExpandableItem) chart).getChartStyle();
        }
        // Helpers exist only for enabled features, and onTouch checks the same flags before using
        // them.
        if (this.settings.isInverted()) {
            this.panHelper = new ChartTouchHandler(chart);
        }
        if (this.settings.isLegendEnabled()) {
            this.scaleHelper = new ZoomController(chart, true, 1.0f);
        }
    }

    public final void applyScale(float f, int i) {
        // The factor is clamped to 0.9..1.1 and applied only when strictly inside, so clamped
        // values and NaN are skipped; 1.05 zooms, while 1.3 becomes 1.1 and does nothing.
        float min = Math.min(Math.max(f, 0.9f), 1.1f);
        double d = min;
        if (d > 0.9d && d < 1.1d) {
            this.scaleHelper.setZoomFactor(min);
            this.scaleHelper.applyZoom(i);
        }
    }

    @Override
    public boolean onTouch(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Action 2 is MotionEvent.ACTION_MOVE.
        if (this.settings != null && action == 2) {
            // Both coordinates negative means a secondary pointer just lifted, so the move returns
            // early without updating any position.
            if (this.lastX < 0.0f && this.lastY < 0.0f) {
                return !this.settings.isDrawHighlight();
            }
            float x = motionEvent.getX(0);
            float y = motionEvent.getY(0);
            if (motionEvent.getPointerCount() > 1 && (this.lastX2 >= 0.0f || this.lastY2 >= 0.0f)
                    && this.settings.isLegendEnabled()) {
                float x2 = motionEvent.getX(1);
                float y2 = motionEvent.getY(1);
                float abs = Math.abs(x - x2);
                float abs2 = Math.abs(y - y2);
                float abs3 = Math.abs(this.lastX - this.lastX2);
                float abs4 = Math.abs(this.lastY - this.lastY2);
                // These are each pointer's step slopes, |dy| / |dx|. A step with no horizontal
                // movement gives infinity, and a step with no movement at all gives NaN, which
                // fails both tests below and takes the last branch.
                float abs5 = Math.abs(y - this.lastY) / Math.abs(x - this.lastX);
                float abs6 = Math.abs(y2 - this.lastY2) / Math.abs(x2 - this.lastX2);
                // Mostly horizontal pinch scales X, mostly vertical scales Y, otherwise both
                if (abs5 <= 0.25d && abs6 <= 0.25d) {
                    // For example, a step of 8 px across and 1 px down has slope 0.125, and the X
                    // factor is the new gap over the old, say 105 / 100 = 1.05.
                    applyScale(abs / abs3, 1);
                } else if (abs5 >= 3.73d && abs6 >= 3.73d) {
                    applyScale(abs2 / abs4, 2);
                } else {
                    // Mixed slopes choose the factor by pointer 0's larger movement, using the
                    // horizontal one on ties.
                    applyScale(Math.abs(x - this.lastX) >= Math.abs(y - this.lastY) ? abs / abs3 : abs2 / abs4, 0);
                }
                this.lastX2 = x2;
                this.lastY2 = y2;
            } else if (this.settings.isInverted()) {
                // Pans from the previous to the current position of pointer 0.
                this.panHelper.translate(this.lastX, this.lastY, x, y);
                this.lastX2 = 0.0f;
                this.lastY2 = 0.0f;
            }
            this.lastX = x;
            this.lastY = y;
            // Positions are updated before refresh so the next move is measured from here, and the
            // event is consumed.
            this.callback.refresh();
            return true;
        }
        // Action 0 is ACTION_DOWN.
        if (action == 0) {
            this.lastX = motionEvent.getX(0);
            this.lastY = motionEvent.getY(0);
            ChartStyle chartStyle = this.settings;
            if (chartStyle != null && chartStyle.isLegendEnabled() && this.bounds.contains(this.lastX, this.lastY)) {
                float f = this.lastX;
                RectF rectF = this.bounds;
                // The zone is set by thirds of the rectangle width: with left 0 and width 300, x
                // below 100 is left, below 200 is middle, and anything else is right.
                if (f < rectF.left + (rectF.width() / 3.0f)) {
                    this.callback.onLeftZoneTap();
                    return true;
                }
                float f2 = this.lastX;
                RectF rectF2 = this.bounds;
                if (f2 < rectF2.left + ((rectF2.width() * 2.0f) / 3.0f)) {
                    this.callback.onMiddleZoneTap();
                    return true;
                }
                this.callback.onRightZoneTap();
                return true;
            }
        } else if (action == 1 || action == 6) {
            // Action 1 is ACTION_UP and 6 is ACTION_POINTER_UP; both reset every stored position.
            this.lastX = 0.0f;
            this.lastY = 0.0f;
            this.lastX2 = 0.0f;
            this.lastY2 = 0.0f;
            // After a secondary pointer lifts, -1 makes moves return early at the check above
            // until a new press sets positions again.
            if (action == 6) {
                this.lastX = -1.0f;
                this.lastY = -1.0f;
            }
        }
        // Events not handled above count as consumed only when isDrawHighlight is false.
        return !this.settings.isDrawHighlight();
    }
}
