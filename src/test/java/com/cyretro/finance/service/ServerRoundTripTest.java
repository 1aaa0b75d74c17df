/*
 * Runs one scenario in a fixed order, since each step needs the state left by the one before. Two
 * users sign up and one logs in. That user's database is opened, one account row is written and
 * uploaded, then the local row is deleted and restored from a full download. Last, a second user
 * redeems the first user's share code. Server addresses live in static fields, so each test sets
 * them from the port chosen once for the class.
 */
package com.cyretro.finance.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.serviceresult.CreateUserResult;
import com.cyretro.finance.model.serviceresult.SynchronizeQueueResult;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.UUID;

import stubserver.FinanceServer;
import unnamed.ApiConstants;
import unnamed.FinanceDatabaseHelper;
import unnamed.ImageUploader;
import unnamed.SqliteAccountDao;

/**
 * Signs a user up and in, syncs one written row up and back down and redeems a share code, through
 * the app's own client classes, against the server stand-in started here on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {
    static FinanceServer server;
    static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port. The socket is closed at once so the server can
        // bind that same port.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new FinanceServer(port);
        server.start();
        url = "http://127.0.0.1:" + port;
        System.setProperty("finance.baseUrl", url);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // An earlier test in this sandbox may have loaded the URLs with another port.
        ApiConstants.baseUrl = url;
        // Both service addresses are built from the same base plus mobilePathPrefix, so they are
        // reset together with baseUrl.
        NotificationService.membershipServiceUrl = url + NotificationService.mobilePathPrefix + "/Services/MembershipService.svc/json/";
        ImageUploader.syncServiceUrl = url + NotificationService.mobilePathPrefix + "/Services/SynchronizeService.svc/json/";
    }

    @Test
    public void signUpSignInSyncAndRedeemShareCode() {
        MembershipService membership = new MembershipService();
        CreateUserResult ann = membership.createUser("ann@example.com", "secret1");
        assertEquals(CommonEnum.RegisterResult.Success.getValue(), ann.getCreateStatus());
        // A second sign-up with the same address fails, whatever the password.
        assertEquals(CommonEnum.RegisterResult.Failed.getValue(), membership.createUser("ann@example.com", "other").getCreateStatus());
        assertEquals(CommonEnum.LoginResultCode.UserPassIncorrect.getValue(), membership.login("ann@example.com", "wrong", "", 0));
        assertEquals(CommonEnum.LoginResultCode.Success.getValue(), membership.login("ann@example.com", "secret1", "", 0));
        // The sync below runs as this user, so its id is stored first.
        UserSettings.setUserId(ann.getUserId());

        Context context = RuntimeEnvironment.getApplication();
        // The app opens the signed-in user's database before any screen writes to it (an earlier test in
        // this sandbox may have left its own open).
        FinanceDatabaseHelper.sqliteDatabase = null;
        new FinanceDatabaseHelper(context).openDatabase();
        SqliteAccountDao accounts = new SqliteAccountDao(context);
        Account wallet = new Account();
        String id = UUID.randomUUID().toString();
        wallet.setAccountID(id);
        wallet.setAccountName("Wallet");
        wallet.setAccountCategoryID(1);
        wallet.setCurrencyCode("VND");
        assertTrue(accounts.executeAddAccount(wallet));
        SynchronizeDataController sync = SynchronizeDataController.getInstance(context);
        // The new account is uploaded here, and SR_YES is the expected outcome.
        assertEquals(SynchronizeDataController.SyncResult.SR_YES, sync.synchronizeDataServer());

        // The row is removed straight from SQLite, so the read below can find it only if the
        // download brings it back.
        FinanceDatabaseHelper.sqliteDatabase.delete("Account", "AccountID = ?", new String[]{id});
        // A start in 2000, in the English date pattern, asks for everything the server holds for
        // the user.
        SynchronizeQueueResult down = new ImageUploader().getSyncData(ann.getUserId(), "01/01/2000 12:00:00 AM", null, 0);
        assertTrue(down.getResponseResult().isSuccess());
        // Writes the downloaded rows into the local database before the account is read back.
        assertTrue(sync.handleGetLatestResponseData(down, false));
        assertEquals("Wallet", accounts.getAccountById(id).getAccountName());

        CreateUserResult bob = membership.createUser("bob@example.com", "secret2");
        String code = server.shareCodeOf("ann@example.com");
        assertTrue(membership.confirmShareCode(bob.getUserId(), code, "device-b").isSuccess());
        // A second redemption of the same code by the same user and device is refused with -1.
        assertEquals(-1, membership.confirmShareCode(bob.getUserId(), code, "device-b").getValue());
        // After the one accepted redemption, the owner of the code holds 10 coins in all.
        assertEquals(10, membership.getUserCoin(ann.getUserId()).getData().getTotalCoin());
    }
}
