/*
 * A list-row holder that wires a note text and its clear icon to a DashBoardView listener.
 * bindData does nothing, so the row shows only what its layout holds, and the views are looked up
 * in findViews and never kept in fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class DivisionMemberHolder extends BaseViewHolder<ListItem> {
    public final DashBoardView listener;

    @Override
    public void bindData(ListItem data, int position) {
    }

    @Override
    public void findViews(View view) {
        CustomTextViewV2 tvNote = view.findViewById(R.id.tvNote);
        LinearLayout rlExpenseNote = view.findViewById(R.id.rlExpenseNote);
        ImageView iconClear = view.findViewById(R.id.iconClear);
        iconClear.setClickable(true);
        // Only the container is disabled; the text and the icon get their own click listeners
        // below, so taps on them still reach the listener.
        rlExpenseNote.setEnabled(false);
        tvNote.setOnClickListener((v) -> onNoteClicked(v));
        iconClear.setOnClickListener((v) -> onClearClicked(iconClear, v));
    }

    /**
     * The listener stored here receives both the open-note and clear-note calls, so it must not be
     * null.
     */
    public DivisionMemberHolder(View itemView, DashBoardView listener) {
        super(itemView);
        this.listener = listener;
    }

    private void onNoteClicked(View view) {
        listener.openNote();
    }

    private void onClearClicked(ImageView iconClear, View view) {
        listener.clearNote();
        // The icon keeps taking clicks after a clear, so the row can be cleared again.
        iconClear.setClickable(true);
    }
}
