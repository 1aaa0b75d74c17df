package unnamed;

import com.cyretro.finance.model.supplier.Provider;

import java.util.List;

/**
 * The provider list screen as SupplierListPresenter fills it.
 */
public interface SupplierListViewContract {
    void loadDataSuccess(List<Provider> providerList);
}
