/*
 * Shows the list of planned transactions and lets the user add, edit and post them. Data comes
 * from PlanningPresenter, and its success and failure callbacks switch between the content and
 * error layouts. Reloading is driven by the static flag shouldReload. onCreate and local
 * broadcasts set it, and onResume calls fetchData while it is set. A refresh, a PlanningEvent or
 * the dialog step inside fetchData clears it. The static planningCache and lastRefreshDate are
 * shared by every instance and by the static dialog helpers, which can be called without a
 * fragment.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.clans.fab.FloatingActionButton;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Planning;

import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.more.transactionplanning.addeditplanning.TransactionDetailPlanningActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PlanningListFragment extends BaseListFragment<Planning, PlanningPresenter> implements PlanningListView, PlanningAdapter.ItemActionListener {
    public FloatingActionButton addButton;
    /**
     * Static, so it outlives any single fragment; only its emptiness decides whether the warning
     * dialog appears, and closing the screen clears it.
     */
    public  static List<Planning> planningCache;
    public static String lastRefreshDate;

    public LinearLayout emptyStateLayout;
    public RelativeLayout errorLayout;
    public LinearLayout contentLayout;
    public LinearLayout permissionLayout;

    public static String KEY_CONTENT_DETAIL = "Key_ContentDetail";
    public static String KEY_EDIT_MODE = "Key_Edit_Mode";
    public static String KEY_DIALOG = "Key_Dialog";
    /**
     * Static and shared: while it is true, the next onResume reloads the list, and the dialog step
     * may show the warning once before clearing it.
     */
    public static boolean shouldReload = true;

    public static void showPlanningDialog(Context context) {
        // Shows the warning dialog only when a reload is pending and the cache holds at least one
        // item. The flag is cleared in either case, so a second call does nothing until something
        // sets it again. The context is cast to MISAFragmentActivity, so any other context throws
        // and is only logged.
        try {
            if (shouldReload) {
                List<Planning> list = planningCache;
                if (list != null && list.size() > 0) {
                    PlanningDialog.newInstance(context.getString(R.string.more_planning_list_warning)).
                            show(((MISAFragmentActivity) context).getSupportFragmentManager(),
                                    PlanningListFragment.class.getSimpleName());
                }
            }
            shouldReload = false;
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRecordFragment  showPlanningDialog");
        }
    }

    public static void prepareAndShowDialog(Context context) {
        // The CommonUtils check runs first, and the dialog is attempted only if the shared cache
        // exists at all; an empty cache still reaches showPlanningDialog, which then shows
        // nothing.
        try {
            CommonUtils.checkPlanningShowDialog(context);
            if (planningCache != null)
                showPlanningDialog(context);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringRecordFragment  showPlanningDialog");
        }
    }

    @Override
    public void initViews(View v) {
        try {
            // Registered here and unregistered in onDestroy, so onEvent is delivered for the whole
            // life of the fragment.
            EventBus.getDefault().register(this);
            toolbar = v.findViewById(R.id.toolbar);
            contentLayout = v.findViewById(R.id.content);
            permissionLayout = v.findViewById(R.id.permissionLayout);
            emptyStateLayout = v.findViewById(R.id.emptyState);
            errorLayout = v.findViewById(R.id.errorState);
            addButton = v.findViewById(R.id.fabAdd);

            // Clears shouldReload before loading so that the dialog step inside fetchData is
            // skipped on a manual pull-to-refresh.
            refreshLayout.setOnRefreshListener(this::onRefreshRequested);
            // One receiver is registered for two actions, so a change to either planning
            // transactions or categories marks the list for reload.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                    new IntentFilter("LocalBroadcast_PlanningTransactionDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                    new IntentFilter("LocalBroadcast_CategoryDataChanged"));

            // Tapping the empty state, the floating button and the toolbar's right button all lead
            // to addNew.
            emptyStateLayout.setOnClickListener(this::onEmptyLayoutClicked);

            addButton.setOnClickListener(this::onFabClicked);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListTransactionPlanningFragment " +
                    " fragmentGettingStarted");
        }
    }

    private void onRefreshRequested() {
        shouldReload = false;
        fetchData();
    }

    private void onFabClicked(View view) {
        addNew();
    }

    private void onEmptyLayoutClicked(View view) {
        try {
            addNew();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListTransactionPlanningFragment  onClick");
        }
    }

    private void onCloseClicked(View view) {
        // The shared cache is cleared and the close time is recorded before the host activity
        // finishes, so later static dialog calls see an empty list.
        if (planningCache != null)
            planningCache.clear();
        lastRefreshDate = CommonUtils.formatEnglishDateTime(CommonUtils.getCurrentDate());
        getActivity().finish();
    }

    private void onToolbarRightClicked(View view) {
        try {
            addNew();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListTransactionPlanningFragment  onClick");
        }
    }

    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        // Only sets the flag; the actual reload waits for the next onResume, for example when the
        // user returns from the detail screen after saving.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                shouldReload = true;
            } catch (Exception ex) {
                CommonUtils.logException(ex, "ListTransactionPlanningFragment onReceive");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_planning_list_v2;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public BaseRecyclerAdapter<Planning> createAdapter() {
        return new PlanningAdapter(getContext(), this);
    }

    @Override
    public PlanningPresenter createPresenter() {
        return new PlanningPresenter(this);
    }

    @Override
    public void onItemClick(Planning planning, int position) {
        try {
            // Only items of view type 2000 open the editor; taps on items of any other view type
            // are ignored.
            if (planning.getViewType() == 2000) {
                Intent intent = new Intent(getActivity(), TransactionDetailPlanningActivity.class);
                Bundle mBundle = new Bundle();
                // The existing Planning is passed in Edit mode, with KEY_DIALOG false as in
                // addNew.
                mBundle.putSerializable(KEY_CONTENT_DETAIL, planning);
                mBundle.putInt(KEY_EDIT_MODE, CommonEnum.AddEditMode.Edit.getValue());
                mBundle.putBoolean(KEY_DIALOG,false);

                intent.putExtras(mBundle);
                startActivity(intent);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListTransactionPlanningFragment  showFormDetail");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbarV2) {
        // The base setup runs first, then the left button is bound to closing the screen and the
        // right button to adding a new plan.
        super.setupToolbar(toolbarV2);
        try {
            toolbarV2.setOnclickLeftButton(view -> onCloseClicked(view));
            toolbarV2.setOnclickRightButton(view -> onToolbarRightClicked(view));

            toolbarV2.setImageDrawableVisible(false);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListTransactionPlanningFragment  initialCustomToolbar");
        }
    }

    @Override
    public void fetchData() {
        try {
            presenter.loadPlanningList();
            showPlanningDialog(getActivity());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListTransactionPlanningFragment excuteLoadData");
        }
    }

    @Override
    public void onClickItemDone(Planning planning) {
        try {
            // A plan with a null or empty income/expense category name only gets an error toast,
            // and the presenter is never asked to write it.
            if (CommonUtils.isNullOrEmpty(planning.getIncomeExpenseCategoryName()))
                CommonUtils.showToastError(getActivity(), getString(R.string.error_planning_income_expense_category));
            else
                presenter.writePlanningTransaction(planning);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListTransactionPlanningFragment onClickItemDone");
        }
    }

    @Override
    public void onGetListPlanningSuccess(List<Planning> list) {
        try {
            // The content, add button and permission layouts are restored here because a previous
            // failure hid them.
            contentLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            permissionLayout.setVisibility(View.VISIBLE);

            // The list goes to the base class to fill the adapter, and the refresh spinner is
            // stopped afterwards.
            afterLoadedDataSuccess(list);
            refreshLayout.setRefreshing(false);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListTransactionPlanningFragment " +
                    "onGetListPlanningSuccess");
        }
    }

    @Override
    public void onGetListPlanningFailed() {
        try {
            // The content, add button and permission views are hidden while the error layout is
            // shown, and the spinner is stopped so a pull-to-refresh does not hang.
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            permissionLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListTransactionPlanningFragment " +
                    "onGetListPlanningFailed");
        }
    }

    @Override
    public void onWritePlanningTransactionSuccess(Planning planning) {
        try {
            // Only a toast is shown; the list is not reloaded here.
            CommonUtils.showToastSuccess(getActivity(), getString(R.string.success_form_add_new));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListTransactionPlanningFragment " +
                    "onWritePlanningTransactionSuccess");
        }
    }

    @Override
    public void onWritePlanningTransactionFailed(String message) {
        try {
            CommonUtils.showToastError(getActivity(), message);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListTransactionPlanningFragment " +
                    "onWritePlanningTransactionFailed");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new fragment sets the static flag again, because an earlier instance may have
        // cleared it, so the first onResume always loads.
        shouldReload=true;
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, then the EventBus registration and both broadcast
        // registrations of the shared receiver are removed.
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangedReceiver);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListTransactionPlanningFragment " +
                    "onDestroy");
        }
    }

    @Subscribe
    public void onEvent(PlanningEvents.PlanningEvent event) {
        // A null event is ignored. Otherwise the list is reloaded directly, without the dialog
        // step, and the flag is cleared so that the following onResume does not load a second
        // time.
        if (event != null) {
            try {
                shouldReload = false;
                presenter.loadPlanningList();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "TransactionAddMainFragment " +
                        "onEvent");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the flag is false, resuming keeps the list already shown.
        if(shouldReload)
        {
            fetchData();
        }
    }

    public final void addNew() {
        // A blank Planning is sent in Add mode to the same detail activity the edit path uses.
        try {
            Planning planning = new Planning();
            Intent intent = new Intent(getActivity(), TransactionDetailPlanningActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(KEY_CONTENT_DETAIL, planning);
            mBundle.putInt(KEY_EDIT_MODE, CommonEnum.AddEditMode.Add.getValue());
            mBundle.putBoolean(KEY_DIALOG,false);
            intent.putExtras(mBundle);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "ListTransactionPlanningFragment addNew");
        }
    }
}
