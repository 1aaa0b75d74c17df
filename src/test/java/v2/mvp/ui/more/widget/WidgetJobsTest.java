/*
 * Robolectric tests of the home-screen widgets: WidgetProviderV2 set up in its settings screen and
 * driven through its grid and keypad, WidgetSpeechToTransaction driven through a shadowed speech
 * recogniser, and the page arithmetic of WidgetCategoryFactory. openFreshDatabase saves the widget
 * info, the user ID and SettingsCache.Instance, then clears the cache and puts a fresh database
 * into the static helper field. closeDatabase restores the saved values and closes that database.
 * LauncherHost routes provider-wide and partial updates into the per-ID update, so the views
 * getViewFor returns follow every update. The helpers idle, await, layout, row and text share one
 * fixed looper step and screen size.
 */
package v2.mvp.ui.more.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.content.ComponentName;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.WidgetInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import start.StartProgram;
import stubserver.FinanceServer;
import unnamed.FinanceDatabaseHelper;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.SqliteAccountDao;
import unnamed.WidgetCategoryFragmentV2;
import unnamed.WidgetSettingFragment;
import v2.mvp.ui.account.selectedaccount.SelectedAccountFragment;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import v2.mvp.ui.more.widget.widget.WidgetProviderV2;
import v2.mvp.ui.more.widget.widget.WidgetSpeechToTransaction;
import vn.com.cyretro.misafinancialbook.R;

