/*
 * Reads suppliers from a SupplierModel it creates and passes them to its view.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.supplier.Provider;

import java.util.ArrayList;
import java.util.List;

public class SupplierListPresenter extends BasePresenter<SupplierListViewContract, SupplierModel> implements SupplierListPresenterContract {
    public List<ListItem> items;
    public List<ListItem> selectedItems;

    public SupplierListPresenter(SupplierListViewContract view) {
        super(view);
        // Both lists start empty, so they are not null.
        items = new ArrayList<>();
        selectedItems = new ArrayList<>();
    }

    @Override
    public void loadSuppliers() {
        try {
            // The model is read on the calling thread; if reading or display throws, the error is
            // logged and the view gets no result.
            List<Provider> accountObjectList = model.getSuppliers();
            view.loadDataSuccess(accountObjectList);
        }catch (Exception e){
            CommonUtils.logException(e, "SupplierListPresenter getSupplierList");
        }
    }

    @Override
    public SupplierModel createModel() {
        return new SupplierModel();
    }
}
