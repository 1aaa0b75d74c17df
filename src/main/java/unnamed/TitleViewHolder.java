package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Group row that shows a fixed title above the category list.
 */
public class TitleViewHolder extends BaseGroupViewHolder {
    public TextView titleView;

    public TitleViewHolder(Context context, View view, String title) {
        super(context, view);
        titleView.setText(title);
    }

    @Override
    public void bindViews(View view) {
        titleView = view.findViewById(R.id.tvTitle);
    }

    @Override
    public int getIndicatorViewId() {
        return 0;
    }

    /**
     * Binds no data; the title is set once, when the holder is made.
     */
    @Override
    public void bindData(Object item, int position) {
    }
}
