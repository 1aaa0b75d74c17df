/*
 * Builds and refreshes the quick-entry home-screen widget hosted by WidgetProviderV2. Any
 * broadcast to the receiver rebuilds the whole widget through updateWidget, which first asks
 * isWidgetReady whether the credentials, database, chosen account and chosen categories are
 * usable. When they are, it fills in the account icon, name, balance and currency, resets the
 * amount entry and category selections kept in SettingsCache, attaches a PendingIntent to each
 * button, shows the count of queued uploads and asks the category grid to reload. Otherwise it
 * shows a prompt that opens the settings action. The finished RemoteViews go to
 * WidgetProviderV2.updateWidget.
 */
package v2.mvp.ui.more.widget.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.WidgetInfo;

import java.util.ArrayList;

import unnamed.AccountIconMapper;
import unnamed.BitmapCallback;
import unnamed.FinanceDatabaseHelper;
import unnamed.SqliteAccountDao;
import unnamed.UploadQueueDao;
import unnamed.SQLiteIncomeExpenseCategory;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;

public class WidgetIntentReceiverV2 extends BroadcastReceiver {

    /**
     * Returns true only when every check passes, in this order: credentials validated, application
     * instance present, a widget account id set, at least one of the income or expense category
     * lists set, that account found in the database, and at least one category found for the
     * combined ids. If the database is closed, it is reopened before any query runs.
     */
    public static boolean isWidgetReady(Context context) {
        if (!UserSettings.isCredentialsValidated()) {
            return false;
        }
        if (FinanceDatabaseHelper.sqliteDatabase == null || !FinanceDatabaseHelper.sqliteDatabase.isOpen()) {
            MISAApplication.openDataBase();
        }

        WidgetInfo info = UserSettings.getWidgetInfo();

        if (CommonUtils.isAppInstanceNull()) {
            return false;
        }

        if (CommonUtils.isNullOrEmpty(info.getAccountID()) ||
                (CommonUtils.isNullOrEmpty(info.getListIncomeCategory()) && CommonUtils.isNullOrEmpty(info.getListExpenseCategory()))) {
            return false;
        }

        Account account = new SqliteAccountDao(context)
                .getAccountWithBankLogo(UserSettings.getWidgetInfo().getAccountID());
        if (account == null) {
            return false;
        }

        // The two category lists are joined by plain concatenation, income first. A null or empty
        // list adds nothing, so with only expenses set, ids is just the expense list.
        String ids = info.getListIncomeCategory();
        if (CommonUtils.isNullOrEmpty(ids)) {
            ids = "";
        }

        ids += !CommonUtils.isNullOrEmpty(info.getListExpenseCategory()) ?
                info.getListExpenseCategory() : "";

        if (CommonUtils.isNullOrEmpty(ids)) {
            return false;
        }

        // Even with ids set, an empty or null query result counts as not ready.
        ArrayList<IncomeExpenseCategory> categories = new SQLiteIncomeExpenseCategory(context).getCategoriesByIds(ids);
        return categories != null && categories.size() > 0;
    }

