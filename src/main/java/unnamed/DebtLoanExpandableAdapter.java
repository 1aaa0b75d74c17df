/*
 * Feeds an expandable RecyclerView with the debt/loan report: several kinds of group rows (plain,
 * person, person child, completed, header, other header, no data) and the child rows inside them.
 * For each row the base adapter gets an int type from getGroupViewType or getChildViewType, which
 * read the model's own getItemType. isGroup and isChild sort that int, the onCreate methods map it
 * through GroupListViewType to a layout and holder, and the onBind methods cast the model to
 * match. setGroups swaps the groups in the shared expandState and carries each group's expanded
 * flag over by title.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cyretro.finance.common.CommonEnum;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

import v2.mvp.ui.report.debtloanreport.viewholder.BaseChildExpandable;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanCompleteItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanCompletedItemGroup;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanGroupItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanHeaderItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanHeaderOtherItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanNoDataItemGroup;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonChildItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonChildItemGroup;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonItemGroup;

/**
 * DebtLoanExpandableAdapter
 */
public class DebtLoanExpandableAdapter extends MultiTypeExpandableRecyclerAdapter<ClickableViewHolder, BaseExpandableViewHolder> {

    /**
     * LayoutInflater
     */
    public LayoutInflater inflater;
    /**
     * Loại công nợ
     */
    public CommonEnum.LoanType debtType;
    /**
     * Listener event khi click vào 1 item
     */
    public ChildClickListener itemListener;
    /**
     * Listener event khi click vào 1 item
     */
    public PersonPopupMenu.OnEntityClickListener selectionListener;
    /**
     * Activity
     */
    public Context context;

    /**
     * DebtLoanReportFragment,
     */
    public DebtLoanReportFragment actionListener;
    /**
     * Cho phép hiển thị no data
     */

    public boolean showNoData = false;

    /**
     * Hàm khởi tạo
     */
    public DebtLoanExpandableAdapter(List<? extends ExpandableGroup> ExpandableGroupList, Context context, CommonEnum.LoanType debtType, PersonPopupMenu.OnEntityClickListener selectionListener, ChildClickListener itemListener, DebtLoanReportFragment actionListener) {
        // Passes the groups to the base adapter first. The listeners, fragment and debtType stored
        // next are not used by the adapter itself but handed to view holders as they are created,
        // and debtType also picks the no-data child title.
        super(ExpandableGroupList);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.debtType = debtType;
        this.selectionListener = selectionListener;
        this.itemListener = itemListener;
        this.actionListener = actionListener;
    }

