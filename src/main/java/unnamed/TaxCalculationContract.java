package unnamed;

/**
 * What the screen asks of its presenter; PersonTaxPresenter carries it out.
 */
public interface TaxCalculationContract {
    void calculateTax();
}
