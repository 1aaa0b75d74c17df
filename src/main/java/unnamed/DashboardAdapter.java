/*
 * Turns the dashboard's flat list of ListItem rows into views. getItemViewType returns the number
 * each item reports for itself, and onCreateViewHolder turns that number back into an
 * EventViewType to choose the holder and layout that draw the row. Holders get the listeners they
 * need: DashboardItemListener for taps on the figures, and DashBoardView for actions that need the
 * screen, such as opening a report or closing the banner.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.cyretro.finance.common.CommonEnum;

import v2.mvp.customview.ItemBudgetV2;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The dashboard's rows, each drawn by the holder of its item's view type. The events row nests
 * another of these adapters for its events.
 */
public class DashboardAdapter extends BaseRecyclerAdapter<ListItem> {

    /** Handed on to the rows that nest a dashboard list (the events row); nothing asks more of it. */
    public interface DashboardListener {
    }

    /**
     * These are kept only to pass to holders; the dashboard fragment passes null for the last two.
     */
    public FragmentActivity activity;
    public DashboardItemListener listener;
    public DashBoardView dashBoardView;
    public OnNewFeatureClickListener newFeatureClickListener;
    public DashboardListener selectionListener;

    public DashboardAdapter(FragmentActivity activity, DashboardItemListener listener, DashBoardView dashBoardView,
                            OnNewFeatureClickListener newFeatureClickListener, DashboardListener selectionListener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.dashBoardView = dashBoardView;
        this.newFeatureClickListener = newFeatureClickListener;
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The number an item reports must match one of the cases in onCreateViewHolder for a
        // holder to be made.
        return items.get(position).getItemType();
    }

    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // A number that maps to none of these cases falls to default and gets null back.
        switch (CommonEnum.EventViewType.getItemType(viewType)) {
            case VIEW_TYPE_CURRENT_FINAL:
                return new CurrentFinalViewHolder(activity, inflate(R.layout.item_dashboard_current_final, parent), listener);
            case VIEW_TYPE_EXPENSE_INCOME_STASTUS:
                return new ExpenseIncomeViewHolder(activity, inflate(R.layout.item_dashboard_expense_income, parent), dashBoardView, activity);
            case VIEW_TYPE_NOTE_NEAREST:
                // a debt or loan row: DebtLoanReportItem reports the account child type, the same number
                return new CurrentBalanceViewHolder(activity, inflate(R.layout.item_dashboard_debt_loan, parent));
            case VIEW_TYPE_TITLE:
                return new DashboardTitleViewHolder(inflate(R.layout.item_dashboard_title, parent), dashBoardView);
            case VIEW_TYPE_TITLE_GENERIC:
                return new DashboardHeaderViewHolder(inflate(R.layout.item_dashboard_header, parent));
            case EW_TYPE_LIST_EVENT_AND_TRIP:
                return new EventTripViewHolder(inflate(R.layout.item_dashboard_list, parent), listener, activity, newFeatureClickListener, selectionListener);
            case VIEW_TYPE_EVENT_AND_TRIP:
                return new EventViewHolder(activity, inflate(R.layout.item_dashboard_event, parent), listener);
            case VIEW_TYPE_SAVING:
                return new SavingBankViewHolder(inflate(R.layout.item_dashboard_saving, parent), listener, 0, activity);
            case VIEW_TYPE_FIND_EXCHANGE_RATE:
                return new FindExchangeViewHolder(activity, inflate(R.layout.item_dashboard_exchange_rate, parent), listener);
            case VIEW_TYPE_ANALYSIS_EXPENSE_INCOME:
                return new AnalysisIncomeExpenseViewHolder(activity, inflate(R.layout.item_dashboard_trend, parent), null, activity, listener);
            case VIEW_TYPE_BUDGET:
                return new BudgetRowHolder(inflate(R.layout.adapter_budget_item, parent));
            case VIEW_NEW_FEATURE:
                return new NewFeatureViewHolder(inflate(R.layout.item_dashboard_new_feature, parent), activity, newFeatureClickListener);
            case VIEW_TYPE_OTHER_UTILITIES:
                return new OtherUtilitiesViewHolder(inflate(R.layout.item_dashboard_other_utilities, parent), activity, dashBoardView);
            case VIEW_CONFIRM_ACCOUNT:
                return new InfoHeaderViewHolder(inflate(R.layout.item_dashboard_info_header, parent), listener);
            case VIEW_TYPE_VIEW_MORE:
                return new TextItemViewHolder(inflate(R.layout.item_dashboard_text, parent), dashBoardView);
            case VIEW_TYPE_ADVERTISING:
                return new EventBannerViewHolder(inflate(R.layout.item_dashboard_advertising, parent), dashBoardView, activity);
            case VIEW_TYPE_BANNER_IMAGE:
                return new AdvertisingViewHolder(inflate(R.layout.item_dashboard_banner, parent), dashBoardView, activity);
            case VIEW_TYPE_NATIVE_AD:
                return new NativeAdViewHolder(inflate(R.layout.item_dashboard_native_ad, parent));
            default:
                return null;
        }
    }

    private View inflate(int layoutId, ViewGroup parent) {
        // The parent supplies layout parameters, and attachToRoot is false because the
        // RecyclerView attaches the view itself.
        return inflater.inflate(layoutId, parent, false);
    }

    /** A budget of the dashboard's budget rows, drawn as the budget list draws it. */
    public static class BudgetRowHolder extends BaseViewHolder<ListItem> {
        public ItemBudgetV2 budgetItem;

        public BudgetRowHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            budgetItem = itemView.findViewById(R.id.budgetItem);
        }

        @Override
        public void bindData(ListItem item, int position) {
            // Casts the item to BudgetItem, so this holder only suits rows whose item is a
            // BudgetItem; the row's drawing is left to ItemBudgetV2.
            budgetItem.bindData(((BudgetItem) item).getBudget());
        }
    }
}
