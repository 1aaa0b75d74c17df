/*
 * Runs the shopping-list screens under Robolectric and checks their results in the app's SQLite
 * tables. Items are added on the add-list screen by starting the item screen and passing its
 * result back by hand, and the Continue dialog names and saves the list. The tests then check
 * stored lists and quantities, tick and quantity controls, the confirm dialogs for Record expense
 * and Buy again, item deletion, adding a group, and a sync against a local server. Local
 * broadcasts, the static database handle and, in the sync test, the settings cache and user id are
 * shared state the tests reset or restore.
 */
package v2.mvp.ui.listshopping.AddList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.mvp.ui.listshopping.AddList.addItemList.ShoppingListAddItemActivity;
import app.mvp.ui.listshopping.AddList.addItemList.ShoppingListSelectGroupActivity;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import start.StartProgram;
import stubserver.FinanceServer;
import unnamed.FinanceDatabaseHelper;
import unnamed.ShoppingListFragment;
import unnamed.UploadQueueDao;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import v2.mvp.ui.listshopping.ShoppingListMainActivity;
import v2.mvp.ui.listshopping.listshoppingitem.editShoppingItem.itemshopping.ShoppingItemActivity;
import v2.mvp.ui.more.generalsettings.GeneralSettingsJobsTest;
import vn.com.cyretro.misafinancialbook.R;

