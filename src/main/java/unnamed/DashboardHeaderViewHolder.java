/*
 * Binds a list item into a header row by writing the item's title into the row's title text view.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.view.View;
import android.widget.TextView;

import com.cyretro.finance.model.TitleWriteGenericItem;

/**
 * titleView is assigned only in findViews, so findViews must run on the root view before bindData;
 * otherwise bindData hits a null field.
 */
public class DashboardHeaderViewHolder extends BaseViewHolder<ListItem> {
    public TextView titleView;

    public DashboardHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(ListItem bindItem, int position) {
        // Only a TitleWriteGenericItem changes the text. A null or other item leaves whatever the
        // view already shows.
        if (bindItem != null) {
            if (bindItem instanceof TitleWriteGenericItem) {
                TitleWriteGenericItem textItem = (TitleWriteGenericItem) bindItem;
                titleView.setText(textItem.getTitle());
            }

        }
    }

    @Override
    public void findViews(View rootView) {
        titleView = rootView.findViewById(R.id.title);

    }
}
