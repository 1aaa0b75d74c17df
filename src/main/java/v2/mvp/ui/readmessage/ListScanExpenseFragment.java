/*
 * Lists bank SMS messages as candidate transactions and shows their count, total income and total
 * expense in the user's currency. fetchData asks the presenter for messages and accounts, and the
 * results come back through the BankDataListener callbacks. Tapping a message builds a
 * FinanceTransaction from it and opens the add form with the row's position stored in it. When the
 * saved transaction comes back as a TransactionHolder event, that row is removed and its amount is
 * subtracted from the matching total. The back button posts BackEvent so ScanMessageFragment
 * closes too.
 */
package v2.mvp.ui.readmessage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.BankMessage;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.NodataMessageItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BankDataListener;
import unnamed.BankMessageAdapter;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.ListItem;
import unnamed.SQLiteExchangeRateDao;
import unnamed.ScanExpensePresenter;
import unnamed.TransactionAddMainFragment;
import unnamed.TransactionHolder;

import v2.mvp.base.activity.MISAFragmentActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ListScanExpenseFragment extends BaseListFragment<ListItem, ScanExpensePresenter>  implements BankDataListener {

    @BindView(2131298577)
    public SwipeRefreshLayout swipeRefresh;

    @BindView(2131299322)
    public TextView tvTotalTransaction;
    @BindView(2131299303)
    public TextView tvTotalExpense;
    @BindView(2131299306)
    public TextView tvTotalIncome;
    /**
     * Created in initViews and used only by updateTotals to convert amounts that are not in the
     * user's currency.
     */
    public SQLiteExchangeRateDao currencyRates;
    //data
    public List<ListItem> items = new ArrayList<>();
    /**
     * Both hold non-negative magnitudes after updateTotals runs; onEventWriteSuccess then lowers
     * them as rows are saved.
     */
    public double totalExpense = 0;
    public double totalIncome = 0;
    /**
     * Stays null until onAccountsLoaded receives a non-empty list, and is passed as is to
     * createTransactionFromBankMessage.
     */
    public List<Account> accounts;

    /**
     * Clearing first matters because onBankMessagesLoaded appends to items; without it a
     * pull-to-refresh would show every message twice.
     */
    private void reloadData() {
        items.clear();
        fetchData();
    }

    /**
     * Empty marker posted by the back button; ScanMessageFragment subscribes to it and goes back
     * as well.
     */
    public static class BackEvent {

    }

    @Override
    public int getLayoutId() {
        return 2131493316;
    }

    @Override
    public void initViews(View view) {
        try {
            // Views must be bound before swipeRefresh is used below. The EventBus registration
            // lets onEventWriteSuccess receive save events, and onDestroy undoes it.
            ButterKnife.bind(this, view);
            //init event bus
            EventBus.getDefault().register(this);
            currencyRates = new SQLiteExchangeRateDao(getContext());
            // Shows the spinner for the first load, before any data has arrived.
            swipeRefresh.setRefreshing(true);
            swipeRefresh.setOnRefreshListener(this::reloadData);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListScanExpenseFragment activityGettingStarted");
        }
    }

    @Override
    public void fetchData() {
        try {
            // Two independent requests; the results arrive through onBankMessagesLoaded and
            // onAccountsLoaded, and neither handler depends on the other having run.
            presenter.startReadingMessages();
            presenter.requestAccounts();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListScanExpenseFragment executeLoadData");
        }
    }

    @Override
    public void onBankMessagesLoaded(List<BankMessage> result) {
        try {
            // With data, the messages are appended and the totals recomputed. With a null or empty
            // result, one NodataMessageItem placeholder is added and every total reads zero.
            if (result != null && result.size() > 0) {

                items.addAll(result);

                tvTotalTransaction.setText(String.valueOf(result.size()));

                updateTotals(result);
            } else {
                items.add(new NodataMessageItem());
                tvTotalExpense.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), 0, UserSettings.getCurrencyCode()));
                tvTotalIncome.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), 0, UserSettings.getCurrencyCode()));
                tvTotalTransaction.setText(String.valueOf(0));

            }
            // Runs on both paths, so the placeholder row is handed to the list just like real
            // messages.
            afterLoadedDataSuccess(items);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListScanExpenseFragment loadDataSuccess");
        }
    }

    @Override
    public void onAccountsLoaded(List<Account> result) {
        try {
            // A null or empty result keeps whatever accounts were loaded before.
            if (result != null && result.size() > 0) {
                this.accounts = result;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListScanExpenseFragment loadAccountSuccses");
        }
    }

    /**
     * The sign of each amount picks the bucket: above zero counts as income, zero or below as
     * expense. Amounts in another currency are multiplied by the stored rate first. Example with
     * user currency X: +100 in X and −50 in Y at rate 2 gives income 100 and expense −100, which
     * become 100 and 100 after Math.abs.
     */
    public final void updateTotals(List<BankMessage> dataResults) {
        try {
            totalExpense = 0;
            totalIncome = 0;
            for (BankMessage bankMessage : dataResults) {
                if (bankMessage.getAmount() > 0) {
                    if (bankMessage.getCurrencyCode().equals(UserSettings.getCurrencyCode())) {
                        totalIncome += bankMessage.getAmount();
                    } else {
                        double rate = currencyRates.getExchangeByCurrencyCode(bankMessage.getCurrencyCode());
                        double amount = bankMessage.getAmount() * rate;
                        totalIncome += amount;
                    }
                } else {
                    if (bankMessage.getCurrencyCode().equals(UserSettings.getCurrencyCode())) {
                        totalExpense += bankMessage.getAmount();
                    } else {
                        double rate = currencyRates.getExchangeByCurrencyCode(bankMessage.getCurrencyCode());
                        double amount = bankMessage.getAmount() * rate;
                        totalExpense += amount;
                    }
                }
            }

            // Expense sums are negative, so the absolute value gives the amount shown on screen.
            totalExpense = Math.abs(totalExpense);
            totalIncome = Math.abs(totalIncome);

            tvTotalExpense.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), totalExpense, UserSettings.getCurrencyCode()));
            tvTotalIncome.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), totalIncome, UserSettings.getCurrencyCode()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListScanExpenseFragment calculateExpenseIncome");
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        return new BankMessageAdapter(getContext());
    }

    /**
     * Only BankMessage rows react; the NodataMessageItem placeholder is ignored.
     */
    @Override
    public void onItemClick(ListItem item, int position) {
        try {
            if (item instanceof BankMessage) {
                //tạo thành 1 financetransaction
                FinanceTransaction transaction = CommonUtils.createTransactionFromBankMessage((BankMessage) item, accounts);
                // The row index travels with the transaction so onEventWriteSuccess can remove
                // this exact row after it is saved.
                transaction.setPositionItem(position);
                if (getActivity() != null) {
                    // Opens only when the fragment is attached; the host activity must be a
                    // MISAFragmentActivity for the cast to succeed.
                    TransactionAddMainFragment transactionAddMainFragment = TransactionAddMainFragment.newInstance(transaction, CommonEnum.AddEditMode.Add);
                    ((MISAFragmentActivity) getActivity()).putContentToFragment(transactionAddMainFragment);
                }
            }

        } catch (Exception ex) {

            CommonUtils.logException(ex, "ListScanExpenseFragment showFormDetail");
        }
    }


    @OnClick({2131296512})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296512:
                // Posted before this fragment's own onBack so the subscribed ScanMessageFragment
                // leaves as well.
                EventBus.getDefault().post(new BackEvent());
                onBack();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWriteSuccess(TransactionHolder sender) {
        try {
            if (sender != null) {
                if (sender.getTransaction() != null) {
                    //sau khi lưu vào fragment ghi
                    //xóa item đó khỏi danh sách và cập nhật lại danh sách
                    int position = sender.getTransaction().getPositionItem();
                    if (position >= 0 && items.size() > 0 && position < items.size()) {
                        items.remove(position);
                        adapter.notifyItemRemoved(position);
                        tvTotalTransaction.setText(String.valueOf(items.size()));
                    }
                    //cập nhật lại tổng chi và tổng thu
                    FinanceTransaction transaction = sender.getTransaction();
                    //tính lại tổng chi, tổng thu
                    //nếu là khoản thu thì trừ lại khỏi tổng thu
                    if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                        totalIncome -= transaction.getAmount();
                        tvTotalIncome.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), totalIncome, UserSettings.getCurrencyCode()));
                    } else if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                        //nếu là khoản chi thì trừ lại khỏi khoản chi
                        totalExpense -= transaction.getAmount();
                        tvTotalExpense.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), totalExpense, UserSettings.getCurrencyCode()));
                    }

                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListScanExpenseFragment onEventWriteSuccess");
        }
    }

    /**
     * Takes no arguments; the bundle is empty.
     */
    public static ListScanExpenseFragment newInstance() {
        Bundle args = new Bundle();
        ListScanExpenseFragment fragment = new ListScanExpenseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public ScanExpensePresenter createPresenter() {
        ScanExpensePresenter scanExpensePresenter = new ScanExpensePresenter(this);
        scanExpensePresenter.setContext(getContext());
        return scanExpensePresenter;
    }

}
