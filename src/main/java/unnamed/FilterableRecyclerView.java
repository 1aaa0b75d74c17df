/*
 * White list with a vertical layout that shows filter results under a chips input and hides the
 * soft keyboard when it scrolls in either direction. setup must run before filterText, because it
 * stores the adapter's filter and the chips input that margin adjustment later reads. Each filter
 * pass that reports more than zero results moves the top margin just below the chips input. The
 * same pass sets the bottom margin to the navigation bar height when the system reports a
 * navigation bar, and to 0 otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.ui.transaction.withperson.chips.ChipsInputLayout;

import com.cyretro.finance.common.CommonUtils;

public class FilterableRecyclerView extends RecyclerView {
    public Filter filter;
    public ChipsInputLayout chipsInput;

    public FilterableRecyclerView(Context context) {
        super(context);

        setBackgroundColor(Color.WHITE);
        setLayoutManager(new LinearLayoutManager(context));
        // Both scroll directions hide the keyboard. A context that is not an Activity makes the
        // cast fail, and that failure is logged.
        addOnScrollListener(new KeyboardListener() {
            @Override
            public void onScrollDown() {
                try {
                    CommonUtils.hideKeyboard((Activity) context);
                } catch (Exception e) {
                    CommonUtils.logException(e, "FilterableRecyclerView onHide");
                }
            }

            @Override
            public void onScrollUp() {
                try {
                    CommonUtils.hideKeyboard((Activity) context);
                } catch (Exception e) {
                    CommonUtils.logException(e, "FilterableRecyclerView onHide");
                }
            }
        });
    }

    /**
     * The top margin is the chips input's window Y plus its height plus the app's normal spacing.
     * Example: Y 200, height 48 and spacing 16 give 264.
     */
    public void adjustMargins() {
        try {
            Rect rect = new Rect();
            View rootView = getRootView();
            rootView.getWindowVisibleDisplayFrame(rect);

            int[] location = new int[2];
            chipsInput.getLocationInWindow(location);
            int chipsInputPosY = location[1];

            MarginLayoutParams param = (MarginLayoutParams) getLayoutParams();
            param.topMargin = chipsInputPosY + chipsInput.getHeight() + getContext().getResources().getDimensionPixelOffset(R.dimen.app_normal_spacing);


            Resources resources = getContext().getResources();
            // The system navigation_bar_height dimension is used only when hasNavigationBar is
            // true.
            if (hasNavigationBar(resources)) {
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                int bottomMargin = resources.getDimensionPixelSize(resourceId);
                param.bottomMargin = bottomMargin;
            } else {
                param.bottomMargin = 0;
            }
            setLayoutParams(param);
        } catch (Exception e) {
            CommonUtils.logException(e, "FilterableRecyclerView fadeIn");
        }
    }

    /**
     * Looks up the system config_showNavigationBar boolean by name. An identifier of 0 means the
     * resource was not found, so the result is false.
     */
    public final boolean hasNavigationBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * 应用的选项
     * @param options
     */
    public void setChipOptions(ChipOptions options) {
        // The chip corner radius is reused as the elevation. A non-null background color tints the
        // current background using SRC_ATOP.
        try {
            ViewCompatUtil.setElevation(this, options.chipCornerRadius);
            // 更改背景颜色
            if (options.backgroundColor != null) {
                this.getBackground().setColorFilter(options.backgroundColor.getDefaultColor(), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "FilterableRecyclerView setChipOptions");
        }
    }

    public <T extends RecyclerView.Adapter & Filterable> void setup(T adapter, ChipsInputLayout chipsInput) {
        try {
            setAdapter(adapter);
            filter = adapter.getFilter();
            this.chipsInput = chipsInput;
        } catch (Exception e) {
            CommonUtils.logException(e, "FilterableRecyclerView setup");
        }
    }

    /**
     * Receives the result count from the filter. Zero results leave the margins unchanged.
     */
    private void onFilterChanged(int i) {
        if (i > 0) {
            adjustMargins();
        }
    }

    public void onReset() {
    }

    /**
     * Null text is ignored. Filter runs the filtering asynchronously and reports the count through
     * onFilterChanged when it finishes.
     */
    public void filterText(CharSequence charSequence) {
        if (charSequence != null) {
            filter.filter(charSequence, this::onFilterChanged);
        }
    }
}
