package unnamed;

/**
 * Loads the accounts the export screen offers, through AccountListProvider.
 */
public class ExportDataPresenter extends BasePresenter<IExportDataView, AccountListProvider> implements IExportDataPresenter {

    public ExportDataPresenter(IExportDataView view) {
        super(view);
    }

    @Override
    public AccountListProvider createModel() {
        return new AccountListProvider();
    }

    @Override
    public void loadAccounts() {
        view.loadDataSuccess(model.getAccounts());
    }

    /**
     * The accounts load at once on the caller's thread, so nothing is left running to stop.
     */
    @Override
    public void onDestroyView() {
    }
}
