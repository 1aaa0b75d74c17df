/*
 * Shows a search box as one row of a list of finance transactions and passes the user's search
 * actions on to the history listener. findViews caches the search control. bindData attaches the
 * shared searchListener and sets the hint on each bind. The listener sends submitted text to
 * onKeywordChanged and a cleared box to onCancelSearch, and skips both when no presenter was
 * given. Failures are logged, not rethrown.
 */
package mvp.ui.account.historyaccount;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import unnamed.BaseViewHolder;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import vn.com.cyretro.misafinancialbook.R;

public class AccountSearchViewHolder extends BaseViewHolder<FinanceTransaction> {
    public CustomSearchControlV2 searchControl;
    public Context context;
    public AccountHistoryAdapter.AccountHistoryListener presenter;

    public AccountSearchViewHolder(View itemView, Context context, AccountHistoryAdapter.AccountHistoryListener presenter) {
        super(itemView);
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public void findViews(View itemView) {
        try{
            searchControl  = itemView.findViewById(R.id.v_search_control);
        }
        catch (Exception ex){
            CommonUtils.logException(ex, "AccountSearchViewHolder  findViewByID");
        }
    }

    @Override
    public void bindData(FinanceTransaction item, int position) {
        try {
            // The item and position are ignored because the row has no per-item content. If
            // findViews failed, searchControl is null, and the exception here is caught and
            // logged.
            searchControl.searchClient = searchListener;
            searchControl.setHintText(context.getString(R.string.search_finance_transaction));
        }
        catch (Exception e){
            CommonUtils.logException(e, "AccountSearchViewHolder  binData");
        }
    }
    /**
     * The anonymous listener reads presenter when it is called, not when it is created, so it sees
     * the value assigned in the constructor body.
     */
    public CustomSearchControlV2.ISearchClient searchListener = new CustomSearchControlV2.ISearchClient() {
        @Override
        public void onSearch(String textSearch) {
            try{
                if(presenter != null)
                    presenter.onKeywordChanged(textSearch);
            }
            catch (Exception ex){
                CommonUtils.logException(ex, "AccountHistoryFragment  onSearchClient");
            }
        }

        @Override
        public void onSearchTextChanging() {
        }

        // Clearing the box calls onCancelSearch, not onKeywordChanged with empty text, so the
        // presenter must handle both.
        @Override
        public void onEmptySearch(CustomEdittext editTextSearch) {
            if(presenter != null)
                presenter.onCancelSearch();
        }
    };
}
