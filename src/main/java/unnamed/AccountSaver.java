package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.ExchangeRate;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Model of the first-accounts screen: saves the accounts the user declared (each with its add, edit
 * or delete mode) and reads the rate of the default currency.
 */
public class AccountSaver extends BaseModel {

    public boolean saveAccounts(List<Account> accounts) {
        // Nothing to save (the user skipped the first accounts) is no failure.
        return accounts.isEmpty() || new SqliteAccountDao(context).saveAccountChanges(accounts);
    }

    /**
     * Reads the rate off the main thread and posts an ExchangeRateEvent on the main thread (its rate
     * is null when the currency has none). A new user's database holds no rates yet: they are then fetched from the
     * server and stored, as the balances in that currency are read through them; the screen's rows stay as typed.
     */
    public void fetchExchangeRate(String currencyCode) {
        new Thread(() -> {
            ExchangeRate rate = null;
            try {
                rate = new SQLiteExchangeRateDao(context).getExchangeRateByCode(currencyCode);
            } catch (Exception e) {
                CommonUtils.logException(e, "AccountSaver fetchExchangeRate");
            }
            ExchangeRateEvent event = new ExchangeRateEvent(rate);
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(event));
            if (rate == null) {
                CommonUtils.loadExchangeRateFromServer(context, "01/01/1753 12:00:00 AM", currencyCode, 1, true);
            }
        }).start();
    }

    public static class ExchangeRateEvent {
        public ExchangeRate rate;

        public ExchangeRateEvent(ExchangeRate rate) {
            this.rate = rate;
        }
    }
}
