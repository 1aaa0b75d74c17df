package unnamed;

import android.view.View;

/**
 * Binds and unbinds views of type VH.
 *
 * @param <VH> type of the bound view
 */
public interface ViewBinder<VH extends View> {

    /**
     * Binds the given view.
     */
    void bindView(VH view);

    /**
     * Unbinds the given view.
     */
    void unbindView(VH view);

}
