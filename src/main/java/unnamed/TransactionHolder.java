/*
 * Wraps one FinanceTransaction in a public mutable field; getTransaction returns that same
 * reference.
 */
package unnamed;

import com.cyretro.finance.model.FinanceTransaction;

public class TransactionHolder {
    public FinanceTransaction transaction;

    public TransactionHolder(FinanceTransaction transaction) {
        this.transaction = transaction;
    }

    public FinanceTransaction getTransaction() {
        return transaction;
    }
}
