package v2.mvp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.NotificationItem;
import com.cyretro.finance.service.FirebasePushNotificationService;
import com.cyretro.finance.service.MembershipService;
import com.cyretro.finance.tool.NoLongerUsedAlarm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import start.StartProgram;
import stubserver.FinanceServer;
import unnamed.NotificationFragment;
import unnamed.SQLiteNotification;
import unnamed.SettingMenuFragment;
import v2.mvp.ui.dashboard.util.AlarmExpenseIncomeReceiver;
import com.cyretro.finance.setting.AlarmReceiver;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import v2.mvp.ui.more.generalsettings.GeneralSettingsActivity;
import vn.com.cyretro.misafinancialbook.R;

// Notifications: the app's own notice and the server's (a redeemed share code, with its own text) are rows of the list and counted in the More tab's badge; pushes reach the service; an admin push tapped while the main tabs run is marked read on the server; the main tabs schedule the no-use notice, the daily expense and income notice, and the daily reminder at the time the settings showed.
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    private FinanceServer server;
    private String userId;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The settings of this test's application: the cache that an earlier test bound holds that test's settings,
        // and the main tabs then read the signed-up user's from another store (CacheDataDao binds a new cache).
        com.cyretro.finance.common.SettingsCache.Instance = null;
        userId = UserSettings.getUserId();
        server = StartProgram.startServer();
    }

    @After
    public void stopServer() throws Exception {
        StartProgram.closeScreens();
        server.stop();
        UserSettings.setUserId(userId);
        if (unnamed.FinanceDatabaseHelper.sqliteDatabase != null) {
            unnamed.FinanceDatabaseHelper.sqliteDatabase.close();
        }
        unnamed.FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void appAndServerNotificationsAreListedAndCounted() throws Exception {
        signIn("ann@example.com");
        // A friend redeems the user's share code: the server tells the user.
        MembershipService membership = new MembershipService();
        String friend = membership.createUser("bob@example.com", "Secret123").getUserId();
        membership.confirmShareCode(friend, server.shareCodeOf("ann@example.com"), "other-device");
        // A reminder the app posts records its entry, as the alarm receivers do.
        CommonUtils.addLocalNotification(context, "Record today's spending", CommonEnum.PushNotificationType.ReminderDay1_FIRST.getValue(), null);

        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tabs.bottomBar.getChildAt(4).performClick();
        SettingMenuFragment more = null;
        for (int i = 0; i < 100 && (more == null || !"2".equals(more.notificationCountFree.getText().toString())); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            more = find(tabs.getSupportFragmentManager(), SettingMenuFragment.class);
        }
        assertNotNull(more);
        assertEquals("2", more.notificationCountFree.getText().toString());
        List<NotificationItem> listed = new SQLiteNotification(context).getListNotification(context, null);
        assertEquals(2, listed.size());
        // The bell opens the list: the redemption reads as a confirmed share code.
        more.getView().findViewById(2131297389).performClick();
        List<String> shown = new java.util.ArrayList<>();
        // The list loads on another thread: wait for its rows.
        for (int wait = 0; wait < 50 && !shown.contains(context.getString(R.string.push_confirm_share_code)); wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            RecyclerView rows = find(tabs.getSupportFragmentManager(), NotificationFragment.class).recyclerView;
            rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            rows.layout(0, 0, 320, 2000);
            shown.clear();
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView body = rows.getChildAt(i).findViewById(R.id.id_lnlBody);
                shown.add(body == null ? "" : body.getText().toString());
            }
        }
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.push_confirm_share_code)));
        TextView title = ((ViewGroup) find(tabs.getSupportFragmentManager(), NotificationFragment.class).toolbar.getParent()).getChildAt(0).findViewById(R.id.title);
        assertTrue("the list's bar shows its title", title.getText().toString().equals("Notifications") && title.getHeight() > 0);

        // The no-use notice was scheduled once the tabs opened (createReminderAlarm ran).
        ShadowAlarmManager alarms = shadowOf((AlarmManager) tabs.getSystemService(Context.ALARM_SERVICE));
        Intent noUse = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            noUse = saved.getComponent().getClassName().equals(NoLongerUsedAlarm.class.getName()) ? saved : noUse;
        }
        assertNotNull("no-use notice", noUse);
        // Delivered as the alarm manager does, it posts the notice with the application's icon (a device refuses icon 0).
        NotificationManager notices = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        new NoLongerUsedAlarm().onReceive(context, noUse);
        android.app.Notification notice = shadowOf(notices).getNotification(NoLongerUsedAlarm.requestCode);
        assertEquals(context.getString(R.string.push_no_longer_used), String.valueOf(notice.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
        assertEquals(R.drawable.ic_launcher, notice.getSmallIcon().getResId());
    }

    @Test
    public void pushesReachTheServiceAndWeekdaysAreZeroBased() {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(push, 0);
        assertEquals(1, services.size());
        assertEquals(FirebasePushNotificationService.class.getName(), services.get(0).serviceInfo.name);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY, CommonUtils.getDayOfWeek());
    }

    @Test
    public void pushWithoutActionTypeIsDroppedBySignedInUsersService() throws Exception {
        StartProgram.signUp(server, "pia@example.com", "Secret123");
        assertTrue(UserSettings.isCredentialsValidated());
        // A data push that carries an alert and no action type, delivered as the messaging library does: dropped.
        NotificationManager notices = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(notices).size();
        Robolectric.setupService(FirebasePushNotificationService.class).onMessageReceived(
                new com.google.firebase.messaging.RemoteMessage(java.util.Collections.singletonMap("alert", "Hello")));
        assertEquals(before, shadowOf(notices).size());
    }

    @Test
    public void adminPushTappedWhileTheTabsRunIsMarkedReadOnTheServer() throws Exception {
        signIn("ann@example.com");
        // The server holds one unread notice for the user (a redeemed share code: it makes no admin notices); the admin push carries its id.
        MembershipService membership = new MembershipService();
        membership.confirmShareCode(membership.createUser("bob@example.com", "Secret123").getUserId(), server.shareCodeOf("ann@example.com"), "other-device");
        long id = membership.getCountNotificationUnRead(UserSettings.getUserId(), "").getListNotification().get(0).getNotificationID();
        org.robolectric.android.controller.ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The admin push reaches the service as the messaging library delivers it; the user taps its notice while the tabs run.
        UserSettings.setCredentialsValidated(true);
        String data = new org.json.JSONObject().put("Content", "News").put("pushNotificationID", id).toString();
        Robolectric.setupService(FirebasePushNotificationService.class).onMessageReceived(new com.google.firebase.messaging.RemoteMessage(java.util.Map.of(
                "actionType", "4", "message", new org.json.JSONObject().put("JSONData", data).toString())));
        List<android.app.Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        tabs.newIntent(shadowOf(posted.get(0).contentIntent).getSavedIntent());
        int unread = 1;
        for (int i = 0; i < 50 && unread > 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            unread = membership.getCountNotificationUnRead(UserSettings.getUserId(), "").getCounNotificationUnRead();
        }
        assertEquals("the admin notice is read on the server", 0, unread);
    }

    @Test
    public void dailyReminderChosenInTheSettingsIsScheduledWhenTheTabsOpen() throws Exception {
        Activity first = StartProgram.signUp(server, "rita@example.com", "Secret123");
        StartProgram.open(StartProgram.saveFirstAccount((InittialAccountActivity) first, "Wallet", "150000"));
        // The user turns the daily reminder on in the general settings, at the time the screen offers.
        GeneralSettingsActivity settings = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settings.findViewById(R.id.lnReminderInput).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String offered = ((TextView) settings.findViewById(R.id.tvTime)).getText().toString();

        // The next start of the main tabs schedules the reminder at that time, and the no-use notice.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) tabs.getSystemService(Context.ALARM_SERVICE));
        Calendar reminder = null;
        boolean noUse = false;
        Intent expenseIncome = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            String target = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
            noUse |= target.equals(NoLongerUsedAlarm.class.getName());
            if (target.equals(AlarmReceiver.class.getName())) {
                reminder = Calendar.getInstance();
                reminder.setTimeInMillis(alarm.triggerAtTime);
            }
            expenseIncome = target.equals(AlarmExpenseIncomeReceiver.class.getName()) ? shadowOf(alarm.operation).getSavedIntent() : expenseIncome;
        }
        assertTrue("no-use notice", noUse);
        assertNotNull("daily reminder", reminder);
        assertEquals(offered, new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US).format(reminder.getTime()));

        // The daily expense and income alarm, delivered as the alarm manager does (with its count), speaks on Mondays, Thursdays and Saturdays.
        assertNotNull("expense and income alarm", expenseIncome);
        NotificationManager notices = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(notices).size();
        new AlarmExpenseIncomeReceiver().onReceive(context, new Intent(expenseIncome).putExtra(Intent.EXTRA_ALARM_COUNT, 1));
        int day = CommonUtils.getDayOfWeek();
        assertEquals(day == 1 || day == 4 || day == 6 ? before + 1 : before, shadowOf(notices).size());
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
