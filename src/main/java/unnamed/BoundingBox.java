/*
 * Holds a barcode region as four corner points over a BitMatrix and derives axis-aligned bounds
 * from them. The first constructor rejects corner sets lacking a usable side, then initialize
 * stores the corners and calls recalculateBounds, which fills a missing left or right column at
 * the matrix edge before computing minX, maxX, minY and maxY. merge joins the left column of one
 * box with the right column of another, and expand returns a new box with one column stretched
 * vertically, clamped to the matrix height.
 */
package unnamed;

import com.google.zxing.NotFoundException;

/**
 * Bounding box of a detected barcode region, defined by its four corner points.
 *
 */
public final class BoundingBox {

  public BitMatrix matrix;
  public ColorStop topLeft;
  public ColorStop bottomLeft;
  public ColorStop topRight;
  public ColorStop bottomRight;
  public int minX;
  public int maxX;
  public int minY;
  public int maxY;

  public BoundingBox(BitMatrix matrix, ColorStop topLeft, ColorStop bottomLeft, ColorStop topRight,
              ColorStop bottomRight) throws NotFoundException {
    // Rejects a box when both top corners are null, both bottom corners are null, or a column has
    // its top but not its bottom; for example topLeft set with bottomLeft null throws.
    if ((topLeft == null && topRight == null) || (bottomLeft == null && bottomRight == null)
            || (topLeft != null && bottomLeft == null) || (topRight != null && bottomRight == null)) {
      throw NotFoundException.getNotFoundInstance();
    }
    initialize(matrix, topLeft, bottomLeft, topRight, bottomRight);
  }

  /**
   * Copies the matrix and corner references without re-running the null checks.
   */
  public BoundingBox(BoundingBox boundingBox) {
    initialize(boundingBox.matrix, boundingBox.topLeft, boundingBox.bottomLeft, boundingBox.topRight, boundingBox.bottomRight);
  }

  public final void initialize(BitMatrix matrix, ColorStop topLeft, ColorStop bottomLeft, ColorStop topRight,
                          ColorStop bottomRight) {
    this.matrix = matrix;
    this.topLeft = topLeft;
    this.bottomLeft = bottomLeft;
    this.topRight = topRight;
    this.bottomRight = bottomRight;
    recalculateBounds();
  }

  /**
   * A null argument yields the other box, so two nulls give null; otherwise the matrix and left
   * column come from leftBox and the right column from rightBox.
   */
  public static BoundingBox merge(BoundingBox leftBox, BoundingBox rightBox)
          throws NotFoundException {
    if (leftBox == null) {
      return rightBox;
    }
    if (rightBox == null) {
      return leftBox;
    }
    return new BoundingBox(leftBox.matrix, leftBox.topLeft, leftBox.bottomLeft, rightBox.topRight, rightBox.bottomRight);
  }

  /**
   * Extend the bounds towards top or bottom
   */
  public BoundingBox expand(int up, int down, boolean top) throws NotFoundException {
    ColorStop newTopLeft = topLeft;
    ColorStop newBottomLeft = bottomLeft;
    ColorStop newTopRight = topRight;
    ColorStop newBottomRight = bottomRight;

    if (up > 0) {
      ColorStop tlr = top ? topLeft : topRight;
      // Clamps at the top edge: a corner at y 5 with up 10 gives -5, which becomes 0.
      int newY = (int) tlr.getY() - up;
      if (newY < 0) {
        newY = 0;
      }
      ColorStop newColorStop = new ColorStop(tlr.getX(), newY);
      if (top) {
        newTopLeft = newColorStop;
      } else {
        newTopRight = newColorStop;
      }
    }

    if (down > 0) {
      ColorStop blr = top ? bottomLeft : bottomRight;
      int newY = (int) blr.getY() + down;
      // Clamps at the bottom edge: with height 100, y 95 plus down 10 gives 105, which becomes 99.
      if (newY >= matrix.getHeight()) {
        newY = matrix.getHeight() - 1;
      }
      ColorStop newBottomColorStop = new ColorStop(blr.getX(), newY);
        if (top) {
          newBottomLeft = newBottomColorStop;
        } else {
          newBottomRight = newBottomColorStop;
        }
      }

      recalculateBounds();
      // Builds a fresh validated box; this box keeps its own corners.
      return new BoundingBox(matrix, newTopLeft, newBottomLeft, newTopRight, newBottomRight);
    }

    public final void recalculateBounds() {
      // A missing left column is synthesized at x 0 using the right column's y values, and a
      // missing right column at x width-1 using the left column's; the constructor guarantees the
      // other column is complete.
      if (topLeft == null) {
        topLeft = new ColorStop(0, topRight.getY());
        bottomLeft = new ColorStop(0, bottomRight.getY());
      }
      else if (topRight == null) {
        topRight = new ColorStop(matrix.getWidth() - 1, topLeft.getY());
        bottomRight = new ColorStop(matrix.getWidth() - 1, bottomLeft.getY());
      }
      // Example: topLeft (3,10), bottomLeft (5,40), topRight (50,12), bottomRight (48,42) give
      // minX 3, maxX 50, minY 10, maxY 42.
      this.minX = (int) Math.min(topLeft.getX(), bottomLeft.getX());
      this.maxX = (int) Math.max(topRight.getX(), bottomRight.getX());
      this.minY = (int) Math.min(topLeft.getY(), topRight.getY());
      this.maxY = (int) Math.max(bottomLeft.getY(), bottomRight.getY());
    }

    public ColorStop getBottomLeft() {
      return bottomLeft;
    }

    public ColorStop getBottomRight() {
      return bottomRight;
    }

    public int getMaxX() {
      return maxX;
    }

    public int getMaxY() {
      return maxY;
    }

    public int getMinX() {
      return minX;
    }

    public int getMinY() {
      return minY;
    }

    public ColorStop getTopLeft() {
      return topLeft;
    }

    public ColorStop getTopRight() {
      return topRight;
    }
  }
