package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.model.FinanceTransactionShare;
import com.cyretro.finance.model.SettingDisplayHistoryAccount;

import mvp.ui.account.historyaccount.AccountHistoryAdapter;

public class HistoryAccountAdapter extends BaseRecyclerAdapter<FinanceTransactionShare> {
    public AccountHistoryAdapter.AccountHistoryListener callback;
    public boolean flag;
    public SettingDisplayHistoryAccount settingDisplay;
    /**
     * Reads settingDisplay on each call, so holders see changes made later through
     * setSettingDisplay.
     */
    public SettingSource settingProvider = new SettingSource() {
        @Override
        public SettingDisplayHistoryAccount getSetting() {
            return settingDisplay;
        }
    };

    public HistoryAccountAdapter(Context context, AccountHistoryAdapter.AccountHistoryListener callback, boolean flag) {
        super(context);
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public BaseViewHolder<FinanceTransactionShare> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 to 7.
        BaseViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_history_account_add_sync_banner, parent, false);
                viewHolder = new AddSyncBannerViewHolder(view, context);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_history_account_month_year, parent, false);
                viewHolder = new MonthYearViewHolder(view, context);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_history_account_date, parent, false);
                viewHolder = new DateViewHolder(view, context);
                break;
            case 4:
                view = inflater.inflate(R.layout.item_history_account_transaction, parent, false);
                // Only transaction rows get the display settings and the flag.
                viewHolder = new TransactionViewHolder(view, context, settingProvider, flag);
                break;
            case 5:
                view = inflater.inflate(R.layout.item_history_account_add_transaction, parent, false);
                viewHolder = new AddTransactionViewHolder(view, context);
                break;
            case 6:
                view = inflater.inflate(R.layout.item_invite_coupe_history_account_share_money_lover, parent, false);
                viewHolder = new ShareMoneyLoverViewHolder(view);
                break;
            case 7:
                view = inflater.inflate(R.layout.item_invite_coupe_history_account_header_plan, parent, false);
                viewHolder = new PlanHeaderViewHolder(view, context, callback);
                break;
        }

        return viewHolder;
    }

    public void setSettingDisplay(SettingDisplayHistoryAccount settingDisplay) {
        this.settingDisplay = settingDisplay;
    }

    public static SettingDisplayHistoryAccount getSettingDisplay(HistoryAccountAdapter adapter) {
        return adapter.settingDisplay;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each item, so it must be one of 1 to 7 handled above.
        return getItem(position).getViewType();
    }

    public interface SettingSource {
        SettingDisplayHistoryAccount getSetting();
    }
}
