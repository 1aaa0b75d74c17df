/*
 * RelativeLayout that inflates a shadow layout into itself and, each time a child is added, brings
 * every child tagged "24554" forward so it draws above the other children.
 */
package v2.mvp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.CommonUtils;
import vn.com.cyretro.misafinancialbook.R;

/**
 * CustomRelativeLayout : Tùy chỉnh RelativeLayout với tính năng đổ bóng cho View con
 */
public class CustomRelativeLayoutShadow extends RelativeLayout {
    /**
     * contructor
     */
    public CustomRelativeLayoutShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * contructor
     */
    public CustomRelativeLayoutShadow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * khởi tạo các thành phần trên View
     */
    public final void initView() {
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.view_shadow, this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomRelativeLayoutShadow initView");
        }
    }



    /**
     * khi thêm view con mới vào trong layout
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Runs during inflation too, since adding the view_shadow children to this layout calls
        // onViewAdded for each of them.
        updateShadowOnTopView();

    }

    /**
     * cập nhật các view có đổ bóng
     */
    public final void updateShadowOnTopView() {
        try {
            // The last child is left out of the check; it is already drawn on top, so bringing it
            // forward would change nothing.
            for (int i = 0; i < getChildCount() - 1; i++) {
                try {
                    View child = getChildAt(i);
                    // The cast means a tag that is not a String throws; the inner catch logs it
                    // and the loop goes on with the next index.
                    String tag = (String) child.getTag();
                    if(tag!=null && tag.equalsIgnoreCase("24554")){
                        child.bringToFront();
                    }
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "CustomRelativeLayoutShadow updateShadowOnTopView");
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomRelativeLayoutShadow updateShadowOnTopView");
        }
    }
}
