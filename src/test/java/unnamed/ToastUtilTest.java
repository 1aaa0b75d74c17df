/*
 * Checks that the toast helper shows the text of a string resource. Robolectric's shadow records
 * the latest toast, so its text is compared with the app name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vn.com.cyretro.misafinancialbook.R;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {
    @Test
    public void showsTheStringResourceAsAToast() {
        ToastUtil.showToast(RuntimeEnvironment.getApplication(), R.string.app_name, Toast.LENGTH_SHORT);
        assertEquals("Financial Book", ShadowToast.getTextOfLatestToast());
    }
}
