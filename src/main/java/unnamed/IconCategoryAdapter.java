/*
 * Shows a grid or list of category icons, each loaded from an app asset path carried by its
 * IconCategory item. The base adapter calls onCreateViewHolder to inflate a row, then the holder's
 * findViews and bindData to fill it.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IconCategory;

public class IconCategoryAdapter extends BaseRecyclerAdapter<IconCategory> {

    public IconCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<IconCategory> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return new IconViewHolder(inflater.inflate(R.layout.item_icon, parent, false));
    }

    public class IconViewHolder extends BaseViewHolder<IconCategory> {

        public IconViewHolder(View itemView) {
            super(itemView);
        }

        public LinearLayout container;
        public ImageView iconView;

        @Override
        public void findViews(View itemView) {
            // Fills both view fields; bindData uses iconView, so this must run before any bind.
            container = itemView.findViewById(R.id.layout_icon_root);
            iconView = itemView.findViewById(R.id.icon_icon_category);
        }

        @Override
        public void bindData(IconCategory data, int pos) {
            try {
                // Opens the path relative to the assets folder and decodes a drawable from that
                // stream; a missing or unreadable file throws and leaves the previous image in
                // place.
                Drawable d = Drawable.createFromStream(context.getAssets().open(data.getPath()), null);
                iconView.setImageDrawable(d);
            } catch (Exception e) {
                // Failures are only logged, so one bad icon does not stop the list from rendering.
                CommonUtils.logException(e, "SelectCatagoryIconActivity.java");
            }
        }
    }
}
