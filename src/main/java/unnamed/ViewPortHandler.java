package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Holds the current viewport settings, including bounds, scale and translation levels.
 */
public class ViewPortHandler {

	/** current transformation matrix */
	public final Matrix mMatrixTouch = new Matrix();

	/**
	 * bounds of the content area
	 */
	public RectF mImageBounds = new RectF();

	public float mViewWidth = 0;
	public float mViewHeight = 0;

	/** minimum scale value on the y-axis */
	public float mMinScaleY = 1f;

	/** maximum scale value on the y-axis */
	public float mMaxScaleY = Float.MAX_VALUE;

	/** contains the current scale factor of the x-axis */
	public float mScaleX = 1f;

	/** contains the current scale factor of the y-axis */
	public float mScaleY = 1f;

	/** current translation on the x-axis */
	public float mTransX = 0f;

	/** current translation on the y-axis */
	public float mTransY = 0f;

	/**
	 * offset that allows the content to be dragged over its bounds on the x-axis
	 */
	public float mOverScrollX = 0f;

	/**
	 * offset that allows the content to be dragged over its bounds on the y-axis
	 */
	public float mOverScrollY = 0f;

	public float[] mMatrixValues = new float[9];

	/** minimum scale value on the x-axis */
	public float mMinScaleX = 1f;

	/** maximum scale value on the x-axis */
	public float mMaxScaleX = Float.MAX_VALUE;

	/** buffer for matrix value */
	public final float[] mMatrixBuffer = new float[9];

	public void constrainMatrix(Matrix matrix, RectF refResult) {
		// min scale-x is 1f
		// min scale-y is 1f

		matrix.getValues(mMatrixBuffer);

		float transX = mMatrixBuffer[Matrix.MTRANS_X];
		float scaleX = mMatrixBuffer[Matrix.MSCALE_X];

		float transY = mMatrixBuffer[Matrix.MTRANS_Y];
		float scaleY = mMatrixBuffer[Matrix.MSCALE_Y];

		mScaleX = Math.min(Math.max(mMinScaleX, scaleX), mMaxScaleX);
		mScaleY = Math.min(Math.max(mMinScaleY, scaleY), mMaxScaleY);

		float width = 0;
		float height = 0;
		if (refResult != null) {
			width = refResult.width();
			height = refResult.height();
		}

		float maxTransX = -width * (mScaleX - 1f);
		mTransX = Math.min(Math.max(transX, maxTransX - mOverScrollX), mOverScrollX);

		float maxTransY = height * (mScaleY - 1f);
		mTransY = Math.max(Math.min(transY, maxTransY + mOverScrollY), -mOverScrollY);

		mMatrixBuffer[Matrix.MTRANS_X] = mTransX;
		mMatrixBuffer[Matrix.MSCALE_X] = mScaleX;

		mMatrixBuffer[Matrix.MTRANS_Y] = mTransY;
		mMatrixBuffer[Matrix.MSCALE_Y] = mScaleY;

		matrix.setValues(mMatrixBuffer);
	}

	/**
	 * Constrains the given matrix to the current limits, stores it as the current matrix and writes the result back
	 * into the given matrix.
	 */
	public Matrix applyToMatrix(Matrix matrix, View view, boolean invalidate) {

		mMatrixTouch.set(matrix);

		constrainMatrix(mMatrixTouch, mImageBounds);

		if (invalidate) {
			view.invalidate();
		}

		matrix.set(mMatrixTouch);

		return matrix;
	}

	/**
	 * Sets the maximum scale factor value for the x axis.
	 */
	public void setMaxScaleX(final float xScale) {
		float scale = xScale;

		if (scale == 0) {
			scale = Float.MAX_VALUE;
		}

		mMaxScaleX = scale;

		constrainMatrix(mMatrixTouch, mImageBounds);
	}

	/**
	 * Sets the maximum scale factor value for the y axis.
	 */
	public void setMaxScaleY(final float yScale) {
		float scale = yScale;
		if (scale == 0) {
			scale = Float.MAX_VALUE;
		}

		mMaxScaleY = scale;

		constrainMatrix(mMatrixTouch, mImageBounds);
	}

	/**
	 * Sets the minimum scale factor value for the x axis.
	 */
	public void setMinScaleX(final float xScale) {
		float scale = xScale;

		if (scale < 1f) {
			scale = 1f;
		}

		mMinScaleX = scale;

		constrainMatrix(mMatrixTouch, mImageBounds);
	}

	/**
	 * Sets the minimum scale factor value for the y axis.
	 */
	public void setMinScaleY(final float yScale) {
		float scale = yScale;

		if (scale < 1f) {
			scale = 1f;
		}

		mMinScaleY = scale;

		constrainMatrix(mMatrixTouch, mImageBounds);
	}

	public void getScaleMatrix(float scaleX, float scaleY, float x, float y, Matrix outputMatrix) {

		outputMatrix.reset();
		outputMatrix.set(mMatrixTouch);
		outputMatrix.postScale(scaleX, scaleY, x, y);
	}

