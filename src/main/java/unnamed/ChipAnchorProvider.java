/*
 * Declares paired left and right lookups: an anchor state for each side, and a rect for each side
 * that is computed from an AnchorViewState.
 */
package unnamed;

import android.graphics.Rect;

import com.beloo.widget.chipslayoutmanager.anchor.AnchorViewState;

/**
 * General interface for providing anchor view state.
 */
public interface ChipAnchorProvider {

    AnchorStateHolder.AnchorState getLeftAnchorState();

    Rect getLeftAnchorRect(AnchorViewState anchorViewState);

    AnchorStateHolder.AnchorState getRightAnchorState();

    Rect getRightAnchorRect(AnchorViewState anchorViewState);

}
