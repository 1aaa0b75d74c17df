/*
 * Shows the icons of up to three categories in three containers, each holding one image. The mode
 * read from XML decides which container each of the first three categories fills, so the icons can
 * be placed in a different order. setCategories hides all three containers first and then shows
 * only the ones it fills.
 */
package v2.mvp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.List;

import vn.com.cyretro.misafinancialbook.R;

/***
 * custom layout icon budget
 */
public class CustomViewImageBudget extends LinearLayout {
    /***
     * container hiển thị 1 icon
     */
    public LinearLayout containerFirst;
    /***
     * container hiển thị 2 icon
     */
    public LinearLayout containerSecond;
    /***
     * contain hiển thị 3 icon
     */
    public LinearLayout containerThird;
    /***
     * icon loại 1
     */
    public ImageView imageFirst;
    /***
     * icon loại 2
     */
    public ImageView imageSecond;
    /***
     * icon hiển thị 3
     */
    public ImageView imageThird;

    /***
     * thứ tự hiển thị icon
     */
    public int mode;
    /**
     * Constant values, so the switch in setCategories can use them as case labels; they match the
     * integer read from the mode attribute.
     */
    public final int modeFirst = 0;
    public final int modeThird = 2;
    public final int modeSecond = 1;

    public CustomViewImageBudget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CustomViewImageBudget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /***
     * set icon category
     *
     * @param incomeExpenseCategories
     */
    public void setCategories(List<IncomeExpenseCategory> incomeExpenseCategories) {
        // Hiding first keeps icons from an earlier, longer list from staying visible when a
        // shorter list follows.
        containerFirst.setVisibility(GONE);
        containerSecond.setVisibility(GONE);
        containerThird.setVisibility(GONE);

        // A null list leaves all three containers hidden.
        if (incomeExpenseCategories != null) {
            int count = incomeExpenseCategories.size();
            // Only the first three categories are shown; the rest are ignored.
            if (count > 3) {
                count = 3;
            }
            for (int i = 0; i < count; i++) {
                IncomeExpenseCategory item = incomeExpenseCategories.get(i);
                // Slots for items 0, 1, 2 by mode: 0 gives third, second, first; 1 gives first,
                // second, third; 2 gives second, third, first. With mode 2 and two categories,
                // second and third show and first stays hidden. A mode outside 0-2 matches no
                // case, so nothing is shown.
                switch (mode) {
                    case modeFirst: {
                        if (i == 0) {
                            CommonUtils.loadCategoryIcon(getContext(), item, imageThird);
                            containerThird.setVisibility(VISIBLE);
                        } else if (i == 1) {
                            CommonUtils.loadCategoryIcon(getContext(), item, imageSecond);
                            containerSecond.setVisibility(VISIBLE);
                        } else {
                            CommonUtils.loadCategoryIcon(getContext(), item, imageFirst);
                            containerFirst.setVisibility(VISIBLE);
                        }
                        break;
                    }
                    case modeSecond: {
                        if (i == 0) {
                            CommonUtils.loadCategoryIcon(getContext(), item, imageFirst);
                            containerFirst.setVisibility(VISIBLE);
                        } else if (i == 1) {
                            CommonUtils.loadCategoryIcon(getContext(), item, imageSecond);
                            containerSecond.setVisibility(VISIBLE);
                        } else {
                            CommonUtils.loadCategoryIcon(getContext(), item, imageThird);
                            containerThird.setVisibility(VISIBLE);
                        }
                        break;
                    }
                    case modeThird: {
                        if (i == 0) {
                            CommonUtils.loadCategoryIcon(getContext(), item, imageSecond);
                            containerSecond.setVisibility(VISIBLE);
                        } else if (i == 1) {
                            CommonUtils.loadCategoryIcon(getContext(), item, imageThird);
                            containerThird.setVisibility(VISIBLE);
                        } else {
                            CommonUtils.loadCategoryIcon(getContext(), item, imageFirst);
                            containerFirst.setVisibility(VISIBLE);
                        }
                        break;
                    }
                }
            }
        }
    }

    public final void init(final Context context, AttributeSet attrs) {
        String mInflaterService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(mInflaterService);
        inflater.inflate(R.layout.view_image_budget, this, true);

        containerFirst = findViewById(R.id.container_first);
        containerSecond = findViewById(R.id.container_second);
        containerThird = findViewById(R.id.container_third);
        imageFirst = findViewById(R.id.image_icon_first);
        imageSecond = findViewById(R.id.image_icon_second);
        imageThird = findViewById(R.id.image_icon_third);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomViewImageBudget, 0, 0);
            // Index 0 of the styleable, default 0; with null attrs the mode stays 0.
            mode = a.getInt(0, 0);
        }
    }
}
