/*
 * Handles the currency settings screen: it loads exchange rates from the server and saves a new
 * default currency. Saving writes the new culture name, symbol and code into UserSettings. It then
 * asks the model to rebase the stored rates from the old code to the new one, and sends the user
 * record to the server on a separate thread. Loading runs on its own thread that holds the context
 * weakly, and it reports back through ExchangeRateLoadCallback on the UI thread. Every exception
 * is logged and swallowed, so callers see only false or no callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.User;
import com.cyretro.finance.service.MembershipService;

import java.lang.ref.WeakReference;
import java.util.List;

public class CurrencyListPresenter
        extends BasePresenter<CurrencySettingView, CurrencySettingModel>
        implements CurrencySettingContract {

    /**
     * Holds the most recent server update thread; saveCurrencySettingDefault builds a fresh one
     * for each save, since a thread can be started only once.
     */
    public Thread updateThread = new Thread(this::updateUserInfoInBackground);

    public CurrencyListPresenter(CurrencySettingView view) {
        super(view);
    }

    /**
     * Cập nhật thông tin người sử dụng
     */
    private void updateUserInfoInBackground() {
        // Thread body for updateThread; catches anything that escapes updateUserInfo, so the
        // background thread logs the failure instead of dying with it.
        try {
            updateUserInfo();
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingCurrency updateUserInfoThread");
        }
    }

    /**
     * Không nên gọi trực tiếp method này mà nên gọi qua thread
     * Return true nếu câp nhật thành công, ngược lại trả về false
     */
    public final boolean updateUserInfo() {
        boolean result = false;
        try {
            User mUser = UserSettings.getUser();
            // The stored language is rewritten into a locale tag on the user object before it is
            // sent.
            mUser.getUserInfo().setLanguage(CommonUtils.toLocaleTag(mUser.getUserInfo().getLanguage()));
            MembershipService membershipService = new MembershipService();
            // The result stays false unless updateUser returns true; an exception anywhere above
            // also leaves it false.
            result = membershipService.updateUser(mUser);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingCurrency updateUserInfo");
        }
        return result;
    }

    @Override
    public void loadExchangeRateServer(final ExchangeRateLoadCallback callback) {
        try {
            // A new thread is started on every call; if starting it fails, the error is logged and
            // the callback is never invoked.
            new LoadExchangeRateServerThread(callback, context).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingPresenter  loadExchangeRateServer");
        }
    }

    public static class LoadExchangeRateServerThread extends Thread {
        public ExchangeRateLoadCallback callback;
        public WeakReference<Context> context;

        public LoadExchangeRateServerThread(ExchangeRateLoadCallback callback, Context context) {
            this.callback = callback;
            // The context is held weakly, so a running load does not keep the screen alive.
            this.context = new WeakReference<>(context);
        }

        private void notifyResult(boolean result) {
            if (callback != null) {
                callback.onResult(result);
            }
        }

        @Override
        public void run() {
            super.run();
            try {
                // This call blocks, which is why it runs on this worker thread rather than on the
                // caller's thread.
                final boolean result = CommonUtils.loadExchangeRateFromServer(context.get(), "01/01/1753 12:00:00 AM", UserSettings.getCurrencyCode(), 1, true);
                // The context is read again after the load; if it has been collected, no result is
                // delivered. Otherwise onResult is posted to the UI thread.
                if ((Activity) context.get() != null) {
                    ((Activity) context.get()).runOnUiThread(() -> notifyResult(result));
                }
            } catch (Exception e) {
                // A failure during the load is only logged, and the callback does not fire.
                CommonUtils.logException(e, "LoadExchangeRateServer  run");
            }
        }
    }

    @Override
    public boolean saveCurrencySettingDefault(ExchangeRate exchangeRate) {
        boolean result = false;
        try {
            // The old code must be captured before UserSettings is overwritten, because
            // updateBaseCurrency needs both the old and the new code to rebase the rates.
            String oldCurrency = UserSettings.getCurrencyCode();
            // Update data in local.
            UserSettings.setCurrency(exchangeRate.getCultureName());
            UserSettings.setCurrencySymbol(exchangeRate.getCurrencySymbol());
            UserSettings.setCurrencyCode(exchangeRate.getMainCurrency());
            //Cập nhật lại baseCurrency
            boolean updateBaseCurrencyResult = model.updateBaseCurrency(oldCurrency, exchangeRate.getMainCurrency());
            // The returned value reflects only the local rebase; the server update runs afterwards
            // and is not waited for.
            result = updateBaseCurrencyResult;
            // Update on server.
            updateThread = new Thread(this::updateUserInfoInBackground);
            updateThread.start();
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingPresenter saveCurrencySettingDefault");
        }
        return result;
    }

    @Override
    public CurrencySettingModel createModel() {
        return new CurrencySettingModel();
    }

    @Override
    public List<ExchangeRate> getData() {
        return model.getExchangeRates();
    }

    public interface ExchangeRateLoadCallback {
        void onResult(boolean result);
    }
}
