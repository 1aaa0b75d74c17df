package unnamed;

import android.os.AsyncTask;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ObjectResultEntity;
import com.cyretro.finance.model.banks.BankConfigRequest;
import com.cyretro.finance.model.banks.BankConfigResponse;
import com.cyretro.finance.service.MembershipService;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Callable;
import java.util.function.Function;

/**
 * The bank-account screen's requests to the membership service. Each runs off the main thread and
 * posts its outcome as one of the events below, on the main thread.
 */
public class BankAccountDetailModel extends BaseModel {

    /**
     * The presenter hands over the screen's bank values; each request takes its bank and account
     * from its own arguments and the user from UserSettings.
     */
    public BankAccountDetailModel(String bankCode, String bankName, String accessToken, String userId) {
    }

    public void linkBank(String bankCode) {
        post(() -> pageEvent(new MembershipService().getBankLinkUrl(UserSettings.getUserId(), bankCode), BankLinkedEvent::new,
                ErrorMessageEvent::new), ErrorMessageEvent::new);
    }

    /**
     * The bank's page where the user approves the link again for the account that feeds the app
     * account accountId.
     */
    public void connectBank(String accountId) {
        post(() -> pageEvent(new MembershipService().getBankConnectUrl(UserSettings.getUserId(), accountId), BankLinkedEvent::new,
                ConnectErrorEvent::new), ConnectErrorEvent::new);
    }

    public void disconnectBank(String bankId, String accountNumber) {
        post(() -> pageEvent(new MembershipService().getBankDisconnectUrl(UserSettings.getUserId(), bankId, accountNumber),
                ShowMessageEvent::new, DisconnectErrorEvent::new), DisconnectErrorEvent::new);
    }

    public void deleteBank(String userId, String bankId, String fullName, String email, String mobile, String accountNumber) {
        post(() -> new MembershipService().deleteBankLink(userId, bankId, fullName, email, mobile, accountNumber)
                ? new DisconnectSuccessEvent() : new DeleteErrorEvent(""), DeleteErrorEvent::new);
    }

    /**
     * Saves the account's link settings as they stand in it.
     */
    public void updateAccount(BankAccountInfo account) {
        post(() -> {
            BankConfigRequest request = new BankConfigRequest();
            request.setUserId(UserSettings.getUserId());
            request.setBankId(account.getBankId());
            request.setBankCode(account.getBankCode());
            request.setFullName(account.getFullName());
            request.setEmail(UserSettings.getEmail());
            request.setPhoneNumber(UserSettings.getMobile());
            request.setBankAccountNumber(account.getBankAccountNumber());
            request.setBankAccountName(account.getBankAccountName());
            request.setAccountId(account.getAccountId());
            request.setIncomeCategoryId(account.getIncomeCategoryId());
            request.setExpenseCategoryId(account.getExpenseCategoryId());
            BankConfigResponse response = new MembershipService().updateBankConfig(request);
            return response != null && "Success".equalsIgnoreCase(response.getResultMessage()) ? new BankLinkSuccessEvent()
                    : new ErrorMessageEvent(response != null ? response.getResultMessage() : "");
        }, ErrorMessageEvent::new);
    }

    /**
     * The success event with the page address the result holds, or the failure event with the
     * server's message.
     */
    private static Object pageEvent(ObjectResultEntity<String> result, Function<String, Object> success, Function<String, Object> failure) {
        if (result != null && !CommonUtils.isNullOrEmpty(result.getData())) {
            return success.apply(result.getData());
        }
        return failure.apply(result != null ? result.getMessage() : "");
    }

    /**
     * Runs the request in the background and posts the event it gives; a request that throws posts
     * onError's event with the exception's message.
     */
    private static void post(Callable<Object> request, Function<String, Object> onError) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            public Object doInBackground(Void... voids) {
                try {
                    return request.call();
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "BankAccountDetailModel request");
                    return onError.apply(ex.getMessage());
                }
            }

            @Override
            public void onPostExecute(Object event) {
                EventBus.getDefault().post(event);
            }
        }.execute();
    }

    /**
     * data is the address of the bank's page where the user approves the link.
     */
    public static class BankLinkedEvent {
        public String data;

        public BankLinkedEvent(String data) {
            this.data = data;
        }
    }

    /**
     * data is the address of the bank's page where the user approves unlinking the account.
     */
    public static class ShowMessageEvent {
        public String data;

        public ShowMessageEvent(String data) {
            this.data = data;
        }
    }

    /**
     * The accounts come with the bank the screen is given, so no request here posts this.
     */
    public static class LoadErrorEvent {
        public String data;
    }

    public static class ErrorMessageEvent {
        public String data;

        public ErrorMessageEvent(String data) {
            this.data = data;
        }
    }

    public static class ConnectErrorEvent {
        public String data;

        public ConnectErrorEvent(String data) {
            this.data = data;
        }
    }

    public static class DisconnectErrorEvent {
        public String data;

        public DisconnectErrorEvent(String data) {
            this.data = data;
        }
    }

    public static class DisconnectSuccessEvent {
    }

    public static class DeleteErrorEvent {
        public String data;

        public DeleteErrorEvent(String data) {
            this.data = data;
        }
    }
}
