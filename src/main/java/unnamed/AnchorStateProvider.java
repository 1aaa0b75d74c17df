/*
 * Base for anchor strategies of a chips layout. It holds the layout manager and a listener that
 * measures views, and builds anchor states from two values: what layoutManager.s0 returns for a
 * view, and that view's rectangle from the helper.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.anchor.AnchorViewState;

public abstract class AnchorStateProvider implements ChipsAnchorStrategy {
    public RecyclerView.o layoutManager;
    public ChipsLayoutListener anchorHelper;

    public AnchorStateProvider(RecyclerView.o layoutManager, ChipsLayoutListener anchorHelper) {
        this.layoutManager = layoutManager;
        this.anchorHelper = anchorHelper;
    }

    @Override
    public AnchorViewState getAnchorState() {
        // Returns AnchorViewState.b() without looking at the layout; subclasses can override this
        // to choose a real anchor view.
        return AnchorViewState.b();
    }

    public AnchorViewState createAnchorState(View view) {
        return new AnchorViewState(layoutManager.s0(view), anchorHelper.getViewRect(view));
    }

    public ChipsLayoutListener getAnchorHelper() {
        return anchorHelper;
    }

}
