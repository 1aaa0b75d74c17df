package start;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import v2.mvp.ui.introview.FinanceIntroActivity;

/**
 * The start from the manifest's launcher: on a new install the splash hands on to the first-run intro.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {

    @Test
    public void aNewInstallLeadsFromTheSplashToTheIntro() throws Exception {
        assertEquals(FinanceIntroActivity.class, StartProgram.launch("").getClass());
    }
}
