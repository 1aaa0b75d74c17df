/*
 * Base for an image-loading target whose size is fixed at construction and reported at once to
 * each size listener, so no listener is ever kept. It stores the current request and leaves the
 * load and lifecycle callbacks empty for subclasses to override.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class SizedTarget<T> implements Target2<T> {
    public final int height;
    public final int width;
    public ImageRequest request;

    public SizedTarget() {
        // Passes Integer.MIN_VALUE for both sides, which QueueFactory.isValidDimensions must
        // accept or construction throws.
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public SizedTarget(int width, int height) {
        if (!QueueFactory.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height);
        }
        this.width = width;
        this.height = height;
    }

    @Override
    public final void getSize(SizeListener sizeListener) {
        // Answers synchronously with the fixed size, which is why removeSizeListener has nothing
        // to remove.
        sizeListener.onDimensionsChanged(this.width, this.height);
    }

    @Override
    public final void setRequest(ImageRequest request) {
        this.request = request;
    }

    @Override
    public final void removeSizeListener(SizeListener sizeListener) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public final ImageRequest getRequest() {
        return this.request;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
