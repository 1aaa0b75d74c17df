/*
 * Holds four lookup tables for views, all created empty in the constructor: saved TransitionValues
 * per view, views by int ID, views by long key and views by string name. The fields are final, but
 * their contents can change.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public class ViewRegistry {
    public final ArrayMap<View, TransitionValues> viewStates;
    public final SparseArray<View> viewsById;
    public final LongSparseArray<View> viewList;
    public final ArrayMap<String, View> viewsByName;
    
    public ViewRegistry() {
        this.viewStates = new ArrayMap<View, TransitionValues>();
        this.viewsById = new SparseArray<View>();
        this.viewList = new LongSparseArray<View>();
        this.viewsByName = new ArrayMap<String, View>();
    }
}
