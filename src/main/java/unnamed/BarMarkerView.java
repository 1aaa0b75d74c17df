package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.OptionReportItem;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Marker of the income/expense bars of the report by option: the income or the expense of the
 * highlighted entry's OptionReportItem, after the data set the bar belongs to (the income set
 * stands first in the bar data, the expense set second).
 */
public class BarMarkerView extends MarkerView {
    public Context context;
    public CustomTextView amountView;
    public BarData barData;

    public BarMarkerView(Context context, int layoutResource, BarData barData) {
        super(context, layoutResource);
        this.context = context;
        this.barData = barData;
        this.amountView = findViewById(R.id.tv_chart_amount);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        try {
            OptionReportItem item = (OptionReportItem) entry.getData();
            if (item != null) {
                boolean income = barData.getDataSets().indexOf(barData.getDataSetForEntry(entry)) == 0;
                double amount = income ? item.getSumIncomeAmount() : item.getSumExpenseAmount();
                amountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(amount), UserSettings.getCurrencyCode()));
                amountView.setTextColor(ContextCompat.getColor(context, income ? R.color.income_amount : R.color.expense_amount));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "BarMarkerView refreshContent");
        }
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
