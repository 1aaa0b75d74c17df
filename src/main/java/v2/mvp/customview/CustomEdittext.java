/*
 * An edit text that loads the Roboto_Regular font from assets in each constructor, except in the
 * layout editor preview. It also offers three helpers: a Done key action that hides the keyboard,
 * focusing with the cursor at the end of the text, and reading the text with an empty-string
 * fallback.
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

import androidx.appcompat.widget.AppCompatEditText;

import com.cyretro.finance.common.CommonUtils;

/**
 * Tùy chỉnh Edittext font
 */
public class CustomEdittext extends AppCompatEditText{
    public CustomEdittext(Context context) {
        super(context);
        initFont();
    }

    //Khởi tạo font chữ: Roboto_Regular
    public final void initFont() {
        try {
            if (!isInEditMode()) {
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Roboto_Regular.ttf");
                this.setTypeface(tf);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomEdittext  init");
        }
    }
    // Nút done trên bàn phím sẽ ẩn bàn phím
    public void setActionDoneKeyBoard(Activity activity) {
        // The lambda captures the given activity, which the static handler needs to hide the
        // keyboard.
        this.setOnEditorActionListener((v, actionId, event) -> {
            return onEditorAction(activity, v, actionId, event);
        });
    }

    /**
     * Returns false even for Done, so the default editor action handling still runs after the
     * keyboard is hidden.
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

    /**
     * Returns an empty string instead of null when there is no text, and also when reading the
     * text throws.
     */
    public String getStringText() {
        String result = "";
        try {
            result = this.getText() != null ? this.getText().toString() : "";
            return result;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomEdittext getStringText");
        }
        return result;
    }

    public CustomEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont();
    }

    public CustomEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont();
    }
}
