package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.List;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The transactions read from one linked bank, the bank given in the arguments under KEY_BANK.
 */
public class BankTransactionFragment extends BaseFragment implements BankLinkView {
    public static final String KEY_BANK = "KEY_BANK";
    public static final int pageSize = 50;

    public BankInfo bank;
    public TransactionAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bank_transaction;
    }

    @Override
    public String getTitle() {
        return bank != null ? bank.getBankName() : null;
    }

    @Override
    public void initViews(View view) {
        try {
            bank = getArguments() != null ? (BankInfo) getArguments().getSerializable(KEY_BANK) : null;
            adapter = new TransactionAdapter(getContext());
            RecyclerView recyclerView = view.findViewById(R.id.rvData);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            if (bank != null) {
                BankLinkPresenterImpl presenter = new BankLinkPresenterImpl(this);
                presenter.setContext(getContext());
                showDialogLoading();
                presenter.getBankTransactionHistory(bank.getCode(), "", "", 0, pageSize);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BankTransactionFragment initViews");
        }
    }

    @Override
    public void onGetBankTransactionHistorySuccess(List<FinanceTransaction> transactions, int pageIndex, int pageSize, int totalCount) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                hideDialogLoading();
                adapter.setTransactions(transactions);
            });
        }
    }

    @Override
    public void onError(String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                hideDialogLoading();
                CommonUtils.showToastError(getContext(), getString(R.string.has_an_error));
            });
        }
    }

    @Override
    public void onGetBankLinkUrlSuccess(String redirectLink) {
    }

    @Override
    public void onInfo(String message) {
    }

    @Override
    public void onSaveBankConfigError(String message) {
    }

    @Override
    public void onSaveBankConfigSuccess() {
    }

    @Override
    public void onGetBanksSuccess(List<BankInfo> banks) {
    }

    @Override
    public void onLoadBanksError(String message) {
    }

    @Override
    public void setLoading(boolean isLoading) {
    }
}
