/*
 * Dispatches an image buffer with a dispatch context and an int argument.
 */
package unnamed;

public interface EventDispatcher extends LifecycleBinder {
    void dispatch(ImageBuffer imageBuffer, DispatchContext context, int i);
}
