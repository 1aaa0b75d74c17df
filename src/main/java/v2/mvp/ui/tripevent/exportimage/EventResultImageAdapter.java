/*
 * Binds each Result to one row view. The row layout comes from the resource id given at
 * construction, or an old row handed back by the list is reused. Its two text views then get the
 * member's name and the amount, formatted with the stored currency code. The results list,
 * inflater and context come from the ResultListAdapter base, so getCount and getItem read whatever
 * list that base holds.
 */
package v2.mvp.ui.tripevent.exportimage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Result;

import unnamed.ResultListAdapter;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of a trip's division result in an exported image: each member's name and balance, in the
 * event's currency, drawn in the row layout the caller gives.
 */
public class EventResultImageAdapter extends ResultListAdapter<Result> {
    public int resourceId;
    public String currencyCode;

    public EventResultImageAdapter(Context context, int resourceId, String currencyCode) {
        super(context, resourceId);
        this.resourceId = resourceId;
        this.currencyCode = currencyCode;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list can be shown before any results are set.
        return results == null ? 0 : results.size();
    }

    @Override
    public Result getItem(int position) {
        // No null check here; the list only asks for positions below getCount, which is zero while
        // the list is null.
        return results.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing false for attachToRoot leaves adding the row to the list view. A recycled
            // convertView already has this layout and is only filled again.
            convertView = inflater.inflate(resourceId, parent, false);
        }
        Result result = getItem(position);
        ((CustomTextView) convertView.findViewById(R.id.tvResultName)).setText(result.getName());
        ((CustomTextView) convertView.findViewById(R.id.tvResultAmount)).setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, result.getBanlanceAmount(), currencyCode));
        return convertView;
    }
}
