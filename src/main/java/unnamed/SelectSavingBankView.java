package unnamed;

/**
 * The screen that picks the bank of a saving account; SelectSavingBankActivity implements it.
 */
public interface SelectSavingBankView {
}
