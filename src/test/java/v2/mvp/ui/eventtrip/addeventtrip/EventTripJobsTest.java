package v2.mvp.ui.eventtrip.addeventtrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.event.Event;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.FinanceDatabaseHelper;
import v2.mvp.ui.eventtrip.addeventtrip.listmember.ListMemberFragment;
import v2.mvp.ui.tripevent.divisionmoney.MoneyDivisionFragment;
import vn.com.cyretro.misafinancialbook.R;

/** A trip typed into the add-event screen, its members named on the member screen, is stored with those members. */
@RunWith(RobolectricTestRunner.class)
public class EventTripJobsTest {

    @Before
    public void freshDatabase() {
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @After
    public void closeDatabase() {
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void addEventScreenStoresTheTripWithItsMembers() {
        // As ListEventTripFragment.addEventTrip starts the screen.
        Event event = new Event();
        event.setEventID(UUID.randomUUID().toString());
        event.setEditMode(CommonEnum.EditMode.ADD);
        event.setCurrencyCode(UserSettings.getCurrencyCode());
        event.setStartDate(CommonUtils.getCurrentDate(true));
        Bundle bundle = new Bundle();
        bundle.putSerializable("ContentDetailSerrial", event);
        bundle.putInt("EditMode", CommonEnum.AddEditMode.Add.getValue());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditEventDetailActivityMain.class);
        intent.putExtras(bundle);
        // The screens drop a fragment put within a second of the clock's start; a device has long passed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AddEditEventDetailActivityMain activity = Robolectric.buildActivity(AddEditEventDetailActivityMain.class, intent).setup().get();
        idle();
        AddEventTripFragment form = (AddEventTripFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        form.cvNameEvent.setValue("Beach");
        form.edtCountNumber.setText("2");
        form.lnAdvance.performClick();
        idle();
        ListMemberFragment memberScreen = (ListMemberFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ViewGroup rows = memberScreen.lnContent;
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(0).findViewById(R.id.etName)).setText("Ann");
        ((EditText) rows.getChildAt(1).findViewById(R.id.etName)).setText("Bob");
        memberScreen.getView().findViewById(R.id.btnSave).performClick();
        idle();
        form.toolbar.findViewById(R.id.btnRight).performClick();
        idle();

        Cursor trip = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT EventName, MemberCount, CurrencyCode FROM Event WHERE EventID = ?", new String[]{event.getEventID()});
        assertTrue("the trip is stored", trip.moveToFirst());
        assertEquals("Beach", trip.getString(0));
        assertEquals(2, trip.getInt(1));
        assertEquals(UserSettings.getCurrencyCode(), trip.getString(2));
        trip.close();
        Cursor members = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT Name FROM Member WHERE EventID = ? ORDER BY Name", new String[]{event.getEventID()});
        List<String> names = new ArrayList<>();
        while (members.moveToNext()) {
            names.add(members.getString(0));
        }
        members.close();
        assertEquals(List.of("Ann", "Bob"), names);
    }

    @Test
    public void divisionTakesTheAmountItWroteWithItsCurrency() {
        addEventScreenStoresTheTripWithItsMembers();
        Event event = new Event();
        Cursor trip = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT EventID FROM Event", null);
        trip.moveToFirst();
        event.setEventID(trip.getString(0));
        trip.close();
        event.setEventName("Beach");
        event.setMemberCount(2);
        event.setCurrencyCode(UserSettings.getCurrencyCode());
        // As ListEventTripFragment.onDivideMoney opens the division screen.
        AddEditEventDetailActivityMain host = (AddEditEventDetailActivityMain) Robolectric.buildActivity(AddEditEventDetailActivityMain.class,
                new Intent(RuntimeEnvironment.getApplication(), AddEditEventDetailActivityMain.class).putExtras(tripArguments(event))).setup().get();
        idle();
        MoneyDivisionFragment division = MoneyDivisionFragment.newInstance(event);
        host.putContentToFragment(division);
        idle();
        for (int i = 0; i < 20 && division.viewEditTextMoney.getEditTextAmount().getText().length() == 0; i++) {
            idle();
        }
        String written = division.viewEditTextMoney.getEditTextAmount().getText().toString();
        assertTrue("the division writes the amount with its currency: " + written, written.matches(".*\\d.*\\p{Sc}.*|.*\\p{Sc}.*\\d.*"));
        assertTrue("Calculate takes the amount the division wrote", division.validateInput());
    }

    private static Bundle tripArguments(Event event) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ContentDetailSerrial", event);
        bundle.putInt("EditMode", CommonEnum.AddEditMode.Edit.getValue());
        return bundle;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
