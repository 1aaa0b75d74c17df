package unnamed;

/**
 * What is shown on the screen; SavingLastTermActivity implements it.
 */
public interface SavingLastTermView {
    void onCalculateMonthlyCompleted(double result);

    void onCalculateLastTermCompleted(double resultAtTerm, double moneyTotal, double interestTotal);
}
