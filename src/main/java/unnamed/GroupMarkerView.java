package unnamed;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AnalysisExpenseReportEntity;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Marker of the expense bars by month or year: the absolute expense amount of the highlighted
 * entry's AnalysisExpenseReportEntity.
 */
public class GroupMarkerView extends MarkerView {
    public Context context;
    public CustomTextView amountView;

    public GroupMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        this.amountView = findViewById(R.id.tv_chart_amount);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        try {
            // The zero bar of an empty report carries no entity and keeps the old text.
            AnalysisExpenseReportEntity entity = (AnalysisExpenseReportEntity) entry.getData();
            if (entity != null) {
                amountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(entity.expenseAmount), UserSettings.getCurrencyCode()));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GroupMarkerView refreshContent");
        }
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
