/*
 * Callback that receives the finalization tax input for one month.
 */
package unnamed;

import com.cyretro.finance.model.personaltax.DataInputFinalizationTaxByMonth;

public interface TaxMonthInputListener {

    void onTaxMonthInput(DataInputFinalizationTaxByMonth taxMonthInput);
}
