/*
 * Turns vertical drags past a view's scroll limit into a vertical translation of the view,
 * building on OverScrollTouchListener. The constructor registers this listener on the scrolled
 * view and turns off the platform over-scroll effect. The tracker decides from the first
 * historical sample whether a drag is vertical and which way it goes. The state object records the
 * view's current translation and height, and applies and animates translation through
 * TRANSLATION_Y.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public class TranslateOverScrollTouchListener extends OverScrollTouchListener {
    public TranslateOverScrollTouchListener(ScrollState child, float translateMin, float translateMax, float overScrollDistance) {
        super(child, overScrollDistance, translateMin, translateMax);
        // The listener attaches itself during construction, so just creating an instance starts
        // intercepting touches on that view.
        scrollState.getView().setOnTouchListener(this);
        // Platform over-scroll is disabled so only this translation shows when the content is
        // pulled past its edge.
        scrollState.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onTranslate(View child, float translation, MotionEvent event) {
        // Moves the view, then offsets the event's location based on the translation and the
        // pointer's current y.
        child.setTranslationY(translation);
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("Translated Y ");
        logBuilder.append(translation);
        float offset = translation - event.getY(0);
        event.offsetLocation(offset, 0.0F);
    }

    @Override
    public OverScrollTouchListener.OverScrollState createState() {
        return new TranslateOverScrollTouchListener.TranslationState();
    }

    @Override
    public OverScrollTouchListener.OverScrollTracker createTracker() {
        return new TranslateOverScrollTouchListener.TouchStartTracker();
    }

    @Override
    public void applyTranslation(View view, float translation) {
        view.setTranslationY(translation);
    }

    public static class TouchStartTracker extends OverScrollTouchListener.OverScrollTracker {
        @Override
        public boolean onStartDrag(View view, MotionEvent event) {
            // Without historical samples the direction of movement cannot be measured, so no drag
            // is started.
            int historySize = event.getHistorySize();
            boolean downward = false;
            if(historySize == 0) {
                return false;
            } else {
                float historicalY = event.getHistoricalY(0, 0);
                float dragDeltaY = event.getY(0) - historicalY;
                float historicalX = event.getHistoricalX(0, 0);
                // Compares motion since the oldest historical sample; a move that is more
                // horizontal than vertical is left alone. E.g. from (50, 100) to (53, 112) gives
                // dx 3 and dy 12, which starts a downward drag.
                if(Math.abs(event.getX(0) - historicalX) > Math.abs(dragDeltaY)) {
                    return false;
                } else {
                    // Records the translation at drag start and the first vertical delta; a
                    // positive delta, meaning the finger moved down the screen, marks the drag as
                    // downward.
                    this.startTranslation = view.getTranslationY();
                    this.deltaY = dragDeltaY;
                    if(dragDeltaY > 0.0F) {
                        downward = true;
                    }

                    this.isDownward = downward;
                    return true;
                }
            }
        }
    }

    public static class TranslationState extends OverScrollTouchListener.OverScrollState {

        /**
         * Reads the view's current translation and height so later over-scroll calculations start
         * from where the view is now.
         */
        @Override
        public void updateState(View view) {
            this.startTranslation = view.getTranslationY();
            int height = view.getHeight();
            this.viewHeight = height;
        }

        public TranslationState() {
            // Ties the state's animated property to vertical translation, the same axis
            // onTranslate and applyTranslation use.
            this.property = View.TRANSLATION_Y;
        }
    }
}
