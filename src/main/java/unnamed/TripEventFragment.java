/*
 * Shows one trip event's transaction history with a header of name, date range and totals, plus a
 * search box whose results appear in a second list over the history. fetchData asks the presenter
 * for the event's history. onHistoryLoaded stores the items, fills the main adapter and builds the
 * header. onItemsChanged fills the search adapter. The event must be set through newInstance
 * before the views are used, because loading, searching and new transactions read its ID and
 * currency. Tapping a transaction or the add button opens an add or edit screen held in
 * childFragment, which also gets forwarded activity results.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventTransaction;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomGeneralEditText;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import vn.com.cyretro.misafinancialbook.R;

public class TripEventFragment extends BaseListFragment<TripHistoryItem, TripHistoryPresenter> implements TripHistoryView, View.OnClickListener {
    /**
     * photoShareType (0) and pdfShareType (1) are the two values shareHistory compares its
     * argument with to pick image or PDF output.
     */
    public int photoShareType = 0;
    public RecyclerView historyList;
    public TextView timeView;
    public TextView eventNameView;
    public TextView dateRangeView;
    public TextView expenseView;
    public TextView incomeView;
    /**
     * The last full history list from onHistoryLoaded. findExpenseById and bindHeader scan it, so
     * before the first load they throw, and the exception is logged.
     */
    public List<TripHistoryItem> items;
    /**
     * Assigned only in newInstance. Most methods read its ID, name, dates or currency.
     */
    public Event event;
    /**
     * The view captured as a bitmap when the history is shared as an image or a PDF.
     */
    public LinearLayout contentLayout;
    public CustomGeneralEditText searchEdit;
    public RecyclerView searchResultList;
    /**
     * Adapter of the search result list. It is separate from super.adapter, which holds the main
     * history list.
     */
    public TripHistoryAdapter adapter;
    public int pdfShareType = 1;
    public RelativeLayout emptyView;
    /**
     * The last add or edit screen opened from here. onActivityResult forwards results to it while
     * it is attached.
     */
    public EventTransactionAddMainFragment childFragment;
    // dang tim kiem: khong cho keo de tai lai
    public boolean searching = false;

    /**
     * Builds a new expense transaction for this event and opens it in Add mode.
     */
    public View.OnClickListener addTransactionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                EventTransaction transaction = newTransaction(CommonEnum.TransactionType.EXPENSE.getValue());
                childFragment = EventTransactionAddMainFragment.newInstance(transaction, CommonEnum.AddEditMode.Add);
                showContentFragment(childFragment);
            } catch (Exception e) {
                CommonUtils.logException(e, "DetailTripEventFragment onClick");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_trip_event;
    }

    @Override
    public TripHistoryPresenterImpl createPresenter() {
        return new TripHistoryPresenterImpl(this);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.transferGroupHistory;
    }

    @Override
    public void onItemClick(TripHistoryItem item, int position) {

    }

    /**
     * While a search is active, the refresh indicator is turned off at once instead of reloading,
     * so it does not stay spinning.
     */
    public void onRefresh() {
        if (!this.searching)
            loadData();
        else
            refreshLayout.setRefreshing(false);
    }

    /**
     * reload data cho fragment
     */
    private void reloadData() {
        try {
            // The search text is emptied before the reload, so bindHistory, which checks this
            // text, does not mark the first section as searching.
            this.searchEdit.setText("");
            loadData();
        } catch (Exception e) {
            CommonUtils.logException(e, "HistoryTripEventFragment onReloaData");
        }
    }

    /**
     * The only place the event field is assigned.
     */
    public static TripEventFragment newInstance(Event event) {
        TripEventFragment fragment = new TripEventFragment();
        fragment.event = event;
        return fragment;
    }

    @Override
    public void initViews(View view) {
        try {
            searchEdit = view.findViewById(2131296937);
            ImageView fabAddView = view.findViewById(R.id.fabAdd);
            searchResultList = view.findViewById(2131298325);
            ImageView moreView = view.findViewById(R.id.llMore);
            ImageView filterView = view.findViewById(R.id.llFilter);
            FloatingActionButton addButton = view.findViewById(2131296520);
            emptyView = view.findViewById(2131296281);
            filterView.setOnClickListener(this);
            // The fabAdd view goes to onClick, which navigates back. New transactions are added
            // through addButton instead.
            fabAddView.setOnClickListener(this);
            moreView.setOnClickListener(this);
            searchEdit.setValueChangedListener(searchTextListener);
            searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchEdit.editText.setOnEditorActionListener(editorActionListener);
            contentLayout = view.findViewById(2131298013);
            eventNameView = view.findViewById(2131298926);
            dateRangeView = view.findViewById(2131298854);
            expenseView = view.findViewById(2131299304);
            incomeView = view.findViewById(2131299307);
            historyList = view.findViewById(2131298321);
            timeView = view.findViewById(2131298880);
            addButton.setOnClickListener(addTransactionClickListener);
            setupFocusListener();
            // Both toolbar buttons hide the keyboard and then navigate back.
            toolbar.setOnclickLeftButton(v -> {
                CommonUtils.hideKeyboard(TripEventFragment.this.getActivity());
                TripEventFragment.this.onBack();
            });
            toolbar.setOnclickRightButton(v -> {
                CommonUtils.hideKeyboard(TripEventFragment.this.getActivity());
                TripEventFragment.this.onBack();
            });
            // The indicator is shown until a load result turns it off; onItemsChanged does this
            // explicitly.
            refreshLayout.setRefreshing(true);
            refreshLayout.setOnRefreshListener(() -> onRefresh());
            // Must run after searchResultList has been found above, because it sets the layout
            // manager and adapter on that list.
            initSearchList();
            // Pairs with the unregister in onDestroy; while registered, onEvent receives change
            // messages.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "HistoryTripEventFragment fragmentGettingStarted");
        }
    }

    /**
     * An empty keyword hides the result list and shows the header again. The search still runs,
     * and searching is cleared, so pull to refresh reloads the history again.
     */
    public final void searchByName(String keyword) {
        try {
            if (TextUtils.isEmpty(keyword)) {
                searchResultList.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
            } else {
                searchResultList.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
            }
            // Without an event ID no search runs and the searching flag keeps its old value; only
            // the list visibility above changes.
            if (!CommonUtils.isNullOrEmpty(event.getEventID())) {
                // Example: keyword "ab" sets searching to true; an empty keyword sets it to false,
                // so pull to refresh works again.
                searching = !TextUtils.isEmpty(keyword);
                presenter.searchHistory(keyword, event.getEventID());
                // This notifies the main history adapter, not the search adapter; search results
                // arrive later through onItemsChanged.
                super.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrencySettingFragment executeSearchCurrencyByName");
        }
    }

    /**
     * Scans the loaded items in order and returns the first transaction whose ID matches, ignoring
     * case (for example "abc" matches "ABC"). Returns null for an empty ID, no match, or a failure
     * during the scan.
     */
    public final EventTransaction findExpenseById(String transactionId) {
        try {
            if (!CommonUtils.isNullOrEmpty(transactionId)) {
                for (ListItem listItem : items) {
                    if (listItem instanceof TransactionItem && ((TransactionItem) listItem).getTransaction().getTransactionID().equalsIgnoreCase(transactionId)) {
                        return ((TransactionItem) listItem).getTransaction();
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "HistoryTripEventFragment getExpenseTransactionById");
        }
        return null;
    }

    public final void initSearchList() {
        // The search adapter is built with the flag true, while createAdapter builds the main
        // adapter with false. Both share the same transaction click listener.
        adapter = new TripHistoryAdapter(getActivity(), transactionItemListener, true);
        searchResultList.setLayoutManager(new LinearLayoutManager(getContext()));
        searchResultList.setAdapter(adapter);
    }

    /**
     * Each call makes a fresh random UUID and copies the event's ID and currency. If event is
     * null, the exception is logged and a partly filled transaction is still returned.
     */
    public final EventTransaction newTransaction(int transactionType) {
        EventTransaction transaction = new EventTransaction();
        try {
            transaction.setTransactionID(UUID.randomUUID().toString());
            transaction.setEditMode(CommonEnum.EditMode.ADD);
            transaction.setEventID(event.getEventID());
            transaction.setTransactionType(transactionType);
            transaction.setCurrencyCode(event.getCurrencyCode());
        } catch (Exception e) {
            CommonUtils.logException(e, "DetailTripEventFragment initNewTranssaction");
        }
        return transaction;
    }

    /**
     * The host activity must be a MISAFragmentActivity. Any other host causes a cast exception,
     * which is logged, and nothing is shown.
     */
    public final void showContentFragment(Fragment fragment) {
        try {
            ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 putContentToFragment");
        }
    }

    public final void showFilterDialog() {
        SettingDisplayEventDialog dialog = new SettingDisplayEventDialog();
        // Confirming the dialog clears the search and reloads the history.
        dialog.confirmListener = () -> reloadData();
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public BaseRecyclerAdapter<TripHistoryItem> createAdapter() {
        // Builds the main history adapter, with the flag false, which the base list fragment keeps
        // in super.adapter.
        return new TripHistoryAdapter(getActivity(), transactionItemListener, false);
    }

    @Override
    public void fetchData() {
        try {
            // An empty or null event ID skips the load entirely.
            if (!CommonUtils.isNullOrEmpty(event.getEventID())) {
                presenter.loadHistory(event.getEventID());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "HistoryTripEventFragment excuteLoadData");
        }
    }

    @Override
    public void onItemsChanged(List<TripHistoryItem> items) {
        // Set visible first and then decided again below from the item count.
        this.searchResultList.setVisibility(View.VISIBLE);
        try {
            this.adapter.clear();
            // No results shows the empty view and hides the search list. One or more results does
            // the reverse.
            if (items.size() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.searchResultList.setVisibility(View.GONE);
            } else {
                this.emptyView.setVisibility(View.GONE);
                this.searchResultList.setVisibility(View.VISIBLE);
            }

            this.adapter.setCurrencyCode(event.getCurrencyCode());
            this.adapter.setItems(items);
            this.adapter.notifyDataSetChanged();
            // Ends every loading state the base class tracks: the loading view, the isLoading flag
            // and the refresh indicator. The indicator is null-checked.
            hideLoading();
            isLoading = false;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results are forwarded only while the child screen is attached, so a detached or
            // never-opened child is skipped.
            if (childFragment != null && childFragment.isAdded()) {
                childFragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "HistoryTripEventFragment  onActivityResult");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            CommonUtils.hideKeyboard(getActivity());
            switch (v.getId()) {
                // The fabAdd view navigates back instead of opening an add screen.
                case R.id.fabAdd:
                    onBack();
                    break;
                case R.id.llFilter:
                    showFilterDialog();
                    break;
                case R.id.llMore:
                    showMoreOptions(v);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "HistoryTripEventFragment onClick");
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so that no further events reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * thuc hien khi co tu khoa tim kiem
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard search action is consumed by returning true. Other actions return
            // false and are left to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { //on click button search on keyboard
                searchByName(searchEdit.getText());
                CommonUtils.hideKeyboard(getActivity());
                return true;
            } else {
                return false;
            }
        }
    };


    /**
     * tai lai danh sach khi nhan thong bao thay doi
     */
    @Subscribe
    public void onEvent(RecordIncomeTripEventFragment.EventChangedMessage event) {
        try {
            // After the reload, a non-empty search text is searched again, so the search results
            // also reflect the change.
            loadData();
            if (!CommonUtils.isNullOrEmpty(searchEdit.getText())) {
                searchByName(searchEdit.getText());
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "DetailTripEventFragment onEvent");
        }
    }

    /**
     * tim kiem khi noi dung o tim kiem thay doi
     */
    public CustomGeneralEditText.ValueChangedListener searchTextListener = new CustomGeneralEditText.ValueChangedListener() {
        @Override
        public void onValueChanged(String txt) {
            // Every text change runs a search. Changing the text to empty hides the result list
            // and clears the searching flag.
            searchByName(txt);
        }

        @Override
        public void onClearValue() {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The status bar is restyled only while the fragment is attached to an activity.
        if (getActivity() != null) {
            StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
            CommonUtils.setLightStatusBar(getActivity());
        }
    }

    /**
     * Clears the main adapter, flags the first section as searching when the search text is not
     * blank, sets the currency, and hands the list to the base class's success handler.
     */
    public final void bindHistory(List<TripHistoryItem> historitems) {
        try {
            ((TripHistoryAdapter) super.adapter).clear();
            // The loop stops at the first section item even when the text is blank. Example: with
            // sections A and B and text "x", only A is flagged.
            for (ListItem listItem : historitems) {
                if (listItem instanceof HistorySectionItem) {
                    if (!CommonUtils.isNullOrEmpty(searchEdit.getText().trim())) {
                        ((HistorySectionItem) listItem).getSection().setSearching(true);
                    }
                    break;
                }

            }

            // An empty history shows the empty view. Otherwise the empty view is hidden.
            if (historitems.size() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.emptyView.setVisibility(View.GONE);
            }
            ((TripHistoryAdapter)
                    super.adapter)
                    .setCurrencyCode(event.getCurrencyCode());

            this.afterLoadedDataSuccess(historitems);
        } catch (Exception e) {
            CommonUtils
                    .logException(e, "HistoryTripEventFragment bindingDataToUI");
        }
    }


    /**
     * Fills the header and the separate historyList from the items field, so it must run after
     * items is set.
     */
    public final void bindHeader() {
        try {
            this.eventNameView.setText(this.event.getEventName());

            // When compareDates returns zero or less, both dates show, e.g. "05/03 - 10/03".
            // Otherwise only the from-date label and the start date show.
            if(CommonUtils.compareDates(event.getStartDate(), event.getEndDate()) <= 0)
                this.dateRangeView.setText(CommonUtils.formatDate("dd/MM", this.event.getStartDate()) + " - " + CommonUtils.formatDate("dd/MM", this.event.getEndDate()));
            else
                this.dateRangeView.setText(String.format("%s %s",getString(R.string.from_date),CommonUtils.formatDate("dd/MM", this.event.getStartDate())));

            Calendar current = Calendar.getInstance();
            // Example: a time of 14:05 becomes "14h05p", and it is put into the export label
            // together with the date in dd/MM/yyyy form.
            this.timeView.setText(String.format(getString(R.string.export_data_label), CommonUtils.formatDate("HH:mm", current.getTime()).replace(":", "h") + "p", CommonUtils.formatDate("dd/MM/yyyy", current.getTime())));

            double totalExpense = 0;
            double totalIncome = 0;

            // Tính tổng chi, tổng thu
            for (ListItem listItem : items) {
                TripHistoryItem historyItem = (TripHistoryItem) listItem;
                // Only header items add to the totals, so each summary is counted once. Example:
                // headers with expenses 100 and 50 give 150. Every item is cast to
                // TripHistoryItem.
                if (historyItem.isHeader()) {
                    totalExpense += historyItem.getSummary().getTotalExpense();
                    totalIncome += historyItem.getSummary().getTotalIncome();
                }
            }
            this.expenseView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), totalExpense, this.event.getCurrencyCode()));
            this.incomeView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), totalIncome, this.event.getCurrencyCode()));

            // A new adapter, not super.adapter, gets the full item list for historyList, so search
            // state does not affect this list.
            BaseRecyclerAdapter<TripHistoryItem> baseRecyclerAdapter = new TripHistoryAdapter(this.getActivity(), transactionItemListener, false);
            baseRecyclerAdapter.setItems(items);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            historyList.setLayoutManager(layoutManager);
            historyList.setAdapter(baseRecyclerAdapter);
        } catch (
                Exception e) {
            CommonUtils.logException(e, "HistoryTripEventFragment bindingDataToUIExportImage");
        }
    }

    @Override
    public void onHistoryLoaded(List<TripHistoryItem> items) {
        try {
            // Stored first because bindHeader and findExpenseById read this field rather than the
            // argument.
            this.items = items;
            this.bindHistory(items);
            this.bindHeader();
        } catch (Exception e) {
            CommonUtils
                    .logException(e, "HistoryTripEventFragment loadListHistorySuccess");
        }
    }

    public EventTransactionViewHolder.OnTransactionClickListener transactionItemListener = new EventTransactionViewHolder.OnTransactionClickListener() {
        @Override
        public void onTransactionClick(EventTransaction transaction) {
            try {
                CommonUtils.hideKeyboard(getActivity());
                // A sponsor transaction with an original relation ID opens the related expense
                // from the loaded history instead. If that expense is not found, nothing opens.
                // Sponsor transactions without a relation ID, and all other types, open themselves
                // in Edit mode.
                if (transaction.getTransactionType() == CommonEnum.TransactionType.SPONSOR.getValue()) {
                    if (!CommonUtils.isNullOrEmpty(transaction.getOriginalRelationID())) {
                        EventTransaction eventTransaction = findExpenseById(transaction.getOriginalRelationID());
                        if (eventTransaction != null) {
                            eventTransaction.setEditMode(CommonEnum.EditMode.EDIT);
                            childFragment = EventTransactionAddMainFragment.newInstance(eventTransaction, CommonEnum.AddEditMode.Edit);
                            showContentFragment(childFragment);
                        }

                    } else {
                        transaction.setEditMode(CommonEnum.EditMode.EDIT);
                        childFragment = EventTransactionAddMainFragment.newInstance(transaction, CommonEnum.AddEditMode.Edit);
                        showContentFragment(childFragment);
                    }
                } else {
                    transaction.setEditMode(CommonEnum.EditMode.EDIT);
                    childFragment = EventTransactionAddMainFragment.newInstance(transaction, CommonEnum.AddEditMode.Edit);
                    showContentFragment(childFragment);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "HistoryTripEventFragment itemTransactionHistoryOnListenner");
            }
        }
    };

    /**
     * hien/an ban phim theo trang thai focus cua o tim kiem
     */
    public final void setupFocusListener() {
        try {
            this.searchEdit.editText.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(v, hasFocus));
        } catch (Exception e) {
            CommonUtils.logException(e, "HistoryTripEventFragment setRequestFocusListener");
        }
    }

    private void onSearchFocusChanged(View view, boolean hasFocus) {
        try {
            if (hasFocus) {
                // Gaining focus shows the keyboard for the search box. Losing focus hides it.
                CommonUtils.showKeyboard(searchEdit.editText);
            } else {
                CommonUtils.hideKeyboard(getActivity());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrencySettingFragment onFocusChange");
        }
    }

    /**
     * share danh sach lich su
     */
    public final void shareHistory(int typeShare) {
        try {
            // With nothing in the main history adapter, a warning is shown and no permission
            // request is made.
            if (super.adapter.getItems().size() == 0) {
                CommonUtils
                        .showWarningDialog(getActivity(), getActivity().getResources().getString(R.string.noShare));
                return;
            }
            ((MISAFragmentActivity) getActivity()).requestPermissions(new PermissionRequestCallback() {
                @Override
                public void reset() {
                    try {
                        if (getContext() != null) {
                            Bitmap bmpScreen = null;
                            File file = null;
                            // Image share: saves a bitmap of contentLayout under the STC folder of
                            // the app's external files directory. The name is the event name with
                            // slashes and backslashes removed, then "-" and the date in yyyy-MM-dd
                            // form, or the date alone when there is no name; e.g. "Trip/A" gives
                            // "TripA-" followed by the date.
                            if (typeShare == photoShareType) {
                                bmpScreen = ShareFileHelper.getBitmapFromView(contentLayout);
                                File extStore = getContext().getExternalFilesDir(null);
                                // Throws when the external files directory is unavailable. The
                                // outer catch then logs the exception and nothing is shared.
                                Objects.requireNonNull(extStore);
                                file = ShareFileHelper.saveBitmapToFile(bmpScreen, extStore.getAbsolutePath() + "/STC/", CommonUtils.isNullOrEmpty(event.getEventName()) ? CommonUtils.formatDate("yyyy-MM-dd", CommonUtils.getCurrentDate()) : event.getEventName().replace("\\", "").replace("/", "") + "-" + CommonUtils.formatDate("yyyy-MM-dd", CommonUtils.getCurrentDate()), getContext());

                            } else if (typeShare == pdfShareType) {
                                // PDF share: the file name is built the same way as for the image,
                                // with ".pdf" added.
                                String pdfName = CommonUtils.isNullOrEmpty(event.getEventName()) ? CommonUtils.formatDate("yyyy-MM-dd", CommonUtils.getCurrentDate()) + ".pdf" : event.getEventName().replace("\\", "").replace("/", "") + "-" + CommonUtils.formatDate("yyyy-MM-dd", CommonUtils.getCurrentDate()) + ".pdf";
                                bmpScreen = ShareFileHelper.getBitmapFromView(contentLayout);
                                file = CommonUtils.saveBitmapToExternalFile(bmpScreen, pdfName, getContext());
                            }
                            if (file != null) {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// temp permission for receiving app to read this file
                                // From Android N on, the file is shared as a FileProvider content
                                // URI under the app's authority string. Older versions use a plain
                                // file URI.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(),
                                            getString(R.string.authority_file_provider), file));
                                } else {
                                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                }
                                if (typeShare == photoShareType) {
                                    share.setType("image/png");
                                } else if (typeShare == pdfShareType) {
                                    share.setType("application/pdf");
                                }
                                startActivity(share);
                            } else {
                                // If no file was produced, an error toast is shown instead of a
                                // share intent.
                                CommonUtils.showToastError(TripEventFragment.this.getContext(), TripEventFragment.this.getString(R.string.error_occurred));
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e, "HistoryTripEventFragment onContinuteAfterRequest");
                    }
                }

                @Override
                public String[] getPermissions() {
                    // Below Android 13, read and write storage permissions are requested. From
                    // Android 13 on, no permissions are requested.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    } else {
                        return new String[]{};
                    }
                }

                @Override
                public int getRequestCode() {
                    return 201;
                }

                @Override
                public String getLabel() {
                    return null;
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "HistoryTripEventFragment shareHistory");
        }
    }

    /**
     * hien thi popup menu mo rong
     */
    public final void showMoreOptions(View view) {
        try {
            // Offers two entries, share as photo and share as PDF, in a bottom action sheet.
            ActionSheet dialog = ActionSheet.newInstance();
            dialog.setListener((item, position) -> onShareOptionSelected(item, position));
            ArrayList<ActionItem> list = new ArrayList<>();
            list.add(new ActionItem(CommonEnum.ReportMenuAction.SHARE_PHOTO));
            list.add(new ActionItem(CommonEnum.ReportMenuAction.SHARE_PDF));
            dialog.setItems(list);
            dialog.show(getChildFragmentManager(), "BaseBottomSheet");
        } catch (Exception e) {
            CommonUtils
                    .logException(e, "HistoryTripEventFragment showPopupMoreOption");
        }
    }

    private void onShareOptionSelected(ActionItem item, int position) {
        // A null item or an unknown action type does nothing. Only the two share actions map to a
        // share type.
        if (item != null && CommonEnum.ReportMenuAction.getType(item.type) != null) {
            switch (CommonEnum.ReportMenuAction.getType(item.type)) {
                case SHARE_PHOTO:
                    shareHistory(photoShareType);
                    break;
                case SHARE_PDF:
                    shareHistory(pdfShareType);
                    break;
                default:
                    break;
            }
        }
    }
}
