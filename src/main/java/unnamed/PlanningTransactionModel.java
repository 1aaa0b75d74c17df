/*
 * Carries out the data steps behind a planned income or expense entry: filling a planning from a
 * chosen category, debt record or account; fetching category and amount suggestions on AsyncTask
 * background threads; and saving. The apply methods change the Planning passed in directly, and
 * updateDescription must see the old dictionary key before the new category's key is written.
 * saveTransaction inserts or updates through a fresh PlanningModel, stores the related people and
 * reports to its listener. On full success it also notifies and clears the planning for the next
 * entry. Errors throughout are logged and swallowed rather than thrown.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonEnum.MenuTransactionType;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.ObjectSuggestionAmount;
import com.cyretro.finance.model.Planning;
import com.cyretro.finance.model.WithPerson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlanningTransactionModel extends BaseModel {

    // Load list người thu chi
    public List<WithPerson> getListWithPersonByPlanningID(String planningID) {
        // Returned empty when planningID is null or empty, or holding whatever was added before an
        // exception.
        List<WithPerson> listData = new ArrayList<>();
        try {
            TransactionWithPersonRepository transactionWithPersonRepository = new TransactionWithPersonRepository(context);
            if (!CommonUtils.isNullOrEmpty(planningID)) {
                // The payee or giver of the planning becomes a synthetic first entry, placed ahead
                // of the people stored for the planning; it is left out when it has no name.
                WithPerson showPersons = getWithPersonFirstInPlanning(planningID);
                if (!CommonUtils.isNullOrEmpty(showPersons.getPersonName())) {
                    listData.add(showPersons);
                }
                // The stored people follow the synthetic entry; the repository is queried with the
                // planning ID as the transaction ID.
                listData.addAll(transactionWithPersonRepository.getWithPersonsByTransactionId(planningID));
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "PlanningTransactionModel getListWithPersonByPlanningID");
        }
        return listData;
    }

    // Phần tử đầu tiên trong danh sách Người thu/trả
    public final WithPerson getWithPersonFirstInPlanning(String planningID) {
        // Each call makes a new object with a fresh random ID, so two calls for the same planning
        // never return matching IDs.
        WithPerson withPerson = new WithPerson();
        try {
            Planning planning = new PlanningModel(context).getPlanningById(planningID);
            withPerson.setWithPersonID(UUID.randomUUID().toString());
            // Payee wins over giver, and with neither set the name stays unset. If reading the
            // planning throws, the returned person may lack a name and a transaction ID.
            if (!CommonUtils.isNullOrEmpty(planning.getPayee())) {
                withPerson.setPersonName(planning.getPayee());
            } else if (!CommonUtils.isNullOrEmpty(planning.getGiver())) {
                withPerson.setPersonName(planning.getGiver());
            }
            withPerson.setTransactionID(planningID);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PlanningTransactionModel getWithPersonFirstInPlanning");
        }
        return withPerson;
    }

    public void loadCategorySuggestion(Planning planning, double amount, CategorySuggestionListener listener) {
        try {
            // A new task is made for each request because an AsyncTask instance can be executed
            // only once. The listener is attached before execute so that onPostExecute finds it.
            CategorySuggestionTask categorySuggestionTask = new CategorySuggestionTask(planning);
            categorySuggestionTask.listener = listener;
            categorySuggestionTask.execute(amount);
        } catch (Exception e) {
            CommonUtils.logException(e, "PlanningTransactionModel  onLoadCategorySuggesstion");
        }
    }

    public class CategorySuggestionTask extends AsyncTask<Double, Void, IncomeExpenseCategory> {
        public CategorySuggestionListener listener = null;
        public Planning planning;

        public CategorySuggestionTask(Planning planning) {
            this.planning = planning;
        }

        @Override
        public IncomeExpenseCategory doInBackground(Double... amount) {
            IncomeExpenseCategory incomeExpenseCategory = null;
            try {
                String accountID = planning.getAccountID();
                // Looks up the most used category for this amount, transaction type and account;
                // amount[0] is the value given to execute. On failure null is returned and passed
                // on to the listener.
                incomeExpenseCategory = newPlanningModel().getMostUsedCategory(amount[0],
                        planning.getTransactionType(),
                        accountID);
            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionFragment_Base.java");
            }
            return incomeExpenseCategory;
        }

        @Override
        public void onPostExecute(IncomeExpenseCategory amountSuggestion) {
            try {
                if (listener != null) {
                    listener.onCategorySuggested(amountSuggestion);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionFragment_Base.java");
            }
        }
    }

    public void applyDebtLoanCategory(Planning planning, IncomeExpenseCategory category, DebtLoanReportEntity data) {
        try {
            // The related person must be set before updateDescription, which builds the
            // description text from it.
            planning.setRelatedPerson(data.getRelatedPerson());
            // Called before setDictionaryKey so that updateDescription can still compare against
            // the planning's previous key.
            updateDescription(planning, category);

            // Cập nhật danh mục
            planning.setIncomeExpenseCategory(category);
            planning.setIncomeExpenseCategoryName(category.getIncomeExpenseCategoryName());
            planning.setIncomeExpenseCategoryType(category.getIncomeExpenseCategoryType());
            planning.setIncomeExpenseCategoryID(category.getIncomeExpenseCategoryID());
            planning.setDictionaryKey(category.getDictionaryKey());

            // Any category kind other than EXPENSE, including an unexpected one, turns the
            // planning into INCOME.
            if (planning.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                planning.setTransactionType(MenuTransactionType.EXPENSE.getValue());
            } else {
                planning.setTransactionType(MenuTransactionType.INCOME.getValue());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PlanningTransactionModel  onSelectDebtLoanComplete");
        }
    }

    public void applyIncomeExpenseCategory(Planning planning, IncomeExpenseCategory category) {
        try {
            // Keeps the related person only for the four debt and loan kinds; any other category
            // clears it so a debt person does not stay attached.
            if (category.getDictionaryKey() != CommonEnum.DebtLoanType.TraNo.getValue()
                    && category.getDictionaryKey() != CommonEnum.DebtLoanType.ThuNo.getValue()
                    && category.getDictionaryKey() != CommonEnum.DebtLoanType.ChoVay.getValue()
                    && category.getDictionaryKey() != CommonEnum.DebtLoanType.DiVay.getValue()) {
                //Nếu chọn danh mục khác vay nợ thì set lại relatedPerson
                planning.setRelatedPerson("");
            }
            updateDescription(planning, category);
            // Cập nhật danh mục
            planning.setIncomeExpenseCategory(category);
            planning.setIncomeExpenseCategoryName(category.getIncomeExpenseCategoryName());
            planning.setIncomeExpenseCategoryType(category.getIncomeExpenseCategoryType());
            planning.setIncomeExpenseCategoryID(category.getIncomeExpenseCategoryID());
            planning.setDictionaryKey(category.getDictionaryKey());
            // A BALANCE planning keeps its type whatever category is picked. A category that is
            // neither EXPENSE nor INCOME also leaves the type unchanged, unlike in
            // applyDebtLoanCategory.
            if (planning.getTransactionType() != MenuTransactionType.BALANCE.getValue()) {
                if (planning.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                    planning.setTransactionType(MenuTransactionType.EXPENSE.getValue());
                } else if (planning.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                    planning.setTransactionType(MenuTransactionType.INCOME.getValue());
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PlanningTransactionModel  onSelectIncomeExpenseComplete");
        }
    }

    public void applyAccount(Planning planning, Account account, AmountSuggestionListener listener) {
        try {
            planning.setAccountID(account.getAccountID());
            planning.setAccountName(account.getAccountName());
            planning.setAccountCategoryID(account.getAccountCategoryID());
            planning.setCurrencyCode(account.getCurrencyCode());
            planning.setIconNameFromAccount(account.getIconName());
            planning.setBankID(account.getBankID());
            planning.setBankLogoFromAccount(account.getBankLogo());
            planning.setUploadPhotoFromAccount(account.isUploadPhoto());
            // The hide flag simply mirrors the account's exclude-from-report flag.
            if (account.isExcludeReport()) {
                planning.setHideExcludeReport(true);
            } else {
                planning.setHideExcludeReport(false);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PlanningTransactionModel  onSelectedAccountComplete");
        }
    }

    public void loadAmountSuggestion(Planning planning, AmountSuggestionListener listener) {
        try {
            // A fresh task is made for each call, since each AsyncTask instance runs only once.
            AmountSuggestionTask amountSuggestionTask = new AmountSuggestionTask();
            amountSuggestionTask.listener = listener;
            amountSuggestionTask.execute(planning);
        } catch (Exception e) {
            CommonUtils.logException(e, "PlanningTransactionModel  resetAmountSuggesstion");
        }
    }

    public class AmountSuggestionTask extends AsyncTask<Planning, Void, List<ObjectSuggestionAmount>> {
        public AmountSuggestionListener listener = null;

        public AmountSuggestionTask() {

        }

        @Override
        public List<ObjectSuggestionAmount> doInBackground(Planning... planning) {
            List<ObjectSuggestionAmount> listAmountSuggestionContinous = new ArrayList<>();
            try {
                Planning p = planning[0];
                String incomeExpenseCategoryID = "";
                // The category narrows the query only when its kind agrees with the transaction
                // type. Example: an EXPENSE planning with an INCOME category, or any other type
                // such as BALANCE, is queried with an empty category ID.
                if (p.getTransactionType() == MenuTransactionType.EXPENSE.getValue()
                        && p.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                    incomeExpenseCategoryID = p.getIncomeExpenseCategoryID();
                } else if (p.getTransactionType() == MenuTransactionType.INCOME.getValue()
                        && p.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                    incomeExpenseCategoryID = p.getIncomeExpenseCategoryID();
                }
                String accountID = p.getAccountID();
                listAmountSuggestionContinous = newPlanningModel().getSuggestedAmounts(p.getTransactionType(),
                        incomeExpenseCategoryID,
                        accountID);
            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionFragment_Base.java");
            }
            // On an exception the list is still the empty one created above, so the listener gets
            // an empty list rather than null.
            return listAmountSuggestionContinous;
        }

        @Override
        public void onPostExecute(List<ObjectSuggestionAmount> amountSuggestions) {
            try {
                if (listener != null) {
                    listener.onAmountSuggestions(amountSuggestions);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionFragment_Base.java");
            }
        }
    }

    public void resetAfterSave(Planning planning) {
        try {
            // The account and event of the saved planning are stored in SettingsCache; the event
            // name is read back further below.
            SettingsCache.getInstance().saveString("AccountID", planning.getAccountID());
            SettingsCache.getInstance().saveString("AccountName", planning.getAccountName());
            SettingsCache.getInstance().saveInt("AccountCategoryId", planning.getAccountCategoryID());
            SettingsCache.getInstance().saveString("EventName", planning.getEventName());
            SettingsCache.getInstance().saveBoolean("ChangeMode", false);

            // Reset chỉ những giá trị sau:
            planning.setIncomeExpenseCategory(null);
            // Debt keys collapse to a base key: 57 or 58 becomes 0, 59 or 60 becomes 1, and any
            // other key is kept.
            switch (planning.getDictionaryKey()) {
                case 57:
                case 58:
                    // Đi vay
                    // Chi vay
                    planning.setDictionaryKey(0);
                    break;
                case 59:
                case 60:
                    //Cho vay
                    // Thu nợ
                    planning.setDictionaryKey(1);
                    break;
                default:
                    break;
            }

            planning.setAmount(0);
            planning.setDescription(null);
            planning.setAddress(null);
            planning.setIncomeExpenseCategoryName("");
            planning.setIncomeExpenseCategoryID("");
            planning.setRelatedPerson("");
            planning.setPlanningDate(CommonUtils.getCurrentDate());
            // Clearing the ID makes the next saveTransaction treat the planning as new and insert
            // it.
            planning.setPlanningID(null);
            planning.setPayee("");
            planning.setGiver("");
            // Reads back the event name just stored above, so the event carries over to the next
            // entry.
            planning.setEventName(SettingsCache.getInstance().getString("EventName"));
            planning.setBorrowPerson("");
            planning.isTranDebtLoadDifferent = false;
            planning.setAddress("");
            planning.setWithPersonList(new ArrayList<>());

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAdd_Fragment afterSaveComplete");
        }
    }

    public void saveTransaction(Planning planningOld, Planning planning, SaveTransactionListener listener) {
        try {
            // Expense amounts are stored negative whatever sign was typed: 150 and -150 both
            // become -150. Income amounts keep their sign.
            planning.setAmount(planning.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()
                    ? -Math.abs(planning.getAmount())
                    : planning.getAmount());

            // Truong hop them moi giao dich thu chi
            boolean saveSuccess;
            // An empty ID means a new planning. The UUID is assigned before inserting so that the
            // people saved below can refer to it.
            if (CommonUtils.isNullOrEmpty(planning.getPlanningID())) {
                planning.setPlanningID(UUID.randomUUID().toString());
                saveSuccess = newPlanningModel().executePostInsertPlanning(planning);
            } else {
                saveSuccess = newPlanningModel().executePostUpdatePlanning(planningOld, planning);
            }

            // cap nhat gia tri transactionId, transactionWithPersonId cho list withperson truoc khi luu

            List<WithPerson> withPersons = planning.getWithPersonList();
            // People are re-linked to the planning ID only when there are at least two; a single
            // entry is saved as it is.
            if ( withPersons!=null && withPersons.size() >= 2) {
                planning.setWithPersonList(CommonUtils.setTransactionIDAndWithPersonID(withPersons, planning.getPlanningID()));
            }

            // luu danh sach  nguoi thu tra
            List<WithPerson> withPersonListOld = CommonUtils.getWithPersonListToSave(planning.getWithPersonList());
            boolean saveTransactionWithPerson = CommonUtils.saveListWithPerson(context, withPersonListOld, planning.getPlanningID());

            // The listener hears only the planning save result. It is called before the people
            // save result is checked and before resetAfterSave clears the same planning object.
            if (listener != null) {
                listener.onSaveTransactionComplete(saveSuccess, planning);
            }
            // Notification and reset happen only when both saves succeeded; otherwise the planning
            // stays filled and is logged as JSON.
            if (saveSuccess && saveTransactionWithPerson) {
                PlanningNotificationHelper.notifyPlanningChanged(context, planning);
                resetAfterSave(planning);
            } else {
                String data = CommonUtils.createDateGson().toJson(planning);
                CommonUtils.logException(new Exception(data), " Can not Save Transaction");
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailModel  saveTransaction");
        }
    }

    /**
     * Returns a new PlanningModel on each call, bound to this model's context.
     */
    public final PlanningModel newPlanningModel() {
        return new PlanningModel(context);
    }

    public final void updateDescription(Planning planning, IncomeExpenseCategory category) {
        try {
            //Cho vay, thu nợ, đi vay, chi vay
            if (category.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()
                    || category.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()
                    || category.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue()
                    || category.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue()) {
                String description = "";
                // With no related person, or a key outside 57 to 60, the description is set to
                // empty. With a related person set, key 59 formats the lend text with that person.
                if (!CommonUtils.isNullOrEmpty(planning.getRelatedPerson()))
                    switch (category.getDictionaryKey()) {
                        case 57:
                            description = String.format(context.getResources().getString(R.string.planning_create_description_borrow), planning.getRelatedPerson());
                            break;
                        case 58:
                            description = String.format(context.getResources().getString(R.string.planning_create_description_spend_borrow), planning.getRelatedPerson());
                            break;
                        case 59:
                            description = String.format(context.getResources().getString(R.string.planning_create_description_lend), planning.getRelatedPerson());
                            break;
                        case 60:
                            description = String.format(context.getResources().getString(R.string.planning_create_description_debt_collection), planning.getRelatedPerson());
                            break;
                    }
                planning.setDescription(description);
            } else if (planning.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()
                    || planning.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()
                    || planning.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue()
                    || planning.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue()) {
                //Cập nhật description khi đang ở khoản đối tượng vay nợ =>khoản khác
                if (category.getDictionaryKey() != CommonEnum.DebtLoanType.TraNo.getValue()
                        || category.getDictionaryKey() != CommonEnum.DebtLoanType.ThuNo.getValue()
                        || category.getDictionaryKey() != CommonEnum.DebtLoanType.ChoVay.getValue()
                        || category.getDictionaryKey() != CommonEnum.DebtLoanType.DiVay.getValue()) {
                    planning.setDescription("");
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PlanningTransactionModel  setDescriptionTransaction");
        }
    }

    public boolean validatePlanning(Planning planning) {
        // Delegates the check to a fresh PlanningModel.
        return newPlanningModel().validatePlanning(planning);
    }

    public static class Helper {
    }
}
