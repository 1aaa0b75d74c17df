package unnamed;

/**
 * What the export screen asks of its presenter; ExportDataPresenter carries it out.
 */
public interface IExportDataPresenter {
    void loadAccounts();

    void onDestroyView();
}
