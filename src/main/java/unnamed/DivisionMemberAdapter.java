/*
 * Filters a quick-divide result list to its group rows and binds each one to the share row layout
 * with the numbered member name and one settlement amount. The amount shown is the return amount
 * when that is nonzero, otherwise the add-more amount. It is always unsigned, so the row alone
 * does not show which way the money moves. setData must run before any rows appear.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum.DetailRowViewType;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.MemberResult;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.ui.divisionmoney.ResultDivision.holder.MISAGeneralExpandableGroupMoney;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of the shared quick-divide result: what each member settles (name, and the amount to get back or to add), one per member row of the result.
 */
public class DivisionMemberAdapter extends BaseRecyclerAdapter<MISAGeneralExpandableGroupMoney> {

    public DivisionMemberAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps only the member rows of the result.
     */
    public void setData(List<MISAGeneralExpandableGroupMoney> groups) {
        List<MISAGeneralExpandableGroupMoney> rows = new ArrayList<>();
        if (groups != null) {
            for (MISAGeneralExpandableGroupMoney group : groups) {
                // Rows of any other view type are skipped, so adapter positions count group rows
                // only.
                if (group.getViewType() == DetailRowViewType.TYPE_GROUP.getValue()) {
                    rows.add(group);
                }
            }
        }
        setItems(rows);
    }

    @Override
    public BaseViewHolder<MISAGeneralExpandableGroupMoney> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as DivisionDetailAdapter for every view type.
        return new RowHolder(inflater.inflate(R.layout.item_division_share_row, parent, false));
    }

    public class RowHolder extends BaseViewHolder<MISAGeneralExpandableGroupMoney> {
        public TextView nameText;
        public TextView amountText;

        public RowHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            nameText = view.findViewById(R.id.txtMemberName);
            amountText = view.findViewById(R.id.txtAmount);
        }

        @Override
        public void bindData(MISAGeneralExpandableGroupMoney group, int position) {
            MemberResult result = group.getMemberResult();
            // The number comes from the group's index rather than the adapter position.
            nameText.setText(group.getIndex() + ". " + result.getMemberName());
            // Example: a return of 0 and an add-more of 50 show 50, while a return of 30 shows 30
            // whatever the add-more amount is; both zero show a formatted 0.
            amountText.setText(CommonUtils.formatCurrencyWithSymbol(context, Math.abs(result.getReturnAmount() != 0 ? result.getReturnAmount() : result.getAddMoreAmount()), null));
        }
    }
}
