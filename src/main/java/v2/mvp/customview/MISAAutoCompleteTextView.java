/*
 * Wraps an AutoCompleteTextView with a clear button and a dropdown button in one RelativeLayout.
 * The constructor inflates the children and then applies styled attributes by index. The clear
 * button is shown only while the field has focus and text, and the right padding grows to make
 * room for it. Text changes are debounced by 250 ms on a Timer and passed to Listener on the UI
 * thread through the Activity given to setActivity. setOnFocusChangeListener and
 * setOnClickListener store callbacks for the inner field instead of attaching them to the
 * container.
 */
package v2.mvp.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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

import com.cyretro.finance.common.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.KeyboardUtils;
import vn.com.cyretro.misafinancialbook.R;

public class MISAAutoCompleteTextView extends RelativeLayout {
    public ImageButton dropdownButton;
    public ImageButton clearButton;
    public AutoCompleteTextView autoCompleteView;
    /**
     * Mirrors the inner field's focus; onTextChanged reads it so typing shows the clear button
     * only while focused.
     */
    public boolean hasFocus = false;
    /**
     * Replaced on every text change; cancelling the old one drops its pending task, which is how
     * the debounce works.
     */
    public Timer timer = new Timer();
    public Listener listener;
    public View.OnFocusChangeListener focusListener;
    /**
     * Needed to post the debounced callback back to the UI thread; while it is null, text-change
     * callbacks are dropped.
     */
    public Activity activity;

