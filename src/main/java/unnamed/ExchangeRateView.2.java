package unnamed;

public interface ExchangeRateView extends BaseListener {
}
