/*
 * Connects an EditText to an EmojiInputHelper. It routes the text's key listener and input
 * connection through the helper, and turns the helper on or off from the emojiCompatEnabled style
 * attribute. NumberKeyListener instances are passed through unwrapped.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class EmojiEditTextSupport {
    public final EditText editText;
    public final EmojiInputHelper emojiHelper;

    public EmojiEditTextSupport(EditText editText) {
        this.editText = editText;
        this.emojiHelper = new EmojiInputHelper(editText, false);
    }

    /**
     * Returns the helper's wrapper for any listener except a NumberKeyListener, which is returned
     * as given.
     */
    public KeyListener filterKeyListener(KeyListener listener) {
        if (shouldWrapKeyListener(listener)) {
            return this.emojiHelper.getKeyListener(listener);
        }
        return listener;
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        boolean emojiEnabled;
        // The array is recycled in finally, so it is released even if reading it throws.
        TypedArray a = this.editText.getContext().obtainStyledAttributes(attrs, Styleable.AppCompatTextView, defStyleAttr, 0);
        try {
            int emojiCompatEnabledIndex = Styleable.AppCompatTextView_emojiCompatEnabled;
            // A missing attribute counts as enabled; only an explicit false turns the helper off.
            if (a.hasValue(emojiCompatEnabledIndex)) {
                emojiEnabled = a.getBoolean(emojiCompatEnabledIndex, true);
            } else {
                emojiEnabled = true;
            }
        } finally {
            a.recycle();
        }
        setEnabled(emojiEnabled);
    }

    public boolean shouldWrapKeyListener(KeyListener listener) {
        return !(listener instanceof NumberKeyListener);
    }

    public InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        return this.emojiHelper.onCreateInputConnection(inputConnection, outAttrs);
    }

    public void setEnabled(boolean enabled) {
        this.emojiHelper.setEnabled(enabled);
    }

}