	/**
	 * call this method to move the visible portion to the specified position
	 */
	public void translateBy(final float[] pt, final View v) {
		Matrix t = mTempMatrix;
		t.reset();
		t.set(mMatrixTouch);
		final float desiredX = pt[0];
		final float desiredY = pt[1];
		final float currentX = getImageLeft();
		final float currentY = getImageTop();
		final float dx = -(desiredX - currentX);
		final float dy = -(desiredY - currentY);
		t.postTranslate(dx, dy);
		applyToMatrix(t, v, true);
	}

	public boolean isRightBoundReached(float right) {
		return mImageBounds.right >= (int) (right * 100) / 100f - 1;
	}

	public boolean isTopBoundReached(float top) {
		return mImageBounds.top <= top;
	}

	public boolean isHorizontallyInside(float right) {
		return isLeftBoundReached(right) && isRightBoundReached(right);
	}

	public float getBottomGap() {
		return mViewHeight - mImageBounds.bottom;
	}

	public float getImageLeft() {
		return mImageBounds.left;
	}

	public float getRightGap() {
		return mViewWidth - mImageBounds.right;
	}

	public float getImageTop() {
		return mImageBounds.top;
	}

	public void setBounds(float left, float top, float right, float bottom) {
		mImageBounds.set(left, top, mViewWidth - right, mViewHeight - bottom);
	}

	public Matrix mTempMatrix = new Matrix();

	public boolean isBottomBoundReached(float bottom) {
		return mImageBounds.bottom >= (int) (bottom * 100) / 100f;
	}

	public void setOverScrollX(float dp) {
		mOverScrollX = ViewUtils.dpToPx(dp);
	}

	public void setOverScrollY(float dp) {
		mOverScrollY = ViewUtils.dpToPx(dp);
	}

	public void setViewSize(float x, float y) {

		float left = getImageLeft();
		float top = getImageTop();
		float right = getRightGap();
		float bottom = getBottomGap();

		mViewHeight = y;
		mViewWidth = x;

		setBounds(left, top, right, bottom);
	}

	public boolean isLeftBoundReached(float left) {
		return mImageBounds.left <= left + 1;
	}

	public boolean isVerticallyInside(float top) {
		return isTopBoundReached(top) && isBottomBoundReached(top);
	}

	/**
	 * Returns true if the x-axis can be zoomed in further.
	 */
	public boolean canZoomInX() {
		return mScaleX < mMaxScaleX;
	}

	/**
	 * Returns true if the y-axis can be zoomed in further.
	 */
	public boolean canZoomInY() {
		return mScaleY < mMaxScaleY;
	}

	/**
	 * Returns true if the x-axis can be zoomed out further.
	 */
	public boolean canZoomOutX() {
		return mScaleX > mMinScaleX;
	}

	/**
	 * Returns true if the y-axis can be zoomed out further.
	 */
	public boolean canZoomOutY() {
		return mScaleY > mMinScaleY;
	}

	/**
	 * Returns the bottom edge of the bounds.
	 */
	public float getBottom() {
		return mImageBounds.bottom;
	}

	public float getHeight() {
		return mImageBounds.height();
	}

	/**
	 * Returns the left edge of the bounds.
	 */
	public float getLeft() {
		return mImageBounds.left;
	}

	/**
	 * Returns the right edge of the bounds.
	 */
	public float getRight() {
		return mImageBounds.right;
	}

	/**
	 * Returns the top edge of the bounds.
	 */
	public float getTop() {
		return mImageBounds.top;
	}

	public float getWidth() {
		return mImageBounds.width();
	}

	public float getViewHeight() {
		return mViewHeight;
	}

	public float getViewWidth() {
		return mViewWidth;
	}

	public ChartOffset getCenter() {
		return ChartOffset.obtain(mImageBounds.centerX(), mImageBounds.centerY());
	}

	public RectF getBounds() {
		return mImageBounds;
	}

	/**
	 * Returns the current transformation matrix.
	 */
	public Matrix getMatrix() {
		return mMatrixTouch;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public float getMinSize() {
		return Math.min(mImageBounds.width(), mImageBounds.height());
	}

	/**
	 * @return true if no over-scroll offset is set on either axis.
	 */
	public boolean hasNoOverScroll() {
		return mOverScrollX <= 0 && mOverScrollY <= 0;
	}

	public boolean isAtMinScale() {
		return isScaleXAtMin() && isScaleYAtMin();
	}

	public boolean isScaleXAtMin() {
		return !(mScaleX > mMinScaleX) && !(mMinScaleX > 1f);
	}

	public boolean isScaleYAtMin() {
		return !(mScaleY > mMinScaleY) && !(mMinScaleY > 1f);
	}

	public boolean isPointInside(float x, float y) {
		return isHorizontallyInside(x) && isVerticallyInside(y);
	}
}
