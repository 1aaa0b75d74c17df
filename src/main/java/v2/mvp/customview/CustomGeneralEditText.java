/*
 * Builds a text input row from the custom_general_edit_text layout, with an optional leading icon,
 * a CustomEdittext, a clear button and a divider, configured once from CustomGeneralEditText
 * styleable attributes. Every text change goes through the shared textWatcher. It toggles the
 * clear button via setVisibilityClearButton and forwards the text to the registered
 * ValueChangedListener. Tapping the clear button empties the field, which fires the watcher first,
 * and only then calls onClearValue. Changes made before a listener is registered are not
 * forwarded.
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

/**
 * textbox nhập chuỗi có icon ở đầu và nút clear ở cuối
 */

public class CustomGeneralEditText extends LinearLayout {

    public ImageView icon;
    public CustomEdittext editText;
    public ImageView clearButton;
    /**
     * Set only from the styled attributes, where it defaults to true. When the view is built with
     * null attrs it stays false and the clear button never appears.
     */
    public boolean showClearButton;
    public ValueChangedListener valueChangedListener;
    /**
     * Field initializers run before the constructor body, so initView already applies this value;
     * setImeOptions keeps the field and the edit text in sync later.
     */
    public int imeOptions = EditorInfo.IME_ACTION_NEXT;

