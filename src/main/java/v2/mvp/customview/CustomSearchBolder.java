/*
 * Search box with an optional leading icon, an edit field and a clear button, configured from
 * styled attributes after inflation. Text changes go through textWatcher, which toggles the clear
 * button and forwards the text to valueChangedListener; the clear button empties the field, which
 * triggers that watcher, and then calls onClear. For multi-line fields a touch listener keeps the
 * parent from intercepting gestures while the text has more lines than the limit.
 */
package v2.mvp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

public class CustomSearchBolder extends LinearLayout {
    public CustomEdittext editText;
    public ImageView clearButton;
    public ImageView iconView;
    public OnValueChangedListener valueChangedListener;
    /**
     * Default IME action applied in initView; setImeOptions stores a new value and pushes it to
     * the field once it exists.
     */
    public int imeOptions=EditorInfo.IME_ACTION_NEXT;

    public CustomSearchBolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Reacts only to touches on the edit field's own id. While the text has more lines than
     * maxLines the parent is asked not to intercept the gesture, otherwise interception is allowed
     * again; returning false lets the field handle the touch itself.
     */
    private boolean onEditTouch(View view, MotionEvent motionEvent){
        if (view.getId() ==  R.id.RECEIPT_EDITOR) {
            if (editText.getLineCount() > editText.getMaxLines()) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }else {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        return false;
    }
    public CustomSearchBolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Set from index 11, default true, only when attributes exist; without attributes it stays
     * false and the clear button never shows.
     */
    public boolean showClearButton;

    public final void initView(final Context context, AttributeSet attrs) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.custom_search_bolder, this, true);
            iconView = findViewById(R.id.icon);
            editText = findViewById(R.id.RECEIPT_EDITOR);
            LinearLayout containerLayout = findViewById(R.id.containerLayout);
            LinearLayout rootLayout = findViewById(R.id.rootLayout);
            View divider = findViewById(R.id.line);
            clearButton = findViewById(R.id.clearIcon);
            clearButton.setOnClickListener(clearClickListener);
            // The watcher is attached before any attribute is read, so every later text change,
            // including setText, updates the clear button.
            editText.addTextChangedListener(textWatcher);
            // Plain text input that capitalises the first letter of each sentence.
            editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
            editText.setImeOptions(imeOptions);
            if (attrs != null) {
                TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomSearchBolder, 0, 0);
                // A default of 1 marks a missing background attribute, which selects the fixed
                // background resource below.
                int background = a.getResourceId(0, 1);
                if(background==1){
                    // default background color resource
                    rootLayout.setBackgroundResource(2131099818);
                }else{
                    rootLayout.setBackgroundResource(background);
                }
                int iconSize = a.getResourceId(5, -1);
                if (iconSize > 0) {
                    iconView.getLayoutParams().width = context.getResources().getDimensionPixelSize(iconSize);
                    iconView.getLayoutParams().height = context.getResources().getDimensionPixelSize(iconSize);
                } else {
                    iconView.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.space_18);
                    iconView.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.space_18);
                }

               // Unlike the size check, any id other than -1 counts as set; with no icon the whole
               // container is hidden, so the margins applied to it below have no visible effect.
               int _icon = a.getResourceId(9, -1);
                if (_icon != -1) {
                    iconView.setImageDrawable(context.getDrawable(_icon));
                } else {
                    iconView.setImageDrawable(null);
                   containerLayout.setVisibility(GONE);
                }
                showClearButton = a.getBoolean(11, true);
                // The button starts hidden whatever the flag says; textWatcher shows it once text
                // appears.
                clearButton.setVisibility(GONE);
                int titleText = a.getResourceId(8, -1);
                if(titleText>0){
                    editText.setHint(titleText);
                }else{
                    editText.setHint("");
                }
                // Indices 1 to 4 give containerLayout margins in bottom, left, right, top order,
                // with a missing value giving 0.
                int marginLeft = a.getResourceId(2, -1);
                int marginTop = a.getResourceId(4, -1);
                int marginRight = a.getResourceId(3, -1);
                int marginBottom = a.getResourceId(1, -1);
                int left = (marginLeft == -1) ? 0 : context.getResources().getDimensionPixelSize(marginLeft);
                int top = (marginTop == -1) ? 0 : context.getResources().getDimensionPixelSize(marginTop);
                int right = (marginRight == -1) ? 0 : context.getResources().getDimensionPixelSize(marginRight);
                int bottom = (marginBottom == -1) ? 0 : context.getResources().getDimensionPixelSize(marginBottom);
                LinearLayout.LayoutParams lp = (LayoutParams) containerLayout.getLayoutParams();
                lp.setMargins(left, top, right, bottom);
                // Defaults to one line; the touch listener that manages parent interception is
                // attached only when more than one line is allowed.
                int linesNumber=a.getInt(7,1);
                editText.setMaxLines(linesNumber);
                if(linesNumber>1){
                    editText.setOnTouchListener((view, motionEvent)->{
                        return  onEditTouch(view, motionEvent);
                    });
                }
                // A positive maxLength replaces all existing input filters with a single length
                // filter; for example 50 stops input at 50 characters.
                int maxLength=a.getInt(6,-1);
                if(maxLength>0){
                    editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
                }

            }

        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewInputDetail.java  init");
        }
    }
    public void setImeOptions(int imeOptions) {
        try {
            this.imeOptions=imeOptions;
            if(editText!=null) {
                editText.setImeOptions(imeOptions);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomSearchBolder setImeOptions");
        }
    }

    /**
     * Text passes through CommonUtils.validateString on both reads and writes.
     */
    public String getText() {
        return CommonUtils.validateString(editText.getText().toString());
    }
    public void setText(String text) {
        editText.setText(CommonUtils.validateString(text));
    }
    /**
     * Only sets the flag, so the text is selected the next time the field gains focus, not at
     * once.
     */
    public void selectAllText() {
        editText.setSelectAllOnFocus(true);
    }
    public void setHintText(String text){
        editText.setHint(CommonUtils.validateString(text));
    }
    public interface OnValueChangedListener {
        void onValueChanged(String newValue);
        void onClear();
    }
    /**
     * Hidden for empty text or when the clear button is switched off by attribute; visible
     * otherwise.
     */
    private void setVisibilityClearButton(String value) {
        try {
            if (CommonUtils.isNullOrEmpty(value) || !showClearButton) {
                clearButton.setVisibility(GONE);
            } else {
                clearButton.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomSearchBolder setVisibilityClearButton");
        }
    }
    public void setValueChangedListener(OnValueChangedListener listener) {
        this.valueChangedListener = listener;
    }

    /**
     * Only onTextChanged does work; the clear-button check uses the raw text, while the listener
     * gets the text after validateString.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String value=charSequence.toString();
            // The clear button is updated before the listener is called, so listener code already
            // sees the button matching the new text.
            setVisibilityClearButton(value);
            if (valueChangedListener != null) {
                String newValue=charSequence.toString();
                valueChangedListener.onValueChanged(CommonUtils.validateString(newValue));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    public OnClickListener clearClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // setText("") fires the watcher first, so listeners get onValueChanged with the
                // empty value before onClear.
                editText.setText("");
                if(valueChangedListener!=null){
                    valueChangedListener.onClear();
                }

            } catch (Exception e) {
                CommonUtils.logException(e, "CustomViewInputEditTextDetail.java clearValueClick");
            }
        }
    };
}
