package unnamed;

import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventTransaction;

import v2.mvp.customview.CustomEditTextMoneyV2;

/**
 * Carries the values of one transaction form in public, mutable fields. These are an event, a
 * transaction, two doubles, an amount and the money input field, each with a plain getter.
 */
public class TransactionFormHolder {
    public Event event;
    public EventTransaction transaction;
    public double firstValue;
    public double secondValue;
    public double amount;
    public CustomEditTextMoneyV2 amountInput;

    /**
     * The parameter order (amount, input, transaction, first, second, event) differs from the
     * field order. The two doubles after the transaction are easy to swap by mistake.
     */
    public TransactionFormHolder(double pAmount, CustomEditTextMoneyV2 pAmountInput, EventTransaction pTransaction,
                                 double pFirstValue, double pSecondValue, Event pEvent) {
        this.amount = pAmount;
        this.amountInput = pAmountInput;
        this.transaction = pTransaction;
        this.firstValue = pFirstValue;
        this.secondValue = pSecondValue;
        this.event = pEvent;
    }

    public double getSecondValue() {
        return secondValue;
    }

    public double getFirstValue() {
        return firstValue;
    }

    public CustomEditTextMoneyV2 getAmountInput() {
        return amountInput;
    }

    public Event getEvent() {
        return event;
    }

    public EventTransaction getTransaction() {
        return transaction;
    }

    public double getAmount() {
        return amount;
    }
}
