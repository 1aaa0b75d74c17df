/*
 * Builds a compact settings row from custom_menu_setting_v2: an icon, a title, an optional
 * subtitle, optional right-hand text and arrow icon, and a divider. initView shows or hides each
 * part once from the CustomMenuSettingV2 styleable attributes. After that, clicks and text changes
 * go through the container and the setters. Clicks are attached to the inner container rather than
 * to this view, which is why the view's tag is copied onto it.
 */
package v2.mvp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

/**
 * view Setting dạng gọn
 */

public class CustomMenuSettingV2 extends LinearLayout{
    public LinearLayout container;
    public ImageView icon;
    public TextView titleText;

    public TextView subtitleText;
    public TextView rightText;


    public CustomMenuSettingV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public CustomMenuSettingV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        try {
            inflate(context, R.layout.custom_menu_setting_v2, this);

            container = findViewById(R.id.container);
            icon = findViewById(R.id.icon);
            titleText = findViewById(R.id.titleTv);
            subtitleText = findViewById(R.id.subTitleTv);
            View dividerView = findViewById(R.id.dividerView);
            ImageView rightIconImv = findViewById(R.id.rightIconIv);
            rightText = findViewById(R.id.rightTextTv);

            // The outer view's XML tag is already set by the View constructor. Copying it lets a
            // click listener on the container read the same tag from the view it receives.
            container.setTag(getTag());

            if (attrs != null) {
                final TypedArray attr = context.getTheme().obtainStyledAttributes(
                        attrs,
                        R.styleable.CustomMenuSettingV2,
                        0, 0);
                // Unset resource attributes come back as -1, so the icon and title only replace
                // the layout defaults when a resource is given.
                int iconSrc = attr.getResourceId(0, -1);
                if (iconSrc > 0) {
                    icon.setImageResource(iconSrc);
                }

                // The subtitle string resource is parsed as HTML, so markup such as bold tags
                // renders as styled text. Without the attribute, the subtitle is GONE and takes no
                // space.
                int subTitle = attr.getResourceId(2,-1);
                if (subTitle != -1) {
                    subtitleText.setVisibility(VISIBLE);
                    subtitleText.setText(Html.fromHtml(getContext().getString(subTitle)));
                } else {
                    subtitleText.setVisibility(GONE);
                }
                int titleRes = attr.getResourceId(3, -1);
                if (titleRes > 0) {
                    titleText.setText(titleRes);
                }

                // When the attributes are missing, the right text defaults to hidden and the
                // divider to shown.
                final boolean showRightText = attr.getBoolean(4, false);
                final boolean showDivider = attr.getBoolean(5, true);
                if (showDivider){
                    dividerView.setVisibility(VISIBLE);
                }else{
                    dividerView.setVisibility(GONE);
                }
                if (showRightText) {
                    rightText.setVisibility(VISIBLE);
                } else {
                    rightText.setVisibility(GONE);
                }
                // The right icon also defaults to hidden, and it is toggled independently of the
                // right text, so both can show together.
                final boolean showRightImv = attr.getBoolean(1, false);
                if (showRightImv) {
                    rightIconImv.setVisibility(VISIBLE);
                } else {
                    rightIconImv.setVisibility(GONE);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomMenuSetting.java");
        }
    }

    public void setOnClick(OnClickListener listener) {
        // The container is null only if initView failed before finding it; in that case the
        // listener is silently dropped.
        if (container != null)
            container.setOnClickListener(listener);
    }

    public void setRightText(String value) {
        try {
            this.rightText.setText(value);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomMenuSettingV2 setRightText");
        }
    }

    public void setColorRightText(int color) {
        try {
            this.rightText.setTextColor(color);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomMenuSettingV2 setRightText");
        }
    }

    public void setTitle(String title) {
        try {
            // Null or empty titles are ignored, which keeps whatever title is already shown.
            if (!TextUtils.isEmpty(title) && titleText != null) {
                titleText.setText(title);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomMenuSettingV2  setTitle");
        }
    }

}