// The home-screen widget: set up in its settings (account, expense categories), found through the manifest and placed by a launcher, it shows the account's balance and the categories (each its own icon), and records an expense typed on its keypad.
// The speech widget shows the record it heard with its category's picture, and stops its loading ring when it hears nothing.
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
    /**
     * The Robolectric application, taken once per test instance and used for the database, DAOs
     * and widget manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private WidgetInfo saved;
    private String userId;
    private SettingsCache cache;

    @Before
    public void openFreshDatabase() {
        // Kept so closeDatabase can restore what the widget settings overwrite.
        saved = UserSettings.getWidgetInfo();
        userId = UserSettings.getUserId();
        // The settings cache of an earlier test holds that test's application's preferences, which the settings
        // screens replace with this one's: the sign-up stores into this application's preferences from the start (put back after).
        cache = SettingsCache.Instance;
        SettingsCache.Instance = null;
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(context).getWritableDatabase();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void closeDatabase() throws Exception {
        StartProgram.closeScreens();
        SettingsCache.Instance = cache;
        UserSettings.setWidgetInfo(saved);
        UserSettings.setUserId(userId);
        // Closed after the screens, then cleared so no later test reaches a closed handle.
        FinanceDatabaseHelper.sqliteDatabase.close();
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    /** The launcher's host: an update sent for the provider reaches each of its widgets; a partial one sets only what it holds. */
    @Implements(AppWidgetManager.class)
    public static class LauncherHost extends ShadowAppWidgetManager {
        /**
         * getAppWidgetIds lists the IDs createWidget gave out for this provider, so an update
         * aimed at the provider reaches each of those widgets through the per-ID overload.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            updateAppWidget(ids, views);
        }
    }

    /**
     * NATIVE graphics gives the icon bitmaps real pixels, which the colour check below samples.
     */
    @Test
    @Config(shadows = LauncherHost.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void widgetShowsTheChosenAccountAndRecordsAnExpenseFromItsKeypad() throws Exception {
        FinanceServer server = StartProgram.startServer();
        try {
            Activity first = StartProgram.signUp(server, "wendy@example.com", "Secret123");
            // The first account, "Wallet", is saved with balance 150000, the figure the widget's
            // balance must show.
            StartProgram.open(StartProgram.saveFirstAccount((InittialAccountActivity) first, "Wallet", "150000"));
            // The widget's settings: the account, then the expense categories (all of them).
            WidgetSettingActivity settings = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
            idle();
            // Each settings step replaces the fragment in the same container, so the current one
            // is looked up there again after every click.
            WidgetSettingFragment form = (WidgetSettingFragment) settings.getSupportFragmentManager().findFragmentById(settings.getContainerId());
            TextView title = form.getView().findViewById(R.id.title);
            assertTrue("the bar shows its title", title.getText().toString().equals("Widgets") && title.getHeight() > 0);
            form.getView().findViewById(R.id.layout_account).performClick();
            idle();
            SelectedAccountFragment accounts = (SelectedAccountFragment) settings.getSupportFragmentManager().findFragmentById(settings.getContainerId());
            // Waits until the account list's adapter has at least one item.
            await(() -> accounts.recyclerView.getAdapter() != null && accounts.recyclerView.getAdapter().getItemCount() > 0);
            // Laying the list out at a fixed size creates its child rows, which row() searches.
            layout(accounts.recyclerView);
            row(accounts.recyclerView, "Wallet").performClick();
            idle();
            form.getView().findViewById(R.id.expense_category_layout_header).performClick();
            idle();
            WidgetCategoryFragmentV2 picker = (WidgetCategoryFragmentV2) settings.getSupportFragmentManager().findFragmentById(settings.getContainerId());
            await(() -> picker.recyclerView.getAdapter() != null && picker.recyclerView.getAdapter().getItemCount() > 0);
            // Clicking the picker's rootView and then Done must leave a non-empty expense category
            // list in the widget info.
            picker.getView().findViewById(R.id.rootView).performClick();
            picker.getView().findViewById(R.id.btnDone).performClick();
            idle();
            assertTrue(UserSettings.getWidgetInfo().getListExpenseCategory().length() > 0);

            // A launcher finds the widget through the manifest and places it: the account, its balance and the chosen categories show.
            boolean listed = false;
            // Limited to the app's own package, so only this app's widget receivers are returned.
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
            for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
                // |= keeps the flag true once any receiver is WidgetProviderV2 with meta-data
                // pointing at widget_provider_v2.
                listed |= info.activityInfo.name.equals(WidgetProviderV2.class.getName())
                        && info.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER) == R.xml.widget_provider_v2;
            }
            assertTrue("the launcher lists the widget", listed);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Creates a widget instance with the given layout; the idle that follows lets the
            // provider's first update run.
            int id = shadowOf(manager).createWidget(WidgetProviderV2.class, R.layout.v2_widget_app_collection);
            idle();
            View widget = shadowOf(manager).getViewFor(id);
            assertEquals("Wallet", text(widget, R.id.tv_tab_account));
            // The 150000 from the first account, shown with thousands grouped and the currency
            // sign.
            assertEquals("150,000 ₫", text(widget, R.id.tv_account_balance));
            // The host fills the grid from the widget's service on its own thread, as a launcher's collection adapter does.
            RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(WidgetCalculorServiceV2.class)
                    .onGetViewFactory(new Intent(context, WidgetCalculorServiceV2.class));
            // get() blocks until the single worker finishes and rethrows any failure wrapped in an
            // ExecutionException.
            List<RemoteViews> cells = Executors.newSingleThreadExecutor().submit(() -> {
                factory.onDataSetChanged();
                List<RemoteViews> each = new ArrayList<>();
                for (int i = 0; i < factory.getCount(); i++) {
                    RemoteViews cell = factory.getViewAt(i);
                    // the host marks the views it gets from the factory as the collection's items
                    org.robolectric.util.ReflectionHelpers.callInstanceMethod(cell, "addFlags",
                            org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 2));
                    each.add(cell);
                }
                return each;
            }).get();
            assertTrue("the chosen categories fill the grid", cells.size() > 0);
            GridView grid = widget.findViewById(R.id.gridview);
            // Each grid position inflates the matching RemoteViews cell into the grid, as a
            // collection host would.
            grid.setAdapter(new android.widget.BaseAdapter() {
                public int getCount() { return cells.size(); }
                public Object getItem(int i) { return null; }
                public long getItemId(int i) { return i; }
                public View getView(int i, View old, ViewGroup parent) { return cells.get(i).apply(context, parent); }
            });
            // Layout makes the grid create child views, which the colour loop and the clicks below
            // need.
            layout(widget);
            // The cells show only the categories' icons: each its own.
            Set<Integer> colours = new HashSet<>();
            // One centre pixel is sampled per icon. The set stays as large as the cell list only
            // if no two icons share that colour, so 6 cells need 6 different colours.
            for (int i = 0; i < grid.getChildCount(); i++) {
                Bitmap icon = ((BitmapDrawable) ((ImageView) grid.getChildAt(i).findViewById(R.id.imvIconCategory)).getDrawable()).getBitmap();
                colours.add(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
            }
            assertEquals(cells.size(), colours.size());
            // A category, then 25 and 000 on the keypad, then Save.
            grid.getChildAt(0).findViewById(R.id.imvIconCategory).performClick();
            idle();
            // Pressing 2, 5 and the thousand key builds 25 and then 25,000.
            for (int key : new int[]{R.id.key2, R.id.key5, R.id.keyThousand}) {
                widget.findViewById(key).performClick();
                idle();
            }
            assertEquals("25,000", text(widget, R.id.tv_number));
            widget.findViewById(R.id.tb_add_transaction).performClick();
            idle();
            // 150,000 minus the 25,000 expense leaves 125,000, read from the views as they are
            // after the update.
            assertEquals("125,000 ₫", text(shadowOf(manager).getViewFor(id), R.id.tv_account_balance));
        } finally {
            // The stub server is stopped even when an assert fails.
            server.stop();
        }
    }

    /**
     * Stores a VND account and the "Food & dining" expense category directly, places the speech
     * widget, taps its microphone and feeds the recogniser one phrase. The widget must then show
     * that category's picture and title.
     */
    @Test
    @Config(shadows = LauncherHost.class)
    public void speechWidgetShowsTheSpokenRecordWithItsCategoryPicture() throws Exception {
        FinanceServer server = StartProgram.startServer();
        try {
            Account wallet = new Account();
            wallet.setAccountID(UUID.randomUUID().toString());
            wallet.setAccountName("Wallet");
            wallet.setCurrencyCode("VND");
            assertTrue(new SqliteAccountDao(context).executeAddAccount(wallet));
            IncomeExpenseCategory food = new IncomeExpenseCategory();
            food.setIncomeExpenseCategoryID(UUID.randomUUID().toString());
            food.setIncomeExpenseCategoryName("Food & dining");
            food.setIncomeExpenseCategoryType(CommonEnum.CategoryKind.EXPENSE.getValue());
            food.setImageName("CHI_1.png");
            assertTrue(new SQLiteIncomeExpenseCategory(context).addCategory(food));
            // The static account list is emptied so entries from earlier tests do not reach this
            // widget.
            WidgetSpeechToTransaction.accountItems.clear();
            // Placed by a launcher, its microphone tapped: the recogniser hears "Food & dining 85000".
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int id = shadowOf(manager).createWidget(WidgetSpeechToTransaction.class, R.layout.view_speech_widget);
            shadowOf(manager).getViewFor(id).findViewById(R.id.imgMicrophone).performClick();
            idle();
            Bundle heard = new Bundle();
            heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("Food & dining 85000")));
            // The same bundle is delivered first as partial and then as final results.
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(heard);
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
            // Waits until the category picture has a drawable; the title is checked only after
            // that.
            await(() -> ((ImageView) shadowOf(manager).getViewFor(id).findViewById(R.id.imgCategory)).getDrawable() != null);
            assertEquals("Food & dining", text(shadowOf(manager).getViewFor(id), R.id.tvTitle));
        } finally {
            server.stop();
        }
    }

    /**
     * Taps the microphone, checks that the loading ring shows, then delivers results with no
     * recognition list and expects the ring to be hidden.
     */
    @Test
    @Config(shadows = LauncherHost.class)
    public void speechWidgetThatHearsNothingStopsLoading() {
        // Cleared before the tap; the test then drives whichever recogniser was created most
        // recently.
        WidgetSpeechToTransaction.speechRecognizer = null;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidget(WidgetSpeechToTransaction.class, R.layout.view_speech_widget);
        shadowOf(manager).getViewFor(id).findViewById(R.id.imgMicrophone).performClick();
        idle();
        assertEquals("listening shows the loading ring", View.VISIBLE, shadowOf(manager).getViewFor(id).findViewById(R.id.imgLoading).getVisibility());
        // The empty bundle carries no RESULTS_RECOGNITION list, the case of hearing nothing.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(new Bundle());
        idle();
        assertEquals("the loading ring stops", View.GONE, shadowOf(manager).getViewFor(id).findViewById(R.id.imgLoading).getVisibility());
    }

    /**
     * Reads a TextView's text as a String; the cast fails if the ID names another kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Two seconds of main-looper time, enough for every step the widget tests wait on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Measures and lays out exactly at 1080 by 1920, so child views are created and get non-zero
     * sizes.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns the first laid-out row whose views contain the text, and throws AssertionError
     * naming the text when no row does.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Same polling as in the premium tests: up to 100 rounds of 100 ms sleep and 500 ms of looper
     * time, then one last assert.
     */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * At eight categories per page, 16 categories fill pages 0 and 1 (indices 0 to 7 and 8 to 15).
     * getCount must be called before the list is read, because it leaves the list starting at
     * "Category 8" and stores page 1 back.
     */
    @Test
    public void widgetPagedOnePastSixteenCategoriesShowsTheLastEight() {
        // 16 categories, the widget's next arrow tapped twice: page 2 holds none, so the widget steps back to page 1.
        unnamed.WidgetCategoryFactory factory = new unnamed.WidgetCategoryFactory(context, new Intent());
        for (int i = 0; i < 16; i++) {
            IncomeExpenseCategory category = new IncomeExpenseCategory();
            category.setIncomeExpenseCategoryName("Category " + i);
            factory.categories.add(category);
        }
        SettingsCache.getInstance().saveInt("pageCurrentIndex", 2);
        assertEquals(8, factory.getCount());
        assertEquals("Category 8", factory.categories.get(0).getIncomeExpenseCategoryName());
        assertEquals(1, SettingsCache.getInstance().getIntOrMinusOne("pageCurrentIndex"));
    }
}
