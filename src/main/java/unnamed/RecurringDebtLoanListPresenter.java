package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecurringDebtLoanListPresenter extends BasePresenter<RecurringListView, FilterModel> implements RecurringPresenterContract {

    public RecurringDebtLoanListPresenter(RecurringListView view) {
        super(view);
    }

    /**
     * + load list caregory mặc định
     */
    @Override
    public List<IncomeExpenseCategory> getIncomeExpenseCategories(String keyword, int menuTransactionType, int type) {
        try {
            List<IncomeExpenseCategory> list = new ArrayList<>();
            ArrayList<IncomeExpenseCategory> listDebt = getRepository().getLentCategories();
            ArrayList<IncomeExpenseCategory> listLoan = getRepository().getIncomeLentCategories();
            // For BALANCE, only one list is used, chosen by type: lent categories for EXPENSE, the
            // income lent categories otherwise. Any other type gets both lists, debt first.
            if (menuTransactionType == CommonEnum.MenuTransactionType.BALANCE.getValue()) {
                if (type == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                    list.addAll(listDebt);
                } else {
                    list.addAll(listLoan);
                }
            } else {
                list.addAll(listDebt);
                list.addAll(listLoan);
            }


            // Two swaps rotate positions 1..3 left. For example [a,b,c,d] becomes [a,c,d,b]. Index
            // 3 must exist, so shorter lists are passed on in their original order.
            if (list.size() >= 4) {
                Collections.swap(list, 1, 2);
                Collections.swap(list, 2, 3);
            }

            view.onCategoriesLoaded(list);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringDebtLoanListPresenter  loadLoadCategory");
        }
        // Results reach the caller through view.onCategoriesLoaded; the return value is always null.
        return null;
    }

    public final SQLiteIncomeExpenseCategory getRepository() {
        return new SQLiteIncomeExpenseCategory(context);
    }

    @Override
    public FilterModel createModel() {
        return new FilterModel();
    }
}
