package unnamed;

import android.graphics.Rect;

import java.util.List;

public class SpacingItemDecoration implements RowStrategy {

    // Shifts each item left by a growing share of the row's free space.
    @Override
    public void apply(Row row, List<RowItem> voxbones) {
        // Free space is divided into row size plus one equal shares; integer division drops the
        // remainder.
        int spacing = RowSpacing.getFreeSpace(row);

        int voxbonesCount = row.getRowSize() + 1;

        int spacePerDecoration = spacing / voxbonesCount;
        int offsetIndex = 0;
        for (RowItem v : voxbones) {
            Rect bounds = v.getViewRect();
            // Offsets accumulate, e.g. free space 40 over 3 items gives share 10, shifting items
            // by 10, 20, 30.
            offsetIndex += spacePerDecoration;
            bounds.right -= offsetIndex;
            bounds.left -= offsetIndex;
        }
    }
}
