package unnamed;

/**
 * What is shown on the screen; SavingLastMonthActivity implements it.
 */
public interface SavingLastMonthView {
    void onInterestCalculated(double result);
}
