package unnamed;

import com.github.mikephil.charting.highlight.Highlight;

/**
 * Maps a touch point on a chart to the highlighted value.
 */
public interface HighlightProvider {

    /**
     * Returns the Highlight object of the selected value at the given touch point.
     */
    Highlight getHighlight(float x, float y);
}
