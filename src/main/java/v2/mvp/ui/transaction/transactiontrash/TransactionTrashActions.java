/*
 * Declares what the trash screen asks of its presenter: load its rows, or empty the trash.
 */
package v2.mvp.ui.transaction.transactiontrash;

public interface TransactionTrashActions {
    void loadAllData();

    void deleteTrash(v2.mvp.ui.transaction.transactiontrash.TransactionTrashHandler.DeleteTrashListener listener);
}
