/*
 * Adapts an ImageView's image matrix to the Property interface, so generic code can read and write
 * it through a property object.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

public class ImageMatrixProperty extends Property<ImageView, Matrix> {
  public final Matrix cachedMatrix = new Matrix();

  public ImageMatrixProperty() {
    super(Matrix.class, "imageMatrixProperty");
  }

  @Override
  public Matrix get(ImageView object) {
    // Copies into one shared Matrix and returns it, so each call overwrites what an earlier call
    // returned.
    this.cachedMatrix.set(object.getImageMatrix());
    return this.cachedMatrix;
  }

  @Override
  public void set(ImageView object, Matrix value) {
    object.setImageMatrix(value);
  }
}
