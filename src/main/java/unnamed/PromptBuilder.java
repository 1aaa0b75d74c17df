/*
 * Collects the settings for a tap-target help prompt and builds it. The constructor fills defaults
 * scaled by the host's screen density, and applyStyle can overwrite them from a theme style. The
 * setters change single values and return the builder typed as T so calls chain. buildPrompt
 * creates a HelpDialog only when a target is set and at least one of the two texts is present,
 * then prepares the icon, focal shape and animator from the stored values; showPrompt builds and
 * shows it. The getters let the created prompt read these values.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * T is the concrete builder type, so the unchecked casts of this in the setters return the
 * caller's own builder for chaining.
 */
public class PromptBuilder<T extends PromptBuilder>
{
    public boolean                 captureTouchOnFocal;
    public boolean                 captureTouchOutsidePrompt;
    public boolean               autoDismiss = true;
    public boolean               autoFinish  = true;
    public Interpolator          interpolator;
    public Drawable              icon;
    public ColorStateList        iconTint     = null;
    public PorterDuff.Mode       iconTintMode = PorterDuff.Mode.MULTIPLY;
    public boolean               tintIcon     = true;
    public  int                primaryTextColour;
    public int                   secondaryTextColour;
    /**
     * Colour filter applied to the icon when no tint list is set; its alpha also becomes the
     * icon's alpha.
     */
    public int                   iconColourFilter;
    public float                 maxTextWidth;
    public float                 primaryTextSize;
    public float                 secondaryTextSize;
    public int                   primaryTextStyle;
    public Typeface              primaryTypeface;
    public CharSequence          primaryText;
    public int                   gravity;
    public int                   secondaryGravity;
    public int                   secondaryTextStyle;
    public Typeface              secondaryTypeface;
    public CharSequence          secondaryText;
    public int                   backgroundColour;
    public int                   focalColour;
    public float                 focalRadius;
    public Highlighter           focalShape;
    public AnimatedShape            animator;
    public AnimationOptions      animationOptions;
    public PromptHost            host;
    public float                 textPadding;
    public float                 focalToTextPadding;
    public float                 textSeparation;
    public View                  backgroundView;
    public View                  contentView;
    public boolean               enabled     = true;
    /**
     * Becomes true after applyStyle or setIconColourFilter; buildPrompt tints the icon only when
     * it is set.
     */
    public boolean                 optionsApplied;
    /**
     * Cleared by setTarget, so a new target drops any earlier focal position.
     */
    public PointF                  focalCenter;
    public HelpDialog.Listener listener;
    public View                  target;
    /**
     * buildPrompt returns null while this is false.
     */
    public  boolean        hasTarget;

    public PromptBuilder(final PromptHost host) {
        // -1 as an ARGB int is opaque white; focalColour gets the same value.
        this.primaryTextColour = -1;
        // Secondary text defaults to white with alpha 179 of 255.
        this.secondaryTextColour = Color.argb(179, 255, 255, 255);
        this.backgroundColour = Color.argb(244, 63, 81, 181);
        this.focalColour = -1;
        this.autoDismiss = true;
        this.autoFinish = true;
        this.iconTint = null;
        this.iconTintMode = PorterDuff.Mode.MULTIPLY;
        this.tintIcon = true;
        this.gravity = 8388611;
        this.secondaryGravity = 8388611;
        this.focalShape = new CircleHighlight();
        this.animator = new RippleEffect();
        this.animationOptions = new AnimationOptions();
        this.enabled = true;
        this.host = host;
        // The pixel sizes below are dp values times density: at density 2.0 the focal radius is 44
        // * 2 = 88 px and the max text width is 800 px.
        final float dp = host.getResources().getDisplayMetrics().density;
        this.focalRadius = 44.0f * dp;
        this.primaryTextSize = 22.0f * dp;
        this.secondaryTextSize = 18.0f * dp;
        this.maxTextWidth = 400.0f * dp;
        this.textPadding = 40.0f * dp;
        this.focalToTextPadding = 20.0f * dp;
        this.textSeparation = 16.0f * dp;
    }

