/*
 * Listener for a chips layout that reports row selection and removal, anchor changes, the start
 * and end of layout, data changes and the start of scrolling.
 */
package unnamed;

import com.beloo.widget.chipslayoutmanager.anchor.AnchorViewState;

public interface ChipsStateListener {

    void onRowSelected(int rowPosition);

    void onAnchorChanged(AnchorViewState anchorViewState);

    void onRowRemoved(int rowPosition);

    void onAllRowsRemoved();

    void onLayoutStarted();

    void onLayoutFinished();

    void onDataChanged();

    void onScrollStarted();
}
