package v2.mvp.ui.more.linkBank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import start.StartProgram;
import stubserver.FinanceServer;
import unnamed.BankAccountDetailFragment;
import unnamed.BaseListFragment;
import unnamed.MainTabPresenter;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.SelectBankAccountFragment;
import unnamed.SettingMenuFragment;
import unnamed.TransactionExpenseFragment;
import unnamed.TransactionHistoryFragment;
import v2.mvp.customview.customwebview.CustomPopupWebView;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.generalsettings.GeneralSettingsJobsTest;
import v2.mvp.ui.more.linkBank.settingWaletLinkBank.LinkBankActivity;
import vn.com.cyretro.misafinancialbook.R;

// Bank linking from the More tab: the banks are listed, a tapped bank's page loads and its approval links the account, its Set up opens the link's set-up; the bank then counts the account, and its transactions show; the bank's tap lists its linked accounts, its Link now links another, and an account's Unlink, approved on the bank's page, unlinks it. Viewing the bank's records (View all) leaves the Add tab's history listing the ledger.
@RunWith(RobolectricTestRunner.class)
public class BankLinkJobsTest {
    private FinanceServer server;
    private String userId;
    private SettingsCache cache;

    @Before
    public void startServer() throws Exception {
        userId = UserSettings.getUserId();
        // The settings cache of an earlier test holds that test's application's preferences, which the More tab
        // replaces with this one's: the sign-up stores into this application's preferences from the start (put back after).
        cache = SettingsCache.Instance;
        SettingsCache.Instance = null;
        server = StartProgram.startServer();
    }

    @After
    public void stopServer() throws Exception {
        StartProgram.closeScreens();
        server.stop();
        SettingsCache.Instance = cache;
        UserSettings.setUserId(userId);
    }

