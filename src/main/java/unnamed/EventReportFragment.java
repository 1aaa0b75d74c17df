/*
 * Lists event reports, either in-progress or completed depending on inProcess. reloadData fetches
 * that list from the presenter, switches between the empty layout and the content layout, stops
 * the pull-to-refresh spinner, binds the list and hands it to the adapter as its original data.
 * Search text, typed or passed to onSearch or onCancelSearch, goes to filterData. The receiver
 * registered in initViews calls loadData whenever any of five local broadcast actions arrives.
 * onDestroy unregisters it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.EventReportEntity;

import java.util.ArrayList;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEdittext;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Báo cáo sự kiện
 */
public class EventReportFragment extends BaseListFragment<EventReportEntity, EventReportPresenter> implements EventReportListView {
    /** Events still in progress rather than completed ones. */
    public boolean inProcess;
    /**
     * Shown instead of contentLayout when the presenter returns no events.
     */
    public LinearLayout emptyLayout;
    public CardView resultCard;
    public CustomEdittext searchEdit;
    public ImageView clearButton;
    public LinearLayout contentLayout;

    /**
     * Nội dung khi search thay đổi
     */
    public TextWatcher searchTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // Each edit refilters; the clear button is visible only while the field holds text.
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            try {
                filterData(charSequence.toString());
                if (!CommonUtils.isNullOrEmpty(searchEdit.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "SelectedEventActivity.onTextChanged");
            }
        }
    };

    /**
     * Xử lý khi lệnh broadcast trả về
     */
    public BroadcastReceiver reportChangedReceiver = new BroadcastReceiver() {
        // Fires for every action listed in registerReceivers.
        public void onReceive(Context context, Intent intent) {
            try {
                loadData(new boolean[0]);
            } catch (Exception e) {
                CommonUtils.logException(e, "EventReport LocalBroadcast_ReportChanged");
            }
        }
    };

    @Override
    public void onItemClick(EventReportEntity item, int position) {
        // Every tap opens the detail screen for the tapped event.
        showFormDetail(item, position);
    }

    @Override
    public void fetchData() {
        reloadData();
    }

    /**
     * Hides the keyboard, then puts EventDetailFragment into the hosting activity, which must be a
     * MISAFragmentActivity for the cast to hold.
     */
    public void showFormDetail(EventReportEntity eventReportModel, int position) {
        try {
            CommonUtils.logEventFirebase("Xem_chi_tiết_chuyến_đi_sự_kiện");
            CommonUtils.hideKeyboard(getActivity());
            EventDetailFragment eventDetailFragment = EventDetailFragment.newInstance(eventReportModel);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(eventDetailFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "EventCompleteListFragment  showFormDetail");
        }
    }

    /**
     * Xoá các broadcast
     */
    public final void unregisterReceivers(Context context) {
        // Each registration in registerReceivers uses this same receiver.
        try {
            LocalBroadcastManager localBroadcastHelper = LocalBroadcastManager.getInstance(context);
            localBroadcastHelper.unregisterReceiver(reportChangedReceiver);
            localBroadcastHelper.unregisterReceiver(reportChangedReceiver);
            localBroadcastHelper.unregisterReceiver(reportChangedReceiver);
            localBroadcastHelper.unregisterReceiver(reportChangedReceiver);
            localBroadcastHelper.unregisterReceiver(reportChangedReceiver);
        } catch (Exception e) {
            CommonUtils.logException(e, "EventInProcessListFragment  unRegisterReportChange");
        }
    }

    /**
     * View ready.
     */
    @Override
    public void initViews(View view) {
        // Registered with the application context; onDestroy unregisters through the activity
        // context.
        registerReceivers(MISAApplication.getAppContext(), reportChangedReceiver);
        emptyLayout = view.findViewById(R.id.empty_layout);
        resultCard = view.findViewById(R.id.result_note_card);
        contentLayout = view.findViewById(R.id.content_layout);
        searchEdit = view.findViewById(R.id.edt_search);
        searchEdit.addTextChangedListener(searchTextWatcher);
        // Puts the cursor after any text already in the field.
        searchEdit.setSelection(searchEdit.getText().length());
        searchEdit.setActionDoneKeyBoard(getActivity());
        clearButton = view.findViewById(R.id.clearButton);
        clearButton.setOnClickListener(v -> {
            // Setting empty text also fires the text watcher, which refilters with an empty key.
            searchEdit.setText("");
            clearButton.setVisibility(View.GONE);
        });
        // Sets the clear button's starting state from the text already present.
        if (CommonUtils.isNullOrEmpty(searchEdit.getText().toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        // A pull-to-refresh reloads directly; reloadData stops the spinner itself.
        refreshLayout.setOnRefreshListener(this::reloadData);
    }
    public void reloadData() {
        ArrayList<EventReportEntity> eventFilter = presenter.getEventReports(inProcess);
        // Both branches hide resultCard; only the empty layout and content layout change.
        if (eventFilter.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            resultCard.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            resultCard.setVisibility(View.GONE);
        }
        refreshLayout.setRefreshing(false);
        afterLoadedDataSuccess(eventFilter);
        ((EventReportAdapter) adapter).setOriginalData(eventFilter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_event_report;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.transferEvent;
    }

    @Override
    public BaseRecyclerAdapter<EventReportEntity> createAdapter() {
        return new EventReportAdapter(getContext());
    }

    @Override
    public EventReportPresenter createPresenter() {
        return new EventReportPresenterImpl(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration happens here, not in a view callback.
        unregisterReceivers(getActivity());
    }

    public void onCancelSearch() {
        try {
            // With no attached activity, the call is ignored.
            if (getActivity() != null)
                getActivity().runOnUiThread(this::clearSearch);
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment onCancelSearch");
        }
    }

    public void onSearch(String key) {
        try {
            // Filtering is moved onto the UI thread, so callers may invoke this from any thread.
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> searchWith(key));
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedEventActivity.onSearch");
        }
    }

    private void clearSearch() {
        filterData("");
    }

    private void searchWith(String key) {
        filterData(key);
    }

    /**
     * Đăng ký các broadcast
     */
    public final void registerReceivers(Context context, BroadcastReceiver broadcastReceiver) {
        // Registers one receiver for five actions, including the currency-change broadcast that
        // CurrencySettingFragment sends after a save.
        try {
            LocalBroadcastManager localBroadcastHelper = LocalBroadcastManager.getInstance(context);
            localBroadcastHelper.registerReceiver(broadcastReceiver, new IntentFilter("LocalBroadcast_CurrencyChanged"));
            localBroadcastHelper.registerReceiver(broadcastReceiver, new IntentFilter("LocalBroadcast_TransactionDataChanged"));
            localBroadcastHelper.registerReceiver(broadcastReceiver, new IntentFilter("LocalBroadcast_AccountDataChanged"));
            localBroadcastHelper.registerReceiver(broadcastReceiver, new IntentFilter("LocalBroadcast_CategoryDataChanged"));
            localBroadcastHelper.registerReceiver(broadcastReceiver, new IntentFilter("LocalBroadcast_SynchronizeDataDone"));
        } catch (Exception e) {
            CommonUtils.logException(e, "EventInProcessListFragment  registerReportChange");
        }
    }
}
