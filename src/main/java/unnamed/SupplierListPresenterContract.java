package unnamed;

/**
 * What the provider list screen asks of its presenter.
 */
public interface SupplierListPresenterContract {
    void loadSuppliers();
}
