/*
 * Returns the active accounts' basic fields, read by a SqliteAccountDao built on the inherited
 * context.
 */
package unnamed;

import com.cyretro.finance.model.Account;

import java.util.ArrayList;

public class AccountListProvider extends BaseModel {

    public ArrayList<Account> getAccounts() {
        SqliteAccountDao sqliteAccountDao = new SqliteAccountDao(this.context);
        return sqliteAccountDao.getActiveAccountBasics();
    }

}
