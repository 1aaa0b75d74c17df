/*
 * Screen for deleting all of the user's data. A tap on the delete button first checks the network,
 * then the cached linked bank accounts. If any accounts are linked, the screen only warns and
 * offers a route to the bank-link screen. Otherwise it shows a confirmation dialog, choosing which
 * one by whether a social session was cached. Either dialog calls presenter.deleteAllData. The
 * presenter then reports back through onDeleteDataSuccess or onDeleteDataError.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.SocialSession;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import v2.mvp.ui.more.linkBank.LinkAccountBankActivity;

public class DeleteDataFragment extends BasePresenterFragment<DeleteDataPresenter> implements DeleteDataView, View.OnClickListener {

    /**
     * Parsed from cached JSON in initViews. When this is null, showDeleteConfirmDialog falls back
     * to the password confirmation dialog.
     */
    public SocialSession socialSession;
    /**
     * Kept as a field so that onDeleteDataSuccess has a view to pass to hideSoftKeyboard.
     */
    public CustomTextView titleView;

    @Override
    public String getScreenName() {
        return FragmentConstants.deleteData;
    }

    @Override
    public int getLayoutId() {
        return 2131493238;
    }

    @Override
    public DeleteDataPresenter createPresenter() {
        return new DeleteDataPresenterImpl(this);
    }

    @Override
    public void initViews(View view) {
        // The session is read each time the views are built, so the dialog choice follows the
        // cache as it was at that moment.
        String sessionSerialize = SettingsCache.getInstance().getString("SocialSession");
        socialSession = CommonUtils.jsonToSocialSession(sessionSerialize);
        titleView = view.findViewById(R.id.txt_warning);
        // The warning string is a format string whose one argument is filled with a second string
        // resource.
        titleView.setText(String.format(getString(2131886607), getString(2131887037)));
        TextView deleteButton = view.findViewById(R.id.bt_delete_data);
        CustomToolbarV2 toolbarV2 = view.findViewById(R.id.toolbar);
        toolbarV2.setLayoutCenterVisible(false);
        // Only the delete button is wired to this fragment's onClick, and its id is the only case
        // handled there.
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDeleteDataSuccess(ArrayList<Account> accountDeletions) {
        try {
            CommonUtils.hideSoftKeyboard(getActivity(), titleView);
            SynchronizeDataController.getInstance(getActivity()).executeSyncData(false, CommonEnum.ShoppingFilter.NoShopping.getValue(), true);
            CommonUtils.showToastSuccess(getActivity(), getResources().getString(2131889289));
            Intent intent = new Intent(getActivity(), InittialAccountActivity.class);
            Bundle bundle = new Bundle();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Passes isCheckMode = isDeleteAccount to the initial account screen.
            bundle.putString("isCheckMode", "isDeleteAccount");
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DeleteDataFragment doDeleteDataSuccess");
        }
    }

    /**
     * Used when no social session exists. Confirming calls presenter.deleteAllData, and the
     * outcome arrives through the view callbacks.
     */
    public final void showConfirmPasswordDialog() {
        try {
            String title = getString(2131886103);
            String contentMsg = getString(2131886184);
            ConfirmResetDataDialog confirmResetDataDialog = ConfirmResetDataDialog.newInstance(title, contentMsg, new ConfirmResetDataDialog.ConfirmCallback() {
                @Override
                public void onConfirmed() {
                    presenter.deleteAllData();
                }
            });
            confirmResetDataDialog.show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DeleteDataFragment doShowDialogConfirmPassword");
        }
    }

    public final void showDeleteConfirmDialog() {
        // With a session, the account-deletion dialog is shown instead. Its confirm calls
        // deleteAllData, and its cancel does nothing.
        if (socialSession != null) {
            ConfirmDeleteAccountDialog confirmDeleteAccountDialog = ConfirmDeleteAccountDialog.newInstance(getString(2131887331),
                    getString(2131886103), getString(2131888187), new ConfirmDeleteAccountDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            try {
                                presenter.deleteAllData();
                            } catch (Exception e) {
                                CommonUtils.logException(e, "AccountDetailAcitvity  onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            confirmDeleteAccountDialog.show(getChildFragmentManager(), null);
        } else {
            showConfirmPasswordDialog();
        }
    }

    /**
     * count is substituted into the warning's format string. Positive opens
     * LinkAccountBankActivity and then dismisses; negative only dismisses. No deletion happens on
     * this path.
     */
    public final void showLinkAccountWarning(int count) {
        try {
            ConfirmDialog dialogCustomMessage = ConfirmDialog.newInstanceWithButtons(String.format(getString(2131889496), count),
                    new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onPositive(BaseButtonDialogFragment dialog) {
                            try {
                                // getActivity() can be null if the fragment detached while the
                                // dialog was open.
                                if (getActivity() != null) {
                                    Intent intent = new Intent(getActivity(), LinkAccountBankActivity.class);
                                    getActivity().startActivity(intent);
                                }
                                dialog.dismiss();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "TransactionExpenseFragment onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNegative(BaseButtonDialogFragment dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment dialog) {

                        }
                    }, 2131889171, 2131886201);
            dialogCustomMessage.setTitle(getString(2131887327));
            dialogCustomMessage.setGravity(Gravity.CENTER);
            dialogCustomMessage.setIconResId(2131232562);
            dialogCustomMessage.show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DashBoardFragment showWarningLinkAccountBank");
        }
    }


    @Override
    public void onDeleteDataError() {
        CommonUtils.showToastError(getActivity(), getString(2131886603));

    }

    @Override
    public void onClick(View v) {
        // Checks run in order: network, then linked bank accounts, then confirmation. A null or
        // empty linked list counts as none.
        switch (v.getId()) {
            case R.id.bt_delete_data:
                if (CommonUtils.isNetworkConnected()) {
                    // Linked bank accounts must be handled before the data can be deleted
                    List<BankAccountInfo> linkedBankAccounts = SettingsCache.getInstance().getLinkedBankAccounts();
                    if(linkedBankAccounts != null && !linkedBankAccounts.isEmpty()) {
                        showLinkAccountWarning(linkedBankAccounts.size());
                    } else {
                        showDeleteConfirmDialog();
                    }
                } else {
                    // Offline, only a warning dialog is shown and nothing is deleted.
                    CommonUtils.showWarningDialog(getActivity(), getString(2131888210));
                }
                break;
            default:
                break;
        }
    }
}
