/*
 * Drives the About screen under Robolectric against a stub finance server that each test starts
 * and stops. One test checks the version line, taps the terms row, polls the main looper until the
 * screen has started a view intent, then opens that intent's address and reads the page for the
 * terms heading. The other checks that the Help row is laid out and visible, follows its started
 * intent into the help screen, checks a guide and the bar title, and taps the bar's left button.
 */
package v2.mvp.ui.more;

import start.StartProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.FinanceServer;
import unnamed.ApiConstants;
import vn.com.cyretro.misafinancialbook.R;

// The About screen shows the app's version, and its terms open the server's terms of service; its Help row opens the help screen, which lists its guides under its bar titled Help, whose back closes it.
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {
    FinanceServer server;

    @Before
    public void startServer() throws Exception {
        server = StartProgram.startServer();
    }

    @After
    public void stopServer() throws Exception {
        StartProgram.closeScreens();
        server.stop();
    }

    @Test
    public void termsOpen() throws Exception {
        // Moves the looper's clock forward before the screen is built, as helpShowsItsGuides does
        // with advanceBy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SettingAboutProductActivityV2 about = Robolectric.buildActivity(SettingAboutProductActivityV2.class).setup().get();
        assertEquals("Version 1.0 (1)", ((android.widget.TextView) about.findViewById(2131298743)).getText().toString());
        about.findViewById(2131298349).performClick();
        Intent next = null;
        // The intent is started only after queued work runs, so the loop polls up to 50 times, 100
        // ms apart, idling the main looper each round; if it never comes, next stays null and the
        // assert below fails.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(about).getNextStartedActivity();
        }
        assertNotNull("the terms open", next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // Reads the page over the network from the stub server; try-with-resources closes the
        // stream even when the assert throws.
        try (InputStream page = new URL(next.getDataString()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Terms of service"));
        }
    }

    @Test
    public void helpShowsItsGuides() throws Exception {
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        SettingAboutProductActivityV2 about = Robolectric.buildActivity(SettingAboutProductActivityV2.class).setup().get();
        android.view.ViewGroup helpRow = about.findViewById(R.id.relHelp);
        // A height above zero and a visible global rect together show that the row is laid out and
        // on screen, not merely present in the view tree.
        assertTrue(helpRow.getHeight() > 0 && helpRow.getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals("Help", ((android.widget.TextView) helpRow.getChildAt(0)).getText().toString());
        helpRow.performClick();
        // StartProgram.open takes the intent the About screen started and returns the help
        // activity checked below.
        android.app.Activity help = StartProgram.open(shadowOf(about).getNextStartedActivity());
        android.widget.TextView account = help.findViewById(R.id.tvHelpAccount);
        assertTrue(account.getHeight() > 0 && account.getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals("How to add an account", account.getText().toString());
        assertEquals("Help", ((android.widget.TextView) help.findViewById(R.id.title)).getText().toString());
        help.findViewById(R.id.btnLeft).performClick();
        // isFinishing turns true once finish is called, even though the activity is not destroyed
        // here.
        assertTrue("the bar's back closes it", help.isFinishing());
    }
}
