/*
 * Builds view holders for an expandable list whose rows carry view-type codes mapped through
 * DetailRowViewType. Group codes get one of five holders and child codes one of two, each from its
 * own layout. isGroupType and isChildType sort codes into the same two families that the factory
 * methods handle. Before group binding runs, any DivisionGroupViewHolder is told whether its group
 * already has a final member result.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonEnum.DetailRowViewType;
import com.cyretro.finance.common.CommonUtils;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import v2.mvp.ui.divisionmoney.ResultDivision.holder.MISAGeneralExpandableChildMoney;
import v2.mvp.ui.divisionmoney.ResultDivision.holder.MISAGeneralExpandableGroupMoney;

public class ResultDivisionAdapter extends BaseExpandableAdapter<MISAGeneralExpandableGroupMoney, MISAGeneralExpandableChildMoney> {

    /**
     * TYPE_PARENT, and any code without a case of its own, builds a NoteViewHolder, so null only
     * comes back when inflating or constructing throws; the exception is logged.
     */
    @Override
    public BaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        try {
            switch (DetailRowViewType.getItemType(viewType)) {

                case TYPE_AMOUNT:
                    return new AmountViewHolder(context, inflater.inflate(2131493738, parent, false));
                case TYPE_GROUP:
                    // Takes the raw viewType as well, and uses the same layout resource as
                    // TYPE_CHILD rows.
                    return new DivisionGroupViewHolder(context, inflater.inflate(2131493741, parent, false), viewType);
                case TYPE_BALANCE:
                    return new BalanceViewHolder(context, inflater.inflate(2131493739, parent, false));
                case TYPE_NOTE:
                    return new DivisionNoteHolder(context, inflater.inflate(2131493742, parent, false));
                case TYPE_PARENT:
                default:
                    return new NoteViewHolder(context, inflater.inflate(2131493740, parent, false));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ResultDivisionAdapter  onCreateGroupViewHolder");
        }
        return null;
    }

    public ResultDivisionAdapter(Context context) {
        super(context);
    }

    /**
     * Only TYPE_CHILD and TYPE_ADVANCE get a holder; every other code, or a logged exception,
     * yields null.
     */
    @Override
    public AbstractItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        try {
            switch (DetailRowViewType.getItemType(viewType)) {

                case TYPE_CHILD:
                    return new ResultDivisionChildViewHolder(context, inflater.inflate(2131493741, parent, false), viewType);

                case TYPE_ADVANCE:
                    return new AdvanceViewHolder(context, inflater.inflate(2131493736, null, false));

                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ResultDivisionAdapter  onCreateChildViewHolder");
        }
        return null;
    }

    @Override
    public boolean isChildType(int viewType) {
        switch (DetailRowViewType.getItemType(viewType)) {
            case TYPE_CHILD:
            case TYPE_ADVANCE:
                return true;
        }
        return false;
    }

    /**
     * Returns true for every instance of this adapter.
     */
    public boolean hasCustomViewTypes() {
        return true;
    }

    /**
     * VIEW_TYPE_NO_DATA counts as a group type and is built by the default branch of
     * onCreateGroupViewHolder.
     */
    @Override
    public boolean isGroupType(int viewType) {
        switch (DetailRowViewType.getItemType(viewType)) {
            case TYPE_AMOUNT:
            case TYPE_GROUP:
            case TYPE_BALANCE:
            case TYPE_NOTE:
            case TYPE_PARENT:
            case VIEW_TYPE_NO_DATA:
                return true;
        }
        return false;
    }


    /**
     * The flag is set before the base binding runs; holders of other types go straight to it.
     */
    @Override
    public void onBindGroupViewHolder(BaseGroupViewHolder holder, int flatPos, ExpandableGroup group) {
        if (holder instanceof DivisionGroupViewHolder) {
            DivisionGroupViewHolder groupHolder = (DivisionGroupViewHolder) holder;
            groupHolder.setFinalMembers(isAlternate(group));
        }
        super.onBindGroupViewHolder(holder, flatPos, group);
    }

    /**
     * A member group shows its settled result once one has been worked out.
     */
    private boolean isAlternate(ExpandableGroup group) {
        return group instanceof MISAGeneralExpandableGroupMoney
                && ((MISAGeneralExpandableGroupMoney) group).getFinalMemberResult() != null;
    }
}
