/*
 * Shows the current income/expense report as a list. The first initViews reads the saved account
 * choice and the transfer and debt-loan flags, and fetchData hands them to the presenter. The
 * presenter's model answers from a worker thread into onLoadDataDone, which moves to the UI
 * thread. The three setters store a new value and reload once the list is ready.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.ObjectSettingReportExpenseIncom;

import java.util.ArrayList;

/**
 * The "all" tab of the income/expense report: income and expense of today, this week, this
 * month, this quarter and this year, for the chosen accounts.
 */
public class IncomeExpenseCurrentReportFragment extends BaseListFragment<ListItem, IncomeExpenseCurrentReportPresenter> implements IncomeExpenseGroupReportView {
    public ArrayList<Account> selectedAccounts;
    public boolean transferIncluded;
    public boolean debtLoanIncluded;
    /**
     * Stays true for the fragment's life, so a recreated view keeps values set through the setters
     * instead of rereading the saved settings.
     */
    public boolean settingsRead;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_income_expense_current_report;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.reportCurrentDisplay;
    }

    @Override
    public void initViews(View view) {
        // The saved report options are read once; later changes come through the setters.
        if (!settingsRead) {
            settingsRead = true;
            ObjectSettingReportExpenseIncom setting = UserSettings.getSettingIncomeExpenseReport();
            selectedAccounts = setting.getChooseAccountReportItem();
            transferIncluded = setting.isCheckTransfer();
            debtLoanIncluded = setting.ischeckLend();
        }
        if (refreshLayout != null) {
            // Pull-to-refresh reruns the query with the current field values. The null check skips
            // wiring when refreshLayout is unset.
            refreshLayout.setOnRefreshListener(this::fetchData);
        }
    }

    @Override
    public void fetchData() {
        presenter.loadCurrentReport(selectedAccounts, transferIncluded, debtLoanIncluded);
    }

    @Override
    public void onLoadDataDone(ArrayList<ListItem> items) {
        if (getActivity() != null) {
            // The callback arrives on the model's worker thread, and views may only be touched on
            // the UI thread. If the fragment is detached, getActivity is null and the result is
            // dropped.
            getActivity().runOnUiThread(() -> afterLoadedDataSuccess(items));
        }
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        return new CurrentReportAdapter(getContext());
    }

    @Override
    public IncomeExpenseCurrentReportPresenter createPresenter() {
        return new IncomeExpenseCurrentReportPresenter(this);
    }

    /**
     * The rows are display only, so a tap does nothing.
     */
    @Override
    public void onItemClick(ListItem itemClick, int pos) {
    }

    public void setSelectedAccounts(ArrayList<Account> accounts) {
        selectedAccounts = accounts;
        // Each setter reloads at once, so changing two options runs two queries.
        reload();
    }

    public void setTransferIncluded(boolean included) {
        transferIncluded = included;
        reload();
    }

    public void setDebtLoanIncluded(boolean included) {
        debtLoanIncluded = included;
        reload();
    }

    /** Reloads once the tab has its presenter; before that the first load picks the values up. */
    private void reload() {
        try {
            // Both are checked because a setter can run before the fragment has built its
            // presenter and adapter. In that case only the field changes, and the first fetch uses
            // it.
            if (presenter != null && adapter != null) {
                loadData();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseCurrentReportFragment reload");
        }
    }

    /**
     * One row per period of the current report, separators between them, or the no-data row.
     */
    public static class CurrentReportAdapter extends BaseRecyclerAdapter<ListItem> {

        public CurrentReportAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Any view type other than the current-period rows and the separator, the no-data row
            // included, gets the empty-report layout.
            switch (CommonEnum.ViewType.getItemType(viewType)) {
                case VIEW_TYPE_REPORT_CURRENT:
                    return new CurrentItemViewHolder(context, inflater.inflate(R.layout.item_income_expense_current, viewGroup, false));
                case VIEW_TYPE_SEPARATOR:
                    return new EmptyViewHolder(inflater.inflate(R.layout.item, viewGroup, false));
                default:
                    return new EmptyViewHolder(inflater.inflate(R.layout.item_report_empty, viewGroup, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The item's own type picks the layout, so every ListItem must report a type that
            // getItemType maps.
            return items.get(position).getItemType();
        }
    }
}
