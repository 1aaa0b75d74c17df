/*
 * Drives an app widget for quick entry: a keypad builds an amount, expense and income tabs pick
 * the transaction type, a paged category grid picks a category, and the save key writes a
 * transaction for the configured account. onUpdate lays out every widget instance after a
 * one-second delay and wires each control to a broadcast PendingIntent whose action returns
 * through onReceive. onReceive changes only the affected views and pushes them as a partial
 * update. Typed amount, page index, type and category live in SettingsCache between broadcasts,
 * while account and widgetInfo are reloaded when needed.
 */
package v2.mvp.ui.more.widget.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.WidgetInfo;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import unnamed.AccountIconMapper;
import unnamed.TransactionDao;
import unnamed.NotificationEvent;
import unnamed.SqliteAccountDao;
import unnamed.FinanceDatabaseHelper;
import unnamed.SQLiteIncomeExpenseCategory;

import v2.mvp.ui.more.widget.WidgetCalculorServiceV2;
import v2.mvp.ui.splash.SplashActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;

public class WidgetProviderV2 extends AppWidgetProvider {
    /**
     * Broadcast actions carried by the widget's own PendingIntents and matched in onReceive. Every
     * broadcast PendingIntent uses request code 0, so the action string is what keeps them apart;
     * two controls sharing a string would fire the same intent.
     */
    private static final String OnKeyOne = "OnKeyOne";
    private static final String OnKeyTwo = "OnKeyTwo";
    private static final String OnKeyThree = "OnKeyThree";
    private static final String OnKeyFour = "OnKeyFour";
    private static final String OnKeyFive = "OnKeyFive";
    private static final String OnKeySix = "OnKeySix";
    private static final String OnKeySeven = "OnKeySeven";
    private static final String OnKeyEight = "OnKeyEight";
    private static final String OnKeyNine = "OnKeyNine";
    private static final String OnKeyZero = "OnKeyZero";
    private static final String OnKeyThousand = "OnKeyThousand";
    private static final String OnKeyDot = "OnKeyDot";
    private static final String OnKeyDelete = "OnKeyDelete";
    private static final String OnKeyAddTransaction = "OnKeyAddTransaction";
    private static final String OnClickBackward = "OnClickBackward";
    private static final String OnClickForward = "OnClickForward";
    private static final String OnClickItem = "OnClickItem";
    private static final String OnKeyExpense = "OnKeyExpense";
    private static final String OnKeyIncome = "OnKeyIncome";
    private static final String OnKeySetting = "OnKeySetting";
    private static final String OnKeySync = "OnKeySync";
    /**
     * Raw typed amount in the user's decimal notation. appendDigit always reloads it from the
     * resultNumber setting before changing it, so the stored setting is the value that counts, and
     * validateInput reads this field for its length check.
     */
    public String inputNumber;
    /**
     * Widget's account, loaded by hasCategories, addTransaction and reloadAccount; updateBalance
     * and ImageLoadCallback read it, so one of those loaders must run first on the same instance.
     */
    public Account account;
    /**
     * Read from the settings when the widget is updated: a host may construct the provider before
     * the application has set up the settings.
     */
    public WidgetInfo widgetInfo;