    @Test
    public void linkedBankShowsItsAccountAndTransactions() throws Exception {
        server.addBank("VCB", "Vietcombank");
        server.addBank("TCB", "Techcombank");
        Activity first = StartProgram.signUp(server, "ann@example.com", "Secret123");
        server.addBankAccount("ann@example.com", "VCB", "0011", "ANN");
        server.addBankTransaction("ann@example.com", "VCB", "0011",
                "{\"TransactionID\":\"t1\",\"Amount\":50000,\"Description\":\"Coffee shop\",\"IsoTransactionDate\":\"2026-12-10T08:00:00\"}");
        server.addBankTransaction("ann@example.com", "VCB", "0011",
                "{\"TransactionID\":\"t2\",\"Amount\":120000,\"Description\":\"Grocery\",\"IsoTransactionDate\":\"2026-12-11T09:00:00\"}");
        MainTabActivity tabs = (MainTabActivity) StartProgram.open(StartProgram.saveFirstAccount((InittialAccountActivity) first, "Wallet", "150000"));

        tabs.bottomBar.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SettingMenuFragment more = find(tabs.getSupportFragmentManager(), SettingMenuFragment.class);
        more.getView().findViewById(R.id.webFeatureMenu).performClick();
        Intent next = StartProgram.awaitNext(tabs);
        assertEquals(LinkAccountBankActivity.class.getName(), next.getComponent().getClassName());
        LinkAccountBankActivity screen = (LinkAccountBankActivity) StartProgram.open(next);
        LinkAccountBankFragment banks = find(screen.getSupportFragmentManager(), LinkAccountBankFragment.class);
        await(() -> banks.recyclerView.getAdapter().getItemCount() == 2);

        // The user taps Vietcombank: its page opens in the popup.
        banks.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        String page = approve(null);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        WebView web = sheet.findViewById(R.id.wvMaster);
        await(() -> banks.bankConfigSaved);
        // The bank's next step, Set up, opens the app's set-up of the link: the linked account, its Info buttons.
        String setUp = page.substring(page.lastIndexOf("postMessage(") + "postMessage(".length(), page.lastIndexOf(", \"*\")"));
        ((CustomPopupWebView.PostMessageInterface) shadowOf(web).getJavascriptInterface("AndroidInterface")).receiveMessage(setUp);
        Activity setup = StartProgram.open(shadowOf(screen).getNextStartedActivity());
        SelectBankAccountFragment form = find(((LinkBankActivity) setup).getSupportFragmentManager(), SelectBankAccountFragment.class);
        assertEquals("0011", form.entity.getAccountNumber());
        form.expenseInfoButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(setup.getString(R.string.info_bank_expense), ((TextView) setup.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        sheet.findViewById(R.id.ivCloseWeb).performClick();
        assertEquals(screen.getString(R.string.bank_link_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        sheet.dismiss();

        // Pulled to reload: the bank counts its linked account, and the latest bank transactions show below.
        banks.onRefresh();
        await(() -> banks.transactionRecycler.getVisibility() == android.view.View.VISIBLE
                && banks.transactionRecycler.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder row = banks.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("1", ((TextView) row.itemView.findViewById(R.id.tvAccountCount)).getText().toString());

        // The app keeps its linked accounts as the main tabs do at their start. The bank's tap lists them; its Link now
        // links the bank's other account through the bank's page.
        new MainTabPresenter.GetBanksThread().run();
        server.addBankAccount("ann@example.com", "VCB", "0022", "ANN TWO");
        BankAccountDetailFragment bank = openBank(screen);
        assertEquals("ANN 0011", accountRow(bank, 0));
        GeneralSettingsJobsTest.fingerTap(bank.linkButton);
        approve(sheet);
        await(() -> bank.recyclerView.getAdapter().getItemCount() == 2 && "ANN TWO 0022".equals(accountRow(bank, 1)));
        // The first account's Unlink, approved on the bank's page: it leaves the list and the app's linked accounts,
        // and the server links the other one alone.
        unlink(bank);
        await(() -> bank.recyclerView.getAdapter().getItemCount() == 1 && "ANN TWO 0022".equals(accountRow(bank, 0)));
        assertTrue(SettingsCache.getInstance().getLinkedBankAccounts().isEmpty());
        new MainTabPresenter.GetBanksThread().run();
        assertEquals("0022", SettingsCache.getInstance().getLinkedBankAccounts().get(0).getAccountNumber());
        assertEquals(1, SettingsCache.getInstance().getLinkedBankAccounts().size());
    }

    @Test
    public void addTabHistoryStillListsTheLedgerAfterTheBankReport() throws Exception {
        server.addBank("VCB", "Vietcombank");
        Activity first = StartProgram.signUp(server, "bob@example.com", "Secret123");
        MainTabActivity tabs = (MainTabActivity) StartProgram.open(StartProgram.saveFirstAccount((InittialAccountActivity) first, "Wallet", "150000"));
        // A record of 45,000 in the first expense category, saved on the Add tab (back closes the amount's calculator).
        GeneralSettingsJobsTest.fingerTap(tabs.bottomBar.getChildAt(2));
        tabs.onBackPressed();
        TransactionExpenseFragment form = find(tabs.getSupportFragmentManager(), TransactionExpenseFragment.class);
        form.amountInput.getEditTextAmount().setText("45000");
        form.layoutCategory.performClick();
        IncomeExpenseCategory food = new SQLiteIncomeExpenseCategory(tabs).getTopLevelCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue()).get(0);
        shadowOf(tabs).receiveResult(shadowOf(tabs).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("SelectedCategoryContent", food));
        GeneralSettingsJobsTest.fingerTap(tabs.findViewById(R.id.layoutHelpPopup));
        // The Add tab's history lists it.
        GeneralSettingsJobsTest.fingerTap(tabs.findViewById(R.id.layoutHistory));
        TransactionHistoryFragment history = find(tabs.getSupportFragmentManager(), TransactionHistoryFragment.class);
        assertTrue("the Add tab's history lists the record saved there", lists(history, food.getIncomeExpenseCategoryName()));

        // More, Link bank, View all: the bank's records, read-only, none of them the ledger's; then back twice.
        GeneralSettingsJobsTest.fingerTap(tabs.bottomBar.getChildAt(4));
        GeneralSettingsJobsTest.fingerTap(find(tabs.getSupportFragmentManager(), SettingMenuFragment.class).getView().findViewById(R.id.webFeatureMenu));
        LinkAccountBankActivity screen = (LinkAccountBankActivity) StartProgram.open(StartProgram.awaitNext(tabs));
        LinkAccountBankFragment banks = find(screen.getSupportFragmentManager(), LinkAccountBankFragment.class);
        await(() -> banks.viewReportButton.isShown());
        GeneralSettingsJobsTest.fingerTap(banks.viewReportButton);
        assertFalse("the bank's list holds no ledger record", lists(find(screen.getSupportFragmentManager(), TransactionHistoryFragment.class), food.getIncomeExpenseCategoryName()));
        screen.onBackPressed();
        screen.onBackPressed();

        // Back on the Add tab, its history pulled to reload still lists the ledger's record.
        GeneralSettingsJobsTest.fingerTap(tabs.bottomBar.getChildAt(2));
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(((BaseListFragment<?, ?>) history).refreshLayout, "mListener")).onRefresh();
        assertTrue("the Add tab's history, pulled, lists the record saved there", lists(history, food.getIncomeExpenseCategoryName()));
    }

    /** Whether a row of the transaction list shows the words, once its load ends. */
    private static boolean lists(TransactionHistoryFragment list, String words) throws Exception {
        StartProgram.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ArrayList<View> found = new ArrayList<>();
        ((BaseListFragment<?, ?>) list).recyclerView.findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The first bank of the bank list, tapped: its screen lists its linked accounts. */
    public static BankAccountDetailFragment openBank(LinkAccountBankActivity screen) throws Exception {
        LinkAccountBankFragment banks = find(screen.getSupportFragmentManager(), LinkAccountBankFragment.class);
        // The list's loads end first, so the tap lands on the rows that stay.
        StartProgram.settle();
        GeneralSettingsJobsTest.fingerTap(banks.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        BankAccountDetailFragment bank = find(screen.getSupportFragmentManager(), BankAccountDetailFragment.class);
        await(() -> bank.recyclerView.getAdapter().getItemCount() > 0);
        return bank;
    }

    /** The first account's Unlink, tapped, and the bank's page that it opens approved. */
    public static void unlink(BankAccountDetailFragment bank) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        GeneralSettingsJobsTest.fingerTap(bank.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnUnlink));
        approve(before);
    }

    /** The name and number that the account's row shows. */
    private static String accountRow(BankAccountDetailFragment bank, int position) {
        android.view.View row = bank.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tvAccountName)).getText() + " " + ((TextView) row.findViewById(R.id.tvAccountNumber)).getText();
    }

    /**
     * The bank's page, once it loads in a popup other than before, approved as its button does in a browser: the
     * page's first message goes to the popup's script interface. Returns the page.
     */
    private static String approve(Dialog before) throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.wvMaster);
        String page;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String message = page.substring(page.indexOf("postMessage(") + "postMessage(".length(), page.indexOf(", \"*\")"));
        ((CustomPopupWebView.PostMessageInterface) shadowOf(web).getJavascriptInterface("AndroidInterface")).receiveMessage(message);
        return page;
    }

    public static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}

