/*
 * show adds a full-screen PromptView to the host's parent view and posts prepare and reveal to run
 * afterwards. reveal runs a 225 ms animation that feeds update, and when it ends it starts an
 * endless ripple. finish and dismiss share close, which cancels the running animators, fades alpha
 * from 1 to 0 and then removes the view. Every state change goes through setState, which notifies
 * the builder's listener. The state field decides whether show, close and touch handling act.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A guided prompt drawn over a screen: a background shape (the builder's focal shape) around a
 * target view, a focal shape (the builder's animator) on the target with a ripple, an icon and the
 * builder's texts. It reveals itself, then reports each state to the builder's listener:
 * tapping the focal area is STATE_FOCAL_PRESSED (3) and finishes the prompt when autoFinish is
 * set; tapping outside the prompt is STATE_NON_FOCAL_PRESSED (8) and dismisses it when
 * autoDismiss is set.
 */
public class HelpDialog {
    /**
     * Listeners receive these values. The numbers do not follow the order in which states occur:
     * FINISHING is 7 but comes before FINISHED, which is 4.
     */
    public static final int STATE_NOT_SHOWN = 0;
    public static final int STATE_REVEALING = 1;
    public static final int STATE_REVEALED = 2;
    public static final int STATE_FOCAL_PRESSED = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_DISMISSING = 5;
    public static final int STATE_DISMISSED = 6;
    public static final int STATE_FINISHING = 7;
    public static final int STATE_NON_FOCAL_PRESSED = 8;

    public static final long REVEAL_DURATION = 225;
    /**
     * Length in milliseconds of one ripple cycle. The ripple repeats until it is cancelled.
     */
    public static final long RIPPLE_DURATION = 1000;

    public interface Listener {
        void onPromptStateChanged(HelpDialog prompt, int state);
    }

    public PromptBuilder builder;
    public PromptView view;
    /**
     * Starts at NOT_SHOWN, the only state in which show does anything.
     */
    public int state = STATE_NOT_SHOWN;
    public ValueAnimator revealAnimator;
    public ValueAnimator rippleAnimator;

    public HelpDialog(PromptBuilder builder) {
        this.builder = builder;
        // The view is created at once but stays detached until show adds it.
        this.view = new PromptView(builder.getHost().getContext());
    }

    public static HelpDialog create(PromptBuilder builder) {
        return new HelpDialog(builder);
    }

    public int getState() {
        return state;
    }

    /** Adds the prompt over the host's view and reveals it; does nothing when already shown. */
    public void show() {
        if (state != STATE_NOT_SHOWN) {
            return;
        }
        // The view is added before it has a size, so its size is read later inside the posted
        // block.
        builder.getHost().getPromptParentView().addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The state becomes REVEALING at once, so a second show call returns early, and close may
        // already act before the reveal starts.
        setState(STATE_REVEALING);
        // post runs prepare and reveal later on the UI thread, after the view has been added, so
        // prepare can read the window location and size the view then has.
        view.post(() -> {
            prepare();
            reveal();
        });
    }

    /** Fades the prompt out after the focal area was used. */
    public void finish() {
        close(STATE_FINISHING, STATE_FINISHED);
    }

    /** Fades the prompt out without the focal area having been used. */
    public void dismiss() {
        close(STATE_DISMISSING, STATE_DISMISSED);
    }