    /**
     * Size changes are ignored; the same layout is used at every size.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
                                          Bundle newOptions) {
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The base class turns the standard widget broadcasts into onUpdate and the other
        // callbacks. The chain below handles only this class's own actions, and for any other
        // action it ends by pushing an empty partial update.
        super.onReceive(context, intent);
        try {
            // A fresh RemoteViews holds only the changes made in this call;
            // partiallyUpdateAppWidget merges them into each widget and leaves all other views as
            // they were.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.v2_widget_app_collection);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (OnKeyOne.equals(intent.getAction())) {
                // Digit keys go through appendDigit, which reads and writes the stored
                // resultNumber, so each press builds on the earlier ones.
                appendDigit(remoteViews, "1");
            } else if (OnKeyTwo.equals(intent.getAction())) {
                appendDigit(remoteViews, "2");
            } else if (OnKeyThree.equals(intent.getAction())) {
                appendDigit(remoteViews, "3");
            } else if (OnKeyFour.equals(intent.getAction())) {
                appendDigit(remoteViews, "4");
            } else if (OnKeyFive.equals(intent.getAction())) {
                appendDigit(remoteViews, "5");
            } else if (OnKeySix.equals(intent.getAction())) {
                appendDigit(remoteViews, "6");
            } else if (OnKeySeven.equals(intent.getAction())) {
                appendDigit(remoteViews, "7");
            } else if (OnKeyEight.equals(intent.getAction())) {
                appendDigit(remoteViews, "8");
            } else if (OnKeyNine.equals(intent.getAction())) {
                appendDigit(remoteViews, "9");
            } else if (OnKeyZero.equals(intent.getAction())) {
                appendDigit(remoteViews, "0");
            } else if (OnKeyThousand.equals(intent.getAction())) {
                // Appends three zeros at once; appendDigit refuses it when the result would reach
                // the length limit.
                appendDigit(remoteViews, "000");
            } else if (OnKeyDot.equals(intent.getAction())) {
                // Uses the same separator rule as appendDigit (the user's language locale, else
                // the default locale), because appendDigit recognises the dot key only by
                // comparing it against that separator.
                if (!CommonUtils.isNullOrEmpty(UserSettings.getLanguage()))
                    appendDigit(remoteViews, String.valueOf(DecimalFormatSymbols.getInstance(new Locale(UserSettings.getLanguage())).getDecimalSeparator()));
                else
                    appendDigit(remoteViews, String.valueOf((DecimalFormatSymbols.getInstance()).getDecimalSeparator()));
            } else if (OnKeyDelete.equals(intent.getAction())) {
                // Clears the whole amount rather than one character, and the display goes back to
                // 0.
                SettingsCache.getInstance().saveString("resultNumber", "");
                remoteViews.setTextViewText(R.id.tv_number, "0");
            } else if (OnClickBackward.equals(intent.getAction())) {
                // Guarded so the page index never drops below 0; the forward key below increments
                // it without a bound.
                if (SettingsCache.getInstance().getIntOrMinusOne("pageCurrentIndex") > 0) {
                    SettingsCache.getInstance().saveInt("pageCurrentIndex", SettingsCache.getInstance().getIntOrMinusOne("pageCurrentIndex") - 1);
                }
                // Tells the grid's remote adapter to reload so it shows the new page.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.
                        getAppWidgetIds(new ComponentName(context, WidgetProviderV2.class)), R.id.gridview);
            } else if (OnClickForward.equals(intent.getAction())) {
                SettingsCache.getInstance().saveInt("pageCurrentIndex", SettingsCache.getInstance().getIntOrMinusOne("pageCurrentIndex") + 1);
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.
                        getAppWidgetIds(new ComponentName(context, WidgetProviderV2.class)), R.id.gridview);
            } else if (OnKeySync.equals(intent.getAction())) {
                // Sync and setting keys both open SplashActivity and are told apart only by the
                // action.
                Intent intentActivity = new Intent(context, SplashActivity.class);
                intentActivity.setAction("ActionSync");
                context.startActivity(intentActivity);
            } else if (OnKeySetting.equals(intent.getAction())) {
                Intent intentActivity = new Intent(context, SplashActivity.class);
                intentActivity.setAction("ActionSet");
                context.startActivity(intentActivity);
            } else if (OnKeyAddTransaction.equals(intent.getAction())) {
                addTransaction(context, remoteViews);
            } else if (OnKeyExpense.equals(intent.getAction())) {
                // The type flag is saved first because OnClickItem, validateInput and
                // addTransaction all choose between the expense and income keys by it.
                SettingsCache.getInstance().saveBoolean("isExpenseTransaction", true);
                remoteViews.setTextViewText(R.id.tv_category, SettingsCache.getInstance().getString("categoryNameExpense"));
                remoteViews.setViewVisibility(R.id.view_expense_indicator, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.view_income_indicator, View.GONE);
                // Argument order is expense text, expense background, income text, income
                // background, so here the expense tab gets the selected colours. setTabColors also
                // resets the grid to page 0.
                setTabColors(remoteViews,
                        context.getResources().getColor(R.color.color_tab_selected),
                        context.getResources().getColor(R.color.color_tab_expense),
                        context.getResources().getColor(R.color.text_45),
                        context.getResources().getColor(R.color.bg_first));
                // Shows the missing-category error when the expense category list in the widget
                // settings is empty.
                showCategoryPlaceholder(context, remoteViews, UserSettings.getWidgetInfo().getListExpenseCategory());
                // Rebinds the grid's adapter and then notifies it, so the grid reloads for the
                // newly chosen type.
                bindCalculatorService(context, remoteViews);
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.
                        getAppWidgetIds(new ComponentName(context, WidgetProviderV2.class)), R.id.gridview);
                // The amount colour signals the type: error colour for expense, the expense-tab
                // colour for income below.
                remoteViews.setTextColor(R.id.tv_number, context.getResources().getColor(R.color.text_error));
            } else if (OnKeyIncome.equals(intent.getAction())) {
                SettingsCache.getInstance().saveBoolean("isExpenseTransaction", false);
                remoteViews.setTextViewText(R.id.tv_category, SettingsCache.getInstance().getString("categoryNameIncome"));
                remoteViews.setViewVisibility(R.id.view_expense_indicator, View.GONE);
                remoteViews.setViewVisibility(R.id.view_income_indicator, View.VISIBLE);
                // Same call as for expense with the two colour pairs swapped, so the income tab is
                // drawn selected.
                setTabColors(remoteViews,
                        context.getResources().getColor(R.color.text_45),
                        context.getResources().getColor(R.color.bg_first),
                        context.getResources().getColor(R.color.color_tab_selected),
                        context.getResources().getColor(R.color.color_tab_expense));
                showCategoryPlaceholder(context, remoteViews, UserSettings.getWidgetInfo().getListIncomeCategory());
                bindCalculatorService(context, remoteViews);
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.
                        getAppWidgetIds(new ComponentName(context, WidgetProviderV2.class)), R.id.gridview);
                remoteViews.setTextColor(R.id.tv_number, context.getResources().getColor(R.color.color_tab_expense));
            } else if (OnClickItem.equals(intent.getAction())) {
                // Fill-in extras from the tapped grid item arrive merged into the OnClickItem
                // template. The choice is stored under the keys of the current type, so expense
                // and income keep separate selections; both branches read the name from the
                // categoryNameExpense extra.
                if (SettingsCache.getInstance().getBoolean("isExpenseTransaction")) {
                    SettingsCache.getInstance().saveString("categoryId", intent.getStringExtra("categoryId"));
                    SettingsCache.getInstance().saveString("categoryNameExpense", intent.getStringExtra("categoryNameExpense"));
                    remoteViews.setTextViewText(R.id.tv_category, intent.getStringExtra("categoryNameExpense"));
                    // Clears an earlier error, such as the category-required message from
                    // validateInput.
                    remoteViews.setTextViewText(R.id.tv_error_message, "");
                } else {
                    SettingsCache.getInstance().saveString("categoryIncomeId", intent.getStringExtra("categoryIncomeId"));
                    SettingsCache.getInstance().saveString("categoryNameIncome", intent.getStringExtra("categoryNameExpense"));
                    remoteViews.setTextViewText(R.id.tv_category, intent.getStringExtra("categoryNameExpense"));
                }
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.
                        getAppWidgetIds(new ComponentName(context, WidgetProviderV2.class)), R.id.gridview);
            }
            // Runs after every branch and pushes this call's view changes to all instances of the
            // widget.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.
                    getAppWidgetIds(new ComponentName(context, WidgetProviderV2.class)), remoteViews);
        } catch (Exception ex) {
            // Any failure in the branch is logged, and no partial update is sent for this call.
            CommonUtils.logException(ex, "WidgetProviderV2.java onReceive");
        }
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        try {
            // Lays out the widgets one second later instead of at once; Handler() binds the posted
            // work to the looper of the thread handling the broadcast.
            new Handler().postDelayed(() -> updateWidgetViews(context, appWidgetIds, appWidgetManager), 1000);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WidgetProviderV2.java onUpdate");
        }
    }

    private void updateWidgetViews(Context context, int[] appWidgetIds, AppWidgetManager appWidgetManager) {
        // Evaluated once for all instances; as a side effect it loads account and widgetInfo,
        // which the hasData branch reads.
        boolean hasData = hasCategories(context);
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.v2_widget_app_collection);
            // Inflates the layout into a real view only to get an ImageView to pass to the image
            // loader; the widget's icon changes through ImageLoadCallback, which writes into
            // remoteViews.
            View myRemoteViews = remoteViews.apply(context, null);
            ImageView imPreView = myRemoteViews.findViewById(R.id.iv_icon);
            // hasData is true only when hasCategories found the account and at least one
            // configured category in the database; otherwise the setup view is shown and tapping
            // it opens settings.
            if (hasData) {
                remoteViews.setViewVisibility(R.id.layout_view, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_setup_view, View.GONE);
                // The category icon resource id passed here comes from the same mapping
                // ImageLoadCallback uses when the load fails or is cancelled.
                CommonUtils.loadBankImage(account, imPreView, context, AccountIconMapper.getIconResId(account.getAccountCategoryID()), new ImageLoadCallback(this, remoteViews));
                remoteViews.setTextViewText(R.id.tv_tab_account, account.getAccountName());
                updateBalance(context, remoteViews);
                remoteViews.setTextViewText(R.id.tv_currency, CommonUtils.getCurrencySymbolByCode(context, account.getCurrencyCode()));
                remoteViews.setTextViewText(R.id.tv_number, "0");
                remoteViews.setTextViewText(R.id.tb_add_transaction, context.getString(R.string.tb_save));
                // Every control gets a broadcast PendingIntent back to this provider, except sync
                // and setting, which open SplashActivity directly.
                remoteViews.setOnClickPendingIntent(R.id.layout_expense_tab, createBroadcastIntent(context, OnKeyExpense));
                remoteViews.setOnClickPendingIntent(R.id.layout_income_tab, createBroadcastIntent(context, OnKeyIncome));
                remoteViews.setOnClickPendingIntent(R.id.iv_sync, createActivityIntent(context, "ActionSync"));
                remoteViews.setOnClickPendingIntent(R.id.iv_setting, createActivityIntent(context, "ActionSet"));
                remoteViews.setOnClickPendingIntent(R.id.key1, createBroadcastIntent(context, OnKeyOne));
                remoteViews.setOnClickPendingIntent(R.id.key2, createBroadcastIntent(context, OnKeyTwo));
                remoteViews.setOnClickPendingIntent(R.id.key3, createBroadcastIntent(context, OnKeyThree));
                remoteViews.setOnClickPendingIntent(R.id.key4, createBroadcastIntent(context, OnKeyFour));
                remoteViews.setOnClickPendingIntent(R.id.key5, createBroadcastIntent(context, OnKeyFive));
                remoteViews.setOnClickPendingIntent(R.id.key6, createBroadcastIntent(context, OnKeySix));
                remoteViews.setOnClickPendingIntent(R.id.key7, createBroadcastIntent(context, OnKeySeven));
                remoteViews.setOnClickPendingIntent(R.id.key8, createBroadcastIntent(context, OnKeyEight));
                remoteViews.setOnClickPendingIntent(R.id.key9, createBroadcastIntent(context, OnKeyNine));
                remoteViews.setOnClickPendingIntent(R.id.key0, createBroadcastIntent(context, OnKeyZero));
                remoteViews.setOnClickPendingIntent(R.id.keyThousand, createBroadcastIntent(context, OnKeyThousand));
                remoteViews.setOnClickPendingIntent(R.id.keyDot, createBroadcastIntent(context, OnKeyDot));
                remoteViews.setOnClickPendingIntent(R.id.tb_add_transaction, createBroadcastIntent(context, OnKeyAddTransaction));
                remoteViews.setOnClickPendingIntent(R.id.keyDelete, createBroadcastIntent(context, OnKeyDelete));
                remoteViews.setOnClickPendingIntent(R.id.iv_backward, createBroadcastIntent(context, OnClickBackward));
                remoteViews.setOnClickPendingIntent(R.id.iv_forward, createBroadcastIntent(context, OnClickForward));
                // Grid items share this single template; each item supplies its category as
                // fill-in extras, which the OnClickItem branch reads.
                remoteViews.setPendingIntentTemplate(R.id.gridview, createBroadcastIntent(context, OnClickItem));
                remoteViews.setTextViewText(R.id.tv_expense_tab, context.getResources().getString(R.string.tv_expense));
                remoteViews.setTextViewText(R.id.tv_income_tab, context.getResources().getString(R.string.tv_income));
            } else {
                remoteViews.setViewVisibility(R.id.layout_view, View.GONE);
                remoteViews.setViewVisibility(R.id.widget_setup_view, View.VISIBLE);
                remoteViews.setOnClickPendingIntent(R.id.widget_setup_view, createActivityIntent(context, "ActionSet"));
            }
            // First pushes a bare layout with only the grid adapter bound, then the full views;
            // the second updateAppWidget call replaces the first.
            createAndUpdateWidget(context, appWidgetManager, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            // Clears the stored amount so it matches the 0 just shown.
            SettingsCache.getInstance().saveString("resultNumber", "");
        }
    }

    /**
     * Replaces the views of every instance of this widget at once, unlike updateWidgetViews, which
     * updates each id separately.
     */
    public static void updateWidget(Context context, RemoteViews remoteViews) {
        final ComponentName watchWidget = new ComponentName(context, WidgetProviderV2.class);
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(watchWidget, remoteViews);
    }

