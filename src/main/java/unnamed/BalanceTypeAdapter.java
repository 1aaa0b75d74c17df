/*
 * Inflates item_balance_type rows, each showing a BalanceLabels title and subtitle. The check
 * image is visible only on the row whose type equals selectedType, which the inner holder reads
 * from the adapter at bind time.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonEnum;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Lists the repayment types with their explanation and checks the one in use.
 */
public class BalanceTypeAdapter extends BaseRecyclerAdapter<BalanceLabels> {
    /**
     * Read on every bind, so after a change, rows already shown keep their old check until they
     * are bound again.
     */
    public CommonEnum.BalanceType selectedType;

    public BalanceTypeAdapter(Context context, CommonEnum.BalanceType selectedType) {
        super(context);
        this.selectedType = selectedType;
    }

    @Override
    public BaseViewHolder<BalanceLabels> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BalanceTypeViewHolder(inflater.inflate(R.layout.item_balance_type, parent, false));
    }

    /**
     * Inner (non-static) class so bindData can read the adapter's selectedType.
     */
    public class BalanceTypeViewHolder extends BaseViewHolder<BalanceLabels> {
        public CustomTextView titleText;
        public CustomTextView subtitleText;
        public ImageView checkImage;

        public BalanceTypeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            titleText = view.findViewById(R.id.tvTitle);
            subtitleText = view.findViewById(R.id.tvSubtitle);
            checkImage = view.findViewById(R.id.imgCheck);
        }

        @Override
        public void bindData(BalanceLabels item, int position) {
            titleText.setText(item.getTitle());
            subtitleText.setText(item.getSubtitle());
            // INVISIBLE rather than GONE keeps the check's space, so every row keeps the same
            // layout whether checked or not.
            checkImage.setVisibility(item.getType() == selectedType ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
