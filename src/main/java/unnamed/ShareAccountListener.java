package unnamed;

import com.cyretro.finance.model.shareaccount.AccountShareInforResponse;

/**
 * Callbacks for loading the share information of an account.
 */
public  interface ShareAccountListener {
     void showLoading();
     void onShareInfoLoaded(AccountShareInforResponse shareInforResponse);

}
