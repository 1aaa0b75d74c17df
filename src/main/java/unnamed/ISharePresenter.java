package unnamed;

import com.cyretro.finance.model.shareaccount.AccountShareDetailResponse;

/**
 * What the screen asks of its presenter; SharePresenter carries it out.
 */
public interface ISharePresenter {
    void doLoadDataShare(String ShareID);

    void loadCache(AccountShareDetailResponse preShared);

    void search(String textSearch, AccountShareDetailResponse accountShareDetailResponse);
}
