// Stand-in for io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip (android-simple-tooltip,
// served only by JitPack): a text tooltip in a PopupWindow beside an anchor view, built with the
// Builder calls the app makes. It draws no arrow; the arrow height is kept as distance from the anchor.
package io.github.douglasjunior.androidSimpleTooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {
    private final Builder builder;
    private PopupWindow popupWindow;
    private ObjectAnimator animator;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Builder b = builder;
        // Needs contentView to have been called; the library builds a plain TextView when it was
        // not.
        View content = LayoutInflater.from(b.context).inflate(b.contentLayoutId, null);
        TextView textView = content.findViewById(b.textViewId);
        if (textView != null && b.textRes != 0) {
            textView.setText(b.textRes);
        }
        int pad = (int) b.padding;
        content.setPadding(pad, pad, pad, pad);
        if (b.dismissOnInsideTouch) {
            content.setOnClickListener(v -> dismiss());
        }
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, b.modal);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(b.dismissOnOutsideTouch);
        popupWindow.setTouchable(true);
        b.anchorView.post(() -> {
            if (b.anchorView.getWindowToken() == null) {
                return;
            }
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int[] location = new int[2];
            b.anchorView.getLocationOnScreen(location);
            int gap = (int) (b.margin + b.arrowHeight);
            int x = location[0] + (b.anchorView.getWidth() - content.getMeasuredWidth()) / 2;
            int y;
            // Only TOP puts the tooltip above the anchor; every other gravity, START and END
            // included, puts it below, where the library would place it beside the anchor.
            if (b.gravity == Gravity.TOP) {
                y = location[1] - content.getMeasuredHeight() - gap;
            } else {
                y = location[1] + b.anchorView.getHeight() + gap;
            }
            popupWindow.showAtLocation(b.anchorView, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
            if (b.animated) {
                // The shift reuses padding; the library has a separate animationPadding setting.
                float shift = b.gravity == Gravity.TOP ? -b.padding : b.padding;
                animator = ObjectAnimator.ofFloat(content, "translationY", 0f, shift);
                animator.setDuration(800);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.start();
            }
        });
    }

    public void dismiss() {
        if (animator != null) {
            animator.cancel();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private boolean modal;
        /**
         * Arrow height, margin and padding default to zero here; the library falls back to its own
         * dimension resources.
         */
        private float arrowHeight;
        private float margin;
        private float padding;
        private int textRes;
        private int gravity = Gravity.BOTTOM;
        private boolean animated;
        private int contentLayoutId;
        private int textViewId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismiss) {
            this.dismissOnOutsideTouch = dismiss;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismiss) {
            this.dismissOnInsideTouch = dismiss;
            return this;
        }

        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public Builder arrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        public Builder margin(float margin) {
            this.margin = margin;
            return this;
        }

        public Builder padding(float padding) {
            this.padding = padding;
            return this;
        }

        public Builder text(int textRes) {
            this.textRes = textRes;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder contentView(int layoutId, int textViewId) {
            this.contentLayoutId = layoutId;
            this.textViewId = textViewId;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
