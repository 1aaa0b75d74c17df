/*
 * Supplies the category icons of a home-screen widget list, up to eight per page. State shared
 * across calls lives in SettingsCache: the constructor resets the page index to 0 and the mode to
 * expense, and initData, run on every onDataSetChanged, loads the widget's expense or income
 * categories for that mode. getCount then clamps the stored page and cuts the list down to that
 * page's slice, and getViewAt renders each icon, highlights the selected category and attaches its
 * id as click extras. The framework calls getCount after onDataSetChanged and before getViewAt,
 * which the slicing depends on.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Get provider content for widget v2
 */
public class WidgetCategoryFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Used for the database, the package name and Glide loads; set in the constructor.
     */
    public Context context;
    public static final String TAG = WidgetCategoryFactory.class.getSimpleName();
    /**
     * After initData holds every category for the current mode; after getCount on a later page
     * only that page's slice, which getViewAt indexes by position.
     */
    public List<IncomeExpenseCategory> categories = new ArrayList<>();

    /**
     * Each new factory starts on page 0 in expense mode, overwriting whatever the cache held; the
     * intent is not read. Failures are logged rather than thrown.
     */
    public WidgetCategoryFactory(Context context, Intent intent) {
        try {
            this.context = context;
            SettingsCache.getInstance().saveInt("pageCurrentIndex", 0);
            SettingsCache.getInstance().saveBoolean("isExpenseTransaction", true);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WidgetCategoryFactoryV2 WidgetCategoryFactoryV2");
        }
    }

    /**
     * datasource for widget category.
     */
    public final void initData() {
        try {
            categories = new ArrayList<>();
            categories.clear();
            WidgetInfo widgetInfo = UserSettings.getWidgetInfo();
            // Without a chosen account the list stays empty, so getCount reports 0 items.
            if (CommonUtils.isNullOrEmpty(widgetInfo.getAccountID())) {
                return;
            }
            SQLiteIncomeExpenseCategory incomeExpenseCategoryRepository = new SQLiteIncomeExpenseCategory(context);
            // Expense mode loads the expense id list and income mode the income list; if the list
            // for the current mode is empty nothing is loaded.
            if (SettingsCache.getInstance().getBoolean("isExpenseTransaction") && !CommonUtils.isNullOrEmpty(widgetInfo.getListExpenseCategory())) {
                categories.addAll(incomeExpenseCategoryRepository.getCategoriesByIdsSorted(widgetInfo.getListExpenseCategory()));
            } else if (!SettingsCache.getInstance().getBoolean("isExpenseTransaction") && !CommonUtils.isNullOrEmpty(widgetInfo.getListIncomeCategory())) {
                categories.addAll(incomeExpenseCategoryRepository.getCategoriesByIdsSorted(widgetInfo.getListIncomeCategory()));
            }
        } catch (Exception ex) {
            // On failure the list keeps whatever was added before the exception.
            CommonUtils.logException(ex, "WidgetCategoryFactory.java initData");
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        this.initData();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        // Worked example with 20 categories: pages hold 8, 8 and 4. Stored page 2 gives start 16
        // and end 20, leaving 4 items; stored page 3 exceeds 20 / 8 = 2 and is moved back to 2.
        int currentPage = 0;
        try {
            // A stored -1 is read as page 0.
            if (SettingsCache.getInstance().getIntOrMinusOne("pageCurrentIndex") == -1) {
                currentPage = 0;
            } else {
                currentPage = SettingsCache.getInstance().getIntOrMinusOne("pageCurrentIndex");
            }
            // Integer division gives the highest page that can hold items, and the page moves back
            // by one step only.
            if (currentPage > categories.size() / 8) {
                currentPage = currentPage - 1;
                SettingsCache.getInstance().saveInt("pageCurrentIndex", currentPage);
            }
            // Saved even when unchanged, so a missing index becomes an explicit value in the
            // cache.
            SettingsCache.getInstance().saveInt("pageCurrentIndex", currentPage);
            // Page 0 caps the count at 8 without trimming the list, so getViewAt positions 0 to 7
            // map to the first eight categories.
            if (currentPage == 0) {
                if (categories.size() > 8) {
                    return 8;
                } else {
                    return categories.size();
                }
            } else if(categories.size() == 0) {
                return categories.size();
            } else {
                int startIndex = currentPage * 8;
                int endIndex = 0;
                // The end is a full page boundary when more than 8 remain after the start, else
                // the list end: 20 items give 8 to 16 on page 1 and 16 to 20 on page 2.
                if (categories.size() - startIndex > 8) {
                    endIndex = (currentPage + 1) * 8;
                } else {
                    endIndex = categories.size();
                }
                // An empty page moves the stored page back by one and slices the previous page.
                if (startIndex == endIndex) {
                    // Example: 16 categories on page 2 give start and end 16, so the page becomes
                    // 1 and the slice 8 to 16 is kept.
                    currentPage = currentPage - 1;
                    SettingsCache.getInstance().saveInt("pageCurrentIndex", currentPage);
                    // The copy is needed because subList is a view of the list being cleared;
                    // slicing categories directly after clear would lose the items.
                    List<IncomeExpenseCategory> categoriesClone = new ArrayList<>(categories);
                    categories.clear();
                    categories.addAll(categoriesClone.subList(startIndex - 8, endIndex));
                } else {
                    List<IncomeExpenseCategory> categoriesClone = new ArrayList<>(categories);
                    categories.clear();
                    categories.addAll(categoriesClone.subList(startIndex, endIndex));
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WidgetCategoryFactory.java getCount");
        }
        // On later pages this is the trimmed page size; after a caught exception it is the size
        // the list had when the failure occurred.
        return categories.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Icons are fetched synchronously through Glide's submit(100, 100).get(), which blocks
        // until the bitmap is ready; RemoteViewsFactory calls run off the main thread, where this
        // wait is allowed.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.layout_widget_category_item_v2);
        try {
            if (categories != null && categories.size() > 0) {
                remoteViews.setImageViewBitmap(R.id.imvIconCategory,
                        Glide.with(context)
                                .asBitmap()
                                .load(Uri.parse(categories.get(position).getResourceIconPath()))
                                .submit(100, 100)
                                .get());
            }

            // Highlighted when the category matches the stored selection for the current mode,
            // categoryId in expense mode and categoryIncomeId in income mode, compared ignoring
            // case.
            if ((SettingsCache.getInstance().getBoolean("isExpenseTransaction")
                    && !CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString("categoryId"))
                    && categories.size() > 0
                    && SettingsCache.getInstance().getString("categoryId")
                    .equalsIgnoreCase(categories.get(position).getIncomeExpenseCategoryID()))
                    ||
                    (!SettingsCache.getInstance().getBoolean("isExpenseTransaction")
                            && !CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString("categoryIncomeId"))
                            && SettingsCache.getInstance().getString("categoryIncomeId")
                            .equalsIgnoreCase(categories.get(position).getIncomeExpenseCategoryID()))) {
                remoteViews.setInt(R.id.imvIconCategory, "setBackgroundResource", R.drawable.bg_color_primary);
            } else {
                remoteViews.setInt(R.id.imvIconCategory, "setBackgroundResource", android.R.color.transparent);
            }
            if (categories.size() > 0) {
                //customize for data
                Bundle extras = new Bundle();
                // The fill-in intent holds the id under the key for the current mode and the name
                // under categoryNameExpense in both modes; on tap it is merged into the list's
                // pending intent template.
                if (SettingsCache.getInstance().getBoolean("isExpenseTransaction")) {
                    extras.putString("categoryId", categories.get(position).getIncomeExpenseCategoryID());
                } else {
                    extras.putString("categoryIncomeId", categories.get(position).getIncomeExpenseCategoryID());
                }
                extras.putString("categoryNameExpense", categories.get(position).getIncomeExpenseCategoryName());
                Intent fillInIntent = new Intent();
                fillInIntent.putExtras(extras);
                remoteViews.setOnClickFillInIntent(R.id.imvIconCategory, fillInIntent);
            }
        } catch (Exception ex) {
            // Failures are logged and the partly filled view is still returned.
            CommonUtils.logException(ex, "WidgetCategoryFactory.java getViewAt");
        }
        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the framework show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
