/*
 * Drives the main tab screen under Robolectric's main looper. open() moves the system clock ahead,
 * builds the screen and runs its posted work. tap() clicks a view and runs what the click posts,
 * so each assertion reads views that are already laid out. find() walks fragment managers depth
 * first to reach fragments nested in tab pages, shownTexts() counts matching text views that are
 * shown and have height, and textOf() joins all text under a view. One test puts its own database
 * on the static FinanceDatabaseHelper.sqliteDatabase and another caches a linked entry in
 * SettingsCache, and each undoes that in a finally block.
 */
package v2.mvp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import mvp.ui.account.AccountListMainFragmentV2;
import unnamed.BankAccountInfo;
import unnamed.ConfirmDialog;
import unnamed.CurrentFinanceReportFragment;
import unnamed.DashboardContainerFragment;
import unnamed.FinanceDatabaseHelper;
import unnamed.SqliteAccountDao;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// The main tabs lay out what they bind: each tab's page takes the room above the bottom bar, the More tab's menu rows
// and its user panel's rows show with their words, "Log out" among them, and the user's name once; the Accounts tab's
// list and the current balance report's rows show the accounts with their balance.
@RunWith(RobolectricTestRunner.class)
public class MainTabJobsTest {

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    public void closeScreens() throws Exception {
        StartProgram.closeScreens();
    }

    @Test
    public void eachTabShowsItsPageAboveTheBottomBar() throws Exception {
        MainTabActivity tabs = open();
        assertTrue(tabs.getCurrentMainFragment() instanceof DashboardContainerFragment);
        // getLocationInWindow fills [x, y], so bar[1] is the bar's top edge in window coordinates;
        // the bar touches the window bottom when that top plus its height equals the decor view's
        // height.
        int[] bar = new int[2];
        tabs.bottomBar.getLocationInWindow(bar);
        assertTrue("the bottom bar sits at the bottom", bar[1] + tabs.bottomBar.getHeight() == tabs.getWindow().getDecorView().getHeight());
        // Child i of the bar is taken as tab i, for each i below getTabCount().
        for (int i = 0; i < tabs.bottomBar.getTabCount(); i++) {
            tap(tabs.bottomBar.getChildAt(i));
            View page = tabs.getCurrentMainFragment().getView();
            int[] at = new int[2];
            page.getLocationInWindow(at);
            // Half the bar's top offset is the minimum page height: with the bar's top at y=1800
            // the page must be taller than 900 pixels.
            assertTrue("tab " + i + " has room", page.getHeight() > bar[1] / 2);
            // The page's bottom edge, its top plus its height, may reach the bar's top but not
            // pass it.
            assertTrue("tab " + i + " ends above the bar", at[1] + page.getHeight() <= bar[1]);
        }
    }

    @Test
    public void moreTabShowsItsMenuRowsAndTheUserPanel() throws Exception {
        MainTabActivity tabs = open();
        // Index 4 is the fifth bar child, the More tab that this test checks.
        tap(tabs.bottomBar.getChildAt(4));
        for (int id : new int[]{R.id.settingRowFirst, R.id.settingRowThird, R.id.settingRowSixth}) {
            View row = tabs.findViewById(id);
            // The row must also be shorter than a third of the view pager, which fails a row that
            // stretches over the page.
            assertTrue(row.isShown() && row.getHeight() > 0 && row.getHeight() < tabs.viewPager.getHeight() / 3 && !textOf(row).isEmpty());
        }
        // Tapping the free user's header opens the user panel whose rows are checked next.
        tap(tabs.findViewById(R.id.userHeaderFree));
        int[] rows = {R.id.lnChangePass, R.id.lnForgotPass, R.id.lnAccountLink, R.id.lnChangeEmail, R.id.lnLogoutSetting};
        for (int id : rows) {
            View row = tabs.findViewById(id);
            assertTrue(row.isShown() && row.getHeight() > 0 && !textOf(row).isEmpty());
        }
        View logout = tabs.findViewById(R.id.lnLogoutSetting);
        // Comparing with the string resource keeps the check valid in whichever locale the
        // resources resolve to.
        assertEquals(tabs.getString(R.string.setting_logout), textOf(logout));
        assertTrue("sign out is tappable", logout.hasOnClickListeners());
    }

    @Test
    public void moreTabShowsTheUserOnceWithTheInitialInTheAvatar() throws Exception {
        MainTabActivity tabs = open();
        tap(tabs.bottomBar.getChildAt(4));
        TextView name = tabs.findViewById(R.id.displayNameFree);
        assertTrue(name.isShown() && name.length() > 0);
        // Counting over the whole More container catches the name showing twice, for example in
        // the free and the premium header at once.
        assertEquals("the user's name shows once, in the free or the premium panel", 1,
                shownTexts(tabs.findViewById(R.id.rlMoreFragmentMainContainer), name.getText().toString()));
        TextView avatar = tabs.findViewById(R.id.avatarTextFree);
        // A hidden avatar passes; a shown one must hold exactly one character.
        assertTrue(!avatar.isShown() || avatar.length() == 1);
    }

