/*
 * Holds only a list of ExchangeRate, without the sync date and service result that
 * ExchangeRateWrapper carries.
 */
package com.cyretro.finance.model;

import java.util.List;

public class ExchangeRateWrapperUpdate {
    private List<ExchangeRate> ListExchangeRate;

    public List<ExchangeRate> getListExchangeRate() {
        return ListExchangeRate;
    }

    public void setListExchangeRate(List<ExchangeRate> listExchangeRate) {
        ListExchangeRate = listExchangeRate;
    }
}
