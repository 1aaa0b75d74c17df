/*
 * Handles messages from the link-bank popup web view of a BankAccountDetailFragment. An APPROVE
 * message carrying account data fills the fragment's selected account, created if needed, from the
 * last account of the last data entry plus the bank and user fields. On the UI thread it then
 * shows loading and asks the presenter to save the account; an error or missing data gives a
 * generic toast instead. SETUP_ACCOUNT opens LinkBankActivity. Closing the popup dismisses it
 * unless the fragment's dataChanged is set.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import org.json.JSONObject;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import v2.mvp.customview.customwebview.CustomPopupWebView;

public class LinkBankWebCallback implements CustomPopupWebView.JsCallback {
    public final BankAccountDetailFragment bankAccountDetailFragment;

    public LinkBankWebCallback(BankAccountDetailFragment bankAccountDetailFragment) {
        this.bankAccountDetailFragment = bankAccountDetailFragment;
    }

    @Override
    public void onMessage(JSONObject message, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        try {
            if (message.has("Action")) {
                String action = message.getString("Action");
                switch (action) {
                    case "APPROVE":
                        String bankName = "", accNo = "";
                        // An Error key that is absent, JSON null or empty counts as no error; any
                        // other value shows the error toast and nothing is saved.
                        boolean errNull = message.isNull("Error");
                        if (!errNull && (!message.optString("Error", "").isEmpty())) {
                            bankAccountDetailFragment.getActivity().runOnUiThread(this::showLinkError);
                        } else if (message.has("Data")
                                && message.getJSONArray("Data").length() > 0) {
                            // Only the last entry of Data is used, and within it only the last
                            // entry of Accounts; with two accounts, the second one's AccNo and
                            // AccName are taken.
                            JSONObject jsonObject = message.getJSONArray("Data")
                                    .getJSONObject(message.getJSONArray("Data").length() - 1);
                            if (jsonObject.has("BankCode")
                                    && jsonObject.has("Accounts")
                                    && jsonObject.getJSONArray("Accounts").length() > 0) {
                                JSONObject accountJson = jsonObject.getJSONArray("Accounts")
                                        .getJSONObject(
                                                jsonObject.getJSONArray("Accounts").length() - 1);
                                accNo = accountJson.optString("AccNo", "");
                                bankName = accountJson.optString("AccName", "");

                                // The literal text null, in any case, counts as no name.
                                if (bankName.equalsIgnoreCase("null")) {
                                    bankName = "";
                                }

                                // Stored so openLinkBankScreen and onClose can dismiss this sheet.
                                BankAccountDetailFragment.setBottomSheet(bankAccountDetailFragment, bottomSheet);
                                // For a new link a blank account is created; when editing, the
                                // existing selected account is updated.
                                if (BankAccountDetailFragment.getSelectedAccount(bankAccountDetailFragment) == null) {
                                    BankAccountDetailFragment.setSelectedAccount(bankAccountDetailFragment, new BankAccountInfo());
                                }
                                // An empty name or number leaves the earlier value in place.
                                if (!CommonUtils.isNullOrEmpty(bankName)) {
                                    BankAccountDetailFragment.getSelectedAccount(bankAccountDetailFragment).setAccountName(bankName);
                                }
                                if (!CommonUtils.isNullOrEmpty(accNo)) {
                                    BankAccountDetailFragment.getSelectedAccount(bankAccountDetailFragment).setAccountNumber(accNo);
                                }

                                // Bank code, id and name come from the fragment; the message's
                                // BankCode is only checked for presence.
                                BankAccountDetailFragment.getSelectedAccount(bankAccountDetailFragment).setBankCode(BankAccountDetailFragment.getBankCode(bankAccountDetailFragment));
                                BankAccountDetailFragment.getSelectedAccount(bankAccountDetailFragment).setBankId(BankAccountDetailFragment.getBankId(bankAccountDetailFragment));
                                BankAccountDetailFragment.getSelectedAccount(bankAccountDetailFragment).setBankName(BankAccountDetailFragment.getBankShortName(bankAccountDetailFragment));
                                BankAccountDetailFragment.getSelectedAccount(bankAccountDetailFragment).setUserId(UserSettings.getUserId());
                                BankAccountDetailFragment.getSelectedAccount(bankAccountDetailFragment).setFullName(CommonUtils.getFullName());
                                // getActivity is not null-checked here, so a detached fragment
                                // ends in the logged catch.
                                bankAccountDetailFragment.getActivity()
                                        .runOnUiThread(this::onLinkSuccess);

                            } else {
                                bankAccountDetailFragment.getActivity().runOnUiThread(this::showNoAccountError);
                            }
                        } else {
                            bankAccountDetailFragment.getActivity().runOnUiThread(this::showLoadError);
                        }

                        break;

                    case "SETUP_ACCOUNT":
                        // Any other action value is ignored.
                        BankAccountDetailFragment.launchLinkBank(bankAccountDetailFragment);
                        break;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LinkAccountBankFragment message callback");
        }
    }

    @Override
    public void onClose(com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        BankAccountDetailFragment.setBottomSheet(bankAccountDetailFragment, bottomSheet);
        // While dataChanged is true the sheet stays open and a data_has_changed toast is shown;
        // otherwise the stored sheet is dismissed.
        if (BankAccountDetailFragment.isDataChanged(bankAccountDetailFragment)) {
            CommonUtils.showToastError(bankAccountDetailFragment.getContext(),
                    bankAccountDetailFragment.getString(R.string.data_has_changed));
        } else {
            if (BankAccountDetailFragment.getBottomSheet(bankAccountDetailFragment) != null) {
                BankAccountDetailFragment.getBottomSheet(bankAccountDetailFragment).dismiss();
            }
        }
    }

    private void showLoadError() {
        CommonUtils.showToastError(bankAccountDetailFragment.getContext(),
                bankAccountDetailFragment.getString(R.string.error_generic));
    }

    private void showNoAccountError() {
        CommonUtils.showToastError(bankAccountDetailFragment.getContext(),
                bankAccountDetailFragment.getString(R.string.error_generic));
    }

    private void onLinkSuccess() {
        // Runs on the UI thread once the selected account is filled, showing loading before the
        // save request.
        bankAccountDetailFragment.showDialogLoading();
        ((BankAccountDetailPresenterContract) BankAccountDetailFragment.getLinkPresenter(bankAccountDetailFragment)).saveBankConfig(BankAccountDetailFragment.getSelectedAccount(bankAccountDetailFragment));
    }

    private void showLinkError() {
        CommonUtils.showToastError(bankAccountDetailFragment.getContext(),
                bankAccountDetailFragment.getString(R.string.error_generic));
    }
}
