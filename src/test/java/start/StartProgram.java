package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.cyretro.finance.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import stubbilling.StoreBillingService;
import stubserver.FinanceServer;
import unnamed.ApiConstants;
import unnamed.ImageUploader;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import v2.mvp.ui.introview.FinanceIntroActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The host's part of a start: Robolectric creates the manifest's Application, this launches the launcher activity
 * (or the one named by -Dactivity=...), runs the main looper, follows the activities that the program starts,
 * prints the texts on the screen and the errors that the program logged, and writes a PNG of it (-Dshot=..., default
 * target/screen.png). With -Dsignup=ADDRESS it first starts the server replacement in this process, signs that user up
 * through the program's own screens (password Secret123) and declares a first account, then shows the main tabs (or the
 * activity named) of that signed-in user.
 * Run: mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        String address = System.getProperty("signup", "");
        String name = System.getProperty("activity", "");
        Activity activity;
        if (address.isEmpty()) {
            activity = launch(name);
        } else {
            // The signed-up user's main tabs (after the first account), or the screen named.
            activity = signUp(startServer(), address, "Secret123");
            if (activity instanceof InittialAccountActivity) {
                activity = open(saveFirstAccount((InittialAccountActivity) activity, "Wallet", "150000"));
            }
            if (!name.isEmpty()) {
                activity = launch(name);
            }
        }
        String tab = System.getProperty("tab", "");
        if (!tab.isEmpty() && activity instanceof v2.mvp.ui.main.MainTabActivity) {
            // The main tabs' bottom bar tab of that number (0 dashboard … 4 More), tapped as a user does.
            ((v2.mvp.ui.main.MainTabActivity) activity).bottomBar.getChildAt(Integer.parseInt(tab)).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String shot = System.getProperty("shot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + shot);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type >= Log.ERROR) {
                System.out.println("Log " + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
            }
        }
    }

    /** Launches the activity named (or the manifest's launcher) and each activity it starts in turn; returns the last. */
    public static Activity launch(String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A device has been up a while: the screens' double-tap guards compare against the time since boot
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        Activity activity = null;
        for (int i = 0; intent != null && intent.getComponent() != null && i < 10; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** The store's billing service that startServer installs on the device. */
    public static StoreBillingService billing;

    /** Starts the server replacement on a free port of this machine and points the app's addresses at it. */
    public static FinanceServer startServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        FinanceServer server = new FinanceServer(port);
        server.start();
        String url = "http://127.0.0.1:" + port;
        System.setProperty("finance.baseUrl", url);
        ApiConstants.baseUrl = url;
        NotificationService.membershipServiceUrl = url + NotificationService.mobilePathPrefix + "/Services/MembershipService.svc/json/";
        ImageUploader.syncServiceUrl = url + NotificationService.mobilePathPrefix + "/Services/SynchronizeService.svc/json/";
        // The device's store: its billing service sells the server's plans (a month and a year by subscription).
        billing = new StoreBillingService();
        for (Object[] plan : FinanceServer.PLANS) {
            billing.addProduct((String) plan[0], (int) plan[1] == 3 ? "inapp" : "subs", "Premium", (int) plan[2] * 1000000L, "VND");
        }
        ComponentName store = new ComponentName(StoreBillingService.PACKAGE, StoreBillingService.class.getName());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(store, new IntentFilter(StoreBillingService.ACTION));
        Intent bind = new Intent(StoreBillingService.ACTION).setPackage(StoreBillingService.PACKAGE).setComponent(store);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, store, billing);
        return server;
    }

    /**
     * Signs a new user up as a user does on a new install: the launcher's intro, its sign-up button, the address and
     * password, then the code that the server "sent". Returns the screen that the code leads to.
     */
    public static Activity signUp(FinanceServer server, String address, String password) throws Exception {
        // The launcher's screen for a device without a signed-in user (an earlier test's user may be remembered).
        // A device in English: the intro stores the device's language, and an earlier screen may have applied Vietnamese.
        java.util.Locale.setDefault(java.util.Locale.US);
        // An earlier test's sync still running would end during this sign-up, and the screens that test never
        // destroyed would take its broadcast: wait for it, drop what it started, and leave those screens' receivers.
        com.cyretro.finance.common.SynchronizeDataController sync =
                com.cyretro.finance.common.SynchronizeDataController.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && sync.isSyncing; i++) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // not this sign-up's
        }
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        Activity intro = open(new Intent().setClassName(RuntimeEnvironment.getApplication(), FinanceIntroActivity.class.getName()));
        intro.findViewById(R.id.btnRegisterMiSA).performClick();
        Intent next;
        do {
            next = shadowOf(intro).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().endsWith(".RegisterMISAIDActivity"));
        Activity register = open(next);
        ((CustomEdittext) register.findViewById(R.id.edtEmail)).setText(address);
        ((CustomEdittext) register.findViewById(R.id.edtPassword)).setText(password);
        register.findViewById(R.id.btnRegister).performClick();
        Activity otp = open(awaitNext(register));
        ((android.widget.EditText) otp.findViewById(R.id.edt_otp_code)).setText(server.otpOf(address));
        return open(awaitNext(otp));
    }

    /** Fills the first-account screen's first row, saves it from the toolbar and confirms; returns the next screen. */
    public static Intent saveFirstAccount(InittialAccountActivity initial, String name, String balance) throws Exception {
        initial.findViewById(R.id.btnAddAccount).performClick();
        ViewGroup rows = initial.findViewById(R.id.llMainAccount);
        ((CustomViewInputEditTextDetail) rows.getChildAt(0).findViewById(R.id.customEdtAccountName)).setValue(name);
        ((CustomEditTextMoneyV2) rows.getChildAt(0).findViewById(R.id.customEdtInitialBalance)).editTextAmount.setText(balance);
        initial.findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.fragment.app.DialogFragment) initial.getSupportFragmentManager().getFragments().get(0))
                .getDialog().findViewById(R.id.btnPositive).performClick();
        return awaitNext(initial);
    }

    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    /**
     * Waits for the screen's background work (requests, a sync the splash waits for, its short pause) to end and
     * start the next screen.
     */
    public static Intent awaitNext(Activity activity) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type >= Log.WARN) {
                logged.append("\n").append(item.tag).append(": ").append(item.msg).append(item.throwable == null ? "" : " " + item.throwable);
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started no screen" + logged);
    }

    /**
     * Ends what a test leaves open, as leaving the program does: waits for the program's own threads (a list loading,
     * a request, a sync), whose answers would otherwise reach the main thread after the test, on its windows, while
     * the next test starts; then closes every screen still open, so that none stays registered for the broadcasts and
     * events of the tests after it. Each test class that opens screens calls it first in its @After.
     */
    public static void closeScreens() throws InterruptedException {
        settle();
        List<Activity> open = new ArrayList<>();
        for (Stage stage : Stage.values()) {
            if (stage != Stage.DESTROYED) {
                open.addAll(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage));
            }
        }
        for (Activity screen : open) {
            // The controller that Robolectric.buildActivity made for it closes it as the system does: pause, stop,
            // destroy, and its window removed.
            ActivityController<?> controller = ReflectionHelpers.getField(Shadow.extract(screen), "controller");
            if (controller != null) {
                controller.close();
            }
        }
        settle();
    }

    /**
     * Runs the main thread, each time once no thread runs the program's code (a list's rows are not laid out while
     * its load refills them), until nothing is left for it to do now, twice in a row: a task handed to a thread may
     * not have started when it is first looked at.
     */
    public static void settle() throws InterruptedException {
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 2; i++) {
            boolean done = false;
            if (!programThreadsRun()) {
                shadowOf(Looper.getMainLooper()).idle();
                done = !programThreadsRun() && shadowOf(Looper.getMainLooper()).isIdle();
            }
            quiet = done ? quiet + 1 : 0;
            Thread.sleep(50);
        }
    }

    private static final Pattern PROGRAM_CODE = Pattern.compile("(unnamed|v2|mvp|app|com\\.cyretro|vn\\.com\\.cyretro)\\..*");

    private static boolean programThreadsRun() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            // The program's unnamed Timer waits with a time limit while it holds a task (a search field's 250 ms delay).
            if (thread.getKey().getState() == Thread.State.TIMED_WAITING && thread.getKey().getName().startsWith("Timer-")) {
                return true;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (PROGRAM_CODE.matcher(frame.getClassName()).matches()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
