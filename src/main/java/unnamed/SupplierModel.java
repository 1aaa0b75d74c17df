package unnamed;

import com.cyretro.finance.model.supplier.Provider;

import java.util.List;

/**
 * The e-wallet providers stored on the device.
 */
public class SupplierModel extends BaseModel {

    public List<Provider> getSuppliers() {
        return new ProviderDao(context).getProviders();
    }
}
