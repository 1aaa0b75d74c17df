/*
 * A row view that inflates a layout with title and value text views and fills them from a tax
 * entry, formatting the value as currency with a symbol. Each constructor calls initView, and
 * setValue relies on the views that initView found.
 */
package v2.mvp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.TaxTNCN;
import vn.com.cyretro.misafinancialbook.R;

public class CustomExpandViewPersonalTax extends LinearLayout {

    public CustomTextView titleView;
    public CustomTextView valueView;

    public CustomExpandViewPersonalTax(Context context) {
        super(context);
        initView(context);
    }

    public CustomExpandViewPersonalTax(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomExpandViewPersonalTax(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * init view
     * @param context Context
     */

    public final void initView(Context context) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot true adds the inflated children to this layout, so the views are looked
            // up under it.
            View view = inflater.inflate(2131493547, this, true);
            if (view != null) {
                titleView = view.findViewById(R.id.text_title);
                valueView = view.findViewById(R.id.text_value);

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomExpandViewPersonalTax initView");
        }
    }

    /**
     * set title value
     * @param tncn TaxTNCN
     */
    public void setValue(Context context, TaxTNCN tncn, String currencyCode) {
        try {
            titleView.setText(tncn.getmTitle());
            valueView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, tncn.getmValue(), currencyCode));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomExpandViewPersonalTax setValue");
        }
    }

}
