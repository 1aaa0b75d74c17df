package v2.mvp.ui.transaction.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.BaseListFragment;
import unnamed.FinanceDatabaseHelper;
import unnamed.FromToDatePickerFragment;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.SetupTimeSelectFragment;
import unnamed.SqliteAccountDao;
import unnamed.TransactionDao;
import unnamed.TransactionHistoryFragment;
import v2.mvp.customview.time.DatePickerDialogFragment;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.transaction.history.setup.TimeSelectFragment;
import v2.mvp.ui.transaction.history.setup.TimeSelectOptionFragment;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// The history opened from the add tab lists this month's records once under their day's row (its date and total), however many loads overlap; a period chosen in its time filter lists that period's records,
// and so do a range picked in the calendar of its last tab and a day picked in its first tab's calendar.
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

    private Context context;
    private String language = UserSettings.getLanguage();

    @Before
    public void openFreshDatabase() {
        context = RuntimeEnvironment.getApplication();
        UserSettings.setLanguage("en");
        CommonUtils.applyLanguage(context, "en");
        FinanceDatabaseHelper helper = new FinanceDatabaseHelper(context);
        FinanceDatabaseHelper.sqliteDatabase = helper.getWritableDatabase();
        helper.insertDefaultCategories();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void closeDatabase() throws Exception {
        StartProgram.closeScreens();
        UserSettings.setLanguage(language);
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void historyListsThisMonthAndTheChosenPeriod() throws InterruptedException {
        Account cash = new Account();
        cash.setAccountID("acc-cash");
        cash.setAccountName("Cash");
        cash.setCurrencyCode("USD");
        cash.setAccountCategoryID(CommonEnum.AccountCategory2.Cash.getValue());
        cash.setAccountInitialBalance(100);
        assertTrue(new SqliteAccountDao(context).executeAddAccount(cash));
        // One record on the first of this month, one forty days ago (last month or before).
        Calendar firstOfMonth = Calendar.getInstance();
        firstOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        firstOfMonth.set(Calendar.HOUR_OF_DAY, 12);
        record("tr-month", 11, firstOfMonth);
        Calendar fortyDaysAgo = Calendar.getInstance();
        fortyDaysAgo.add(Calendar.DAY_OF_MONTH, -40);
        fortyDaysAgo.set(Calendar.HOUR_OF_DAY, 12);
        record("tr-old", 22, fortyDaysAgo);

        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent(context, MainTabActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tabs.gotoTabByTag("AddTransaction");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tabs.findViewById(R.id.layoutHistory).performClick();
        TransactionHistoryFragment history = shown(tabs, TransactionHistoryFragment.class);
        assertEquals(listOf("11"), amounts(history));
        // A sync's two data-changed broadcasts start two loads at once: each first page replaces the rows, none is appended.
        CommonUtils.initializeInBackground(context);
        assertEquals(listOf("11"), amounts(history));
        // The record's day row, above it, reads its date and the day's total.
        RecyclerView list = ((BaseListFragment<?, ?>) history).recyclerView;
        View day = null;
        for (int i = 0; day == null; i++) {
            day = list.getAdapter().getItemViewType(i) == 1 ? list.getLayoutManager().findViewByPosition(i) : null;
        }
        assertEquals(CommonUtils.formatDateWithRelativeLabel(context, firstOfMonth.getTime()) + " -" + CommonUtils.convertDoubleToCurrencyWithSymbol(context, 11, null),
                ((TextView) day.findViewById(R.id.tvTitle)).getText() + " " + ((TextView) day.findViewById(R.id.tvAmount)).getText());

        // The time filter's month tab, opened by a tap on the period's name.
        v2.mvp.ui.more.generalsettings.GeneralSettingsJobsTest.fingerTap(history.titleText);
        SetupTimeSelectFragment filter = shown(tabs, SetupTimeSelectFragment.class);
        filter.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TimeSelectFragment months = (TimeSelectFragment) filter.getChildFragmentManager().getFragments().get(2);
        // Last month's row (the second): the record forty days ago is listed when it falls in last month.
        RecyclerView rows = layout(months.recyclerView);
        rows.getChildAt(1).performClick();
        history = shown(tabs, TransactionHistoryFragment.class);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        boolean inLastMonth = lastMonth.get(Calendar.MONTH) == fortyDaysAgo.get(Calendar.MONTH);
        assertEquals(inLastMonth ? listOf("22") : listOf(), amounts(history));

        // The last tab's custom range, picked in the calendar: from the day eighty days ago to the day forty days ago.
        Calendar eightyDaysAgo = Calendar.getInstance();
        eightyDaysAgo.add(Calendar.DAY_OF_MONTH, -80);
        eightyDaysAgo.set(Calendar.HOUR_OF_DAY, 12);
        record("tr-older", 33, eightyDaysAgo);
        history.getView().findViewById(R.id.topBarLayout).performClick();
        filter = shown(tabs, SetupTimeSelectFragment.class);
        filter.viewPager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TimeSelectOptionFragment option = (TimeSelectOptionFragment) filter.getChildFragmentManager().getFragments().get(4);
        tap(option.rlOther, "Other");
        tap(option.rlFromDateExportData, "From");
        FromToDatePickerFragment picker = shown(tabs, FromToDatePickerFragment.class);
        pick(picker.fromCalendarView, picker.btnPrevMonth, picker.btnNextMonth, eightyDaysAgo);
        picker.getDialog().findViewById(R.id.tabTo).performClick();
        pick(picker.toCalendarView, picker.btnPrevMonth, picker.btnNextMonth, fortyDaysAgo);
        picker.getDialog().findViewById(R.id.btnConfirm).performClick();
        history = shown(tabs, TransactionHistoryFragment.class);
        assertEquals(listOf("22", "33"), amounts(history));

        // The first tab's other day, picked in its calendar (over the main tabs): the record of the day forty days ago.
        history.getView().findViewById(R.id.topBarLayout).performClick();
        filter = shown(tabs, SetupTimeSelectFragment.class);
        filter.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TimeSelectFragment days = (TimeSelectFragment) filter.getChildFragmentManager().getFragments().get(0);
        rows = layout(days.recyclerView);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        DatePickerDialogFragment dayPicker = shown(tabs, DatePickerDialogFragment.class);
        pick(dayPicker.calendarView, dayPicker.prevMonthArrow, dayPicker.nextMonthArrow, fortyDaysAgo);
        dayPicker.btnConfirm.performClick();
        history = shown(tabs, TransactionHistoryFragment.class);
        assertEquals(listOf("22"), amounts(history));
    }

    /** Taps a row as a user can: one that shows its words, with room on the screen. */
    private static void tap(View row, String words) {
        ArrayList<View> labels = new ArrayList<>();
        row.findViewsWithText(labels, words, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(words, row.isShown() && row.getHeight() > 0 && !labels.isEmpty() && labels.get(0).isShown());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Moves the calendar month by month to the day's month with the picker's arrows and taps the day. */
    private static void pick(MaterialCalendarView calendar, View back, View next, Calendar day) {
        int months = (day.get(Calendar.YEAR) - calendar.getCurrentDate().getYear()) * 12 + day.get(Calendar.MONTH) - calendar.getCurrentDate().getMonth();
        for (; months != 0; months -= Integer.signum(months)) {
            (months < 0 ? back : next).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        View dayView = dayView(calendar, CalendarDay.from(day));
        if (dayView == null) {
            throw new AssertionError("no day " + CalendarDay.from(day) + " in the calendar");
        }
        dayView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The calendar's view of that day in its month's page (the library's day view, found by its date). */
    private static View dayView(View view, CalendarDay day) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        } else if (view.getClass().getSimpleName().equals("DayView") && view.getVisibility() == View.VISIBLE && view.isEnabled()) {
            try {
                java.lang.reflect.Method date = view.getClass().getMethod("getDate");
                date.setAccessible(true);
                return day.equals(date.invoke(view)) ? view : null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    private static List<String> listOf(String... texts) {
        List<String> list = new ArrayList<>();
        java.util.Collections.addAll(list, texts);
        return list;
    }

    private void record(String id, double amount, Calendar date) {
        FinanceTransaction transaction = new FinanceTransaction();
        transaction.setTransactionID(id);
        transaction.setAccountID("acc-cash");
        transaction.setAmount(-amount);
        transaction.setIncomeExpenseCategoryID(new SQLiteIncomeExpenseCategory(context)
                .getTopLevelCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue()).get(0).getIncomeExpenseCategoryID());
        transaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        transaction.setTransactionDate(date.getTime());
        assertTrue(new TransactionDao(context).insertTransaction(transaction));
    }

    /** The amounts of the records the history's rows show, once loaded (on background tasks). */
    private static List<String> amounts(TransactionHistoryFragment history) throws InterruptedException {
        RecyclerView list = ((BaseListFragment<?, ?>) history).recyclerView;
        List<String> found = new ArrayList<>();
        // The list loads a moment after it shows, on its own thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartProgram.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String amount : new String[]{"11", "22", "33"}) {
                ArrayList<View> views = new ArrayList<>();
                list.getChildAt(i).findViewsWithText(views, amount, View.FIND_VIEWS_WITH_TEXT);
                if (!views.isEmpty() && list.getAdapter().getItemViewType(list.getChildAdapterPosition(list.getChildAt(i))) == 2) {
                    found.add(amount);
                }
            }
        }
        return found;
    }

    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The screen last pushed in the tabs (a tab's container holds the screens it opens). */
    private static <F extends Fragment> F shown(FragmentActivity screen, Class<F> type) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        F found = last(screen.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " shown");
        }
        return found;
    }

    private static <F extends Fragment> F last(FragmentManager manager, Class<F> type) {
        F found = null;
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                found = type.cast(fragment);
            }
            F child = fragment.isAdded() ? last(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                found = child;
            }
        }
        return found;
    }
}
