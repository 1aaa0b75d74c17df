package unnamed;

import com.cyretro.finance.model.personaltax.DataInputFinalizationTaxByYear;

/**
 * Listener cho kết quả Finalization Tax
 */
public interface TaxFinalizationListener {
    /**
     * Called with the per-year finalization input data.
     */
    void onTaxFinalized(DataInputFinalizationTaxByYear dataInputFinalization);
}
