package unnamed;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Adds lineSpace pixels below each line of the text it covers (rounded to whole pixels).
 */
public class LineSpaceSpan implements LineHeightSpan {

  public final float lineSpace;

  public LineSpaceSpan(float lineSpace) {
    this.lineSpace = lineSpace;
  }

  @Override
  public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
      Paint.FontMetricsInt fm) {
    int extra = Math.round(lineSpace);
    fm.descent += extra;
    fm.bottom += extra;
  }
}
