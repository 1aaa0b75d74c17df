package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.List;

/**
 * What the widget settings screen asks of its presenter; WidgetSettingPresenter carries it out.
 */
public interface IWidgetSettingPresenter {
    List<IncomeExpenseCategory> parseCategories(String categoryIds);

    Account getWidgetAccount();

    String getFormattedBalance();
}
