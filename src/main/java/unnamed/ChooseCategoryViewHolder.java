/*
 * Fills a report's category row with the title and subtitle of a CategoryChooserItem.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The category row of a report: shows its title and the names of the categories the report covers.
 */
public class ChooseCategoryViewHolder extends BaseViewHolder<ListItem> {
    public TextView titleText;
    public TextView categoriesText;

    public ChooseCategoryViewHolder(Context context, View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View view) {
        titleText = view.findViewById(R.id.tvTitle);
        categoriesText = view.findViewById(R.id.tvValue);
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            // The item must be a CategoryChooserItem. On a failed cast, or any later error,
            // nothing further is set and the error is only logged, so a recycled row may keep old
            // text.
            CategoryChooserItem chooserItem = (CategoryChooserItem) item;
            titleText.setText(chooserItem.getTitle());
            categoriesText.setText(chooserItem.getSubtitle());
        } catch (Exception e) {
            CommonUtils.logException(e, "ChooseCategoryViewHolder bindData");
        }
    }
}
