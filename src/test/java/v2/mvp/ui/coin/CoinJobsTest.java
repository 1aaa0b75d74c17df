/*
 * Runs the coin screens under Robolectric against a stub server that is started before the test
 * and stopped after it. The user id read at setup is put back at teardown. The single test creates
 * a friend through MembershipService and signs a user up through the stub server. It then walks
 * the check-in, share-code entry, success, history, invite and share-by-address screens in turn.
 * Each step waits for the server's asynchronous replies with await, which polls a condition while
 * idling the main looper.
 */
package v2.mvp.ui.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.HistoryCoin;
import com.cyretro.finance.service.MembershipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StartProgram;
import stubserver.FinanceServer;
import unnamed.AllCoinHistoryFragment;
import v2.mvp.ui.coin.confirmsharingcode.ConfirmSuccessActivity;
import v2.mvp.ui.coin.confirmsharingcode.EnterSharingCodeActivity;
import v2.mvp.ui.coin.history.HistoryTransactionCoinActivity;
import v2.mvp.ui.coin.introduceshare.IntroduceShareCoinActivity;
import v2.mvp.ui.coin.mycoin.MyCoinActivityV2;
import v2.mvp.ui.coin.sharecode.SendShareCodeActivity;
import vn.com.cyretro.misafinancialbook.R;

// Coins: a new user checks in and redeems a friend's share code (a wrong code is refused), the history lists both, the invite screen draws the server's reward steps and shares an invitation with the user's code, and friends are invited by address.
@RunWith(RobolectricTestRunner.class)
public class CoinJobsTest {
    /**
     * The stub server the screens talk to, returned by StartProgram.startServer and stopped after
     * the test.
     */
    private FinanceServer server;
    /**
     * The user id held in settings before the test, restored at teardown.
     */
    private String userId;

    @Before
    public void startServer() throws Exception {
        userId = UserSettings.getUserId();
        server = StartProgram.startServer();
    }

    @After
    public void stopServer() throws Exception {
        StartProgram.closeScreens();
        server.stop();
        UserSettings.setUserId(userId);
    }

