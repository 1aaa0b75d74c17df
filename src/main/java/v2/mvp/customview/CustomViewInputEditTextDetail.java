/*
 * Builds a labeled input row. It inflates a layout holding an icon, an optional title, a text
 * field, a clear button, an edit badge, a divider and a progress bar, then configures these from
 * XML attributes. initView attaches a TextWatcher, so each text change updates whether the clear
 * button and title are shown and passes the new text to the OnValueChangeListener. The clear
 * button either empties the field at once or, when showAlertWhenClear is set and the text is long,
 * opens a confirmation dialog whose positive button runs the same clearValue path. Taps on the
 * container go to ChooseIconListener.
 */
package v2.mvp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import unnamed.MaterialConfirmDialog;
import vn.com.cyretro.misafinancialbook.R;

public class CustomViewInputEditTextDetail extends LinearLayout {
    /**
     * Created on the first long-text clear and reused after that. createConfirmDialog also assigns
     * this field, so each call to it replaces the stored instance.
     */
    public MaterialConfirmDialog confirmDialog;
    /**
     * Off by default. The confirmation dialog is used only when this is true and the text is at
     * least 160 characters long.
     */
    public boolean showAlertWhenClear = false;

    public ImageView ivClear;
    public ImageView ivEdit;
    public ImageView ivIcon;
    public CustomEdittext edtValue;
    public ImageView ivIconBolder;

    public TextView tvTitle;
    public LinearLayout layoutContainer;
    public ProgressBar progressBar;

    /**
     * Set from XML attributes in initView and left false when attrs is null. updateIconVisibility
     * shows the title or the clear button only when the text is non-empty and the matching flag is
     * true.
     */
    public boolean showTitle;
    public boolean showClear;


    /**
     * Both constructors delegate to initView, so the view inflates the same layout and reads the
     * same attributes whichever constructor the inflater picks.
     */
    public CustomViewInputEditTextDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public CustomViewInputEditTextDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    //region Properties
    public ChooseIconListener chooseIconListener;
    public ClearValueListener clearValueListener;
    public OnValueChangeListener valueChangeListener;
    //endregion

    //region Events
    public interface ChooseIconListener {
        void onChooseIcon();
    }

    public interface ClearValueListener {
        void onClearValue();
    }

    public interface OnValueChangeListener {
        void onValueChanged(String value);
    }

    /**
     * Bound to layoutContainer in initView, so a tap anywhere on the container calls onIconClick,
     * not only a tap on the icon.
     */
    public View.OnClickListener iconClickListener = this::onIconClick;

