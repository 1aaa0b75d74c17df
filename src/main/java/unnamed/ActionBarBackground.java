/*
 * Draws a background for an ActionBarContainer by handing the canvas to the container's own
 * drawables, and reports its outline from the same drawable it draws. When container.k is true
 * only j is drawn; otherwise h is drawn first and i is drawn over it, but only when l is also set.
 * Calls to set alpha or a colour filter change nothing here. Every null drawable is skipped.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public class ActionBarBackground extends Drawable {

  public final ActionBarContainer container;

  public ActionBarBackground(ActionBarContainer container) {
    this.container = container;
  }

  @Override
  public void draw(Canvas canvas) {
    if (container.k) {
      if (container.j != null) {
        container.j.draw(canvas);
      }
    } else {
      if (container.h != null) {
        container.h.draw(canvas);
      }
      if (container.i != null && container.l) {
        container.i.draw(canvas);
      }
    }
  }

  @Override
  public void setAlpha(int alpha) {

  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {

  }

  @Override
  public int getOpacity() {
    // UNKNOWN, because what ends up on screen depends on whichever of the container's drawables
    // are present.
    return PixelFormat.UNKNOWN;
  }

  @Override
  public void getOutline(Outline outline) {
    if (container.k) {
      if (container.j != null) {
        // In the k mode the outline is taken from j, the drawable that is drawn.
        OutlineCompat.applyOutline(container.j, outline);
      }
    } else {
      if (container.h != null) {
        OutlineCompat.applyOutline(container.h, outline);
      }
    }
  }

  public static class OutlineCompat {
    public static void applyOutline(Drawable drawable, Outline outline) {
      drawable.getOutline(outline);
    }
  }
}
