package v2.mvp.ui.more.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.WidgetInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import unnamed.FinanceDatabaseHelper;
import unnamed.WidgetCategoryFragmentV2;
import unnamed.WidgetSettingFragment;
import v2.mvp.ui.more.widget.widget.WidgetProviderV2;
import vn.com.cyretro.misafinancialbook.R;

// The home-screen widget: a launcher finds it through the manifest and places it (its update builds the views), and the expense categories chosen in its settings are kept.
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private WidgetInfo saved;

    @Before
    public void openFreshDatabase() {
        saved = UserSettings.getWidgetInfo();
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(context).getWritableDatabase();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void closeDatabase() {
        UserSettings.setWidgetInfo(saved);
        FinanceDatabaseHelper.sqliteDatabase.close();
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void widgetIsPlacedAndKeepsTheChosenCategories() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        boolean listed = false;
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
            listed |= info.activityInfo.name.equals(WidgetProviderV2.class.getName())
                    && info.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER) == R.xml.widget_provider_v2;
        }
        assertTrue("the launcher lists the widget", listed);
        int id = shadowOf(manager).createWidget(WidgetProviderV2.class, R.layout.v2_widget_app_collection);
        assertNotNull("its update built the views", shadowOf(manager).getViewFor(id));

        WidgetSettingActivity settings = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WidgetSettingFragment form = (WidgetSettingFragment) settings.getSupportFragmentManager().findFragmentById(settings.getContainerId());
        form.getView().findViewById(R.id.expense_category_layout_header).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WidgetCategoryFragmentV2 picker = (WidgetCategoryFragmentV2) settings.getSupportFragmentManager().findFragmentById(settings.getContainerId());
        ArrayList<IncomeExpenseCategory> chosen = new ArrayList<>();
        for (String categoryId : new String[]{"cat-food", "cat-rent"}) {
            IncomeExpenseCategory category = new IncomeExpenseCategory();
            category.setIncomeExpenseCategoryID(categoryId);
            chosen.add(category);
        }
        picker.listener.onCategoriesSelected(chosen);
        String kept = UserSettings.getWidgetInfo().getListExpenseCategory();
        assertEquals(chosen.get(0).getIncomeExpenseCategoryID() + "," + chosen.get(1).getIncomeExpenseCategoryID() + ",", kept);
    }
}
