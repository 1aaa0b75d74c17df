/*
 * Home-screen widget that turns spoken words into a draft income or expense transaction and shows
 * it on the widget. A tap on the microphone toggles listening through a flag kept in
 * SettingsCache. On Android 14 (API 34) and later, a SpeechRecognizer runs inside the provider
 * while a loading image pulses. Earlier versions start SpeechRecognitionService and collect text
 * from ACTION_SPEECH_MESSAGE broadcasts. The text goes on a background thread to
 * MembershipService.textToTransaction, together with the cached account and category lists and the
 * user ID. A valid reply is completed from the same caches and shown in a detail panel that a tap
 * hides again; state that must outlive one broadcast is kept in static fields.
 */
package v2.mvp.ui.more.widget.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.target.Target;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.ItemTempParam;
import com.cyretro.finance.model.TextToTransactionParam;
import com.cyretro.finance.model.TextToTransactionRes;
import com.cyretro.finance.service.MembershipService;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import unnamed.FilterModel;
import mvp.ui.account.AccountModel;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import com.google.gson.Gson;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetSpeechToTransaction extends AppWidgetProvider {
    /**
     * Static so that a later ACTION_START_SPEECH broadcast can still stop and destroy the
     * recognizer, even if that broadcast reaches a different provider instance. Null means the
     * next startRecognition builds a fresh recognizer with a new listener.
     */
    public static SpeechRecognizer speechRecognizer;
    /**
     * ID and name pairs for the user's accounts, rebuilt by loadAccountItems and sent with each
     * request. While it is empty, the caches are reloaded before the next request.
     */
    public static ArrayList<ItemTempParam> accountItems = new ArrayList<>();
    /**
     * Income categories sent with each request. If this list or either of the other two cache
     * lists is empty, onUpdate and sendTextToTransaction reload all of them.
     */
    public static List<ItemTempParam> incomeCategories = new ArrayList<>();
    public static List<ItemTempParam> expenseCategories = new ArrayList<>();
    /**
     * Income categories followed by expense categories, used for name and icon lookups. When both
     * hold the same ID, the income entry wins because the lookups return the first match.
     */
    public static ArrayList<ItemTempParam> allCategories = new ArrayList<>();
    /**
     * Full Account objects behind accountItems, kept because getAccountCategoryId needs
     * getAccountCategoryID from the Account itself.
     */
    public static ArrayList<Account> accounts = new ArrayList<>();
    /**
     * Set on every onReceive and read by sendTextToTransaction and parseTransaction, including
     * from the background thread. Those methods therefore expect onReceive to have run on this
     * same instance first.
     */
    public Context context;
    /**
     * Latest recognized text of the current session. It is cleared when listening starts, replaced
     * by each partial result or ACTION_SPEECH_MESSAGE, and sent when a stop tap ends listening
     * below API 34.
     */
    public static String lastSpeechText = "";

    /**
     * Per-instance handle for the animation loop; only the instance that ran startLoadingAnimation
     * has it set.
     */
    public Handler handler;
    public Runnable animationRunnable;
    // The loop that is running, shared so any instance can stop it.
    private static Handler runningHandler;
    private static Runnable runningAnimation;

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive routes standard widget broadcasts, such as updates, to onUpdate; the
        // custom actions below are handled here.
        super.onReceive(context, intent);
        this.context = context;
        // ACTION_START_SPEECH is a toggle: the persisted PREF_IS_LISTENING flag decides whether
        // this tap starts or stops listening. Every path that ends a session must clear the flag,
        // or the next tap will only stop instead of start.
        if ("ACTION_START_SPEECH".equals(intent.getAction())) {
            boolean isListening = SettingsCache.getInstance().getBooleanWithDefault("PREF_IS_LISTENING", false);
            if (!isListening) {
                SettingsCache.getInstance().saveBoolean("PREF_IS_LISTENING", true);
                // Clear text from the previous session, so a stop with no new speech sends
                // nothing, because sendTextToTransaction returns early on empty text.
                lastSpeechText = "";
                // From API 34 recognition runs here through a SpeechRecognizer with the pulsing
                // loading image; earlier versions hand recognition to SpeechRecognitionService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    startRecognition(context);
                    startLoadingAnimation(context);
                } else {
                    startSpeechService(context);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    SettingsCache.getInstance().saveBoolean("PREF_IS_LISTENING", false);
                    // The recognizer is stopped, cancelled, destroyed and set to null, so
                    // startRecognition builds a new one next time. cancel discards pending
                    // results, so a stop tap on this path sends no text.
                    if (speechRecognizer != null) {
                        speechRecognizer.stopListening();
                        speechRecognizer.cancel();
                        speechRecognizer.destroy();
                        speechRecognizer = null;
                    }
                    hideLoading(context);
                } else {
                    // Below API 34 the stop tap itself submits whatever text the last
                    // ACTION_SPEECH_MESSAGE delivered.
                    Timber.d("WidgetSpeechToTransaction onReceive :" + lastSpeechText);
                    SettingsCache.getInstance().saveBoolean("PREF_IS_LISTENING", false);
                    stopSpeechService(context);
                    sendTextToTransaction(lastSpeechText);
                }
            }

        } else if ("ACTION_SPEECH_RESULTS".equals(intent.getAction())) {
            // The extra is only checked for presence; the text actually sent is lastSpeechText, as
            // set by earlier ACTION_SPEECH_MESSAGE broadcasts.
            String speechResults = intent.getStringExtra("EXTRA_SPEECH_RESULTS");
            if (speechResults != null) {
                sendTextToTransaction(lastSpeechText);
            }
        } else if ("ACTION_SPEECH_MESSAGE".equals(intent.getAction())) {
            String message = intent.getStringExtra("EXTRA_SPEECH_RESULTS");
            if (message != null) {
                // Each message replaces the stored text rather than appending to it, and is shown
                // in tvData at once.
                lastSpeechText = message;
                updateWidgetMessage(context, message);
            }
        } else if ("ACTION_HIDE_TRANSACTION_DETAIL".equals(intent.getAction())) {
            // A tap on the detail panel brings the widget back to its idle layout.
            hideTransactionDetail(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget ID gets a fresh idle layout: the microphone broadcasts ACTION_START_SPEECH,
        // the detail panel broadcasts ACTION_HIDE_TRANSACTION_DETAIL and is hidden, and the start
        // button is shown.
        for (int widgetId : appWidgetIds) {
            Intent intent = new Intent(context, WidgetSpeechToTransaction.class);
            intent.setAction("ACTION_START_SPEECH");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_speech_widget);
            views.setOnClickPendingIntent(R.id.imgMicrophone, pendingIntent);

            Intent hideIntent = new Intent(context, WidgetSpeechToTransaction.class);
            hideIntent.setAction("ACTION_HIDE_TRANSACTION_DETAIL");
            // Both PendingIntents use request code 0, but their actions differ, and the action is
            // part of PendingIntent identity, so they remain two separate intents.
            PendingIntent hidePendingIntent = PendingIntent.getBroadcast(context, 0, hideIntent, PendingIntent.FLAG_IMMUTABLE);

            views.setOnClickPendingIntent(R.id.layoutTransactionDetail, hidePendingIntent);
            views.setViewVisibility(R.id.layoutTransactionDetail, View.GONE);
            views.setViewVisibility(R.id.btnStartRecognize, View.VISIBLE);
            appWidgetManager.updateAppWidget(widgetId, views);
        }
        // Fill the static caches only while any of them is empty; sendTextToTransaction repeats
        // the same check in case a request arrives before they are filled.
        if (accountItems.isEmpty() || incomeCategories.isEmpty() || expenseCategories.isEmpty()) {
            loadAccountItems();
            incomeCategories = new FilterModel().getIncomeCategories();
            expenseCategories = new FilterModel().getExpenseCategories();
            allCategories = new ArrayList<>();
            allCategories.addAll(WidgetSpeechToTransaction.incomeCategories);
            allCategories.addAll(WidgetSpeechToTransaction.expenseCategories);
        }
    }

    public final void startRecognition(Context context) {
        // The recognizer and its listener are created only once and reused by later calls, so the
        // listener keeps the context and provider instance of the first call.
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
            speechRecognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onReadyForSpeech(Bundle bundle) {
                }

                @Override
                public void onBeginningOfSpeech() {
                }

                @Override
                public void onRmsChanged(float v) {
                }

                @Override
                public void onBufferReceived(byte[] bytes) {
                }

                @Override
                public void onEndOfSpeech() {
                    // Ending speech clears the flag, so the next tap starts a new session rather
                    // than stopping this one; final results can still arrive afterwards through
                    // onResults.
                    getSpeechRecognizer().stopListening();
                    SettingsCache.getInstance().saveBoolean("PREF_IS_LISTENING", false);
                }

                @Override
                public void onError(int i) {
                    // On error the session ends without sending any text, and hideLoading swaps
                    // the loading image for the layoutDeny view.
                    Timber.d("Error: " + i);
                    (getSpeechRecognizer()).cancel();
                    SettingsCache.getInstance().saveBoolean("PREF_IS_LISTENING", false);
                    WidgetSpeechToTransaction.this.hideLoading(context);
                }

                @Override
                public void onResults(Bundle bundle) {
                    // The first entry of results_recognition is the top hypothesis; it is shown in
                    // tvData before being sent.
                    List<String> results = bundle.getStringArrayList("results_recognition");
                    if (results != null && !results.isEmpty()) {
                        Timber.d("onResults: " + results.get(0));
                        WidgetSpeechToTransaction.this.updateWidgetMessage(context, results.get(0));
                    }

                    // Sends results.get(0), or the last partial result cached in this session if
                    // no final result arrived. If neither exists, nothing is sent.
                    sendTextToTransaction(results != null && !results.isEmpty() ? results.get(0) : getLastSpeechText());

                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                    // Each partial result replaces lastSpeechText and the widget text, so a
                    // session that ends without a final result can still send the latest partial
                    // text.
                    List<String> partialResultList = partialResults.getStringArrayList("results_recognition");
                    if (partialResultList != null && !partialResultList.isEmpty()) {
                        Timber.d("onPartialResults: " + partialResultList.get(0));
                        WidgetSpeechToTransaction.setLastSpeechText(partialResultList.get(0));
                        WidgetSpeechToTransaction.updateMessage(WidgetSpeechToTransaction.this, context, getLastSpeechText());
                    }
                }

                @Override
                public void onEvent(int i, Bundle bundle) {
                }
            });
        }

        // Free-form language model with vi-VN as the recognition language.
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.LANGUAGE", "vi-VN");
        // Without partial results onPartialResults never fires, and onResults has only the final
        // result to send.
        intent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
        // After 1500 ms of silence input is treated as complete, and after 700 ms it may already
        // be, so pauses of that length between words can close the session.
        intent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 1500);
        intent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 700);

        // startListening runs on every call, including calls that reuse an existing recognizer.
        speechRecognizer.startListening(intent);
    }

    public static SpeechRecognizer getSpeechRecognizer() {
        return speechRecognizer;
    }

    /**
     * Static bridge that lets the anonymous listener call updateWidgetMessage on an explicit
     * provider instance.
     */
    public static void updateMessage(WidgetSpeechToTransaction widgetSpeechToTransaction, Context context, String textData) {
        widgetSpeechToTransaction.updateWidgetMessage(context, textData);
    }

    /**
     * Static bridge to sendTextToTransaction on a given instance; that instance's context field
     * must already be set.
     */
    public static void sendText(WidgetSpeechToTransaction widgetSpeechToTransaction, String textData) {
        widgetSpeechToTransaction.sendTextToTransaction(textData);
    }

    /**
     * Used below API 34 in place of in-process recognition; the matching stop tap calls
     * stopSpeechService.
     */
    public final void startSpeechService(Context context) {
        Intent serviceIntent = new Intent(context, SpeechRecognitionService.class);
        context.startService(serviceIntent);
    }

    public final void stopSpeechService(Context context) {
        Intent serviceIntent = new Intent(context, SpeechRecognitionService.class);
        context.stopService(serviceIntent);
    }

    public static String getLastSpeechText() {
        return lastSpeechText;
    }

    /**
     * Returns the value just stored, so a caller can set and read it in one step.
     */
    public static String setLastSpeechText(String value) {
        lastSpeechText = value;
        return lastSpeechText;
    }

    /**
     * Null or empty text hides the loading indicator and makes no request.
     */
    public final void sendTextToTransaction(String speechResults) {
        try {
            if (CommonUtils.isNullOrEmpty(speechResults)) {
                hideLoading(context);
                return;
            }
            // Lazy reload as in onUpdate. A user with no accounts leaves accountItems empty, so
            // this reload then runs again on every request.
            if (accountItems.isEmpty() || incomeCategories.isEmpty() || expenseCategories.isEmpty()) {
                loadAccountItems();
                incomeCategories = new FilterModel().getIncomeCategories();
                expenseCategories = new FilterModel().getExpenseCategories();
                allCategories = new ArrayList<>();
                allCategories.addAll(incomeCategories);
                allCategories.addAll(expenseCategories);
            }
            // The request carries the raw text, the account and category lists, and the user ID.
            TextToTransactionParam textToTransactionParam = new TextToTransactionParam();
            textToTransactionParam.setMessage(speechResults);
            textToTransactionParam.setAccounts(accountItems);
            textToTransactionParam.setInComeCategoriesParam(incomeCategories);
            textToTransactionParam.setExpanseCategories(expenseCategories);
            textToTransactionParam.setUserId(UserSettings.getUserId());

            MembershipService membershipService = new MembershipService();

            // The loading image is hidden and layoutDeny shown before the request starts, so no
            // progress indicator is visible while the reply is awaited.
            hideLoading(context);

            // parseTransaction runs on a new thread so onReceive returns without waiting; failures
            // there are logged inside parseTransaction, not by the catch below.
            new Thread(() -> {
                parseTransaction(membershipService, textToTransactionParam);

            }).start();
        } catch (Exception ex) {
            // Failures while building the request are logged and dropped, and no request is made.
            CommonUtils.logException(ex, "SpeechToTransactionActivity textToTransaction");
        }
    }


    private void parseTransaction(MembershipService membershipService, TextToTransactionParam textToTransactionParam) {
        try {

            // A null reply, or a reply without a transaction, falls through to clearing the
            // message.
            TextToTransactionRes reply = membershipService.textToTransaction(textToTransactionParam);
            FinanceTransaction transaction = reply != null ? reply.getFinanceTransaction() : null;
            // A reply is accepted only with a non-zero amount, an EXPENSE or INCOME type, a
            // category ID and an ISO date. For example, an amount of 0 fails this check, so the
            // message is cleared and no detail panel appears.
            if (transaction != null && transaction.getAmount() != 0 && (transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() || transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) && !CommonUtils.isNullOrEmpty(transaction.getIncomeExpenseCategoryID()) && !CommonUtils.isNullOrEmpty(transaction.getIsoTransactionDate())) {
                // Copy the amount into the movement amount that updateWidgetTransactionDetail
                // displays. Fill category name, icon and type from the local caches; an unknown
                // category ID leaves name and icon empty.
                transaction.setMovementAmount(transaction.getAmount());
                transaction.setIncomeExpenseCategoryName(getCategoryName(transaction.getIncomeExpenseCategoryID()));
                transaction.setCategoryIconName(getCategoryIconName(transaction.getIncomeExpenseCategoryID()));
                transaction.setIncomeExpenseCategoryType(transaction.getTransactionType());
                // With no account in the reply a default account is set first, so the account
                // lookups below use its ID.
                if (CommonUtils.isNullOrEmpty(transaction.getAccountID())) {
                    CommonUtils.setAccountDefault(MISAApplication.getAppContext(), transaction);
                }
                transaction.setAccountName(getAccountName(transaction.getAccountID()));
                transaction.setAccountCategoryID(getAccountCategoryId(transaction.getAccountID()));
                // The ISO date string is turned into the transaction date through
                // parseDateOrMinimum.
                transaction.setTransactionDate(CommonUtils.parseDateOrMinimum(transaction.getIsoTransactionDate()));
                Timber.d("WidgetSpeechToTransaction textToTransaction :" + new Gson().toJson(transaction));
                // Clear the spoken text, then show the detail panel in place of the start button.
                updateWidgetMessage(context, "");
                updateWidgetTransactionDetail(context, transaction);
                return;
            }
            // A reply that fails the check only clears tvData; no detail panel is shown.
            updateWidgetMessage(context, "");
        } catch (Exception ex) {
            // Service or lookup errors are logged; tvData then keeps the spoken text because the
            // clearing step was not reached.
            CommonUtils.logException(ex, "SpeechToTransactionActivity textToTransaction");
        }
    }

    /**
     * Searches the full Account list, ignoring case. No match, including a null ID, gives 0, which
     * updateWidgetTransactionDetail then uses as an AccountCategory2 ordinal.
     */
    public Integer getAccountCategoryId(String accountId) {
        for (Account item : accounts) {
            if (item.getAccountID().equalsIgnoreCase(accountId))
                return item.getAccountCategoryID();
        }
        return 0;
    }

    /**
     * Case-insensitive search of accountItems; no match gives an empty name.
     */
    public String getAccountName(String accountId) {
        for (ItemTempParam item : accountItems) {
            if (item.getId().equalsIgnoreCase(accountId))
                return item.getName();
        }
        return "";
    }

    /**
     * First case-insensitive match in allCategories wins; no match gives an empty icon name.
     */
    public String getCategoryIconName(String categoryId) {
        for (ItemTempParam item : allCategories) {
            if (item.getId().equalsIgnoreCase(categoryId))
                return item.getIconName();
        }
        return "";
    }

    /**
     * Same search as getCategoryIconName, returning the name instead; no match gives an empty
     * string.
     */
    public String getCategoryName(String categoryId) {
        for (ItemTempParam item : allCategories) {
            if (item.getId().equalsIgnoreCase(categoryId))
                return item.getName();
        }
        return "";
    }

    /**
     * Builds a new RemoteViews with only tvData set. Because updateAppWidget is given a
     * ComponentName, the text goes to every widget of this provider.
     */
    public final void updateWidgetMessage(Context context, String message) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context, WidgetSpeechToTransaction.class);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_speech_widget);
        views.setTextViewText(R.id.tvData, message);
        widgetManager.updateAppWidget(widget, views);
    }

    public final void updateWidgetTransactionDetail(Context context, FinanceTransaction transaction) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context, WidgetSpeechToTransaction.class);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_speech_widget);
        // Shows the detail panel in place of the start button, with category name, description,
        // relative date, amount and account name.
        views.setViewVisibility(R.id.layoutTransactionDetail, View.VISIBLE);
        views.setViewVisibility(R.id.btnStartRecognize, View.GONE);
        views.setTextViewText(R.id.tvTitle, transaction.getIncomeExpenseCategoryName());
        views.setTextViewText(R.id.tvDescription, transaction.getDescription());
        views.setTextViewText(R.id.tvTransactionDate, CommonUtils.formatDateRelative(context, transaction.getTransactionDate()));
        // The amount is shown without its sign and formatted with the transaction's currency code,
        // so -50000 and 50000 display alike. The leading U+202A left-to-right embedding keeps
        // symbol and digits in left-to-right order.
        String price = "\u202A" + CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(transaction.getMovementAmount()), transaction.getCurrencyCode());
        views.setTextViewText(R.id.tvAmount, price);
        views.setTextViewText(R.id.tvAccountName, transaction.getAccountName());
        IncomeExpenseCategory category = new IncomeExpenseCategory(transaction.getIncomeExpenseCategoryType(), transaction.getCategoryIconName());
        int resId = 0;
        // The account category ID indexes AccountCategory2.values() by ordinal, so the enum order
        // must match the stored IDs; a negative ID skips the account icon.
        if (transaction.getAccountCategoryID() >= 0) {
            CommonEnum.AccountCategory2 accountCategory = CommonEnum.AccountCategory2.values()[transaction.getAccountCategoryID()];
            switch (accountCategory) {
                case InvestmentAccount:
                    resId = R.drawable.ac_109_icon_a;
                    break;
                case CreditCard:
                    resId = R.drawable.ac_114_icon_a;
                    break;
                case Cash:
                    resId = R.drawable.ac_115_icon_a;
                    break;
                case BankingAccount:
                    resId = R.drawable.ac_107_icon_a;
                    break;
                case SavingAccount:
                    resId = R.drawable.ac_117_icon_a;
                    break;
                // GoalSaving uses the same drawable as Cash.
                case GoalSaving:
                    resId = R.drawable.ac_115_icon_a;
                    break;
                case DigitalWallet:
                    resId = R.drawable.ac_446_icon_a;
                    break;
                case Other:
                    resId = R.drawable.ac_112_icon_a;
                    break;
            }
        }
        // resId stays 0 for a category with no case above, and then the account image is left
        // unchanged.
        if (resId > 0)
            views.setImageViewResource(R.id.imgAccount, resId);
        // The category icon path comes from the IncomeExpenseCategory built from the category type
        // and icon name.
        Uri targetUri = Uri.parse(category.getResourceIconPath());
        Timber.d("WidgetSpeechToTransaction updateWidgetTransactionDetail :" + targetUri.getPath());

        // Glide loads the bitmap asynchronously; AppWidgetTarget then sets it on imgCategory and
        // pushes the views again, so the icon appears after the text update below.
        Glide.with(context)
                .asBitmap()
                .load(targetUri)

                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Xử lý khi load thất bại
                        Timber.d("WidgetSpeechToTransaction onLoadFailed :" + e.getMessage());

                        // Returning false in both callbacks leaves Glide's normal handling in
                        // place, so the listener only logs.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Khi ảnh đã load xong

                        Timber.d("WidgetSpeechToTransaction onResourceReady :" + bitmap.getByteCount());
                        return false;
                    }
                }).into(new AppWidgetTarget(context, R.id.imgCategory, views, widget));

        // Applies the texts and visibility at once, without waiting for the category icon.
        widgetManager.updateAppWidget(widget, views);
    }

    public final void startLoadingAnimation(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context, WidgetSpeechToTransaction.class);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_speech_widget);
        // Shows imgLoading immediately, before the first animation tick.
        views.setViewVisibility(R.id.imgLoading, View.VISIBLE);
        widgetManager.updateAppWidget(widget, views);

        // Dùng Handler để cập nhật bố cục liên tục
        this.handler = new Handler();
        // Each tick raises scale and lowers alpha by 0.01 until scale reaches 1.4; the next tick
        // then resets both to 1. From 1.0 that takes about 40 ticks, roughly 1.3 s at 32 ms each,
        // with alpha near 0.6 at the peak.
        this.animationRunnable = new Runnable() {
            private float scale = 1f;
            private float alpha = 1f;
            private boolean growing = true;

            @Override
            public void run() {
                if (growing) {
                    scale += 0.01f;
                    alpha -= 0.01f;
                    if (scale >= 1.4f) growing = false;
                } else {
                    scale = 1f;
                    alpha = 1f;
                    growing = true;
                }

                // Cập nhật hiệu ứng scale & alpha
                views.setFloat(R.id.imgLoading, "setScaleX", scale);
                views.setFloat(R.id.imgLoading, "setScaleY", scale);
                views.setFloat(R.id.imgLoading, "setAlpha", alpha);

                // Cập nhật widget
                widgetManager.updateAppWidget(widget, views);

                // Lặp lại với tốc độ cao (30 FPS)
                handler.postDelayed(this, 32); // 32ms ~ 30FPS
            }
        };

        // The Handler is bound to the looper of the calling thread, and the runnable reposts
        // itself until hideLoading removes it.
        handler.post(animationRunnable);
        // Publishing the loop in static fields lets the instance handling a later broadcast stop
        // it.
        runningHandler = handler;
        runningAnimation = animationRunnable;
    }


    public final void hideLoading(Context context) {
        try {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName widget = new ComponentName(context, WidgetSpeechToTransaction.class);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_speech_widget);
            // Swaps the microphone and loading image for layoutDeny; the view with the numeric ID
            // is hidden as well, and hideTransactionDetail shows it again.
            views.setViewVisibility(R.id.layoutDeny, View.VISIBLE);
            views.setViewVisibility(R.id.imgMicrophone, View.GONE);
            views.setViewVisibility(R.id.imgLoading, View.GONE);
            views.setViewVisibility(2131297247, View.GONE);

            widgetManager.updateAppWidget(widget, views);
            // Only the instance that started the animation holds these fields. For any other
            // instance they are null, and the shared copies below stop the loop.
            if (handler != null && animationRunnable != null)
                handler.removeCallbacks(animationRunnable);
            if (runningHandler != null && runningAnimation != null)
                runningHandler.removeCallbacks(runningAnimation);

        } catch (Exception ex) {
            // Failures are logged and swallowed, so callers never see them.
            CommonUtils.logException(ex, "WidgetSpeechToTransaction showloadding");
        }
    }

    public final void hideTransactionDetail(Context context) {
        try {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName widget = new ComponentName(context, WidgetSpeechToTransaction.class);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_speech_widget);
            // Returns the widget to its idle state: detail panel, loading image and layoutDeny
            // hidden; start button, microphone and the numeric-ID view shown.
            views.setViewVisibility(R.id.layoutTransactionDetail, View.GONE);
            views.setViewVisibility(R.id.btnStartRecognize, View.VISIBLE);
            views.setViewVisibility(2131297247, View.VISIBLE);
            views.setViewVisibility(R.id.imgMicrophone, View.VISIBLE);
            views.setViewVisibility(R.id.imgLoading, View.GONE);
            views.setViewVisibility(R.id.layoutDeny, View.GONE);
            // The example message is pushed as its own update, before the visibility changes below
            // are applied.
            updateWidgetMessage(context, context.getString(R.string.text_message_example));
            widgetManager.updateAppWidget(widget, views);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WidgetSpeechToTransaction hideTransactionDetail");
        }
    }

    public void loadAccountItems() {
        // Rebuilt from scratch on each call; premium users get getAllAccounts, others get
        // getFreeAccounts.
        accountItems = new ArrayList<>();
        if (UserSettings.isPremium()) {
            accounts = new AccountModel().getAllAccounts();
        } else {
            accounts = new AccountModel().getFreeAccounts();
        }
        // Each account becomes an ID and name pair with an empty third value. Null or no accounts
        // leave accountItems empty, which keeps the empty-cache check true on later requests.
        if (accounts != null && !accounts.isEmpty()) {
            for (Account account : accounts) {
                ItemTempParam itemAt = new ItemTempParam(account.getAccountID(), account.getAccountName(), "");
                accountItems.add(itemAt);
            }
        }
    }

}
