/*
 * A round count badge drawn over a bottom-bar tab. initBadge sets a wrap-content size, centered
 * text, the badge text style and a colored shape background, then wrapTab moves the tab into a new
 * BadgeWrapperLayout that holds both tab and badge, at the tab's index in its old parent. After
 * the wrapper's first layout pass, a one-shot listener calls positionOnTab, which places the badge
 * over the icon and makes it square. show and hide animate alpha and scale over 150 ms and set the
 * visible flag, while detachFromTab removes the wrapper and puts the tab back into the wrapper's
 * parent.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.roughike.bottombar.BottomBarTab;
import androidx.core.view.ViewCompat;

public class BottomBarBadge extends TextView {

    /**
     * Set by show and hide before their animation starts, so it reports the target state even
     * while an animation is still running.
     */
    public boolean visible = false;
    public int badgeCount;

    public BottomBarBadge(Context context) {
        super(context);
    }

    public void positionOnTab(final BottomBarTab tab) {
        ImageView iconView = tab.getIconView();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The larger measured side, so the badge becomes a square that fits its text, e.g. a 30x18
        // px badge gives 30x30.
        int badgeWidth = Math.max(getWidth(), getHeight());

        // Dividing by 1.25 puts the badge's left edge at 80% of the icon width, e.g. a 40 px icon
        // gives an offset of 32 px.
        float horizontalIconCenter = (float) (iconView.getWidth() / 1.25);

        setX(iconView.getX() +horizontalIconCenter);
        setTranslationY(10);

        // The layout params are only replaced when the size differs, since setLayoutParams
        // requests another layout pass.
        if (layoutParams.width != badgeWidth || layoutParams.height != badgeWidth) {
            layoutParams.width = badgeWidth;
            layoutParams.height = badgeWidth;
            setLayoutParams(layoutParams);
        }
    }

    public void initBadge(BottomBarTab tab, int color) {
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        setGravity(Gravity.CENTER);
        LayoutUtils.setTextAppearance(this, BottomBarStyles.BB_BottomBarBadge_Text);
        setBadgeColor(color);

        wrapTab(tab);
    }

    public void hide() {
        visible = false;

        ViewCompat.animate(this)
                .setDuration(150L)
                .alpha(0.0F)
                .scaleX(0.0F)
                .scaleY(0.0F)
                .start();
    }

    public void detachFromTab(BottomBarTab tab) {
        // Needs wrapTab to have run first, because the cast throws ClassCastException if the
        // parent is not a BadgeWrapperLayout.
        FrameLayout container = (BadgeWrapperLayout) getParent();
        ViewGroup parent = (ViewGroup) container.getParent();

        container.removeView(tab);
        parent.removeView(container);
        parent.addView(tab, tab.getIndexInTabContainer());
    }

    public boolean isVisible() {
        return visible;
    }

    public void setBadgeColor(int color) {
        // One dp in pixels, used as the padding on every side and tripled for the shape passed to
        // BadgeShapes.make.
        int padding = LayoutUtils.dpToPixel(getContext(), 1.0F);
        ShapeDrawable background = BadgeShapes.make(padding * 3, color);

        setPadding(padding, padding, padding, padding);
        setBadgeBackground(background);
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int count) {
        badgeCount = count;
        setText(String.valueOf(count));
    }

    public void show() {
        visible = true;

        ViewCompat.animate(this)
                .setDuration(150L)
                .alpha(1.0F)
                .scaleX(1.0F)
                .scaleY(1.0F)
                .start();
    }

    public final void setBadgeBackground(Drawable background) {
        setBackground(background);
    }

    public final void wrapTab(final BottomBarTab tab) {
        final ViewGroup parent = (ViewGroup) tab.getParent();
        // The tab must leave its parent before it can be added to the wrapper, since an Android
        // view can have only one parent.
        parent.removeView(tab);

        final BadgeWrapperLayout wrapper = new BadgeWrapperLayout(getContext());
        wrapper.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        wrapper.addView(tab);
        wrapper.addView(this);
        parent.addView(wrapper, tab.getIndexInTabContainer());

        // position the badge once the wrapper has been laid out
        wrapper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so positioning runs once, not on every later
                // layout pass.
                wrapper.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                positionOnTab(tab);
            }
        });
    }
}
