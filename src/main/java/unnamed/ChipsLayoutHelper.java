/*
 * Vertical measurements for the given layout manager: start is the top padding, end is l0() minus
 * the bottom padding, and there is no start offset.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class ChipsLayoutHelper extends BaseOrientationHelper {

    public ChipsLayoutHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public final int getStartAfterPadding() {
        return layoutManager.getPaddingTop();
    }

    @Override
    public final int getEndAfterPadding() {
        return layoutManager.l0() - layoutManager.getPaddingBottom();
    }

    @Override
    public final int getStartOffset() {
        return 0;
    }

    @Override
    public final int getTotalSpace() {
        // With top padding 16, l0() at 1000 and bottom padding 24, end is 976 and total space is
        // 976 minus 16, which is 960.
        return getEndAfterPadding() - getStartAfterPadding();
    }


}
