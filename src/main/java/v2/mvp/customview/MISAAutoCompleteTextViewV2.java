/*
 * Combines an AutoCompleteTextView, a clear button and a dropdown button, all inflated from one
 * layout, into a single RelativeLayout widget. The constructor inflates the children first. It
 * then reads the MISAAutoCompleteTextView styleable to set the text, hint, icons and enabled
 * state. A text watcher and a focus listener on the inner field share the focused flag, so the
 * clear button shows only while the field has focus and holds text, and each change to that button
 * resets the field's right padding. Text edits are debounced with a Timer and delivered to the
 * Listener on the UI thread through the Activity passed to setActivity.
 */
package v2.mvp.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import com.cyretro.finance.common.CommonUtils;
import unnamed.KeyboardUtils;
import vn.com.cyretro.misafinancialbook.R;

public class MISAAutoCompleteTextViewV2 extends RelativeLayout {
    /**
     * Used only to post the debounced callbacks back to the UI thread; while it is null, those
     * callbacks are skipped.
     */
    public Activity activity;
    public AutoCompleteTextView autoCompleteTextView;
    public View.OnFocusChangeListener focusChangeListener;
    /**
     * Mirrors the inner field's focus. It starts false, is written in onFocusChanged and is read
     * by the text watcher.
     */
    public boolean focused;
    public ImageButton clear;
    public ImageButton dropdown;
    public MISAAutoCompleteTextView.Listener onClickListener;
    /**
     * Holds the pending debounce task. It is replaced with a new Timer on each text change,
     * because a cancelled java.util.Timer cannot schedule new tasks.
     */
    public Timer timer;

    public MISAAutoCompleteTextViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.focused = false;
        this.timer = new Timer();
        // The children must exist before the attribute steps below, which all write to them. If
        // inflation failed they are null, so the first apply step throws into the catch and the
        // remaining steps are skipped.
        initView();
        try {
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.MISAAutoCompleteTextView, 0, 0);

            // Apply TextAttributeSet
            applyTextAttributes(typedArray);

            // Apply Clear Icon
            applyClearIcon(typedArray);

            // Apply Dropdown Icon
            applyDropdownIcon(typedArray);

