/*
 * Wraps an EditText and an icon ImageView, both inflated from a layout into this LinearLayout, and
 * configures them from XML attributes. Both constructors run initView, which looks up the two
 * children, applies hint, input class, icon visibility and length limit, and makes the icon toggle
 * between masked and plain text. The public setters all act on those two child references. If
 * inflation throws, the exception is logged and the references can stay null. setOnForcusChange
 * and setIconRightClick replace the listeners installed here, while setTextChangedListener adds to
 * the built-in watcher.
 */
package v2.mvp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

public class EdittextCustom extends LinearLayout {
    public EditText editText;
    public ImageView iconView;
    /**
     * Tells the next icon tap which way to switch: true makes the next tap show plain text, false
     * makes it mask the text. It starts true and initView sets no transformation, so the first tap
     * removes masking and shows the visibility-off icon.
     */
    public boolean textVisible = true;

    public EdittextCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public EdittextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Clears focus from the whole compound view only when its EditText loses focus (b is false);
     * gaining focus is left alone.
     */
    private void onFocusLost(View view, boolean b) {
        if (!b) {
            this.clearFocus();
        }
    }

    public OnFocusChangeListener focusListener = (view, b) -> {
        onFocusLost(view, b);
    };

    /**
     * Added to the EditText in initView. The first two callbacks are empty, and afterTextChanged
     * passes the new text to CommonUtils.isNullOrEmpty.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            CommonUtils.isNullOrEmpty(s.toString());
        }
    };

    /**
     * With textVisible false it installs a PasswordTransformationMethod and the visibility-on
     * icon; otherwise it removes the transformation and shows the visibility-off icon. Both
     * branches then put the caret after the last character. The flag flips only after a branch
     * completes, so a failure is logged and leaves the state unchanged.
     */
    private void togglePasswordVisibility(Context context, View v) {
        try {
            if (!textVisible) {
                iconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_on,context.getTheme()));
                editText.setTransformationMethod(new PasswordTransformationMethod());
                editText.setSelection(editText.getText().length());
            } else {
                iconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_off,context.getTheme()));
                editText.setTransformationMethod(null);
                editText.setSelection(editText.getText().length());
            }
            textVisible = !textVisible;
        } catch (Exception e) {
            CommonUtils.logException(e, "EdittextCustom  init");
        }
    }

    public void initView(Context context, AttributeSet attr) {
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.edittext_custom, this, true);
            iconView = findViewById(R.id.iconright);
            editText = findViewById(R.id.edt_money);

            TypedArray themeArray = context.getTheme().obtainStyledAttributes(
                    attr, R.styleable.CustomEditText, 0, 0);

            // Styleable entries are read by index. A missing hint yields -1, which setHintEditText
            // treats as no hint. A missing length yields -1, which skips setMaxLength.
            int hintRes = themeArray.getResourceId(1, -1);
            boolean isIconVis = themeArray.getBoolean(7, false);

            boolean isNumber = themeArray.getBoolean(4, false);
            int countLegth = themeArray.getInt(5, -1);

            editText.addTextChangedListener(textWatcher);
            setHintEditText(hintRes);
            editText.setOnFocusChangeListener(focusListener);
            // Every instance requests the Next editor action; a listener set through
            // setOnEditorAction can handle it.
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            if (isNumber) {
                // setRawInputType changes only the input class reported to the keyboard. Unlike
                // setInputType, it leaves the key listener and transformation method as they are.
                editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            }

            if (isIconVis) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
            // Only a positive count installs a length filter; zero or the -1 default leaves input
            // unlimited.
            if (countLegth > 0)
                setMaxLength(countLegth);
            // This toggle listener is replaced if setIconRightClick is later called while the icon
            // is visible.
            iconView.setOnClickListener(v -> {
                togglePasswordVisibility(context, v);

            });

        } catch (Exception ex) {
            CommonUtils.logException(ex, "RowMenuCustom.java init method");
        }

    }

    public void setEnable(boolean isEnable) {
        editText.setEnabled(isEnable);
    }

    /**
     * A positive resource id whose string is non-empty clears the current text and becomes the
     * hint. An id of 0, or the -1 that initView passes when the attribute is absent, sets an empty
     * hint and keeps the text.
     */
    public void setHintEditText(int hint) {
        if (hint > 0 && !CommonUtils.isNullOrEmpty(getContext().getString(hint))) {
            editText.setText("");
            editText.setHint(hint);
        } else {
            editText.setHint("");
        }
    }

    public void setIconRight(int res) {
        if (res > 0 && iconView.getVisibility() == View.VISIBLE) {
            Drawable drawable = getContext().getResources().getDrawable(res);
            iconView.setImageDrawable(drawable);
        }
    }

    /**
     * Turning off focusability keeps the EditText from taking focus, so taps reach the listener
     * instead. The field stays non-focusable afterwards, because nothing here turns focusability
     * back on.
     */
    public void setClick(OnClickListener listener) {
        editText.setFocusable(false);
        editText.setOnClickListener(listener);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setOnEditorAction(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    /**
     * Returns an empty string instead of failing when initView did not get as far as finding the
     * EditText.
     */
    public String getText() {
        if (editText != null) {
            return editText.getText().toString();
        }
        return "";
    }

    /**
     * A null argument is ignored and the current content stays.
     */
    public void setText(String text) {
        if (text != null) {
            try {
                editText.setText(text);
            } catch (Exception e) {
                CommonUtils.logException(e, "settext on edditextCusstom");
            }

        }

    }

    /**
     * Like setHintEditText, but it takes HTML markup parsed with Html.fromHtml. Non-null input
     * also clears the current text.
     */
    public void setHintEditTextFromHTML(String hintText) {
        if (hintText != null) {
            editText.setText("");
            editText.setHint(Html.fromHtml(hintText));
        } else {
            editText.setHint("");
        }

    }

    /**
     * Replaces the whole filter array with a single LengthFilter, so any filters set earlier on
     * the EditText are dropped.
     */
    public void setMaxLength(int number) {
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(number);
        editText.setFilters(fArray);

    }

    /**
     * Marks the icon clickable in every case but installs the listener only while the icon is
     * visible. When the icon is hidden, the built-in visibility toggle remains its listener.
     */
    public void setIconRightClick(View.OnClickListener clickIconRight) {
        iconView.setClickable(true);
        if (iconView.getVisibility() == View.VISIBLE) {
            iconView.setOnClickListener(clickIconRight);
        }
    }

    /**
     * Replaces focusListener, so the view stops clearing its own focus when the EditText loses
     * focus unless the new listener does so.
     */
    public void setOnForcusChange(OnFocusChangeListener forcusChange) {
        editText.setOnFocusChangeListener(forcusChange);
    }

    /**
     * Adds to the listeners rather than replacing them, so the built-in textWatcher keeps running
     * alongside.
     */
    public void setTextChangedListener(TextWatcher textChangeListener) {
        editText.addTextChangedListener(textChangeListener);
    }
}
