package unnamed;

import com.cyretro.finance.model.ExchangeRate;
import java.util.List;

/**
 * What is shown on the screen; ChooseExchangeRateFragment implements it.
 */
public interface FindExchangeRateView {
    void onDataFetched(List<ExchangeRate> result);

    String getSessionId();
}