    public void prepare() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        View target = builder.getTarget();
        // An explicit focal centre from the builder takes precedence over the target view. With
        // neither, the animator keeps whatever centre it already had.
        if (builder.getFocalCenter() != null) {
            builder.getAnimator().setCenter(builder, builder.getFocalCenter().x, builder.getFocalCenter().y);
        } else if (target != null) {
            builder.getAnimator().centerOnView(builder, target, location);
        }
        // The clip bounds are the prompt view's own size, with origin 0,0.
        Rect clipBounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        builder.getAnimationOptions().prepare(builder, clipBounds);
        builder.getFocalShape().onInsetsChanged(builder, false, clipBounds);
    }

    public void update(float revealFraction, float alphaFraction) {
        // Called on every animation frame with fractions from 0 to 1. It passes them to the
        // animator, the focal shape and the text options, and invalidate then schedules onDraw.
        builder.getAnimator().start(builder, revealFraction, alphaFraction);
        builder.getFocalShape().drawAt(builder, revealFraction, alphaFraction);
        builder.getAnimationOptions().update(alphaFraction);
        view.invalidate();
    }

    public void reveal() {
        revealAnimator = ValueAnimator.ofFloat(0f, 1f);
        revealAnimator.setDuration(REVEAL_DURATION);
        revealAnimator.setInterpolator(builder.getInterpolator());
        revealAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // Reveal passes the same value for both fractions, so size and opacity grow together
            // from 0 to 1.
            update(value, value);
        });
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Guards against the state having moved on. close also removes this listener
                // before cancelling the animation.
                if (state == STATE_REVEALING) {
                    setState(STATE_REVEALED);
                    ripple();
                }
            }
        });
        revealAnimator.start();
    }

    public void ripple() {
        rippleAnimator = ValueAnimator.ofFloat(0f, 1f);
        rippleAnimator.setDuration(RIPPLE_DURATION);
        rippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rippleAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // At value 0.5 the ripple scale is 1.25 and its alpha fraction is 0.5. At 1 they reach
            // 1.5 and 0, and then the cycle restarts.
            builder.getAnimator().setProgress(1f + value / 2, 1f - value);
            view.invalidate();
        });
        rippleAnimator.start();
    }

    public void close(final int closingState, final int closedState) {
        // Returns when the prompt was never shown, when this same close is under way or done, or
        // when any close is still animating.
        if (state == STATE_NOT_SHOWN || state == closingState || state == closedState
                || state == STATE_FINISHING || state == STATE_DISMISSING) {
            return;
        }
        // Stops the reveal and the ripple first, so their update callbacks do not compete with the
        // fade.
        cancelAnimations();
        setState(closingState);
        ValueAnimator closeAnimator = ValueAnimator.ofFloat(1f, 0f);
        closeAnimator.setDuration(REVEAL_DURATION);
        closeAnimator.setInterpolator(builder.getInterpolator());
        closeAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // The shapes stay at full reveal size while only alpha falls from 1 to 0 over 225 ms.
            update(1f, value);
        });
        closeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is removed only at the end of the fade, and only then is the closed
                // state reported.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                setState(closedState);
            }
        });
        closeAnimator.start();
    }

    public void cancelAnimations() {
        if (revealAnimator != null) {
            // Listeners are removed before cancel, because cancel fires onAnimationEnd, which
            // would otherwise mark the prompt revealed and start a ripple.
            revealAnimator.removeAllListeners();
            revealAnimator.cancel();
        }
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
        }
    }

    public void setState(int state) {
        this.state = state;
        // Each change reaches the listener through the builder, including a repeat of the same
        // state.
        builder.notifyListener(this, state);
    }

    public class PromptView extends View {

        public PromptView(Context context) {
            super(context);
            // Clickable, so super.onTouchEvent consumes the non-down events passed to it.
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Layers are drawn in this order, each over the last: background shape, focal shape,
            // icon, then texts.
            builder.getFocalShape().draw(canvas);
            builder.getAnimator().draw(canvas);
            Drawable icon = builder.getIcon();
            if (icon != null) {
                RectF focal = builder.getAnimator().getBounds();
                canvas.save();
                // Centres the icon on the focal bounds. For example, a 48-pixel icon with bounds
                // starting at 0,0 and a focal centre at 200,300 is drawn from 176,276.
                canvas.translate(focal.centerX() - icon.getBounds().width() / 2f,
                        focal.centerY() - icon.getBounds().height() / 2f);
                icon.draw(canvas);
                canvas.restore();
            }
            builder.getAnimationOptions().draw(canvas, builder.getTextSeparation());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN is judged here. Moves and ups go to the default handling.
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return super.onTouchEvent(event);
            }
            // Once the prompt is closing or closed, touches are not consumed and pass to the views
            // beneath.
            if (state != STATE_REVEALED && state != STATE_REVEALING
                    && state != STATE_FOCAL_PRESSED && state != STATE_NON_FOCAL_PRESSED) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            // The focal area is tested first, so a tap on the target counts as focal even though
            // it also lies inside the background shape.
            if (builder.getAnimator().contains(x, y)) {
                setState(STATE_FOCAL_PRESSED);
                if (builder.isAutoFinish()) {
                    finish();
                }
                return builder.isCaptureTouchOnFocal();
            }
            // A tap inside the background shape but off the focal area is consumed with no state
            // change.
            if (builder.getFocalShape().hitTest(x, y)) {
                return true;
            }
            setState(STATE_NON_FOCAL_PRESSED);
            if (builder.isAutoDismiss()) {
                dismiss();
            }
            // Whether a tap outside the prompt also reaches the views beneath depends on the
            // builder's setting.
            return builder.isCaptureTouchOutsidePrompt();
        }
    }
}
