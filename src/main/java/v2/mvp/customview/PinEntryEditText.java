/*
 * Draws the field as a row of equal boxes, one per allowed character, and centres each typed
 * character in its own box; onDraw replaces the default background, cursor and text drawing. The
 * box count read in the constructor also caps input through a length filter, which is what lets
 * onTextChanged detect a full entry.
 */
package v2.mvp.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Ô nhập mã (OTP, mã chia sẻ): mỗi kí tự một ô, số ô bằng android:maxLength.
 * Gọi listener khi nhập đủ kí tự cuối và khi ô nhập bị xóa hết.
 */
public class PinEntryEditText extends AppCompatEditText {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int mMaxLength;
    private float mSpace;
    private Drawable mPinBackground;
    private Paint mBoxPaint;
    private OnPinEnteredListener mOnPinEnteredListener;

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Falls back to 4 boxes when maxLength is not set.
        mMaxLength = attrs == null ? 4 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 4);
        // Gap of 8 dp and a 1 dp outline, converted to pixels by screen density.
        mSpace = 8 * getResources().getDisplayMetrics().density;
        mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        setBackgroundResource(0);
        setCursorVisible(false);
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        mOnPinEnteredListener = listener;
    }

    // Nền vẽ cho từng ô kí tự
    public void setPinBackground(Drawable pinBackground) {
        mPinBackground = pinBackground;
        invalidate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mOnPinEnteredListener == null) {
            return;
        }
        // A partly filled field reports nothing.
        if (text.length() == mMaxLength) {
            mOnPinEnteredListener.onPinEntered(getText());
        } else if (text.length() == 0) {
            mOnPinEnteredListener.onPinEnteredEmpty();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        // Space left after padding and gaps, shared equally: 300 px wide, no padding, 4 boxes and
        // 8 px gaps gives (300 - 24) / 4 = 69 px each.
        float boxWidth = (getWidth() - left - getPaddingRight() - mSpace * (mMaxLength - 1)) / mMaxLength;

        CharSequence text = getText() == null ? "" : getText();
        // Applying the transformation, such as a password mask, draws masked characters rather
        // than the raw input.
        TransformationMethod transformation = getTransformationMethod();
        if (transformation != null) {
            text = transformation.getTransformation(text, this);
        }
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        // Baseline that centres the glyphs between top and bottom padding; ascent is negative, so
        // this lands a little below the middle.
        float textY = (top + bottom) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;

        for (int i = 0; i < mMaxLength; i++) {
            float boxLeft = left + i * (boxWidth + mSpace);
            if (mPinBackground != null) {
                mPinBackground.setBounds((int) boxLeft, top, (int) (boxLeft + boxWidth), bottom);
                mPinBackground.draw(canvas);
            } else {
                // Without a drawable, each box is outlined in the hint colour.
                mBoxPaint.setColor(getCurrentHintTextColor());
                canvas.drawRect(boxLeft, top, boxLeft + boxWidth, bottom, mBoxPaint);
            }
            if (i < text.length()) {
                float charWidth = textPaint.measureText(text, i, i + 1);
                // Centred horizontally by the character's measured width.
                canvas.drawText(text, i, i + 1, boxLeft + (boxWidth - charWidth) / 2f, textY, textPaint);
            }
        }
    }

    public interface OnPinEnteredListener {
        // Đã nhập đủ số kí tự
        void onPinEntered(CharSequence str);

        // Ô nhập đã bị xóa hết
        void onPinEnteredEmpty();
    }
}
