/*
 * Shows one bank's linked accounts, read from the BankInfo passed under BANK_SELECT_KEY, and
 * drives linking, editing and unlinking them. The presenter answers through the view-contract
 * methods, most of which first hide the loading dialog and then do their UI work on the UI thread:
 * show the list, add or remove an account, open a link or unlink web popup, or show a generic
 * error toast. LinkBankWebCallback and UnlinkBankWebCallback read and write this fragment's shared
 * state (selected account, bottom sheet, dataChanged) through the static accessors. Editing goes
 * through LinkBankActivity via an activity-result launcher, whose result either merges an updated
 * account into the list or reloads it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;

import java.util.List;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.customwebview.CustomPopupWebView;
import v2.mvp.ui.more.linkBank.settingWaletLinkBank.LinkBankActivity;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

public class BankAccountDetailFragment extends BaseListFragment<BankAccountInfo, BankAccountDetailPresenterContract>
        implements BankAccountDetailViewContract,
        BankAccountAdapter.Listener {

    /**
     * Argument key under which onViewCreated expects a serialized BankInfo; without it the bank
     * fields stay null.
     */
    public static String BANK_SELECT_KEY = "KEY_BANK_SELECT";

    public ImageView avatarView;
    public CustomTextView accountCountView;
    public CustomTextViewV2 shortNameView;
    public CustomTextView bankNameView;
    public CustomTextViewV2 linkButton;

    public String logoUrl;
    public String shortName;
    public String bankId;
    public String bankName;
    public String bankCode;
    /**
     * The bank's child accounts from the arguments; fetchData hands this list to the presenter,
     * and removeSelectedAccount removes from this list rather than from the adapter's.
     */
    public List<BankAccountInfo> accounts;
    public BankInfo bankArgs;

    /**
     * Account that the current link, edit or unlink flow acts on; it is set by editAccount,
     * onSelectBankAccount or LinkBankWebCallback, and sent to LinkBankActivity when non-null.
     */
    public BankAccountInfo selectedAccount;
    public ActivityResultLauncher<Intent> linkBankLauncher;


    /**
     * Popup sheet stored by the web callbacks, so that opening LinkBankActivity or an unlink
     * success can dismiss it later.
     */
    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;


    /**
     * Set once showCategory adds an account; while it is true, LinkBankWebCallback.onClose shows a
     * toast instead of dismissing the sheet.
     */
    public boolean dataChanged;

    /**
     * Asks a new presenter from createPresenter, not the presenter field, for this bank's link
     * URL.
     */
    private void onLinkButtonClick(View view) {
        createPresenter().getBankLinkUrl(bankId);
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public void onItemClick(BankAccountInfo item, int position) {
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setOnclickLeftButton(this::onBackClick);
        toolbar.setLayoutCenterVisible(false);
    }

    private void onBackClick(View view) {
        onBack();
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showDialogLoading();
        } else {
            hideDialogLoading();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_bank_account;
    }

    /**
     * Runs on the UI thread from showEmptyState. It caches the selected account with the flag
     * true, drops it from the bank's account list and posts BankLinkSuccessEvent. If that was the
     * last account the screen closes; otherwise the shortened list is shown again. An account not
     * in the list leaves the list unchanged.
     */
    private void removeSelectedAccount() {
        SettingsCache.getInstance().cacheLinkedAccount(selectedAccount, true);
        accounts.remove(selectedAccount);
        EventBus.getDefault().post(new BankLinkSuccessEvent());

        if (accounts.isEmpty()) {
            onBack();
        } else {
            showCategories(accounts);
        }
    }

    @Override
    public BankAccountDetailPresenterContract createPresenter() {
        // Each call builds a new presenter from the current bank fields, so onViewCreated must
        // have read the arguments before any caller runs.
        return new BankAccountDetailPresenter(this, bankId, bankCode, shortName, logoUrl);
    }

    @Override
    public void showEmptyState() {
        // Only hiding the dialog and posting are inside this try; removeSelectedAccount runs
        // later, outside it.
        try {
            hideDialogLoading();
            if (getActivity() != null) {
                getActivity().runOnUiThread(this::removeSelectedAccount);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BankAccountDetailFragment onDeleteBankLinkSuccess");
        }


    }

    /**
     * Ignores everything but the failure: it shows the generic error toast on the UI thread and
     * changes no state.
     */
    @Override
    public void hideEmptyState() {
        hideDialogLoading();
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::showLinkFailure);
        }
    }

    @Override
    public BaseRecyclerAdapter<BankAccountInfo> createAdapter() {
        // Registers this fragment as listener, so the adapter's row callbacks reach the methods
        // below.
        BankAccountAdapter adapter = new BankAccountAdapter(getContext());
        adapter.setListener(this);
        return adapter;
    }

    /**
     * Static accessors used by the web callbacks; each setter returns the value it stored.
     */
    public static com.google.android.material.bottomsheet.BottomSheetDialog setBottomSheet(BankAccountDetailFragment fragment, com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        fragment.bottomSheet = sheet;
        return sheet;
    }

    public static BankAccountInfo setSelectedAccount(BankAccountDetailFragment fragment, BankAccountInfo accountInfo) {
        fragment.selectedAccount = accountInfo;
        return accountInfo;
    }

    public static BankAccountInfo getSelectedAccount(BankAccountDetailFragment fragment) {
        return fragment.selectedAccount;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        CommonUtils.setLightStatusBar(getActivity());
    }

    /**
     * A null or empty list leaves the current rows in place, because refreshAccounts ignores it.
     */
    @Override
    public void showCategories(List<BankAccountInfo> categories) {
        hideDialogLoading();
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> refreshAccounts(categories));
        }
    }

    /**
     * Rebinds the adapter and rewrites the count from the adapter size; for example, three items
     * give the count label followed by ": 3".
     */
    private void refreshAccounts(List<BankAccountInfo> bankAccountInfos) {
        if (bankAccountInfos != null && !bankAccountInfos.isEmpty()) {
            afterLoadedDataSuccess(bankAccountInfos);
            if (accountCountView != null) {
                accountCountView.setText(String.format("%s: %s",
                        getString(R.string.bank_account_count),
                        getAdapterItems().size()));
            }
        }
    }

    /**
     * Like hideEmptyState, showMessage, showInfo and showSuccess, this ignores the message text
     * and only shows the generic error toast on the UI thread.
     */
    @Override
    public void showWarning(String message) {
        hideDialogLoading();
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::showDisconnectFailure);
        }
    }

    @Override
    public void showMessage(String message) {
        hideDialogLoading();
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::showLinkBankError);
        }
    }

    @Override
    public void onDeleteAccount(BankAccountInfo accountInfo, int position) {
        // Sends the row's account to a new presenter's updateBankAccount.
        createPresenter().updateBankAccount(accountInfo);
    }

    @Override
    public void showInfo(String message) {
        hideDialogLoading();
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::showUnlinkError);
        }
    }

    @Override
    public void showCategory(BankAccountInfo accountInfo) {
        try {
            hideDialogLoading();
            // Appends to the list the adapter returns, so refreshAccounts rebinds with the new
            // account included and the count grows by one.
            List<BankAccountInfo> accountList = getAdapterItems();
            accountList.add(accountInfo);
            dataChanged = true;
            // The presenter answers on its own thread: the list and its count are shown again on the UI thread.
            getActivity().runOnUiThread(() -> refreshAccounts(accountList));
            EventBus.getDefault().post(new BankLinkSuccessEvent());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BankAccountDetailFragment onSaveBankConfigSuccess");
        }

    }

    @Override
    public void showTitle(String message) {
        try {
            hideDialogLoading();
            if (getActivity() != null) {
                // Passes the message string to a new popup web view tagged LinkBankWebView, whose
                // messages go to LinkBankWebCallback.
                getActivity().runOnUiThread(() -> showLinkWebView(message));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BankAccountDetailFragment onGetBankLinkUrlSuccess");
        }
    }

    @Override
    public void showError(String message) {
        try {
            hideDialogLoading();
            if (getActivity() != null) {
                // Same as showTitle, but the popup is tagged unLinkBankWebView and its messages go
                // to UnlinkBankWebCallback.
                getActivity().runOnUiThread(() -> showUnlinkWebView(message));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BankAccountDetailFragment onGetBankDisconnectUrlSuccess");
        }
    }

    private void showUnlinkWebView(String message) {
        CustomPopupWebView customPopupWebView = new CustomPopupWebView();
        customPopupWebView.renderWebview(getActivity(), message, "unLinkBankWebView", new UnlinkBankWebCallback(this));
    }

    private void showUnlinkError() {
        CommonUtils.showToastError(getContext(), getString(R.string.error_generic));
    }

    private void showLinkWebView(String message) {
        CustomPopupWebView customPopupWebView = new CustomPopupWebView();
        customPopupWebView.renderWebview(getActivity(), message, "LinkBankWebView", new LinkBankWebCallback(this));
    }

    private void showLinkFailure() {
        CommonUtils.showToastError(getContext(), getString(R.string.error_generic));
    }

    private void showDisconnectFailure() {
        CommonUtils.showToastError(getContext(), getString(R.string.error_generic));
    }

    private void showLinkBankError() {
        CommonUtils.showToastError(getContext(), getString(R.string.error_generic));
    }

    @Override
    public void showSuccess(String message) {
        hideDialogLoading();
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::showNoAccountError);
        }
    }

    private void showNoAccountError() {
        CommonUtils.showToastError(getContext(), getString(R.string.error_generic));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // registerForActivityResult is allowed only before the fragment is started, so the
        // launcher is registered first.
        registerLauncher();
        // Arguments are read before super.onViewCreated so the bank fields are set before base
        // setup runs. The bank's id and code, which its link requests send, are its code.
        Bundle arguments = getArguments();
        if (arguments != null) {
            bankArgs = (BankInfo) arguments.getSerializable(BANK_SELECT_KEY);
            if (bankArgs != null) {
                accounts = bankArgs.getChildren();
                bankId = bankArgs.getCode();
                bankCode = bankArgs.getCode();
                shortName = bankArgs.getShortName();
                bankName = bankArgs.getBankName();
                // The logo URL is looked up in SettingsCache by bank code, not taken from the
                // arguments.
                logoUrl = SettingsCache.getInstance().getBankIconUrl(bankArgs.getCode());
            }

        }
        super.onViewCreated(view, savedInstanceState);
        // Runs after base setup; the count it shows is whatever the adapter holds at that moment.
        bindBankHeader(view);
    }


    public final void bindBankHeader(View view) {
        // If a view is missing or any step throws, the exception is logged and the later steps are
        // skipped, so the link button can be left without its listener.
        try {
            avatarView = view.findViewById(R.id.avatar);
            shortNameView = view.findViewById(R.id.shortName);
            bankNameView = view.findViewById(R.id.bankName);
            linkButton = view.findViewById(R.id.link_button);
            accountCountView = view.findViewById(R.id.account_count);

            shortNameView.setText(shortName);
            bankNameView.setText(bankName);
            Glide.with(getContext()).load(logoUrl).into(avatarView);
            linkButton.setOnClickListener(this::onLinkButtonClick);

            accountCountView.setText(String.format("%s: %s",
                    getString(R.string.bank_account_count), getAdapterItems().size()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BankAccountDetailFragment initViews");
        }


    }

    @Override
    public void fetchData() {
        // Hands the account list from the arguments to a new presenter, so the first load shows
        // the bank's children.
        createPresenter().loadBankAccounts(accounts);
    }

    public final void registerLauncher() {
        linkBankLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleLinkBankResult
        );
    }

    /**
     * Only RESULT_OK acts. With an "updated_bank_account" extra, the account gets the bank's short
     * name, is cached with the flag false, and replaces the row with the same account number or is
     * appended. For example, rows 111 and 222 with an update for 222 stay two rows, while an
     * update for 333 makes three. The connect URL is then requested for its account id and no
     * reload follows; any other OK result reloads through loadData.
     */
    private void handleLinkBankResult(ActivityResult result) {
        try {
            if (result.getResultCode() == Activity.RESULT_OK) {
                boolean shouldRefresh = true;

                if (result.getData() != null && result.getData().getExtras() != null) {
                    Bundle bundle = result.getData().getExtras();
                    if (bundle.containsKey("updated_bank_account")) {
                        BankAccountInfo updatedBank = (BankAccountInfo) bundle.getSerializable("updated_bank_account");
                        updatedBank.setBankName(bankArgs.getShortName());
                        SettingsCache.getInstance().cacheLinkedAccount(updatedBank, false);

                        List<BankAccountInfo> currentList = getAdapterItems();
                        boolean updated = false;

                        for (int i = 0; i < currentList.size(); i++) {
                            BankAccountInfo item = currentList.get(i);

                            // Rows with a null account number never match, so such updates are
                            // appended.
                            if (item.getAccountNumber() != null &&
                                    item.getAccountNumber().equals(updatedBank.getAccountNumber())) {
                                currentList.set(i, updatedBank);
                                updated = true;
                                break;
                            }
                        }

                        if (!updated) {
                            currentList.add(updatedBank);
                        }

                        afterLoadedDataSuccess(currentList);
                        if (accountCountView != null) {
                            accountCountView.setText(String.format("%s: %s",
                                    getString(R.string.bank_account_count), getAdapterItems().size()));
                        }

                        presenter.getBankConnectUrl(updatedBank.getAccountId());
                        shouldRefresh = false;
                    }
                }

                if (shouldRefresh) {
                    loadData();
                }
            } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "BankAccountDetailFragment linkBankLauncher");
        }
    }

    /**
     * Both presenter getters return the same presenter field typed as Object, so the callbacks
     * cast it to BankAccountDetailPresenterContract.
     */
    public static Object getLinkPresenter(BankAccountDetailFragment linkAccountBankFragment) {
        return linkAccountBankFragment.presenter;
    }

    public static boolean isDataChanged(BankAccountDetailFragment linkAccountBankFragment) {
        return linkAccountBankFragment.dataChanged;
    }

    public static void launchLinkBank(BankAccountDetailFragment linkAccountBankFragment) {
        linkAccountBankFragment.openLinkBankScreen();
    }

    public static String getBankShortName(BankAccountDetailFragment linkAccountBankFragment) {
        return linkAccountBankFragment.shortName;
    }

    public static String getBankId(BankAccountDetailFragment linkAccountBankFragment) {
        return linkAccountBankFragment.bankId;
    }

    public static String getBankCode(BankAccountDetailFragment linkAccountBankFragment) {
        return linkAccountBankFragment.bankCode;
    }

    public static com.google.android.material.bottomsheet.BottomSheetDialog getBottomSheet(BankAccountDetailFragment linkAccountBankFragment) {
        return linkAccountBankFragment.bottomSheet;
    }

    public static Object getUnlinkPresenter(BankAccountDetailFragment unLinkAccountBankFragment) {
        return unLinkAccountBankFragment.presenter;
    }

    @Override
    public void editAccount(BankAccountInfo accountInfo) {
        // Edit path: the row's account is remembered so openLinkBankScreen passes it to
        // LinkBankActivity.
        selectedAccount = accountInfo;
        openLinkBankScreen();
    }


    public final void openLinkBankScreen() {
        try {
            Intent intent = new Intent(getActivity(), LinkBankActivity.class);
            // With no selected account the activity starts without extras, as a new link.
            if (selectedAccount != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bank_selected", selectedAccount);
                intent.putExtras(bundle);
            }

            // Any open popup sheet is closed before launching; the result comes back in
            // handleLinkBankResult.
            if (bottomSheet != null) {
                bottomSheet.dismiss();
            }
            linkBankLauncher.launch(intent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BankAccountDetailFragment openLinkBankSetupScreen");
        }
    }

    @Override
    public void onSelectBankAccount(BankAccountInfo accountInfo) {
        // Unlink path: asks the presenter field for a disconnect URL from the account's bank id
        // and number; selectedAccount stays set so UnlinkBankWebCallback can delete it.
        selectedAccount = accountInfo;
        presenter.getBankDisconnectUrl(selectedAccount.getBankId(), selectedAccount.getAccountNumber());
    }

    @Override
    public String getScreenName() {
        return null;
    }

}
