/*
 * Collects a chip's appearance and behaviour settings from layout attributes in a single
 * constructor pass. The constructor first reads the ChipsInputLayout styleable by positional
 * index, then reads the text appearance in a second query that also consults defStyleAttr. Any
 * exception is logged and stops the pass, so callers get an object whose fields may be only partly
 * filled.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Chip options read from the ChipsInputLayout attributes.
 */
public final class ChipOptions {

    // Text appearance resource read from the style.
    public int textAppearanceResId;

    // The chip's delegate
    public ChipDelegate delegate;

    public float chipCornerRadius;
    public ColorStateList strokeColor;
    public ColorStateList textColorHint;
    public ColorStateList backgroundColor;
    public ColorStateList rippleColor;
    public ColorStateList closeIconRipple;
    public Drawable icon;
    public ColorStateList iconTint;
    public ColorStateList iconStartPadding;
    public ColorStateList iconEndPadding;
    public CharSequence text;

    public boolean enabled;
    public boolean selectable;
    public boolean clickable;
    public boolean checkable;
    public boolean closable;

    public int maxLines;

    public Typeface typeface = Typeface.DEFAULT;


    public ColorStateList chipStroke;
    public ColorStateList closeIconTint;

    /**
     * If reading fails partway, fields read so far keep their values. The rest keep Java defaults:
     * null references, 0 numbers and false booleans, not the true defaults used below.
     */
    public ChipOptions(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        try {
            // The delegate is assigned before any attribute is read, so it is set even when a
            // later read throws.
            this.delegate = new DefaultChipDelegate();
            TypedArray styledAttributes =
                    context.obtainStyledAttributes(attrs, R.styleable.ChipsInputLayout);

            // The integers passed to the getters are positions within the ChipsInputLayout
            // styleable array. For a colour attribute that is not set, getColorStateList returns
            // null.
            this.backgroundColor =
                    styledAttributes.getColorStateList(1);
            this.strokeColor =
                    styledAttributes.getColorStateList(0);
            this.text =
                    styledAttributes.getString(2);

            // The booleans for enabled, selectable, clickable, checkable and closable each default
            // to true when the attribute is missing from the XML.
            this.enabled = styledAttributes.getBoolean(
                    9, true);
            this.selectable = styledAttributes.getBoolean(7, true);
            this.clickable = styledAttributes.getBoolean(8, true);

            this.icon = styledAttributes.getDrawable(
                    5);
            this.iconTint = styledAttributes.getColorStateList(6);
            this.rippleColor = styledAttributes.getColorStateList(
                    4);
            this.chipStroke = styledAttributes.getColorStateList(10);
            this.textColorHint =
                    styledAttributes.getColorStateList(12);
            this.closeIconTint =
                    styledAttributes.getColorStateList(11);
            this.closeIconRipple =
                    styledAttributes.getColorStateList(13);
            this.chipCornerRadius =
                    styledAttributes.getDimension(
                            15,
                            2.1311653E09F);

            this.iconStartPadding =
                    styledAttributes.getColorStateList(
                            14);

            this.iconEndPadding =
                    styledAttributes.getColorStateList(
                            16);

            this.checkable = styledAttributes.getBoolean(3, true);
            this.closable = styledAttributes.getBoolean(17, true);
            // maxLines falls back to 4 when the attribute is not given.
            this.maxLines = styledAttributes.getInt(18, 4);
            // The first array is recycled before the variable is reused for the second query.
            styledAttributes.recycle();

            // This query passes defStyleAttr with no default style resource, so a theme style can
            // supply textAppearance when the XML does not.
            styledAttributes =
                    context.obtainStyledAttributes(
                            attrs, new int[] {android.R.attr.textAppearance}, defStyleAttr, 0);
            this.textAppearanceResId = styledAttributes.getResourceId(
                    0, android.R.attr.textAppearanceMedium);
            styledAttributes.recycle();
        } catch (Exception e) {
            CommonUtils.logException(e, "ChipOptions ChipOptions");
        }
    }
}
