package v2.mvp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import unnamed.DashboardContainerFragment;
import vn.com.cyretro.misafinancialbook.R;

// The main tabs lay out what they bind: each tab's page takes the room above the bottom bar, the More tab's menu rows
// and its user panel's rows show with their words, "Log out" among them.
@RunWith(RobolectricTestRunner.class)
public class MainTabJobsTest {

    @Test
    public void eachTabShowsItsPageAboveTheBottomBar() throws Exception {
        MainTabActivity tabs = open();
        assertTrue(tabs.getCurrentMainFragment() instanceof DashboardContainerFragment);
        int[] bar = new int[2];
        tabs.bottomBar.getLocationInWindow(bar);
        assertTrue("the bottom bar sits at the bottom", bar[1] + tabs.bottomBar.getHeight() == tabs.getWindow().getDecorView().getHeight());
        for (int i = 0; i < tabs.bottomBar.getTabCount(); i++) {
            tap(tabs.bottomBar.getChildAt(i));
            View page = tabs.getCurrentMainFragment().getView();
            int[] at = new int[2];
            page.getLocationInWindow(at);
            assertTrue("tab " + i + " has room", page.getHeight() > bar[1] / 2);
            assertTrue("tab " + i + " ends above the bar", at[1] + page.getHeight() <= bar[1]);
        }
    }

    @Test
    public void moreTabShowsItsMenuRowsAndTheUserPanel() throws Exception {
        MainTabActivity tabs = open();
        tap(tabs.bottomBar.getChildAt(4));
        for (int id : new int[]{R.id.settingRowFirst, R.id.settingRowThird, R.id.settingRowSixth}) {
            View row = tabs.findViewById(id);
            assertTrue(row.isShown() && row.getHeight() > 0 && row.getHeight() < tabs.viewPager.getHeight() / 3 && !textOf(row).isEmpty());
        }
        tap(tabs.findViewById(R.id.userHeaderFree));
        int[] rows = {R.id.lnChangePass, R.id.lnForgotPass, R.id.lnAccountLink, R.id.lnChangeEmail, R.id.lnLogoutSetting};
        for (int id : rows) {
            View row = tabs.findViewById(id);
            assertTrue(row.isShown() && row.getHeight() > 0 && !textOf(row).isEmpty());
        }
        View logout = tabs.findViewById(R.id.lnLogoutSetting);
        assertEquals(tabs.getString(R.string.setting_logout), textOf(logout));
        assertTrue("sign out is tappable", logout.hasOnClickListeners());
    }

    private static MainTabActivity open() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return tabs;
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String textOf(View view) {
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
