/*
 * Runs the trip screens under Robolectric on a database opened fresh for each test. The first test
 * creates a two-member trip through the add-event form and its member screen, then reads the Event
 * and Member rows back with SQL. The other tests start from that test, so they depend on its table
 * contents: the division screen's amount and export figures, payments and a sponsor entered from
 * the detail screen, the history list, the sponsor form's pickers, and a member rename. Helpers
 * shared by the tests run SQL, search view trees for a ListView, and advance the main looper by
 * two seconds.
 */
package v2.mvp.ui.eventtrip.addeventtrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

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
import unnamed.DetailTripEventFragment;
import unnamed.RecordExpenseTripEventFragment;
import unnamed.EventTransactionAddMainFragment;
import unnamed.TripEventFragment;
import v2.mvp.ui.eventtrip.addeventtrip.Advanced.AdvancedFragment;
import v2.mvp.ui.tripevent.detailtripevent.DetailTripEventAcitivy;
import v2.mvp.ui.tripevent.divisionmoney.MoneyDivisionFragment;
import v2.mvp.ui.tripevent.exportimage.ExportImageActivity;
import v2.mvp.ui.tripevent.exportimage.ExportImageFragment;
import v2.mvp.ui.tripevent.record.sponsor.SponsorRecordFragment;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

