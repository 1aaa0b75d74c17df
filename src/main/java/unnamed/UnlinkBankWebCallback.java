/*
 * Handles messages from the unlink-bank popup web view of a BankAccountDetailFragment. On an
 * APPROVE action it stores the sheet and, on the UI thread, dismisses it and asks the presenter to
 * delete the link for the fragment's selected account, using the user's id, email and mobile.
 * Other actions and null messages do nothing. Closing the popup stores the sheet and dismisses it.
 */
package unnamed;

import org.json.JSONObject;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import v2.mvp.customview.customwebview.CustomPopupWebView;

public class UnlinkBankWebCallback implements CustomPopupWebView.JsCallback {
    public final BankAccountDetailFragment bankAccountDetailFragment;

    public UnlinkBankWebCallback(BankAccountDetailFragment bankAccountDetailFragment) {
        this.bankAccountDetailFragment = bankAccountDetailFragment;
    }

    @Override
    public void onMessage(JSONObject message, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        try {
            String script = "BankAccountDetailFragment onGetBankDisconnectUrlSuccess :" + message;
            if (message != null && message.has("Action")) {
                String action = message.getString("Action");
                switch (action) {
                    case "APPROVE":
                        BankAccountDetailFragment.setBottomSheet(bankAccountDetailFragment, bottomSheet);
                        // Skipped when the fragment is detached, so no delete is sent.
                        if (bankAccountDetailFragment.getActivity() != null) {
                            bankAccountDetailFragment.getActivity()
                                    .runOnUiThread(this::onUnlinkSuccess);
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BankAccountDetailFragment onGetBankDisconnectUrlSuccess");
        }
    }

    @Override
    public void onClose(com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        BankAccountDetailFragment.setBottomSheet(bankAccountDetailFragment, bottomSheet);
        // Dismisses the sheet that was just passed in.
        BankAccountDetailFragment.getBottomSheet(bankAccountDetailFragment).dismiss();
    }

    private void onUnlinkSuccess() {
        if (BankAccountDetailFragment.getBottomSheet(bankAccountDetailFragment) != null) {
            BankAccountDetailFragment.getBottomSheet(bankAccountDetailFragment).dismiss();
        }
        // Without a selected account the sheet closes but no delete request is sent; the account's
        // bank id, full name and number fill the request.
        if (BankAccountDetailFragment.getSelectedAccount(bankAccountDetailFragment) != null) {
            ((BankAccountDetailPresenterContract) BankAccountDetailFragment.getUnlinkPresenter(bankAccountDetailFragment)).deleteBankLink(UserSettings.getUserId(), BankAccountDetailFragment.getSelectedAccount(bankAccountDetailFragment).getBankId(), BankAccountDetailFragment.getSelectedAccount(bankAccountDetailFragment).getFullName(),
                    UserSettings.getEmail(), UserSettings.getMobile(), BankAccountDetailFragment.getSelectedAccount(bankAccountDetailFragment).getAccountNumber());
        }
    }
}
