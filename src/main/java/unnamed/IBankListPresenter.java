package unnamed;

import com.cyretro.finance.model.bank.Bank;
import java.util.List;

/**
 * What the screen asks of its presenter; BankListPresenter carries it out.
 */
public interface IBankListPresenter {
    void getBankList(Bank... banks);

    List<BankListItem> searchBank(String keyword);
}
