/*
 * Shows a popup tooltip beside an anchor view. The Builder reads Tooltip style attributes and
 * caller options. The TooltipV2 constructor creates a PopupWindow whose content is a container
 * holding an arrow ImageView and an inflated content layout, and show() posts the popup onto the
 * anchor. Positioning runs through a chain of one-shot layout listeners: the first layout moves
 * the popup next to the anchor, the next places the arrow, and the last starts a looping bounce.
 * While shown, anchor scrolls move the popup and detaching the anchor dismisses it, and dismissal
 * unregisters those listeners and notifies the dismiss handler.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import vn.com.cyretro.misafinancialbook.R;
import androidx.core.view.ViewCompat;

public final class TooltipV2 {

    public static final int colorPrimaryRes = R.color.v2_color_primary;
    public static final int whiteRes = R.color.white;
    /**
     * Resolved in createContent into the arrow's color; marginLargeRes gives the arrow's length,
     * marginRes its thickness, marginTinyRes the container padding and bounce distance, and
     * animationDurationRes the length of each bounce leg.
     */
    public static final int backgroundRes = R.color.bg_tooltip_v2;
    public static final int marginBackgroundRes = R.dimen.margin_background;
    public static final int marginMediumSmallRes = R.dimen.margin_medium_small;
    public static final int marginTinyRes = R.dimen.margin_tiny;
    public static final int animationDurationRes = TooltipResIds.simpletooltip_animation_duration;
    public static final int marginLargeRes = R.dimen.margin_large_2;
    /**
     * Alias used for the arrow's thickness, so it always reads the same dimension as
     * marginMediumSmallRes.
     */
    public static final int marginRes = marginMediumSmallRes;
    public static final int marginNormalRes = R.dimen.v2_margin_normal;
    public Builder builder;
    public final PopupWindow popupWindow;
    public OnTooltipClickListener onClickHandler;
    public OnTooltipLongClickListener onLongClickHandler;
    public TooltipDismissListener onDismissHandler;
    public final boolean dismissOnClick;
    /**
     * Already absolute (LEFT or RIGHT rather than START or END), resolved once in the constructor;
     * margin is the pixel gap between anchor and popup that computeLocation adds.
     */
    public final int gravity;
    public final float margin;
    public final View anchorView;
    /**
     * The popup's content view wrapping the arrow and contentLayout; computeLocation measures it
     * for TOP and LEFT, and startArrowAnimation translates it.
     */
    public LinearLayout container;
    /**
     * Both are filled in createContent and read by startArrowAnimation; tinyMargin is both the
     * container padding and the bounce amplitude.
     */
    public int animationDuration;
    public float tinyMargin;

    public LinearLayout contentLayout;
    public ImageView arrowView;
    /**
     * Runs the user handler before dismissing, so the handler still sees a showing tooltip when
     * dismissOnClick is set.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onClickHandler != null) {
                onClickHandler.onClick(TooltipV2.this);
            }
            if (dismissOnClick) {
                dismiss();
            }
        }


    };

    public final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returns false when no handler is set, so the long click stays unconsumed.
            return onLongClickHandler != null && onLongClickHandler.onLongClick(TooltipV2.this);
        }
    };

    /**
     * First step of the chain registered by show(): runs on the content's first layout, when its
     * width and height are known.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Unregisters at once so this runs once per show(); otherwise each later layout pass
            // would add the scroll and arrow listeners again.
            TooltipUtils.removeOnGlobalLayoutListener(
                    contentLayout.getViewTreeObserver(), this);
            ViewTreeObserver viewTreeObserver = anchorView.getViewTreeObserver();
            if (viewTreeObserver != null) {
                // Keeps the popup following the anchor while its tree scrolls; the window's
                // dismiss listener removes it again.
                viewTreeObserver.addOnScrollChangedListener(scrollListener);
            }

            // arrowView is null only if createContent failed before creating it, in which case
            // arrow placement is skipped.
            if (arrowView != null) {
                contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        arrowLayoutListener);
            }
            // Replaces the provisional offset used by show() with the spot computed from the
            // anchor's screen rectangle and the now measured content.
            PointF location = computeLocation();
            popupWindow.setClippingEnabled(true);
            popupWindow.update((int) location.x, (int) location.y,
                    popupWindow.getWidth(), popupWindow.getHeight());
        }

    };

    /**
     * Second step: moves the arrow along the content edge so it points at the anchor's center
     * without leaving the content's padding, then chains contentLayoutListener.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener arrowLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (popupWindow == null) {
                return;
            }
            TooltipUtils.removeOnGlobalLayoutListener(
                    contentLayout.getViewTreeObserver(), this);
            PopupWindow popupWindow = TooltipV2.this.popupWindow;
            View contentView = popupWindow.getContentView();
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                    contentLayoutListener);
            float x = 0;
            float y = 0;
            // Both rectangles are in window coordinates, so the difference of their centers is the
            // anchor's offset from the content's middle.
            RectF anchorRect = TooltipUtils.calculateRectInWindow(anchorView);
            RectF contentViewRect = TooltipUtils.calculateRectInWindow(contentLayout);

            if (Gravity.isVertical(gravity)) {
                float arrowPadding = contentLayout.getPaddingLeft()
                        + TooltipUtils.dpToPx(2);
                // Example for TOP or BOTTOM: content width 300, arrow width 20, content centerX
                // 200 and anchor centerX 120 give 150 - 10 - 80 = 60; with arrowPadding 16, 60 >
                // 16 and 60 + 20 + 16 = 96 fits in 300, so x = 60. An anchor far left gives a
                // value at or below the padding and clamps to 16; one far right clamps to 300 - 16
                // - 20 = 264.
                float arrowCenterX = contentViewRect.width() / 2 - arrowView.getWidth() / 2f - (contentViewRect.centerX()-anchorRect.centerX());
                if (arrowCenterX > arrowPadding) {
                    if (arrowCenterX + arrowView.getWidth() + arrowPadding > contentViewRect.width()) {
                        x = contentViewRect.width() - arrowPadding - arrowView.getWidth();
                    } else {
                        x = arrowCenterX;
                    }
                } else {
                    x = arrowPadding;
                }

                // Keeps the arrow's laid-out vertical position, shifted one pixel up for TOP and
                // one pixel down otherwise.
                y = arrowView.getTop() + (gravity == Gravity.TOP ? -1 : 1);



            } else {

                // Same clamping on the vertical axis for LEFT and RIGHT, using top padding and
                // arrow height; e.g. content height 100, arrow height 20 and an anchor centered on
                // the content give 50 - 10 - 0 = 40, which with arrowPadding 12 fits since 40 + 20
                // + 12 = 72 <= 100.
                float arrowPadding = contentLayout.getPaddingTop()
                        + TooltipUtils.dpToPx(2);
                float arrowCenterY = contentViewRect.height() / 2 - arrowView.getHeight() / 2f - (contentViewRect.centerY()-anchorRect.centerY());

                if (arrowCenterY > arrowPadding) {


                    if (arrowCenterY + arrowView.getHeight() + arrowPadding > contentViewRect.height()) {
                        y = contentViewRect.height() - arrowPadding - arrowView.getHeight();
                    } else {
                        y = arrowCenterY;
                    }

                } else {
                    y = arrowPadding;
                }

                // Keeps the arrow's laid-out horizontal position, shifted one pixel left for LEFT
                // and one pixel right otherwise.
                x = arrowView.getLeft() + (gravity == Gravity.LEFT ? -1 : 1);
            }
            arrowView.setX(x);
            arrowView.setY(y);
        }
    };

    /**
     * Returns the popup's top-left in screen coordinates: centered on the anchor across the
     * gravity axis and offset by margin along it, with TOP and LEFT subtracting the container's
     * size so the popup ends before the anchor. Example for BOTTOM: anchor left 100, right 300,
     * bottom 500, margin 16 and content width 120 give x = 200 - 60 = 140 and y = 516. A gravity
     * outside the four cases leaves (0, 0).
     */
    public final PointF computeLocation() {
        PointF location = new PointF();
        RectF anchorRect = TooltipUtils.calculateRectOnScreen(anchorView);
        PointF anchorCenter = new PointF(anchorRect.centerX(),
                anchorRect.centerY());
        switch (gravity) {
            case Gravity.BOTTOM:
                location.x = anchorCenter.x - contentLayout.getWidth() / 2f;
                location.y = anchorRect.bottom + margin;
                break;
            case Gravity.TOP:
                location.x = anchorCenter.x - container.getWidth() / 2f;
                location.y = anchorRect.top - container.getHeight()
                        - margin;
                break;
            case Gravity.RIGHT:
                location.x = anchorRect.right + margin;
                location.y = anchorCenter.y - contentLayout.getHeight() / 2f;
                break;
            case Gravity.LEFT:
                location.x = anchorRect.left - container.getWidth()
                        - margin;
                location.y = anchorCenter.y - container.getHeight() / 2f;
                break;
        }

        return location;
    }

    /**
     * Third step: once the popup's content view lays out after the arrow move, starts the bounce
     * and requests another layout; any exception is printed and not rethrown.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener contentLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            try {
                PopupWindow popupWindow = TooltipV2.this.popupWindow;
                View contentView = popupWindow.getContentView();
                // Unregistered before requestLayout below, so that layout pass cannot start a
                // second animation.
                TooltipUtils.removeOnGlobalLayoutListener(contentView, this);
                startArrowAnimation();
                contentView.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Recomputes the position on every scroll of the anchor's tree and keeps the popup's current
     * size.
     */
    public final ViewTreeObserver.OnScrollChangedListener scrollListener
            = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            PointF location = computeLocation();
            popupWindow.update((int) location.x, (int) location.y,
                    popupWindow.getWidth(), popupWindow.getHeight());
        }
    };
    /**
     * Dismisses when the anchor leaves its window, so the popup does not outlive the view it
     * points at.
     */
    public final View.OnAttachStateChangeListener attachStateListener
            = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            dismiss();
        }
    };

    /**
     * Copies options from the builder; margin is taken as is, so it only holds the default
     * dimension when the Builder went through build(). The popup is created before createContent
     * because that method installs the popup's content view.
     */
    public TooltipV2(Builder builder) {
        this.builder = builder;
        this.dismissOnClick = Builder.isDismissOnClick(builder);
        // Resolves relative gravity against the anchor's layout direction so computeLocation and
        // the arrow code only deal with LEFT, RIGHT, TOP and BOTTOM; e.g. END on a right-to-left
        // anchor becomes LEFT.
        this.gravity = Gravity.getAbsoluteGravity(
                Builder.getGravity(builder),
                ViewCompat.getLayoutDirection(Builder.getView(builder)));
        this.margin = Builder.getMargin(builder);
        this.anchorView = Builder.getView(builder);
        this.onClickHandler = Builder.getOnClickHandler(builder);
        this.onLongClickHandler = Builder.getOnLongClickHandler(builder);
        this.onDismissHandler = Builder.getOnDismissHandler(builder);

        this.popupWindow = new PopupWindow(Builder.getContext(builder));
        popupWindow.setClippingEnabled(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Hands the window back to the builder so Builder.dismiss() and getPopupWindow() work;
        // until then the builder's popupWindow is null.
        builder.setPopupWindow(popupWindow);

        createContent(builder);


        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // Runs on any dismissal of the window: removes the scroll and attach listeners that show()
        // and the first layout step registered, then calls the dismiss handler.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewTreeObserver viewTreeObserver = TooltipV2.this.anchorView.getViewTreeObserver();
                viewTreeObserver.removeOnScrollChangedListener(scrollListener);
                anchorView.removeOnAttachStateChangeListener(attachStateListener);
                if (onDismissHandler != null) {
                    onDismissHandler.onDismiss();
                }
            }
        });
    }

    /**
     * Builds the container holding the arrow and the inflated content, orders and sizes them from
     * the builder's position, and installs it as the popup's content view. Exceptions are printed
     * and not rethrown, so a failure partway leaves the later fields and the content view unset.
     */
    public final void createContent(Builder builder) {


        try {
            Context context = Builder.getContext(builder);


            LayoutInflater inflater = LayoutInflater.from(context);


            contentLayout = (LinearLayout) inflater.inflate(
                    R.layout.view_tooltip_custom_v2, null, false);
            TextView textView = contentLayout.findViewById(R.id.tv_text);

            Button done = contentLayout.findViewById(R.id.btnDone);
            // The Done button keeps its layout text unless the builder's tag is non-empty, in
            // which case the tag is its label.
            if (!TextUtils.isEmpty(Builder.getTag(builder))) {
                done.setText(Builder.getTag(builder));
            }
            // Calls onDoneClick only; unlike taps on the container it never dismisses, leaving
            // that to the handler.
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickHandler != null) {
                        onClickHandler.onDoneClick(TooltipV2.this);
                    }

                }
            });

            if (textView != null) {

                textView.setText(Builder.getText(builder));
            }

            // Position chooses the layout: 0 and 2 place arrow and content side by side, all
            // others stack them; 2 and 3 put the content before the arrow, all others put the
            // arrow first. The default 1 therefore stacks the arrow above the content.
            int position = Builder.getPosition(builder);
            container = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            container.setLayoutParams(layoutParams);

            container.setOrientation(position == 0 || position == 2 ?
                    LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

            // position 4 means the arrow direction follows the gravity
            int arrowDirection = position;
            if (arrowDirection == 4) {
                // The builder's unresolved gravity is used here, and only the arrow direction
                // changes: with position 4 the container stays vertical with the arrow first.
                arrowDirection = TooltipUtils.gravityToArrowDirection(Builder.getGravity(builder));
            }
            // Holds the resource id first and is replaced by the resolved color value before the
            // arrow is created.
            int backgroundColor = backgroundRes;
            float arrowWidth = context.getResources().
                    getDimension(marginLargeRes);
            float arrowHeight = context.getResources().
                    getDimension(marginRes);
            backgroundColor = TooltipUtils.getColor(context, backgroundColor);
            final ArrowDrawable arrowDrawable = new ArrowDrawable(
                    backgroundColor, arrowDirection);

            arrowWidth = arrowWidth == 0 ? context.getResources()
                    .getDimension(marginLargeRes) : arrowWidth;

            arrowHeight = arrowHeight == 0 ? context.getResources()
                    .getDimension(marginRes) : arrowHeight;


            animationDuration = context.getResources().getInteger(
                    animationDurationRes);

            tinyMargin = context.getResources().getDimension(marginTinyRes);

            arrowView = new ImageView(context);
            arrowView.setImageDrawable(arrowDrawable);

            LinearLayout.LayoutParams arrowLayoutParams;
            // Stacked layouts (1 and 3) get an arrow marginLargeRes wide and marginRes tall; other
            // positions swap the two, so the arrow stays long along the edge it sits on.
            if (position == 1 || position == 3) {
                arrowLayoutParams = new LinearLayout.LayoutParams(
                        (int) arrowWidth, (int) arrowHeight, 0);
                // The -2 top margin pulls the arrow two pixels up toward the view above it.
                arrowLayoutParams.setMargins(0,-2,0,0);
            } else {
                arrowLayoutParams = new LinearLayout.LayoutParams(
                        (int) arrowHeight, (int) arrowWidth, 0);
            }

            arrowLayoutParams.gravity = Gravity.CENTER;
            arrowView.setLayoutParams(arrowLayoutParams);


            // Positions 2 and 3 add the content first so the arrow follows it on the right or
            // below; other positions add the arrow first.
            if (position == 3 || position == 2) {
                container.addView(contentLayout);
                container.addView(arrowView);
            } else {
                container.addView(arrowView);
                container.addView(contentLayout);
            }

            // Pads all four sides by the tiny margin, the same distance the bounce animation moves
            // the container.
            int cTinyMargin = (int) tinyMargin;
            container.setPadding(cTinyMargin, cTinyMargin, cTinyMargin, cTinyMargin);

            LinearLayout.LayoutParams contentLayoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            contentLayoutParam.gravity = Gravity.CENTER;
            contentLayout.setLayoutParams(contentLayoutParam);
            // Attached to the container, so taps anywhere on the popup except the Done button,
            // which handles its own clicks, reach clickListener.
            container.setOnClickListener(clickListener);
            container.setOnLongClickListener(longClickListener);
            popupWindow.setContentView(container);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Does nothing while already showing. The layout chain and the detach listener are registered
     * before the post, so the first layout after the window appears starts positioning; if the
     * anchor is not shown when the runnable runs, no window appears.
     */
    public void show() {
        if (!isShowing()) {
            contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

            anchorView.addOnAttachStateChangeListener(attachStateListener);
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    if (anchorView.isShown()) {
                        // This offset is provisional: globalLayoutListener moves the window to
                        // computeLocation's result once the content has been measured.
                        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                                0, -anchorView.getHeight() - popupWindow.getHeight());
                    }
                }
            });
        }

    }

    /**
     * The window's dismiss listener set in the constructor does the listener cleanup and notifies
     * the handler.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }


    /**
     * Moves the whole container from -tinyMargin to +tinyMargin and back, each leg
     * animationDuration long, along translationY for TOP and BOTTOM and translationX otherwise;
     * with tinyMargin 4 px it swings from -4 to 4 and back to -4.
     */
    public final void startArrowAnimation() {
        try {
            String animationProperty =
                    (gravity == Gravity.TOP
                            || gravity == Gravity.BOTTOM)
                            ? "translationY" : "translationX";
            ObjectAnimator arrowAnimatorA =
                    ObjectAnimator.ofFloat(
                            container, animationProperty, -tinyMargin, tinyMargin);
            arrowAnimatorA.setDuration(animationDuration);
            arrowAnimatorA.setInterpolator(new AccelerateDecelerateInterpolator());
            ObjectAnimator arrowAnimatorB =
                    ObjectAnimator.ofFloat(container, animationProperty,
                            tinyMargin, -tinyMargin);
            arrowAnimatorB.setDuration(animationDuration);
            arrowAnimatorB.setInterpolator(new AccelerateDecelerateInterpolator());
            AnimatorSet arrowAnimator = new AnimatorSet();
            arrowAnimator.playSequentially(arrowAnimatorA, arrowAnimatorB);
            arrowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // keep bouncing while the tooltip is visible
                    if (isShowing()) {
                        // Restarts the same set, so the loop stops at the first end after the
                        // window is dismissed.
                        animation.start();
                    }
                }
            });
            arrowAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the Tooltip style attributes and collects the options for a TooltipV2. A value of -1
     * marks a dimension as unset until build() fills it in.
     */
    public static final class Builder {

        public boolean cancelable;
        public boolean dismissOnClick;
        public int maxWidth;
        public int gravity;
        public float margin;
        public int padding;
        public int drawablePadding;
        public View view;
        public OnTooltipClickListener onClickHandler;
        public OnTooltipLongClickListener onLongClickHandler;
        public TooltipDismissListener onDismissHandler;
        public Context context;
        /**
         * Defaults to 1, the stacked layout with the arrow above the content; 4 makes the arrow
         * direction follow gravity.
         */
        public int position = 1;
        public boolean arrowEnabled;
        public int backgroundColor;
        public float cornerRadius;
        public float arrowHeight;
        public float arrowWidth;
        public Drawable arrowDrawable;
        public Drawable drawableStart;
        public Drawable drawableEnd;
        public Drawable drawableTop;
        public Drawable drawableBottom;
        public int textAppearance;
        public CharSequence text;
        public float textSize;
        public ColorStateList textColor;
        public int textStyle;
        public Typeface typeface;
        public float lineSpacingExtra;
        public float lineSpacingMultiplier;
        /**
         * Becomes the Done button's label when non-empty.
         */
        public String tag;
        /**
         * Set by the TooltipV2 constructor, so it is null until build() has created a tooltip.
         */
        public PopupWindow popupWindow;

        /**
         * Passes style 0, so the attributes fall back to the defaults given in readAttributes.
         */
        public Builder(View anchorView) {
            this(anchorView, 0);
        }

        public Builder(View anchorView, int styleId) {
            // Set before readAttributes because it is the default passed to getFloat for the line
            // spacing multiplier.
            lineSpacingMultiplier = 1;
            typeface = Typeface.DEFAULT;
            readAttributes(anchorView.getContext(), anchorView, styleId);
        }

        /**
         * A font family for which Typeface.create returns non-null wins. Otherwise typeface index
         * 1, 2 or 3 selects sans serif, serif or monospace, with the style ignored, and any other
         * index, including the -1 default, yields null.
         */
        public final Typeface createTypeface(String fontFamily, int typeface, int style) {
            Typeface result = null;
            if (fontFamily != null) {
                result = Typeface.create(fontFamily, style);
                if (result != null) {
                    return result;
                }
            }
            switch (typeface) {
                case 1:
                    result = Typeface.SANS_SERIF;
                    break;
                case 2:
                    result = Typeface.SERIF;
                    break;
                case 3:
                    result = Typeface.MONOSPACE;
                    break;
            }
            return result;
        }

        public final void readAttributes(Context context, View anchorView, int styleId) {
            this.context = context;
            this.view = anchorView;
            // Reads from the given style resource; recycle() at the end must come after the last
            // read.
            TypedArray typedArray = context.obtainStyledAttributes(styleId,
                    R.styleable.Tooltip);

            //get properties
            cancelable = typedArray.getBoolean(R.styleable.Tooltip_cancelable, false);
            dismissOnClick = typedArray.getBoolean(R.styleable.Tooltip_dismissOnClick, false);
            arrowEnabled = typedArray.getBoolean(R.styleable.Tooltip_arrowEnabled, true);
            backgroundColor = typedArray.getColor(R.styleable.Tooltip_backgroundColor, Color.GRAY);
            // Of the dimensions defaulting to -1, build() replaces only arrow height, arrow width,
            // margin and padding; cornerRadius and maxWidth stay -1 when unset.
            cornerRadius = typedArray.getDimension(R.styleable.Tooltip_cornerRadius, -1f);
            arrowHeight = typedArray.getDimension(R.styleable.Tooltip_arrowHeight, -1f);
            arrowWidth = typedArray.getDimension(R.styleable.Tooltip_arrowWidth, -1f);
            arrowDrawable = typedArray.getDrawable(R.styleable.Tooltip_arrowDrawable);
            margin = typedArray.getDimension(R.styleable.Tooltip_margin, -1f);
            padding = typedArray.getDimensionPixelSize(R.styleable.Tooltip_android_padding, -1);
            // Defaults to BOTTOM, so the popup goes below the anchor unless the style sets a
            // gravity.
            gravity = typedArray.getInteger(R.styleable.Tooltip_android_gravity, Gravity.BOTTOM);
            maxWidth = typedArray.getDimensionPixelSize(R.styleable.Tooltip_android_maxWidth, -1);
            drawablePadding = typedArray.getDimensionPixelSize(R.styleable.Tooltip_android_drawablePadding, 0);
            drawableBottom = typedArray.getDrawable(R.styleable.Tooltip_android_drawableBottom);
            drawableEnd = typedArray.getDrawable(R.styleable.Tooltip_android_drawableEnd);
            drawableStart = typedArray.getDrawable(R.styleable.Tooltip_android_drawableStart);
            drawableTop = typedArray.getDrawable(R.styleable.Tooltip_android_drawableTop);

            // handle text
            textAppearance = typedArray.getResourceId(R.styleable.Tooltip_textAppearance, -1);
            text = typedArray.getString(R.styleable.Tooltip_android_text);
            textSize = typedArray.getDimension(R.styleable.Tooltip_android_textSize, -1);
            textColor = typedArray.getColorStateList(R.styleable.Tooltip_android_textColor);
            textStyle = typedArray.getInteger(R.styleable.Tooltip_android_textStyle, -1);
            lineSpacingExtra = typedArray.getDimensionPixelSize(R.styleable.Tooltip_android_lineSpacingExtra, 0);
            lineSpacingMultiplier = typedArray.getFloat(R.styleable.Tooltip_android_lineSpacingMultiplier,
                    lineSpacingMultiplier);
            String fontFamily = typedArray.getString(R.styleable.Tooltip_android_fontFamily);
            int typefaceIndex = typedArray.getInt(R.styleable.Tooltip_android_typeface, -1);
            // textStyle is passed as the style and is -1 when the attribute is absent.
            typeface = createTypeface(fontFamily, typefaceIndex, textStyle);

            typedArray.recycle();
        }


        /**
         * Replaces the -1 markers for arrow height, arrow width, margin and padding with default
         * dimensions, then constructs the tooltip; each call creates a new TooltipV2 and
         * PopupWindow and points this builder's popupWindow at the newest one.
         */
        public TooltipV2 build() {
            if (arrowHeight == -1) {
                arrowHeight = context.getResources().getDimension(R.dimen.default_tooltip_arrow_height);
            }
            if (arrowWidth == -1) {
                arrowWidth = context.getResources().getDimension(R.dimen.default_tooltip_arrow_width);
            }
            if (margin == -1) {
                margin = context.getResources().getDimension(R.dimen.default_tooltip_margin);
            }
            if (padding == -1) {
                padding = context.getResources()
                        .getDimensionPixelSize(R.dimen.default_tooltip_padding);
            }
            return new TooltipV2(this);
        }

        /**
         * Returns the shown tooltip so the caller can dismiss it later.
         */
        public TooltipV2 show() {
            TooltipV2 tooltip = build();
            tooltip.show();
            return tooltip;
        }


        public Builder setOnClickHandler(OnTooltipClickListener onClickHandler) {
            this.onClickHandler = onClickHandler;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        /**
         * Static accessors through which the TooltipV2 constructor and createContent read the
         * builder's fields.
         */
        public static boolean isDismissOnClick(Builder builder) {
            return builder.dismissOnClick;
        }

        public static int getGravity(Builder builder) {
            return builder.gravity;
        }


        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static CharSequence getText(Builder builder) {
            return builder.text;
        }

        public static int getPosition(Builder builder) {
            return builder.position;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        public static float getMargin(Builder builder) {
            return builder.margin;
        }

        public static OnTooltipClickListener getOnClickHandler(Builder builder) {
            return builder.onClickHandler;
        }

        public static OnTooltipLongClickListener getOnLongClickHandler(Builder builder) {
            return builder.onLongClickHandler;
        }

        public static TooltipDismissListener getOnDismissHandler(Builder builder) {
            return builder.onDismissHandler;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }
        /**
         * Works only after build(), since the TooltipV2 constructor supplies the window, and it
         * dismisses the most recently built tooltip's window.
         */
        public void dismiss() {
            popupWindow.dismiss();
        }

        public PopupWindow getPopupWindow() {
            return popupWindow;
        }

        public void setPopupWindow(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }
    }


}
