/*
 * The event is read from the fragment arguments in onCreate, and fetchData asks the presenter to
 * build list items from it. Those items are kept in transactions, which edit lookups then search.
 * Tapping a row goes through the adapter callback to handleTransactionEdit, which marks a
 * transaction for editing and opens it through the hosting MISAFragmentActivity. The fragment
 * registers on the default EventBus in initViews and unregisters in onDestroy.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;

import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomToolbarV2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Lists one event's transactions. Editing opens EventTransactionAddMainFragment, and a
 * SaveCompletedEvent reloads the list.
 */
public class EventTransactionHistoryFragment extends BaseListFragment<TransactionItem, EventMemberListContract> implements EventMemberListView {


    /**
     * Taken from the "EventResult" argument and passed as-is to presenter.buildEventItems, so it
     * stays null when no arguments were set.
     */
    public Event event;
    /**
     * Replaced on every fetchData call. It is null before the first fetch, and a lookup made then
     * fails inside the try and returns null.
     */
    public List<TransactionItem> transactions;

    private void handleTransactionEdit(EventTransaction tran) {
        try {
            CommonUtils.hideKeyboard(getActivity());
            // A sponsor transaction that has a non-empty original relation id is edited through
            // the transaction it points to. If that id is not in the current list, nothing opens.
            // Other sponsor transactions and all other types are edited directly.
            if (tran.getTransactionType() == CommonEnum.TransactionType.SPONSOR.getValue()) {
                if (!CommonUtils.isNullOrEmpty(tran.getOriginalRelationID())) {
                    EventTransaction item = findTransactionById(tran.getOriginalRelationID());
                    if (item != null) {
                        item.setEditMode(CommonEnum.EditMode.EDIT);
                        showFragment(EventTransactionAddMainFragment.newInstance(item, CommonEnum.AddEditMode.Edit));
                    }
                } else {
                    tran.setEditMode(CommonEnum.EditMode.EDIT);
                    showFragment(EventTransactionAddMainFragment.newInstance(tran, CommonEnum.AddEditMode.Edit));
                }
            } else {
                tran.setEditMode(CommonEnum.EditMode.EDIT);
                showFragment(EventTransactionAddMainFragment.newInstance(tran, CommonEnum.AddEditMode.Edit));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "HistoryTripEventFragment itemTransactionHistoryOnListenner");
        }
    }


    /**
     * Stores the event under "EventResult", the same key onCreate reads back.
     */
    public static EventTransactionHistoryFragment newInstance(Event eventResult) {
        Bundle args = new Bundle();
        args.putSerializable("EventResult", eventResult);
        EventTransactionHistoryFragment fragment = new EventTransactionHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 mToolbar) {
        super.setupToolbar(mToolbar);
        mToolbar.setLayoutCenterVisible(false);
    }

    @Override
    public void fetchData() {
        transactions = presenter.buildEventItems(event);
        afterLoadedDataSuccess(transactions);
    }

    public final EventTransaction findTransactionById(String relatedTransactionID) {
        try {
            // A null or empty id returns null without scanning. Otherwise the first item whose
            // transaction id matches, ignoring case, is returned.
            if (!CommonUtils.isNullOrEmpty(relatedTransactionID)) {
                for (TransactionItem item : transactions) {
                    if (item.getTransaction().getTransactionID().equalsIgnoreCase(relatedTransactionID)) {
                        return item.getTransaction();
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "HistoryTripEventFragment getExpenseTransactionById");
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(getArguments() !=null) {
            event = (Event) getArguments().getSerializable("EventResult");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public final void showFragment(Fragment fragment) {
        // The host is cast to MISAFragmentActivity. A failed cast or missing activity is logged,
        // and no fragment is shown.
        try {
            ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingUtilitiesFragmentV2 putContentToFragment");
        }
    }


    @Override
    public void initViews(View view) {
        EventBus.getDefault().register(this);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_trip_event;
    }

    @Override
    public void loadListMemberSuccess(List<Member> atendingMembers, List<Member> absenseMember) {

    }

    @Override
    public BaseRecyclerAdapter<TransactionItem> createAdapter() {
        // The edit callback passes each tapped transaction to handleTransactionEdit. onItemClick
        // itself does nothing.
        return new TransactionHistoryAdapter(getActivity(), true, transaction -> {
            handleTransactionEdit(transaction);
        }, false);
    }

    @Override
    public EventMemberListContract createPresenter() {
        return new EventPresenterImpl(this);
    }

    @Override
    public void onItemClick(TransactionItem item, int position) {

    }


    /**
     * With greenrobot's default thread mode, this runs on the thread that posted the event. It
     * rebuilds the whole list from the event object held by the fragment.
     */
    @Subscribe
    public void onEvent(RecordExpenseTripEventFragment.SaveCompletedEvent event) {
        fetchData();
    }
}
