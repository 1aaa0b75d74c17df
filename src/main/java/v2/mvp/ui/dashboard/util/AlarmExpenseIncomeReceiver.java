/*
 * Runs the daily personalized income and expense reminder. Each broadcast opens the database if
 * needed, picks a transaction window from today's date, schedules the next alarm about a day
 * later, and posts at most one notification whose wording depends on the day. The first of the
 * month takes precedence over the weekday. After that, Saturday, Monday and Thursday each have
 * their own query and builder. Other days query nothing and fall through to the empty-data
 * builder, which shows nothing for them. Expense grouping by category, with child categories
 * folded into parents, feeds the Saturday and month-start messages. Every builder posts only when
 * the user's personalize time is not in the future.
 */
package v2.mvp.ui.dashboard.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.IncomeExpenseNotify;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.FinanceDatabaseHelper;
import unnamed.NotifyIdHelper;
import unnamed.TransactionDao;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;

public class AlarmExpenseIncomeReceiver extends WakefulBroadcastReceiver {
    /**
     * Holds the last PendingIntent built by setAlarm or cancelAlarm. Each call replaces it, so it
     * is not a record of every scheduled alarm.
     */
    public PendingIntent pendingIntent;
    /**
     * Caches the system alarm service. setAlarm always fetches it again, while cancelAlarm fetches
     * it only when it is null.
     */
    public AlarmManager alarmManager;

    /**
     * Chooses the query window from today's date and weekday. sdf is expected to format the day of
     * month ("dd"), so parsing it gives 1..31. The day-of-month test comes first, so a 1st that
     * falls on Saturday, Monday or Thursday gets last month's data. On any other day listData is
     * returned unchanged, and onReceive passes it in as an empty list.
     */
    public final List<FinanceTransaction> loadTransactionsForDay(
        int day,
        Date currentDate,
        SimpleDateFormat sdf,
        TransactionDao transactionDao,
        List<FinanceTransaction> listData
    ) {
        if (Integer.parseInt(sdf.format(currentDate)) == 1) {
            return getLastMonthTransactions(transactionDao);
        }

        if (day == CommonEnum.ZeroBasedWeekDay.SATURDAY.getValue()) {
            return getRecentTransactions(transactionDao);
        }
        if (day == CommonEnum.ZeroBasedWeekDay.MONDAY.getValue()) {
            return getMondayTransactions(transactionDao);
        }

        if (day == CommonEnum.ZeroBasedWeekDay.THURSDAY.getValue()) {
            return getThursdayTransactions(transactionDao);
        }

        return listData;

    }