    /**
     * Clears the text on click
     */
    public View.OnClickListener clearClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                autoCompleteView.setText("");
            } catch (Exception e) {
                CommonUtils.logException(e,"");
            }
        }
    };

    public MISAAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run first, because the apply methods below write into the child views it creates.
        initView();

        try {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MISAAutoCompleteTextView, 0, 0);

            applyTextStyle(a);
            applyClearIcon(a);
            applyDropdownIcon(a);

            a.recycle();

        } catch (Exception e) {
            CommonUtils.logException(e,"");
        }
    }

    /**
     * Losing focus always hides the clear button. Gaining focus shows it only when there is text,
     * and opens the soft keyboard. The external focus listener is called after this handling.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        try {
            this.hasFocus = hasFocus;
            if (!hasFocus) {
                hideClear();
            } else {
                if (autoCompleteView.getText().toString().length() == 0) {
                    hideClear();
                } else {
                    showClear();
                }
                KeyboardUtils.showSoftKeyboard(getContext(), autoCompleteView);
            }

            if (focusListener != null) {
                focusListener.onFocusChange(v, hasFocus);
            }
        } catch (Exception e) {
            CommonUtils.logException(e,"");
        }
    }

    private void onDropdownClick(View v) {
        try {
            if (listener != null) {
                listener.onDropdownClicked();
            }
        } catch (Exception e) {
            CommonUtils.logException(e,"");
        }
    }

    /**
     * Right padding is textbox_padding, plus padding_icon_of_edit_text while the clear button is
     * visible, so text does not run under the icon. For example, 8 + 24 = 32 px when visible and 8
     * px when hidden. The other three paddings are kept.
     */
    public final void updatePadding(int clearVisibility) {
        try {
            int rightPadding;
            if (clearVisibility == View.VISIBLE) {
                rightPadding = getContext().getResources().getDimensionPixelSize(R.dimen.padding_icon_of_edit_text) + getContext().getResources().getDimensionPixelSize(R.dimen.textbox_padding);
            } else {
                rightPadding = getContext().getResources().getDimensionPixelSize(R.dimen.textbox_padding);
            }

            autoCompleteView.setPadding(
                    autoCompleteView.getPaddingLeft(),
                    autoCompleteView.getPaddingTop(),
                    rightPadding,
                    autoCompleteView.getPaddingBottom()
            );
        } catch (Exception e) {
            CommonUtils.logException(e,"");
        }
    }

    public void dismissDropdown() {
        if (autoCompleteView != null)
            autoCompleteView.dismissDropDown();
    }

    /**
     * Returns early when the button is already GONE, which skips a repeated padding update.
     */
    public final void hideClear() {
        if (clearButton != null) {
            if (clearButton.getVisibility() == GONE)
                return;

            clearButton.setVisibility(GONE);
            updatePadding(clearButton.getVisibility());
        }
    }

    /**
     * Reads the styleable by position: 5 is text colour, 6 is size, 4 is text and 3 is hint. These
     * numbers must match the attribute order in MISAAutoCompleteTextView. The size defaults to 12
     * and is applied in pixels.
     */
    public final void applyTextStyle(TypedArray a) {
        int textColor = a.getColor(5, Color.BLACK);
        autoCompleteView.setTextColor(textColor);

        int textSize = a.getDimensionPixelSize(6, 12);
        autoCompleteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        String text = a.getString(4);
        if (text != null)
            autoCompleteView.setText(text);

        String hint = a.getString(3);
        if (hint != null)
            autoCompleteView.setHint(hint);
    }

    public final void applyClearIcon(TypedArray a) {
        // Position 0 is the clear icon; when it is absent, the icon from the layout stays.
        Drawable drawable = a.getDrawable(0);
        if (drawable != null) {
            clearButton.setImageDrawable(drawable);
        }
    }

    public final void applyDropdownIcon(TypedArray a) {
        // Position 1 is the dropdown icon; when it is absent, the icon from the layout stays.
        Drawable drawable = a.getDrawable(1);
        if (drawable != null) {
            dropdownButton.setImageDrawable(drawable);
        }
    }

    public final void initView() {
        try {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without a parent and then added with addView, so the root gets this
            // container's default layout params.
            View view = inflater.inflate(R.layout.misa_auto_complete_textview, null, false);
            this.autoCompleteView = view.findViewById(R.id.auto_complete);
            this.clearButton = view.findViewById(R.id.btnClear);
            this.dropdownButton = view.findViewById(R.id.btnDropdown);

            addView(view);

            this.clearButton.setOnClickListener(clearClickListener);

            // Hide clear button
            hideClear();

            // Add listener
            autoCompleteView.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(final Editable s) {
                    try {
                        timer.cancel();
                        timer = new Timer();
                        TimerTask task = new TimerTask() {
                            private void notifyListener(Editable s) {
                                try {
                                    if (listener != null) {
                                        listener.afterTextChanged(s);
                                    }
                                } catch (Exception e) {
                                    CommonUtils.logException(e,"");
                                }
                            }

                            @Override
                            public void run() {
                                try {
                                    if (activity != null) {
                                        activity.runOnUiThread(() -> notifyListener(s));
                                    }
                                } catch (Exception e) {
                                    CommonUtils.logException(e,"");
                                }
                            }
                        };

                        timer.schedule(task, 250);
                    } catch (Exception e) {
                        CommonUtils.logException(e,"");
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear button is visible only when there is text and the field has focus;
                    // any other change hides it.
                    if (s.toString().length() > 0 && hasFocus)
                        showClear();
                    else
                        hideClear();
                }
            });

            autoCompleteView.setOnFocusChangeListener((view1, hasFocus) -> onFocusChanged(view1, hasFocus));

            dropdownButton.setOnClickListener(v -> onDropdownClick(v));

            // Sets the starting right padding to match the button's state.
            updatePadding(clearButton.getVisibility());
        } catch (Exception e) {
            CommonUtils.logException(e,"");
        }
    }

    /**
     * Set adapter
     */
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        if (autoCompleteView != null)
            autoCompleteView.setAdapter(adapter);
    }

    public AutoCompleteTextView getAutoCompleteTextView() {
        return this.autoCompleteView;
    }

    public ImageButton getClear() {
        return clearButton;
    }

    public ImageButton getDropdown() {
        return dropdownButton;
    }

    public String getText() {
        return autoCompleteView.getText().toString();
    }

    /**
     * Constraint the entry on the edittext
     */
    public void setMaxLength(int maxLenght) {
        try {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLenght);
            autoCompleteView.setFilters(filterArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set text
     */
    public void setText(String text) {
        if (text != null) {
            autoCompleteView.setText(text);
            autoCompleteView.setSelection(text.length());
        } else
            autoCompleteView.setText("");
    }

    /**
     * Set threshold
     */
    public void setThreshold(int value) {
        if (autoCompleteView != null)
            autoCompleteView.setThreshold(value);
    }

    /**
     * Show clear button
     */
    public final void showClear() {
        if (clearButton != null) {
            if (clearButton.getVisibility() == VISIBLE)
                return;

            clearButton.setVisibility(VISIBLE);
            updatePadding(clearButton.getVisibility());
        }
    }

    /**
     * Show dropdown
     */
    public void showDropdown() {
        if (autoCompleteView != null)
            autoCompleteView.showDropDown();
    }

    public void addTextWatcher(TextWatcher watcher) {
        this.autoCompleteView.addTextChangedListener(watcher);
    }

    /**
     * Clear text
     */
    public void clearText() {
        this.autoCompleteView.setText("");
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setGravity(int gravity) {
        this.autoCompleteView.setGravity(gravity);
    }

    public void setHint(String hint) {
        if (hint != null)
            autoCompleteView.setHint(hint);
    }

    public void setImeOptions(int imeOptions) {
        this.autoCompleteView.setImeOptions(imeOptions);
    }

    public void setInputType(int type) {
        this.autoCompleteView.setInputType(type);
    }

    public void setKeyListener(DigitsKeyListener listener) {
        this.autoCompleteView.setKeyListener(listener);
    }

    public void setMaxLine(int line) {
        this.autoCompleteView.setMaxLines(line);
    }

    /**
     * Set listener for dropdown clicks and text changes
     */
    public void setOnClickListener(Listener l) {
        listener = l;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        focusListener = listener;
    }

    public void setSelection(int value) {
        this.autoCompleteView.setSelection(value);
    }


    /**
     * afterTextChanged arrives debounced on the UI thread, and only after setActivity;
     * onDropdownClicked fires on each dropdown button tap.
     */
    public interface Listener {
        void afterTextChanged(Editable s);
        void onDropdownClicked();
    }
}
