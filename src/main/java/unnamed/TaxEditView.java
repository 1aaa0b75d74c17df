/*
 * Contract for a tax-entry view: rebinding a DataTaxTransaction, clearing or saving inputs,
 * exposing its four money edit fields, and reading balance, ratio, tax amount and totals.
 */
package unnamed;

import com.cyretro.finance.model.DataTaxTransaction;

import v2.mvp.customview.CustomEditTextMoneyV2;

public interface TaxEditView {
    void refreshDisplay();

    void bindTaxTransaction(DataTaxTransaction taxTransaction);

    void clearInputs();

    void saveData();

    int getTaxType();

    CustomEditTextMoneyV2 getAmountEditText();

    CustomEditTextMoneyV2 getRateEditText();

    CustomEditTextMoneyV2 getTaxEditText();

    CustomEditTextMoneyV2 getNoteEditText();

    double getBalance();

    void showKeyboard();

    double getRatio();

    double getTaxAmount();

    double getTotalAmount();

    double getTotalTax();
}