    /**
     * Month-start message naming the top category and its share. extraInt is printed through
     * Math.abs with a percent sign, so -35 and 35 both show as 35%.
     */
    public final void buildDayOfMonthNotify(Context context, int notifyId, String category, int extraInt) {
        try {
            String title;
            String content;
            int type = CommonEnum.LocalNotifyType.TransactionReportLV2.getValue();

            title = context.getString(R.string.bao_cao_toi_uu_nhat);
            content = String.format(context.getString(R.string.bao_cao_t), category, Math.abs(extraInt) + "%");

            Calendar dateNotify = Calendar.getInstance();
            // The personalize time is compared with now in epoch millis. A time still in the
            // future suppresses the notification. Every builder in this class uses the same gate.
            boolean isValidDate = UserSettings.getPersonalizeTime() <= dateNotify.getTimeInMillis();
            if (isValidDate) {
                CommonUtils.showNotificationWithRequestCode(context, title, content, type, notifyId);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmExpenseIncomeReceiver  buildDayOfMonth");
        }
    }

    /**
     * Picks a fixed title and text for the three reminder weekdays. The title and content
     * arguments are overwritten there and ignored on every other day, when nothing is shown. The
     * notify id comes from NotifyIdHelper for the weekday, so a repeat on the same weekday reuses
     * the same id.
     */
    public final void buildEmptyDataNotify(Context context, String title, String content, int day) {
        try {
            int type = CommonEnum.LocalNotifyType.Transaction.getValue();
            boolean isDisplay = false;
            if (day == CommonEnum.ZeroBasedWeekDay.MONDAY.getValue()) {
                title = context.getString(R.string.nhin_lai_qua_khu);
                content = String.format(context.getString(R.string.ban_chua_ghi_chep_s_loi_nhac_ghi_chep), context.getString(R.string.tuan));
                isDisplay = true;

            } else if (day == CommonEnum.ZeroBasedWeekDay.THURSDAY.getValue()) {
                title = context.getString(R.string.ban_co_gi_moi_k);
                content = context.getString(R.string.ban_chua_co_chi_tieu_hay_them);
                isDisplay = true;

            } else if (day == CommonEnum.ZeroBasedWeekDay.SATURDAY.getValue()) {
                title = context.getString(R.string.chao_cuoi_tuan);
                content = context.getString(R.string.cuoi_tuan_khong_dc_quen);
                isDisplay = true;
            }
            if (isDisplay) {
                Calendar dateNotify = Calendar.getInstance();
                boolean isValidDate = UserSettings.getPersonalizeTime() <= dateNotify.getTimeInMillis();
                if (isValidDate) {
                    int requestId = NotifyIdHelper.getNotifyId(AppConstants.expenseIncomePersonalizeKey, day);
                    CommonUtils.showNotificationWithRequestCode(context, title, content, type, requestId);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmExpenseIncomeReceiver  buildNotifyDataEmpty");
        }
    }

    /**
     * Used on the 1st of the month and on Saturdays. It groups expenses by top-level category,
     * finds the largest group, and reports that group's share of all grouped expenses. If no
     * expense group exists, it reports total income instead. Example: groups of 70 and 30 give 70
     * / 100 * 100 = 70.0, which is rounded and then cast to 70. A share of 66.666 rounds to 66.67,
     * and the int cast drops it to 66.
     */
    public final void buildDayOfWeekNotify(
        Context context,
        List<FinanceTransaction> transactions,
        Date currentDate
    ) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd");
            List<IncomeExpenseNotify> list = getExpenseNotifyList(transactions);
            IncomeExpenseNotify incomeExpense = getMaxIncomeExpense(list);

            if (incomeExpense != null) {
                String category = incomeExpense.getIncomeExpenseCategoryName();
                // Entries created for parents that had no transactions of their own carry no name,
                // so the name is looked up by category id. If the lookup returns null, the name
                // stays empty.
                if (TextUtils.isEmpty(category)) {
                    SQLiteIncomeExpenseCategory categoryRepository = new SQLiteIncomeExpenseCategory(context);
                    IncomeExpenseCategory categoryObj =
                        categoryRepository.getCategoryById(incomeExpense.getIncomeExpenseCategoryID());
                    if (categoryObj != null) {
                        category = categoryObj.getIncomeExpenseCategoryName();
                    }
                }

                // The denominator is the sum of the grouped expenses only. Income and transactions
                // with the ChoVay dictionary key therefore do not dilute the share.
                double totalExpense = sumNotifyAmounts(list);

                double amountPercent = Math.abs(incomeExpense.getAmount()) / totalExpense * 100;
                amountPercent = CommonUtils.roundDouble(amountPercent, 2);

                int amountPercentInt = (int) amountPercent;

                // Month-start runs use notify slot 7 under the personalize key. Otherwise the
                // Saturday builder posts with the Saturday slot.
                if (Integer.parseInt(sdf.format(currentDate)) == 1) {
                    int notifyId = NotifyIdHelper.getNotifyId(AppConstants.expenseIncomePersonalizeKey, 7);
                    buildDayOfMonthNotify(context, notifyId, category, amountPercentInt);

                } else
                    buildSaturdayNotify(context, transactions, NotifyIdHelper.getNotifyId(AppConstants.expenseIncomePersonalizeKey, CommonEnum.ZeroBasedWeekDay.SATURDAY.getValue()), category, amountPercentInt);

            } else {
                // Reached when the window held no grouped expense, for example only income or only
                // excluded expenses. Income amounts are summed as stored, without Math.abs.
                double income = 0;
                for (FinanceTransaction transaction : transactions) {
                    if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                        income += transaction.getAmount();
                    }
                }

                String incomeCurrency = CommonUtils.convertDoubleToCurrencyWithSymbol(context, income,
                    null);
                String title = context.getString(R.string.tuan_nay_ban_kiem_dc);
                String content = String.format(context.getString(R.string.tuan_nay_ban_kiem_dc_s), incomeCurrency);

                int type = CommonEnum.LocalNotifyType.Transaction.getValue();
                Calendar dateNotify = Calendar.getInstance();
                boolean isValidDate = UserSettings.getPersonalizeTime() <= dateNotify.getTimeInMillis();
                if (isValidDate) {
                    int notifyId = NotifyIdHelper.getNotifyId(AppConstants.expenseIncomePersonalizeKey, CommonEnum.ZeroBasedWeekDay.SATURDAY.getValue());
                    CommonUtils.showNotificationWithRequestCode(context, title, content, type, notifyId);
                }

            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmExpenseIncomeReceiver  buildNotifyDayOfWeekAndSaturday");
        }
    }

    /**
     * Sums income as stored and expenses as absolute values over the whole window, then reports
     * both totals in one message. Other transaction types are skipped. Both totals go into the
     * message even when one of them is zero.
     */
    public final void buildMondayNotify(Context context, List<FinanceTransaction> data, int notifyId) {
        try {
            double spentAmount = 0;
            double incomAmount = 0;

            for (FinanceTransaction transaction : data) {
                if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                    incomAmount += transaction.getAmount();

                } else if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                    // Math.abs makes the sign stored on an expense irrelevant, so the total is
                    // never reduced by a negative amount.
                    spentAmount += Math.abs(transaction.getAmount());
                }
            }

            String spentCurrency = CommonUtils.convertDoubleToCurrencyWithSymbol(context, spentAmount,
                null);
            String incomeCurrency = CommonUtils.convertDoubleToCurrencyWithSymbol(context, incomAmount,
                null);

            String title = context.getString(R.string.tuan_nay_nhieu_thu_hon);
            String content = String.format(context.getString(R.string.tuan_nay_thu_chi_cua_ban_thay_doi_thu_phung), spentCurrency, incomeCurrency);

            int type = CommonEnum.LocalNotifyType.TransactionHistory.getValue();
            Calendar dateNotify = Calendar.getInstance();
            boolean isValidDate = UserSettings.getPersonalizeTime() <= dateNotify.getTimeInMillis();
            if (isValidDate) {
                CommonUtils.showNotificationWithRequestCode(context, title, content, type, notifyId);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmExpenseIncomeReceiver  buildNotifyMonday");
        }
    }

