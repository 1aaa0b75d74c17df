/*
 * Rebuilds the tabs that TabLayout creates from a ViewPager so that each title shows in Roboto
 * Medium without forced capitals. setupWithViewPager lets the base class link the pager, then
 * removes its tabs and adds one per adapter page, styling each tab view as it is added.
 */
package v2.mvp.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class CustomTabLayoutV2 extends TabLayout {


    public CustomTabLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        // Tabs are recreated one at a time, so the tab view for index i exists right after addTab.
        removeAllTabs();
        View tabStrip = this.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                TabLayout.Tab tab = newTab();
                tab.setText(viewPager.getAdapter().getPageTitle(i));
                addTab(tab);

                View tabView = ((ViewGroup) tabStrip).getChildAt(i);
                // The code expects the title as the tab view's second child; if that child is not
                // a TextView, the tab is left unstyled.
                View v = ((ViewGroup) tabView).getChildAt(1);
                if (v instanceof TextView) {
                    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "Roboto_Medium.ttf");
                    final TextView videoItemTextView = (TextView) v;
                    videoItemTextView.setAllCaps(false);
                    videoItemTextView.setTypeface(font);
                }
            }
        }
    }

    public CustomTabLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
