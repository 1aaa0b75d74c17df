/*
 * Callback that receives the result of a personal tax finalization.
 */
package unnamed;

import com.cyretro.finance.model.personaltax.ResultFinalizationPersonalTax;

public interface FinalizationListener {

    void onFinalized(ResultFinalizationPersonalTax resultFinalizationPersonalTax);
}
