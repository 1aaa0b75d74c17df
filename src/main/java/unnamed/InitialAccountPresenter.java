/*
 * Saves accounts and fetches an exchange rate for the screen. loadExchangeRate shows the loading
 * indicator and starts the fetch; the rate returns as an AccountSaver.ExchangeRateEvent on the
 * event bus, whose handler hides the indicator.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.ExchangeRate;

import java.util.List;
import org.greenrobot.eventbus.Subscribe;

public class InitialAccountPresenter extends BasePresenter<ExchangeRateView, AccountSaver> implements AccountCallback {

    public InitialAccountPresenter(ExchangeRateView view) {
        super(view);
    }

    @Override
    public AccountSaver createModel() {
        return new AccountSaver();
    }

    @Override
    public boolean validateAccounts(List<Account> accounts) {
        view.showLoading();
        return model.saveAccounts(accounts);
    }

    @Override
    public void loadExchangeRate(String currencyCode) {
        view.showLoading();
        model.fetchExchangeRate(currencyCode);
    }

    @Subscribe
    public void onEvent (AccountSaver.ExchangeRateEvent event) {
        view.hideLoading();
        ExchangeRate rate = event.rate;
        // A null rate still hides the indicator but leaves the view unchanged.
        if (rate != null)
            view.onExchangeRateLoaded(rate);
    }

}
