/*
 * Popup marker for a chart from the charting library: when an entry is highlighted it reads the
 * transaction group attached to that entry, shows its date as dd/MM/yyyy and its absolute total
 * income in the user's currency, and places itself centred above the point.
 */
package unnamed;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.highlight.Highlight;
import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.TransactionGroupV2;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class LineMarkerView extends MarkerView {
    public Context context;
    public CustomTextView dateView;
    public CustomTextView amountView;

    public LineMarkerView(Context context, int i) {
        super(context, i);
        this.context = context;
        this.dateView = findViewById(R.id.tv_chart_date);
        this.amountView = findViewById(R.id.tv_chart_amount);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        try {
            // Expects the entry's data to be a TransactionGroupV2; any other payload or a null
            // throws, the error is logged, the views keep their previous text, and
            // super.refreshContent still runs.
            TransactionGroupV2 transactionGroupV2 = (TransactionGroupV2) entry.getData();
            String formatDate = CommonUtils.formatDate("dd/MM/yyyy", transactionGroupV2.getTransactionDate());
            String convertDoubleToCurrencyWithSymbol = CommonUtils.convertDoubleToCurrencyWithSymbol(this.context, Math.abs(transactionGroupV2.getTotalIncome()), UserSettings.getCurrencyCode());
            this.amountView.setText(convertDoubleToCurrencyWithSymbol);
            this.dateView.setText(formatDate);
        } catch (Exception e) {
            CommonUtils.logException(e, "MyMarkerView refreshContent");
        }
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves left by half the width (integer division) and up by the full height, then back
        // down 6 dp; a 100x40 px view gives (-50, -40 + dpToPx(6)).
        return new MPPointF((float) (-(getWidth() / 2)), (float) (-getHeight()) + CommonUtils.dpToPx(6, this.context));
    }
}
