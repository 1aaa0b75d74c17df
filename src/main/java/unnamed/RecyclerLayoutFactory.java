/*
 * Makes forward and backward ChipsStateHandler objects. Every new handler is built around the one
 * LayoutManager given to the constructor.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerLayoutFactory implements ChipsState {

    public RecyclerView.LayoutManager layoutManager;

    public RecyclerLayoutFactory(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public ChipsStateHandler createForward() {
        return new ForwardChipsStateHandler(layoutManager);
    }

    @Override
    public ChipsStateHandler createBackward() {
        return new BackwardChipsStateHandler(layoutManager);
    }
}
