// Stand-in for the anchored popup (tooltip) library the app bundled under this name, which is not
// served: a PopupWindow that shows a layout below its anchor view, fading in and out, with an
// optional dimmed overlay behind it.
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Fluent setters only record options, and show must follow setAnchorView and setContentLayout: it
 * wraps the layout in a padded, coloured frame inside a PopupWindow placed arrowHeight pixels
 * below the anchor, fades it in, and optionally dims the activity window until dismissal restores
 * the previous dim. Tapping the frame fades it out, then dismisses it.
 */
public class PopupMenuBuilder {
    public final Activity activity;
    public int contentLayout;
    public int backgroundColor = Color.WHITE;
    public int padding;
    public long enterDuration;
    public float enterFrom = 1f, enterTo = 1f;
    public long exitDuration;
    public float exitFrom = 1f, exitTo = 1f;
    public boolean dismissOnTouchOutside = true;
    public boolean showOverlay;
    public int arrowHeight;
    public View anchorView;

    public PopupMenuBuilder(Activity activity) {
        this.activity = activity;
    }

    public PopupMenuBuilder setContentLayout(int layoutId) {
        contentLayout = layoutId;
        return this;
    }

    public PopupMenuBuilder setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public PopupMenuBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public PopupMenuBuilder setEnterAnimation(int duration, float fromAlpha, float toAlpha) {
        enterDuration = duration;
        enterFrom = fromAlpha;
        enterTo = toAlpha;
        return this;
    }

    public PopupMenuBuilder setExitAnimation(int duration, float fromAlpha, float toAlpha) {
        exitDuration = duration;
        exitFrom = fromAlpha;
        exitTo = toAlpha;
        return this;
    }

    public PopupMenuBuilder setDismissOnTouchOutside(boolean dismiss) {
        dismissOnTouchOutside = dismiss;
        return this;
    }

    public PopupMenuBuilder setShowOverlay(boolean overlay) {
        showOverlay = overlay;
        return this;
    }

    /**
     * The arrow's height is kept as the gap between the anchor and the popup.
     */
    public PopupMenuBuilder setArrowSize(int width, int height) {
        arrowHeight = height;
        return this;
    }

    public PopupMenuBuilder setAnchorView(View anchor) {
        anchorView = anchor;
        return this;
    }

    public void show() {
        FrameLayout container = new FrameLayout(activity);
        container.setBackgroundColor(backgroundColor);
        container.setPadding(padding, padding, padding, padding);
        View content = LayoutInflater.from(activity).inflate(contentLayout, container, false);
        container.addView(content);
        PopupWindow popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(dismissOnTouchOutside);
        popup.setFocusable(dismissOnTouchOutside);
        if (showOverlay) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            float oldDim = params.dimAmount;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            params.dimAmount = 0.5f;
            activity.getWindow().setAttributes(params);
            popup.setOnDismissListener(() -> {
                params.dimAmount = oldDim;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(params);
            });
        }
        container.setOnClickListener(v -> dismiss(popup, container));
        container.setAlpha(enterFrom);
        popup.showAsDropDown(anchorView, 0, arrowHeight);
        container.animate().alpha(enterTo).setDuration(enterDuration).start();
    }

    public final void dismiss(PopupWindow popup, View container) {
        container.setAlpha(exitFrom);
        container.animate().alpha(exitTo).setDuration(exitDuration).withEndAction(popup::dismiss).start();
    }
}
