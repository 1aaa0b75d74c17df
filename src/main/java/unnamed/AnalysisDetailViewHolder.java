/*
 * Binds one group row of the finance analysis report from the report entity held by an
 * AnalysisReportItem. findViews looks up the icon and three text views. bindData then sets the
 * icon resource as the background, the title, and the real and recommended amounts as currency.
 * The context kept by the constructor is used only for that currency formatting.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AnalysisFinanceReportEntity;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * One group of the finance analysis report: its icon, title, the amount spent and the amount
 * recommended for it.
 */
public class AnalysisDetailViewHolder extends BaseViewHolder<ListItem> {
    /**
     * Used by bindData to format both amounts as currency.
     */
    public Context context;
    public ImageView iconImage;
    public CustomTextView titleText, realAmountText, recommendAmountText;

    public AnalysisDetailViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View itemView) {
        iconImage = itemView.findViewById(R.id.ivIcon);
        titleText = itemView.findViewById(R.id.tvTitle);
        realAmountText = itemView.findViewById(R.id.tvRealAmount);
        recommendAmountText = itemView.findViewById(R.id.tvRecommendAmount);
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            // An item that is not an AnalysisReportItem throws here and is logged. The views are
            // set in order, so a failure partway leaves the later views showing their previous
            // binding.
            AnalysisFinanceReportEntity report = ((AnalysisReportItem) item).getReport();
            iconImage.setBackgroundResource(report.getResIcon());
            titleText.setText(report.getReportTitle());
            // Both amounts use the currency code from UserSettings, not a code stored on the
            // report.
            realAmountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, report.getRealAmount(), UserSettings.getCurrencyCode()));
            recommendAmountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, report.getRecommendAmount(), UserSettings.getCurrencyCode()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisDetailViewHolder bindData");
        }
    }
}
