package unnamed;

import android.widget.ListView;

/**
 * Helper for the scroll methods of {@link ListView}.
 */
public final class ListViewScrollHelper {

    /**
     * Checks whether the list can be scrolled in the given direction.
     *
     * @param view the view to check
     * @param direction {@code direction < 0} or {@code direction > 0}
     */
    public static boolean canScrollList(ListView view, int direction) {
        return ApiHelper.canScrollListApi(view, direction);
    }

    /**
     * Scrolls the list by the given amount.
     *
     * @param view the view to be scrolled
     * @param value the amount of pixels to scroll by
     */
    public static void scrollListBy(ListView view, int value) {
        ApiHelper.scrollListByApi(view, value);
    }

    /**
     * Thin wrappers calling ListView directly with no version check.
     */
    public static class ApiHelper {
        /**
         * Calls {@link ListView#canScrollList}.
         *
         * @param view the view to check
         * @param direction the scroll direction
         */
        public static boolean canScrollListApi(ListView view, int direction) {
            return view.canScrollList(direction);
        }
        /**
         * Calls {@link ListView#scrollListBy}.
         *
         * @param view the view to be scrolled
         * @param value the amount of pixels to scroll by
         */
        public static void scrollListByApi(ListView view, int value) {
            view.scrollListBy(value);
        }
    }
}
