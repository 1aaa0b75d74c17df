/*
 * Shows the transactions held in the trash and lets the user empty the trash or open one of them.
 * fetchData asks the presenter to load, and the presenter answers through showTransactionHistory,
 * which rebuilds the rows as either a clear-trash row followed by the transactions or a single
 * no-data row. Reloads come from swipe-to-refresh, from TransactionDeletedEvent on the event bus,
 * and from onRefresh while tab 4 is current. Local data-change broadcasts only mark a refresh as
 * pending. initViews registers the event bus subscription and the broadcast receiver, and
 * onDestroy removes both.
 */
package v2.mvp.ui.transaction.transactiontrash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ClearTrashItem;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.NoDataItem;
import com.cyretro.finance.model.TransactionHistoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseButtonDialogFragment;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.ConfirmDialog;
import unnamed.FragmentConstants;
import unnamed.ListItem;
import unnamed.TransactionAddMainFragment;
import unnamed.TransactionDeletedEvent;
import unnamed.TransactionHistoryView;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.main.MainTabActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class TransactionTrashFragment extends BaseListFragment<ListItem, TransactionTrashActions> implements TransactionHistoryView, TransactionTrashAdapter.TrashClickListener {
    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Rows handed to the adapter; created in initViews and rebuilt from scratch on every
     * showTransactionHistory call.
     */
    public List<ListItem> items;
    /**
     * The transactions from the last load, without the extra rows; onClearAllRequested checks this
     * list so the delete only runs when something was loaded.
     */
    public List<FinanceTransaction> transactions;
    public ClearTrashItem clearTrashItem;
    /**
     * Transaction and account changes do not reload the list here; they only flag a pending
     * refresh, so the reload waits for onRefresh.
     */
    public BroadcastReceiver dataChangedReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setPendingRefresh(true);
        }
    };

    public static TransactionTrashFragment newInstance() {
        Bundle args = new Bundle();
        TransactionTrashFragment fragment = new TransactionTrashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        try {
            // Reload right away only while main tab 4 is the current tab
            if(MainTabActivity.currentTabIndex == 4)
            {
                // Resets the flag that dataChangedReceiver set, since this fetch covers the
                // pending change.
                setPendingRefresh(false);
                fetchData();
            }
        }
        catch (Exception e)
        {
            CommonUtils.logException(e,"DashBoardFragment executeReloadDataByNotify");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.recycler_view;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.trash;
    }

    @Override
    public void initViews(View view) {
        try
        {
            // Binding has to come before swipeRefresh is touched below, and the lists and
            // clear-trash item created in this block are expected to exist by
            // showTransactionHistory.
            ButterKnife.bind(this, view);
            EventBus.getDefault().register(this);
            // The spinner stays on until the first showTransactionHistory call turns it off.
            swipeRefresh.setRefreshing(true);
            items = new ArrayList<>();
            // A swipe reloads at once, without the tab check that onRefresh applies.
            swipeRefresh.setOnRefreshListener(() -> fetchData());
            transactions = new ArrayList<>();
            clearTrashItem = new ClearTrashItem();
            IntentFilter filter=new IntentFilter();
            filter.addAction("LocalBroadcast_TransactionDataChanged");
            filter.addAction("LocalBroadcast_AccountDataChanged");
            // Registered against the application context; onDestroy unregisters the same receiver.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,filter);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTrashFragment  fragmentGettingStarted");
        }

    }



    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setOnclickLeftButton(view -> onBackClicked(view));
        toolbar.setLayoutCenterVisible(false);
    }

    @Override
    public void fetchData() {
        // With the shown presenter this call is synchronous: loadAllData reads the trash and calls
        // showTransactionHistory before it returns.
        this.presenter.loadAllData();
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        // The fragment itself is the adapter's TrashClickListener, so a tap on the clear-trash
        // button lands in onClearAllRequested.
        return new TransactionTrashAdapter(getContext(), this);
    }

    @Override
    public TransactionTrashActions createPresenter() {
        return new v2.mvp.ui.transaction.transactiontrash.TransactionTrashHandler(this);
    }

    @Override
    public void onClearAllRequested() {
        try {
            // Nothing is deleted until the positive button of this confirmation dialog is pressed.
            ConfirmDialog.newInstanceWithButtons(getString(R.string.message_confirm_delete_all_trash),
                    new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onPositive(BaseButtonDialogFragment dialog) {
                            try {
                                // Deletion is skipped when the last load found no transactions,
                                // but the dialog is dismissed in both cases.
                                if (TransactionTrashFragment.this.transactions != null && TransactionTrashFragment.this.transactions.size() > 0)
                                    TransactionTrashFragment.this.presenter.deleteTrash(result -> {
                                        if (result)
                                            TransactionTrashFragment.this.fetchData();
                                        else
                                            CommonUtils.showWarningDialog(getActivity(),
                                                    getString(R.string.message_save_transaction_failed));
                                    });
                                dialog.dismiss();
                            } catch (Exception e) {
                                CommonUtils.logException(e, "TransactionTrashFragment  onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment dialog) {

                        }

                        @Override
                        public void onNegative(BaseButtonDialogFragment dialog) {
                            dialog.dismiss();
                        }
                    },
                    R.string.clear_trash,
                    R.string.ok)
                    .show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTrashFragment  clearAllTrash");
        }
    }

    private void onBackClicked(View view) {
        onBack();
    }

    @Override
    public void showTransactionHistory(List<TransactionHistoryItem> data) {
        try {
            // Both lists are emptied first, so rows from a previous load never mix with the new
            // ones.
            items.clear();
            transactions.clear();
            swipeRefresh.setRefreshing(false);
            // A null or empty result gives items = [NoDataItem] and leaves transactions empty.
            // Three rows give items = [clearTrashItem, r1, r2, r3] and transactions = [r1, r2,
            // r3].
            if (!(data != null && data.size() > 0)) items.add(new NoDataItem());
            else {
                this.transactions.addAll(data);
                this.items.add(this.clearTrashItem);
                this.items.addAll(data);
            }
            afterLoadedDataSuccess(items);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTrashHistory  success");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in initViews.
        EventBus.getDefault().unregister(this);
        FragmentActivity activity = getActivity();
        // Throws NullPointerException if the fragment is no longer attached, before the receiver
        // can be unregistered.
        Objects.requireNonNull(activity);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(dataChangedReceiver);

    }

    /**
     * Delivered on the main thread; any non-null deletion event reloads the list, whichever tab is
     * current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReload(TransactionDeletedEvent event) {
        if (event != null) {
            try {
                fetchData();
            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionTrashFragment  onEventReload");
            }
        }
    }

    @Override
    public void onItemClick(ListItem item, int position) {
        try {
            // Only transaction rows open a form; the clear-trash and no-data rows are ignored
            // here.
            if (item instanceof TransactionHistoryItem) {
                // TransactionHistoryItem is a FinanceTransaction, so the row itself goes to the
                // add form in Add mode, marked as coming from the trash.
                TransactionAddMainFragment fragment = TransactionAddMainFragment.newInstance((FinanceTransaction) item, CommonEnum.AddEditMode.Add);
                fragment.setIsTransactionTrash(true);
                ((MISAFragmentActivity) this.getActivity()).putContentToFragment(fragment);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTrashHistory  showFormDetail");
        }
    }
}
