/*
 * Adapts the held layout manager to Iterable, so a for-each loop visits X(i) for each index i from
 * zero while i stays below Y().
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;

public class ChildViewIterable implements Iterable<View>{

    public RecyclerView.o layoutManager;

    public ChildViewIterable(RecyclerView.o layoutManager) {
        this.layoutManager = layoutManager;
    }

    @NonNull
    @Override
    public Iterator<View> iterator() {
        // Each call returns a new iterator starting at index 0, so separate loops never share a
        // position.
        return new Iterator<View>() {
            public int index = 0;

            @Override
            public boolean hasNext() {
                return index < layoutManager.Y();
            }

            @Override
            public View next() {
                return layoutManager.X(index++);
            }
        };
    }

}
