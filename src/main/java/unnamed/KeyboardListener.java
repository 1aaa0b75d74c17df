package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells a list's screen which way the list is being scrolled, so that it can put the keyboard
 * away while the user scrolls.
 */
public abstract class KeyboardListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            onScrollDown();
        } else if (dy < 0) {
            onScrollUp();
        }
    }

    public abstract void onScrollUp();

    public abstract void onScrollDown();
}