/** A new item added on the item screen, then the list named in the save dialog: the list is stored holding that item; two new items show ticked with their quantity controls, an earlier list's item neither, and are stored with their quantities; its "Record expense" opens the record form on Yes only; an item opened for edit is deleted by its Delete; a deleted list's items stay deleted through the next sync. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListJobsTest {

    /**
     * Starts with no shared handle. The queries below read the handle the screens set once they
     * open the database.
     */
    @Before
    public void freshDatabase() {
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @After
    public void closeDatabase() throws Exception {
        // Screens are closed first, so none still uses the database when it is closed.
        StartProgram.closeScreens();
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void twoNewListsKeepTheirOwnItemsAndTellTheMainList() {
        // A one-element array lets the anonymous receiver count broadcasts from inside its method.
        final int[] changes = {0};
        // Counts every local broadcast with this action, one per list that is saved.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes[0]++;
            }
        }, new IntentFilter("LocalBroadcast_ShoppingListDataChanged"));

        saveList("Weekend", "Milk", 25000.0);
        saveList("Party", "Bread", 15000.0);

        // Two lists saved, two broadcasts. A missing or repeated broadcast changes the count.
        assertEquals("the main list is told of each new list", 2, changes[0]);
        for (String[] expected : new String[][]{{"Weekend", "Milk"}, {"Party", "Bread"}}) {
            Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT d.InventoryItemName, d.Quantity FROM ShoppingList l"
                    + " JOIN ShoppingListDetail d ON d.ShoppingListID = l.ShoppingListID WHERE l.ShoppingListName = ?", new String[]{expected[0]});
            assertTrue("the list is stored with its item", row.moveToFirst());
            assertEquals(expected[1], row.getString(0));
            // Quantity 2 is what addItems types for every item. The delta absorbs the value being
            // stored as a real.
            assertEquals(2, row.getDouble(1), 0.001);
            // getCount above 1 would mean the list's join reached the other list's item.
            assertEquals("the list holds its own item only", 1, row.getCount());
            row.close();
        }
        // Two names added as new items must get two distinct InventoryItemIDs, not a shared one.
        Cursor items = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT COUNT(DISTINCT InventoryItemID) FROM ShoppingListDetail", null);
        items.moveToFirst();
        assertEquals("each new item has its own identity", 2, items.getInt(0));
        items.close();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void chosenItemsShowTickedWithTheirQuantitiesAndAreSaved() {
        saveList("Weekend", "Milk", 25000.0);
        // A new list: Bread and Eggs added are chosen, Milk (the earlier list's item) is offered unchosen; one more Eggs by its plus.
        ShoppingListAddActivity list = addItems(15000.0, "Bread", "Eggs");
        for (String name : new String[]{"Bread", "Eggs", "Milk"}) {
            View row = row(list, name);
            // Compares "true true" for each newly added item and "false false" for the earlier
            // list's item. Both the tick and the quantity controls must agree with whether the
            // item was chosen.
            assertEquals(name + ": ticked and its quantity controls", !"Milk".equals(name) + " " + !"Milk".equals(name),
                    ((CheckBox) row.findViewById(R.id.checkbox)).isChecked() + " " + row.findViewById(R.id.controlLayout).isShown());
        }
        // The plus control raises the item's quantity by one: 2 + 1 = 3.
        GeneralSettingsJobsTest.fingerTap(row(list, "Eggs").findViewById(R.id.plusLayout));
        nameList(list, "Breakfast");
        Cursor items = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT group_concat(item, ', ') FROM (SELECT d.InventoryItemName || ' ' || d.Quantity AS item FROM ShoppingList l"
                + " JOIN ShoppingListDetail d ON d.ShoppingListID = l.ShoppingListID WHERE l.ShoppingListName = ? ORDER BY 1)", new String[]{"Breakfast"});
        items.moveToFirst();
        // Quantities are stored as reals, hence "2.0" and "3.0". The inner ORDER BY 1 sorts the
        // strings, so the joined text lists the items alphabetically.
        assertEquals("the list holds the chosen items with their quantities", "Bread 2.0, Eggs 3.0", items.getString(0));
        items.close();
    }

    @Test
    public void recordExpenseAndBuyAgainAnswerOnTheirConfirmingButtons() {
        saveList("Weekend", "Milk", 25000.0);
        Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT ShoppingListID FROM ShoppingList WHERE ShoppingListName = ?", new String[]{"Weekend"});
        row.moveToFirst();
        // The same intent is reused later to reopen the list screen.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShoppingItemActivity.class)
                .putExtra("Key_ShoppingListName", "Weekend").putExtra("Key_ShoppingListID", row.getString(0));
        ShoppingItemActivity list = Robolectric.buildActivity(ShoppingItemActivity.class, open).setup().get();
        idle();
        TextView record = list.findViewById(R.id.btnMakeTransaction);
        assertTrue("Record expense shows its word", record.getHeight() > 0 && list.getString(R.string.shopping_item_make_transaction).contentEquals(record.getText()));
        // "Record expense" asks first: Cancel records nothing, Yes opens the record form with the expense.
        shadowOf(list).clearNextStartedActivities();
        // Cancel is answered first, so the null check below cannot pick up the start made by Yes.
        for (int label : new int[]{R.string.action_cancel, R.string.action_confirm_yes}) {
            answer(list, R.id.btnMakeTransaction, label);
            Intent started = shadowOf(list).getNextStartedActivity();
            if (label == R.string.action_cancel) {
                assertEquals("cancel records nothing", null, started);
            } else {
                assertEquals(v2.mvp.ui.transaction.addtransaction.fragment.TransactionAddActivity.class.getName(), started.getComponent().getClassName());
            }
        }

        // Milk ticked as bought; Buy again asks with Yes and No, and Yes keeps the list unbought when it is opened again.
        list.findViewById(R.id.recyclerView).findViewById(R.id.clickView).performClick();
        idle();
        answer(list, R.id.btnRebuild, R.string.action_confirm_yes);
        // Rebuilt from the same intent, so the screen reloads its state from the database rather
        // than keeping it in memory.
        ShoppingItemActivity reopened = Robolectric.buildActivity(ShoppingItemActivity.class, open).setup().get();
        idle();
        assertEquals("the item is unticked", false, find(reopened.findViewById(R.id.recyclerView), android.widget.CheckBox.class).isChecked());
        Cursor bought = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT IsBuy FROM ShoppingListDetail WHERE ShoppingListID = ?", new String[]{row.getString(0)});
        bought.moveToFirst();
        // IsBuy 0 is the stored unbought state that matches the unticked checkbox.
        assertEquals(0, bought.getInt(0));
        bought.close();
        row.close();
    }

    @Test
    public void anItemOpenedForEditIsDeletedByItsDeleteButton() {
        saveList("Weekend", "Milk", 25000.0);
        // A new list offers Milk; its Edit opens the item screen in edit mode, whose Delete, confirmed, deletes the item.
        ShoppingListAddActivity list = Robolectric.buildActivity(ShoppingListAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingListAddActivity.class)).setup().get();
        idle();
        // On a row that already exists, addLayout serves as Edit and starts the item screen for a
        // result.
        GeneralSettingsJobsTest.fingerTap(row(list, "Milk").findViewById(R.id.addLayout));
        ShoppingListAddItemActivity item = Robolectric.buildActivity(ShoppingListAddItemActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        idle();
        // The delete button's first child holds its label, which must read Delete in edit mode.
        assertEquals("Delete", ((android.widget.TextView) ((android.view.ViewGroup) item.findViewById(R.id.btnDelete)).getChildAt(0)).getText().toString());
        GeneralSettingsJobsTest.fingerTap(item.findViewById(R.id.btnDelete));
        // Assumes the confirm dialog is the first fragment in the item screen's manager.
        DialogFragment confirm = (DialogFragment) item.getSupportFragmentManager().getFragments().get(0);
        GeneralSettingsJobsTest.fingerTap(confirm.getDialog().findViewById(R.id.btnPositive));
        // Counts every detail row named Milk, including the saved list's, so 0 shows the delete
        // reached the stored list too.
        Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT COUNT(*) FROM ShoppingListDetail WHERE InventoryItemName = ?", new String[]{"Milk"});
        row.moveToFirst();
        assertEquals("the item is deleted", 0, row.getInt(0));
        row.close();
    }

    /** Taps the button, then in the question it asks the button that reads the word, each of its two buttons worded and wide enough to tap. */
    private static void answer(ShoppingItemActivity list, int button, int word) {
        list.findViewById(button).performClick();
        idle();
        android.app.AlertDialog dialog = null;
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            // If several dialog fragments are showing, the last one listed is kept.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null && ((DialogFragment) fragment).getDialog().isShowing()) {
                dialog = (android.app.AlertDialog) ((DialogFragment) fragment).getDialog();
            }
        }
        assertNotNull("the button asks first", dialog);
        for (int face : new int[]{R.id.btn_positive, R.id.btn_negative}) {
            android.view.ViewGroup buttonFace = dialog.findViewById(face);
            TextView text = (TextView) buttonFace.getChildAt(0);
            // Under 10 characters and at least 40 pixels wide. Each button must be labelled and
            // wide enough to tap.
            assertTrue("a short word on a button that shows: " + text.getText(), text.getText().length() < 10 && buttonFace.getWidth() >= 40);
            // Only the button whose text matches the requested string is clicked; the other is
            // only checked.
            if (list.getString(word).contentEquals(text.getText())) {
                buttonFace.performClick();
            }
        }
        idle();
    }

    @Test
    public void groupIsAddedFromTheGroupScreensToolbar() {
        ShoppingListSelectGroupActivity screen = Robolectric.buildActivity(ShoppingListSelectGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingListSelectGroupActivity.class)).setup().get();
        idle();
        screen.toolbar.findViewById(R.id.btnRight).performClick();
        idle();
        DialogFragment dialog = null;
        // The last DialogFragment in the manager is taken as the name prompt.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                dialog = (DialogFragment) fragment;
            }
        }
        assertNotNull("the toolbar's add button asks for the group's name", dialog);
        View form = dialog.getDialog().getWindow().getDecorView();
        // Joins the title and three button labels with "|" so one assertion checks all four.
        assertEquals("Add|Save|Cancel|Close", ((TextView) form.findViewById(R.id.tvTitle)).getText() + "|" + ((TextView) form.findViewById(R.id.confirmButton)).getText()
                + "|" + ((TextView) form.findViewById(R.id.cancelButton)).getText() + "|" + ((TextView) form.findViewById(R.id.extraButton)).getText());
        ((EditText) form.findViewById(R.id.etInput)).setText("Snacks");
        form.findViewById(R.id.confirmButton).performClick();
        idle();

        Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT COUNT(*) FROM InventoryItemGroup WHERE InventoryItemGroupName = ?", new String[]{"Snacks"});
        row.moveToFirst();
        assertEquals("the group is stored", 1, row.getInt(0));
        row.close();
    }

    @Test
    public void deletedListsItemsStayDeletedThroughTheNextSync() throws Exception {
        // A local finance server for the sign-up and syncs. It is stopped in the finally block.
        FinanceServer server = StartProgram.startServer();
        // This application's settings for the signed-up user; the earlier tests' cache is put back after.
        SettingsCache cache = SettingsCache.Instance;
        SettingsCache.Instance = null;
        String userId = UserSettings.getUserId();
        try {
            // Signs up, saves a first account with its balance, and opens the app as that user, so
            // the data below has an owner to sync.
            StartProgram.open(StartProgram.saveFirstAccount((InittialAccountActivity) StartProgram.signUp(server, "shop@example.com", "Secret123"), "Wallet", "150000"));
            // The More tab's shopping lists, empty for the new user, show the lists as they are saved.
            ShoppingListMainActivity main = Robolectric.buildActivity(ShoppingListMainActivity.class).setup().get();
            idle();
            ShoppingListFragment lists = (ShoppingListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            saveList("Weekend", "Milk", 25000.0);
            saveList("Party", "Bread", 15000.0);
            // The main screen's adapter must already show both lists, without the screen being
            // reopened.
            assertEquals(2, lists.adapter.getItems().size());
            assertEquals(View.VISIBLE, lists.recyclerView.getVisibility());
            SynchronizeDataController sync = SynchronizeDataController.getInstance(RuntimeEnvironment.getApplication());
            // Waits for the uploads of the two new lists, so the delete sync starts from a settled
            // queue.
            awaitSync(sync);
            // Weekend's delete, confirmed; its sync runs.
            lists.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            lists.recyclerView.layout(0, 0, 1080, 5000);
            for (int i = 0; i < lists.recyclerView.getChildCount(); i++) {
                View row = lists.recyclerView.getChildAt(i);
                if ("Weekend".contentEquals(((TextView) row.findViewById(R.id.shopping_list_name)).getText())) {
                    row.findViewById(R.id.shopping_list_delete).performClick();
                }
            }
            idle();
            ((DialogFragment) lists.getChildFragmentManager().getFragments().get(0)).getDialog().findViewById(R.id.btn_negative).performClick();
            idle();
            awaitSync(sync);
            // The next sync, one that downloads everything (as sign-in's).
            assertEquals(SynchronizeDataController.SyncResult.SR_YES, sync.syncData(true, CommonEnum.AccountFilter.All.getValue(), true));
            // The LEFT JOIN also counts detail rows whose list row is gone, which would show with
            // a null list name.
            Cursor items = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT d.InventoryItemName, l.ShoppingListName FROM ShoppingListDetail d"
                    + " LEFT JOIN ShoppingList l ON l.ShoppingListID = d.ShoppingListID", null);
            assertEquals("the deleted list's item stays deleted", 1, items.getCount());
            items.moveToFirst();
            assertEquals("Bread", items.getString(0));
            assertEquals("the other list's item keeps its list", "Party", items.getString(1));
            items.close();
        } finally {
            server.stop();
            SettingsCache.Instance = cache;
            UserSettings.setUserId(userId);
        }
    }

    private static void awaitSync(SynchronizeDataController sync) throws Exception {
        // Up to 100 rounds of 100 real milliseconds plus a looper idle, ending once no sync is
        // running and the upload queue is empty.
        for (int i = 0; i < 100 && (sync.isSyncing || new UploadQueueDao(RuntimeEnvironment.getApplication()).getTotalUploadQueue() > 0); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    /** A new list holding one item (2 of it), saved under the name. */
    private static void saveList(String listName, String itemName, double price) {
        // A single item with quantity 2, added through the item screen, then the list named and
        // saved.
        ShoppingListAddActivity list = addItems(price, itemName);
        // The first row's addLayout must show the Edit label once the item exists.
        TextView edit = (TextView) ((ViewGroup) list.recyclerView.getChildAt(0).findViewById(R.id.addLayout)).getChildAt(0);
        assertEquals("the item's row offers Edit", list.getString(R.string.common_edit), edit.getText().toString());
        nameList(list, listName);
    }

    /** Opens the add-list screen as ShoppingListFragment.openAddShoppingList does and adds each item (2 of it) by taps on Add and the item screen's Save. */
    private static ShoppingListAddActivity addItems(double price, String... itemNames) {
        ShoppingListAddActivity list = Robolectric.buildActivity(ShoppingListAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingListAddActivity.class)).setup().get();
        idle();
        for (String itemName : itemNames) {
            GeneralSettingsJobsTest.fingerTap(list.findViewById(R.id.image_Add));
            // The item screen is only recorded as started for a result, so it is built by hand
            // below from the recorded intent.
            ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
            assertNotNull("the add button opens the item screen", request);

            ShoppingListAddItemActivity item = Robolectric.buildActivity(ShoppingListAddItemActivity.class, request.intent).setup().get();
            idle();
            item.nameInput.setValue(itemName);
            item.quantityEdit.setText("2");
            item.priceInput.setValue(price);
            GeneralSettingsJobsTest.fingerTap(item.findViewById(R.id.layOutSave));
            // isFinishing shows the save closed the item screen after setting its result.
            assertTrue("the item screen closes with its item", item.isFinishing());
            // Passes the item screen's result code and intent back to the list screen, as the
            // system would on return.
            shadowOf(list).receiveResult(request.intent, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
            idle();
        }
        return list;
    }

    /** Continue asks for the list's name; its positive button saves the list under it. */
    private static void nameList(ShoppingListAddActivity list, String listName) {
        TextView done = list.findViewById(R.id.btn_Done);
        assertTrue("Continue shows its word", done.getHeight() > 0 && list.getString(R.string.common_continue).contentEquals(done.getText()));
        GeneralSettingsJobsTest.fingerTap(done);
        AlertDialog dialog = null;
        // If more than one DialogFragment exists, the last one's dialog is taken as the name
        // prompt.
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                dialog = (AlertDialog) ((DialogFragment) fragment).getDialog();
            }
        }
        assertNotNull("done asks for the list's name", dialog);
        // The name goes into the first EditText found in the dialog's view tree.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(listName);
        GeneralSettingsJobsTest.fingerTap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The shown row of the item named. */
    private static View row(ShoppingListAddActivity list, String itemName) {
        // Searches only rows already laid out. Returns null when no shown row has that name.
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            if (itemName.contentEquals(((TextView) list.recyclerView.getChildAt(i).findViewById(R.id.tvName)).getText())) {
                return list.recyclerView.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first view of the given class, the view itself included,
     * or null.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aNewItemEditedBeforeTheListIsNamedIsSavedWithItsEdit() {
        // Bread added (2 of it), then opened by its Edit and changed to 5 before the list is named.
        ShoppingListAddActivity list = addItems(15000.0, "Bread");
        // Opening the just-added item's Edit tests that an item still held only in memory can be
        // edited.
        GeneralSettingsJobsTest.fingerTap(row(list, "Bread").findViewById(R.id.addLayout));
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        // The intents cross between the screens as parcels, as on a device.
        ShoppingListAddItemActivity item = Robolectric.buildActivity(ShoppingListAddItemActivity.class, parcelled(request.intent)).setup().get();
        idle();
        // The quantity goes from the 2 that addItems typed to 5, and the list must store 5.0, not
        // 2.0.
        item.quantityEdit.setText("5");
        GeneralSettingsJobsTest.fingerTap(item.findViewById(R.id.layOutSave));
        shadowOf(list).receiveResult(request.intent, shadowOf(item).getResultCode(), parcelled(shadowOf(item).getResultIntent()));
        idle();
        nameList(list, "Breakfast");
        Cursor items = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT group_concat(item, ', ') FROM (SELECT d.InventoryItemName || ' ' || d.Quantity AS item FROM ShoppingList l"
                + " JOIN ShoppingListDetail d ON d.ShoppingListID = l.ShoppingListID WHERE l.ShoppingListName = ? ORDER BY 1)", new String[]{"Breakfast"});
        items.moveToFirst();
        assertEquals("the list holds the item as edited", "Bread 5.0", items.getString(0));
        items.close();
    }

    /**
     * Writes the intent to a parcel, rewinds it and reads back a new Intent. The extras then cross
     * as marshalled data, not as the same objects. The parcel is recycled in every case.
     */
    private static Intent parcelled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
