/*
 * Keeps one process-wide DrawableManager that passes drawable and tint requests to a
 * ResourceManager. It also installs hooks that tell that manager how to build and tint particular
 * drawables. createInstance builds the singleton once and registers an anonymous Hooks object. For
 * each resource id, its tables and branches decide whether a drawable is assembled in code, tinted
 * with a colour filter, given a tint list or tint mode, or tinted layer by layer. The instance
 * methods are synchronized and delegate straight to resourceManager. getInstance creates the
 * singleton lazily.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class DrawableManager {
    /**
     * Set only by createInstance; reading it directly before getInstance or createInstance has run
     * gives null.
     */
    public static DrawableManager instance;
    /**
     * SRC_IN replaces the drawable's colours with the filter colour but keeps its alpha shape. It
     * is the default mode for every filter built here except the multiply ids.
     */
    public static final PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public ResourceManager resourceManager;

    /**
     * The class lock and the null check make repeated calls harmless: later calls keep the first
     * instance and its hooks. resourceManager is assigned before setHooks, so the hooks are
     * registered on the same manager the instance delegates to.
     */
    public static synchronized void createInstance() {
        if (instance == null) {
            instance = new DrawableManager();
            instance.resourceManager = ResourceManager.get();
            instance.resourceManager.setHooks(new ResourceManager.Hooks() {
                // Ids tinted by colour filter with the theme's colorControlNormal.
                public final int[] colorControlNormalIds = new int[]{
                        RDrawable.abc_textfield_search_default_mtrl_alpha,
                        RDrawable.abc_textfield_default_mtrl_alpha,
                        RDrawable.abc_ab_share_pack_mtrl_alpha
                };
                // Ids that get the colorControlNormal tint list from getTintListForResource
                // instead of a colour filter.
                public final int[] normalTintIds = new int[]{
                        RDrawable.abc_ic_commit_search_api_mtrl_alpha,
                        RDrawable.abc_seekbar_tick_mark_material,
                        RDrawable.abc_ic_menu_share_mtrl_alpha,
                        RDrawable.abc_ic_menu_copy_mtrl_am_alpha,
                        RDrawable.abc_ic_menu_cut_mtrl_alpha,
                        RDrawable.abc_ic_menu_selectall_mtrl_alpha,
                        RDrawable.abc_ic_menu_paste_mtrl_am_alpha
                };
                // Ids tinted by colour filter with colorControlActivated.
                public final int[] activatedIds = new int[]{
                        RDrawable.abc_textfield_activated_mtrl_alpha,
                        RDrawable.abc_textfield_search_activated_mtrl_alpha,
                        RDrawable.abc_cab_background_top_mtrl_alpha,
                        RDrawable.abc_text_cursor_material,
                        RDrawable.abc_text_select_handle_left_mtrl,
                        RDrawable.abc_text_select_handle_middle_mtrl,
                        RDrawable.abc_text_select_handle_right_mtrl
                };
                // Ids filtered in MULTIPLY mode. Their colour attribute stays colorBackground, so
                // the theme background colour is multiplied into the image.
                public final int[] multiplyIds = new int[]{
                        RDrawable.abc_popup_background_mtrl_mult,
                        RDrawable.abc_cab_background_internal_bg,
                        RDrawable.abc_menu_hardkey_panel_mtrl_mult
                };
                // Ids mapped to the abc_tint_default colour list.
                public final int[] defaultTintIds = new int[]{
                        RDrawable.abc_tab_indicator_material,
                        RDrawable.abc_textfield_search_material
                };
                // Check box and radio button ids, plain and animated, mapped to the checkable
                // colour list.
                public final int[] checkableIds = new int[]{
                        RDrawable.abc_btn_check_material,
                        RDrawable.abc_btn_radio_material,
                        RDrawable.abc_btn_check_material_anim,
                        RDrawable.abc_btn_radio_material_anim
                };

                // Returns drawables assembled in code for the cab background and the three rating
                // bars, and null for any other id. Each part is fetched through
                // resourceManager.getDrawable rather than loaded from resources directly.
                @Override
                public Drawable createDrawableFor(ResourceManager resourceManager, Context context, int resId) {
                    if (resId == RDrawable.abc_cab_background_top_material) {
                        return new LayerDrawable(new Drawable[]{
                                resourceManager.getDrawable(context, RDrawable.abc_cab_background_internal_bg),
                                resourceManager.getDrawable(context, RDrawable.abc_cab_background_top_mtrl_alpha)
                        });
                    }
                    // The three rating bar sizes differ only in the star size dimension handed to
                    // createRatingDrawable.
                    if (resId == RDrawable.abc_ratingbar_material) {
                        return createRatingDrawable(resourceManager, context, RDimen.abc_star_big);
                    }
                    if (resId == RDrawable.abc_ratingbar_indicator_material) {
                        return createRatingDrawable(resourceManager, context, RDimen.abc_star_medium);
                    }
                    if (resId == RDrawable.abc_ratingbar_small_material) {
                        return createRatingDrawable(resourceManager, context, RDimen.abc_star_small);
                    }
                    return null;
                }

                // Picks a theme colour attribute, a blend mode and an optional alpha for the id,
                // applies them as a colour filter and returns true. Ids outside every branch
                // return false and leave the drawable untouched. Branches are tested in order, so
                // an id listed in colorControlNormalIds wins over the later tables.
                @Override
                public boolean tintUsingColorFilter(Context context, int resId, Drawable drawable) {
                    PorterDuff.Mode mode = DrawableManager.getTintMode();
                    boolean isNormalTint = containsId(this.colorControlNormalIds, resId);
                    // Default for branches that don't replace it: the multiply ids and the dialog
                    // background are both filtered with colorBackground.
                    int colorAttr = android.R.attr.colorBackground;
                    int alpha;
                    boolean shouldTint;
                    if (isNormalTint) {
                        colorAttr = RAttr.colorControlNormal;
                        // -1 means "leave alpha alone" and is tested before setAlpha below.
                        alpha = -1;
                        shouldTint = true;
                    } else if (containsId(this.activatedIds, resId)) {
                        colorAttr = RAttr.colorControlActivated;
                        alpha = -1;
                        shouldTint = true;
                    } else if (containsId(this.multiplyIds, resId)) {
                        mode = PorterDuff.Mode.MULTIPLY;
                        alpha = -1;
                        shouldTint = true;
                    } else if (resId == RDrawable.abc_list_divider_mtrl_alpha) {
                        colorAttr = android.R.attr.colorForeground;
                        // 16% of full opacity
                        alpha = Math.round(40.8F);
                        shouldTint = true;
                    } else if (resId != RDrawable.abc_dialog_material_background) {
                        alpha = -1;
                        shouldTint = false;
                        colorAttr = 0;
                    } else {
                        alpha = -1;
                        shouldTint = true;
                    }
                    if (shouldTint) {
                        // Mutating first keeps the filter and alpha off other drawables that share
                        // this resource's state. canSafelyMutate decides whether mutate may be
                        // called on this drawable.
                        if (DrawableMutation.canSafelyMutate(drawable)) {
                            drawable = drawable.mutate();
                        }
                        drawable.setColorFilter(DrawableManager.getColorFilter(ThemeColors.getThemeAttrColor(context, colorAttr), mode));
                        if (alpha != -1) {
                            drawable.setAlpha(alpha);
                        }
                        return true;
                    }
                    return false;
                }

                // Only the switch thumb gets an explicit tint mode, MULTIPLY; every other id gets
                // null.
                @Override
                public PorterDuff.Mode getTintModeForResource(int resId) {
                    return resId == RDrawable.abc_switch_thumb_material ? PorterDuff.Mode.MULTIPLY : null;
                }

                // Returns a ColorStateList for the id, or null when it has none. Some lists come
                // from colour resources through TintResources, while the button and switch thumb
                // lists are built at run time from theme attributes. The single-id checks run
                // before the table lookups.
                @Override
                public ColorStateList getTintListForResource(Context context, int resId) {
                    if (resId == RDrawable.abc_edit_text_material) {
                        return TintResources.getColorStateList(context, RColor.abc_tint_edittext);
                    } else if (resId == RDrawable.abc_switch_track_mtrl_alpha) {
                        return TintResources.getColorStateList(context, RColor.abc_tint_switch_track);
                    } else if (resId == RDrawable.abc_switch_thumb_material) {
                        return createSwitchThumbTint(context);
                    } else if (resId == RDrawable.abc_btn_default_mtrl_shape) {
                        return createDefaultButtonTint(context);
                    } else if (resId == RDrawable.abc_btn_borderless_material) {
                        return createBorderlessButtonTint(context);
                    } else if (resId == RDrawable.abc_btn_colored_material) {
                        return createColoredButtonTint(context);
                    } else if (resId == RDrawable.abc_spinner_mtrl_am_alpha || resId == RDrawable.abc_spinner_textfield_background_material) {
                        return TintResources.getColorStateList(context, RColor.abc_tint_spinner);
                    } else if (containsId(this.normalTintIds, resId)) {
                        return ThemeColors.getThemeAttrColorStateList(context, RAttr.colorControlNormal);
                    } else if (containsId(this.defaultTintIds, resId)) {
                        return TintResources.getColorStateList(context, RColor.abc_tint_default);
                    } else if (containsId(this.checkableIds, resId)) {
                        return TintResources.getColorStateList(context, RColor.abc_tint_btn_checkable);
                    } else if (resId == RDrawable.abc_seekbar_thumb_material) {
                        return TintResources.getColorStateList(context, RColor.abc_tint_seek_thumb);
                    }
                    return null;
                }

                // Tints the layers of the seekbar track and the three rating bars one by one and
                // returns true; any other id returns false untouched. For these ids the drawable
                // must be a LayerDrawable with background, secondaryProgress and progress layer
                // ids, as createRatingDrawable builds.
                @Override
                public boolean tintLayerDrawable(Context context, int resId, Drawable drawable) {
                    if (resId != RDrawable.abc_seekbar_track_material) {
                        if (resId == RDrawable.abc_ratingbar_material
                                || resId == RDrawable.abc_ratingbar_indicator_material
                                || resId == RDrawable.abc_ratingbar_small_material) {
                            LayerDrawable stars = (LayerDrawable) drawable;
                            // Rating bars: empty stars take the disabled form of
                            // colorControlNormal, while both progress layers take
                            // colorControlActivated.
                            applyColorFilter(stars.findDrawableByLayerId(android.R.id.background), ThemeColors.getDisabledThemeAttrColor(context, RAttr.colorControlNormal), DrawableManager.getTintMode());
                            applyColorFilter(stars.findDrawableByLayerId(android.R.id.secondaryProgress), ThemeColors.getThemeAttrColor(context, RAttr.colorControlActivated), DrawableManager.getTintMode());
                            applyColorFilter(stars.findDrawableByLayerId(android.R.id.progress), ThemeColors.getThemeAttrColor(context, RAttr.colorControlActivated), DrawableManager.getTintMode());
                            return true;
                        }
                        return false;
                    }
                    LayerDrawable layerDrawables = (LayerDrawable) drawable;
                    // Seekbar track: background and secondary progress share colorControlNormal,
                    // and only the progress layer uses the activated colour.
                    applyColorFilter(layerDrawables.findDrawableByLayerId(android.R.id.background), ThemeColors.getThemeAttrColor(context, RAttr.colorControlNormal), DrawableManager.getTintMode());
                    applyColorFilter(layerDrawables.findDrawableByLayerId(android.R.id.secondaryProgress), ThemeColors.getThemeAttrColor(context, RAttr.colorControlNormal), DrawableManager.getTintMode());
                    applyColorFilter(layerDrawables.findDrawableByLayerId(android.R.id.progress), ThemeColors.getThemeAttrColor(context, RAttr.colorControlActivated), DrawableManager.getTintMode());
                    return true;
                }

                // Builds a four-entry button tint list around a base colour. ColorStateList uses
                // the first entry whose state set matches, so disabled beats focused and pressed,
                // and the empty set at the end catches every remaining state. The disabled colour
                // comes from colorButtonNormal whatever base colour is passed, so all three button
                // variants share it.
                public final ColorStateList buildTintList(Context context, int activatedColor) {
                    int[][] states = new int[4][];
                    int[] colors = new int[4];
                    // factor holds the colorControlHighlight colour, which is combined with the
                    // base colour for the focused and pressed entries.
                    int factor = ThemeColors.getThemeAttrColor(context, RAttr.colorControlHighlight);
                    int buttonColor = ThemeColors.getDisabledThemeAttrColor(context, RAttr.colorButtonNormal);
                    states[0] = ThemeColors.DISABLED_STATE_SET;
                    colors[0] = buttonColor;
                    states[1] = ThemeColors.FOCUSED_STATE_SET;
                    colors[1] = ColorUtils2.compositeColors(factor, activatedColor);
                    states[2] = ThemeColors.PRESSED_STATE_SET;
                    colors[2] = ColorUtils2.compositeColors(factor, activatedColor);
                    states[3] = ThemeColors.EMPTY_STATE_SET;
                    colors[3] = activatedColor;
                    return new ColorStateList(states, colors);
                }

                public final ColorStateList createColoredButtonTint(Context context) {
                    return buildTintList(context, ThemeColors.getThemeAttrColor(context, RAttr.colorAccent));
                }

                public final ColorStateList createDefaultButtonTint(Context context) {
                    return buildTintList(context, ThemeColors.getThemeAttrColor(context, RAttr.colorButtonNormal));
                }

                // A base of 0 is fully transparent ARGB, so the borderless button's normal state
                // is transparent. Its focused and pressed colours come from compositing the
                // highlight with transparent.
                public final ColorStateList createBorderlessButtonTint(Context context) {
                    return buildTintList(context, 0);
                }

                // Builds the disabled, checked and default entries in that order, so a disabled
                // checked thumb shows the disabled colour. When colorSwitchThumbNormal resolves to
                // a stateful list, that list's own disabled and default colours are reused;
                // otherwise the disabled colour comes from getDisabledThemeAttrColor. Checked
                // always uses colorControlActivated.
                public final ColorStateList createSwitchThumbTint(Context context) {
                    int[][] states = new int[3][];
                    int[] colors = new int[3];
                    ColorStateList thumbColor = ThemeColors.getThemeAttrColorStateList(context, RAttr.colorSwitchThumbNormal);
                    if (thumbColor != null && thumbColor.isStateful()) {
                        states[0] = ThemeColors.DISABLED_STATE_SET;
                        // Falls back to 0, transparent, if the theme list has no colour for the
                        // disabled state.
                        colors[0] = thumbColor.getColorForState(states[0], 0);
                        states[1] = ThemeColors.CHECKED_STATE_SET;
                        colors[1] = ThemeColors.getThemeAttrColor(context, RAttr.colorControlActivated);
                        states[2] = ThemeColors.EMPTY_STATE_SET;
                        colors[2] = thumbColor.getDefaultColor();
                    } else {
                        states[0] = ThemeColors.DISABLED_STATE_SET;
                        colors[0] = ThemeColors.getDisabledThemeAttrColor(context, RAttr.colorSwitchThumbNormal);
                        states[1] = ThemeColors.CHECKED_STATE_SET;
                        colors[1] = ThemeColors.getThemeAttrColor(context, RAttr.colorControlActivated);
                        states[2] = ThemeColors.EMPTY_STATE_SET;
                        colors[2] = ThemeColors.getThemeAttrColor(context, RAttr.colorSwitchThumbNormal);
                    }
                    return new ColorStateList(states, colors);
                }

                // Builds a three-layer star drawable of size × size pixels. A star that is already
                // a BitmapDrawable of exactly that intrinsic size is used as is; anything else is
                // drawn once into a new ARGB_8888 bitmap of that size. Example: with a 48 px star
                // and a dimension of 36 px, the else branch draws the star scaled into a 36 × 36
                // bitmap.
                public final LayerDrawable createRatingDrawable(ResourceManager resourceManager, Context context, int dimens) {
                    int size = context.getResources().getDimensionPixelSize(dimens);
                    Drawable baseDrawable = resourceManager.getDrawable(context, RDrawable.abc_star_black_48dp);
                    Drawable activatedDrawable = resourceManager.getDrawable(context, RDrawable.abc_star_half_black_48dp);

                    BitmapDrawable backgroundLayer;
                    BitmapDrawable progressLayer;

                    if (baseDrawable instanceof BitmapDrawable && baseDrawable.getIntrinsicWidth() == size && baseDrawable.getIntrinsicHeight() == size) {
                        backgroundLayer = (BitmapDrawable) baseDrawable;
                        // The progress layer needs its own BitmapDrawable over the same bitmap,
                        // because it gets a repeat tile mode and a different colour filter from
                        // the background layer.
                        progressLayer = new BitmapDrawable(backgroundLayer.getBitmap());
                    } else {
                        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        baseDrawable.setBounds(0, 0, size, size);
                        baseDrawable.draw(canvas);
                        backgroundLayer = new BitmapDrawable(bitmap);
                        progressLayer = new BitmapDrawable(bitmap);
                    }
                    // Repeats the star horizontally across the layer's bounds instead of
                    // stretching it.
                    progressLayer.setTileModeX(Shader.TileMode.REPEAT);
                    BitmapDrawable secondaryLayer;
                    if (activatedDrawable instanceof BitmapDrawable && activatedDrawable.getIntrinsicWidth() == size && activatedDrawable.getIntrinsicHeight() == size) {
                        secondaryLayer = (BitmapDrawable) activatedDrawable;
                    } else {
                        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        activatedDrawable.setBounds(0, 0, size, size);
                        activatedDrawable.draw(canvas);
                        secondaryLayer = new BitmapDrawable(bitmap);
                    }
                    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundLayer, secondaryLayer, progressLayer});
                    // The layer ids let tintLayerDrawable find each layer with
                    // findDrawableByLayerId. Array order is drawing order, so the progress layer
                    // is painted on top.
                    layerDrawable.setId(0, android.R.id.background);
                    layerDrawable.setId(1, android.R.id.secondaryProgress);
                    layerDrawable.setId(2, android.R.id.progress);
                    return layerDrawable;
                }

                // Mutates when allowed, then applies the colour with the given mode, or with
                // SRC_IN when the mode is null.
                public final void applyColorFilter(Drawable drawable, int color, PorterDuff.Mode defaultMode) {
                    Drawable target = drawable;
                    if (DrawableMutation.canSafelyMutate(target)) {
                        target = target.mutate();
                    }
                    target.setColorFilter(DrawableManager.getColorFilter(color, defaultMode == null ? DrawableManager.getTintMode() : defaultMode));
                }

                // Linear scan; the tables hold at most seven ids.
                public final boolean containsId(int[] ids, int targetId) {
                    for (int id : ids) {
                        if (id == targetId) return true;
                    }
                    return false;
                }
            });
        }
    }

    // Getter methods and other public methods
    public synchronized Drawable getDrawable(Context context, int resId) {
        // These instance methods hold this object's lock, so calls into resourceManager made
        // through them run one at a time.
        return resourceManager.getDrawable(context, resId);
    }

    public synchronized Drawable getDrawableChecked(Context context, int resId, boolean decodeRequired) {
        return resourceManager.getDrawableChecked(context, resId, decodeRequired);
    }

    public synchronized ColorStateList getTintList(Context context, int resId) {
        return resourceManager.getTintList(context, resId);
    }

    public synchronized void onConfigurationChanged(Context context) {
        resourceManager.onConfigurationChanged(context);
    }

    public static PorterDuff.Mode getTintMode() {
        return tintMode;
    }

    /**
     * Static synchronized methods lock the class. That is the same lock createInstance and
     * getInstance use, but not the one the instance methods hold.
     */
    public static synchronized PorterDuffColorFilter getColorFilter(int colour, PorterDuff.Mode mode) {
        return ResourceManager.getColorFilter(colour, mode);
    }

    /**
     * Not synchronized, unlike the other delegates.
     */
    public static void applyTint(Drawable drawable, TintState tintList, int[] states) {
        ResourceManager.tintDrawable(drawable, tintList, states);
    }

    /**
     * Creates the singleton on first use, so callers need not call createInstance themselves.
     */
    public static synchronized DrawableManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }
}
