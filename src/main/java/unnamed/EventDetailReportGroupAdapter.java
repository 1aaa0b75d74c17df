/*
 * Shows an event report as an expandable list whose top-level groups are EventReportEntityBase
 * objects and whose children are EventReportTransaction items. Each group and each child reports
 * its own view type through getItemType, and that type chooses both the layout and holder that get
 * created and the bind call that fills them. isGroup and isChild tell the base adapter which view
 * types are groups and which are children, so they must list the same types that the create
 * methods handle. setDataSource replaces the groups but keeps each group's expanded flag by
 * matching titles against the current expandState. The create, bind, isGroup and setDataSource
 * methods catch exceptions, log them and fall back to null, false or doing nothing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.entity.EventReportEntityBase;
import com.cyretro.finance.model.entity.EventReportTitleDate;
import com.cyretro.finance.model.entity.EventReportTransaction;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;
import vn.com.cyretro.misafinancialbook.R;

public class EventDetailReportGroupAdapter extends MultiTypeExpandableRecyclerAdapter<ClickableViewHolder, BaseExpandableViewHolder> {

    /**
     * Passed only to the date and transaction holders, which report user actions back through it;
     * the other holders get just the context.
     */
    public EventDetailListener listener;
    public Context context;
    /**
     * Holds only the row inflated most recently, because every create call overwrites it, so it
     * cannot be relied on to point at any particular row.
     */
    public View itemView = null;

    /**
     * The context is passed to holders; inflation uses the parent's context instead.
     */
    public EventDetailReportGroupAdapter(List<EventReportEntityBase> groups, Context context, EventDetailListener listener) {
        super(groups);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getGroupViewType(int flatPos, ExpandableGroup group) {
        // Every group must be an EventReportEntityBase, or this cast throws before any holder is
        // created.
        return ((EventReportEntityBase) group).getItemType();
    }

    @Override
    public int getChildViewType(int flatPos, ExpandableGroup group, int childIndex) {
        // The view type comes from the child item, not from its group, so one group can mix title
        // rows and transaction rows.
        EventReportTransaction reportTransaction = (EventReportTransaction) group.getItems().get(childIndex);
        return reportTransaction.getItemType();
    }

    @Override
    public ClickableViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {

        try {
            // Maps the raw int back to the enum. A type with no case here yields a null holder,
            // and so does a logged exception.
            switch (CommonEnum.ReportViewType.getItemType(viewType)) {
                case VIEW_TYPE_CHOOSE_DATE_REPORT:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_event_choose_date, parent, false);
                    return new EventReportDateHolder(itemView, context, listener);
                case VIEW_TYPE_CHOOSE_ACCUMULATION:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_event_choose_accumulation, parent, false);
                    return new AccumulationHolder(itemView, context);
                // Income and expense totals share one layout and one holder class; only the bound
                // entity makes them differ.
                case VIEW_TYPE_TOTAL_INCOME:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_event_total_expense_income, parent, false);
                    return new TotalHolder(itemView, context);
                case VIEW_TYPE_TOTAL_EXPENSE:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_event_total_expense_income, parent, false);
                    return new TotalHolder(itemView, context);
                // No bind case exists for the separator, so it keeps its inflated layout as is.
                case VIEW_TYPE_SEPARATOR:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_view_separator, parent, false);
                    return new SeparatorViewHolder(itemView, context);
                default:
                    return null;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EventDetailReportGroupAdapter  onCreateGroupViewHolder");
            return null;
        }
    }

    @Override
    public BaseExpandableViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        try {
            // Only title and transaction rows can be children. These two cases match
            // isChild.
            switch (CommonEnum.ReportViewType.getItemType(viewType)) {
                // Group-by titles and single transactions use different layouts and holders; only
                // the transaction holder gets the listener.
                case VIEW_TYPE_GROUP_TRANSACTION:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_event_group_by_group, parent, false);

                    return new EventReportTitleHolder(itemView, context);
                case VIEW_TYPE_TRANSACTION:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_dialog_categories, parent, false);

                    return new EventReportTransactionHolder(itemView, context, listener);
                default:
                    return null;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EventDetailReportGroupAdapter  onCreateChildViewHolder");
            return null;
        }
    }

    @Override
    public void onBindGroupViewHolder(ClickableViewHolder holder, int flatPos, ExpandableGroup group) {
        try {
            // The switch repeats the type that chose the holder at creation, so each cast matches
            // the holder built for that type.
            EventReportEntityBase reportEntityBase = (EventReportEntityBase) group;
            int type = reportEntityBase.getItemType();
            switch (CommonEnum.ReportViewType.getItemType(type)) {
                case VIEW_TYPE_CHOOSE_DATE_REPORT:
                    EventReportDateHolder dateHolder = (EventReportDateHolder) holder;
                    dateHolder.bindData(((EventReportEntityBase) group));
                    break;
                case VIEW_TYPE_CHOOSE_ACCUMULATION:
                    AccumulationHolder accumulationHolder = (AccumulationHolder) holder;
                    accumulationHolder.bindData(((EventReportEntityBase) group));
                    break;
                case VIEW_TYPE_TOTAL_INCOME:
                    TotalHolder incomeHolder = (TotalHolder) holder;
                    incomeHolder.bindData(((EventReportEntityBase) group));
                    break;
                case VIEW_TYPE_TOTAL_EXPENSE:
                    TotalHolder expenseHolder = (TotalHolder) holder;
                    expenseHolder.bindData(((EventReportEntityBase) group));
                    break;
                // The separator lands here, because it has nothing to bind.
                default:
                    break;
            }

        } catch (Exception exception) {
            CommonUtils.logException(exception, "EventDetailReportGroupAdapter  onBindGroupViewHolder");
        }

    }

    @Override
    public void onBindChildViewHolder(BaseExpandableViewHolder holder, int flatPos, ExpandableGroup group, int childIndex) {
        try {
            // Despite the name, this item may be a title row or a transaction; the switch decides
            // which holder it is bound as.
            EventReportTransaction title = (EventReportTransaction) group.getItems().get(childIndex);
            int type = title.getItemType();
            switch (CommonEnum.ReportViewType.getItemType(type)) {
                case VIEW_TYPE_GROUP_TRANSACTION:
                    EventReportTitleHolder titleHolder = (EventReportTitleHolder) holder;
                    titleHolder.bindData(title);
                    break;
                case VIEW_TYPE_TRANSACTION:
                    EventReportTransactionHolder viewHolder = (EventReportTransactionHolder) holder;
                    viewHolder.bind(title);
                    break;

                default:
                    break;
            }

        } catch (Exception exception) {
            CommonUtils.logException(exception, "EventDetailReportGroupAdapter  onBindChildViewHolder");
        }

    }

    @Override
    public boolean isGroup(int viewType) {
        try {
            // These five types must match the cases in onCreateGroupViewHolder; a new group type
            // has to be added in both places.
            if (viewType == CommonEnum.ReportViewType.VIEW_TYPE_CHOOSE_DATE_REPORT.getValue() ||
                    viewType == CommonEnum.ReportViewType.VIEW_TYPE_CHOOSE_ACCUMULATION.getValue() ||
                    viewType == CommonEnum.ReportViewType.VIEW_TYPE_TOTAL_INCOME.getValue() ||
                    viewType == CommonEnum.ReportViewType.VIEW_TYPE_TOTAL_EXPENSE.getValue() ||
                    viewType == CommonEnum.ReportViewType.VIEW_TYPE_SEPARATOR.getValue()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EventDetailReportGroupAdapter  isGroup");
            return false;
        }
    }

    @Override
    public boolean isChild(int viewType) {
        // Matches exactly the two cases onCreateChildViewHolder can build.
        return viewType == CommonEnum.ReportViewType.VIEW_TYPE_TRANSACTION.getValue() ||
                viewType == CommonEnum.ReportViewType.VIEW_TYPE_GROUP_TRANSACTION.getValue();
    }

    // Expanded state of the current group with this title; true when there is none
    public final boolean isTitleChecked(String title) {
        // Walks the groups currently held in expandState and compares titles ignoring case, so the
        // first group with that title decides the result.
        for (int positionGroup = 0; positionGroup < expandState.groups.size(); positionGroup++) {
            if (expandState.groups.get(positionGroup).getTitle().equalsIgnoreCase(title)) {
                // Guards against an expanded array shorter than the group list; in that case the
                // search stops and the method falls through to true.
                if (expandState.expanded.length > positionGroup) {
                    return expandState.expanded[positionGroup];
                } else {
                    break;
                }
            }
        }
        // Titles not found, for example a group that is new in this data set, start out expanded.
        return true;
    }

    public void setDataSource(ArrayList<EventReportEntityBase> items) {
        try {
            // Flags are computed before expandState is replaced, so they are looked up in the old
            // groups. Example: old groups Food (collapsed) and Rent (expanded), new items FOOD and
            // Travel give [false, true].
            boolean[] isOpen = new boolean[items.size()];
            for (int i = 0; i < items.size(); i++) {
                isOpen[i] = isTitleChecked(items.get(i).getTitle());
            }
            // The caller's list object becomes the adapter's group list directly.
            expandState.groups = items;
            expandState.expanded = isOpen;
            // Redraws every row, because both the groups and their expanded flags changed.
            this.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "EventDetailReportGroupAdapter  setDataSource");
        }
    }

    /**
     * Has nothing to bind; the context parameter is accepted but not stored.
     */
    public static class SeparatorViewHolder extends ClickableViewHolder {

        public SeparatorViewHolder(View itemView, Context context) {
            super(itemView);
        }
    }

    /**
     * Implemented by the screen to react to a tapped transaction or a chosen report date.
     */
    public interface EventDetailListener {
        void onTransactionClicked(EventReportTransaction event);

        void onDateSelected(EventReportTitleDate title);
    }

}
