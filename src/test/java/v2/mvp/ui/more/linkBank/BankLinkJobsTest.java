package v2.mvp.ui.more.linkBank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import start.StartProgram;
import stubserver.FinanceServer;
import unnamed.BankTransactionFragment;
import unnamed.SelectBankAccountFragment;
import unnamed.SettingMenuFragment;
import v2.mvp.customview.customwebview.CustomPopupWebView;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.linkBank.settingWaletLinkBank.LinkBankActivity;
import vn.com.cyretro.misafinancialbook.R;

// Bank linking from the More tab: the banks are listed, a tapped bank's page loads and its approval links the account, its Set up opens the link's set-up; the bank then counts the account, and its transactions show.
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
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        WebView web = sheet.findViewById(R.id.wvMaster);
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull("the bank's page loads", url);
        // The page posts its approval to the popup's script interface, as its button does in a browser.
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String message = page.substring(page.indexOf("postMessage(") + "postMessage(".length(), page.indexOf(", \"*\")"));
        ((CustomPopupWebView.PostMessageInterface) shadowOf(web).getJavascriptInterface("AndroidInterface")).receiveMessage(message);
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
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BankTransactionFragment history = find(screen.getSupportFragmentManager(), BankTransactionFragment.class);
        await(() -> history.adapter.getItemCount() == 2);
    }

    private static void await(java.util.function.BooleanSupplier done) throws Exception {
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