    public final void buildThursdayNotify(Context context, List<FinanceTransaction> transactions, int notifyId) {
        try {
            // Dates are compared as yyyyMMdd integers, so the time of day is ignored. Only
            // transactions dated exactly yesterday count, even if the list covers more.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            int yesterday = Integer.parseInt(sdf.format(CommonUtils.getYesterday()));

            double spentAmount = 0;
            double incomAmount = 0;

            for (FinanceTransaction transaction : transactions) {
                int date1 = Integer.parseInt(sdf.format(transaction.getTransactionDate()));
                if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {

                    if (yesterday == date1)
                    {
                        spentAmount += Math.abs(transaction.getAmount());
                    }

                } else if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {

                    if (yesterday == date1) {
                        incomAmount += transaction.getAmount();
                    }
                }
            }

            String spentCurrency = CommonUtils.convertDoubleToCurrencyWithSymbol(context, spentAmount,
                null);
            String incomeCurrency = CommonUtils.convertDoubleToCurrencyWithSymbol(context, incomAmount,
                null);

            String title = "";
            String content = "";
            int type = CommonEnum.LocalNotifyType.Transaction.getValue();

            // There are three cases. Nothing recorded yesterday gets the plain reminder. Income
            // without spending gets the income message. Any spending, with or without income, gets
            // the spending message with the TransactionHistory type.
            if (incomAmount == 0 && spentAmount == 0) {
                type = CommonEnum.LocalNotifyType.Transaction.getValue();
                title = context.getString(R.string.ban_co_gi_moi_k);
                content = context.getString(R.string.ban_chua_co_chi_tieu_hay_them);

            } else if (spentAmount == 0) {

                type = CommonEnum.LocalNotifyType.TransactionHistory.getValue();
                title = context.getString(R.string.hom_qua_ban_chi_thap);
                content = String.format(context.getString(R.string.hom_qua_ban_da_thu_s_chuc_mung_ban_se_de_dang_dat_min), incomeCurrency);

            } else {
                type = CommonEnum.LocalNotifyType.TransactionHistory.getValue();
                title = context.getString(R.string.hom_qua_ban_chi_the_nao);
                content = String.format(context.getString(R.string.hom_qua_ban_da_chi_s_kiem_tra_kieu_qua_khong), spentCurrency);

            }
            Calendar dateNotify = Calendar.getInstance();
            boolean isValidDate = UserSettings.getPersonalizeTime() <= dateNotify.getTimeInMillis();
            if (isValidDate) {
                CommonUtils.showNotificationWithRequestCode(context, title, content, type, notifyId);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmExpenseIncomeReceiver  buildNotifyThursday");
        }
    }

    /**
     * Reports the week in one of three ways. No income and no expense gives the fixed weekend
     * reminder, and income only gives the income total. Any expense gives categoryName and
     * amountPercent, the latter shown through Math.abs with a percent sign; only this case uses
     * the TransactionReportOption type. spentAmount only picks the case and is never printed.
     */
    public final void buildSaturdayNotify(Context context, List<FinanceTransaction> all, int notifyId, String categoryName
        , int amountPercent) {
        try {
            double incomAmount = 0;
            double spentAmount = 0;
            for (FinanceTransaction transaction : all) {
                if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                    incomAmount += transaction.getAmount();
                } else if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                    spentAmount += Math.abs(transaction.getAmount());
                }
            }

            String incomeCurrency = CommonUtils.convertDoubleToCurrencyWithSymbol(context, incomAmount,
                null);

            String title = "";
            String content = "";
            int type = CommonEnum.LocalNotifyType.Transaction.getValue();
            if (incomAmount == 0 && spentAmount == 0) {
                title = context.getString(R.string.chao_cuoi_tuan);
                content = context.getString(R.string.cuoi_tuan_khong_dc_quen);

                type = CommonEnum.LocalNotifyType.Transaction.getValue();
            } else if (spentAmount == 0) {
                title = context.getString(R.string.tuan_nay_ban_kiem_dc);
                content = String.format(context.getString(R.string.tuan_nay_ban_kiem_dc_s), incomeCurrency);

                type = CommonEnum.LocalNotifyType.Transaction.getValue();
            } else {
                title = context.getString(R.string.trong_tuan_ban_da_chi_nhieu_cho);
                content = String.format(context.getString(R.string.trong_tuan_ban_chi_nhieu_cho_t), categoryName, Math.abs(amountPercent) + "%");
                type = CommonEnum.LocalNotifyType.TransactionReportOption.getValue();

            }

            Calendar dateNotify = Calendar.getInstance();
            boolean isValidDate = UserSettings.getPersonalizeTime() <= dateNotify.getTimeInMillis();
            if (isValidDate) {
                CommonUtils.showNotificationWithRequestCode(context, title, content, type, notifyId);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmExpenseIncomeReceiver  buildSaturday");

        }
    }

