package unnamed;

import java.util.List;

/**
 * What the bank picker of a saving account asks of its presenter.
 */
public interface SelectSavingBankPresenter {
    List<String> getBankNames();
}
