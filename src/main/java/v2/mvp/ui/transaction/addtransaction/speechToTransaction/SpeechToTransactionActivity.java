/*
 * Acts as a short-lived bridge. onCreate launches the system speech recogniser, and
 * onActivityResult takes its best match. A background thread then sends that text, with the user's
 * accounts and income and expense categories, to MembershipService. Back on the UI thread,
 * openTransaction fills in local details and starts TransactionAddActivity. Every path ends in
 * finish except a result for another request code, and an empty or cancelled recognition closes
 * without any message.
 */
package v2.mvp.ui.transaction.addtransaction.speechToTransaction;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import androidx.appcompat.app.AppCompatActivity;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.TextToTransactionParam;
import com.cyretro.finance.model.TextToTransactionRes;
import com.cyretro.finance.service.MembershipService;

import java.util.ArrayList;

import unnamed.FilterModel;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.TransactionDetailModelV2;
import v2.mvp.ui.more.widget.widget.WidgetSpeechToTransaction;
import v2.mvp.ui.transaction.addtransaction.fragment.TransactionAddActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Records a transaction by voice: asks the system recogniser for a sentence, has the server read
 * it as a transaction against the user's accounts and categories, and opens that transaction in
 * the add screen. Nothing recognised, or nothing read, only shows an error.
 */
public class SpeechToTransactionActivity extends AppCompatActivity {
    /**
     * Request code for the recogniser; results carrying any other code are ignored.
     */
    public static final int requestSpeech = 3101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // The language comes from the app's own setting, not from the device locale.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, CommonUtils.getSupportedLanguage(UserSettings.getLanguage()));
            startActivityForResult(intent, requestSpeech);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SpeechToTransactionActivity onCreate");
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != requestSpeech) {
            return;
        }
        // A cancelled result or missing data leaves results null. Only the first alternative, the
        // recogniser's best-ranked one, is used.
        ArrayList<String> results = (resultCode == RESULT_OK && data != null)
                ? data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null;
        if (results == null || results.isEmpty() || CommonUtils.isNullOrEmpty(results.get(0))) {
            finish();
            return;
        }
        String text = results.get(0);
        // The service call is network work, so it runs off the main thread while the activity
        // stays open.
        new Thread(() -> textToTransaction(text)).start();
    }

    private void textToTransaction(String text) {
        try {
            // accountItems is read from the class right after loadAccountItems runs on a new
            // instance, so these two steps must stay in this order.
            new WidgetSpeechToTransaction().loadAccountItems();
            TextToTransactionParam param = new TextToTransactionParam();
            param.setMessage(text);
            param.setAccounts(WidgetSpeechToTransaction.accountItems);
            param.setInComeCategoriesParam(new FilterModel().getIncomeCategories());
            param.setExpanseCategories(new FilterModel().getExpenseCategories());
            param.setUserId(UserSettings.getUserId());
            TextToTransactionRes reply = new MembershipService().textToTransaction(param);
            FinanceTransaction transaction = reply != null ? reply.getFinanceTransaction() : null;
            // A null reply, or a reply without a transaction, goes on as null, and openTransaction
            // reports that as an error.
            runOnUiThread(() -> openTransaction(transaction));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SpeechToTransactionActivity textToTransaction");
            // A failure still returns to the UI thread, so the user sees the error and the
            // activity finishes.
            runOnUiThread(() -> openTransaction(null));
        }
    }

    private void openTransaction(FinanceTransaction transaction) {
        // A zero amount counts as nothing understood, even if other fields came back.
        if (transaction == null || transaction.getAmount() == 0) {
            CommonUtils.showToastError(this, getString(R.string.has_an_error));
        } else {
            if (!CommonUtils.isNullOrEmpty(transaction.getIsoTransactionDate())) {
                // Only a non-empty ISO date replaces the transaction date; otherwise the reply's
                // own date stays.
                transaction.setTransactionDate(CommonUtils.parseDateOrMinimum(transaction.getIsoTransactionDate()));
            }
            // The form shows and saves the category and account as the user's own rows hold them (their kind
            // gives the expense its sign), as when the user picks them on the form.
            TransactionDetailModelV2 model = new TransactionDetailModelV2();
            IncomeExpenseCategory category = new SQLiteIncomeExpenseCategory(this).getCategoryById(transaction.getIncomeExpenseCategoryID());
            if (category != null) {
                model.setCategoryOnTransaction(transaction, category);
            }
            // An unknown account id leaves the account name, category and currency as the server
            // sent them.
            Account account = model.accountDao.getAccountDetail(transaction.getAccountID());
            if (account != null) {
                transaction.setAccountName(account.getAccountName());
                transaction.setAccountCategoryID(account.getAccountCategoryID());
                transaction.setCurrencyCode(account.getCurrencyCode());
            }
            Intent intent = new TransactionAddActivity().createIntent(this, transaction, CommonEnum.AddEditMode.Add);
            intent.putExtra("Key_IS_FROME_TEXT_TO_TRANSACTION", true);
            startActivity(intent);
        }
        // finish runs on both branches, so this activity never stays behind the add screen or the
        // toast.
        finish();
    }
}