    @NonNull
    @Override
    public ClickableViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Turns the raw int back into a GroupListViewType; the seven cases are exactly the types
        // isGroup accepts, so a new group type has to be added in both places.
        switch (CommonEnum.GroupListViewType.getItemType(viewType)) {
            case VIEW_TYPE_GROUP:
                return new DebtLoanGroupViewHolder(context, inflater.inflate(R.layout.item_debt_loan_group, parent, false));
            case VIEW_TYPE_PERSON_GROUP:
                // Person and person child group holders get the fragment, debtType and both click
                // listeners from the constructor, while the plain group holder gets only the
                // context.
                return new DebtLoanPersonGroupViewHolder(context, actionListener, inflater.inflate(R.layout.item_debt_loan_person, parent, false), debtType, selectionListener, itemListener);
            case VIEW_TYPE_CHILD_GROUP:
                return new DebtLoanChildGroupViewHolder(context, actionListener, inflater.inflate(R.layout.item_debt_loan_person_child, parent, false), debtType, selectionListener, itemListener);
            case VIEW_TYPE_HEADER:
                // Header and other-header groups share this holder and layout, so both are bound
                // by the DebtLoanAmountViewHolderV2 branch of onBindGroupViewHolder, which casts
                // the group to DebtLoanHeaderItem.
                return new DebtLoanAmountViewHolderV2(context, actionListener, inflater.inflate(R.layout.item_debt_loan_amount_v2, parent, false), debtType);
            case VIEW_TYPE_COMPLETED_GROUP:
                return new DebtLoanCompletedGroupViewHolder(context, inflater.inflate(R.layout.item_debt_loan_complete, parent, false), itemListener);
            case VIEW_TYPE_HEADER_OTHER:
                return new DebtLoanAmountViewHolderV2(context, actionListener, inflater.inflate(R.layout.item_debt_loan_amount_v2, parent, false), debtType);
            case VIEW_TYPE_NO_DATA_GROUP:
                // The no-data group title is one fixed string, whereas the no-data child title
                // below varies with debtType.
                String title = context.getString(R.string.debt_loan_no_data_title);
                return new DebtLoanNoDataGroupViewHolder(inflater.inflate(R.layout.item_no_data, parent, false), title);
            default:
                return null;
        }
    }

    @NonNull
    @Override
    public BaseExpandableViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Covers the four types isChild accepts. Only the person holder receives showNoData, as a
        // value copied at creation, so a later setShowNoData reaches only holders created after
        // it.
        switch (CommonEnum.GroupListViewType.getItemType(viewType)) {
            case VIEW_TYPE_PERSON:
                return new DebtLoanPersonViewHolder(context, actionListener, inflater.inflate(R.layout.item_debt_loan_person, parent, false), debtType, selectionListener, itemListener, showNoData);
            case VIEW_TYPE_CURRENCY:
                return new DebtLoanPersonChildViewHolder(context, actionListener, inflater.inflate(R.layout.item_debt_loan_person_child, parent, false), debtType, selectionListener, itemListener);
            case VIEW_TYPE_COMPLETE:
                return new DebtLoanCompleteViewHolder(context, inflater.inflate(R.layout.item_debt_loan_complete, parent, false), itemListener);
            case VIEW_TYPE_NO_DATA:
                // Debt picks one no-data string; any other LoanType, or a null debtType, picks the
                // other.
                String title = "";
                if (debtType == CommonEnum.LoanType.Debt) {
                    title = context.getString(R.string.debt_loan_no_data_debt_own);
                } else {
                    title = context.getString(R.string.debt_loan_no_data_loan_by_other);
                }
                return new DebtLoanNoDataViewHolder(inflater.inflate(R.layout.item_no_data, parent, false), title);
            default:
                return null;
        }
    }

    @Override
    public void onBindChildViewHolder(@NonNull BaseExpandableViewHolder childViewHolder, int flatPosition, @NonNull ExpandableGroup group, int childIndex) {
        // The flat position's view type decides which model and holder casts follow; the child is
        // read by childIndex from the group, which must be a DebtLoanGroupItem.
        final int viewType = getItemViewType(flatPosition);
        BaseChildExpandable item = ((DebtLoanGroupItem) group).getItems().get(childIndex);
        // VIEW_TYPE_NO_DATA has no case here: those holders show only the title set at creation
        // and take no per-row data.
        switch (CommonEnum.GroupListViewType.getItemType(viewType)) {
            case VIEW_TYPE_PERSON:
                DebtLoanPersonItem categoryItem = (DebtLoanPersonItem) item;
                ((DebtLoanPersonViewHolder) childViewHolder).bindData(categoryItem, childIndex);
                break;
            case VIEW_TYPE_CURRENCY:
                DebtLoanPersonChildItem person = (DebtLoanPersonChildItem) item;
                ((DebtLoanPersonChildViewHolder) childViewHolder).bindData(person, childIndex);
                break;
            case VIEW_TYPE_COMPLETE:
                DebtLoanCompleteItem complete = (DebtLoanCompleteItem) item;
                ((DebtLoanCompleteViewHolder) childViewHolder).bindData(complete, childIndex);
                break;
        }
    }

    /**
     * Chooses the branch by the holder's runtime class instead of the view type; each branch
     * expects the group model paired with that holder in onCreateGroupViewHolder, and the no-data
     * holder only redraws its title.
     */
    @Override
    public void onBindGroupViewHolder(@NonNull ClickableViewHolder clickableViewHolder, int flatPosition, @NonNull ExpandableGroup group) {
        if (clickableViewHolder instanceof DebtLoanGroupViewHolder) {
            ((DebtLoanGroupViewHolder) clickableViewHolder).bindData((DebtLoanGroupItem) group, flatPosition);
        } else if (clickableViewHolder instanceof DebtLoanPersonGroupViewHolder) {
            ((DebtLoanPersonGroupViewHolder) clickableViewHolder).bindData((DebtLoanPersonItemGroup) group, flatPosition);
        } else if (clickableViewHolder instanceof DebtLoanChildGroupViewHolder) {
            ((DebtLoanChildGroupViewHolder) clickableViewHolder).bindData((DebtLoanPersonChildItemGroup) group, flatPosition);
        } else if (clickableViewHolder instanceof DebtLoanCompletedGroupViewHolder) {
            ((DebtLoanCompletedGroupViewHolder) clickableViewHolder).bindData((DebtLoanCompletedItemGroup) group, flatPosition);
        } else if (clickableViewHolder instanceof DebtLoanAmountViewHolderV2) {
            ((DebtLoanAmountViewHolderV2) clickableViewHolder).bindData((v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanHeaderItem) group, flatPosition);
        } else if (clickableViewHolder instanceof DebtLoanNoDataGroupViewHolder) {
            ((DebtLoanNoDataGroupViewHolder) clickableViewHolder).bindTitle();
        }
    }

    /**
     * Asks each known group model for its own type, so every group class must report one of the
     * values isGroup accepts; any other class gets 0.
     */
    @Override
    public int getGroupViewType(int flatPosition, ExpandableGroup group) {
        if (group instanceof DebtLoanGroupItem) {
            return ((DebtLoanGroupItem) group).getItemType();
        } else if (group instanceof DebtLoanPersonItemGroup) {
            return ((DebtLoanPersonItemGroup) group).getItemType();
        } else if (group instanceof DebtLoanPersonChildItemGroup) {
            return ((DebtLoanPersonChildItemGroup) group).getItemType();
        } else if (group instanceof DebtLoanCompletedItemGroup) {
            return ((DebtLoanCompletedItemGroup) group).getItemType();
        } else if (group instanceof DebtLoanHeaderOtherItem) {
            return ((DebtLoanHeaderOtherItem) group).getItemType();
        } else if (group instanceof v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanHeaderItem) {
            return ((v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanHeaderItem) group).getItemType();
        } else if (group instanceof DebtLoanNoDataItemGroup) {
            return ((DebtLoanNoDataItemGroup) group).getItemType();
        }
        return 0;
    }

    /**
     * Every child in every group must be a BaseChildExpandable whose getItemType is one of the
     * values isChild accepts.
     */
    @Override
    public int getChildViewType(int flatPosition, @NonNull ExpandableGroup group, int childIndex) {
        BaseChildExpandable baseChildExpandable = (BaseChildExpandable) group.getItems().get(childIndex);
        return baseChildExpandable.getItemType();
    }

    /**
     * Same seven values as the cases in onCreateGroupViewHolder; keep the two in step.
     */
    @Override
    public boolean isGroup(int viewType) {
        return viewType == CommonEnum.GroupListViewType.VIEW_TYPE_GROUP.getValue()
                || viewType == CommonEnum.GroupListViewType.VIEW_TYPE_PERSON_GROUP.getValue()
                || viewType == CommonEnum.GroupListViewType.VIEW_TYPE_CHILD_GROUP.getValue()
                || viewType == CommonEnum.GroupListViewType.VIEW_TYPE_COMPLETED_GROUP.getValue()
                || viewType == CommonEnum.GroupListViewType.VIEW_TYPE_HEADER_OTHER.getValue()
                || viewType == CommonEnum.GroupListViewType.VIEW_TYPE_HEADER.getValue()
                || viewType == CommonEnum.GroupListViewType.VIEW_TYPE_NO_DATA_GROUP.getValue();
    }

    /**
     * Same four values as the cases in onCreateChildViewHolder.
     */
    @Override
    public boolean isChild(int viewType) {
        return viewType == CommonEnum.GroupListViewType.VIEW_TYPE_COMPLETE.getValue()
                || viewType == CommonEnum.GroupListViewType.VIEW_TYPE_CURRENCY.getValue()
                || viewType == CommonEnum.GroupListViewType.VIEW_TYPE_PERSON.getValue()
                || viewType == CommonEnum.GroupListViewType.VIEW_TYPE_NO_DATA.getValue();
    }

    /**
     * The adapter never calls this itself; it only forwards the listener to the holders it
     * creates.
     */
    public interface ChildClickListener {
        void onChildClick(BaseChildExpandable item);
    }

    /**
     * Replaces the groups but keeps expansion by title. Example: old groups A expanded and B
     * collapsed, new list B, C gives flags false, true, since C is unknown and falls back to
     * isNotNoDataTitle, unless C carries the personal no-data title.
     */
    public void setGroups(@NonNull List<? extends ExpandableGroup> groups) {
        // Computed before expandState is touched, because isGroupExpanded looks names up in the
        // old groups and flags.
        boolean[] newExpandedFlags = new boolean[groups.size()];

        for (int i = 0; i < groups.size(); i++) {
            newExpandedFlags[i] = isGroupExpanded(groups.get(i).getTitle());

        }
        // Groups and flags are replaced back to back so flags[i] describes groups[i];
        // notifyDataSetChanged then rebinds every row.
        expandState.groups = groups;
        expandState.expanded = newExpandedFlags;
        notifyDataSetChanged();
    }

    /**
     * Returns the flag of the first old group whose title matches ignoring case. When no title
     * matches, or the flags array is too short for that index, the answer falls to
     * isNotNoDataTitle: new groups start expanded unless named as the personal no-data entry, and
     * that check is case-sensitive.
     */
    public final boolean isGroupExpanded(String name) {
        for (int i = 0; i < expandState.groups.size(); i++) {
            ExpandableGroup group = expandState.groups.get(i);
            if (group.getTitle().equalsIgnoreCase(name)) {
                boolean[] flags = expandState.expanded;
                if (flags.length > i) {
                    return flags[i];
                }
                break;
            }
        }
        return isNotNoDataTitle(name);
    }

    /**
     * Fetches the string resource on each call; name must not be null, since equals is called on
     * it.
     */
    public final boolean isNotNoDataTitle(String name) {
        String titlePerson = context.getResources().getString(R.string.personal_transaction_no_data);
        return !name.equals(titlePerson);
    }

    /**
     * Within this adapter the flag is read only when a person holder is created.
     */
    public void setShowNoData(boolean showNoData) {
        this.showNoData = showNoData;
    }
}
