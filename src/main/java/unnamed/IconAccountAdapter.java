/*
 * Binds IconAccount items to a recycler grid. Each row inflates item_icon, and binding opens the
 * item's path from the app's assets and decodes it into a Drawable for the row's image view.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IconAccount;

/**
 * Grid of account icons, each drawn from its asset file.
 */
public class IconAccountAdapter extends BaseRecyclerAdapter<IconAccount> {

    public IconAccountAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<IconAccount> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the RecyclerView attaches the row
        // itself.
        return new IconViewHolder(inflater.inflate(R.layout.item_icon, parent, false));
    }

    public class IconViewHolder extends BaseViewHolder<IconAccount> {

        public ImageView iconView;

        public IconViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            iconView = itemView.findViewById(R.id.icon_icon_category);
        }

        @Override
        public void bindData(IconAccount data, int pos) {
            try {
                // getPath must name a file inside the assets folder. A missing file or a null path
                // throws, the error is logged, and setImageDrawable is skipped, so a recycled row
                // keeps whatever icon it showed before.
                Drawable d = Drawable.createFromStream(context.getAssets().open(data.getPath()), null);
                iconView.setImageDrawable(d);
            } catch (Exception e) {
                CommonUtils.logException(e, "IconAccountAdapter bindData");
            }
        }
    }
}
