/*
 * Reads accounts and inbox SMS, and has messages scanned by a remote service, each on its own
 * background thread. Every method posts its result through mainHandler, so callbacks and the
 * listener run on the main thread. processMessages uses the cached bank templates when there are
 * any and otherwise fetches them first. Failures are logged and an empty or partly filled list is
 * still delivered. No call order is enforced, so results arrive in whichever order the threads
 * finish.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.BankMessage;
import com.cyretro.finance.model.BankScanMessage;
import com.cyretro.finance.model.ListResultEntity;
import com.cyretro.finance.model.ResponseBankScanMessage;
import com.cyretro.finance.model.Sms;
import com.cyretro.finance.service.MembershipService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Data side of the scan-expense screen: loads the accounts and the inbox SMS off the main thread,
 * and scans the messages against the bank templates; the scanned bank messages go to the listener.
 */
public class ScanMessageModel extends BaseModel {
    public final ScanResultListener listener;
    /**
     * Bound to the main looper. Every result in this class is posted through it, so receivers may
     * touch views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ScanMessageModel(ScanResultListener listener) {
        this.listener = listener;
    }

    public void loadAccountsAsync(ScanExpensePresenter.AccountListCallback callback) {
        new Thread(() -> {
            List<com.cyretro.finance.model.Account> accounts = new SqliteAccountDao(appContext).getAllAccountsWithBalance();
            mainHandler.post(() -> callback.onAccountsLoaded(accounts));
        }).start();
    }

    public void loadMessagesAsync(MessageListCallback callback) {
        new Thread(() -> {
            List<Sms> messages = new ArrayList<>();
            // The projection fixes the column indices read below: 0 is the sender address, 1 the
            // body and 2 the date in milliseconds.
            try (Cursor cursor = appContext.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                    new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE}, null, null,
                    Telephony.Sms.DEFAULT_SORT_ORDER)) {
                // A null cursor skips the loop, and an empty list is delivered.
                while (cursor != null && cursor.moveToNext()) {
                    Sms sms = new Sms();
                    sms.setAddress(cursor.getString(0));
                    sms.setMsg(cursor.getString(1));
                    // The epoch milliseconds become a formatted string built with the US locale.
                    sms.setTime(CommonUtils.formatDate(CommonUtils.ENGLISH_DATE_TIME_FORMAT, new Date(cursor.getLong(2)), Locale.US));
                    messages.add(sms);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "ScanMessageModel loadMessagesAsync");
            }
            // This runs after any failure too, with the messages read before it, so the callback
            // fires once per call.
            mainHandler.post(() -> callback.onMessagesLoaded(messages));
        }).start();
    }

    /** Scans the messages with the cached bank templates, fetching them first when none are cached. */
    public void processMessages(List<Sms> messages) {
        new Thread(() -> {
            List<BankMessage> result = new ArrayList<>();
            try {
                MembershipService service = new MembershipService();
                List<BankScanMessage> banks = SettingsCache.getInstance().getBankScanMessages();
                // If the fetch fails or reports no success, banks stays null and is still passed
                // to bindScanRequest.
                if (banks == null || banks.isEmpty()) {
                    ResponseBankScanMessage response = service.getBankScanMessages();
                    banks = response != null && response.getResponseServiceResult().isSuccess() ? response.getListBankScanMessage() : null;
                }
                ListResultEntity<BankMessage> scanned = service.scanBankMessages(CommonUtils.bindScanRequest(messages, banks));
                // A null result or null data leaves the result list empty.
                if (scanned != null && scanned.getData() != null) {
                    result.addAll(scanned.getData());
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "ScanMessageModel processMessages");
            }
            mainHandler.post(() -> listener.onScanResult(result));
        }).start();
    }

    public interface MessageListCallback {
        void onMessagesLoaded(List<Sms> messages);
    }

    public interface ScanResultListener {
        void onScanResult(List<BankMessage> list);
    }
}
