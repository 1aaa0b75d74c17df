/*
 * Shows a tooltip as a PopupWindow beside an anchor view, with an inflated text-and-done-button
 * layout, an arrow image and a looping bounce animation. Builder reads styled attributes and fills
 * defaults, and the constructor builds the view tree once. Placement runs in stages after show():
 * layoutListener positions the popup and adds scroll tracking, positionListener aligns the arrow
 * with the anchor's center, and dismissLayoutListener starts the animation; each stage removes
 * itself after one run. Dismissing the popup unregisters the anchor listeners and then notifies
 * dismissCallback.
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

/**
 * Tooltip class, handles content, position and animation
 * of the tooltip
 */
public final class Tooltip {
    /**
     * Resource ids resolved through the context in buildContent; contentPadding is the same id as
     * marginMediumSmall and sets the arrow's thickness.
     */
    public static final int colorPrimary = R.color.v2_color_primary;
    public static final int colorWhite = R.color.white;
    public static final int backgroundRes = R.color.bg_tooltip;
    public static final int marginBackground = R.dimen.margin_background;
    public static final int marginMediumSmall = R.dimen.margin_medium_small;
    public static final int marginTiny = R.dimen.margin_tiny;
    public static final int durationRes = R.integer.simpletooltip_animation_duration;
    public static final int marginLarge = R.dimen.margin_large_2;
    public static final int contentPadding = marginMediumSmall;
    public static final int marginNormal = R.dimen.v2_margin_normal;

    /**
     * Every listener below reads or updates this window, and its dismiss listener is where the
     * anchor's scroll and attach listeners get removed.
     */
    public final PopupWindow popupWindow;
    /**
     * Gap in pixels between the anchor edge and the popup; Builder.create() has already replaced
     * the -1 sentinel with a default.
     */
    public final float margin;
    public final View anchor;
    /**
     * Absolute gravity, with START/END resolved to LEFT/RIGHT for the anchor's layout direction;
     * calculatePosition only handles the plain LEFT, RIGHT, TOP and BOTTOM values.
     */
    public final int gravity;
    public final boolean dismissOnClick;
    public TooltipListener clickCallback;
    public TooltipLongClickListener longClickCallback;
    public TooltipDismissListener dismissCallback;

    public LinearLayout contentLayout;
    public ImageView arrowView;
    public LinearLayout rootLayout;
    public int textGravity = Gravity.CENTER;
    /**
     * Pixel distance of the bounce in animateArrow, also used as the root layout's padding on all
     * four sides; set in buildContent.
     */
    public float arrowOffset;
    /**
     * Milliseconds for each half of the bounce, read from a resource in buildContent.
     */
    public int animationDuration;
    public ImageView beeBottomRight;
    public ImageView beeTopLeft;

    /**
     * Copies builder settings, creates the popup and builds its content before configuring touch
     * handling; Builder.create() is the path that turns the -1 margin into a real value first.
     */
    public Tooltip(Builder builder) {
        dismissOnClick = builder.dismissOnClick;
        gravity = Gravity.getAbsoluteGravity(
                builder.gravity, ViewCompat.getLayoutDirection(builder.anchorView));
        textGravity = builder.textGravity;
        margin = builder.margin;
        anchor = builder.anchorView;
        clickCallback = builder.clickCallback;
        longClickCallback = builder.longClickCallback;
        dismissCallback = builder.dismissCallback;

        popupWindow = new PopupWindow(builder.context);
        popupWindow.setClippingEnabled(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Needs popupWindow to exist already, because buildContent ends by installing rootLayout
        // as the popup's content view.
        buildContent(builder);

        // A transparent ColorDrawable together with outside-touchable and touchable lets touches
        // outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the registrations made by show() and layoutListener, so a dismissed
                // tooltip stops following anchor scrolls and stops reacting to detachment.
                anchor.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                anchor.removeOnAttachStateChangeListener(attachListener);

                // dismiss listener
                if(dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });
    }

