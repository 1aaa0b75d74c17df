/*
 * Base for view binders that hold a model, a layout inflater and item callbacks. Subclasses supply
 * the root view, the container, the image view and a global-layout listener built from a map of
 * action buttons to click listeners. The shared helpers color views and buttons from hex strings
 * and attach click listeners. Color parse failures are logged rather than thrown. By default a
 * binder is not collapsible and has no click delegate.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Map;

public abstract class BaseViewBinder {
    public final ItemData callbacks;
    public final LayoutInflater inflater;
    public final MetricsHolder model;

    public boolean isCollapsible() {
        return false;
    }

    public BaseViewBinder(MetricsHolder model, LayoutInflater inflater, ItemData itemData) {
        this.model = model;
        this.inflater = inflater;
        this.callbacks = itemData;
    }

    public MetricsHolder getModel() {
        return this.model;
    }

    public View.OnClickListener getClickDelegateView() {
        return null;
    }

    public void setViewColor(View view, String color) {
        // A null view or an empty color string is a no-op, so an absent color leaves the current
        // background in place.
        if (view == null || TextUtils.isEmpty(color)) {
            return;
        }
        try {
            view.setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            MessageLog.logError("Error parsing background color: " + e.toString() + " color: " + color);
        }
    }

    public static void setButtonColor(Button button, String str) {
        try {
            // The current background goes through DrawableHelper.wrap, gets tinted, and is then
            // set back on the button, so the tint sits on the drawable the button ends up showing.
            Drawable drawable = DrawableHelper.wrap(button.getBackground());
            DrawableHelper.setTint(drawable, Color.parseColor(str));
            button.setBackground(drawable);
        } catch (IllegalArgumentException e) {
            MessageLog.logError("Error parsing background color: " + e.toString());
        }
    }

    public static void bindButton(Button button, ButtonModel uicModelButton) {
        String textColor = uicModelButton.getText().getHexColor();
        setButtonColor(button, uicModelButton.getButtonHexColor());
        button.setText(uicModelButton.getText().getText());
        // The text color is parsed outside any try, so a bad text hex throws here, after the
        // button color and text have already been applied.
        button.setTextColor(Color.parseColor(textColor));
    }

    public abstract ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(Map<ActionButton, View.OnClickListener> map, View.OnClickListener onClickListener);

    public abstract ViewGroup getContainer();

    public abstract ImageView getImageView();

    public abstract View getRootView();

    public void bindClick(Button button, View.OnClickListener onClickListener) {
        // A null button is skipped, so callers can pass optional buttons that a layout may not
        // contain.
        if (button != null) {
            button.setOnClickListener(onClickListener);
        }
    }
}
