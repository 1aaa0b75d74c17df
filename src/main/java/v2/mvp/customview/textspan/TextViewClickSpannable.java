/*
 * Collects coloured pieces of text in a spannable builder and adds a click span to each piece that
 * has an action. addText returns the view so calls can be chained. applySpans comes last: it
 * installs link movement so click spans receive taps, shows the text, and starts an empty builder.
 */
package v2.mvp.customview.textspan;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view built from pieces, each in its own colour; a piece given an action runs it when
 * tapped. addText collects the pieces and applySpans shows them.
 */
public class TextViewClickSpannable extends AppCompatTextView {
    public SpannableStringBuilder pieces = new SpannableStringBuilder();

    public TextViewClickSpannable(Context context) {
        super(context);
    }

    public TextViewClickSpannable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewClickSpannable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewClickSpannable addText(String text, int color, final Runnable onClick) {
        int start = pieces.length();
        pieces.append(text);
        int end = pieces.length();
        // Exclusive bounds keep the colour from spreading onto text appended next to this piece.
        pieces.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (onClick != null) {
            pieces.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onClick.run();
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // Clickable pieces keep their own colour but get no underline.
                    paint.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public void applySpans() {
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(pieces, BufferType.SPANNABLE);
        // With a new builder, later addText calls start from empty instead of extending the shown
        // text.
        pieces = new SpannableStringBuilder();
    }
}
