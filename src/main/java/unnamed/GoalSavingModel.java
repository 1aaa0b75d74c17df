/*
 * Loads, builds and changes goal saving accounts and the items their screens show. Two Runnables
 * read through the model's shared accountDao and transactionDao on a thread started by
 * getGoalSavingAccounts or getGoalSavingDetail, and call their listener on that same worker
 * thread. Save, edit and delete go through the DAO first; only on success do they refresh
 * notifications (buildLocalNotify or GoalSavingNotificationHelper), post a LocalNotifyEvent on
 * EventBus and start a data sync. The frequency and term helpers build the selectable lists for an
 * entry form. Most methods catch every exception, log it and return a default: false, null, or a
 * partly filled or empty list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import v2.mvp.ui.account.GoalSaving.Add.frequency.FrequencyAdapter;
import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class GoalSavingModel extends BaseModel {
    /**
     * Created lazily by getDB from the inherited context, so it stays null until the first
     * getExchangeRates call.
     */
    public SQLiteExchangeRateDao currencyRateDb = null;
    public SqliteAccountDao accountDao = null;
    /**
     * Both DAOs are built once from the application context in the constructor and handed to every
     * background task, so all tasks share the same instances.
     */
    public final TransactionDao transactionDao;

    public GoalSavingModel() {
        accountDao = new SqliteAccountDao(MISAApplication.getAppContext());
        transactionDao = new TransactionDao(MISAApplication.getAppContext());
    }

    /**
     * Derives the summary item from the account's balances, where the initial balance is the goal
     * and the growth above it is what has been saved. Example: initial 5,000 and current 7,000
     * give amount 5,000, saved 2,000, remaining 3,000; a current balance of 10,500 gives saved
     * 5,500 and remaining -500. The state checks run in order: inactive is FINISHED whatever the
     * amounts, then EXPIRED, then COMPLETED, then NORMAL. If a getter throws, the exception is
     * logged and the partly filled item is still returned.
     */
    public static GoalSavingItem toGoalSavingItem(Account accountItem) {
        GoalSavingItem item = new GoalSavingItem();
        try {
            // view type
            item.setViewType(GoalSavingDetailAdapter.VIEW_TYPE_GOAL_SAVING_ITEM);
            //currentcy
            item.setCurrency(accountItem.getCurrencyCode());
            //Start date
            item.setStartDate(accountItem.getStartDate());
            //End date
            item.setEndDate(accountItem.getEndDate());
            //Amount
            item.setAmount(accountItem.getAccountInitialBalance());
            //Saved Amount
            item.setSavedAmount(accountItem.getAccountCurrentBalance() - accountItem.getAccountInitialBalance());
            //Remaining Amount
            item.setRemainingAmount(item.getAmount() - item.getSavedAmount());
            //StateGoal Account
            // kiểm tra nếu hết hiệu lực
            if (accountItem.isInactive()) {
                item.setStateGoalAccount(CommonEnum.FollowState.FINISHED.getValue());
            } else if (CommonUtils.compareDates(item.getEndDate(), CommonUtils.getCurrentDate()) == -1 && item.getRemainingAmount() > 0) {
                // Expiry needs money still remaining, so a goal that is past its end date but
                // already reached falls through to COMPLETED.
                item.setStateGoalAccount(CommonEnum.FollowState.EXPIRED.getValue());

            } else if (item.getRemainingAmount() <= 0) {
                item.setStateGoalAccount(CommonEnum.FollowState.COMPLETED.getValue());
            } else {
                item.setStateGoalAccount(CommonEnum.FollowState.NORMAL.getValue());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingModel getGoalSavingItem");
        }
        return item;
    }

    /**
     * The list starts with the GoalSavingItem summary, followed by date headers, each one ahead of
     * that day's transactions.
     */
    public interface DetailListener {
        void onDetailLoaded(List<FinanceTransaction> items, Account goalAccount);
    }

    /**
     * onEmpty fires only when no group was built, which happens exactly when no accounts were
     * loaded; otherwise both groups arrive with the overall saved total.
     */
    public interface AccountListener{
        void onAccountsLoaded(List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> groups , double total);
        void onEmpty();
    }

    /**
     * Keeps the context in a WeakReference so the task does not hold a screen alive. If the
     * context has been collected by the time a group title is needed, getString on null throws,
     * the exception is logged, and neither callback runs.
     */
    public static class AccountLoadTask implements Runnable{
        public String accountId;
        public AccountListener callback;
        public SqliteAccountDao accountDao;
        public WeakReference<Context> contextRef;
        public AccountLoadTask(String accountId, AccountListener callback , SqliteAccountDao dao , Context context){
            this.accountId = accountId;
            this.callback =callback;
            this.accountDao = dao;
            this.contextRef = new WeakReference<>(context);
        }
        @Override
        public void run() {
            List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> groupList = new ArrayList<>();
            try {
                List<Account> listAccountitem;
                // A null or empty id loads every goal saving; any other value is passed as the
                // filter to getGoalSavingsByCurrency.
                if (CommonUtils.isNullOrEmpty(accountId)) {
                    listAccountitem = accountDao.getAllGoalSavings();
                } else {
                    listAccountitem = accountDao.getGoalSavingsByCurrency(accountId);
                }
                // Each total adds the saved amount (current minus initial) converted by the
                // account's exchange rate. Example: current 7,000, initial 5,000, rate 2 adds
                // 4,000. The overall total always equals the active total plus the inactive total.
                double totalAmountOverall = 0.0;
                double totalAmountActive = 0.0;
                double totalAmountInActive = 0.0;
                List<MISAGeneralExpandableChild> activeChildren = new ArrayList<>();
                List<MISAGeneralExpandableChild> inActiveChildren = new ArrayList<>();
                if (listAccountitem != null) {
                    int size = listAccountitem.size();
                    for (int i = 0; i < size; i++) {
                        Account accountItem = listAccountitem.get(i);
                        //Tổng số tiền đã tích lũy tài khoản
                        totalAmountOverall += (accountItem.getAccountCurrentBalance() - accountItem.getAccountInitialBalance()) * accountItem.getAccountExchangeRate();
                        MISAGeneralExpandableChild<Account> generalExpandableChild = new MISAGeneralExpandableChild<>();
                        generalExpandableChild.setData(accountItem);
                        // Kiểm tra đã kết thúc hay chưa
                        if (accountItem.isInactive()) {
                            inActiveChildren.add(generalExpandableChild);
                            // Tổng số tiền đã tích lũy các tài khoản inactive
                            totalAmountInActive += (accountItem.getAccountCurrentBalance() - accountItem.getAccountInitialBalance()) * accountItem.getAccountExchangeRate();
                        } else {
                            activeChildren.add(generalExpandableChild);
                            // Tổng số tiền đã tích lũy các tài khoản active
                            totalAmountActive += (accountItem.getAccountCurrentBalance() - accountItem.getAccountInitialBalance()) * accountItem.getAccountExchangeRate();
                        }
                    }
                }
                // kiểm tra active list item size
                if (activeChildren.size() != 0) {
                    MISAGeneralExpandableGroup<GoalSavingGroupSummary> groupActive = new MISAGeneralExpandableGroup<>(contextRef.get().getString(R.string.goal_saving_active) , activeChildren);
                    GoalSavingGroupSummary goalSavingGroupSummary = new GoalSavingGroupSummary();
                    goalSavingGroupSummary.setTotalAmount(totalAmountActive);
                    groupActive.setData(goalSavingGroupSummary);
                    groupList.add(groupActive);
                }
                // kiểm tra inactive list item size
                if (inActiveChildren.size() != 0) {
                    MISAGeneralExpandableGroup<GoalSavingGroupSummary> groupInActive = new MISAGeneralExpandableGroup<>(contextRef.get().getString(R.string.goal_saving_inactive), inActiveChildren);
                    GoalSavingGroupSummary inActiveGroupSummary = new GoalSavingGroupSummary();
                    inActiveGroupSummary.setTotalAmount(totalAmountInActive);
                    groupInActive.setData(inActiveGroupSummary);
                    groupList.add(groupInActive);
                }
                if(callback != null) {
                    // If the callback is null the work is done but the result is dropped.
                    if (groupList.size() == 0) {
                        callback.onEmpty();
                    } else {
                        callback.onAccountsLoaded(groupList, totalAmountOverall);
                    }
                }
            } catch (Exception e) {
                // On any exception neither onAccountsLoaded nor onEmpty is called, so the listener
                // hears nothing.
                CommonUtils.logException(e, "GoalSavingModel doGetGoalSavingAccount");
            }
        }
    }

    /**
     * Builds the flat detail list for one goal: the summary item first, then one date header for
     * each change of day, each followed by that day's transactions.
     */
    public static class DetailLoadTask implements Runnable {
        public Account account;
        public DetailListener listener;
        public TransactionDao transactionDao;
        public SqliteAccountDao accountDao;
        public DetailLoadTask(Account account , DetailListener listener ,TransactionDao transactionDao , SqliteAccountDao accountDao) {
            this.account = account;
            this.listener = listener;
            this.transactionDao = transactionDao;
            this.accountDao = accountDao;
        }
        @Override
        public void run() {
            try {
                List<FinanceTransaction> listGoalSavingTransaction = new ArrayList<>();
                // Transactions are fetched by the passed account's id, but the summary and the
                // listener use the freshly loaded account from the database.
                List<FinanceTransaction> budgetTransactions = transactionDao.getTransactionsForGoalSaving(account.getAccountID());
                Account accountItem = accountDao.getAccountDetail(account.getAccountID());
                // If the account no longer exists, the listener is not called at all.
                if (accountItem != null) {
                    // The summary item sits in the same list as the transactions, so the adapter
                    // tells rows apart only by their view type.
                    listGoalSavingTransaction.add(buildGoalSavingItem(accountItem)) ;
                    // With no transactions, the list passed to the listener holds only the summary
                    // item.
                    if (budgetTransactions.size() == 0) {
                        // create empty item
                        FinanceTransaction emptyItemTransaction = new FinanceTransaction();
                        emptyItemTransaction.setViewType(GoalSavingDetailAdapter.VIEW_TYPE_EMPTY);
                    } else {
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
                        // Starts at 0, which no formatted year-month-day equals, so the first
                        // transaction always gets a header. A header is added whenever the day key
                        // differs from the previous transaction's, so the DAO must return same-day
                        // transactions next to each other. Example: days D1, D1, D2 give header
                        // D1, t1, t2, header D2, t3.
                        int currentDate = 0;
                        for (FinanceTransaction transactionItem : budgetTransactions) {
                            // Formatting to a date-only pattern and parsing as an int gives a day
                            // key that ignores the time of day.
                            int dateOfTransaction = Integer.parseInt(dateFormatter.format(transactionItem.getTransactionDate()));
                            if (dateOfTransaction != currentDate) {
                                //Create new model item for date header
                                DateHeaderItem dateHeaderItem = new DateHeaderItem();
                                dateHeaderItem.setViewType(GoalSavingDetailAdapter.VIEW_TYPE_DATE_HEADER);
                                dateHeaderItem.setDate(transactionItem.getTransactionDate());
                                listGoalSavingTransaction.add(dateHeaderItem);
                                currentDate = dateOfTransaction;
                            }
                            transactionItem.setViewType(GoalSavingDetailAdapter.VIEW_TYPE_TRANSACTION);
                            listGoalSavingTransaction.add(transactionItem);
                        }
                    }
                    if (listener != null) {
                        listener.onDetailLoaded(listGoalSavingTransaction, accountItem);
                    }
                }
            } catch (Exception e){
                CommonUtils.logException(e, "RunnableDoGetGoalSavingDetail  run");
            }
        }
    }

    /**
     * Lazily creates the exchange rate DAO from the model's context. A failure is logged and null
     * is returned.
     */
    public final SQLiteExchangeRateDao getDB() {
        try {
            if (currencyRateDb == null) {
                currencyRateDb = new SQLiteExchangeRateDao(context);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrencyChangeRatesModel getDB");
        }
        return currencyRateDb;
    }
    /**
     * Each call starts a new thread with no cancellation, so overlapping calls can deliver results
     * in any order.
     */
    public void getGoalSavingDetail(Account account, DetailListener callback) {
        try {
            new Thread(new DetailLoadTask(account , callback ,transactionDao , accountDao)).start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GoalSavingModel  doGetGoalSavingDetail");
        }
    }
    public void getGoalSavingAccounts(String accountID, AccountListener callback) {
        new Thread(new AccountLoadTask(accountID, callback ,accountDao , context)).start();
    }
    /**
     * Runs on the caller's thread and catches nothing, so DAO exceptions reach the caller.
     */
    public List<ExchangeRate> getExchangeRates() {
        return getDB().getListStandardExchangeRates();
    }
    public List<FinanceTransaction> getTransactions(String accountId) {
        return transactionDao.getTransactionsForGoalSaving(accountId);
    }

    /**
     * Returns null when the DAO throws, in addition to whatever the DAO itself returns for an
     * unknown id.
     */
    public Account getAccountById(String accountID) {
        Account accountItem = null;
        try {
            accountItem = accountDao.getAccountSummary(accountID);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GoalSavingModel  getAccountId");
        }
        return accountItem;
    }
    /**
     * For a recurring account, this decides whether the next deposit is due and re-arms its
     * notification; a non-recurring account only posts "not due". Any exception is logged and no
     * event is posted.
     */
    public final void buildLocalNotify(Account accountItem) {
        try {
            if (accountItem.isCreatRecurring()) {
                // kiểm tra nếu có được đặt lặp lại,xét notify khi đến hạn
                Calendar recordTimeCalendar = Calendar.getInstance();
                recordTimeCalendar.setTime(accountItem.getRecordTime());
                // Must run before getNextExcuteDate is read below, since the comparison uses the
                // date stored on the account after this call.
                CommonUtils.buildNextExcuteDateForAccount(context, accountItem);
                Calendar nextExcuteCalendar = Calendar.getInstance();
                nextExcuteCalendar.setTime(accountItem.getNextExcuteDate());
                // The due moment is the next execution day at the hour and minute of the record
                // time, with seconds cleared. Example: record time 08:30 and next day X give X
                // 08:30:00; at X 08:30:45 "now" truncates to 08:30:00, which is equal, so it
                // counts as due.
                nextExcuteCalendar.set(Calendar.HOUR_OF_DAY, recordTimeCalendar.get(Calendar.HOUR_OF_DAY));
                nextExcuteCalendar.set(Calendar.MINUTE, recordTimeCalendar.get(Calendar.MINUTE));
                nextExcuteCalendar.set(Calendar.SECOND, 0);
                nextExcuteCalendar.set(Calendar.MILLISECOND, 0);
                Calendar calendar = Calendar.getInstance();
                // Setting the hour and minute to their own values changes nothing; only seconds
                // and milliseconds are cleared, so both times compare to the minute.
                calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (nextExcuteCalendar.getTimeInMillis() <= calendar.getTimeInMillis()) {
                    // báo đến hạn
                    EventBus.getDefault().post(new LocalNotifyEvent(true));
                } else {
                    EventBus.getDefault().post(new LocalNotifyEvent(false));
                }
                // Cancels this account's pending notification before asking the helper to schedule
                // again, so the account is not left with two.
                GoalSavingNotificationHelper.cancelGoalSavingNotification(context, accountItem);
                GoalSavingNotificationHelper.scheduleGoalSavingNotification(context, null);
            } else {
                // không được đặt lặp lại
                EventBus.getDefault().post(new LocalNotifyEvent(false));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GoalSavingModel  buildLocalNotify");
        }
    }
    /**
     * function kiểm tra tên có bị trùng hay không
     * @param accountName String
     * @param accountID String
     * @return boolean
     */
    public boolean validateConflictName(String accountName, String accountID) {
        try {
            accountName = accountName.trim();
            SqliteAccountDao db = new SqliteAccountDao(context);
            List<Account> listItems = db.getActiveGoalSavingAccounts();
            if (listItems != null) {
                // A null id becomes the empty string, so when adding a new account no existing
                // account is skipped.
                if (accountID == null) {
                    accountID = "";
                }
                for (Account item : listItems) {
                    if (!accountID.equalsIgnoreCase(item.getAccountID()) && accountName.equalsIgnoreCase(item.getAccountName())) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingModel validateConflictGoalAccountName");
        }
        return true;
    }

    /**
     * On success, cancels the account's notification, posts "not due", sends the local
     * GoalSavingChanged broadcast, then syncs. deleteAccount below does the same steps except the
     * broadcast.
     */
    public boolean deleteGoalSavingAccount(Account accountItem) {
        boolean result = false;
        try {
            result = accountDao.executeDeleteAccount(accountItem);
            // kiểm tra nếu xóa thành công thì thông báo cho page và xác nhận điều kiện thì hủy báo
            if (result) {
                GoalSavingNotificationHelper.cancelGoalSavingNotification(context, accountItem);
                // guiwr event hủy thông báo vơi giá trị dãn đến update notify cho service
                EventBus.getDefault().post(new LocalNotifyEvent(false));
                // gửi broadcast báo khoản tiết kiệm đã thay đổi
                Intent localIntent = new Intent("LocalBroadcast_GoalSavingChanged");
                LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).sendBroadcast(localIntent);
                SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(),true);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingModel deleteGoalSavingAccount");
        }
        return result;
    }

    /**
     * Returns the frequency items followed by the seven weekday items in one list for the adapter.
     * The weekday option is enabled only when the first weekday item, Monday, is checked. Indexing
     * frequencyList by Byweekday.getValue() assumes each FrequencyType value equals its position
     * in values(). If mlistDays is null, the failure is logged and an empty list is returned.
     */
    public List<FrequencyBase> getAllFrequencyList(int valueFrequencyChecked, List<WeekTypeModel> listwTypeModel) {
        List<FrequencyBase> listFrequencyRaw = new ArrayList<>();
        try {
            List<FrequencyItem> frequencyList = getFrequencyGoalSaving(valueFrequencyChecked);
            List<WeekTypeModel> weekTypeModels = getWeekDayFrequencies(listwTypeModel);
            if (weekTypeModels.get(0).isCheckWeek()){
                frequencyList.get(CommonEnum.FrequencyType.Byweekday.getValue()).setEnabled(true);
            } else {
                frequencyList.get(CommonEnum.FrequencyType.Byweekday.getValue()).setEnabled(false);
            }
            listFrequencyRaw.addAll(frequencyList);
            listFrequencyRaw.addAll(weekTypeModels);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GoalSavingModel doGetAllListFrequency");
        }
        return listFrequencyRaw;
    }

    /**
     * Makes one item per FrequencyType in declaration order. Only the type whose value equals the
     * argument is checked, so an unknown value leaves none checked. Only the Byweekday item shows
     * the weekday sub-list.
     */
    public List<FrequencyItem> getFrequencyGoalSaving(int value) {
        List<FrequencyItem> list = new ArrayList<>();
        try {
            for (CommonEnum.FrequencyType frequencyType : CommonEnum.FrequencyType.values()) {
                FrequencyItem frequencyItem = new FrequencyItem(frequencyType);
                // kiểm tra nếu giá trị check = checkedValue được pass vào, thì đó là giá trị cần tick check
                FrequencyItem item = frequencyItem ;
                if (value == frequencyType.getValue()) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }
                if (frequencyType.getValue() != CommonEnum.FrequencyType.Byweekday.getValue()) {
                    item.setWeekdayVisible(false);
                } else {
                    item.setWeekdayVisible(true);
                }
                item.setViewType(FrequencyAdapter.TYPE_FREQUENCY_NORMAL);
                list.add(item);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingModel getFrequencyGoalSaving");
        }
        return list;
    }

    /**
     * Always yields seven items, Monday to Sunday. All of them are enabled exactly when the input
     * is non-empty, and each input day with a matching value marks its item checked. Example:
     * input [WEDNESDAY, FRIDAY] enables all seven and checks the third and fifth. Duplicate or
     * unmatched input days change nothing.
     */
    public List<WeekTypeModel> getWeekDayFrequencies(List<WeekTypeModel> mlistDays) {
        List<WeekTypeModel> list = new ArrayList<>();
        try {
            boolean checkDefaulIfExist = false;
            if (mlistDays.size() != 0) {
                checkDefaulIfExist = true;
            }
            WeekTypeModel week1 = new WeekTypeModel(CommonEnum.CalendarWeekDay.MONDAY);
            week1.setViewType(FrequencyAdapter.TYPE_WEEKDAY);
            week1.setEnabled(checkDefaulIfExist);
            list.add(week1);
            WeekTypeModel week2 = new WeekTypeModel(CommonEnum.CalendarWeekDay.TUESDAY);
            week2.setViewType(FrequencyAdapter.TYPE_WEEKDAY);
            week2.setEnabled(checkDefaulIfExist);
            list.add(week2);
            WeekTypeModel week3 = new WeekTypeModel(CommonEnum.CalendarWeekDay.WEDNESDAY);
            week3.setViewType(FrequencyAdapter.TYPE_WEEKDAY);
            week3.setEnabled(checkDefaulIfExist);
            list.add(week3);
            WeekTypeModel week4 = new WeekTypeModel(CommonEnum.CalendarWeekDay.THURSDAY);
            week4.setViewType(FrequencyAdapter.TYPE_WEEKDAY);
            week4.setEnabled(checkDefaulIfExist);
            list.add(week4);
            WeekTypeModel week5 = new WeekTypeModel(CommonEnum.CalendarWeekDay.FRIDAY);
            week5.setViewType(FrequencyAdapter.TYPE_WEEKDAY);
            week5.setEnabled(checkDefaulIfExist);
            list.add(week5);
            WeekTypeModel week6 = new WeekTypeModel(CommonEnum.CalendarWeekDay.SATURDAY);
            week6.setViewType(FrequencyAdapter.TYPE_WEEKDAY);
            week6.setEnabled(checkDefaulIfExist);
            list.add(week6);
            WeekTypeModel week7 = new WeekTypeModel(CommonEnum.CalendarWeekDay.SUNDAY);
            week7.setViewType(FrequencyAdapter.TYPE_WEEKDAY);
            week7.setEnabled(checkDefaulIfExist);
            list.add(week7);
            // đánh dấu các ngày trong tuần đã được chọn
            for (WeekTypeModel check : mlistDays) {
                for (WeekTypeModel item : list) {
                    if (item.getWeekTypeValue() == check.getWeekTypeValue()) {
                        item.setCheckWeek(true);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingModel getListWeekDayFrequence");
        }
        return list;
    }

    /**
     * Builds Other.getValue() + 1 term items, indices 0 through Other inclusive; for example, an
     * Other value of 4 gives five items. Only the item at checkedIndex is selected, so an
     * out-of-range index selects none, and only the Other item is flagged as last.
     */
    public List<GoalSavingTimeItem> getTimeGoalSavingList(int checkedIndex) {
        List<GoalSavingTimeItem> listTimeGoalSaving = new ArrayList<>();
        try {
            for (int i = 0; i <= CommonEnum.GoalSavingTerm.Other.getValue(); i++) {
                GoalSavingTimeItem item = new GoalSavingTimeItem(CommonEnum.GoalSavingTerm.getTimeGoalSaving(i));
                if (i != checkedIndex) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                }
                if (i != CommonEnum.GoalSavingTerm.Other.getValue()) {
                    item.setLastItem(false);
                } else {
                    item.setLastItem(true);
                }
                listTimeGoalSaving.add(item);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingModel getListGoalSavingTime");
        }
        return listTimeGoalSaving;
    }

    public static GoalSavingItem buildGoalSavingItem(Account accountItem) {
        return toGoalSavingItem(accountItem);
    }

    /**
     * On success, buildLocalNotify runs before the sync, and it may write the next execution date
     * into the passed account.
     */
    public boolean saveGoalSaving(Account accountitem) {
        boolean result = false;
        try {
            result = accountDao.executeAddAccount(accountitem);
            if (result) {
                buildLocalNotify(accountitem);
                SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(),true);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingModel  saveDataGoalSaving");
        }
        return result;
    }

    /**
     * accountCheck is the same object as accountItem, so the caller's account is marked inactive
     * even if the update fails. No notification or sync follows.
     */
    public boolean finishGoalSavingAccount(Account accountItem) {
        boolean result = false;
        try {
            Account accountCheck = accountItem;
            // đánh dấu inactive để kết thúc khoản tiết kiệm
            accountCheck.setInactive(true);
            result = accountDao.updateAccount(accountItem, accountCheck);
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingModel doFinishGoalSavingAccount");
        }
        return result;
    }

    public boolean isAccountUsed(Account accountItem) {
        boolean result = false;
        try {
            result = accountDao.goalSavingHasTransaction(accountItem.getAccountID());
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingModel isCheckUsed");
        }
        return result;
    }

    /**
     * The stored copy, with its balance, is passed as the old value and the edited account as the
     * new one. Notifications and sync follow only on success.
     */
    public Boolean editAccount(Account accountItem) {
        Boolean result = false;
        try {
            Account dbAccount = accountDao.getAccountWithBalance(accountItem.getAccountID());
            result = accountDao.executeUpdateAccountWithoutBroadcast(dbAccount, accountItem);
            if (result) {
                buildLocalNotify(accountItem);
                SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(),true);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GoalSavingModel  doEditAccount");
        }
        return result;
    }
    /**
     * Returns a boxed Boolean, which stays false when the DAO throws.
     */
    public Boolean deleteAccount(Account accountItem) {
        Boolean result = false;
        try {
            result = accountDao.executeDeleteAccount(accountItem);
            // kiểm tra nếu xóa thành công thì thông báo cho page và xác nhận điều kiện thì hủy báo
            if (result) {
                GoalSavingNotificationHelper.cancelGoalSavingNotification(context, accountItem);
                // guiwr event hủy thông báo vơi giá trị dãn đến update notify cho service
                EventBus.getDefault().post(new LocalNotifyEvent(false));
                SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(),true);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingModel doDeleteAccount");
        }
        return result;
    }
}
