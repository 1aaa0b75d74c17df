/*
 * Runs each coin request on a new background thread: reading the user's coins, loading the coin
 * config, checking a price against the balance, claiming check-in coins, and paying coins for a
 * premium package. On each path a request posts one view callback through mainHandler, so view
 * methods run on the main thread whether the call succeeded, returned nothing or threw. Requests
 * are independent and share only the handler and the view.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ObjectResultEntity;
import com.cyretro.finance.model.ResponseConfigCoin;
import com.cyretro.finance.model.ResponseUpgradeByCoin;
import com.cyretro.finance.model.UserCoin;
import com.cyretro.finance.service.MembershipService;

/**
 * The coin screens' requests. Each runs the membership call on its own thread and answers the view
 * on the main thread.
 */
public class MyCoinPresenter extends BasePresenter<MyCoinView, BaseModel> {
    /**
     * Bound to the main looper, so posted lambdas run on the UI thread whichever worker thread
     * posts them.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public MyCoinPresenter(MyCoinView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        // There is no model; the requests call MembershipService directly.
        return null;
    }

    public void checkCoin() {
        new Thread(() -> {
            try {
                // A null coin record is passed to onUserCoinLoaded as it is; only an exception
                // leads to onRequestError.
                UserCoin userCoin = loadUserCoin(UserSettings.getUserId());
                mainHandler.post(() -> view.onUserCoinLoaded(userCoin));
            } catch (Exception e) {
                CommonUtils.logException(e, "MyCoinPresenter checkCoin");
                mainHandler.post(() -> view.onRequestError());
            }
        }).start();
    }

    public void configCoin() {
        new Thread(() -> {
            try {
                // A null response ends in onConfigCoinFail, the same as an exception.
                ResponseConfigCoin response = new MembershipService().getConfigCoin();
                mainHandler.post(() -> {
                    if (response != null) {
                        view.onConfigCoinLoaded(response);
                    } else {
                        view.onConfigCoinFail();
                    }
                });
            } catch (Exception e) {
                CommonUtils.logException(e, "MyCoinPresenter configCoin");
                mainHandler.post(() -> view.onConfigCoinFail());
            }
        }).start();
    }

    /**
     * Tells the view whether the user holds at least price coins for the package itemId.
     */
    public void checkCoinBeforeUse(String userId, int price, String itemId) {
        new Thread(() -> {
            try {
                UserCoin userCoin = loadUserCoin(userId);
                if (userCoin == null) {
                    mainHandler.post(() -> view.onRequestError());
                    return;
                }
                // The check is inclusive. A balance of 100 with price 100 gives true, and 99 gives
                // false. The flag goes to the view along with price and itemId.
                boolean enoughCoin = userCoin.getTotalCoin() >= price;
                mainHandler.post(() -> view.showDialogConfirmUpgrade(enoughCoin, price, itemId));
            } catch (Exception e) {
                CommonUtils.logException(e, "MyCoinPresenter checkCoinBeforeUse");
                mainHandler.post(() -> view.onRequestError());
            }
        }).start();
    }

    /**
     * Claims today's check-in coins.
     */
    public void loadCoinInfo() {
        new Thread(() -> {
            try {
                ObjectResultEntity<UserCoin> result = new MembershipService().attendance(UserSettings.getUserId());
                // A null result and a result with null data both end in onAttendanceFail.
                UserCoin userCoin = result != null ? result.getData() : null;
                mainHandler.post(() -> {
                    if (userCoin != null) {
                        view.onTotalCoinUpdated(userCoin);
                    } else {
                        view.onAttendanceFail();
                    }
                });
            } catch (Exception e) {
                CommonUtils.logException(e, "MyCoinPresenter loadCoinInfo");
                mainHandler.post(() -> view.onAttendanceFail());
            }
        }).start();
    }

    /**
     * Pays coinAmount coins for the premium package itemId.
     */
    public void useCoin(String userId, String itemId, int coinAmount) {
        new Thread(() -> {
            try {
                ResponseUpgradeByCoin response = new MembershipService().upgradeByCoin(userId, itemId, coinAmount);
                if (response == null) {
                    mainHandler.post(() -> view.onRequestError());
                    return;
                }
                // Success needs a non-null result that reports success. Otherwise the view still
                // gets onPremiumExtended, with false and the response's end date. onRequestError
                // comes only when the response is null or the call throws.
                boolean success = response.getResponseResult() != null && response.getResponseResult().isSuccess();
                mainHandler.post(() -> view.onPremiumExtended(success, response.getIsoEndDate()));
            } catch (Exception e) {
                CommonUtils.logException(e, "MyCoinPresenter useCoin");
                mainHandler.post(() -> view.onRequestError());
            }
        }).start();
    }

    /**
     * Runs on the caller's thread and returns null when the service gives no result.
     */
    private UserCoin loadUserCoin(String userId) {
        ObjectResultEntity<UserCoin> result = new MembershipService().getUserCoin(userId);
        return result != null ? result.getData() : null;
    }
}