    /**
     * Runs the click callback first and dismisses afterwards, only when the dismissOnClick
     * attribute was true, so the callback still sees a showing tooltip.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(clickCallback != null) {
                clickCallback.onTooltipClick(Tooltip.this);
            }
            if(dismissOnClick) {
                dismiss();
            }
        }
    };

    /**
     * Reports the long click as consumed only when a callback exists and returns true; with no
     * callback it returns false and normal handling continues.
     */
    public final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return longClickCallback != null && longClickCallback.onLongClick(Tooltip.this);
        }
    };

    /**
     * First placement stage: fires once the content has been measured, so contentLayout has a real
     * width and height for calculatePosition.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // remove listener
            final ViewTreeObserver observer = contentLayout.getViewTreeObserver();
            // Removed at once so later layout passes do not register the scroll listener or
            // positionListener again.
            TooltipUtils.removeOnGlobalLayoutListener(observer, this);

            // add scroll listener to keep the tooltip positioned on scroll
            final ViewTreeObserver anchorObserver = anchor.getViewTreeObserver();
            if(anchorObserver != null) {
                anchorObserver.addOnScrollChangedListener(scrollListener);
            }

            // if an arrow is set, add a listener
            if(arrowView != null) {
                // The arrow is placed in its own pass because it needs the popup's rectangle in
                // the window after the update below has moved it.
                contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(positionListener);
            }

            // update position
            final PointF location = calculatePosition();
            // Moves the already open popup from its first drop-down spot to the computed screen
            // point, with coordinates truncated to int.
            popupWindow.setClippingEnabled(true);
            popupWindow.update((int) location.x, (int) location.y,
                    popupWindow.getWidth(), popupWindow.getHeight());
        }
    };

    /**
     * Second stage: slides the arrow along the popup edge so it points at the anchor's center,
     * clamped inside the popup. Example for TOP/BOTTOM: popup width 300, arrow width 40, start
     * offset 20, popup centerX 500 and anchor centerX 450 give tempDim = (150 - 20) - 50 = 80,
     * which fits, so arrowX = 80. With tempDim 260, 260 + 40 + 20 > 300, so arrowX = 300 - 40 - 20
     * = 240.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener positionListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            final PopupWindow popup = popupWindow;
            if(popup == null) {
                return;
            }

            final ViewTreeObserver observer = contentLayout.getViewTreeObserver();
            TooltipUtils.removeOnGlobalLayoutListener(observer, this);

            // start the animation after the next layout
            final View popupView = popup.getContentView();
            // Registered before the arrow moves, so the animation only starts on the layout pass
            // after this one.
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(dismissLayoutListener);

            final RectF anchorRect = TooltipUtils.calculateRectInWindow(anchor);
            final RectF popupRect = TooltipUtils.calculateRectInWindow(contentLayout);

            float arrowX;
            float arrowY;
            // Vertical gravity moves the arrow horizontally; the start offset is the content's
            // left padding plus 2dp, and a tempDim at or below that start leaves the arrow at the
            // start.
            if(Gravity.isVertical(gravity)) {
                arrowX = contentLayout.getPaddingLeft() + TooltipUtils.dpToPx(2.0f);
                float tempDim = ((popupRect.width() / 2.0f) - arrowView.getWidth() / 2.0f)
                        - (popupRect.centerX() - anchorRect.centerX());

                if(tempDim > arrowX) {
                    if(tempDim + arrowView.getWidth() + arrowX > popupRect.width()) {
                        arrowX = (popupRect.width() - arrowView.getWidth() - arrowX);
                    } else {
                        arrowX = tempDim;
                    }
                }

                // The cross-axis position stays at the arrow's laid-out top, nudged 1 pixel down,
                // or 1 pixel up when the popup sits above the anchor (TOP).
                arrowY = arrowView.getTop() + (gravity != Gravity.TOP ? 1 : -1);
            } else {
                // LEFT/RIGHT gravity: the same clamping applied on the vertical axis, using
                // heights.
                arrowY = contentLayout.getPaddingTop() + TooltipUtils.dpToPx(2.0f);
                float tempDim = ((popupRect.height() / 2.0f) - arrowView.getHeight() / 2.0f)
                        - (popupRect.centerY() - anchorRect.centerY());

                if(tempDim > arrowY) {
                    if(tempDim + arrowView.getHeight() + arrowY > popupRect.height()) {
                        arrowY = (popupRect.height() - arrowView.getHeight() - arrowY);
                    } else {
                        arrowY = tempDim;
                    }
                }

                // Nudged 1 pixel right of the laid-out left, or 1 pixel left when gravity is LEFT.
                arrowX = (arrowView.getLeft()) + (gravity != Gravity.LEFT ? 1 : -1);
            }

            // set new arrow position
            arrowView.setX(arrowX);
            arrowView.setY(arrowY);
        }
    };

    /**
     * Third stage: runs once after the arrow pass, starts the looping bounce and asks for another
     * layout; an exception is only printed, so the popup stays open without animation.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener dismissLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
        @Override
        public void onGlobalLayout(){
            try {
                PopupWindow popup = popupWindow;
                final View popupView = popup.getContentView();
                TooltipUtils.removeOnGlobalLayoutListener(popupView, this);

                animateArrow();
                popupView.requestLayout();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    /**
     * Recomputes the position on every scroll seen by the anchor's tree, so the popup follows the
     * anchor until dismissal removes this listener.
     */
    public final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // adjust position on scroll change
            final PointF location = calculatePosition();
            popupWindow.update((int) location.x, (int) location.y,
                    popupWindow.getWidth(), popupWindow.getHeight());
        }
    };

    public final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Closes the popup when the anchor leaves its window, instead of leaving it pointing
            // at a detached view.
            dismiss();
        }
    };

    /**
     * Calculates the position for the tooltip
     * @return the calculated position
     */
    public final PointF calculatePosition() {
        // Builds a screen point for the popup's top-left from the anchor's on-screen rectangle,
        // contentLayout's current size and margin. Example for BOTTOM: anchor left 100, top 200,
        // right 300, bottom 260, content 150×80 and margin 10 give x = 200 - 75 = 125 and y = 260
        // + 10 = 270. Before the content is laid out its size reads 0.
        final PointF point = new PointF();

        final RectF anchorRect = TooltipUtils.calculateRectOnScreen(anchor);
        final PointF anchorCenter = new PointF(anchorRect.centerX(), anchorRect.centerY());

        // Any gravity other than the four plain values leaves the point at (0, 0).
        switch(gravity) {
            case Gravity.RIGHT: {
                point.x = anchorRect.right + margin;
                point.y = anchorCenter.y - contentLayout.getHeight() / 2.0f;
                break;
            }
            case Gravity.LEFT: {
                point.x = anchorRect.left - contentLayout.getWidth() - margin;
                point.y = anchorCenter.y - contentLayout.getHeight() / 2.0f;
                break;
            }
            case Gravity.TOP: {
                point.x = anchorCenter.x - contentLayout.getWidth() / 2.0f;
                point.y = anchorRect.top - contentLayout.getHeight() - margin;

                break;
            }
            case Gravity.BOTTOM: {
                point.x = anchorCenter.x - contentLayout.getWidth() / 2.0f;
                point.y = anchorRect.bottom + margin;

                break;
            }
        }

        return point;
    }

    /**
     * Builds the main layout of the tooltip
     * @param builder the {@link Builder} used for build
     */
    public final void buildContent(Builder builder) {
        // Inflates the content and wires the done button, then wraps the content and an arrow
        // ImageView in rootLayout, whose orientation and child order follow the arrow position.
        // Any exception is printed and swallowed, so the constructor still completes.
        try {
            Context context = builder.context;

            // inflate custom content for the builder
            contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_tooltip_custom, null, false);
            TextView tooltipTextView = contentLayout.findViewById(R.id.tv_text);
            Button btnDone = contentLayout.findViewById(R.id.btnDone);
            beeBottomRight = contentLayout.findViewById(R.id.ivBeeBottomRight);
            beeTopLeft = contentLayout.findViewById(R.id.ivBeeTopLeft);
            // Null or empty button text keeps whatever text the layout defines.
            if(!TextUtils.isEmpty(builder.buttonText)) {
                btnDone.setText(builder.buttonText);
            }
            // The done button calls onNext, not onTooltipClick, and does not dismiss; the listener
            // decides what happens next.
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickCallback != null){
                        clickCallback.onNext(Tooltip.this);
                    }
                }
            });
            // If the layout has no tv_text, the text and gravity are not applied.
            if(tooltipTextView != null) {
                tooltipTextView.setText(builder.text);
                tooltipTextView.setGravity(textGravity);
            }

            final int arrowPos = builder.arrowPosition;

            // create a root layout
            rootLayout = new LinearLayout(context);
            LinearLayout.LayoutParams root_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            root_params.gravity = Gravity.CENTER;
            rootLayout.setLayoutParams(root_params);
            // Any value other than 4 is used as given; 4 maps the builder's raw gravity, not the
            // absolute one, through TooltipUtils.
            int finalArrowPos = arrowPos;
            // position 4 derives the arrow position from the gravity
            if(arrowPos == 4) {
                finalArrowPos = TooltipUtils.gravityToArrowDirection(builder.gravity);
            }

            // positions 0 and 2 place the arrow beside the content
            rootLayout.setOrientation((finalArrowPos == 0 || finalArrowPos == 2
                    ? LinearLayout.HORIZONTAL
                    : LinearLayout.VERTICAL));

            // Arrow length and thickness come from fixed dimension resources, margin_large_2 and
            // margin_medium_small.
            float arrowWidth = context.getResources().getDimension(marginLarge);
            float arrowHeight = context.getResources().getDimension(contentPadding);

            final int backgrColor = TooltipUtils.getColor(context, backgroundRes);

            // create the arrow view
            final ArrowDrawable arrowDrawable = new ArrowDrawable(backgrColor, finalArrowPos);

            if(arrowWidth == 0) {
                arrowWidth = context.getResources().getDimension(marginLarge);
            }

            if(arrowHeight == 0) {
                arrowHeight = context.getResources().getDimension(contentPadding);
            }

            animationDuration = context.getResources().getInteger(durationRes);
            // how much the arrow will move
            arrowOffset = context.getResources().getDimension(marginTiny);
            arrowView = new ImageView(context);
            arrowView.setImageDrawable(arrowDrawable);
            LinearLayout.LayoutParams arrowParams;

            // For positions other than 1 and 3 the arrow sits beside the content, so thickness
            // becomes the width and length the height; weight 0 keeps the size fixed.
            if(finalArrowPos != 1 && finalArrowPos != 3) {
                arrowParams = new LinearLayout.LayoutParams((int) arrowHeight,
                        (int) arrowWidth, 0);
            } else {
                arrowParams = new LinearLayout.LayoutParams((int) arrowWidth,
                        (int) arrowHeight, 0);
                // The -2 pixel top margin moves the arrow up 2 pixels within the vertical layout.
                arrowParams.setMargins(0, -2, 0, 0);
            }
            arrowParams.gravity = Gravity.CENTER;
            arrowView.setLayoutParams(arrowParams);

            // add the views to layout
            if(finalArrowPos == 2 || finalArrowPos == 3) {
                // Positions 2 and 3 put the arrow after the content, to its right or below it;
                // every other position puts it before.
                rootLayout.addView(contentLayout);
                rootLayout.addView(arrowView);
            } else {
                rootLayout.addView(arrowView);
                rootLayout.addView(contentLayout);
            }

            // set the padding
            final int arrowPadding = (int) arrowOffset;
            // Padding equal to the bounce distance leaves room for the ±arrowOffset translation in
            // animateArrow, so the content does not slide past the root's edge.
            rootLayout.setPadding(arrowPadding, arrowPadding, arrowPadding, arrowPadding);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            contentParams.gravity = Gravity.CENTER;
            contentLayout.setLayoutParams(contentParams);

            // set content to popup window
            popupWindow.setContentView(rootLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for showing or hiding the done button
     *
     * @param isVisible boolean for changing the visibility of the button
     */
    public void setDoneButtonVisible(boolean isVisible){
        // Can be called after construction; GONE frees the button's layout space instead of only
        // hiding it, and failures are printed and ignored.
        try {
            if (contentLayout != null) {
                Button btnDone = contentLayout.findViewById(R.id.btnDone);
                if (btnDone != null) {
                    btnDone.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Shows the tooltip
     */
    public void show() {
        // A second call while the popup is open does nothing, so listeners are not registered
        // twice.
        if(isShowing()) {
            return;
        }

        final ViewTreeObserver observer = contentLayout.getViewTreeObserver();
        // Starts the staged placement; this listener fires once the popup content has been laid
        // out.
        observer.addOnGlobalLayoutListener(layoutListener);

        anchor.addOnAttachStateChangeListener(attachListener);
        // Posted so the popup opens after the anchor's pending layout; if the anchor is not shown
        // at that moment, nothing opens.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if(anchor.isShown()) {
                    // This drop-down offset is only a first placement; layoutListener moves the
                    // popup to calculatePosition's point once the content size is known.
                    popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - popupWindow.getHeight());
                }
            }
        });
    }

    /**
     * Dismisses the tooltip
     */
    public void dismiss() {
        // Triggers the dismiss listener set in the constructor, which does the listener cleanup
        // and the callback.
        popupWindow.dismiss();
    }

    /**
     * Tells whether the tooltip is showing
     * @return returns the show state
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Animates the tooltip, a simple back-and-forth translation on the x/y
     * that repeats while the tooltip is showing
     */
    public final void animateArrow() {
        // Moves the whole rootLayout, not only the arrow, from -arrowOffset to +arrowOffset and
        // back, each half lasting animationDuration. Gravity TOP or BOTTOM moves it along Y and
        // every other gravity along X. When the set ends it restarts itself while the popup is
        // showing, so the loop ends on the first finish after dismissal.
        try {
            String propertyName = "translationX";
            switch(gravity) {
                case Gravity.TOP:
                case Gravity.BOTTOM: {
                    propertyName = "translationY";

                    break;
                }
            }

            ObjectAnimator anim_start = ObjectAnimator.ofFloat(rootLayout, propertyName, -arrowOffset, arrowOffset);
            anim_start.setDuration(animationDuration);
            anim_start.setInterpolator(new AccelerateDecelerateInterpolator());
            ObjectAnimator anim_end = ObjectAnimator.ofFloat(rootLayout, propertyName, arrowOffset,-arrowOffset);
            anim_end.setDuration(animationDuration);
            anim_end.setInterpolator(new AccelerateDecelerateInterpolator());
            final AnimatorSet arrow_anim = new AnimatorSet();
            arrow_anim.playSequentially(anim_start,anim_end);
            arrow_anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isShowing()){
                        animation.start();
                    }
                }
            });
            arrow_anim.start();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builder class for a {@link Tooltip}
     * use {@link #setText(CharSequence)}
     * to set the text for the tooltip.
     */
    public static final class Builder {
        /**
         * Holds tooltip settings read from a style resource and from setters; several values use
         * -1 to mean unset until create() fills them.
         */
        public Context context;

        public boolean dismissOnClick;
        public int gravity;
        public float margin;
        public String buttonText;
        public int backgroundColor;
        public float cornerRadius;
        public TooltipListener clickCallback;
        public TooltipLongClickListener longClickCallback;
        public TooltipDismissListener dismissCallback;

        public boolean cancelable;
        public float arrowHeight;
        public float arrowWidth;
        public boolean arrowEnabled;
        public Drawable arrowDrawable;
        public int padding;
        public CharSequence text;
        public ColorStateList textColor;
        public View anchorView;
        public int maxWidth;
        public float textSize;
        public int drawablePadding;
        public Drawable drawableTop;
        public Drawable drawableStart;
        public Drawable drawableEnd;
        public Drawable drawableBottom;
        public float lineSpacingExtra;
        public float lineSpacingMultiplier = 1.0f;
        public int textAppearance;
        public int textStyle;
        public int textGravity = Gravity.CENTER;
        public Typeface typeface = Typeface.DEFAULT;
        /**
         * Default 1; the value 4 makes buildContent derive the arrow side from gravity.
         */
        public int arrowPosition = 1;

        /**
         * Builder initialization with an anchor view, this view will be
         * used for the position calculation and for showing the arrow above
         * its center
         *
         * @param anchorView the anchor view which will adjust the tooltip position
         */
        public Builder(View anchorView) {
            // Reads attributes with style resource 0.
            this(anchorView, 0);
        }

        public Builder(View anchorView, int defStyle){
            // The anchor's context supplies both the styled attributes and, later, the popup and
            // all resources.
            readAttributes(anchorView.getContext(), anchorView, defStyle);
        }

        /**
         * Sets the arrow position relative to the text content
         * @param arrowPosition the arrow position
         * @return this {@link Builder} for further modification
         */
        public Builder setArrowPosition(int arrowPosition){
            this.arrowPosition = arrowPosition;
            return this;
        }

        /**
         * Sets the text for the done button, empty text keeps the layout's text
         * @param text the text set on the button
         * @return the {@link Builder} used for build
         */
        public Builder setButtonText(String text) {
            this.buttonText = text;
            return this;
        }

        /**
         * Tries the family name first and keeps the result if Typeface.create returns one;
         * otherwise maps typeface values 1 to 3 and returns null for any other value, which then
         * overwrites the DEFAULT field value in readAttributes.
         */
        public final Typeface resolveTypeface(String fontFamily, int typefaceValue, int textStyle) {
            Typeface tf = null;
            if(fontFamily != null) {
                tf = Typeface.create(fontFamily, textStyle);
                if(tf != null) {
                    // font family
                    return tf;
                }
            }

            switch(typefaceValue) {
                case 1: {
                    // sans
                    tf = Typeface.SANS_SERIF;
                    break;
                }
                case 2: {
                    // serif
                    tf = Typeface.SERIF;
                    break;
                }
                case 3: {
                    // monospace
                    tf = Typeface.MONOSPACE;
                    break;
                }
            }
            return tf;
        }

        public final void readAttributes(Context context, View anchorView, int defStyle) {
            this.context = context;
            this.anchorView = anchorView;
            // Reads every attribute from the style defStyle; each getter's second argument is the
            // fallback when the style omits it, with -1 marking unset values, four of which
            // create() later replaces.
            TypedArray a = context.obtainStyledAttributes(defStyle, R.styleable.Tooltip);
            cancelable = a.getBoolean(R.styleable.Tooltip_cancelable, false);
            dismissOnClick = a.getBoolean(R.styleable.Tooltip_dismissOnClick, false);
            arrowEnabled = a.getBoolean(R.styleable.Tooltip_arrowEnabled, true);
            backgroundColor = a.getColor(R.styleable.Tooltip_backgroundColor, Color.GRAY);
            cornerRadius = a.getDimension(R.styleable.Tooltip_cornerRadius, -1);
            arrowHeight = a.getDimension(R.styleable.Tooltip_arrowHeight, -1);
            arrowWidth = a.getDimension(R.styleable.Tooltip_arrowWidth, -1);
            arrowDrawable = a.getDrawable(R.styleable.Tooltip_arrowDrawable);
            margin = a.getDimension(R.styleable.Tooltip_margin, -1);
            padding = a.getDimensionPixelSize(R.styleable.Tooltip_android_padding, -1);
            // Gravity is kept raw here; the Tooltip constructor resolves it against the anchor's
            // layout direction.
            gravity = a.getInteger(R.styleable.Tooltip_android_gravity, Gravity.BOTTOM);
            maxWidth = a.getDimensionPixelSize(R.styleable.Tooltip_android_maxWidth, -1);
            drawablePadding = a.getDimensionPixelSize(R.styleable.Tooltip_android_drawablePadding, 0);
            drawableBottom = a.getDrawable(R.styleable.Tooltip_android_drawableBottom);
            drawableEnd = a.getDrawable(R.styleable.Tooltip_android_drawableEnd);
            drawableStart = a.getDrawable(R.styleable.Tooltip_android_drawableStart);
            drawableTop = a.getDrawable(R.styleable.Tooltip_android_drawableTop);
            textAppearance = a.getResourceId(R.styleable.Tooltip_textAppearance, -1);
            text = a.getString(R.styleable.Tooltip_android_text);
            textSize = a.getDimension(R.styleable.Tooltip_android_textSize, -1);
            textColor = a.getColorStateList(R.styleable.Tooltip_android_textColor);
            textStyle = a.getInteger(R.styleable.Tooltip_android_textStyle, -1);
            lineSpacingExtra = a.getDimensionPixelSize(R.styleable.Tooltip_android_lineSpacingExtra, 0);
            lineSpacingMultiplier = a.getFloat(R.styleable.Tooltip_android_lineSpacingMultiplier, lineSpacingMultiplier);
            typeface = resolveTypeface(a.getString(R.styleable.Tooltip_android_fontFamily),
                    a.getInt(R.styleable.Tooltip_android_typeface, -1),
                    textStyle);
            // Recycled after the last read, since a TypedArray must not be used after recycling.
            a.recycle();
        }

        /**
         * Create a new {@link Tooltip} instance with the set
         * attributes of the {@link Builder} instance
         *
         * @return the created {@link Tooltip} instance
         */
        public Tooltip create() {
            // Replaces any -1 among arrow height, arrow width, margin and padding with default
            // dimension resources before constructing; a style that sets exactly -1 is treated as
            // unset.
            if(arrowHeight == -1) {
                arrowHeight = context.getResources().getDimension(R.dimen.default_tooltip_arrow_height);
            }
            if(arrowWidth == -1) {
                arrowWidth = context.getResources().getDimension(R.dimen.default_tooltip_arrow_width);
            }
            if(margin == -1) {
                margin = context.getResources().getDimension(R.dimen.default_tooltip_margin);
            }
            if(padding == -1) {
                padding = context.getResources().getDimensionPixelSize(R.dimen.default_tooltip_padding);
            }
            return new Tooltip(this);
        }

        public Builder setClickCallback(TooltipListener listener) {
            this.clickCallback = listener;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        /**
         * Create the tooltip with {@link #create} and shows it
         * @return the shown tooltip
         */
        public Tooltip show() {
            // Shortcut for create() followed by show(); the returned tooltip lets the caller
            // dismiss it later.
            Tooltip tooltip = create();
            tooltip.show();
            return tooltip;
        }
    }
}