    public void applyStyle(final int res) {
        int n = res;
        // A zero resource id means using the style that the theme attribute
        // MaterialTapTargetPromptTheme points to.
        if (res == 0) {
            final Resources.Theme theme = this.host.getTheme();
            final TypedValue typedValue = new TypedValue();
            theme.resolveAttribute(R.attr.MaterialTapTargetPromptTheme, typedValue, true);
            n = typedValue.resourceId;
        }
        final TypedArray obtainStyledAttributes = this.host.obtainStyledAttributes(n, R.styleable.PromptView);
        // Most values fall back to the current field, so attributes missing from the style keep
        // earlier defaults or setter values.
        this.primaryTextColour = obtainStyledAttributes.getColor(R.styleable.PromptView_mttp_primaryTextColour, this.primaryTextColour);
        this.secondaryTextColour = obtainStyledAttributes.getColor(R.styleable.PromptView_mttp_secondaryTextColour, this.secondaryTextColour);
        // Texts have no fallback: getString gives null for a missing attribute, so calling
        // applyStyle after setPrimaryText or setSecondaryText can clear them.
        this.primaryText = obtainStyledAttributes.getString(R.styleable.PromptView_mttp_primaryText);
        this.secondaryText = obtainStyledAttributes.getString(R.styleable.PromptView_mttp_secondaryText);
        this.backgroundColour = obtainStyledAttributes.getColor(R.styleable.PromptView_mttp_backgroundColour, this.backgroundColour);
        this.focalColour = obtainStyledAttributes.getColor(R.styleable.PromptView_mttp_focalColour, this.focalColour);
        this.focalRadius = obtainStyledAttributes.getDimension(R.styleable.PromptView_mttp_focalRadius, this.focalRadius);
        this.primaryTextSize = obtainStyledAttributes.getDimension(R.styleable.PromptView_mttp_primaryTextSize, this.primaryTextSize);
        this.secondaryTextSize = obtainStyledAttributes.getDimension(R.styleable.PromptView_mttp_secondaryTextSize, this.secondaryTextSize);
        this.maxTextWidth = obtainStyledAttributes.getDimension(R.styleable.PromptView_mttp_maxTextWidth, this.maxTextWidth);
        this.textPadding = obtainStyledAttributes.getDimension(R.styleable.PromptView_mttp_textPadding, this.textPadding);
        this.focalToTextPadding = obtainStyledAttributes.getDimension(R.styleable.PromptView_mttp_focalToTextPadding, this.focalToTextPadding);
        this.textSeparation = obtainStyledAttributes.getDimension(R.styleable.PromptView_mttp_textSeparation, this.textSeparation);
        this.autoDismiss = obtainStyledAttributes.getBoolean(R.styleable.PromptView_mttp_autoDismiss, this.autoDismiss);
        this.autoFinish = obtainStyledAttributes.getBoolean(R.styleable.PromptView_mttp_autoFinish, this.autoFinish);
        this.captureTouchOutsidePrompt = obtainStyledAttributes.getBoolean(R.styleable.PromptView_mttp_captureTouchEventOutsidePrompt, this.captureTouchOutsidePrompt);
        this.captureTouchOnFocal = obtainStyledAttributes.getBoolean(R.styleable.PromptView_mttp_captureTouchEventOnFocal, this.captureTouchOnFocal);
        this.primaryTextStyle = obtainStyledAttributes.getInt(R.styleable.PromptView_mttp_primaryTextStyle, this.primaryTextStyle);
        this.secondaryTextStyle = obtainStyledAttributes.getInt(R.styleable.PromptView_mttp_secondaryTextStyle, this.secondaryTextStyle);
        this.primaryTypeface = TextLayoutUtils.createTypeface(obtainStyledAttributes.getString(R.styleable.PromptView_mttp_primaryTextFontFamily), obtainStyledAttributes.getInt(R.styleable.PromptView_mttp_primaryTextTypeface, 0), this.primaryTextStyle);
        this.secondaryTypeface = TextLayoutUtils.createTypeface(obtainStyledAttributes.getString(R.styleable.PromptView_mttp_secondaryTextFontFamily), obtainStyledAttributes.getInt(R.styleable.PromptView_mttp_secondaryTextTypeface, 0), this.secondaryTextStyle);
        // The icon colour filter falls back to the background colour, not its previous value, and
        // iconTint becomes null when the style has no tint.
        this.iconColourFilter = obtainStyledAttributes.getColor(R.styleable.PromptView_mttp_iconColourFilter, this.backgroundColour);
        this.iconTint = obtainStyledAttributes.getColorStateList(R.styleable.PromptView_mttp_iconTint);
        // -1 is passed when the style has no tint mode, with the current mode as the fallback
        // argument.
        this.iconTintMode = TextLayoutUtils.toPorterDuffMode(obtainStyledAttributes.getInt(R.styleable.PromptView_mttp_iconTintMode, -1), this.iconTintMode);
        this.optionsApplied = true;
        // The target id is read before recycle, since the TypedArray must not be used after it is
        // recycled.
        final int targetId = obtainStyledAttributes.getResourceId(R.styleable.PromptView_mttp_target, 0);
        obtainStyledAttributes.recycle();
        // Only a non-zero id is looked up in the host.
        if (targetId != 0) {
            this.target = this.host.findViewById(targetId);
            if (this.target != null) {
                this.hasTarget = true;
            }
        }
        // contentView is the parent of the window's content view and is set only here, so it stays
        // null unless applyStyle ran.
        this.contentView = (View) this.host.findViewById(android.R.id.content).getParent();
    }

