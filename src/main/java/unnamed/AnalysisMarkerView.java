/*
 * Chart marker that shows two coloured lines of text above a highlighted point: the real amount
 * and the recommended amount with its rate. refreshContent reads the AnalysisFinanceReportEntity
 * stored as the entry's data and formats both amounts in the user's currency. It then asks
 * getStatus which band the spending falls in, and that band decides which line goes on top and
 * which colours are used. getOffset lifts the marker so it sits just above the touched point.
 */
package unnamed;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.highlight.Highlight;
import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.cyretro.finance.model.AnalysisFinanceReportEntity;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class AnalysisMarkerView extends MarkerView {
    /**
     * Status codes returned by getStatus; the third result, 0, means spending below 80% of the
     * recommendation.
     */
    public int inRangeState = 1;
    public int overState = 2;
    public Context context;

    public CustomTextView topText;
    public CustomTextView bottomText;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context
     * @param layoutResource the layout resource to use for the MarkerView
     */
    public AnalysisMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        // The layout passed in is expected to hold these two ids; if it does not, the fields are
        // null and refreshContent's writes end in its catch block.
        topText = findViewById(R.id.tvContentTop);
        bottomText = findViewById(R.id.tvContentBottom);
    }

    /**
     * callbacks every time the MarkerView is redrawn, can be used to update the
     * content (user-interface)
     *
     * @param e
     * @param highlight
     */

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            AnalysisFinanceReportEntity financeSumEntity = (AnalysisFinanceReportEntity) e.getData();

            StringBuilder currRecommendAmount = new StringBuilder();
            // Amounts are shown as absolute values, so a negative stored amount prints without its
            // sign; the rate follows in brackets.
            currRecommendAmount.append(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(financeSumEntity.getRecommendAmount()), UserSettings.getCurrencyCode()));
            currRecommendAmount.append(" (");
            // A whole rate is cast to int so 25.0 shows as (25%), while 12.5 keeps its fraction
            // and shows as (12.5%).
            if (CommonUtils.isWholeNumber(financeSumEntity.getRecommendRate())) {
                currRecommendAmount.append((int) financeSumEntity.getRecommendRate());
            } else {
                currRecommendAmount.append(financeSumEntity.getRecommendRate());
            }
            currRecommendAmount.append("%)");
            String currRealAmount = CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(financeSumEntity.getRealAmount()), UserSettings.getCurrencyCode());

            int expenseAnalysisStatus = getStatus(financeSumEntity);

            // When over the recommendation, the real amount goes on top in red. Otherwise the
            // recommendation leads in orange, and the real amount below it is green when in range
            // or greens50 when under 80%.
            if (expenseAnalysisStatus == overState) {
                topText.setText(currRealAmount);
                topText.setTextColor(context.getResources().getColor(R.color.red));

                bottomText.setText(currRecommendAmount);
                bottomText.setTextColor(context.getResources().getColor(R.color.orange));
            } else if (expenseAnalysisStatus == inRangeState) {
                topText.setText(currRecommendAmount);
                topText.setTextColor(context.getResources().getColor(R.color.orange));

                bottomText.setText(currRealAmount);
                bottomText.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                topText.setText(currRecommendAmount);
                topText.setTextColor(context.getResources().getColor(R.color.orange));

                bottomText.setText(currRealAmount);
                bottomText.setTextColor(context.getResources().getColor(R.color.greens50));
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyMarkerView refreshContent");
        }
        // The base refresh runs even after an exception, so the marker is still measured and laid
        // out with whatever text it last held.
        super.refreshContent(e, highlight);
    }

    /**
     * Classifies spending against 80% and 100% of the recommended amount. Example: a
     * recommendation of 1000 gives a band of 800 to 1000. A real amount of 700 returns 0, 900
     * returns inRangeState, and 1200 returns overState. These comparisons use the signed amounts,
     * not the absolute values shown in the text.
     */
    public final int getStatus(AnalysisFinanceReportEntity expenseAnalysisEntity) {
        try {
            if (expenseAnalysisEntity.getRealAmount() < expenseAnalysisEntity.getRecommendAmount() * 0.8) {
                return 0;
            } else if (expenseAnalysisEntity.getRealAmount() >= expenseAnalysisEntity.getRecommendAmount() * 0.8 && expenseAnalysisEntity.getRealAmount() <= expenseAnalysisEntity.getRecommendAmount()) {
                return inRangeState;
            } else {
                return overState;
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder getListColor");
        }
        // Reached only if the checks throw, for example on a null entity; the result then reads as
        // below range.
        return 0;
    }

    @Override
    public MPPointF getOffset() {
        // The offset is relative to the highlighted point. An x of 0 keeps the marker's left edge
        // on the point, and a y of minus the height minus 4 dp puts its bottom 4 dp above the
        // point.
        return new MPPointF(0, -(getHeight() + CommonUtils.dpToPx(4, context)));
    }
}
