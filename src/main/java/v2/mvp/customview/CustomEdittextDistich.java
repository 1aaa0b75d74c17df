/*
 * A subclass of the font edit text that, after the parent constructor has set Roboto, switches the
 * typeface to haptic_cript.otf and sets a fixed hint color. Its Done-key and focus helpers behave
 * the same as the parent's.
 */
package v2.mvp.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

/**
 * Tùy chỉnh Edittext font số tiền
 */
public class CustomEdittextDistich extends CustomEdittext {
    public CustomEdittextDistich(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the parent constructor, so this font replaces the one the parent set.
        applyHapticFont();
    }

    private void applyHapticFont() {
        try {
            if (!isInEditMode()) {
                Typeface face = Typeface.createFromAsset(getContext().getAssets(), "haptic_cript.otf");
                setHintTextColor(getContext().getResources().getColor(2131100836));
                setTypeface(face);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomEdittext  init");
        }
    }

    /**
     * A static method hides the parent's method rather than overriding it; the lambda below calls
     * this class's version.
     */
    public static boolean onEditorAction(Activity context, TextView v, int actionId,
                                         KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {

                CommonUtils.hideKeyboard(context);
            } catch (Exception e) {
                CommonUtils.logException(e, "CustomSearchTransHistoryAccountControlV2  onEditorAction");
            }
        }
        return false;
    }

    /**
     * Trỏ đến cuối chuỗi do người dùng nhập
     */
    @Override
    public void focusEditText(final String value) {
        try {
            if (!TextUtils.isEmpty(value) && value.length() > 0) {
                this.requestFocus();
                this.setSelection(this.length());
            } else {
                this.requestFocus();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomEdittext focusEditText");
        }
    }

    public CustomEdittextDistich(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyHapticFont();
    }

    /**
     * Overridden so the listener calls this class's static onEditorAction; the behaviour matches
     * the parent's.
     */
    @Override
    public void setActionDoneKeyBoard(Activity activity) {
        this.setOnEditorActionListener((v, actionId, event) -> {
            return onEditorAction(activity, v, actionId, event);
        });
    }
}
