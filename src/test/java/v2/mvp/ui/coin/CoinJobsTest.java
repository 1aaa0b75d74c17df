package v2.mvp.ui.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.HistoryCoin;
import com.cyretro.finance.service.MembershipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StartProgram;
import stubserver.FinanceServer;
import unnamed.AllCoinHistoryFragment;
import v2.mvp.ui.coin.confirmsharingcode.ConfirmSuccessActivity;
import v2.mvp.ui.coin.confirmsharingcode.EnterSharingCodeActivity;
import v2.mvp.ui.coin.history.HistoryTransactionCoinActivity;
import v2.mvp.ui.coin.introduceshare.IntroduceShareCoinActivity;
import vn.com.cyretro.misafinancialbook.R;

// Coins: a new user checks in and redeems a friend's share code (a wrong code is refused), the history lists both, the invite screen draws the server's reward steps.
@RunWith(RobolectricTestRunner.class)
public class CoinJobsTest {
    private FinanceServer server;
    private String userId;

    @Before
    public void startServer() throws Exception {
        userId = UserSettings.getUserId();
        server = StartProgram.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        UserSettings.setUserId(userId);
        if (unnamed.FinanceDatabaseHelper.sqliteDatabase != null) {
            unnamed.FinanceDatabaseHelper.sqliteDatabase.close();
        }
        unnamed.FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void checkInAndShareCodeShowInTheHistory() throws Exception {
        MembershipService membership = new MembershipService();
        String friend = membership.createUser("bob@example.com", "Secret123").getUserId();
        signIn("ann@example.com");

        // Today's check-in, as the coin screen's button claims it.
        assertEquals(1, membership.attendance(UserSettings.getUserId()).getData().getTotalCoin());

        // The send button's handler, as its binding calls it (ButterKnife's debouncer keeps a handler on the first test's queue).
        EnterSharingCodeActivity enter = Robolectric.buildActivity(EnterSharingCodeActivity.class).setup().get();
        enter.txtPinEntry.setText("ZZZZZZZ");
        enter.onViewClicked(enter.tvSendCode);
        await(() -> enter.tvNotSuccess.getText().length() > 0);
        assertEquals(View.VISIBLE, enter.tvNotSuccess.getVisibility());
        enter.txtPinEntry.setText(server.shareCodeOf("bob@example.com"));
        enter.onViewClicked(enter.tvSendCode);
        Intent next = StartProgram.awaitNext(enter);
        assertEquals(ConfirmSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10, membership.getUserCoin(friend).getData().getTotalCoin());

        HistoryTransactionCoinActivity history = Robolectric.buildActivity(HistoryTransactionCoinActivity.class).setup().get();
        AllCoinHistoryFragment all = (AllCoinHistoryFragment) history.getSupportFragmentManager().getFragments().get(0);
        await(() -> all.coinItems.stream().filter(HistoryCoin.class::isInstance).count() == 2);

        IntroduceShareCoinActivity invite = Robolectric.buildActivity(IntroduceShareCoinActivity.class).setup().get();
        await(() -> invite.maxMilestone > 0);
        assertEquals(10, invite.maxMilestone);
        assertTrue("the reward steps are drawn", invite.lnBonusCoin.getChildCount() > 0);
    }

    /** A registered, signed-in user, as sign-up leaves one (the profile carries the user's share code). */
    private String signIn(String address) {
        MembershipService membership = new MembershipService();
        String user = membership.createUser(address, "Secret123").getUserId();
        membership.login(address, "Secret123", "", 0);
        UserSettings.setUserId(user);
        com.cyretro.finance.model.UserInfo info = new com.cyretro.finance.model.UserInfo();
        info.setMisaUserID(server.shareCodeOf(address));
        UserSettings.setUserInfo(info);
        unnamed.FinanceDatabaseHelper.sqliteDatabase = new unnamed.FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        return user;
    }

    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(done.getAsBoolean());
    }
}