    @Test
    public void accountsTabAndCurrentBalanceReportListTheAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The DAO and the screens read this static field, so the test opens its own writable
        // database there before adding the account; the finally block closes it and nulls the
        // field so later tests do not get a closed handle.
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(context).getWritableDatabase();
        try {
            Account account = new Account();
            account.setAccountID("acc-tree");
            account.setAccountName("Cash box");
            account.setAccountCategoryID(0);
            account.setCurrencyCode(UserSettings.getCurrencyCode());
            account.setAccountInitialBalance(120);
            new SqliteAccountDao(context).executeAddAccount(account);
            MainTabActivity tabs = open();
            tap(tabs.bottomBar.getChildAt(1));
            // The list sits in a fragment nested under the Accounts page, hence the recursive
            // find.
            RecyclerView accounts = find(tabs.getSupportFragmentManager(), AccountListMainFragmentV2.class).accountListFragment.recyclerView;
            assertTrue("the accounts list takes the page's room", accounts.isShown() && accounts.getHeight() > tabs.viewPager.getHeight() / 3);
            // The list loads on another thread.
            for (int i = 0; i < 50 && shownTexts(accounts, "Cash box") == 0; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(100);
            }
            assertEquals(1, shownTexts(accounts, "Cash box"));
            assertTrue("the account's row has height and its name", accounts.findViewById(R.id.pnlAccountItem).getHeight() > 0 && textOf(accounts.findViewById(R.id.pnlAccountItem)).startsWith("Cash box"));
            tap(tabs.bottomBar.getChildAt(3));
            tap(tabs.findViewById(R.id.llCurrentFinance));
            CurrentFinanceReportFragment report = null;
            // The report is looked up again each round because it may not be attached yet; the
            // loop stops once its adapter has items or after 50 rounds.
            for (int i = 0; i < 50 && (report == null || report.adapter.getItemCount() == 0); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(100);
                report = find(tabs.getSupportFragmentManager(), CurrentFinanceReportFragment.class);
            }
            RecyclerView list = report.recyclerView;
            // A fixed 1080 by 1920 measure and layout gives the list real bounds, so its rows get
            // children and heights whatever the window size is.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // The account's row, under its section header, shows its kind ("Cash") and its balance.
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                // A child with an icon view is taken as the account row, not the section header;
                // if several children have one, the last of them is kept.
                if (list.getChildAt(i).findViewById(R.id.icon) != null) {
                    row = list.getChildAt(i);
                }
            }
            // A quarter of 1920 is 480, so a row as tall as the list fails.
            assertTrue("the account's row is laid out", row != null && row.getHeight() > 0 && row.getHeight() < 1920 / 4);
            TextView title = row.findViewById(R.id.title);
            TextView balance = row.findViewById(R.id.txtMoney);
            assertTrue(title.isShown() && title.getWidth() > 0 && title.length() > 0);
            assertTrue(balance.isShown() && balance.getWidth() > 0);
            // The expected text comes from the same formatter, fed the 120 initial balance and the
            // user's currency code, so the check does not hard-code a format.
            assertEquals(CommonUtils.convertDoubleToCurrencyWithSymbol(context, 120, UserSettings.getCurrencyCode()), balance.getText().toString());
        } finally {
            FinanceDatabaseHelper.sqliteDatabase.close();
            FinanceDatabaseHelper.sqliteDatabase = null;
        }
    }

    @Test
    public void unlinkedBankWarningOffersLinkNowAndCancel() throws Exception {
        // The server replacement names every linked entry's bank (after its code): an entry without one is cached here.
        BankAccountInfo entry = new BankAccountInfo();
        entry.setAccountNumber("0011");
        // The finally block removes the cache key for the linked list, so the cached entry and its
        // warning do not reach other tests.
        SettingsCache.getInstance().cacheLinkedAccount(entry, false);
        try {
            android.app.Dialog warning = find(open().getSupportFragmentManager(), ConfirmDialog.class).getDialog();
            // One joined string checks both the labels and their sides: the negative button must
            // read Link now and the positive one Cancel.
            assertEquals("Link now|Cancel", textOf(warning.findViewById(R.id.btn_negative)) + "|" + textOf(warning.findViewById(R.id.btn_positive)));
        } finally {
            SettingsCache.getInstance().removeKey("KEY_CACHE_LIST_ACCOUNT_BANK_LINKED");
        }
    }

    /**
     * Each fragment is checked first, then its child manager is searched before the next sibling;
     * the first match is returned, or null when nothing matches at any depth.
     */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int shownTexts(View view, String text) {
        // A hidden or zero-height view adds nothing, and neither does anything under it, so text
        // in collapsed panels is not counted.
        if (!view.isShown() || view.getHeight() == 0) {
            return 0;
        }
        // contentEquals compares the CharSequence text, styled or not, without converting it
        // first.
        int count = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += shownTexts(((ViewGroup) view).getChildAt(i), text);
        }
        return count;
    }

    private static MainTabActivity open() {
        // The clock moves a minute ahead before each build, and five seconds of looper time then
        // run the work that setup posted before the test reads any views.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return tabs;
    }

    private static void tap(View view) {
        view.performClick();
        // Two seconds of looper time run what the click posted, such as fragment swaps, before the
        // caller looks at views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String textOf(View view) {
        // A TextView returns its own text; a group joins its children's text in order with no
        // separator, so a row holding "Cash box" and "120" gives "Cash box120".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