    public CustomGeneralEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public CustomGeneralEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    /**
     * Inflates into this view and wires the listeners before reading attributes.
     * clearClickListener and textWatcher are instance-field initializers, so they are already
     * non-null here. Any exception during setup is logged and swallowed, which leaves the view
     * partly configured.
     */
    public final void initView(Context context, AttributeSet attrs) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.custom_general_edit_text, this, true);
            icon = findViewById(R.id.iconIv);
            editText = findViewById(R.id.editText);
            LinearLayout iconContainer = findViewById(R.id.iconContainerLl);
            LinearLayout container = findViewById(R.id.container);
            View bottomLineView = findViewById(R.id.dividerView);
            clearButton = findViewById(R.id.clearButtonIv);
            clearButton.setOnClickListener(clearClickListener);
            editText.addTextChangedListener(textWatcher);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            editText.setImeOptions(imeOptions);
            if (attrs != null) {
                final TypedArray attr = context.getTheme().obtainStyledAttributes(
                        attrs,
                        R.styleable.CustomGeneralEditText,
                        0, 0);

                // Index 0 of the styleable uses 1 as its "not set" value, so the container keeps
                // its layout background unless a resource is given.
                int container_background = attr.getResourceId(0, 1);
                if (container_background != 1) {
                    container.setBackgroundResource(container_background);
                }
                // A missing size falls back to the standard small icon dimension, applied to both
                // width and height.
                final int iconSize = attr.getResourceId(5, -1);
                if (iconSize > 0) {
                    icon.getLayoutParams().width = context.getResources().getDimensionPixelSize(iconSize);
                    icon.getLayoutParams().height = context.getResources().getDimensionPixelSize(iconSize);
                } else {
                    icon.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.icon_standar_small_size);
                    icon.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.icon_standar_small_size);
                }
                final int iconSrc = attr.getResourceId(9, -1);
                if (iconSrc > 0) {
                    icon.setImageDrawable(context.getResources().getDrawable(iconSrc, context.getTheme()));
                } else {
                    // Without an icon resource the whole icon container is hidden, not just the
                    // image, so the edit text takes the row's left edge.
                    icon.setImageDrawable(null);
                    iconContainer.setVisibility(GONE);
                }
                boolean showIconLine = attr.getBoolean(12, true);
                if (showIconLine) {
                    bottomLineView.setVisibility(VISIBLE);
                } else {
                    bottomLineView.setVisibility(GONE);
                }
                showClearButton = attr.getBoolean(11, true);
                // Hidden at start whatever showClearButton says; it only appears once
                // onTextChanged sees non-empty text.
                clearButton.setVisibility(GONE);

                int textHint = attr.getResourceId(8, -1);

                if (textHint > 0) {
                    editText.setHint(textHint);
                } else {
                    editText.setHint("");
                }

                // Each margin index holds a dimension resource, and -1 (absent) becomes 0 px. For
                // example, giving only a left margin yields (left, 0, 0, 0) on the icon container.
                final int marinLeftIndex = attr.getResourceId(2, -1);
                final int marinTopIndex = attr.getResourceId(4, -1);
                final int marinRightIndex = attr.getResourceId(3, -1);
                final int marinBottomIndex = attr.getResourceId(1, -1);
                int marginLeft = (marinLeftIndex == -1) ? 0 : context.getResources().getDimensionPixelSize(marinLeftIndex);
                int marginTop = (marinTopIndex == -1) ? 0 : context.getResources().getDimensionPixelSize(marinTopIndex);
                int marginRight = (marinRightIndex == -1) ? 0 : context.getResources().getDimensionPixelSize(marinRightIndex);
                int marginBottom = (marinBottomIndex == -1) ? 0 : context.getResources().getDimensionPixelSize(marinBottomIndex);

                ((LayoutParams) iconContainer.getLayoutParams()).setMargins(marginLeft, marginTop, marginRight, marginBottom);

                // Defaults to one line. For a multi-line box the touch listener is added so that
                // the field can scroll its own content.
                int maxLine = attr.getInt(7, 1);
                editText.setMaxLines(maxLine);
                if (maxLine > 1) {
                    editText.setOnTouchListener((v, event) -> onEditTextTouch(v, event));
                }

                // Only a positive value installs a LengthFilter; the -1 default or 0 leaves the
                // length unlimited.
                int maxLength = attr.getInt(6, -1);
                if (maxLength > 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                }
            }


        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomViewInputDetail.java  init");
        }
    }

    /**
     * setText("") runs the textWatcher synchronously. The clear button hides and the listener
     * receives onValueChanged with the empty text, and only after that gets onClearValue.
     */
    public View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                editText.setText("");
                if (valueChangedListener != null) {
                    valueChangedListener.onClearValue();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CustomViewInputEditTextDetail.java clearValueClick");
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs on every change, including programmatic setText calls, so setText also updates
            // clear-button visibility and notifies the listener.
            setVisibilityClearButton(charSequence.toString());
            if (valueChangedListener != null) {
                valueChangedListener.onValueChanged(CommonUtils.validateString(charSequence.toString()));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * cho phép cuộn nội dung trong ô nhập khi số dòng vượt quá số dòng tối đa
     */
    private boolean onEditTextTouch(View v, MotionEvent event) {
        // When the text has more lines than maxLines, the parent (for example an enclosing scroll
        // view) is told not to intercept the gesture, so the drag scrolls inside the field.
        // Otherwise the parent may take the scroll again.
        if (v.getId() == R.id.editText) {
            if (editText.getLineCount() > editText.getMaxLines()) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event unconsumed, so the edit text still handles the touch
        // normally, including focus and cursor placement.
        return false;
    }

    /**
     * set status for hide clear button
     */
    private void setVisibilityClearButton(String charSequence) {
        try {
            // The button is visible only when the text is non-empty and the attribute allowed it.
            // For example, typing "a" shows it, and deleting back to "" hides it.
            if (!CommonUtils.isNullOrEmpty(charSequence) && showClearButton) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomGeneralEditText setVisibilityClearButton");
        }
    }

    /**
     * set gọi cho bàn phím hoàn thành khi nhập
     *
     * @param imeOptions : mặc định ActionNext
     */
    public void setImeOptions(int imeOptions) {
        try {
            this.imeOptions = imeOptions;
            // Guards calls made before initView has assigned editText; the stored value is still
            // applied later by initView.
            if (editText != null) {
                editText.setImeOptions(imeOptions);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomGeneralEditText setImeOptions");
        }
    }

    public String getText() {
        // Text passes through CommonUtils.validateString both here and in the onValueChanged
        // callback, so getText and the listener report the text in the same form.
        return CommonUtils.validateString(editText.getText().toString());
    }

    public void setHintText(String hintText) {
        editText.setHint(CommonUtils.validateString(hintText));
    }

    public void setText(String text) {
        editText.setText(CommonUtils.validateString(text));
    }


    public interface ValueChangedListener {
        void onClearValue();

        void onValueChanged(String stringValue);

    }

    public void setValueChangedListener(ValueChangedListener listener) {
        this.valueChangedListener = listener;
    }
}
