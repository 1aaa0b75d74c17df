/*
 * Robolectric tests of premium purchase paths against the stub FinanceServer that startServer
 * launches before each test. signIn registers and logs in a user through MembershipService and
 * stores the new user ID in UserSettings. stopServer closes screens, stops the server, turns
 * premium off and restores the user ID saved at setup, so later tests see the settings they
 * started with. await advances the main looper until a condition holds, and shown finds a dialog
 * of a given type that is currently showing.
 */
package v2.mvp.ui.more.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.service.MembershipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import start.StartProgram;
import stubserver.FinanceServer;
import unnamed.ConfirmUpgradeDialog;
import unnamed.UpgradePremiumDialog;
import v2.mvp.ui.coin.mycoin.MyCoinActivityV2;
import v2.mvp.ui.more.generalsettings.promotion.EnterPromotionFragment;
import v2.mvp.ui.more.generalsettings.promotion.PromotionActivity;
import vn.com.cyretro.misafinancialbook.R;

// Premium: the upgrade screen shows the plans and its rows ask billing for their product (billing answers unpaid), an unknown promotion code is refused, and a month is paid in coins once the user holds enough.
@RunWith(RobolectricTestRunner.class)
public class PremiumJobsTest {
    private FinanceServer server;
    private String userId;

    @Before
    public void startServer() throws Exception {
        // Saved so stopServer can put back the user that signIn replaces.
        userId = UserSettings.getUserId();
        server = StartProgram.startServer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void stopServer() throws Exception {
        StartProgram.closeScreens();
        server.stop();
        // Reset because aMonthIsPaidInCoins leaves the user premium.
        UserSettings.setPremium(false, "test");
        UserSettings.setUserId(userId);
    }

    /**
     * Checks that the upgrade screen shows prices and no error rows, that tapping the month row
     * selects Monthly and sends billing one product request, and that the user stays unpaid. It
     * then expects the server to refuse the code "FREEYEAR".
     */
    @Test
    public void upgradeRowsReachTheirPurchaseAndAPromotionCodeIsChecked() throws Exception {
        signIn("ann@example.com");
        UpgradePremiumActivity upgrade = Robolectric.buildActivity(UpgradePremiumActivity.class).setup().get();
        // The server lists the plans' products, the store's billing prices them: the plans show, no retry or no-internet row.
        await(() -> upgrade.tvPriceForever.getText().length() > 0);
        assertTrue(upgrade.tvPriceMonth.getText().toString().contains("49"));
        assertEquals(View.GONE, upgrade.lnAgain.getVisibility());
        assertEquals(View.GONE, upgrade.lnNoInternet.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        upgrade.onViewClicked(upgrade.lnMonth);
        assertEquals(CommonEnum.PremiumPlanType.Monthly.getValue(), upgrade.selectedPremiumType);
        // The list must hold only "premium.month", so tapping the row sent exactly one product
        // request.
        assertEquals("billing is asked for the month's product", java.util.List.of("premium.month"), StartProgram.billing.asked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("billing answers unpaid", CommonUtils.isUserPremium());

        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EnterPromotionFragment form = (EnterPromotionFragment) promotion.getSupportFragmentManager().getFragments().get(0);
        // The button must be laid out with a height and must show the promotion_confirm_hi text.
        assertTrue("Apply code shows its word", form.btnConfirm.getHeight() > 0 && promotion.getString(R.string.promotion_confirm_hi).contentEquals(form.btnConfirm.getText()));
        form.edtPromotionCode.setText("FREEYEAR");
        form.btnConfirm.performClick();
        // The error view becomes visible once the server's refusal has come back.
        await(() -> form.tvPromotionCodeError.getVisibility() == View.VISIBLE);
        assertFalse(CommonUtils.isUserPremium());
    }

    /**
     * The first tap on the one-month row, with no coins, shows UpgradePremiumDialog. After the
     * server grants 100 coins, the same tap shows ConfirmUpgradeDialog, and confirming it makes
     * the user premium with nothing left.
     */
    @Test
    public void aMonthIsPaidInCoins() throws Exception {
        signIn("ann@example.com");
        MyCoinActivityV2 coins = Robolectric.buildActivity(MyCoinActivityV2.class).setup().get();
        // The month's coin price must reach 100 before any tap; that is also the amount granted
        // later.
        await(() -> coins.monthlyPrice == 100);
        // Taps within a second of the last are ignored. Rows are tapped through the handler their binding
        // calls: ButterKnife's debouncer keeps a handler on the first test's message queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        coins.onViewClicked(coins.lnPremiumOneMonth);
        await(() -> shown(UpgradePremiumDialog.class) != null);
        UpgradePremiumDialog tooFew = shown(UpgradePremiumDialog.class);
        assertTrue("the dialog says what premium gives", tooFew.descriptionText.getText().length() > 0);
        // Dismissed so this dialog no longer counts as showing for the next lookup.
        tooFew.dismiss();

        server.giveCoins("ann@example.com", 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        coins.onViewClicked(coins.lnPremiumOneMonth);
        await(() -> shown(ConfirmUpgradeDialog.class) != null);
        shown(ConfirmUpgradeDialog.class).findViewById(R.id.btnConfirm).performClick();
        await(CommonUtils::isUserPremium);
        // 100 coins granted minus the 100-coin monthly price leaves 0.
        assertEquals(0, new MembershipService().getUserCoin(UserSettings.getUserId()).getData().getTotalCoin());
    }

    /** A registered, signed-in user, as sign-up leaves one. */
    private void signIn(String address) {
        MembershipService membership = new MembershipService();
        // The user is created and logged in with the same password; login's last two arguments are
        // an empty string and 0.
        String user = membership.createUser(address, "Secret123").getUserId();
        membership.login(address, "Secret123", "", 0);
        UserSettings.setUserId(user);
    }

    /**
     * Returns the first dialog in Robolectric's shown-dialog list that is of the given type and
     * still showing, or null when none is.
     */
    private static <T> T shown(Class<T> type) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /**
     * Tries up to 100 rounds, each sleeping 100 ms of real time and advancing the looper 500 ms,
     * about 10 s of real time at most. The final assert fails the test if the condition never
     * became true.
     */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(done.getAsBoolean());
    }
}

