/*
 * Reports a share-info lookup either with its response or as a bare failure.
 */
package unnamed;

import com.cyretro.finance.model.shareaccount.AccountShareInforResponse;

/**
 * Result of GetAccountShareInfoTask.
 */
public interface AccountShareInfoCallback {
    void onSuccess(AccountShareInforResponse response);

    void onFailure();
}
