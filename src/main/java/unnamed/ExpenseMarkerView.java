/*
 * Chart marker popup that shows the absolute income amount of the highlighted entry's report row,
 * formatted in the user's currency, and sits centred above the touched point.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.highlight.Highlight;
import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AnalysisExpenseReportEntity;

import v2.mvp.customview.CustomTextView;

public class ExpenseMarkerView extends MarkerView {


    public CustomTextView contentView;

    public Context context;

    public ExpenseMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        contentView = findViewById(R.id.mtv_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            // Data of another type throws ClassCastException, which is caught and logged, and the
            // text then keeps its previous value.
            AnalysisExpenseReportEntity analysisExpenseReportEntity = (AnalysisExpenseReportEntity) e.getData();
            if (analysisExpenseReportEntity != null) {
                contentView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(analysisExpenseReportEntity.incomeAmount), UserSettings.getCurrencyCode()));
            }
        } catch (Exception exception) {
            CommonUtils.logException(exception, "MarkerGroupChart refreshContent");
        }
        // Called even after a failure, so the library still measures and lays out the marker.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height; for example, a
        // 200x80 marker is drawn at (-100, -80) from the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