    /**
     * The functions below are designed for handling actions initiated by specific UI components
     */
    public static PendingIntent createActionIntent(Context context, String action) {
        // All these explicit intents to WidgetProviderV2 use request code 0. They remain distinct
        // PendingIntents because their actions differ, and PendingIntent matching compares the
        // action.
        Intent intent = new Intent(context, WidgetProviderV2.class);
        intent.setAction(action);
        // From Android 12 a mutability flag is required; FLAG_MUTABLE also lets the grid's fill-in
        // intents add data to the template set on grvCategory. On earlier versions an existing
        // PendingIntent with the same action is reused and its extras are replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        }
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void updateBalanceText(Context context, RemoteViews views, Account account) {
        try {
            // The balance is written only when a widget account id is saved; the account passed in
            // supplies the amount and the currency.
            String accountIdLocal = UserSettings.getWidgetInfo().getAccountID();
            if (!CommonUtils.isNullOrEmpty(accountIdLocal)) {
                double totalBalance = account.getAccountCurrentBalance();
                String money = CommonUtils.convertDoubleToCurrencyWithSymbol(context, totalBalance, account.getCurrencyCode());
                views.setTextViewText(R.id.txtWidgetBalance, money);
                // Zero counts as non-negative and is shown green; only amounts below zero turn
                // red.
                if (totalBalance >= 0) {
                    views.setTextColor(R.id.txtWidgetBalance, context.getResources().getColor(R.color.category_green));
                } else {
                    views.setTextColor(R.id.txtWidgetBalance, context.getResources().getColor(R.color.category_red));
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyWidgetProvider.java getTotalBalance");
        }

    }

    public static void bindClickHandlers(RemoteViews views, Context context) {
        try {
            // The expense and income selectors, digit keys, the btnChar000 and btnChar00 keys,
            // delete, next and the paging arrows each broadcast their own action string to
            // WidgetProviderV2. Sync and settings go through createProviderIntent instead.
            views.setOnClickPendingIntent(R.id.rlChonKhoan, createActionIntent(context, "OnKeyExpense"));
            views.setOnClickPendingIntent(R.id.rlChonThu, createActionIntent(context, "OnKeyIncome"));
            views.setOnClickPendingIntent(R.id.imgSyns, createProviderIntent(context, "ActionSync"));
            views.setOnClickPendingIntent(R.id.imgSetting, createProviderIntent(context, "ActionSet"));
            views.setOnClickPendingIntent(R.id.btnOne, createActionIntent(context, "OnKeyOne"));
            views.setOnClickPendingIntent(R.id.btnTwo, createActionIntent(context, "OnKeyTwo"));
            views.setOnClickPendingIntent(R.id.btnThree, createActionIntent(context, "OnKeyThree"));
            views.setOnClickPendingIntent(R.id.btnFour, createActionIntent(context, "OnKeyFour"));
            views.setOnClickPendingIntent(R.id.btnFive, createActionIntent(context, "OnKeyFive"));
            views.setOnClickPendingIntent(R.id.btnSix, createActionIntent(context, "OnKeySix"));
            views.setOnClickPendingIntent(R.id.btnSeven, createActionIntent(context, "OnKeySeven"));
            views.setOnClickPendingIntent(R.id.btnEight, createActionIntent(context, "OnKeyEight"));
            views.setOnClickPendingIntent(R.id.btnNine, createActionIntent(context, "OnKeyNine"));
            views.setOnClickPendingIntent(R.id.btnZero, createActionIntent(context, "OnKeyZero"));
            views.setOnClickPendingIntent(R.id.btnChar000, createActionIntent(context, "OnKeyThousand"));
            views.setOnClickPendingIntent(R.id.btnChar00, createActionIntent(context, "OnKeyDot"));
            views.setOnClickPendingIntent(R.id.btnNext, createActionIntent(context, "OnKeyAddTransaction"));
            views.setOnClickPendingIntent(R.id.imgDelete, createActionIntent(context, "OnKeyDelete"));

            views.setOnClickPendingIntent(R.id.img_back, createActionIntent(context, "OnClickBackward"));
            views.setOnClickPendingIntent(R.id.img_next, createActionIntent(context, "OnClickForward"));
            // One template serves every grid cell; the system merges each cell's fill-in intent
            // into this OnClickItem broadcast.
            views.setPendingIntentTemplate(R.id.grvCategory, createActionIntent(context, "OnClickItem"));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WidgetIntentReceiverV2 setOnClickAllItemInWidget");
        }
    }

    public static void updateQueueCount(RemoteViews views, Context context) {
        // tong may dong chuan bi dong bo
        try {
            UploadQueueDao uploadQueueDao = new UploadQueueDao(context);
            // The count is shown only when it is positive; zero, or a failure while counting,
            // hides the badge.
            int countItem = uploadQueueDao.getTotalUploadQueue();
            if (countItem > 0) {
                views.setViewVisibility(R.id.txtQueueCount, View.VISIBLE);
                views.setTextViewText(R.id.txtQueueCount, String.valueOf(countItem));
            } else {
                views.setViewVisibility(R.id.txtQueueCount, View.GONE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WidgetIntentReceiverV2.java setQueueTransactionOfUser");
            views.setViewVisibility(R.id.txtQueueCount, View.GONE);
        }
    }

    public static void updateWidget(Context context) {
        try {
            RemoteViews rView = new RemoteViews(context.getPackageName(), R.layout.widget_button_dialog);
            // The layout is also inflated into a local view so that CommonUtils.loadBankImage has
            // a real ImageView to work with. The callback copies the result into rView, and falls
            // back to the account-category icon when no bitmap arrives or loading is cancelled.
            View content = rView.apply(context, null);

            ImageView icon = content.findViewById(R.id.imgFromAccountType);
            Account account;
            if (isWidgetReady(context)) {
                rView.setViewVisibility(R.id.rlContentWidget, View.VISIBLE);
                account = new SqliteAccountDao(context).getAccountWithBankLogo(UserSettings.getWidgetInfo().getAccountID());
                if (account != null) {
                    rView.setViewVisibility(R.id.notificationOpenApp, View.GONE);
                    CommonUtils.loadBankImage(account, icon, context, AccountIconMapper.getIconResId(account.getAccountCategoryID()), new BitmapCallback() {
                        @Override
                        public void onResult(Bitmap... bitmap) {
                            if (bitmap == null || bitmap.length < 1) {
                                rView.setImageViewResource(R.id.imgFromAccountType, AccountIconMapper.getIconResId(account.getAccountCategoryID()));
                            } else {
                                rView.setImageViewBitmap(R.id.imgFromAccountType, bitmap[0]);
                            }
                        }

                        @Override
                        public void onCancel() {
                            rView.setImageViewResource(R.id.imgFromAccountType, AccountIconMapper.getIconResId(account.getAccountCategoryID()));
                        }
                    });


                    rView.setTextViewText(R.id.cbFromAccountName, account.getAccountName());
                    // The balance line is hidden entirely when the widget settings say not to show
                    // amounts.
                    if (UserSettings.getWidgetInfo().isShowAmount()) {
                        rView.setViewVisibility(R.id.txtWidgetBalance, View.VISIBLE);
                        updateBalanceText(context, rView, account);
                    } else {
                        rView.setViewVisibility(R.id.txtWidgetBalance, View.GONE);
                    }

                    rView.setTextViewText(R.id.txtCurrency, CommonUtils.getCurrencySymbolByCode(context, account.getCurrencyCode()));

                    // Each rebuild starts a fresh entry: the typed amount in SettingsCache is
                    // cleared, and the display is reset to 0 with an empty note.
                    SettingsCache.getInstance().saveString("resultNumber", "");
                    //hien thi so trong widget
                    rView.setTextViewText(R.id.edtNumber, "0");

                    rView.setTextViewText(R.id.txtNote, "");

                    rView.setTextViewText(R.id.btnNext, context.getString(R.string.continue_label));

                    // xu ly logic khi click bat ky dam nao tren widget
                    bindClickHandlers(rView, context);
                    //xu ly cac giao dich chua dong bo ve server
                    updateQueueCount(rView, context);

                    // The chosen income and expense categories and their names are cleared too, so
                    // after a rebuild no category is selected.
                    SettingsCache.getInstance().saveString("categoryId", "");
                    SettingsCache.getInstance().saveString("categoryIncomeId", "");
                    SettingsCache.getInstance().saveString("categoryNameIncome", "");
                    SettingsCache.getInstance().saveString("categoryNameExpense", "");

                    // hien thi label loai giao dich, neu listIncome/listExpense rong thi hien thi nho mau do va cho nguoi dung biet la can cau hinh lai category
                    if ((SettingsCache.getInstance().getBoolean("isExpenseTransaction") && CommonUtils.isNullOrEmpty(UserSettings.getWidgetInfo().getListExpenseCategory())) || (!SettingsCache.getInstance().getBoolean("isExpenseTransaction") && CommonUtils.isNullOrEmpty(UserSettings.getWidgetInfo().getListIncomeCategory()))) {
                        // The isExpenseTransaction flag decides which list is checked. For
                        // example, with the flag true and no expense categories saved, the label
                        // shows widget_unset in red even if income categories exist.
                        rView.setTextColor(R.id.edtCategoryType, context.getResources().getColor(R.color.category_red));
                        rView.setTextViewText(R.id.edtCategoryType, context.getString(R.string.widget_unset));
                    } else {
                        rView.setTextViewText(R.id.edtCategoryType, "");
                    }


                    //cap nhat lai list giao dich
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    ComponentName componentName = new ComponentName(context, WidgetProviderV2.class);
                    // Every WidgetProviderV2 widget instance is told that its grvCategory data
                    // changed, which makes the collection adapter reload the category cells.
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager
                            .getAppWidgetIds(componentName), R.id.grvCategory);
                }
            } else {
                // In the not-ready state the content is hidden, and the prompt opens the same
                // settings action as the settings icon.
                rView.setViewVisibility(R.id.rlContentWidget, View.GONE);
                rView.setViewVisibility(R.id.notificationOpenApp, View.VISIBLE);

                // Set the onClickListener so it triggers the setting action
                rView.setOnClickPendingIntent(R.id.notificationOpenApp, createProviderIntent(context, "ActionSet"));
            }

            //update widget
            WidgetProviderV2.updateWidget(context, rView);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyWidgetIntentReceiver.java updateWidgetButtonListener");
        }
    }

    /**
     * Wrapper function to handle actions that must be deferred to or initiated by {@link WidgetProviderV2}
     *
     * @param context target context
     * @param action  target action
     * @return PendingIntent
     */
    public static PendingIntent createProviderIntent(Context context, String action) {
        // Hands the work entirely to WidgetProviderV2.createActivityIntent; the PendingIntent it
        // returns is used for sync, settings and the not-ready prompt.
        return WidgetProviderV2.createActivityIntent(context, action);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is ignored: every broadcast received causes a full rebuild and
        // resets the entry state again.
        updateWidget(context);
    }
}
