package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The header above the period rows of a report; its captions come from its layout.
 */
public class ReportGroupHeaderViewHolder extends BaseViewHolder<ListItem> {
    public Context context;

    public ReportGroupHeaderViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View view) {
    }

    @Override
    public void bindData(ListItem item, int position) {
    }
}
