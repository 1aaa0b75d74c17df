/*
 * Chart callbacks: one draws a marker at a canvas point, one handles a highlighted entry.
 */
package unnamed;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface ChartRenderer {

    void drawMarker(Canvas c, float x, float y);

    void drawEntry(Entry e, Highlight h);

}
