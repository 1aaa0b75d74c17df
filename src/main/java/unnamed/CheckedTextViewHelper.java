/*
 * Applies a check-mark drawable and its tint to a CheckedTextView. loadFromAttributes reads the
 * styled attributes and picks the check-mark drawable, preferring the compat attribute over the
 * platform one. It forwards any tint list or tint mode through CheckedTextViewCompat. The tint
 * setters store their value, raise a has-flag and reapply the tint. applyCheckMarkTint wraps and
 * mutates the current check mark and sets it back on the view, and refreshCheckMarkTint guards
 * that work with a one-shot skip flag.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class CheckedTextViewHelper {
    public final CheckedTextView view;
    /**
     * The tint list and tint mode are kept with separate has-flags, so an explicitly set null can
     * be told apart from never set; only flagged values get applied.
     */
    public ColorStateList checkMarkTintList = null;
    public PorterDuff.Mode checkMarkTintMode = null;
    public boolean hasCheckMarkTint = false;
    public boolean hasCheckMarkTintMode = false;
    /**
     * Toggled by refreshCheckMarkTint: true means the next refresh call should only clear it and
     * not reapply the tint.
     */
    public boolean skipRefresh;

    public CheckedTextViewHelper(CheckedTextView view) {
        this.view = view;
    }

    /**
     * The styled array is recycled in the finally block, so a thrown error still releases it;
     * attribute data is saved for the view before any attribute is read.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = this.view.getContext();
        TintTypedArray a = TintTypedArray
                .obtainStyledAttributes(context, attrs, R.styleable.CheckedTextView, defStyleAttr, 0);
        CheckedTextView view = this.view;
        ViewCompatUtil.saveAttributeDataForStyleable(view, view.getContext(), R.styleable.CheckedTextView, attrs,
                a.getWrappedTypeArray(), defStyleAttr, 0);

        try {
            boolean usedCompat = false;
            // A compat check mark whose resource is missing throws NotFoundException, which is
            // swallowed so the platform checkMark attribute below is tried instead.
            if (a.hasValue(R.styleable.CheckedTextView_checkMarkCompat)) {
                int id = a.getResourceId(R.styleable.CheckedTextView_checkMarkCompat, 0);
                if (id != 0) {
                    try {
                        final Drawable checkMarkDrawable =
                                ResourceDrawableLoader.loadDrawable(this.view.getContext(), id);
                        this.view.setCheckMarkDrawable(checkMarkDrawable);
                        usedCompat = true;
                    } catch (Resources.NotFoundException ignore) {
                        // ignore and fallback
                    }
                }
            }

            // Only reached when no compat drawable was set; a resource id of 0 leaves the view's
            // existing check mark untouched.
            if (!usedCompat) {
                if (a.hasValue(R.styleable.CheckedTextView_android_checkMark)) {
                    int id = a.getResourceId(R.styleable.CheckedTextView_android_checkMark, 0);
                    if (id != 0) {
                        final Drawable checkMarkDrawable =
                                ResourceDrawableLoader.loadDrawable(this.view.getContext(), id);
                        this.view.setCheckMarkDrawable(checkMarkDrawable);
                    }
                }
            }

            // Tinting goes through CheckedTextViewCompat rather than this helper's setters
            // directly.
            if (a.hasValue(R.styleable.CheckedTextView_checkMarkTint)) {
                CheckedTextViewCompat.setCheckMarkTintList(view,
                        a.getColorStateList(R.styleable.CheckedTextView_checkMarkTint));
            }

            if (a.hasValue(R.styleable.CheckedTextView_checkMarkTintMode)) {
                // An absent value reads as -1 and is passed to parseTintMode with a null fallback
                // mode.
                CheckedTextViewCompat.setCheckMarkTintMode(view,
                        DrawableUtils2.parseTintMode(a
                                .getInt(R.styleable.CheckedTextView_checkMarkTintMode, -1), null));
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Marks the tint as explicitly set even when tintList is null, then reapplies at once so a
     * check mark that is already shown updates.
     */
    public void setCheckMarkTintList(ColorStateList tintList) {
        checkMarkTintList = tintList;
        hasCheckMarkTint = true;

        applyCheckMarkTint();
    }

    public ColorStateList getCheckMarkTintList() {
        return checkMarkTintList;
    }

    /**
     * Same pattern as setCheckMarkTintList: store the value, flag it, reapply.
     */
    public void setCheckMarkTintMode(PorterDuff.Mode tintMode) {
        checkMarkTintMode = tintMode;
        hasCheckMarkTintMode = true;

        applyCheckMarkTint();
    }

    public PorterDuff.Mode getCheckMarkTintMode() {
        return checkMarkTintMode;
    }

    /**
     * Does nothing when the view has no check mark or when neither tint nor mode was ever set.
     */
    public void applyCheckMarkTint() {
        final Drawable checkMarkDrawable =
                CheckedTextViewCompat.getCheckMarkDrawable(this.view);
        if (checkMarkDrawable != null && (hasCheckMarkTint || hasCheckMarkTintMode)) {
            // mutate() gives the wrapped drawable its own state, so tinting it does not change
            // other drawables loaded from the same resource.
            final Drawable drawable = DrawableCompatUtils.wrap(checkMarkDrawable).mutate();

            if (hasCheckMarkTint) {
                DrawableCompatUtils.setTintList(drawable, this.checkMarkTintList);
            }

            if (hasCheckMarkTintMode) {
                DrawableCompatUtils.setTintMode(drawable, this.checkMarkTintMode);
            }

            // Copies the view's current drawable state into the tinted drawable so a state-based
            // tint list resolves to the right color at once, not only after the next state change.
            if (drawable.isStateful()) {
                drawable.setState(this.view.getDrawableState());
            }

            this.view.setCheckMarkDrawable(drawable);
        }
    }

    /**
     * Calls alternate: the first applies the tint and sets skipRefresh, the next only clears the
     * flag. A refresh that follows an apply is therefore skipped.
     */
    public void refreshCheckMarkTint() {
        if (this.skipRefresh) {
            this.skipRefresh = false;
        } else {
            this.skipRefresh = true;

            applyCheckMarkTint();
        }
    }
}