    /**
     * Points the grid at WidgetCalculorServiceV2, which supplies its items.
     */
    public static void bindCalculatorService(Context context, RemoteViews widgetView) {
        Intent intent = new Intent(context, WidgetCalculorServiceV2.class);
        widgetView.setRemoteAdapter(R.id.gridview, intent);
    }

    public static void createAndUpdateWidget(Context context, AppWidgetManager appWgtManager, int wgtId) {
        RemoteViews widgetViews = new RemoteViews(context.getPackageName(), R.layout.v2_widget_app_collection);
        bindCalculatorService(context, widgetViews);
        appWgtManager.updateAppWidget(wgtId, widgetViews);
    }

    /**
     * Rebuilds the amount from the stored string on each key press. With a period separator:
     * stored "12.3" and key "4" give the tail ".3", two characters, so the key is appended to make
     * "12.34"; the next key sees ".34", three characters, and is dropped. A separator key is never
     * appended as a digit; it is added once, after reformatting, only while the input has none.
     */
    public final void appendDigit(RemoteViews widgetViews, String number) {
        // Empty stored input starts from "0", so the first key gives for example "05", which
        // parses to 5.
        inputNumber = CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString("resultNumber")) ? "0" : SettingsCache.getInstance().getString("resultNumber");
        String decimalSeparator;
        if (!CommonUtils.isNullOrEmpty(UserSettings.getLanguage()))
            decimalSeparator = String.valueOf(DecimalFormatSymbols.getInstance(new Locale(UserSettings.getLanguage())).getDecimalSeparator());
        else decimalSeparator = String.valueOf((DecimalFormatSymbols.getInstance()).getDecimalSeparator());
        // Whether the separator is already present decides below whether a key joins the integer
        // part or the limited fractional part.
        boolean mCheckComma = inputNumber.contains(decimalSeparator);
        String currencyString = CommonUtils.convertDoubleToCurrency(CommonUtils.parseLocalizedNumber(inputNumber));
        // Once the formatted current amount is MAX_AMOUNT_LENGTH - 1 characters or longer, the key
        // does nothing, not even a display refresh.
        if(currencyString.length() < AppConstants.MAX_AMOUNT_LENGTH - 1) {
            boolean isNumber = true;
            if (number.equals(decimalSeparator)) {
                isNumber = false;
            } else if (number.equals("000") && (currencyString.length() + 3) >= AppConstants.MAX_AMOUNT_LENGTH - 1) {
                isNumber = false;
            }
            if (isNumber) {
                if (!mCheckComma) {
                    inputNumber = inputNumber + number;
                } else if (mCheckComma && inputNumber.substring(inputNumber.indexOf(decimalSeparator), inputNumber.length()).length() <= 2) {
                    // at most two digits after the decimal separator
                    inputNumber = inputNumber + number;
                }
            }
            // The display shows the parsed and reformatted amount, not the raw input, so "05"
            // shows as 5.
            currencyString = CommonUtils.convertDoubleToCurrency(CommonUtils.parseLocalizedNumber(inputNumber));
            // The separator is appended to both the raw input and the displayed text only while
            // the input has none, so a second dot key does nothing.
            if (number.equals(decimalSeparator) && !inputNumber.contains(number)) {
                currencyString = currencyString + number;
                inputNumber = inputNumber + number;
            }
            // The raw string, not the formatted one, is stored, so the next key press and the save
            // both work from the user's own notation.
            SettingsCache.getInstance().saveString("resultNumber", inputNumber);
            widgetViews.setTextViewText(R.id.tv_number, currencyString);
        }
    }

    /**
     * Validates the input, reloads the widget account, and inserts the transaction. The input is
     * reset only when the insert succeeds.
     */
    public final void addTransaction(Context context, RemoteViews remoteViews) {
        if (validateInput(context, remoteViews)) {
            try {
                account = new SqliteAccountDao(context).getAccountWithBankLogo(UserSettings.getWidgetInfo().getAccountID());
                // A true result from checkFeatureEnabled for this account blocks the save and
                // shows the no-permission message instead.
                if (account != null && CommonUtils.checkFeatureEnabled(context, CommonEnum.PopupUpdateTarget.Account, account.getAccountID())) {
                    remoteViews.setTextColor(R.id.tv_error_message, context.getResources().getColor(R.color.text_error));
                    remoteViews.setTextViewText(R.id.tv_error_message, context.getString(R.string.msg_not_edit_by_right));
                } else {
                    if (account != null) {
                        // The amount is parsed from the stored input and its sign carries the
                        // type: a stored "150" becomes -150 as an expense and 150 as income.
                        double amount = CommonUtils.parseLocalizedNumber(SettingsCache.getInstance().getString("resultNumber"));
                        FinanceTransaction item = new FinanceTransaction();
                        item.setTransactionID(UUID.randomUUID().toString());
                        item.setAccountID(account.getAccountID());
                        item.setAmount(SettingsCache.getInstance().getBoolean("isExpenseTransaction") ? -amount : amount);
                        // The category comes from the selection OnClickItem saved for the current
                        // type; validateInput has already checked that it is not empty.
                        item.setIncomeExpenseCategoryID(SettingsCache.getInstance().getBoolean("isExpenseTransaction") ?
                                SettingsCache.getInstance().getString("categoryId") : SettingsCache.getInstance().getString("categoryIncomeId"));
                        item.setTransactionDate(CommonUtils.getCurrentDate());
                        item.setTransactionType(SettingsCache.getInstance().getBoolean("isExpenseTransaction") ?
                                CommonEnum.MenuTransactionType.EXPENSE.getValue() : CommonEnum.MenuTransactionType.INCOME.getValue());
                        // Optional text fields are set to empty strings rather than left unset.
                        item.setDescription("");
                        item.setRelatedPerson("");
                        item.setClosingAmount(0);
                        item.setPayee("");
                        item.setEventName("");
                        item.setImageAttachName("");
                        // Everything after the insert runs only when it reports success; otherwise
                        // the typed amount and category stay so the user can try again.
                        if (new TransactionDao(context).insertTransaction(item)) {
                            if (item.isCheckNotifyBudget())
                                CommonUtils.runInBackground(context);
                            // Starts a data sync, then notifies in-app listeners and records the
                            // event, before clearing the input.
                            SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
                            EventBus.getDefault().post(new NotificationEvent(NotificationEvent.TRANSACTION_ADDED));
                            SettingsCache.getInstance().saveNotiHistoryTransaction(NotificationEvent.TRANSACTION_ADDED);
                            resetInput(context, remoteViews);
                        }
                    } else {
                        // The configured account could not be loaded, so every instance switches
                        // to the setup view that opens settings.
                        remoteViews.setViewVisibility(R.id.layout_view, View.GONE);
                        remoteViews.setViewVisibility(R.id.widget_setup_view, View.VISIBLE);
                        remoteViews.setOnClickPendingIntent(R.id.widget_setup_view, createActivityIntent(context, "ActionSet"));
                        updateWidget(context, remoteViews);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "WidgetProviderV2.java addTransactionToDB");
            }
        }
    }

    /**
     * Builds the activity intent for the sync and setting controls. Only "ActionSync", in any
     * letter case, maps to WidgetSync; any other action, including "ActionSet", maps to
     * WidgetSetting. From Build.VERSION_CODES.S on, a PendingIntent must state its mutability, so
     * FLAG_MUTABLE is passed there and 0 before.
     */
    public static PendingIntent createActivityIntent(Context context, String action) {
        CommonEnum.LocalNotifyType pageType;
        if ("ActionSync".equalsIgnoreCase(action))
            pageType = CommonEnum.LocalNotifyType.WidgetSync;
        else
            pageType = CommonEnum.LocalNotifyType.WidgetSetting;
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setAction(action);
        intent.putExtra(AppConstants.KEY_NOTIFY_TYPE, pageType.getValue());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        }
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    /**
     * Decides whether the widget can show its entry screen: it needs validated credentials, an app
     * instance, a configured account id and at least one configured category list. As side effects
     * it loads widgetInfo and account and reopens the database if it is closed. It returns true
     * only when the account exists and the ids match at least one stored category.
     */
    public final boolean hasCategories(Context context) {
        boolean hasCategories = false;
        if (!UserSettings.isCredentialsValidated()) return false;
        widgetInfo = UserSettings.getWidgetInfo();
        if (FinanceDatabaseHelper.sqliteDatabase == null || !FinanceDatabaseHelper.sqliteDatabase.isOpen()) {
            MISAApplication.openDataBase();
        }
        if(!CommonUtils.isAppInstanceNull()
                && (!CommonUtils.isNullOrEmpty(widgetInfo.getAccountID())
                && (!CommonUtils.isNullOrEmpty(widgetInfo.getListIncomeCategory())
                || !CommonUtils.isNullOrEmpty(widgetInfo.getListExpenseCategory())))) {
            account = new SqliteAccountDao(context).getAccountWithBankLogo(UserSettings.getWidgetInfo().getAccountID());
            if (account != null) {
                // The income and expense id lists are joined as they are into one string, each
                // skipped when empty, and looked up in a single query.
                String categoryIds = CommonUtils.isNullOrEmpty(widgetInfo.getListIncomeCategory()) ? "" : widgetInfo.getListIncomeCategory();
                categoryIds += CommonUtils.isNullOrEmpty(widgetInfo.getListExpenseCategory()) ? "" : widgetInfo.getListExpenseCategory();
                if (!CommonUtils.isNullOrEmpty(categoryIds)) {
                    ArrayList<IncomeExpenseCategory> childrenList = new SQLiteIncomeExpenseCategory(context).getCategoriesByIds(categoryIds);
                    if (childrenList != null && childrenList.size() > 0)
                        hasCategories = true;
                }
            }
        }
        return hasCategories;
    }

    /**
     * Targets this same provider class. The current inputNumber goes along as an extra, while
     * onReceive reads the amount from the stored setting.
     */
    public PendingIntent createBroadcastIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.putExtra("resultNumber", inputNumber);
        intent.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        }
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * Runs only when an account id is configured and reads the account field, so account must
     * already be loaded. A balance of 0 or more gets the income colour and a negative one the
     * error colour; any failure is logged and leaves the balance view unchanged.
     */
    public final void updateBalance(Context context, RemoteViews remoteViews) {
        try {
            if (!CommonUtils.isNullOrEmpty(UserSettings.getWidgetInfo().getAccountID())) {
                remoteViews.setTextViewText(R.id.tv_account_balance, CommonUtils.convertDoubleToCurrencyWithSymbol(context, account.getAccountCurrentBalance(), account.getCurrencyCode()));
                if (account.getAccountCurrentBalance() >= 0)
                    remoteViews.setTextColor(R.id.tv_account_balance, context.getResources().getColor(R.color.income));
                else
                    remoteViews.setTextColor(R.id.tv_account_balance, context.getResources().getColor(R.color.text_error));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WidgetProviderV2.java getTotalBalance");
        }
    }

    /**
     * Runs one second after a save: it reloads the account so the balance includes the new
     * transaction, clears the save message and pushes its own partial update, since onReceive's
     * update has already gone out by then.
     */
    private void reloadAccount(Context context, RemoteViews remoteViews) {
        account = new SqliteAccountDao(context).getAccountWithBankLogo(UserSettings.getWidgetInfo().getAccountID());
        remoteViews.setTextViewText(R.id.tv_error_message, "");
        updateBalance(context, remoteViews);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.
                getAppWidgetIds(new ComponentName(context, WidgetProviderV2.class)), remoteViews);
    }

    /**
     * Resetting the page index to 0 here makes every tab switch start the category grid on its
     * first page.
     */
    public final void setTabColors(RemoteViews remoteViews, int expenseTextColor, int expenseBgColor, int incomeTextColor, int incomeBgColor) {
        SettingsCache.getInstance().saveInt("pageCurrentIndex", 0);
        remoteViews.setTextColor(R.id.tv_expense_tab, expenseTextColor);
        remoteViews.setInt(R.id.layout_expense_tab, "setBackgroundColor", expenseBgColor);
        remoteViews.setTextColor(R.id.tv_income_tab, incomeTextColor);
        remoteViews.setInt(R.id.layout_income_tab, "setBackgroundColor", incomeBgColor);
    }

    /**
     * Checks, in order, that an amount is entered, that its formatted length is at most
     * MAX_AMOUNT_LENGTH - 1, and that a category is chosen for the current type. Each failed check
     * writes its message and returns false; an exception is logged and the method returns true.
     */
    public final boolean validateInput(Context context, RemoteViews remoteViews) {
        try {
            if (CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString("resultNumber"))) {
                remoteViews.setTextColor(R.id.tv_error_message, context.getResources().getColor(R.color.text_error));
                remoteViews.setTextViewText(R.id.tv_error_message, String.format(context.getResources().getString(R.string.msg_required), context.getString(R.string.lb_amount)));
                return false;
            }
            CommonEnum.AmountValidationType validateAmount = CommonEnum.AmountValidationType
                    .getValidateAmountType(CommonEnum.AmountValidationType.MAX_LENTH.getValue());
            // The length check formats inputNumber, the field appendDigit last set, while the
            // emptiness check above reads the stored setting.
            String currencyString = CommonUtils.convertDoubleToCurrency(CommonUtils.parseLocalizedNumber(inputNumber));
            if (currencyString.length() > AppConstants.MAX_AMOUNT_LENGTH - 1){
                remoteViews.setTextColor(R.id.tv_error_message, context.getResources().getColor(R.color.text_error));
                remoteViews.setTextViewText(R.id.tv_error_message, String.format(context.getString(validateAmount.resFormatMessage), context.getString(R.string.lb_amount)));
                return false;
            }
            if (SettingsCache.getInstance().getBoolean("isExpenseTransaction")) {
                if (CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString("categoryId"))) {
                    remoteViews.setTextColor(R.id.tv_error_message, context.getResources().getColor(R.color.text_error));
                    remoteViews.setTextViewText(R.id.tv_error_message, context.getResources().getString(R.string.expense_category_widget));
                    return false;
                }
            } else {
                if (CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString("categoryIncomeId"))) {
                    remoteViews.setTextColor(R.id.tv_error_message, context.getResources().getColor(R.color.text_error));
                    remoteViews.setTextViewText(R.id.tv_error_message, context.getResources().getString(R.string.income_category_widget));
                    return false;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WidgetProviderV2.java isValidate");
        }
        return true;
    }

    /**
     * Clears the amount and both category selections so the next entry starts fresh, then
     * schedules reloadAccount; the posted lambda keeps this context and remoteViews for one
     * second.
     */
    public final void resetInput(Context context, RemoteViews remoteViews) {
        SettingsCache.getInstance().saveString("resultNumber", "");
        SettingsCache.getInstance().saveString("categoryId", "");
        SettingsCache.getInstance().saveString("categoryIncomeId", "");
        SettingsCache.getInstance().saveString("categoryNameExpense", "");
        SettingsCache.getInstance().saveString("categoryNameIncome", "");
        updateBalance(context, remoteViews);
        remoteViews.setTextViewText(R.id.tv_number, "0");
        remoteViews.setTextViewText(R.id.tv_category, "");
        remoteViews.setTextColor(R.id.tv_error_message, context.getResources().getColor(R.color.bg_grey));
        remoteViews.setTextViewText(R.id.tv_error_message, context.getString(R.string.msg_save_complete));
        new Handler().postDelayed(() -> reloadAccount(context, remoteViews), 1000);
    }

    /**
     * Used for both tabs despite the parameter name: an empty category list shows the
     * missing-category error, otherwise the message line is cleared.
     */
    public final void showCategoryPlaceholder(Context context, RemoteViews remoteViews, String listExpenseCategory) {
        if (CommonUtils.isNullOrEmpty(listExpenseCategory)) {
            remoteViews.setTextColor(R.id.tv_error_message, context.getResources().getColor(R.color.text_error));
            remoteViews.setTextViewText(R.id.tv_error_message, context.getString(R.string.msg_not_exists_category));
        } else
            remoteViews.setTextViewText(R.id.tv_error_message, "");
    }

    /**
     * Static accessor through which ImageLoadCallback reads the account loaded into this provider.
     */
    public static Account getAccount(WidgetProviderV2 provider) {
        return provider.account;
    }
}