    public View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Long values ask for confirmation before being cleared
                if (showAlertWhenClear && edtValue.getText().length() >= 160) {
                    // Example: with showAlertWhenClear true, a 200-character value shows the
                    // dialog, while a 159-character value is cleared directly.
                    if (confirmDialog == null) {
                        confirmDialog = createConfirmDialog();
                    }
                    // If the context is not a FragmentActivity, the dialog is created but not
                    // shown, and the text stays as it is.
                    if (getContext() instanceof androidx.fragment.app.FragmentActivity) {
                        confirmDialog.show(((androidx.fragment.app.FragmentActivity) getContext()).getSupportFragmentManager(), null);
                    }
                } else {
                    clearValue();
                }
            } catch (Exception ex) {
                // Exceptions are logged and swallowed, so a failed clear does not crash the click
                // handler.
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
            // Runs on each keystroke and on programmatic setText, including the setText("") in
            // clearValue, so the listener also receives the empty string.
            updateIconVisibility();
            if (valueChangeListener != null) {
                // Passes the raw text. getValue is the method that normalizes an empty value.
                valueChangeListener.onValueChanged(charSequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    //endregion

    public final void initView(Context context, AttributeSet attrs) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot true makes the inflated children direct children of this LinearLayout,
            // so the findViewById calls below find them.
            inflater.inflate(R.layout.custom_view_input_edit_text_detail, this, true);
            ivIcon = findViewById(R.id.iv_icon);
            ivIconBolder = findViewById(R.id.iv_icon_bolder);
            ivEdit = findViewById(R.id.iv_edit);
            tvTitle = findViewById(R.id.tv_title);
            edtValue = findViewById(R.id.edt_value);
            View line = findViewById(R.id.line);
            ivClear = findViewById(R.id.iv_clear);
            layoutContainer = findViewById(R.id.layout_container);
            progressBar = findViewById(R.id.progressBar);

            if (attrs != null) {
                // Each a.getX(n, default) reads the n-th entry of the styleable array, so changing
                // the order of the declared attributes changes what each index reads.
                TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomViewInputEditTextDetail, 0, 0);
                // A dimension resource id used for both width and height. When it is absent (-1),
                // the default icon dimension is used, so the icon is square either way.
                int iconWidth = a.getResourceId(4, -1);
                if (iconWidth > 0) {
                    ivIcon.getLayoutParams().width = context.getResources().getDimensionPixelSize(iconWidth);
                    ivIcon.getLayoutParams().height = context.getResources().getDimensionPixelSize(iconWidth);
                } else {
                    ivIcon.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.width_icon_default);
                    ivIcon.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.width_icon_default);
                }

                // When no icon resource is given, the pencil drawable is used instead.
                int iconResId = a.getResourceId(8, -1);
                if (iconResId > 0) {
                    ivIcon.setImageDrawable(getResources().getDrawable(iconResId, context.getTheme()));
                } else {
                    ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.main_ic_pencil, context.getTheme()));
                }

                // Defaults to false, so the title stays hidden unless the attribute enables it.
                showTitle = a.getBoolean(13, false);
                if (showTitle) {
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }

                boolean lineVisible = a.getBoolean(12, true);
                if (lineVisible) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.GONE);
                }

                // Defaults to true. In that case the divider gets a left margin from the dp_48
                // dimension; otherwise it spans the full width with zero margins.
                boolean lineShort = a.getBoolean(10, true);
                if (lineShort) {
                    LayoutParams lineParams = (LayoutParams) line.getLayoutParams();
                    lineParams.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.dp_48), 0, 0, 0);
                    line.setLayoutParams(lineParams);
                } else {
                    LayoutParams lineParams = (LayoutParams) line.getLayoutParams();
                    lineParams.setMargins(0, 0, 0, 0);
                    line.setLayoutParams(lineParams);
                }

                // Sets only the initial state. updateIconVisibility runs later in initView and
                // hides the clear button while the text is empty.
                showClear = a.getBoolean(11, false);
                if (showClear) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }

                int titleResId = a.getResourceId(9, -1);
                if (titleResId > 0) {
                    tvTitle.setText(titleResId);
                } else {
                    tvTitle.setText("");
                }

                int hintResId = a.getResourceId(7, -1);
                if (hintResId > 0) {
                    edtValue.setHint(hintResId);
                } else {
                    edtValue.setHint("");
                }

                // Only a value above 1 sets max lines and installs the scroll touch handler. Unset
                // or single-line fields keep the default behavior.
                int lines = a.getInt(6, -1);
                if (lines > 1) {
                    edtValue.setMaxLines(lines);
                    edtValue.setOnTouchListener(this::onEditTouch);
                }

                // Replaces any existing input filters on the field with this single length filter.
                int maxLength = a.getInt(5, -1);
                if (maxLength > 0) {
                    edtValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                }
                // margins
                int mlResId = a.getResourceId(1, -1);
                // Indexes map to left 1, top 3, right 2 and bottom 0. Any margin that is missing
                // becomes 0: for example, with only top set, the margins are (0, mt, 0, 0).
                int mtResId = a.getResourceId(3, -1);
                int mrResId = a.getResourceId(2, -1);
                int mbResId = a.getResourceId(0, -1);

                int ml = mlResId == -1 ? 0 : context.getResources().getDimensionPixelSize(mlResId);
                int mt = mtResId == -1 ? 0 : context.getResources().getDimensionPixelSize(mtResId);
                int mr = mrResId == -1 ? 0 : context.getResources().getDimensionPixelSize(mrResId);
                int mb = mbResId == -1 ? 0 : context.getResources().getDimensionPixelSize(mbResId);
                ((LinearLayout.LayoutParams) layoutContainer.getLayoutParams()).setMargins(ml, mt, mr, mb);
            }
            // Skipped in the layout editor preview, so the text watcher, the clear click handling
            // and the visibility logic run only on a device.
            if (!isInEditMode()) {
                updateIconVisibility();
                edtValue.addTextChangedListener(textWatcher);
                ivClear.setOnClickListener(clearClickListener);
            }

            // Attached even in edit mode, unlike the listeners above.
            layoutContainer.setOnClickListener(iconClickListener);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomViewInputEditTextDetail.java  init");
        }
    }

    /**
     * Returns false so the EditText still handles the touch itself, for cursor placement,
     * selection and scrolling.
     */
    private boolean onEditTouch(View v, MotionEvent event) {

        // Let the field scroll itself when its text is longer than the visible lines
        if (v.getId() == R.id.edt_value) {
            // Example: 5 lines of text with a maximum of 3 asks the ancestors not to intercept, so
            // a drag scrolls the field. Text that fits lets a scrolling parent take the drag.
            if (edtValue.getLineCount() > edtValue.getMaxLines()) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * hàm gán title
     *
     * @param title
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * hàm gán text gợi ý
     *
     * @param text
     */
    public void setHintText(String text) {
        edtValue.setHint(text);
    }

    /**
     * hàm gán màu edt
     * */
    public void setHintTextColor(int color) {
        // Takes a color resource id, while setTitleTextColor takes a resolved color value.
        edtValue.setHintTextColor(getResources().getColor(color));
    }
    /**
     * hàm gán màu tv
     * */
    public void setTitleTextColor(int color) {
        // Expects a color value that is already resolved, passed straight to the TextView.
        tvTitle.setTextColor(color);
    }

    /**
     * hàm gán imeOptions
     *
     * @param imeOptions
     */
    public void setImeOptions(int imeOptions) {
        edtValue.setImeOptions(imeOptions);
    }


    // region Detail definition


    private void onIconClick(View v) {
        try {
            if (chooseIconListener != null) {
                chooseIconListener.onChooseIcon();
            }
        } catch (Exception ex) {
            // Exceptions thrown by the listener are logged rather than passed on to the click
            // dispatch.
            CommonUtils.logException(ex, "CustomViewInputDetail onClick");
        }
    }
    // endregion

    // region Business logic
    public final void updateIconVisibility() {
        // Empty text hides both the clear button and the title, whatever the flags say. Non-empty
        // text shows each one only when its flag is set, so the title appears only once there is
        // text.
        if (!CommonUtils.isNullOrEmpty(edtValue.getText().toString())) {
            if (showClear) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
            }
            if (showTitle) {
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        } else {
            ivClear.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        }
    }

    public final void clearValue() {
        try {
            // setText fires textWatcher, so valueChangeListener receives "" before
            // clearValueListener is called.
            edtValue.setText("");
            updateIconVisibility();
            if (clearValueListener != null) {
                clearValueListener.onClearValue();
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomViewInputEditTextDetail clearValue");
        }
    }

    public void showEditIcon(boolean isShown) {
        try {
            if (isShown) {
                ivEdit.setVisibility(View.VISIBLE);
            } else {
                ivEdit.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomViewInputEditTextDetail showIconEdit");
        }
    }

    public final MaterialConfirmDialog createConfirmDialog() {
        // The message embeds the field's hint, read when the dialog is created. Because the dialog
        // is reused, a later setHintText call does not change an existing dialog's text.
        confirmDialog = MaterialConfirmDialog.newInstance(
                String.format(getContext().getString(R.string.text_delete_customer_content), edtValue.getHint()),
                getResources().getString(R.string.text_note),
                getResources().getString(R.string.text_cancel),
                new MaterialConfirmDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        // Goes through clearValue, so both listeners fire just as they do for a
                        // direct clear.
                        clearValue();
                    }

                    @Override
                    public void onNegativeClick() {

                    }


                });
        return confirmDialog;
    }

    public void setShowAlertWhenClear(boolean showAlertWhenClear) {
        this.showAlertWhenClear = showAlertWhenClear;
    }

    // endregion

    // region Public methods
    public CustomEdittext getEditText() {
        return edtValue;
    }

    public String getValue() {
        String value = edtValue.getText().toString();
        // Returns an empty string, never null, for an empty field.
        return CommonUtils.isNullOrEmpty(value) ? "" : value;
    }

    /**
     * Removing the key listener stops typing, and no method here restores it. A later setValue
     * runs updateIconVisibility, which can make the clear button visible again, though it stays
     * unclickable.
     */
    public void lockEditing() {
        edtValue.setEnabled(false);
        edtValue.setFocusable(false);
        edtValue.setCursorVisible(false);
        edtValue.setKeyListener(null);
        ivClear.setClickable(false);
        ivClear.setVisibility(View.GONE);
    }

    public void hideContainer() {
        // The null check covers the case where initView threw before layoutContainer was assigned.
        if (layoutContainer != null) {
            layoutContainer.setVisibility(View.GONE);
        }
    }

    public void setImageResource(int resourceId) {
        try {
            // Switches back to the plain icon first, so the newly set drawable is the one on
            // screen.
            setIconBolder(false);
            ivIcon.setImageResource(resourceId);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomViewInputDetail setImageResource");
        }
    }

    /**
     * After this call, exactly one of the two icon views is visible.
     */
    public void setIconBolder(boolean isShown) {
        try {
            if (isShown) {
                ivIconBolder.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.GONE);
            } else {
                ivIcon.setVisibility(View.VISIBLE);
                ivIconBolder.setVisibility(GONE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomViewInputDetail setIvIconBolder");
        }
    }

    /**
     * Applies the small dimension to both icon views by changing their layout params in place. No
     * requestLayout call is made here, so the new size takes effect on the next layout pass.
     */
    public void resizeIcons(){
        ivIcon.getLayoutParams().width = getContext().getResources().getDimensionPixelSize(R.dimen.width_icon_small);
        ivIcon.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(R.dimen.width_icon_small);
        ivIconBolder.getLayoutParams().width = getContext().getResources().getDimensionPixelSize(R.dimen.width_icon_small);
        ivIconBolder.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(R.dimen.width_icon_small);
    }

    /**
     * Shows the icon area, with whichever of the plain or bolder icon setIconBolder chose.
     */
    public void showIcon() {
        ((View) ivIcon.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * Whether the field marks its icon as one to change (the edit badge); a tap on the icon still
     * reaches the ChooseIconListener.
     */
    public void enableChooseIcon(boolean enabled) {
        showEditIcon(enabled);
    }

    /**
     * Each listener is a plain field. Passing null turns off the callback, since every call site
     * checks for null first.
     */
    public void setChooseIconListener(ChooseIconListener chooseIconListener) {
        this.chooseIconListener = chooseIconListener;
    }

    public void setClearValueListener(ClearValueListener clearValueListener) {
        this.clearValueListener = clearValueListener;
    }

    public void setOnValueChangeListener(OnValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }
    // endregion

    public void setValue(String value) {
        // Outside edit mode, the text watcher already updates visibility and notifies
        // valueChangeListener. The explicit call still matters in edit mode, where no watcher is
        // attached.
        edtValue.setText(value);
        updateIconVisibility();
    }
}
