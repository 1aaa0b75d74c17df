package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import v2.mvp.ui.more.changeAvartar.cropimage.CropOverlayView;

/**
 * Animates the crop window, the crop points and the image matrix together. Set both the start and
 * the end state before starting.
 */
public final class CropImageAnimation extends Animation implements Animation.AnimationListener {

  /** The target image view displaying the bitmap that need to be cropped */
  public final ImageView imageView;

  /** The target crop overlay view from where crop points edited */
  public final CropOverlayView cropOverlay;

  /** Set the initial crop window animation values in view image bitmap points. */
  public final float[] startPoints = new float[8];

  /** Set the end crop window animation values in view image bitmap points. */
  public final float[] endPoints = new float[8];

  /** Set the initial crop window animation values for 0-1 stages current crop rectangle. */
  public final RectF startRect = new RectF();

  /** Set the end crop window animation values for 0-1 stages current crop rectangle. */
  public final RectF endRect = new RectF();

  /** Set the initial image animation values for 0-1 stages current matrix. */
  public final float[] startMatrix = new float[9];

  /** Set the end image animation values for 0-1 stages current matrix. */
  public final float[] endMatrix = new float[9];

  /** The current crop window rectangle as the animation progresses */
  public final RectF currentRect = new RectF();

  /** The current crop points rectangle as the animation progresses */
  public final float[] currentPoints = new float[8];

  /** The current matrix as the animation progresses. */
  public final float[] currentMatrix = new float[9];

  /** Create crop image view animation for the given image and crop overlay views.<br> */
  public CropImageAnimation(ImageView imageView, CropOverlayView cropOverlayView) {
    this.imageView = imageView;
    cropOverlay = cropOverlayView;
    // Runs for 300 ms; fill-after keeps the end matrix and crop window once it finishes.
    setDuration(300);
    setFillAfter(true);
    setInterpolator(new AccelerateDecelerateInterpolator());
    // Listens to itself so that the animation is cleared from the image view when it ends.
    setAnimationListener(this);
  }

  /** Set the end state crop window and matrix values. */
  public void setEndState(float[] points, Matrix matrix) {
    // Copies exactly 8 floats, so points needs at least 8 entries; later edits to the caller's
    // array have no effect here.
    System.arraycopy(points, 0, endPoints, 0, 8);
    endRect.set(cropOverlay.getCropWindowRect());
    matrix.getValues(endMatrix);
  }

  /**
   * Set the start state of crop window and matrix to init animation, reset current animation if is
   * currently animating.
   */
  public void setStartState(float[] points, Matrix matrix) {
    // Reset first so that a running animation restarts from the new start state.
    reset();
    System.arraycopy(points, 0, startPoints, 0, 8);
    startRect.set(cropOverlay.getCropWindowRect());
    matrix.getValues(startMatrix);
  }

  @Override
  public void applyTransformation(float interpolatedTime, Transformation t) {

    // set the current rectangle change based on current animation time
    currentRect.left = startRect.left + (endRect.left - startRect.left) * interpolatedTime;
    currentRect.top = startRect.top + (endRect.top - startRect.top) * interpolatedTime;
    currentRect.right = startRect.right + (endRect.right - startRect.right) * interpolatedTime;
    currentRect.bottom = startRect.bottom + (endRect.bottom - startRect.bottom) * interpolatedTime;
    cropOverlay.setCropWindowRect(currentRect);

    // set the current points rectangle change based on current animation time
    for (int i = 0; i < currentPoints.length; i++) {
      // Linear blend for each value: start 10 and end 30 at time 0.5 give 20.
      currentPoints[i] = startPoints[i] + (endPoints[i] - startPoints[i]) * interpolatedTime;
    }
    cropOverlay.setBounds(currentPoints, imageView.getWidth(), imageView.getHeight());

    // set the current matrix change based on current animation time
    for (int i = 0; i < currentMatrix.length; i++) {
      currentMatrix[i] = startMatrix[i] + (endMatrix[i] - startMatrix[i]) * interpolatedTime;
    }
    // The view's own matrix is overwritten and set back so that the view picks up the change.
    Matrix m = imageView.getImageMatrix();
    m.setValues(currentMatrix);
    imageView.setImageMatrix(m);

    // redraw the image view and the crop overlay
    imageView.invalidate();
    cropOverlay.invalidate();
  }

  @Override
  public void onAnimationStart(Animation animation) {}

  @Override
  public void onAnimationRepeat(Animation animation) {}

  @Override
  public void onAnimationEnd(Animation animation) {
    imageView.clearAnimation();
  }
}
