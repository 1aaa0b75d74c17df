package unnamed;

import android.view.MotionEvent;

/**
 * Utilities for {@link MotionEvent}.
 */
public final class MotionEvents {

    /** Return a masked action represented by the specified {@link MotionEvent}. */
    @Deprecated
    public static int getActionMasked(MotionEvent motionEvent) {
        return motionEvent.getActionMasked();
    }

    /**
     * Return whether or not the specified {@link MotionEvent} originated from the specified source.
     */
    public static boolean isFromSource(MotionEvent event, int source) {
        // Every bit in source must be set on the event. A combined source matches only if the
        // event carries all of its bits.
        return (event.getSource() & source) == source;
    }
}
