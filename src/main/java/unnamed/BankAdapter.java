/*
 * Fills recycler rows from BankInfo items and passes each row tap to a Listener. Rows are inflated
 * from item_link_bank and bound per position, showing the bank's short name when it has one,
 * otherwise its full name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The banks that can be linked, one row each with the bank's name and how many of its accounts
 * are linked. A tap goes to the listener.
 */
public class BankAdapter extends BaseRecyclerAdapter<BankInfo> {

    public interface Listener {
        void onBankClick(BankInfo bank);
    }

    /**
     * May be null; taps are then ignored.
     */
    public Listener listener;

    public BankAdapter(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<BankInfo> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent here, since the RecyclerView adds the row itself.
        return new BankRowHolder(inflater.inflate(R.layout.item_link_bank, parent, false));
    }

    public class BankRowHolder extends BaseViewHolder<BankInfo> {
        public TextView nameText;
        public TextView accountCountText;

        public BankRowHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            nameText = itemView.findViewById(R.id.tvBankName);
            accountCountText = itemView.findViewById(R.id.tvAccountCount);
        }

        @Override
        public void bindData(BankInfo bank, int position) {
            try {
                nameText.setText(CommonUtils.isNullOrEmpty(bank.getShortName()) ? bank.getBankName() : bank.getShortName());
                // A count of zero or below leaves the text empty instead of showing 0.
                accountCountText.setText(bank.getAccountCount() > 0 ? String.valueOf(bank.getAccountCount()) : "");
                // Set on every bind because holders are reused; the lambda captures this bind's
                // bank, so a recycled row reports the bank it now shows.
                itemView.setOnClickListener(v -> {
                    // Read at tap time, so replacing or clearing the listener after binding takes
                    // effect.
                    if (listener != null) {
                        listener.onBankClick(bank);
                    }
                });
            } catch (Exception ex) {
                // A failure is logged and the row stays partly bound.
                CommonUtils.logException(ex, "BankAdapter bindData");
            }
        }
    }
}