    public void notifyListener(final HelpDialog prompt, final int state) {
        // With no listener, state changes are dropped.
        if (this.listener != null) {
            this.listener.onPromptStateChanged(prompt, state);
        }
    }

    public T setIconColourFilter(final int colour) {
        this.iconColourFilter = colour;
        // Clearing the tint list makes buildPrompt use this colour filter instead.
        this.iconTint = null;
        this.optionsApplied = true;
        return (T)this;
    }

    public T setTarget(final View target) {
        this.target = target;
        this.focalCenter = null;
        // hasTarget follows the target: false when null is passed.
        this.hasTarget = (this.target != null);
        return (T)this;
    }

    public HelpDialog buildPrompt() {
        // Both a target and some text are needed; otherwise no dialog is created and null is
        // returned.
        if (this.hasTarget && (this.primaryText != null || this.secondaryText != null)) {
            // The dialog is created before the icon, shape and animator below are set up.
            final HelpDialog prompt = HelpDialog.create(this);
            if (this.interpolator == null) {
                // Default easing when none was set.
                this.interpolator = new AccelerateDecelerateInterpolator();
            }
            if (this.icon != null) {
                // mutate gives this drawable its own state, so tinting it does not change other
                // drawables from the same resource; bounds use the intrinsic size.
                this.icon.mutate();
                this.icon.setBounds(0, 0, this.icon.getIntrinsicWidth(), this.icon.getIntrinsicHeight());
                // A tint list wins over the colour filter. With the filter, the icon's alpha comes
                // from the filter colour, e.g. 244 when applyStyle fell back to the default
                // background colour.
                if (this.optionsApplied) {
                    if (this.iconTint != null) {
                        this.icon.setTintList(this.iconTint);
                    }
                    else {
                        this.icon.setColorFilter(this.iconColourFilter, this.iconTintMode);
                        this.icon.setAlpha(Color.alpha(this.iconColourFilter));
                    }
                }
            }
            // The focal shape gets the background colour, and the ripple uses the focal colour at
            // alpha 150 and is enabled only when tintIcon is true.
            this.focalShape.onStateChanged(this.getBackgroundColour());
            this.animator.setColor(this.getFocalColour());
            this.animator.setRippleAlpha(150);
            this.animator.setRippleEnabled(this.isTintIcon());
            // Only a RippleEffect has its ripple limited to the focal radius.
            if (this.animator instanceof RippleEffect) {
                ((RippleEffect)this.animator).withMaxRadius(this.getFocalRadius());
            }
            return prompt;
        }
        return null;
    }

    public HelpDialog showPrompt() {
        // Returns null and shows nothing when buildPrompt's conditions are not met.
        final HelpDialog prompt = this.buildPrompt();
        if (prompt != null) {
            prompt.show();
        }
        return prompt;
    }

    public int getSecondaryTextColour() {
        return this.secondaryTextColour;
    }

    public int getSecondaryGravity() {
        return this.secondaryGravity;
    }

    public float getSecondaryTextSize() {
        return this.secondaryTextSize;
    }

    public Typeface getSecondaryTypeface() {
        return this.secondaryTypeface;
    }

    public int getSecondaryTextStyle() {
        return this.secondaryTextStyle;
    }

