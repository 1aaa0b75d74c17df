/*
 * On a click, asks the inherited scroll helper to scroll to the clicked view's item, passing 0 as
 * the second argument.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollOnClickListener extends ScrollOnClickBase {
    public SmoothScrollOnClickListener(RecyclerView.o layoutManager) {
        super(layoutManager);
    }

    @Override
    public void onClick(View v) {
        getScrollHelper().scrollToItem(v, 0);
    }
}
