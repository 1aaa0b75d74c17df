/*
 * A row view for the template popup that inflates its own layout and exposes its left icon, right
 * icon, title text and container as public fields for the owning code to fill. Both constructors
 * store the context first and then call initView. Neither constructor works without an
 * AttributeSet.
 */
package v2.mvp.ui.more.templaterecording.popuptemplate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.customview.CustomTextView;

import vn.com.cyretro.misafinancialbook.R;

public class ItemTemplate extends LinearLayout {
    public Context context;
    public ImageView rightIcon;
    public CustomTextView titleText;
    public LinearLayout container;
    public ImageView leftIcon;

    public ItemTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is assigned before initView, because initView gets the LayoutInflater from this
        // field.
        this.context = context;
        initView();
    }

    public final void initView() {
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with attach set to true makes this LinearLayout the parent, so the
            // findViewById calls below search the inflated children. If inflation throws, the
            // error is only logged and all four view fields stay null.
            inflater.inflate(R.layout.model_popup_template, this, true);
            rightIcon = findViewById(R.id.rightIcon);
            leftIcon = findViewById(R.id.leftIcon);
            titleText = findViewById(R.id.titleText);
            container = findViewById(R.id.container);

        } catch (Exception e) {
            CommonUtils.logException(e, "ItemTemplate initView");
        }
    }

    public ItemTemplate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }
}
