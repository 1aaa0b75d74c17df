package unnamed;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.TransactionGroupV2;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Marker of the expense-by-day line chart: the date and the absolute total expense of the
 * highlighted entry's TransactionGroupV2.
 */
public class DayMarkerView extends MarkerView {
    public Context context;
    public CustomTextView dateView;
    public CustomTextView amountView;

    public DayMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        this.dateView = findViewById(R.id.tv_chart_date);
        this.amountView = findViewById(R.id.tv_chart_amount);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        try {
            // The zero point drawn for an empty range carries no group and keeps the old texts.
            TransactionGroupV2 group = (TransactionGroupV2) entry.getData();
            if (group != null) {
                dateView.setText(CommonUtils.formatDate("dd/MM/yyyy", group.getTransactionDate()));
                amountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(group.getTotalExpense()), UserSettings.getCurrencyCode()));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DayMarkerView refreshContent");
        }
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centred above the touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
