/*
 * Lists recurring expense, income and transfer entries in an ExpandableListView and checks which
 * of them are due to be recorded. The presenter loads the data and calls onRecurringLoaded, which
 * shows either the expanded list or the empty view; local broadcasts for recurring, category and
 * account changes reload it. Child clicks open the matching edit screen, and the toolbar plus
 * button opens a new expense. The static checkRecurringAndShowDialog walks each stored entry
 * through its due dates, collects the due occurrences into RecurringCache.cachedRecurringList, and
 * shows one shared dialog with their count.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Recurring;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.recurring.RecurringExpense_Income.RecurringExpenseIncomeActivity;
import v2.mvp.ui.recurring.RecurringTransfer.RecurringTransferActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class RecurringListFragment extends BaseListFragment<Recurring, RecurringRecordPresenterContract> implements RecurringRecordView,
        RecurringListAdapter.GroupClickListener, RecurringListAdapter.ChildClickListener {

    public static int pendingCount = 0;
    public ExpandableListView listView;
    public RecurringListAdapter recurringAdapter;
    public LinearLayout contentLayout;
    public RelativeLayout emptyView;
    public SwipeRefreshLayout recurringRefreshLayout;
    /**
     * Shared across calls to showRecurringDialog, so the due-records dialog is built once and
     * reused; because it is static, it outlives this fragment.
     */
    public static DueRecurringRecordsDialog recurringDialog;
    /**
     * Set to the current date-time, formatted in English, at the end of each check that found
     * stored entries.
     */
    public static String lastCheckDate;

    /**
     * Reloads the list on any of the three broadcasts registered in registerBroadcasts. A failed
     * load is logged rather than thrown out of onReceive.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                RecurringListFragment.this.loadData(new boolean[0]);
            } catch (Exception e) {
                CommonUtils.logException(e, "Recurring_List LocalBroadcast_Recurring_Changed");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recurring_list2;
    }

    @Override
    public RecurringRecordPresenterContract createPresenter() {
        return new RecurringRecordPresenter(this);
    }

    @Override
    public void fetchData() {
        // Also used as the pull-to-refresh action. It only clears the presenter's saving flag; the
        // refresh spinner is turned off only in onRecurringLoaded.
        presenter.setSaving(false);
    }

    @Override
    public void initViews(View view) {
        listView = view.findViewById(R.id.listView);
        CustomTextView titleView = view.findViewById(2131299053);
        contentLayout = view.findViewById(R.id.contentLayout);
        emptyView = view.findViewById(R.id.emptyView);
        recurringRefreshLayout = view.findViewById(R.id.refreshLayout);
        listView.setOnGroupClickListener(groupClickListener);
        listView.setOnChildClickListener(childClickListener);
        // The spinner starts on and stays on until onRecurringLoaded turns it off, whether the
        // list is filled or empty.
        recurringRefreshLayout.setRefreshing(true);
        // Zero height together with a null divider drawable removes the row dividers.
        listView.setDividerHeight(0);
        listView.setDivider(null);
        // The receiver registered here is removed in onDestroy; both calls use the application
        // context so they match.
        registerBroadcasts();
        CommonUtils.buildRecurringListToSave(getActivity());
        recurringRefreshLayout.setOnRefreshListener(this::fetchData);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_periodic_payment);
    }

    /**
     * The toolbar's add button opens a new recurring expense, in Add mode as the saving screens
     * open theirs; saved, it is listed through the recurring broadcast.
     */
    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setRightIconDrawable(getContext(), R.drawable.ic_plus);
        toolbar.setOnclickRightButton(this::onAddClick);
    }

    private void onAddClick(View view) {
        try {
            Recurring recurring = new Recurring();
            recurring.setRecurringID(UUID.randomUUID().toString());
            recurring.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            // The new entry gets a fresh random id and the expense type before the add screen
            // opens. Both flags are false, marking it as opened neither from the dialog nor from a
            // record.
            Intent intent = new RecurringExpenseIncomeActivity().createIntent(getActivity(), recurring, CommonEnum.AddEditMode.Add);
            intent.putExtra(RecurringExpenseIncomeActivity.KEY_FROM_DIALOG, false);
            intent.putExtra(RecurringExpenseIncomeActivity.KEY_FROM_RECORD, false);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringListFragment onAddClick");
        }
    }

    @Override
    public BaseRecyclerAdapter<Recurring> createAdapter() {
        // This screen binds its own ExpandableListView adapter (recurringAdapter), so no recycler adapter
        // is created.
        return null;
    }

    @Override
    public void onItemClick(Recurring item, int adapterPosition) {

    }

    @Override
    public String getScreenName() {
        return FragmentConstants.upcomingRecord;
    }

    @Override
    public void onChildClick(int groupPosition, int childPosition) {
        try {
            // Confirming records the tapped entry through the presenter. The child is looked up
            // from the adapter at confirm time, so the positions must still match the data shown.
            MaterialConfirmDialog recordRecurringDialog = MaterialConfirmDialog.newInstance(
                    getString(R.string.record_recurring_confirm), getString(R.string.periodic_recording_record),
                    getString(R.string.cancel), new MaterialConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            Recurring selectedRecurring = recurringAdapter.getChild(groupPosition, childPosition);
                            presenter.onRecurringChanged(selectedRecurring);
                        }

                        @Override
                        public void onNegativeClick() {
                            //Do nothing
                        }
                    }
            );
            recordRecurringDialog.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRecordFragment  onSaveListener");
        }
    }

    @Override
    public void onRecurringLoaded(List<Recurring> recurrings, HashMap<String, List<Recurring>> allRecurring) {
        try {
            isLoading = false;
            // A null or empty list shows the empty view. Otherwise the adapter is created on the
            // first load and refilled on later loads, and every group is expanded.
            if (recurrings != null && recurrings.size() > 0) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                if (recurringAdapter == null) {
                    recurringAdapter = new RecurringListAdapter(getActivity(), recurrings, allRecurring, this, this);
                    listView.setAdapter(recurringAdapter);
                } else {
                    // An existing adapter keeps its binding to listView; only its data is cleared
                    // and replaced.
                    recurringAdapter.getGroupList().clear();
                    recurringAdapter.setData(recurrings, allRecurring);
                }
                // Runs after the adapter is bound so that expandGroup has groups to expand.
                expandAll();

            } else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
            recurringRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRecordFragment  doLoadRecurringRecord");
        }
    }

    @Override
    public void onDataChanged() {
        hideDialogLoading();
        // Re-checks due entries only when the cache already holds some; with an empty cache, no
        // dialog is shown.
        if (RecurringCache.cachedRecurringList.size() != 0) {
            checkRecurringAndShowDialog(getContext());
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Uses the same application context as registerBroadcasts, so the single receiver
            // instance is removed for all three filters.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRecordFragment  onDestroy");
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the existing rows on return; no data is reloaded here.
        if (recurringAdapter != null)
            recurringAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when the cache is null or empty. The count of cached occurrences fills the
     * message placeholder; for example, 3 due occurrences put "3" into the string. The dialog is
     * created on first use and shown only when it is not already added, so repeated checks do not
     * stack copies. The context must be an activity of the type cast to below, or the exception is
     * logged.
     */
    public static void showRecurringDialog(Context context) {
        try {
            if (RecurringCache.cachedRecurringList != null && RecurringCache.cachedRecurringList.size() > 0) {
                int count = RecurringCache.cachedRecurringList.size();
                WeakReference<Context> mContext = new WeakReference(context);
                String message = String.format(
                        mContext.get().getString(R.string.recurring_master_dialog_detail)
                        , String.valueOf(count));
                if (recurringDialog == null) {
                    recurringDialog = DueRecurringRecordsDialog.newInstance(message);
                }

                if (!recurringDialog.isAdded()) {
                    recurringDialog.updateShownTitle(message);
                    recurringDialog.show(((MISAFragmentActivity) mContext.get()).getSupportFragmentManager(), RecurringListFragment.class.getSimpleName());
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRecordFragment  showRecurringDialog");
        }
    }


    /**
     * Reads every stored recurring entry from SQLite and, for each one, repeatedly advances its
     * next execution date and collects a clone for each due occurrence. Each clone gets its own
     * random temp id, so occurrences of the same entry stay distinct. An entry whose end date is
     * today or already past is judged against its end date; all others are judged against today.
     */
    public static void checkRecurringAndShowDialog(Context context) {
        try {
            ArrayList<Recurring> cachedRecurringListTemp = new ArrayList<>();
            ArrayList<Recurring> dataRecurring = new SQLiteRecurring(context).getAll();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
            if (dataRecurring != null && dataRecurring.size() > 0) {
                for (Recurring recurring : dataRecurring) {
                    // Runs at least once per entry and repeats while the advanced next execution
                    // date is still before today. This relies on buildNextExcuteDateForRecurring
                    // moving the date forward on each call. An overdue entry yields one clone per
                    // pass, and the last clone, dated today or later, is added only if the
                    // builders accept it.
                    do {
                        CommonUtils.buildNextExcuteDateForRecurring(context, recurring);
                        recurring.setIsAlreadyToSave(true);
                        Recurring cloneObjectRecurring = CommonUtils.cloneObject(recurring);
                        cloneObjectRecurring.setRecurringIDTemp(UUID.randomUUID().toString());
                        if (recurring.getEndDate() != null) {
                            // Dates become integers by formatting them with the shared formatter,
                            // so subtracting two of them orders the days. A result of zero or
                            // below means the end date is today or already past.
                            if (Integer.parseInt(formatter.format(CommonUtils.parseDate("yyyy-MM-dd HH:mm:ss", recurring.getEndDate()))) - Integer.parseInt(formatter.format(CommonUtils.getCurrentDate())) <= 0) {
                                buildListWithEndDate(cachedRecurringListTemp, formatter, recurring, cloneObjectRecurring);
                            } else {
                                buildListWithCurrentDate(cachedRecurringListTemp, formatter, recurring, cloneObjectRecurring);
                            }
                        } else {
                            buildListWithCurrentDate(cachedRecurringListTemp, formatter, recurring, cloneObjectRecurring);
                        }
                    } while (Integer.parseInt(formatter.format(recurring.getNextExcuteDate())) - Integer.parseInt(formatter.format(CommonUtils.getCurrentDate())) < 0);
                }
                if (cachedRecurringListTemp.size() > 0) {
                    // Sorted by next execution date, latest first, before the list replaces the
                    // cache and the dialog is shown. When nothing is due, the previous cache is
                    // left as it was.
                    Collections.sort(cachedRecurringListTemp, (o1, o2) -> o2.getNextExcuteDate().compareTo(o1.getNextExcuteDate()));

                    RecurringCache.cachedRecurringList = cachedRecurringListTemp;
                    showRecurringDialog(context);
                }

                lastCheckDate = CommonUtils.formatEnglishDateTime(CommonUtils.getCurrentDate());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRecordFragment  CheckRecurrringAndShowDialog");
        }
    }

    /**
     * Adds the clone when the occurrence falls before the end date. On the end date itself, an
     * entry recorded by time is added only once the time of day from its recording date has been
     * reached; otherwise it is added. An occurrence after the end date is never added. Parse or
     * format failures are logged and the clone is dropped.
     */
    public static void buildListWithEndDate(ArrayList<Recurring> cachedRecurringListTemp, SimpleDateFormat formatter, Recurring recurring, Recurring cloneObjectRecurring) {
        try {
            if (Integer.parseInt(formatter.format(recurring.getNextExcuteDate())) - Integer.parseInt(formatter.format(CommonUtils.parseDate("yyyy-MM-dd HH:mm:ss", recurring.getEndDate()))) < 0) {
                cachedRecurringListTemp.add(cloneObjectRecurring);
            } else if (Integer.parseInt(formatter.format(recurring.getNextExcuteDate())) - Integer.parseInt(formatter.format(CommonUtils.parseDate("yyyy-MM-dd HH:mm:ss", recurring.getEndDate()))) == 0) {
                if (recurring.isRecordByTime() && recurring.getRecordingDate() != null) {
                    Calendar recordingTime = Calendar.getInstance();
                    recordingTime.setTime(recurring.getRecordingDate());
                    Calendar occurrenceTime = Calendar.getInstance();
                    occurrenceTime.setTime(recurring.getNextExcuteDate());
                    // The occurrence keeps its day but takes the hour and minute of the recording
                    // date, with seconds and milliseconds cleared, so the comparison is at minute
                    // precision. For example, with a recording time of 08:30, a current time of
                    // 08:29 leaves the clone out, while 08:30:45 is cleared to 08:30 and adds it.
                    occurrenceTime.set(Calendar.HOUR_OF_DAY, recordingTime.get(Calendar.HOUR_OF_DAY));
                    occurrenceTime.set(Calendar.MINUTE, recordingTime.get(Calendar.MINUTE));
                    occurrenceTime.set(Calendar.SECOND, 0);
                    occurrenceTime.set(Calendar.MILLISECOND, 0);
                    Calendar currentTime = Calendar.getInstance();
                    currentTime.set(Calendar.HOUR_OF_DAY, currentTime.get(Calendar.HOUR_OF_DAY));
                    currentTime.set(Calendar.MINUTE, currentTime.get(Calendar.MINUTE));
                    currentTime.set(Calendar.SECOND, 0);
                    currentTime.set(Calendar.MILLISECOND, 0);
                    if (occurrenceTime.getTimeInMillis() <= currentTime.getTimeInMillis()) {
                        cachedRecurringListTemp.add(cloneObjectRecurring);
                    }
                } else {
                    cachedRecurringListTemp.add(cloneObjectRecurring);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRecordFragment buildListWithCurrenDateCondition");
        }
    }

    /**
     * Applies the same rule as buildListWithEndDate, but measured against today: an occurrence
     * before today is added, one falling today goes through the recording-time check, and a later
     * one is skipped.
     */
    public static void buildListWithCurrentDate(ArrayList<Recurring> cachedRecurringListTemp, SimpleDateFormat formatter, Recurring recurring, Recurring cloneObjectRecurring) {
        try {
            if (Integer.parseInt(formatter.format(recurring.getNextExcuteDate())) - Integer.parseInt(formatter.format(CommonUtils.getCurrentDate())) < 0) {
                cachedRecurringListTemp.add(cloneObjectRecurring);
            } else if (Integer.parseInt(formatter.format(recurring.getNextExcuteDate())) - Integer.parseInt(formatter.format(CommonUtils.getCurrentDate())) == 0) {
                if (recurring.isRecordByTime() && recurring.getRecordingDate() != null) {
                    Calendar recordingTime = Calendar.getInstance();
                    recordingTime.setTime(recurring.getRecordingDate());
                    Calendar occurrenceTime = Calendar.getInstance();
                    occurrenceTime.setTime(recurring.getNextExcuteDate());
                    occurrenceTime.set(Calendar.HOUR_OF_DAY, recordingTime.get(Calendar.HOUR_OF_DAY));
                    occurrenceTime.set(Calendar.MINUTE, recordingTime.get(Calendar.MINUTE));
                    occurrenceTime.set(Calendar.SECOND, 0);
                    occurrenceTime.set(Calendar.MILLISECOND, 0);
                    Calendar currentTime = Calendar.getInstance();
                    currentTime.set(Calendar.HOUR_OF_DAY, currentTime.get(Calendar.HOUR_OF_DAY));
                    currentTime.set(Calendar.MINUTE, currentTime.get(Calendar.MINUTE));
                    currentTime.set(Calendar.SECOND, 0);
                    currentTime.set(Calendar.MILLISECOND, 0);
                    if (occurrenceTime.getTimeInMillis() <= currentTime.getTimeInMillis()) {
                        cachedRecurringListTemp.add(cloneObjectRecurring);
                    }
                } else {
                    cachedRecurringListTemp.add(cloneObjectRecurring);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRecordFragment buildListWithCurrenDateCondition");
        }
    }

    // group clicks are consumed so groups stay as they are
    public ExpandableListView.OnGroupClickListener groupClickListener = (parent, v, groupPosition, id) -> true;


    /**
     * Expense and income entries open the expense/income edit screen, and every other type opens
     * the transfer screen; both open in Edit mode with the from-record and from-recurring flags
     * set. Returning true marks the click as handled even when opening fails and the failure is
     * logged.
     */
    public ExpandableListView.OnChildClickListener childClickListener = (parent, v, groupPosition, childPosition, id) -> {
        try {
            Recurring selectedRecurring;
            Intent intent = null;
            selectedRecurring = recurringAdapter.getChild(groupPosition, childPosition);
            if (selectedRecurring.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                    || selectedRecurring.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                intent = new RecurringExpenseIncomeActivity().createIntent(getActivity(), selectedRecurring, CommonEnum.AddEditMode.Edit);
                intent.putExtra(RecurringExpenseIncomeActivity.KEY_FROM_DIALOG, false);
                intent.putExtra(RecurringExpenseIncomeActivity.KEY_FROM_RECORD, true);
                intent.putExtra(RecurringExpenseIncomeActivity.KEY_FROM_RECURRING, true);
                startActivity(intent);

            } else {
                intent = new RecurringTransferActivity().createIntent(getActivity(), selectedRecurring, CommonEnum.AddEditMode.Edit);
                intent.putExtra(RecurringTransferActivity.KEY_FROM_DIALOG, false);
                intent.putExtra(RecurringTransferActivity.KEY_FROM_RECORD, true);
                intent.putExtra(RecurringExpenseIncomeActivity.KEY_FROM_RECURRING, true);
                startActivity(intent);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "AccountListSavingFragment inChildClick");
        }
        return true;
    };


    @Override
    public void onGroupClick(View view, int groupPosition) {
        try {
            // Toggles the group and stores the new expanded flag on the group item, so the item
            // matches what the list shows.
            if (listView.isGroupExpanded(groupPosition)) {
                recurringAdapter.getGroup(groupPosition).setIsExpanded(false);
                listView.collapseGroup(groupPosition);
            } else {
                recurringAdapter.getGroup(groupPosition).setIsExpanded(true);
                listView.expandGroup(groupPosition);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRecordFragment  indicationOnClick");
        }
    }


    /**
     * Expands groups 0 through count minus 1 of the adapter's group list, so it must run after the
     * adapter is set on listView.
     */
    public final void expandAll() {
        try {
            List<Recurring> listRecurring = recurringAdapter.getGroupList();
            // A null group list counts as zero groups. If recurringAdapter is still null, the exception is
            // logged.
            int count = listRecurring != null ? listRecurring.size() : 0;
            for (int i = 0; i < count; i++) {
                listView.expandGroup(i);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRecordFragment  expandAll");
        }
    }

    //region đăng ký broadcast
    public void registerBroadcasts() {
        try {
            // One receiver is registered under three separate filters, so a change to recurring
            // entries, categories or accounts each triggers the same reload.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(refreshReceiver,
                    new IntentFilter("LocalBroadcast_RecurringDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(refreshReceiver,
                    new IntentFilter("LocalBroadcast_CategoryDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(refreshReceiver,
                    new IntentFilter("LocalBroadcast_AccountDataChanged"));
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountSavingListFragment  registerBroadCast");
        }
    }
    //endregion
}
