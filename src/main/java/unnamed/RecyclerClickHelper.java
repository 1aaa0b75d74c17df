/*
 * Forwards each click to the layout manager's q method, passing the clicked view.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerClickHelper extends LayoutManagerHelper {

    public RecyclerClickHelper(RecyclerView.o layoutManager) {
        super(layoutManager);
    }

    @Override
    public void onClick(View view) {
        getLayoutManager().q(view);
    }
}
