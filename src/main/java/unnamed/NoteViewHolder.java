/*
 * Binds a MISAGeneralExpandableGroupMoney group to a view holder whose note layout bindData always
 * hides, whatever the data. bindViews must run first, since bindData reads the layout field it
 * sets.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.ui.divisionmoney.ResultDivision.holder.MISAGeneralExpandableGroupMoney;

public class NoteViewHolder extends BaseGroupViewHolder<MISAGeneralExpandableGroupMoney> {
    public LinearLayout noteLayout;

    @Override
    public int getIndicatorViewId() {
        // 0: the note group has no expand indicator.
        return 0;
    }

    @Override
    public void bindData(MISAGeneralExpandableGroupMoney data, int position) {
        try {
            // If bindViews has not run, noteLayout is null, and the exception is caught and
            // logged.
            noteLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ResultDivisionNote  binData");
        }
    }

    @Override
    public void bindViews(View view) {
        noteLayout = view.findViewById(R.id.layout_note_bottonsheet);
    }

    public NoteViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
