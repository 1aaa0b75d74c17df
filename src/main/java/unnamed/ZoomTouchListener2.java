/*
 * Chart touch handler. A move drags an inverted chart through ChartTouchHandler and repaints the
 * chart view. A press inside the zoom rectangle chooses zoom in, zoom out or reset by horizontal
 * third, and a release resets the last touch point to zero.
 */
package unnamed;

import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * class Zoom Touch listener.
 */
public class ZoomTouchListener2 implements ChartTouchListener {

    public ChartTouchHandler gestureHelper;
    public ChartStyle dataProvider;
    public float lastX, lastY;
    public ChartView zoomView;
    public RectF zoomRect;

    public ZoomTouchListener2(ChartView view, Chart2 chart) {
        super();
        this.zoomRect = new RectF();
        this.zoomView = view;
        // The view's zoom rectangle replaces the RectF created above, so a touch is tested against
        // the view's own rectangle.
        this.zoomRect = view.getZoomRectangle();
        if (chart instanceof CombinedChart2) {
            dataProvider = ((CombinedChart2) chart).getStyle();
        } else {
            // Any chart that is not a CombinedChart2 is cast to BaseExpandableItem to get its
            // style.
            dataProvider = ((BaseExpandableItem) chart).getStyle();
        }
        if (dataProvider.isInverted()) {
            // gestureHelper exists only for inverted styles, which is also the only case in which
            // onTouch calls translate.
            gestureHelper = new ChartTouchHandler(chart);
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        int action = event.getAction();
        if (dataProvider != null && action == MotionEvent.ACTION_MOVE) {
            // drag
            if (lastX >= 0 || lastY >= 0) {
                float currentX = event.getX();
                float currentY = event.getY();
                if (dataProvider.isInverted()) {
                    gestureHelper.translate(lastX, lastY, currentX, currentY);
                }
                lastY = currentY;
                lastX = currentX;
                zoomView.repaint();
                return true;
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            if (dataProvider != null && dataProvider.isLegendEnabled() && zoomRect.contains(lastX, lastY)) {
                // The rectangle is split into thirds. With left 0 and width 300, x below 100 zooms
                // in, x below 200 zooms out, and anything further right resets the zoom.
                if (lastX < zoomRect.left + zoomRect.width() / 3f) {
                    zoomView.zoomIn();
                } else if (lastX < zoomRect.left + zoomRect.width() * 2f / 3f) {
                    zoomView.zoomOut();
                } else {
                    zoomView.zoomReset();
                }
                return true;
            }

        } else if (action == MotionEvent.ACTION_UP) {
            lastX = 0f;
            lastY = 0f;
        }
        // Events that are not consumed above are reported as handled only when the style does not
        // draw highlights.
        return !dataProvider.isDrawHighlight();
    }
}
