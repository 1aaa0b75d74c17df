package unnamed;

import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;

import java.util.ArrayList;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The accounts a budget covers, picked from the account list of the report picker. It opens on
 * the budget's account IDs (none means all accounts) and hands the chosen accounts to the
 * listener; choosing every account hands an empty list, which a budget reads as all accounts. In
 * view-only mode it just shows the selection.
 */
public class AccountTypeFragment extends SelectAccountForReportFragment {

    public static String ARG_ACCOUNT_IDS = "KEY_ACCOUNT_IDS";
    public static String ARG_IS_VIEW_ONLY = "KEY_IS_VIEWONLY";

    public boolean isViewOnly;
    public OnSelectedListener onSelectedListener;

    public interface OnSelectedListener {
        void onSelected(ArrayList<Account> accounts);
    }

    public static AccountTypeFragment newInstance(String accountIds, boolean isViewOnly) {
        Bundle args = new Bundle();
        args.putString(ARG_ACCOUNT_IDS, accountIds);
        args.putBoolean(ARG_IS_VIEW_ONLY, isViewOnly);
        AccountTypeFragment fragment = new AccountTypeFragment();
        fragment.setArguments(args);
        fragment.hideGuide = true;
        return fragment;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    @Override
    public void initViews(View view) {
        if (getArguments() != null) {
            isViewOnly = getArguments().getBoolean(ARG_IS_VIEW_ONLY);
            String accountIds = getArguments().getString(ARG_ACCOUNT_IDS);
            selectAll = CommonUtils.isNullOrEmpty(accountIds);
            accounts = new SqliteAccountDao(getActivity()).getAccountsFromIdList(accountIds);
        }
        super.initViews(view);
        if (isViewOnly) {
            selectAllLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(Account accountItem, int position) {
        if (!isViewOnly) {
            super.onItemClick(accountItem, position);
        }
    }

    @Override
    public void onCheckedChanged(int position, boolean onChangeCheckboxOnTop) {
        if (!isViewOnly) {
            super.onCheckedChanged(position, onChangeCheckboxOnTop);
        }
    }

    /**
     * Reads the selection from every loaded account, as the report picker does, so a search
     * filter drops none.
     */
    @Override
    public void onClickSave() {
        try {
            if (isViewOnly) {
                onBack();
                return;
            }
            ArrayList<Account> selected = new ArrayList<>();
            int total = 0;
            if (presenter.getAccounts() != null) {
                for (Account account : presenter.getAccounts()) {
                    if (account.getDisplayType() == SelectedMultiAccountAdapter.TYPE_TOTAL) {
                        if (account.isSelected()) {
                            selected.add(account);
                        }
                        total += 1;
                    }
                }
            }
            if (selected.isEmpty()) {
                CommonUtils.showWarningDialog(getActivity(), getString(R.string.empty_account));
                return;
            }
            if (selected.size() == total) {
                selected.clear();
            }
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(selected);
            }
            onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountTypeFragment onClickSave");
        }
    }
}
