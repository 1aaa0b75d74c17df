package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Adds view and rectangle queries to the border {@link Dimensions}.
 */
public interface ChipsLayoutListener extends Dimensions {
  /**
   * Resets the state.
   */
  public void reset();

  /**
   * @param rect the rectangle to check
   * @return true if rect is visible.
   */
  public boolean isVisibleRect(Rect rect);

  /**
   * @return the content view.
   */
  public View getContentView();

  /**
   * @return the header view.
   */
  public View getHeaderView();

  /**
   * @return the current scrolling child.
   */
  public View getScrollChild();

  /**
   * @param view the view to check
   * @return true if it is possible to scroll to <code>view</code>
   */
  public boolean canScrollTo(View view);

  /**
   * @return the rectangle of the given view.
   */
  public Rect getViewRect(View view);

  /**
   * @return the footer view.
   */
  public View getFooterView();

  /**
   * @return the minimum scrolling amount, may be null
   */
  public Integer getMinScroll();

  /**
   * @return the maximum scrolling amount, may be null
   */
  public Integer getMaxScroll();
}
