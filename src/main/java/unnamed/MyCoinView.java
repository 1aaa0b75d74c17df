/*
 * Callbacks that MyCoinPresenter posts on the main thread, one for each finished request.
 */
package unnamed;

import com.cyretro.finance.model.ResponseConfigCoin;
import com.cyretro.finance.model.UserCoin;
import java.util.Date;

/**
 * What the coin screens show for their presenter.
 */
public interface MyCoinView {
    /**
     * Also called with success false when the upgrade response came back but did not report
     * success.
     */
    void onPremiumExtended(boolean success, Date newEndDate);

    void onRequestError();

    void onTotalCoinUpdated(UserCoin userCoin);

    void showDialogConfirmUpgrade(boolean enoughCoin, int coinAmount, String itemId);

    void onAttendanceFail();

    void onConfigCoinFail();

    void onConfigCoinLoaded(ResponseConfigCoin responseConfigCoin);

    /**
     * May receive null when the service returned no coin record.
     */
    void onUserCoinLoaded(UserCoin userCoin);
}