    /**
     * Rebuilds a PendingIntent with the same target class and with the request code that setAlarm
     * derives from today's weekday. AlarmManager.cancel therefore matches an alarm whose code was
     * derived on the same weekday. A null context falls back to the application context.
     */
    public void cancelAlarm(Context context) {
        try {
            if (context == null) {
                context = MISAApplication.getAppContext();
            }
            if (alarmManager == null) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            }
            if (alarmManager != null) {
                Intent alarmIntent = new Intent(context, AlarmExpenseIncomeReceiver.class);
                int day = CommonUtils.getDayOfWeek();
                int pendingRequestCode = NotifyIdHelper.getPendingRequestCode(AppConstants.expenseIncomePersonalizeKey, day);
                // From Android 12 a PendingIntent needs an explicit mutability flag, so
                // FLAG_MUTABLE is used there, and older versions use FLAG_UPDATE_CURRENT. Flags do
                // not take part in PendingIntent matching, so either form can cancel the alarm.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(context, pendingRequestCode,
                        alarmIntent, PendingIntent.FLAG_MUTABLE);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(context, pendingRequestCode,
                        alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                alarmManager.cancel(pendingIntent);

            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmExpenseIncomeReceiver  cancelAlarm");
        }
    }

    /**
     * Linear scan for the largest amount, keeping the first item on ties. Amounts from
     * getExpenseNotifyList are absolute values, so the result is the largest spending group.
     * Returns null for a null or empty list.
     */
    public final IncomeExpenseNotify getMaxIncomeExpense(List<IncomeExpenseNotify> listData) {
        try {
            if (listData != null && listData.size() > 0) {
                IncomeExpenseNotify iEMax = listData.get(0);
                for (IncomeExpenseNotify item : listData) {
                    if (iEMax.getAmount() < item.getAmount()) {
                        iEMax = item;
                    }
                }
                return iEMax;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmExpenseIncomeReceiver  getIncomeExpanseMax");
        }
        return null;
    }

    /**
     * Groups expense transactions, except those with the ChoVay dictionary key, into one entry per
     * top-level category with absolute amounts. A child adds to its parent's entry only if that
     * entry already exists; otherwise it is held in listChilds. Example: Lunch (parent A, 20),
     * then Food (A, 50), then Taxi (parent B, 30). Lunch is held, Food creates A=50, and Taxi is
     * held. The second pass folds Lunch into A=70, and Taxi becomes a new unnamed entry B=30.
     */
    public final List<IncomeExpenseNotify> getExpenseNotifyList(List<FinanceTransaction> listData) {
        List<IncomeExpenseNotify> listExpenseNotifys = new ArrayList<>();
        List<IncomeExpenseNotify> listChilds = new ArrayList<>();

        try {

            for (FinanceTransaction financeTransaction : listData)  {
                if (financeTransaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                    && financeTransaction.getDictionaryKey() != CommonEnum.DebtLoanType.ChoVay.getValue()
                ) {
                    // While the top-level list is still empty, a child cannot find its parent, so
                    // it is always held. A transaction without a parent id seeds the list.
                    if (listExpenseNotifys.isEmpty()) {
                        if (TextUtils.isEmpty(financeTransaction.getIncomeExpenseCategoryParentID())) {
                            listExpenseNotifys.add(new IncomeExpenseNotify(financeTransaction.getIncomeExpenseCategoryName(), Math.abs(financeTransaction.getAmount()), financeTransaction.getIncomeExpenseCategoryID()));
                        } else {
                            IncomeExpenseNotify expenseNotify = new IncomeExpenseNotify(financeTransaction.getIncomeExpenseCategoryName(), Math.abs(financeTransaction.getAmount()), financeTransaction.getIncomeExpenseCategoryID());
                            expenseNotify.setIncomeExpenseCategoryParentID(financeTransaction.getIncomeExpenseCategoryParentID());
                            listChilds.add(expenseNotify);
                        }
                    } else {
                        boolean isExist = false;

                        if (TextUtils.isEmpty(financeTransaction.getIncomeExpenseCategoryParentID())) {
                            for (IncomeExpenseNotify notify : listExpenseNotifys) {
                                if (TextUtils.equals(notify.getIncomeExpenseCategoryID(), financeTransaction.getIncomeExpenseCategoryID())) {
                                    isExist = true;
                                    notify.setAmount(Math.abs(notify.getAmount()) + Math.abs(financeTransaction.getAmount()));
                                    break;
                                }
                            }
                            if (!isExist) {
                                listExpenseNotifys.add(new IncomeExpenseNotify(financeTransaction.getIncomeExpenseCategoryName(), Math.abs(financeTransaction.getAmount()), financeTransaction.getIncomeExpenseCategoryID()));
                            }

                        } else {
                            for (IncomeExpenseNotify notify : listExpenseNotifys) {
                                if (TextUtils.equals(notify.getIncomeExpenseCategoryID(), financeTransaction.getIncomeExpenseCategoryParentID())) {
                                    isExist = true;
                                    notify.setAmount(Math.abs(notify.getAmount()) + Math.abs(financeTransaction.getAmount()));
                                    break;
                                }
                            }
                            if (!isExist) {
                                IncomeExpenseNotify expenseNotify = new IncomeExpenseNotify(financeTransaction.getIncomeExpenseCategoryName(), Math.abs(financeTransaction.getAmount()), financeTransaction.getIncomeExpenseCategoryID());
                                expenseNotify.setIncomeExpenseCategoryParentID(financeTransaction.getIncomeExpenseCategoryParentID());
                                listChilds.add(expenseNotify);
                            }

                        }
                    }
                }
            }
            // Iterates backwards so that remove(i) never shifts an item that is still to be
            // visited. A held child whose parent entry appeared later is folded into that parent
            // here.
            for (int i = listChilds.size() - 1; i >= 0; i--) // Loop to look for
            // category parent
            {
                IncomeExpenseNotify notifyItem = listChilds.get(i);
                for (IncomeExpenseNotify item : listExpenseNotifys) {
                    if (TextUtils.equals(notifyItem.getIncomeExpenseCategoryParentID(), item.getIncomeExpenseCategoryID())) {
                        item.setAmount(Math.abs(item.getAmount()) + Math.abs(notifyItem.getAmount()));
                        listChilds.remove(i);
                        break;
                    }
                }
            }
            // Children whose parent never appeared as a top-level category become new entries.
            // These carry only the parent id and the summed amount, and the caller fills in the
            // name.
            List<IncomeExpenseNotify> listCreateParents = buildParentCategoryNotifies(listChilds);

            listExpenseNotifys.addAll(listCreateParents);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmExpenseIncomeReceiver  getListIncomExpenseNotify");
        }
        return listExpenseNotifys;
    }

    /**
     * Sums the held children per parent id, giving each new entry the parent id as its own
     * category id. Two children of parent B with 30 and 10 collapse into one entry B=40. An empty
     * input gives an empty list.
     */
    public final List<IncomeExpenseNotify> buildParentCategoryNotifies(
        List<IncomeExpenseNotify> listChilds
    ) {
        List<IncomeExpenseNotify> listCreateParents = new ArrayList<>();

        for (IncomeExpenseNotify child : listChilds) // Loop tạo mới danh mục cha
        // với danh sách danh mục từ 2 cấp trở lên
        {
            if (listCreateParents.isEmpty()) {
                IncomeExpenseNotify iEParent = new IncomeExpenseNotify();
                iEParent.setIncomeExpenseCategoryID(child.getIncomeExpenseCategoryParentID());
                iEParent.setAmount(Math.abs(child.getAmount()));
                listCreateParents.add(iEParent);
            } else {
                boolean isExist = false;
                for (IncomeExpenseNotify item : listCreateParents) {
                    if (TextUtils.equals(child.getIncomeExpenseCategoryParentID(), item.getIncomeExpenseCategoryID())) {
                        isExist = true;
                        item.setAmount(item.getAmount() + Math.abs(child.getAmount()));
                        break;
                    }
                }
                if (!isExist) {
                    IncomeExpenseNotify iEParent = new IncomeExpenseNotify();
                    iEParent.setIncomeExpenseCategoryID(child.getIncomeExpenseCategoryParentID());
                    iEParent.setAmount(Math.abs(child.getAmount()));
                    listCreateParents.add(iEParent);
                }
            }
        }

        return listCreateParents;
    }

    /**
     * Adds absolute amounts, so signs stored on the items cannot cancel each other out. An empty
     * list gives 0.
     */
    public final double sumNotifyAmounts(List<IncomeExpenseNotify> listData) {
        double sum = 0;
        for (IncomeExpenseNotify item : listData) {
            sum += Math.abs(item.getAmount());
        }
        return sum;
    }

    /**
     * Shifts today back one month and queries the range getBudgetMonthRange returns for that date.
     * Element 0 is passed as the start and element 1 as the end.
     */
    public final List<FinanceTransaction> getLastMonthTransactions(TransactionDao transactionDao) {

        Calendar calendarMonth = Calendar.getInstance();
        calendarMonth.add(Calendar.MONTH, -1);

        return transactionDao.getListTransactionByTime(
            CommonUtils.getBudgetMonthRange(calendarMonth.getTime())[0],
            CommonUtils.getBudgetMonthRange(calendarMonth.getTime())[1]
        );
    }

    /**
     * Queries the range that CommonUtils.getWeekRange returns for today with argument 4. Element 0
     * is the start and element 1 the end.
     */
    public final List<FinanceTransaction> getRecentTransactions(TransactionDao transactionDao) {
        Date[] weekRange = CommonUtils.getWeekRange(CommonUtils.getCurrentDate(),
            4);
        return transactionDao.getListTransactionByTime(weekRange[0], weekRange[1]);
    }

    /**
     * First probes the span from two days ago to yesterday. If nothing was recorded there, it
     * returns an empty list, which leads onReceive to the empty-data reminder. Otherwise it
     * returns the range getDatesOfWeek gives for yesterday, so the summary uses that range rather
     * than the two probe days.
     */
    public final List<FinanceTransaction> getMondayTransactions(TransactionDao transactionDao) {

        Date date = CommonUtils.getDateTwoDaysAgo();
        List<FinanceTransaction> listTran = transactionDao.getListTransactionByTime(date,
            CommonUtils.getYesterday());
        if (listTran.size() == 0) {
            return new ArrayList<>();
        } else {
            date = CommonUtils.getYesterday();
            return transactionDao.getListTransactionByTime(CommonUtils.getDatesOfWeek(date)[0],
                CommonUtils.getDatesOfWeek(date)[1]);

        }
    }

    /**
     * Does nothing unless the intent has extras and the user's credentials are validated. The
     * shared database handle is opened when it is null or closed, and the work goes ahead only if
     * the handle is open afterwards.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getExtras() != null && UserSettings.isCredentialsValidated()) {
                if (FinanceDatabaseHelper.sqliteDatabase == null
                    || !FinanceDatabaseHelper.sqliteDatabase.isOpen()) {
                    MISAApplication.openDataBase();
                }
                if (FinanceDatabaseHelper.sqliteDatabase != null
                    && FinanceDatabaseHelper.sqliteDatabase.isOpen()) {
                    int day = CommonUtils.getDayOfWeek();
                    Date currentDate = CommonUtils.getCurrentDate();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    List<FinanceTransaction> transactions = new ArrayList<>();
                    TransactionDao transactionDao = new TransactionDao(context);
                    transactions = loadTransactionsForDay(day, currentDate, sdf, transactionDao, transactions);
                    if (transactions == null)
                        transactions = new ArrayList<>();
                    // Asks for the same time tomorrow, which setAlarm then moves to 09:00, or to
                    // 21:00 when today is the 1st. This runs after the query and before any
                    // notification is posted. Each received alarm therefore schedules the next one
                    // unless the query itself throws.
                    Calendar nextReminder = Calendar.getInstance();
                    long nextReminderMillis = nextReminder.getTimeInMillis() + TimeUnit.DAYS.toMillis(1);
                    nextReminder.setTimeInMillis(nextReminderMillis);
                    setAlarm(context, nextReminder);
                    if (transactions.isEmpty())
                        buildEmptyDataNotify(context, "", "", day);
                    else {
                        int numTransactions = transactions.size();
                        // Uses the same day tests as loadTransactionsForDay, in the same order, so
                        // each builder receives the window queried for it.
                        if (Integer.parseInt(sdf.format(currentDate)) == 1 || day == CommonEnum.ZeroBasedWeekDay.SATURDAY.getValue())
                            buildDayOfWeekNotify(context, transactions, currentDate);
                        else if (day == CommonEnum.ZeroBasedWeekDay.MONDAY.getValue()) {
                            buildMondayNotify(context, transactions, NotifyIdHelper.getNotifyId(AppConstants.expenseIncomePersonalizeKey, CommonEnum.ZeroBasedWeekDay.MONDAY.getValue()));
                        } else if (day == CommonEnum.ZeroBasedWeekDay.THURSDAY.getValue()) {
                            buildThursdayNotify(context, transactions, NotifyIdHelper.getNotifyId(AppConstants.expenseIncomePersonalizeKey, CommonEnum.ZeroBasedWeekDay.THURSDAY.getValue()));
                        }

                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmAnalysicReceiver  onReceive");
        }
    }

    /**
     * Passes yesterday as both bounds. buildThursdayNotify filters again by yyyyMMdd date, so only
     * transactions dated yesterday are counted.
     */
    public final List<FinanceTransaction> getThursdayTransactions(TransactionDao transactionDao) {
        return transactionDao.getListTransactionByTime(CommonUtils.getYesterday(),
            CommonUtils.getYesterday());
    }

    /**
     * Schedules a single wake-up broadcast to this receiver. When given, objects[0] must be a
     * Calendar that supplies the target date; otherwise today is used. The hour is 21 when the
     * current date is the 1st and 9 otherwise, chosen from today rather than from the target date.
     * A time that is not after now moves one day ahead, so a call at 10:00 with no target yields
     * 09:00 tomorrow.
     */
    public void setAlarm(Context context, Object... objects) {
        try {
            if (context == null) {
                context = MISAApplication.getAppContext();
            }

            int day = CommonUtils.getDayOfWeek();
            // Resets the stored notify id for today's weekday under the personalize key before
            // scheduling.
            NotifyIdHelper.resetNotifyId(AppConstants.expenseIncomePersonalizeKey, day);
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, AlarmExpenseIncomeReceiver.class);

            // The request code ties this PendingIntent to today's weekday, and cancelAlarm derives
            // the same code to find it.
            int pendingRequestCode = NotifyIdHelper.getPendingRequestCode(AppConstants.expenseIncomePersonalizeKey, day);
            String requestCodeStr = pendingRequestCode + "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, pendingRequestCode,
                    alarmIntent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, pendingRequestCode,
                    alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Calendar currentTime = Calendar.getInstance();
            Calendar calendar = (Calendar) currentTime.clone();
            Date currentDate = CommonUtils.getCurrentDate();
            SimpleDateFormat sdf = new SimpleDateFormat("dd");

            if (objects != null && objects.length > 0) {
                calendar.setTime(((Calendar) objects[0]).getTime());
            }
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sdf.format(currentDate)) == 1 ? 21 : 9);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            if (calendar.compareTo(currentTime) <= 0) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // AlarmManager.set is inexact on recent Android versions, so delivery can be delayed.
            // The alarm fires once, and onReceive schedules the following one.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                pendingIntent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AlarmExpenseIncomeReceiver  setAlarm");
        }
    }

}
