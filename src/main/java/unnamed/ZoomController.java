/*
 * Zooms a chart by a fixed factor, then notifies every registered ProcessListener of the zoom. On
 * a CombinedChart2 it rescales the visible X and/or Y range of each renderer scale around its
 * centre, keeping to the zoom bounds and a minimum viewport. On any other chart it multiplies or
 * divides the renderer's scale instead.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Áp dụng thu phóng cho biểu đồ và thông báo kết quả cho các ProcessListener.
 */
public class ZoomController extends ZoomBase {
  public float zoomFactor;
  public boolean zoomIn;
  public List<ProcessListener> listeners = new ArrayList<>();

  /**
   * Set from scale 0 on each combined-chart zoom and reused for every other scale in that call.
   */
  public boolean xAtBounds = false;
  public boolean yAtBounds = false;

  public ZoomController(Chart2 chart, boolean zoomIn, float zoomFactor)
  {
    super(chart);
    this.zoomIn = zoomIn;
    this.setZoomFactor(zoomFactor);
  }

  /**
   @param with: 0- Cả hai trục X và Y, 1 - Trục X, 2 - Trục Y.*/
  public void applyZoom(int with)
  {
    if (this.chart instanceof CombinedChart2){
      int  size = renderer.getScalesCount();
        for (int i = 0; i < size; i++) {
            double[] xy = getRange(i);
            checkRange(xy, i);
            double[] bound = renderer.getZoomLimits();
            double xValue = (xy[0] + xy[1])/2;
            double yValue = (xy[2] + xy[3])/2;
            double xRange = xy[1] - xy[0];
            double yRange = xy[3] - xy[2];

            // A side is at bounds when either edge of the current range touches or passes the zoom
            // limits.
            if (i==0) {
                xAtBounds = (bound != null) && ((xValue - (xRange / 2)) <= bound[0] || (xValue + (xRange / 2)) >= bound[1]);
                yAtBounds = (bound != null) && ((yValue - (yRange / 2)) <= bound[2] || (yValue + (yRange / 2)) >= bound[3]);
            }
            if (zoomIn) {
                if (renderer.isZoomXEnabled() && (with==1 || with ==0)) {
                    // Zooming in divides the range, so factor 2 turns a 0..10 range into one 5
                    // wide; at bounds a factor below 1, which would widen it, is skipped.
                    if (!xAtBounds || !(zoomFactor < 1.0f)) {
                        xRange = xRange / zoomFactor;
                    }
                }
                if (renderer.isZoomYEnabled() && (with==2 || with ==0)) {
                    if (!yAtBounds || !(zoomFactor < 1.0f)) {
                        yRange = yRange / zoomFactor;
                    }
                }
            } else {
                // Zooming out multiplies the range and is skipped entirely on an axis already at
                // bounds.
                if (renderer.isZoomXEnabled() && !xAtBounds) {
                    if (with == 1 || with ==0) xRange = xRange * zoomFactor;
                }
                if (renderer.isZoomYEnabled() && !yAtBounds) {
                    if (with == 2 || with ==0) yRange = yRange * zoomFactor;
                }
            }
            // The smallest allowed range is the zoom-in limit, capped by the bound width; with
            // limit 8 and bounds 0..20 a 5-wide range grows to 8, giving 1..9 around centre 5.
            double minViewPortX = (bound == null)? renderer.getZoomInLimitX() : Math.min(renderer.getZoomInLimitX(),(bound[1] - bound[0]));
            double minViewPortY = (bound == null)? renderer.getZoomInLimitY() : Math.min(renderer.getZoomInLimitY(),(bound[3]-bound[2]));
            xRange = Math.max(xRange, minViewPortX);
            yRange = Math.max(yRange, minViewPortY);

            if (renderer.isZoomXEnabled() && (with==1 || with ==0)) {
                setXRange(xValue - (xRange/2),xValue + (xRange/2),i);
            }
            if (renderer.isZoomYEnabled()  && (with==2 || with ==0)) {
                setYRange(yValue - (yRange/2),yValue + (yRange/2),i);
            }
        }
    } else {
      ChartStyle graphStyle = ((BaseExpandableItem)this.chart).getRenderer();
      if (zoomIn) {
        // Scale moves the other way from the range: zooming in multiplies it by the factor,
        // zooming out divides.
        graphStyle.setScale(graphStyle.getScale() * zoomFactor);
      } else {
        graphStyle.setScale(graphStyle.getScale()/zoomFactor);
      }
    }
    this.notifyZoom(new ZoomEvent(zoomIn, zoomFactor));
  }

  public final synchronized void notifyZoom(ZoomEvent event){
    for (ProcessListener listener : listeners) {
      listener.onProgress(event);
    }
  }

  public synchronized  void notifyZoomReset(){
    for (ProcessListener listener : listeners) {
      listener.onComplete();
    }
  }

  public void setZoomFactor(float zoomFactor) {
    this.zoomFactor = zoomFactor;
  }
}
