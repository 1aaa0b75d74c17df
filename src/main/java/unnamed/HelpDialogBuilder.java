/*
 * Adapts PromptBuilder to the guide's own method names. Title and text map to primary and
 * secondary text, shape and highlight both set the focal shape, focal sets the animator, and the
 * state listener goes to setListener. ActivityHost gives the prompt the activity's context,
 * resources and decor view. show picks the icon and then hands off to showPrompt.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * Builds the HelpDialog prompts of the in-app guide over an activity. Three images can be given:
 * the step's own image (setWidth, 0 for none) is drawn at the focal first, else the inverse icon,
 * else the icon.
 */
public class HelpDialogBuilder extends PromptBuilder<HelpDialogBuilder> {
    public int stepImageResId;
    public int inverseIconResId;

    public HelpDialogBuilder(Activity activity) {
        super(new ActivityHost(activity));
    }

    public HelpDialogBuilder setTitle(String title) {
        return setPrimaryText(title);
    }

    public HelpDialogBuilder setText(String text) {
        return setSecondaryText(text);
    }

    /**
     * Stores the step image resource id, which show prefers over the inverse icon. 0 means none.
     */
    public HelpDialogBuilder setWidth(int stepImageResId) {
        this.stepImageResId = stepImageResId;
        return this;
    }

    public HelpDialogBuilder setInverseIcon(int inverseIconResId) {
        this.inverseIconResId = inverseIconResId;
        return this;
    }

    public HelpDialogBuilder setBackgroundColor(int color) {
        return setBackgroundColour(color);
    }

    public HelpDialogBuilder setTextColor(int color) {
        // Sets both text colours to one value directly on the inherited fields.
        primaryTextColour = color;
        secondaryTextColour = color;
        return this;
    }

    public HelpDialogBuilder setShape(Highlighter shape) {
        return setFocalShape(shape);
    }

    /**
     * Same effect as setShape, so whichever of the two is called last wins.
     */
    public HelpDialogBuilder setHighlight(Highlighter highlight) {
        return setFocalShape(highlight);
    }

    public HelpDialogBuilder setFocal(AnimatedShape focal) {
        return setAnimator(focal);
    }

    public HelpDialogBuilder setStateChangeListener(HelpDialog.Listener listener) {
        return setListener(listener);
    }

    public HelpDialog show() {
        // Resource id 0 means unset. When both ids are 0, any icon already set on the builder is
        // kept.
        if (stepImageResId != 0) {
            setIcon(stepImageResId);
        } else if (inverseIconResId != 0) {
            setIcon(inverseIconResId);
        }
        return showPrompt();
    }

    /**
     * The prompt is drawn over the activity's whole window.
     */
    public static class ActivityHost implements PromptHost {
        public Activity activity;

        public ActivityHost(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public Resources getResources() {
            return activity.getResources();
        }

        @Override
        public Resources.Theme getTheme() {
            return activity.getTheme();
        }

        @Override
        public TypedArray obtainStyledAttributes(int resId, int[] attrs) {
            return activity.obtainStyledAttributes(resId, attrs);
        }

        @Override
        public <V extends View> V findViewById(int id) {
            return activity.findViewById(id);
        }

        @Override
        public Drawable getDrawable(int resId) {
            return ContextCompat.getDrawable(activity, resId);
        }

        @Override
        public ViewGroup getPromptParentView() {
            // The window's decor view is the root of its view tree, so the prompt lies over all of
            // the activity's content.
            return (ViewGroup) activity.getWindow().getDecorView();
        }
    }
}
