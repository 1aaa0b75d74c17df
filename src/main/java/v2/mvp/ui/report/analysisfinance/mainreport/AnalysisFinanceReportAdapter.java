/*
 * Maps the report's list items to view holders for a date chooser, a chart, a detail header and
 * detail rows. getItemViewType hands each item's own type number to RecyclerView, and
 * onCreateViewHolder turns that number back into a ReportViewType2 case and inflates the matching
 * layout. So items and the enum must agree on those numbers. The chart holder is the only one that
 * receives the adapter listener and the chart callback, which are kept from construction.
 * Construction errors are logged through CommonUtils.
 */
package v2.mvp.ui.report.analysisfinance.mainreport;

import android.content.Context;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import unnamed.ChooseDateReportViewHolder;
import unnamed.AnalysisDetailHeaderViewHolder;
import unnamed.AnalysisDetailViewHolder;
import unnamed.AnalysisFinanceChartViewHolder;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ListItem;

import vn.com.cyretro.misafinancialbook.R;

public class AnalysisFinanceReportAdapter extends BaseRecyclerAdapter<ListItem> {
    /**
     * Given only to chart view holders when they are created; the adapter never calls it itself.
     */
    public AdapterListener listener;
    public AnalysisFinanceChartViewHolder.ChartListener chartCallback;

    public AnalysisFinanceReportAdapter(Context context, AdapterListener listener, AnalysisFinanceChartViewHolder.ChartListener chartCallback) {
        super(context);
        this.listener=listener;
        this.chartCallback = chartCallback;
    }

    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // The number from getItemViewType is mapped back to a ReportViewType2 case here; only
            // the four cases below build a holder.
            switch (CommonEnum.ReportViewType2.getItemType(viewType)) {
                case VIEW_TYPE_CHOOSE_DATE:
                    return new ChooseDateReportViewHolder(context, inflater.inflate(R.layout.item_analysis_time_option, parent, false));
                case VIEW_TYPE_CHART:
                    return new AnalysisFinanceChartViewHolder(context, inflater.inflate(R.layout.item_analysis_finance_chart, parent, false),this.listener,this.chartCallback);
                case VIEW_TYPE_DETAIL_HEADER:
                    return new AnalysisDetailHeaderViewHolder(context,inflater.inflate(R.layout.view_header_header_analysis_details,parent,false));
                case VIEW_TYPE_DETAIL:
                    return new AnalysisDetailViewHolder(context, inflater.inflate(R.layout.item_detail_analysis, parent, false));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceReportAdapter onCreateViewHolder");
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item supplies its own view type, so the value must be one that
        // ReportViewType2.getItemType can map.
        return items.get(position).getItemType();
    }
    /**
     * A single callback, handed to the chart holder along with chartCallback.
     */
    public interface AdapterListener {
        void onAction();

    }
}