    @Test
    public void checkInAndShareCodeShowInTheHistory() throws Exception {
        MembershipService membership = new MembershipService();
        // The friend is created directly through the membership service, so its id is known and
        // its coin total can be checked later. The signed-up user is the one who uses the screens.
        String friend = membership.createUser("bob@example.com", "Secret123").getUserId();
        StartProgram.signUp(server, "ann@example.com", "Secret123");

        MyCoinActivityV2 coins = Robolectric.buildActivity(MyCoinActivityV2.class).setup().get();
        // today's button under the attendance row
        await(() -> coins.lnGetCoin.findViewById(R.id.tv_get_coin_today) != null);
        coins.lnGetCoin.findViewById(R.id.tv_get_coin_today).performClick();
        // attendedToday is the activity's flag for a finished check-in; the wait lasts until the
        // server's answer sets it.
        await(() -> coins.attendedToday);
        assertTrue("the 1-month row shows with its price", coins.lnPremiumOneMonth.isShown() && coins.lnPremiumOneMonth.getHeight() > 0 && coins.tvCoinMonth.getText().toString().equals("100 coins"));

        EnterSharingCodeActivity enter = Robolectric.buildActivity(EnterSharingCodeActivity.class).setup().get();
        assertTrue("Confirm shows its word", enter.tvSendCode.getHeight() > 0 && enter.getString(R.string.confirm).contentEquals(enter.tvSendCode.getText()));
        // A code no user holds is sent first, and the refusal message is expected.
        enter.txtPinEntry.setText("ZZZZZZZ");
        enter.tvSendCode.performClick();
        // the message's view shows (empty) from the start: wait for the server's answer to fill it
        await(() -> enter.tvNotSuccess.getVisibility() == View.VISIBLE && enter.tvNotSuccess.getText().length() > 0);
        assertTrue(enter.tvNotSuccess.getText().length() > 0);
        // The friend's real code is read from the stub server, so this second attempt succeeds.
        enter.txtPinEntry.setText(server.shareCodeOf("bob@example.com"));
        enter.tvSendCode.performClick();
        // awaitNext waits until the entry screen starts its next activity and returns that intent.
        Intent next = StartProgram.awaitNext(enter);
        assertEquals(ConfirmSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The friend did nothing else, so a total of 10 comes from this redemption alone.
        assertEquals(10, membership.getUserCoin(friend).getData().getTotalCoin());
        // The success screen shows the coins won and its links with their words; My coins opens My coins.
        ConfirmSuccessActivity success = (ConfirmSuccessActivity) StartProgram.open(next);
        TextView myCoins = success.findViewById(R.id.myCoinTextView);
        assertEquals("View my coins", myCoins.getText().toString());
        assertTrue(success.tvNumberCoint.getHeight() > 0 && myCoins.getHeight() > 0 && ((TextView) success.findViewById(R.id.introduceTextView)).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        myCoins.performClick();
        assertEquals(MyCoinActivityV2.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());

        // My coins' History button opens the history.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The click handler is called directly with the History button, and the intent it starts
        // is read from the My coins activity's shadow.
        coins.onViewClicked(coins.btnHistory);
        Intent opened = shadowOf(coins).getNextStartedActivity();
        assertEquals(HistoryTransactionCoinActivity.class.getName(), opened.getComponent().getClassName());
        HistoryTransactionCoinActivity history = Robolectric.buildActivity(HistoryTransactionCoinActivity.class, opened).setup().get();
        AllCoinHistoryFragment all = (AllCoinHistoryFragment) history.getSupportFragmentManager().getFragments().get(0);
        // Two history entries are expected, the check-in and the redeemed code; items of other
        // types in the list are not counted.
        await(() -> all.coinItems.stream().filter(HistoryCoin.class::isInstance).count() == 2);

        IntroduceShareCoinActivity invite = Robolectric.buildActivity(IntroduceShareCoinActivity.class).setup().get();
        await(() -> invite.maxMilestone > 0);
        // The highest reward step, 10, is the one the stub server provides.
        assertEquals(10, invite.maxMilestone);
        assertTrue("the reward steps are drawn", invite.lnBonusCoin.getChildCount() > 0);
        assertTrue("Invite shows its word", invite.tvShare.getHeight() > 0 && invite.getString(R.string.coin_invite_button).contentEquals(invite.tvShare.getText()));
        // Its share button hands on the app's invitation with the user's share code.
        invite.tvShare.performClick();
        // The share goes through a chooser, so the invitation is the inner intent stored under
        // EXTRA_INTENT.
        Intent shared = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me on Financial Book: sign up and enter my share code " + server.shareCodeOf("ann@example.com") + ", and we will both receive coins.",
                shared.getStringExtra(Intent.EXTRA_TEXT));

        // Invite by address: one no one has signed up with is listed by that address, a registered one by its user's login.
        SendShareCodeActivity send = Robolectric.buildActivity(SendShareCodeActivity.class).setup().get();
        send.edtEnterEmail.setText("carol@example.com");
        send.tvAdd.performClick();
        // Each address that is added appends one row, so the count is awaited after each addition.
        await(() -> send.lnContainerSharing.getChildCount() == 1);
        assertEquals("carol@example.com", ((TextView) send.lnContainerSharing.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        send.edtEnterEmail.setText("bob@example.com");
        send.tvAdd.performClick();
        await(() -> send.lnContainerSharing.getChildCount() == 2);
        // The second entry is the registered address, and it carries the friend's user id.
        assertEquals(friend, send.getSharingCodeList().get(1).getShareUserID());
    }

    /**
     * Polls up to 100 times, each a 100 ms sleep plus 500 ms of looper time, about 10 s of wall
     * time. The final assertion fails if the condition never held.
     */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(done.getAsBoolean());
    }
}
