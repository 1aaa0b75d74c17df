/*
 * Builds a menu entry from layout_item_menu: an icon, a title, an optional badge and a clickable
 * container. The constructor applies the icon, title, background and title colour from MenuItem
 * styleable attributes, each only when it is present. Later calls adjust the enabled state, the
 * badge visibility and the icon's coloured circular background.
 */
package v2.mvp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

/**
 * view trong menu, bao gồm ảnh icon và chữ
 */

public class CustomItemMenu extends LinearLayout {
    public ImageView icon;
    public TextView titleText, badgeText;
    public LinearLayout container;
    public CustomItemMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_item_menu,this,true);
        icon = findViewById(R.id.ivIcon);
        titleText = findViewById(R.id.tvNameItem);
        badgeText = findViewById(R.id.badgeTextTv);
        container = findViewById(R.id.container);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MenuItem,0,0);
        try{
            // At each index, -1 marks an absent attribute; attributes that are present override
            // the layout defaults.
            int iconResourceId = typedArray.getResourceId(23,-1);
            if(iconResourceId != -1){
                icon.setImageResource(iconResourceId);
            }
            int titleIndex = typedArray.getResourceId(24,-1);
            if(titleIndex != -1){
                titleText.setText(context.getString(titleIndex));
            }
            int ltBackground = typedArray.getResourceId(18,-1);
            if(ltBackground != -1){
                container.setBackgroundResource(ltBackground);
            }
            int colorIndex = typedArray.getResourceId(19,-1);
            if(colorIndex != - 1){
                titleText.setTextColor(context.getResources().getColor(colorIndex));
            }
        } catch (Exception ex){
            CommonUtils.logException(ex, "CustomItemMenu CustomItemMenu");
        }

    }

    /**
     * set enable cho tag
     */
    public void setViewEnabled(boolean enable){
        try{
            // Disabled means the container stops taking clicks and the icon and title drop to half
            // opacity; enabling restores both. The badge keeps its state either way.
            if(!enable){
                container.setEnabled(false);
                icon.setAlpha(0.5f);
                titleText.setAlpha(0.5f);
            }else{
                container.setEnabled(true);
                icon.setAlpha(1f);
                titleText.setAlpha(1f);
            }

        }catch (Exception ex){
            CommonUtils.logException(ex, "CustomItemMenu enableView");
        }
    }

    /**
     * show badge khi cần
     */
    public void setBadgeVisible(boolean visible){
        try{
            if(visible){
                badgeText.setVisibility(View.VISIBLE);
            }else{
                badgeText.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            CommonUtils.logException(ex,"CustomItemMenu vi");
        }
    }

    /**
     * custom background cho tag
     */
    public void setBackgroundBorder(String colorCode){
        // mutate() gives this icon its own drawable state, so recolouring does not change other
        // views using the same drawable resource.
        GradientDrawable gd = (GradientDrawable) icon.getResources().getDrawable(R.drawable.oval_border_grey_drawable).mutate();
        // Expects a colour string such as "#FF0000". This call is outside any try, so an
        // unparsable string throws IllegalArgumentException to the caller.
        gd.setColor(Color.parseColor(colorCode));
        icon.setBackground(gd);
    }

}
