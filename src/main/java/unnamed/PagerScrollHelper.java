/*
 * Keeps a ViewPager2, a RecyclerView and a callback of type c, all fixed at construction.
 * canScroll answers by returning the result of that callback's i() method.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerScrollHelper {
    public final androidx.viewpager2.widget.c changeCallback;
    public final RecyclerView recyclerView;
    public final ViewPager2 viewPager;

    public PagerScrollHelper(ViewPager2 viewPager2, androidx.viewpager2.widget.c callback, RecyclerView recyclerView) {
        this.viewPager = viewPager2;
        this.changeCallback = callback;
        this.recyclerView = recyclerView;
    }

    public boolean canScroll() {
        return this.changeCallback.i();
    }
}