/**
 * A trip typed into the add-event screen, its members named on the member screen, is stored with those members; its
 * division takes the amount it wrote; its Payment button records expenses paid by members and a sponsor.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTripJobsTest {

    /**
     * Assigns the static handle that the app's screens and these SQL queries both read, so every
     * test starts with empty tables.
     */
    @Before
    public void freshDatabase() {
        // This test's own database: the app would reopen the path an earlier test's user stored.
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @After
    public void closeDatabase() throws Exception {
        // Screens are closed before the database, so none of them still holds the handle once it
        // is closed.
        StartProgram.closeScreens();
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        // Cleared so a later test never reaches a closed database through the static handle.
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void addEventScreenStoresTheTripWithItsMembers() {
        // As ListEventTripFragment.addEventTrip starts the screen.
        Event event = new Event();
        // A random id keeps each trip distinct, and the queries below filter on it.
        event.setEventID(UUID.randomUUID().toString());
        event.setEditMode(CommonEnum.EditMode.ADD);
        event.setCurrencyCode(UserSettings.getCurrencyCode());
        event.setStartDate(CommonUtils.getCurrentDate(true));
        Bundle bundle = new Bundle();
        // The activity reads the event from the bundle under this key, with Add mode telling it to
        // create rather than edit.
        bundle.putSerializable("ContentDetailSerrial", event);
        bundle.putInt("EditMode", CommonEnum.AddEditMode.Add.getValue());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditEventDetailActivityMain.class);
        intent.putExtras(bundle);
        // The screens drop a fragment put within a second of the clock's start; a device has long passed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AddEditEventDetailActivityMain activity = Robolectric.buildActivity(AddEditEventDetailActivityMain.class, intent).setup().get();
        idle();
        // content_frame holds whichever fragment the activity is showing, here the add-trip form.
        AddEventTripFragment form = (AddEventTripFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        form.cvNameEvent.setValue("Beach");
        form.edtCountNumber.setText("2");
        // Opening the members replaces the form in content_frame. The form object stays live and
        // is used again for its toolbar once the members are saved.
        form.lnAdvance.performClick();
        idle();
        ListMemberFragment memberScreen = (ListMemberFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ViewGroup rows = memberScreen.lnContent;
        // One name row per member counted on the form: 2 typed, 2 rows.
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(0).findViewById(R.id.etName)).setText("Ann");
        ((EditText) rows.getChildAt(1).findViewById(R.id.etName)).setText("Bob");
        TextView save = memberScreen.getView().findViewById(R.id.btnSave);
        assertTrue("Save shows its word", save.getHeight() > 0 && activity.getString(R.string.save).contentEquals(save.getText()));
        // Saving the members is expected to bring the form back, so its toolbar's right button can
        // save the trip.
        save.performClick();
        idle();
        form.toolbar.findViewById(R.id.btnRight).performClick();
        idle();

        // Read back by the event's own id, so the check only passes if the form stored the id it
        // was given.
        Cursor trip = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT EventName, MemberCount, CurrencyCode FROM Event WHERE EventID = ?", new String[]{event.getEventID()});
        assertTrue("the trip is stored", trip.moveToFirst());
        assertEquals("Beach", trip.getString(0));
        assertEquals(2, trip.getInt(1));
        assertEquals(UserSettings.getCurrencyCode(), trip.getString(2));
        trip.close();
        // ORDER BY Name fixes the order, so the list comparison does not depend on insertion
        // order.
        Cursor members = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT Name FROM Member WHERE EventID = ? ORDER BY Name", new String[]{event.getEventID()});
        List<String> names = new ArrayList<>();
        while (members.moveToNext()) {
            names.add(members.getString(0));
        }
        members.close();
        assertEquals(List.of("Ann", "Bob"), names);
    }

    @Test
    public void divisionTakesTheAmountItWroteWithItsCurrency() throws Exception {
        // Reuses the first test to store one trip. The table is fresh, so the unfiltered SELECT
        // below returns that single trip.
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
        // Polls up to 20 more times, about 40 seconds of looper time, until the division fragment
        // writes its amount.
        for (int i = 0; i < 20 && division.viewEditTextMoney.getEditTextAmount().getText().length() == 0; i++) {
            idle();
        }
        String written = division.viewEditTextMoney.getEditTextAmount().getText().toString();
        // Accepts a digit before or after a currency symbol (\p{Sc}), so either order of number
        // and symbol passes.
        assertTrue("the division writes the amount with its currency: " + written, written.matches(".*\\d.*\\p{Sc}.*|.*\\p{Sc}.*\\d.*"));
        // The separate symbol view is expected hidden, since the amount text already carries the
        // symbol.
        assertTrue("and shows the currency once", !division.viewEditTextMoney.symbolView.isShown());
        assertTrue("Calculate takes the amount the division wrote", division.validateInput());

        // Calculate opens the export screen: each figure of the result with its label.
        division.btnCalculate.performClick();
        // Up to 50 rounds, each of 100 real milliseconds plus a looper idle, waiting for Calculate
        // to start the next activity. Work that runs off the main looper needs the real time.
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            idle();
            next = shadowOf(host).getNextStartedActivity();
        }
        // Robolectric only records started intents, so the export screen is built here from the
        // recorded one.
        ExportImageActivity export = Robolectric.buildActivity(ExportImageActivity.class, next).setup().get();
        idle();
        ExportImageFragment result = (ExportImageFragment) export.getSupportFragmentManager().getFragments().get(0);
        assertEquals("2", result.textCountMembers.getText().toString());
        // The label is the first child of the count view's parent, and it must read the export
        // string for the member count.
        assertEquals(export.getString(R.string.trip_export_count_members),
                ((TextView) ((ViewGroup) result.textCountMembers.getParent()).getChildAt(0)).getText().toString());
    }

    @Test
    public void paymentsOfTwoMembersAndASponsorShowInTheTrip() {
        // Shares all of its setup and checks with the history test through
        // payTwoExpensesAndASponsor.
        DetailTripEventAcitivy detail = payTwoExpensesAndASponsor();
        // The detail's back arrow closes the trip, as the device's back key does.
        detail.findViewById(R.id.imageView_back).performClick();
        idle();
        // isFinishing shows that finish was called on the activity, which is what the back tap
        // should lead to.
        assertTrue("the back arrow closes the trip", detail.isFinishing());
    }

    /** Two expenses, paid by Ann and by Bob, and a sponsor, entered from the trip's Payment button; the trip shows them. */
    private DetailTripEventAcitivy payTwoExpensesAndASponsor() {
        // The only trip in the fresh table is the one this call stores, so tripId picks it.
        addEventScreenStoresTheTripWithItsMembers();
        // As ListEventTripFragment.onItemClick opens the trip.
        DetailTripEventAcitivy detail = Robolectric.buildActivity(DetailTripEventAcitivy.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailTripEventAcitivy.class).putExtra("Key_Event_Id", tripId())).setup().get();
        idle();
        TextView payment = detail.findViewById(R.id.buttonPayment);
        // Checked before any payment is entered, so it shows the button's starting label and
        // layout.
        assertTrue("Add expense shows its word", payment.getHeight() > 0 && detail.getString(R.string.text_add_expense).contentEquals(payment.getText()));
        pay(detail, "Dinner", "Ann", "200000");
        pay(detail, "Taxi", "Bob", "100000");

        detail.findViewById(R.id.buttonPayment).performClick();
        idle();
        EventTransactionAddMainFragment form = (EventTransactionAddMainFragment) detail.getCurrentFragment();
        // Tapping the type area shows a popup whose ListView lists the transaction types.
        form.container.performClick();
        ListView types = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Position 2 of that list leads to the sponsor form, as the cast to SponsorRecordFragment
        // requires. The adapter view is built directly and its info area tapped.
        types.getAdapter().getView(2, null, types).findViewById(R.id.ll_info).performClick();
        idle();
        SponsorRecordFragment sponsor = (SponsorRecordFragment) form.getChildContent();
        sponsor.viewEditTextMoney.getEditTextAmount().setText("50000");
        // The "other" sponsor choice makes the free-text name field the sponsor's record.
        sponsor.radioSponsorOther.performClick();
        sponsor.edtNameExternalSponsor.setText("Carol");
        form.saveButton.performClick();
        idle();

        // Expenses (type 1) with the member who paid each (a child row), the sponsor (type 3) with its name.
        assertEquals(List.of("1 200000 Dinner", "1 100000 Taxi", "3 50000 Carol"), rows("SELECT TransactionType, CAST(Amount AS INTEGER),"
                + " COALESCE(NULLIF(Description, ''), SponsorOther) FROM EventTransaction WHERE IFNULL(OriginalRelationID, '') = '' ORDER BY Amount DESC"));
        // Joins each child row to its parent expense and to its member, so every payer row pairs
        // the parent's description with the member who paid.
        assertEquals(List.of("Dinner Ann 200000", "Taxi Bob 100000"), rows("SELECT p.Description, m.Name, CAST(c.Amount AS INTEGER) FROM EventTransaction c"
                + " JOIN EventTransaction p ON p.TransactionID = c.OriginalRelationID JOIN Member m ON m.MemberID = c.MemberID ORDER BY c.Amount DESC"));
        DetailTripEventFragment trip = detail.detailFragment;
        // The expense total is 200,000 + 100,000 = 300,000. The sponsor's 50,000 is shown on its
        // own line, not in that total.
        assertEquals(CommonUtils.convertDoubleToCurrencyWithSymbol(detail, 300000, trip.event.getCurrencyCode()), trip.expenseText.getText().toString());
        assertEquals(CommonUtils.convertDoubleToCurrencyWithSymbol(detail, 50000, trip.event.getCurrencyCode()), trip.sponsorText.getText().toString());
        // The footer's third child is the row whose text must be the moveout string.
        TextView absent = (TextView) ((ViewGroup) trip.footerView).getChildAt(2);
        assertEquals("the last row names its amount", detail.getString(R.string.moveout), absent.getText().toString());
        return detail;
    }

    @Test
    /** The trip's lock icon opens its history: each record with what it was for and its amount, and the total expense. */
    public void historyListsTheTripsRecords() {
        DetailTripEventAcitivy detail = payTwoExpensesAndASponsor();
        detail.detailFragment.lockImage.performClick();
        idle();
        // Tapping the lock image puts the history fragment in as the current fragment.
        TripEventFragment history = (TripEventFragment) detail.getCurrentFragment();
        RecyclerView rows = history.getView().findViewById(R.id.rvData);
        // Measured and laid out by hand so the RecyclerView creates its rows. 2000 of height is
        // enough for the three records.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 320, 2000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.descriptionText)).getText() + " "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.tv_amount)).getText());
        }
        String currency = detail.detailFragment.event.getCurrencyCode();
        // newest first: the three were entered within the same minute, so their order is not checked
        shown.sort(null);
        assertEquals(List.of("Carol " + money(detail, 50000, currency), "Dinner " + money(detail, 200000, currency), "Taxi " + money(detail, 100000, currency)), shown);
        // The history's total counts only the two expenses, 300,000, and leaves out the sponsor.
        assertEquals(money(detail, 300000, currency), history.expenseView.getText().toString());
    }

    /** The trip's Payment button, the amount and what it was for typed, the member who paid named on the advance screen, saved. */
    private static void pay(DetailTripEventAcitivy detail, String what, String payer, String amount) {
        // Each call opens a new payment form from the detail screen, so calls can repeat in any
        // number.
        detail.findViewById(R.id.buttonPayment).performClick();
        idle();
        EventTransactionAddMainFragment form = (EventTransactionAddMainFragment) detail.getCurrentFragment();
        RecordExpenseTripEventFragment expense = (RecordExpenseTripEventFragment) form.getChildContent();
        expense.amountInput.getEditTextAmount().setText(amount);
        expense.descriptionInput.setText(what);
        // The members area opens the advance screen in place of the payment form. The expense
        // fragment keeps its values meanwhile.
        expense.getView().findViewById(R.id.layoutMembers).performClick();
        idle();
        AdvancedFragment payers = (AdvancedFragment) detail.getCurrentFragment();
        payers.llAddMemberAdvance.performClick();
        CustomViewInputAdvanceMember row = (CustomViewInputAdvanceMember) payers.llItemAdvanceMember.getChildAt(0);
        row.memberInput.setText(payer);
        // The payer is set as having paid the whole amount, so each expense has exactly one payer
        // row.
        row.amountInput.getEditTextAmount().setText(amount);
        payers.btnSave.performClick();
        idle();
        // The advance screen's save writes the payer back into the expense form's members text.
        // startsWith allows anything the form shows after the name.
        assertTrue(expense.textMembers.getText().toString().startsWith(payer));
        form.saveButton.performClick();
        idle();
    }

    private static String money(Context context, double amount, String currency) {
        return CommonUtils.convertDoubleToCurrencyWithSymbol(context, amount, currency);
    }

    /**
     * Joins the first three columns of each row with spaces. Every query passed here selects
     * exactly three columns.
     */
    private static List<String> rows(String sql) {
        Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery(sql, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2));
        }
        cursor.close();
        return rows;
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test is part of the loop condition, so leaf views end the loop without a
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first Event row's id. It assumes the table holds a row; with a fresh database,
     * that row is the one trip stored.
     */
    private static String tripId() {
        Cursor trip = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT EventID FROM Event", null);
        trip.moveToFirst();
        String id = trip.getString(0);
        trip.close();
        return id;
    }

    private static Bundle tripArguments(Event event) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ContentDetailSerrial", event);
        // Edit mode here, unlike the Add mode used when a trip is first created.
        bundle.putInt("EditMode", CommonEnum.AddEditMode.Edit.getValue());
        return bundle;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The sponsor form of a trip: a tap on its date opens the date picker and a tap on its currency opens the currency list. */
    @Test
    public void sponsorFormsDateAndCurrencyRowsOpenTheirPickers() {
        addEventScreenStoresTheTripWithItsMembers();
        DetailTripEventAcitivy detail = Robolectric.buildActivity(DetailTripEventAcitivy.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailTripEventAcitivy.class).putExtra("Key_Event_Id", tripId())).setup().get();
        idle();
        detail.findViewById(R.id.buttonPayment).performClick();
        idle();
        EventTransactionAddMainFragment form = (EventTransactionAddMainFragment) detail.getCurrentFragment();
        form.container.performClick();
        ListView types = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Same path as in the payment helper: popup position 2 leads to the sponsor form.
        types.getAdapter().getView(2, null, types).findViewById(R.id.ll_info).performClick();
        idle();
        SponsorRecordFragment sponsor = (SponsorRecordFragment) form.getChildContent();
        sponsor.tvRecordDate.performClick();
        idle();
        // isAdded shows the date dialog fragment was added to a fragment manager.
        assertTrue("the date picker opens", sponsor.dateTimeDialog.isAdded());
        sponsor.dateTimeDialog.dismiss();
        idle();
        // Drains every activity start recorded so far, so the next read sees only the start made
        // by the currency tap.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // what the trip started before
        }
        sponsor.cvCurencyType.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // A missing start compares as null against the class name, so the test fails with an
        // assertion instead of a NullPointerException.
        assertEquals(v2.mvp.ui.selectcurrency.SelectCurrencyActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void aMemberRenamedWhenTheMembersAreOpenedAgainIsStoredRenamed() {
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AddEditEventDetailActivityMain activity = Robolectric.buildActivity(AddEditEventDetailActivityMain.class, intent).setup().get();
        idle();
        AddEventTripFragment form = (AddEventTripFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        form.cvNameEvent.setValue("Beach");
        form.edtCountNumber.setText("2");
        // Ann and Bob named and saved; the members opened again and Ann renamed Anna before the trip is saved.
        for (String first : new String[]{"Ann", "Anna"}) {
            // Each pass reopens the member screen from the form. The second pass must show the
            // names from the first, since only row 0's text changes.
            form.lnAdvance.performClick();
            idle();
            ListMemberFragment memberScreen = (ListMemberFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            ((EditText) memberScreen.lnContent.getChildAt(0).findViewById(R.id.etName)).setText(first);
            ((EditText) memberScreen.lnContent.getChildAt(1).findViewById(R.id.etName)).setText("Bob");
            memberScreen.getView().findViewById(R.id.btnSave).performClick();
            idle();
        }
        form.toolbar.findViewById(R.id.btnRight).performClick();
        idle();
        Cursor members = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT Name FROM Member WHERE EventID = ? ORDER BY Name", new String[]{event.getEventID()});
        List<String> names = new ArrayList<>();
        while (members.moveToNext()) {
            names.add(members.getString(0));
        }
        members.close();
        // Only the final names are stored: the first name of the first pass is absent, so the
        // rename replaced it rather than adding a third member.
        assertEquals(List.of("Anna", "Bob"), names);
    }
}
