/*
 * Handles the bank-linking popup web view for one LinkAccountBankFragment, reading and writing
 * that fragment's state only through its static accessors. An APPROVE message with no error builds
 * a BankAccountInfo from its first account, the selected bank and the user settings, and hands it
 * to the fragment's presenter to save. A SETUP_ACCOUNT message posts a BankLinkSuccessEvent,
 * dismisses the stored sheet and opens the setup screen. onClose reads the fragment's saved flag,
 * set by the save answer, to choose between a success toast and dismissing the sheet.
 */
package v2.mvp.ui.more.linkBank;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import org.json.JSONObject;

import unnamed.BankAccountInfo;
import unnamed.BankLinkPresenter;
import unnamed.BankLinkSuccessEvent;

import v2.mvp.customview.customwebview.CustomPopupWebView;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

public class BankLinkCallback implements CustomPopupWebView.JsCallback {

    /**
     * The fragment whose selected bank, account fields, sheet and presenter are used. Its selected
     * bank must be set before an APPROVE message arrives, and onBankClick sets it before the link
     * URL is requested.
     */
    private final LinkAccountBankFragment fragment;

    public BankLinkCallback(LinkAccountBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose(com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        // The sheet is stored in either case. When the config was saved, only the toast is shown
        // and the sheet is not dismissed here; otherwise the stored sheet is dismissed.
        LinkAccountBankFragment.setBottomSheet(fragment, bottomSheet);
        if (LinkAccountBankFragment.isBankConfigSaved(fragment)) {
            CommonUtils.showToastSuccess(fragment.getContext(), fragment.getString(R.string.bank_link_success));
        } else if (LinkAccountBankFragment.getBottomSheet(fragment) != null) {
            LinkAccountBankFragment.getBottomSheet(fragment).dismiss();
        }
    }

    @Override
    public void onMessage(JSONObject message, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        try {
            new StringBuilder().append("LinkAccountBankFragment onGetBankLinkUrlSuccess :").append(message);
            // Messages without an Action key, or with an action other than APPROVE or
            // SETUP_ACCOUNT, are ignored.
            if (message.has("Action")) {
                String action = message.getString("Action");
                if ("APPROVE".equals(action)) {
                    // org.json's isNull is true for a missing key as well as a JSON null. So an
                    // absent, null or empty Error counts as success, and any other text shows the
                    // error toast.
                    if (message.isNull("Error") || message.optString("Error", "").isEmpty()) {
                        if (message.has("Data") && message.getJSONArray("Data").length() > 0) {
                            // Only the first Data entry and its first account are used; for
                            // example, Data [{BankCode, Accounts [A, B]}] saves A only.
                            JSONObject data = message.getJSONArray("Data").getJSONObject(0);
                            if (data.has("BankCode") && data.has("Accounts") && data.getJSONArray("Accounts").length() > 0) {
                                JSONObject account = data.getJSONArray("Accounts").getJSONObject(0);
                                LinkAccountBankFragment.setAccountNumber(fragment, account.optString("AccNo", ""));
                                LinkAccountBankFragment.setAccountName(fragment, account.optString("AccName", ""));

                                // A name that reads as the text null, in any letter case, is
                                // stored as empty, so it is left off the info below.
                                if (LinkAccountBankFragment.getAccountName(fragment).equalsIgnoreCase("null")) {
                                    LinkAccountBankFragment.setAccountName(fragment, "");
                                }
                                BankAccountInfo bankAccountInfo = new BankAccountInfo();
                                bankAccountInfo.setUserId(UserSettings.getUserId());
                                bankAccountInfo.setBankCode(LinkAccountBankFragment.getSelectedBank(fragment).getCode());
                                bankAccountInfo.setBankName(LinkAccountBankFragment.getSelectedBank(fragment).getBankName());
                                bankAccountInfo.setFullName(CommonUtils.getFullName());
                                bankAccountInfo.setEmail(UserSettings.getEmail());
                                bankAccountInfo.setMobile(UserSettings.getMobile());
                                // An empty or null number or name is not set on the info, but the
                                // stored values are still passed as separate arguments to
                                // saveBankConfig.
                                if (!CommonUtils.isNullOrEmpty(LinkAccountBankFragment.getAccountNumber(fragment))) {
                                    bankAccountInfo.setAccountNumber(LinkAccountBankFragment.getAccountNumber(fragment));
                                }
                                if (!CommonUtils.isNullOrEmpty(LinkAccountBankFragment.getAccountName(fragment))) {
                                    bankAccountInfo.setAccountName(LinkAccountBankFragment.getAccountName(fragment));
                                }

                                // Keeping the sheet lets a later SETUP_ACCOUNT message or onClose
                                // dismiss it. The save answer arrives in the fragment's
                                // onSaveBankConfigSuccess or onSaveBankConfigError.
                                LinkAccountBankFragment.setBottomSheet(fragment, bottomSheet);
                                ((BankLinkPresenter) LinkAccountBankFragment.getPresenter(fragment)).saveBankConfig(bankAccountInfo, LinkAccountBankFragment.getAccountNumber(fragment),
                                        LinkAccountBankFragment.getAccountName(fragment), "", "", "");
                            } else {
                                // The toasts go through runOnUiThread, so they are shown on the UI
                                // thread whatever thread delivers the message.
                                fragment.getActivity().runOnUiThread(this::showNoAccountError);
                            }
                        } else {
                            fragment.getActivity().runOnUiThread(this::showNoDataError);
                        }
                    } else {
                        fragment.getActivity().runOnUiThread(this::showApproveError);
                    }
                } else if ("SETUP_ACCOUNT".equals(action) && fragment.getActivity() != null) {
                    // The fragment's subscriber reloads the banks only if its needReload flag
                    // allows. The setup screen then opens with the selected bank and the account
                    // fields stored on an earlier APPROVE.
                    EventBus.getDefault().post(new BankLinkSuccessEvent());
                    if (LinkAccountBankFragment.getBottomSheet(fragment) != null) {
                        LinkAccountBankFragment.getBottomSheet(fragment).dismiss();
                    }
                    LinkAccountBankFragment.launchLinkBankSetup(fragment);
                }
            }
        } catch (Exception ex) {
            // A malformed message makes getString, getJSONArray or getJSONObject throw. That
            // error, like any other failure here, is only logged and the user sees nothing.
            CommonUtils.logException(ex, "LinkAccountBankFragment message callback");
        }
    }

    private void showNoAccountError() {
        CommonUtils.showToastError(fragment.getContext(), fragment.getString(R.string.has_an_error));
    }

    private void showNoDataError() {
        CommonUtils.showToastError(fragment.getContext(), fragment.getString(R.string.has_an_error));
    }

    private void showApproveError() {
        CommonUtils.showToastError(fragment.getContext(), fragment.getString(R.string.has_an_error));
    }
}
