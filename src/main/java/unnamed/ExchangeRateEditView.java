package unnamed;

import com.cyretro.finance.model.ExchangeRate;

import java.util.List;

/**
 * Contract for a screen that shows and saves exchange rates.
 */
public interface ExchangeRateEditView {
    boolean saveExchangeRates(List<ExchangeRate> list);

    void reloadData();

    // Tra ve Tiền tố Đơn vị tiền tệ đang được sử dụng
    String getDefaultCurrency();

    // trả về danh sách tỉ giá
    List<ExchangeRate> getExchangeRates();
}
