package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.OptionsNotificationRecurring;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of the reminder options: the option's title and a mark when it is ticked; a tap ticks or
 * unticks it.
 */
public class OptionAdapter extends BaseRecyclerAdapter<OptionsNotificationRecurring> {

    public OptionAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<OptionsNotificationRecurring> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(inflater.inflate(R.layout.item_notify_option_recurring, parent, false));
    }

    public class OptionViewHolder extends BaseViewHolder<OptionsNotificationRecurring> {
        public CustomTextView titleText;
        public ImageView checkIcon;

        public OptionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            titleText = view.findViewById(R.id.tvTitle);
            checkIcon = view.findViewById(R.id.ivCheck);
        }

        @Override
        public void bindData(OptionsNotificationRecurring item, int position) {
            // getOptionNotifyEnum fills resTitleID for the value it is given.
            CommonEnum.NotifyBeforeOption.getOptionNotifyEnum(item.getOptionTypeValue());
            titleText.setText(CommonEnum.NotifyBeforeOption.resTitleID);
            checkIcon.setVisibility(item.isCheck() ? View.VISIBLE : View.INVISIBLE);
            itemView.setOnClickListener(v -> {
                item.setCheck(!item.isCheck());
                // No reminder and a reminder time exclude each other: ticking one unticks the other kind.
                for (OptionsNotificationRecurring other : items) {
                    if (item.isCheck() && other != item && (item.getOptionTypeValue() == CommonEnum.NotifyBeforeOption.None.getValue()
                            || other.getOptionTypeValue() == CommonEnum.NotifyBeforeOption.None.getValue())) {
                        other.setCheck(false);
                    }
                }
                notifyDataSetChanged();
            });
        }
    }
}