            // Apply Enabled Attribute
            applyEnabledAttribute(typedArray);
            typedArray.recycle();
        } catch (Exception e) {
            CommonUtils.logException(e,"");
        }
    }

    /**
     * The bound matches what AutoCompleteTextView.setAdapter requires; the call does nothing if
     * inflation failed.
     */
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        if (this.autoCompleteTextView != null) {
            this.autoCompleteTextView.setAdapter(adapter);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // Applies the alpha to each of the three children rather than to the container.
        try {
            this.autoCompleteTextView.setAlpha(alpha);
            this.clear.setAlpha(alpha);
            this.dropdown.setAlpha(alpha);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ResetPassWordActivity  onClick");
        }
    }

    /**
     * Enables/disables view
     */
    public void setEnableView(boolean isEnable) {
        // Only the children are toggled; the RelativeLayout's own enabled state is left as it is.
        try {
            this.autoCompleteTextView.setEnabled(isEnable);
            this.clear.setEnabled(isEnable);
            this.dropdown.setEnabled(isEnable);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ResetPassWordActivity  onClick");
        }

    }

    /**
     * Sets the maximum number of characters allowed in the text view
     */
    public void setMaxLength(int maxLength) {
        try {
            // Replaces every filter already on the field with this single length filter.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            this.autoCompleteTextView.setFilters(FilterArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setText(String text) {
        if (text != null) {
            this.autoCompleteTextView.setText(text);
            // Moves the cursor after the last character, so setText("abc") leaves it at index 3. A
            // null argument clears the field instead.
            this.autoCompleteTextView.setSelection(this.autoCompleteTextView.length());
        } else {
            this.autoCompleteTextView.setText("");
        }
    }

    public void setThreshold(int threshold) {
        if (this.autoCompleteTextView != null) {
            this.autoCompleteTextView.setThreshold(threshold);
        }
    }

    /**
     * Expand the auto complete list
     */
    public void showDropdown() {
        if (this.autoCompleteTextView != null) {
            this.autoCompleteTextView.showDropDown();
        }
    }

    /**
     * Hide the auto complete list
     */
    public void hideDropdown() {
        if (this.autoCompleteTextView != null) {
            this.autoCompleteTextView.dismissDropDown();
        }
    }

    public AutoCompleteTextView getAutoCompleteTextView() {
        return autoCompleteTextView;
    }

    public ImageButton getClear() {
        return clear;
    }

    public ImageButton getDropdown() {
        return dropdown;
    }

    /**
     * Gets text in EditText
     */
    public String getText() {
        return this.autoCompleteTextView.getText().toString();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setGravity(int position) {
        // Gravity goes to the inner field, not to how this layout arranges its children.
        this.autoCompleteTextView.setGravity(position);
    }

    /**
     * Sets hint text
     */
    public void setHint(String hint) {
        // A null hint leaves the current hint in place rather than clearing it.
        if (hint != null) {
            this.autoCompleteTextView.setHint(hint);
        }
    }

    /**
     * Sets IME options
     */
    public void setImeOptions(int imeOptions) {
        this.autoCompleteTextView.setImeOptions(imeOptions);
    }

    public void setInputType(int type) {
        this.autoCompleteTextView.setInputType(type);
    }

    public void setKeyListener(DigitsKeyListener keyListener) {
        this.autoCompleteTextView.setKeyListener(keyListener);
    }

    public void setMaxLine(int maxLine) {
        this.autoCompleteTextView.setMaxLines(maxLine);
    }

    /**
     * Sets listener for dropdown clicks and delayed text changes
     */
    public void setOnClickListener(MISAAutoCompleteTextView.Listener onClickListener) {
        // Stored rather than registered on the layout. onDropdownClicked and the debounced watcher
        // read it at call time, so it can be set or replaced at any point after inflation.
        this.onClickListener = onClickListener;
    }

    /**
     * Sets listener for when the text view's focus changes
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        // Not attached to this layout. onFocusChanged forwards the inner field's focus events to
        // it, so focus changes of the layout itself are not reported.
        this.focusChangeListener = onFocusChangeListener;
    }

    public void setSelection(int start) {
        this.autoCompleteTextView.setSelection(start);
    }

    /**
     * Applies the right padding of the text view depending on the clear button's visibility
     */
    public final void updateTextPadding(int visibility) {
        try {
            int padding = 0;
            // While the clear button is visible, the right padding is the sum of two dimension
            // resources; otherwise it is only the second one. This reserves extra space at the
            // field's right edge for the button.
            if (visibility == VISIBLE) {
                padding = this.getContext().getResources().getDimensionPixelSize(2131165288) + this.getContext().getResources().getDimensionPixelSize(2131165287);
            } else {
                padding = this.getContext().getResources().getDimensionPixelSize(2131165287);

            }
            this.autoCompleteTextView.setPadding(
                    this.autoCompleteTextView.getPaddingLeft(),
                    this.autoCompleteTextView.getPaddingTop(),
                    padding,
                    this.autoCompleteTextView.getPaddingBottom()
            );
        } catch (Exception e) {
            CommonUtils.logException(e,"");
        }

    }


    /**
     * Display the clear button
     */
    public final void showClearButton() {
        // Acts only on a real visibility change, so the watcher can call it on every keystroke
        // without re-padding the field.
        if (this.clear != null && this.clear.getVisibility() != View.VISIBLE) {
            this.clear.setVisibility(View.VISIBLE);
            updateTextPadding(this.clear.getVisibility());
        }
    }

    /**
     * hide the clear button
     */
    public final void hideClearButton() {
        // Any other state, INVISIBLE included, is turned into GONE.
        if (this.clear != null && this.clear.getVisibility() != View.GONE) {
            this.clear.setVisibility(View.GONE);
            updateTextPadding(this.clear.getVisibility());
        }
    }

    /**
     * Apply text properties set
     */
    public final void applyTextAttributes(TypedArray typedArray) {
        // Styleable indices used here are 5 for text color (default black), 6 for text size, 4 for
        // initial text and 3 for hint. The size is read in pixels and set with COMPLEX_UNIT_PX so
        // it isn't scaled a second time; it falls back to 12 px.
        int textColor = typedArray.getColor(5, android.graphics.Color.BLACK);
        this.autoCompleteTextView.setTextColor(textColor);
        int textSize = typedArray.getDimensionPixelSize(6, 12);
        this.autoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        String text = typedArray.getString(4);
        if (text != null) {
            this.autoCompleteTextView.setText(text);
        }
        String hint = typedArray.getString(3);
        if (hint != null) {
            this.autoCompleteTextView.setHint(hint);
        }
    }

    /**
     * Apply the clear button icon set
     */
    public final void applyClearIcon(TypedArray typedArray) {
        // Index 0 holds the clear icon; when it is absent, the layout's own image stays.
        Drawable icon = typedArray.getDrawable(0);
        if (icon != null) {
            this.clear.setImageDrawable(icon);
        }
    }

    /**
     * Apply the Dropdown button icon set
     */
    public final void applyDropdownIcon(TypedArray typedArray) {
        // Index 1 holds the dropdown icon; when it is absent, the layout's own image stays.
        Drawable icon = typedArray.getDrawable(1);
        if (icon != null) {
            this.dropdown.setImageDrawable(icon);
        }
    }

    /**
     * Apply enabled property
     */
    public final void applyEnabledAttribute(TypedArray typedArray) {
        // Index 2, which defaults to enabled when the attribute is absent.
        boolean enabled = typedArray.getBoolean(2, true);
        this.setEnableView(enabled);
    }

    /**
     * Initialize the layout of the view
     */
    public final void initView() {
        try {
            // Inflated without a parent and then added, so the root's XML layout parameters are
            // ignored and addView gives it default ones.
            View view = LayoutInflater.from(this.getContext()).inflate(2131493799, null, false);
            this.autoCompleteTextView = view.findViewById(2131296955);
            this.clear = view.findViewById(2131297083);
            this.dropdown = view.findViewById(2131297084);
            //Adding subviews to the main class
            this.addView(view);
            // clearClickListener is set by a field initializer, which runs before the constructor
            // body calls initView, so it is already non-null here.
            this.clear.setOnClickListener(this.clearClickListener);
            // Starts hidden because the field has not gained focus yet.
            hideClearButton();
            this.autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The button shows only when the text is non-empty and the focused flag is
                    // set. Text set while the field is unfocused, such as from
                    // applyTextAttributes, keeps it hidden.
                    if (s.toString().length() > 0) {
                        if (isFocused(MISAAutoCompleteTextViewV2.this)) {
                            showClearButton(MISAAutoCompleteTextViewV2.this);
                        } else {
                            hideClearButton(MISAAutoCompleteTextViewV2.this);
                        }
                    } else {
                        hideClearButton(MISAAutoCompleteTextViewV2.this);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Debounce: restart the delay on every change
                        getTimer(MISAAutoCompleteTextViewV2.this).cancel();
                        setTimer(MISAAutoCompleteTextViewV2.this, new Timer());
                        getTimer(MISAAutoCompleteTextViewV2.this).schedule(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    // The TimerTask runs on the Timer's background thread, so the
                                    // listener is reached on the UI thread through the activity.
                                    // The callback is dropped when no activity was set.
                                    if (getActivity(MISAAutoCompleteTextViewV2.this) != null) {
                                        getActivity(MISAAutoCompleteTextViewV2.this).runOnUiThread(() -> updateTextChanged(s));
                                    }
                                } catch (Exception ex) {
                                    CommonUtils.logException(ex, "");
                                }
                            }

                            private void updateTextChanged(Editable s) {
                                try {
                                    if (getOnClickListener(MISAAutoCompleteTextViewV2.this) != null) {
                                        getOnClickListener(MISAAutoCompleteTextViewV2.this).afterTextChanged(s);
                                    }
                                } catch (Exception ex) {
                                    CommonUtils.logException(ex,"");
                                }
                            }
                        }, 250);
                    } catch (Exception ex) {
                        CommonUtils.logException(ex,"");
                    }
                }
            });
            this.autoCompleteTextView.setOnFocusChangeListener((v, hasFocus) -> {
                onFocusChanged(v, hasFocus);
            });
            this.dropdown.setOnClickListener(v -> {
                onDropdownClicked(v);
            });
            // Re-applied unconditionally because hideClearButton does nothing when the layout
            // already declares the button GONE, which would leave the padding unset.
            updateTextPadding(this.clear.getVisibility());
        } catch (Exception e) {
            CommonUtils.logException(e,"");
        }

    }

    /**
     * These static accessors let the anonymous listeners in initView reach instance state.
     */
    public static boolean isFocused(MISAAutoCompleteTextViewV2 misaAutoCompleteTextViewV2) {
        return misaAutoCompleteTextViewV2.focused;
    }

    public static void showClearButton(MISAAutoCompleteTextViewV2 misaAutoCompleteTextViewV2) {
        misaAutoCompleteTextViewV2.showClearButton();
    }

    public static void hideClearButton(MISAAutoCompleteTextViewV2 misaAutoCompleteTextViewV2) {
        misaAutoCompleteTextViewV2.hideClearButton();
    }

    /**
     * onClick Dropdown
     */
    private void onDropdownClicked(View v) {
        // Does not open the list itself; the listener can call showDropdown to do that.
        try {
            if (this.onClickListener != null) {
                this.onClickListener.onDropdownClicked();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "");
        }
    }

    /**
     * onClick clear
     */
    public OnClickListener clearClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Emptying the text fires the watcher, which hides the clear button and schedules
                // a debounced afterTextChanged with the empty text.
                getEditText(MISAAutoCompleteTextViewV2.this).setText("");
            } catch (Exception e) {
                CommonUtils.logException(e,"");
            }
        }
    };

    /**
     * Focus Change
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        try {
            // Set first so the watcher and the checks below see the new focus state.
            this.focused = hasFocus;
            if (!hasFocus) {
                hideClearButton();
            } else {
                if (autoCompleteTextView.getText().toString().length() == 0) {
                    hideClearButton();
                } else {
                    showClearButton();
                }
                // Requests the soft keyboard each time the field gains focus.
                KeyboardUtils.showSoftKeyboard(this.getContext(),autoCompleteTextView);
            }
            if (this.focusChangeListener != null) {
                // Forwarded last, after the clear button already reflects the new focus state.
                this.focusChangeListener.onFocusChange(v, hasFocus);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex,"");
        }
    }

    public static Timer getTimer(MISAAutoCompleteTextViewV2 misaAutoCompleteTextViewV2)
    {
        return misaAutoCompleteTextViewV2.timer;
    }
    public static Timer setTimer(MISAAutoCompleteTextViewV2 misaAutoCompleteTextViewV2, Timer timer)
    {
        misaAutoCompleteTextViewV2.timer = timer;
        // Returns the timer that was just stored.
        return misaAutoCompleteTextViewV2.timer;
    }
    public static Activity getActivity(MISAAutoCompleteTextViewV2 misaAutoCompleteTextViewV2)
    {
        return misaAutoCompleteTextViewV2.activity;
    }
    public static MISAAutoCompleteTextView.Listener getOnClickListener(MISAAutoCompleteTextViewV2 misaAutoCompleteTextViewV2)
    {
        return misaAutoCompleteTextViewV2.onClickListener;
    }
    public static AutoCompleteTextView getEditText(MISAAutoCompleteTextViewV2 misaAutoCompleteTextViewV2)
    {
        return misaAutoCompleteTextViewV2.autoCompleteTextView;
    }
}
