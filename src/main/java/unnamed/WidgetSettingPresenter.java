package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.WidgetInfo;

import java.util.List;

/**
 * Presenter of the widget settings screen. The screen saves the widget settings itself; this
 * presenter reads the account and categories they name, so it has no model.
 */
public class WidgetSettingPresenter extends BasePresenter<IWidgetSettingView, BaseModel> implements IWidgetSettingPresenter {

    public WidgetSettingPresenter(IWidgetSettingView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    /**
     * The categories whose ids the saved widget string holds.
     */
    @Override
    public List<IncomeExpenseCategory> parseCategories(String categoryIds) {
        return new SQLiteIncomeExpenseCategory(context).getCategoriesByIds(categoryIds);
    }

    /**
     * The account the widget shows; null when none is set or it no longer exists.
     */
    @Override
    public Account getWidgetAccount() {
        WidgetInfo info = UserSettings.getWidgetInfo();
        if (info == null || CommonUtils.isNullOrEmpty(info.getAccountID())) {
            return null;
        }
        return new SqliteAccountDao(context).getAccountWithBankLogo(info.getAccountID());
    }

    /**
     * The balance of the widget's account with its currency symbol, or "" without an account.
     */
    @Override
    public String getFormattedBalance() {
        Account account = getWidgetAccount();
        return account == null ? "" : CommonUtils.convertDoubleToCurrencyWithSymbol(context, account.getAccountCurrentBalance(), account.getCurrencyCode());
    }
}
