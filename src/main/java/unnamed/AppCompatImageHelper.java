/*
 * Keeps tint and level state for one ImageView and pushes it onto whatever drawable the view
 * currently holds. Tint comes either from platform tint values read off the view through
 * ImageViewTintHelper, or from the support tint stored by setSupportImageTintList and
 * setSupportImageTintMode, with mOtherTint as a second choice. loadFromAttributes reads srcCompat,
 * tint and tintMode from the styled attributes, while the support setters and
 * setImageResourceCompat all end in applySupportImageTint. storeLevel copies a drawable's level
 * into mLevel, and applyLevel later writes that level onto the view's current drawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageHelper {
    /**
     * The view whose drawable receives tint and level; fixed for the helper's lifetime.
     */
    public final ImageView mImageView;
    /**
     * Support tint filled by the two setters; stays null until one of them runs, which the getters
     * report as a null list or mode.
     */
    public TintState mImageTint;
    /**
     * Second tint, applied only when mImageTint is null.
     */
    public TintState mOtherTint;
    /**
     * Scratch state for applyPlatformTint, created on first use and reused, so repeated tinting
     * allocates it at most once.
     */
    public TintState mTmpInfo;
    /**
     * Level captured by storeLevel; starts at 0.
     */
    public int mLevel = 0;

    public AppCompatImageHelper(ImageView imageView) {
        this.mImageView = imageView;
    }

    /**
     * Copies the view's platform tint list and mode into the scratch state and applies it only
     * when at least one of them is non-null. For example, a tint list with a null mode sets
     * hasTintList, applies the tint and returns true. A true result tells applySupportImageTint to
     * skip the support tints.
     */
    public final boolean applyPlatformTint(Drawable drawable) {
        if (this.mTmpInfo == null) {
            this.mTmpInfo = new TintState();
        }

        TintState tmpInfo = this.mTmpInfo;
        // The object is shared between calls, so it is cleared before the flags are set again.
        tmpInfo.clear();
        ColorStateList tintList = ImageViewTintHelper.getImageTintList(this.mImageView);
        if (tintList != null) {
            tmpInfo.hasTintList = true;
            tmpInfo.tintList = tintList;
        }

        PorterDuff.Mode tintMode = ImageViewTintHelper.getImageTintMode(this.mImageView);
        if (tintMode != null) {
            tmpInfo.hasTintMode = true;
            tmpInfo.tintMode = tintMode;
        }

        if (tmpInfo.hasTintList || tmpInfo.hasTintMode) {
            // The view's drawable state is passed so a state-dependent color list resolves to the
            // color for the current state.
            DrawableManager.applyTint(drawable, tmpInfo, this.mImageView.getDrawableState());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing when the view has no drawable.
     */
    public void applyLevel() {
        if (this.mImageView.getDrawable() != null) {
            this.mImageView.getDrawable().setLevel(this.mLevel);
        }

    }

    /**
     * Precedence is platform tint (when available and present), then mImageTint, then mOtherTint;
     * with no drawable, nothing is fixed or tinted.
     */
    public void applySupportImageTint() {
        Drawable drawable = this.mImageView.getDrawable();
        if (drawable != null) {
            DrawableUtils2.fixDrawable(drawable);
        }

        if (drawable != null) {
            // The && short-circuits, so applyPlatformTint runs only when the platform path is
            // available.
            if (this.isPlatformTintAvailable() && this.applyPlatformTint(drawable)) {
                return;
            }

            if (this.mImageTint != null) {
                DrawableManager.applyTint(drawable, this.mImageTint, this.mImageView.getDrawableState());
            } else if (this.mOtherTint != null) {
                DrawableManager.applyTint(drawable, this.mOtherTint, this.mImageView.getDrawableState());
            }
        }

    }

    /**
     * Also true for a null background, since instanceof is false for null.
     */
    public boolean isNotRippleBackground() {
        return !(this.mImageView.getBackground() instanceof RippleDrawable);
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {

        // The typed array obtained here must be recycled, which the finally block below guarantees
        // even when loading throws.
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(this.mImageView.getContext(), attrs, StyleableIds2.AppCompatImageView, defStyleAttr, 0);

        ViewCompatUtil.applyStyleableAttributes(mImageView, this.mImageView.getContext(), StyleableIds2.AppCompatImageView, attrs, attributes.getTypedArray(), defStyleAttr, 0);
        try {

            Drawable drawable = this.mImageView.getDrawable();
            int resourceId;
            // srcCompat is used only when the view has no drawable yet; -1 marks the attribute as
            // absent.
            if (drawable == null && (resourceId = attributes.getResourceId(StyleableIds2.AppCompatImageView_srcCompat, -1)) != -1) {
                drawable = ResourceDrawableLoader.loadDrawable(this.mImageView.getContext(), resourceId);
                if (drawable != null) {
                    this.mImageView.setImageDrawable(drawable);
                }
            }

            if (drawable != null) {
                DrawableUtils2.fixDrawable(drawable);
            }

            // The hasValue checks leave the view's current tint untouched when the attribute is
            // not set.
            if (attributes.hasValue(StyleableIds2.AppCompatImageView_tint)) {
                ImageViewTintHelper.setImageTintList(this.mImageView, attributes.getColorStateList(StyleableIds2.AppCompatImageView_tint));
            }

            if (attributes.hasValue(StyleableIds2.AppCompatImageView_tintMode)) {
                // A mode value that is missing reads as -1, and null is given as the fallback to
                // parseTintMode.
                ImageViewTintHelper.setImageTintMode(this.mImageView, DrawableUtils2.parseTintMode(attributes.getInt(StyleableIds2.AppCompatImageView_tintMode, -1), (PorterDuff.Mode) null));
            }
        } finally {
            attributes.recycle();
        }

    }

    /**
     * A resId of 0 clears the image; in both branches the tint is reapplied to the new drawable.
     */
    public void setImageResourceCompat(int resId) {
        if (resId != 0) {
            Drawable drawable = ResourceDrawableLoader.loadDrawable(this.mImageView.getContext(), resId);
            if (drawable != null) {
                DrawableUtils2.fixDrawable(drawable);
            }

            this.mImageView.setImageDrawable(drawable);
        } else {
            this.mImageView.setImageDrawable((Drawable) null);
        }

        applySupportImageTint();
    }

    public void setSupportImageTintList(ColorStateList tintList) {
        if (this.mImageTint == null) {
            this.mImageTint = new TintState();
        }

        // The flag is set even when tintList is null, so an explicit null list still counts as a
        // set tint.
        this.mImageTint.tintList = tintList;
        this.mImageTint.hasTintList = true;
        this.applySupportImageTint();
    }

    public void setSupportImageTintMode(PorterDuff.Mode tintMode) {
        if (this.mImageTint == null) {
            this.mImageTint = new TintState();
        }

        // As with the list, an explicit null mode still marks hasTintMode.
        this.mImageTint.tintMode = tintMode;
        this.mImageTint.hasTintMode = true;
        this.applySupportImageTint();
    }

    // API 21 always uses the platform tint; newer versions only when a fallback tint is set
    public final boolean isPlatformTintAvailable() {
        int sdkInt = Build.VERSION.SDK_INT;
        // For example, with sdkInt 28 and mOtherTint null this returns false, so
        // applySupportImageTint goes straight to the support tints.
        if (sdkInt > 21) {
            return this.mOtherTint != null;
        } else {
            return sdkInt == 21;
        }
    }

    public ColorStateList getSupportImageTintList() {
        return this.mImageTint != null ? this.mImageTint.tintList : null;
    }

    public PorterDuff.Mode getSupportImageTintMode() {
        return this.mImageTint != null ? this.mImageTint.tintMode : null;
    }

    /**
     * current must be non-null, or getLevel throws.
     */
    public void storeLevel(Drawable current) {
        this.mLevel = current.getLevel();
    }
}