    /**
     * Null until assigned elsewhere; setTarget clears it.
     */
    public PointF getFocalCenter() {
        return this.focalCenter;
    }

    public View getBackgroundView() {
        return this.backgroundView;
    }

    public View getTarget() {
        return this.target;
    }

    public float getTextPadding() {
        return this.textPadding;
    }

    public float getTextSeparation() {
        return this.textSeparation;
    }

    public T setInterpolator(final Interpolator interpolator) {
        this.interpolator = interpolator;
        return (T)this;
    }

    public T setAutoDismiss(final boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return (T)this;
    }

    public T setAutoFinish(final boolean autoFinish) {
        this.autoFinish = autoFinish;
        return (T)this;
    }

    public T setBackgroundColour(final int backgroundColour) {
        this.backgroundColour = backgroundColour;
        return (T)this;
    }

    /**
     * Loads the drawable now; bounds and tinting are applied later in buildPrompt.
     */
    public T setIcon(final int iconResId) {
        this.icon = this.host.getDrawable(iconResId);
        return (T)this;
    }

    /**
     * Takes a dimension resource id, not a pixel value.
     */
    public T setMaxTextWidth(final int maxTextWidthResId) {
        this.maxTextWidth = this.host.getResources().getDimension(maxTextWidthResId);
        return (T)this;
    }

    /**
     * Either text alone is enough for buildPrompt to proceed.
     */
    public T setPrimaryText(final String primaryText) {
        this.primaryText = primaryText;
        return (T)this;
    }

    public T setFocalShape(final Highlighter focalShape) {
        this.focalShape = focalShape;
        return (T)this;
    }

    public T setAnimator(final AnimatedShape animator) {
        this.animator = animator;
        return (T)this;
    }

    public T setListener(final HelpDialog.Listener listener) {
        this.listener = listener;
        return (T)this;
    }

    public T setSecondaryText(final String secondaryText) {
        this.secondaryText = secondaryText;
        return (T)this;
    }

    /**
     * Takes a dimension resource id, not a pixel value.
     */
    public T setSecondaryTextSize(final int secondaryTextSizeResId) {
        this.secondaryTextSize = this.host.getResources().getDimension(secondaryTextSizeResId);
        return (T)this;
    }

    public Interpolator getInterpolator() {
        return this.interpolator;
    }

    public boolean isAutoDismiss() {
        return this.autoDismiss;
    }

    public boolean isAutoFinish() {
        return this.autoFinish;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getBackgroundColour() {
        return this.backgroundColour;
    }

    public boolean isCaptureTouchOnFocal() {
        return this.captureTouchOnFocal;
    }

    public boolean isCaptureTouchOutsidePrompt() {
        return this.captureTouchOutsidePrompt;
    }

    /**
     * Null unless applyStyle ran.
     */
    public View getContentView() {
        return this.contentView;
    }

    public int getFocalColour() {
        return this.focalColour;
    }

    public float getFocalToTextPadding() {
        return this.focalToTextPadding;
    }

    public float getFocalRadius() {
        return this.focalRadius;
    }

    /**
     * Mutated, bounded and tinted only once buildPrompt has run.
     */
    public Drawable getIcon() {
        return this.icon;
    }

    /**
     * Also decides whether buildPrompt enables the ripple.
     */
    public boolean isTintIcon() {
        return this.tintIcon;
    }

    public float getMaxTextWidth() {
        return this.maxTextWidth;
    }

    public CharSequence getPrimaryText() {
        return this.primaryText;
    }

    public int getPrimaryTextColour() {
        return this.primaryTextColour;
    }

    public int getGravity() {
        return this.gravity;
    }

    public float getPrimaryTextSize() {
        return this.primaryTextSize;
    }

    public Typeface getPrimaryTypeface() {
        return this.primaryTypeface;
    }

    public int getPrimaryTextStyle() {
        return this.primaryTextStyle;
    }

    public Highlighter getFocalShape() {
        return this.focalShape;
    }

    public AnimatedShape getAnimator() {
        return this.animator;
    }

    public AnimationOptions getAnimationOptions() {
        return this.animationOptions;
    }

    public PromptHost getHost() {
        return this.host;
    }

    /**
     * Can be null after applyStyle when the style has no secondary text.
     */
    public CharSequence getSecondaryText() {
        return this.secondaryText;
    }
}
