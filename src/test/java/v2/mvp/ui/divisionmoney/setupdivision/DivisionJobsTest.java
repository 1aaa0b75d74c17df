/*
 * Runs the quick-split setup screen under Robolectric, then checks the split it produces. The test
 * fills in a total of 300,000, a count of 3 and one advance row of 120,000, taps Next, and saves
 * the first tab's equal split from the toolbar. It checks the MemberResult figures held by the
 * result fragment, then the name and amount texts its list binds. Every step that posts work is
 * followed by idle(), so each cast of getCurrentFragment sees the fragment that step put in place.
 */
package v2.mvp.ui.divisionmoney.setupdivision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;

import com.cyretro.finance.model.quickdivide.MemberResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.DivisionMethodFragment;
import unnamed.ResultDivisionFragment;
import v2.mvp.ui.eventtrip.addeventtrip.CustomViewInputAdvanceMember;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

/** Quick split: 300,000 among 3, one of whom paid 120,000 in advance, split equally: who pays and who gets back what. */
@RunWith(RobolectricTestRunner.class)
public class DivisionJobsTest {

    /**
     * Runs after each test so screens left open do not carry into the next test.
     */
    @After
    public void closeScreens() throws Exception {
        StartProgram.closeScreens();
    }

    @Test
    public void equalSplitWithAnAdvanceIsComputedAndSaved() {
        // Moves the main looper's clock two seconds on before the screen is built, so the setup
        // fragment is in place when getCurrentFragment is read.
        idle();
        SetupDivisionMoneyActivity screen = Robolectric.buildActivity(SetupDivisionMoneyActivity.class).setup().get();
        idle();
        SetupDivisionMoneyFragment setup = (SetupDivisionMoneyFragment) screen.getCurrentFragment();
        setup.viewEditTextMoney.getEditTextAmount().setText("300000");
        setup.edtCountNumber.setText("3");
        setup.swCheckMember.setChecked(true);
        setup.llAddMemberAdvance.performClick();
        // The advance tap adds one input row, so child 0 is the row it just added.
        CustomViewInputAdvanceMember ann = (CustomViewInputAdvanceMember) setup.llItemAdvanceMember.getChildAt(0);
        ann.memberInput.setText("Ann");
        ann.amountInput.getEditTextAmount().setText("120000");
        // Height above zero shows the button is laid out and visible, not only present with its
        // text.
        assertTrue("Next shows its word", setup.tvNext.getHeight() > 0 && screen.getString(R.string.division_setup_next).contentEquals(setup.tvNext.getText()));
        setup.tvNext.performClick();
        idle();

        // Equal split (the first tab) saved from the toolbar: each pays 100,000; Ann, who paid 120,000, gets 20,000 back.
        assertTrue(screen.getCurrentFragment() instanceof DivisionMethodFragment);
        // The save tap computes the split on the division method screen, which is then replaced by
        // the result fragment.
        screen.findViewById(R.id.btnSaveInfo).performClick();
        idle();
        ResultDivisionFragment result = (ResultDivisionFragment) screen.getCurrentFragment();
        List<String> rows = new ArrayList<>();
        for (MemberResult member : result.members) {
            // The casts to long drop the fraction, so 100000.0 is written as 100000 and the rows
            // compare as plain strings.
            rows.add(member.getMemberName() + " " + (long) member.getDivideAmount() + " " + (long) member.getReturnAmount() + " " + (long) member.getAddMoreAmount());
        }
        // Worked: 300,000 / 3 = 100,000 each. The advance payer gets 120,000 − 100,000 = 20,000
        // back and adds nothing. The other two paid nothing, so each adds 100,000 and gets 0 back.
        assertEquals(List.of("Ann 100000 20000 0", "Person 1 100000 0 100000", "Person 2 100000 0 100000"), rows);
        // and the result screen lists each member with what to pay or get back
        RecyclerView list = result.getView().findViewById(R.id.rvData);
        // A RecyclerView makes no child rows until it is measured and laid out. The width is fixed
        // at 320, and up to 2000 of height leaves room for all three members.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 320, 2000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txtMemberName);
            // Children without a member-name view are skipped, so only member rows are collected.
            if (name != null) {
                shown.add(name.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.txtAmount)).getText());
            }
        }
        // Only the first three collected rows are compared. The advance payer shows the 20,000 to
        // get back, and the others show the 100,000 each must pay.
        assertEquals(List.of("Ann " + money(screen, 20000), "Person 1 " + money(screen, 100000), "Person 2 " + money(screen, 100000)), shown.subList(0, 3));
    }

    /**
     * Formats the amount with the app's currency helper and a null currency argument, matching the
     * text the result list binds.
     */
    private static String money(SetupDivisionMoneyActivity screen, double amount) {
        return CommonUtils.formatCurrencyWithSymbol(screen, amount, null);
    }

    /**
     * Runs every main-looper task that falls due within the next two seconds of simulated time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
