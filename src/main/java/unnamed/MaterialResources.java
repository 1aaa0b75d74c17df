/*
 * Reads styled attribute values, preferring a resource reference resolved through
 * ResourceDrawableLoader and falling back to the array's own value; also checks font scale
 * thresholds, resolves dimensions given as theme attributes, and reads text sizes from text
 * appearance styles. All methods are static and stateless; TypedArrays passed in are not recycled
 * here, while the ones opened internally are recycled before returning.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

/** Utility methods to retrieve resource attribute values. */
public class MaterialResources {

  /**
   * E.g. a font scale of 1.3 is large but not extra large; 2.0 is both.
   */
  public static boolean isLargeFontScale(Context context) {
    return context.getResources().getConfiguration().fontScale >= 1.3f;
  }

  public static boolean isExtraLargeFontScale(Context context) {
    return context.getResources().getConfiguration().fontScale >= 2f;
  }

  public static ColorStateList getColorStateList(
      Context context, TintTypedArray attributes, int index) {

    // A non-zero resource id goes through the loader; a zero id, an inline color or a null loader
    // result falls back to the array's getColorStateList.
    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        ColorStateList value = ResourceDrawableLoader.getColorStateList(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    return attributes.getColorStateList(index);
  }


  public static ColorStateList getColorStateListFromArray(
          Context context, TypedArray attributes, int index) {

    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        ColorStateList value = ResourceDrawableLoader.getColorStateList(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    return attributes.getColorStateList(index);
  }

  /**
   * Same fallback order as the color lookups, for drawables.
   */
  public static Drawable getDrawable(Context context, TypedArray a, int index) {
    if (a.hasValue(index)) {
      int resourceId = a.getResourceId(index, 0);
      if (resourceId != 0) {
        Drawable value = ResourceDrawableLoader.getDrawable(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    return a.getDrawable(index);
  }

  public static int getDimensionPixelSize(
          Context context, TypedArray a, int index, int defaultValue) {
    TypedValue value = new TypedValue();
    // A theme attribute reference holds the attribute id in value.data and is resolved against the
    // context's theme; other values are resolved by the array itself, with defaultValue when
    // absent.
    if (a.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
      TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[] {value.data});
      int dimension = styledAttributes.getDimensionPixelSize(0, defaultValue);
      styledAttributes.recycle();
      return dimension;
    }
    return a.getDimensionPixelSize(index, defaultValue);
  }

  public static TextAppearance getTextAppearance(Context context, TypedArray a, int index) {
    if (a.hasValue(index)) {
      int appearanceId = a.getResourceId(index, 0);
      if (appearanceId != 0) {
        return new TextAppearance(context, appearanceId);
      }
    }

    return null;
  }

  public static int getComplexUnit(TypedValue typedValue) {
    // Before API 22 the unit is unpacked from the complex data with the platform's shift and mask.
    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1) return typedValue.getComplexUnit();
    return (typedValue.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
  }

  public static int getTextSizeFromAppearance(Context context, int style, int attributeId) {
    // Both the missing-style case and a missing textSize return attributeId unchanged.
    if (style == 0) {
      return attributeId;
    }
    TypedArray a = context.obtainStyledAttributes(style, R.styleable.TextAppearance);
    TypedValue value = new TypedValue();
    boolean gotValue = a.getValue(R.styleable.TextAppearance_android_textSize, value);
    a.recycle();
    if (!gotValue) {
      return attributeId;
    }
    // E.g. 14sp at density 2.0 gives 28, whatever the user's font scale; other units such as dp or
    // px use the platform conversion.
    if (MaterialResources.getComplexUnit(value) == TypedValue.COMPLEX_UNIT_SP) {
      // The value is in SP so lets apply scaling density if needed (large font scales are specified
      // in density independent pixels).
      return Math.round(
              TypedValue.complexToFloat(value.data) * context.getResources().getDisplayMetrics().density);
    } else {
      return TypedValue.complexToDimensionPixelSize(
              value.data, context.getResources().getDisplayMetrics());
    }
  }

  /**
   * Retrieves the index of the attribute value or the newIndex if the attribute is not found.
   */
  public static int getValueOrDefault(
          TypedArray a, int index, int newIndex) {
    return a.hasValue(index) ? index : newIndex;
  }
}
