/*
 * Loads lists of banks through DAOs created per call from the inherited appContext. Each method
 * catches any exception, logs it with a label and returns null instead of throwing.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.bank.Bank;

import java.util.List;

public class BankListModel extends BaseModel {

    public List<Bank> getBankList(){
        // Stays null when the DAO throws, so callers must handle a null list.
        List<Bank> lst = null;
        try {
            BankDao helper = new BankDao(appContext);
            lst = helper.getSavingBanks();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BankModel getBanksList");
        }
        return lst;
    }

    public List<Bank> getAccountBankNames(){
        List<Bank> lst = null;
        try {
            // Same flow as getBankList, but reads bank names from the account DAO.
            SqliteAccountDao helper = new SqliteAccountDao(appContext);
            lst = helper.getBanksFromAccountNames();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel getListBankName");
        }
        return lst;
    }

    /**
     * Same flow as getAccountBankNames, but asks the account DAO for getUsedBanks.
     */
    public List<Bank> getAccountDetailBankNames(){
        List<Bank> lst = null;
        try {
            SqliteAccountDao helper = new SqliteAccountDao(appContext);
            lst = helper.getUsedBanks();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailModel getListBankName");
        }
        return lst;
    }
}
