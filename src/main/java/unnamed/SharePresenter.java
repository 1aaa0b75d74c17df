/*
 * Passes share requests, cache loads and searches to ShareModel and sends the results back to the
 * view. Each call gives the model a callback. An exception thrown while starting a call is logged
 * and not rethrown, so the view then gets no callback.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.shareaccount.AccountShareDetailResponse;

import java.util.List;

public class SharePresenter extends BasePresenter<IHistoryTransactionShareView, ShareModel> implements ISharePresenter {
    @Override
    public ShareModel createModel() {
        return new ShareModel();
    }

    public SharePresenter(IHistoryTransactionShareView share) {
        super(share);
    }

    @Override
    public void doLoadDataShare(String ShareID) {
        try {
            model.loadDataShare(ShareID,
                    this::onShareDetailLoaded);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SharePresenter  doloadDataShare");
        }
    }

    private void onShareDetailLoaded(AccountShareDetailResponse accountShareDetailResponse) {
        view.onShareDetailLoaded(accountShareDetailResponse);
    }

    @Override
    public void loadCache(AccountShareDetailResponse preShared) {
        try {
            model.loadCacheAccountHistoryShare(preShared,
                    shared -> onCachedShareLoaded(preShared, shared));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SharePresenter  loadCache");
        }
    }

    /**
     * The view is shown the preShared value passed to loadCache; the shared result from the model
     * is ignored.
     */
    private void onCachedShareLoaded(AccountShareDetailResponse preShared, AccountShareDetailResponse shared) {
        view.onShareDetailLoaded(preShared);
    }

    @Override
    public void search(String textSearch, AccountShareDetailResponse accountShareDetailResponse) {
        try {
            model.search(textSearch, accountShareDetailResponse,
                    this::onSearchResultLoaded);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SharePresenter  search");
        }
    }

    /**
     * The raw list from the model reaches the view's onSharesLoaded unchanged.
     */
    private void onSearchResultLoaded(List items) {
        view.onSharesLoaded(items);
    }
}
