/*
 * Builds a coordinator layout that inflates its own content and binds the parallax scroll view and
 * its parent group. It also gives the scroll view a vertical bounce when it is pulled past either
 * end. All of this is wired in the constructors through initViews. The over-scroll listeners and
 * the one-shot layout listener are attached but do nothing with the values they receive.
 */
package v2.mvp.util.pallax.refreshwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollStateListener;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import unnamed.ScrollViewWrapper;

import v2.mvp.util.pallax.parallax.ParallaxNestedScrollView;
import vn.com.cyretro.misafinancialbook.R;

public class ParallaxRefreshWidget extends CoordinatorLayout {
    public String simpleName = ParallaxRefreshWidget.class.getSimpleName();

    public int[] scrollBuffer = new int[3];
    public int scrollTotal = 0;
    public int[] coordinateBuffer = new int[2];

    @BindView(R.id.parallaxed_pull_refresh_view)
    public ParallaxNestedScrollView parallaxedPullRefreshView;

    @BindView(R.id.parent_view_group)
    public ViewGroup parentViewGroup;

    public ParallaxRefreshWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ParallaxRefreshWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates with attachToRoot true so the layout's views become children of this widget.
     * ButterKnife.bind must come after, because it looks the bound views up in this hierarchy and
     * fails if either one is missing.
     */
    public  void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.parrallax_refresh_layout, this, true);
        ButterKnife.bind(this);
        parentViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first layout pass, so the listener runs only once.
                parentViewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Wraps the scroll view in an adapter so the decorator can tell when the view sits at its
        // top or bottom edge, and then translates the view while it is dragged.
        IOverScrollDecor translateOverScrollTouchListener =  new VerticalOverScrollBounceEffectDecorator(new ScrollViewWrapper(parallaxedPullRefreshView), 3.0f, 1.0f, -1);
        translateOverScrollTouchListener.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor bind, int progress, float fPro) {
            }
        });
        translateOverScrollTouchListener.setOverScrollStateListener(new IOverScrollStateListener() {
            @Override
            public void onOverScrollStateChange(IOverScrollDecor bind, int progress, int value) {

            }
        });

    }
}
