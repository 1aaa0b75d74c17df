package unnamed;

import com.cyretro.finance.model.shareaccount.AccountShareInforResponse;

/**
 * The user's answer to an account share link: decline, or join the account it names.
 */
public  interface ShareAccountListener {
     void onCancel();
     void onAccept(AccountShareInforResponse shareInforResponse);

}
