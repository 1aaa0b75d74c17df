/*
 * Lists time range options in a popup. Each row shows the option's title, and the selected option
 * also gets a check icon and a background color taken from the current theme. The base adapter
 * supplies the inflater and the context. The view holder looks up its views in findViews and fills
 * them in bindData.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.TimeSelect;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class TimeSelectAdapter extends BaseRecyclerAdapter<TimeSelect> {

    public TimeSelectAdapter(Context pContext) {
        super(pContext);
    }

    @Override
    public BaseViewHolder<TimeSelect> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_time_select_popup,
                parent, false);
        return new TimeSelectViewHolder(itemView);
    }

    public class TimeSelectViewHolder extends BaseViewHolder<TimeSelect> {

        public CustomTextView titleView;
        public ImageView checkIcon;
        public LinearLayout container;

        public TimeSelectViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            titleView = itemView.findViewById(R.id.TitlePickerView);
            checkIcon = itemView.findViewById(R.id.IconSelect);
            container = itemView.findViewById(R.id.Container);

        }

        @Override
        public void bindData(TimeSelect bean, int position) {
            // A null item leaves the row as it was.
            if (bean != null) {
                try {

                    if(bean.getId() == 8){
                        boolean rangeDate = bean.getTitle().contains(context.getResources().getString(R.string.time_range));
                    }

                    // Resolves the theme attribute colorBackgroundSelect, falling back to
                    // transparent when the theme does not define it.
                    int[] attribute = new int[]{R.attr.colorBackgroundSelect};
                    TypedArray array = context.obtainStyledAttributes(attribute);
                    int mColor = array.getColor(0, Color.TRANSPARENT);

                    titleView.setText(bean.getTitle());

                    // Both branches set the icon visibility and the background, because a recycled
                    // row may still show the state of the item it displayed before.
                    if (bean.isSelect()) {
                        checkIcon.setVisibility(View.VISIBLE);
                        container.setBackgroundColor(mColor);
                    } else {
                        checkIcon.setVisibility(View.GONE);
                        container.setBackgroundColor(Color.TRANSPARENT);
                    }
                } catch (Exception e) {
                    // A binding error is logged, and the row keeps whatever was set before the
                    // failure.
                    CommonUtils.logException(e, "TimeSelectViewHolder binData");
                }
            }
        }
    }


}
