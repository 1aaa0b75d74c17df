/*
 * Compound input row that inflates its own layout, styles an icon, title, hint, divider,
 * navigation arrow, margins and padding from styled attributes, and then switches child visibility
 * as the displayed value changes. The value setters show either the hint or the value text, write
 * the text, and finish with updateVisibility, which chooses between the clear icon and the
 * navigation arrow and decides whether the title shows. setValueWithClearText instead draws a
 * close drawable inside the value text and routes touches through onValueTouch, where a tap near
 * the right edge clears the value and reports onClearClick, and any other tap reports
 * onValueClick. The separate clear icon clears through setValue and then notifies
 * clearValueListener.
 */
package v2.mvp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

public class CustomNewViewInputDetail extends LinearLayout {
    public CustomTextView valueText;
    public TextView title;
   public CustomTextView subText;

    public TextView hintText;
    public LinearLayout rootLayout;
    public LinearLayout touchArea;
    public ImageView clearIcon;
    public ImageView imgNavigate;
    public ImageView icon;
    public RelativeLayout layoutNavigate;
    /**
     * These three flags are set only in initView and are read again by updateVisibility each time
     * the value changes; when the view is built without attributes all three keep their false
     * defaults.
     */
    public boolean isShowTitle;
    public boolean isShowClear;
    public boolean isShowNavigate;
    /**
     * Called only from onValueTouch, which is attached once setValueWithClearText has shown a
     * non-empty value; it may stay null, and every call site checks for that.
     */
    public OnValueClickListener onValueClickListener;
    public CustomNewViewInputDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public CustomNewViewInputDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * The value text is made visible first so the error is attached to a view that is on screen
     * rather than one that setValue may have set to gone.
     */
    public void setError(String error) {
        valueText.setVisibility(View.VISIBLE);
        valueText.setError(error);
    }

    /**
     * All lookups and attribute reads share one try block, so a failure part way is logged and
     * leaves every field assigned after that point null.
     */
    public final void initView(Context context, AttributeSet attrs) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.custom_new_view_input_detail, this, true);
            icon = findViewById(R.id.icon);
            imgNavigate = findViewById(R.id.imgNavigate);
            title = findViewById(R.id.title);
            valueText = findViewById(R.id.valueEditText);
            rootLayout = findViewById(R.id.rootLayout);
            LinearLayout containerLayout = findViewById(R.id.containerLayout);
            hintText = findViewById(R.id.hintText);
            View divider = findViewById(R.id.line);
            clearIcon = findViewById(R.id.clearIcon);
            layoutNavigate = findViewById(R.id.layoutNavigate);
            touchArea=findViewById(R.id.touchArea);
            subText=findViewById(R.id.subText);
            // Without attributes none of the styling below runs, so the icon keeps its layout size
            // and the title, divider and arrow keep their layout visibility.
            if (attrs != null) {
                TypedArray a;
                // Attributes are read by index into the CustomViewInputDetail styleable, so each
                // number below must match the position of its entry in that declaration.
                a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomViewInputDetail, 0, 0);
                // A positive resource id is used as a dimension for both width and height; a
                // missing attribute yields -1 and falls back to a square space_18 icon.
                int iconSize = a.getResourceId(4, -1);
                if (iconSize > 0) {
                    icon.getLayoutParams().width = context.getResources().getDimensionPixelSize(iconSize);
                    icon.getLayoutParams().height = context.getResources().getDimensionPixelSize(iconSize);
                } else {
                    icon.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.space_18);
                    icon.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.space_18);
                }

                int _icon = a.getResourceId(6, -1);
                if (_icon > 0) {
                    icon.setImageDrawable(getResources().getDrawable(_icon, context.getTheme()));
                } else {
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_import, context.getTheme()));
                }
                // In the running app updateVisibility runs right after this block and, with an
                // empty value, hides the title again, so this setting sticks only in the layout
                // editor or when the value text already holds text.
                isShowTitle = a.getBoolean(15, false);
                if (isShowTitle) {
                    title.setVisibility(VISIBLE);
                } else {
                    title.setVisibility(GONE);
                }

                boolean isShowLine = a.getBoolean(14, true);
                if (isShowLine) {
                    divider.setVisibility(VISIBLE);
                } else {
                    divider.setVisibility(GONE);
                }
                // isShowClear only steers updateVisibility; the clear icon itself is not touched
                // here.
                isShowClear = a.getBoolean(12, false);
                isShowNavigate = a.getBoolean(13, true);
                if (isShowNavigate) {
                    imgNavigate.setVisibility(VISIBLE);
                } else {
                    imgNavigate.setVisibility(GONE);
                }
                // A missing title or hint resource clears the text instead of keeping any text
                // given in the layout.
                int titleText = a.getResourceId(11, -1);
                if (titleText > 0) {
                    title.setText(titleText);
                } else {
                    title.setText("");
                }
                int hintSource = a.getResourceId(5, -1);
                if (hintSource > 0) {
                    hintText.setText(hintSource);
                } else {
                    hintText.setText("");
                }
                // Indices 0 to 3 give containerLayout margins in bottom, left, right, top order,
                // each missing value becoming 0; for example, only a left resource of 16px gives
                // margins (16, 0, 0, 0).
                int marginLeft = a.getResourceId(1, -1);
                int marginTop = a.getResourceId(3, -1);
                int marginRight = a.getResourceId(2, -1);
                int marginBottom = a.getResourceId(0, -1);
                int left = (marginLeft == -1) ? 0 : context.getResources().getDimensionPixelSize(marginLeft);
                int top = (marginTop == -1) ? 0 : context.getResources().getDimensionPixelSize(marginTop);
                int right = (marginRight == -1) ? 0 : context.getResources().getDimensionPixelSize(marginRight);
                int bottom = (marginBottom == -1) ? 0 : context.getResources().getDimensionPixelSize(marginBottom);
                // The margins change the params object in place without a layout request; none is
                // needed because the view is still being constructed and has not been laid out.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
                lp.setMargins(left, top, right, bottom);
                // The same variables are reused for rootLayout padding, read from index 7 for
                // bottom, 8 for left, 9 for right and 10 for top.
                marginLeft = a.getResourceId(8, -1);
                marginTop = a.getResourceId(10, -1);
                marginRight = a.getResourceId(9, -1);
                marginBottom = a.getResourceId(7, -1);
                left = (marginLeft == -1) ? 0 : context.getResources().getDimensionPixelSize(marginLeft);
                top = (marginTop == -1) ? 0 : context.getResources().getDimensionPixelSize(marginTop);
                right = (marginRight == -1) ? 0 : context.getResources().getDimensionPixelSize(marginRight);
                bottom = (marginBottom == -1) ? 0 : context.getResources().getDimensionPixelSize(marginBottom);
                rootLayout.setPadding(left, top, right, bottom);
            }
            // The layout editor skips the initial visibility pass and all listeners.
            if (!isInEditMode()) {
                updateVisibility();
                clearIcon.setOnClickListener(clearClickListener);
                // Because touchArea consumes every touch aimed at it, views beneath it get no taps
                // while showContainer keeps it visible.
                touchArea.setOnTouchListener((view, motionEvent)->{
                    return consumeTouch(view,motionEvent);
                }) ;
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewInputDetail.java  init");
        }
    }
    // swallows every touch on the container
    public static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }
    /**
     * Returns the raw value text, replacing anything CommonUtils.isNullOrEmpty rejects with an
     * empty string.
     */
    public String getValue() {
        String value = valueText.getText().toString();
        if (CommonUtils.isNullOrEmpty(value)) {
            value = "";
        }
        return value;
    }

    public void setImageNavigate(int imgRes){
        try {
            imgNavigate.setImageResource(imgRes);
        }catch (Exception e){
            CommonUtils.logException(e,"CustomNewViewInputDetail setImageNavigate");
        }
    }
    /**
     * Hides both the arrow and its wrapper; a later updateVisibility can make imgNavigate visible
     * again when isShowNavigate is true, but layoutNavigate stays gone.
     */
    public void hideNavigation() {
        try {
            imgNavigate.setVisibility(GONE);
            layoutNavigate.setVisibility(GONE);
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewInputDetail  setHideNavigation");
        }
    }

    public void setMinHeight(int height) {
        try {
            rootLayout.setMinimumHeight(height);
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewInputDetail setMinHeight");
        }
    }

    /**
     * With a value, the clear icon replaces the arrow when isShowClear is set, otherwise the arrow
     * shows if isShowNavigate is set, and the title follows isShowTitle; without a value the clear
     * icon and title are hidden. When isShowNavigate is false the arrow is not changed, so it
     * keeps whatever visibility it had.
     */
    public final void updateVisibility() {
        if (!CommonUtils.isNullOrEmpty(valueText.getText().toString())) {
            if (isShowClear) {
                clearIcon.setVisibility(VISIBLE);
                imgNavigate.setVisibility(GONE);
            } else {
                clearIcon.setVisibility(GONE);
                if (isShowNavigate) {
                    imgNavigate.setVisibility(VISIBLE);
                }
            }
            if (isShowTitle) {
                title.setVisibility(VISIBLE);
            } else {
                title.setVisibility(GONE);
            }
        } else {
            clearIcon.setVisibility(GONE);
            if (isShowNavigate) {
                imgNavigate.setVisibility(VISIBLE);
            }
            title.setVisibility(GONE);
        }
    }

    /**
     * Writes one text to both the title and the hint.
     */
    public void setTitleAndHintText(String text) {
        title.setText(text);
        hintText.setText(text);
    }

    /**
     * The hint or the value text is shown by emptiness, and valueText is written before
     * updateVisibility so that method reads the new text; for example setValue("") shows the hint,
     * hides title, clear icon and value, and may then show the arrow.
     */
    public void setValue(String text) {
        if (!CommonUtils.isNullOrEmpty(text)) {
            hintText.setVisibility(View.GONE);
            valueText.setVisibility(VISIBLE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            title.setVisibility(GONE);
            clearIcon.setVisibility(GONE);
            valueText.setVisibility(View.GONE);
        }
        valueText.setText(text);
        updateVisibility();
    }

    /**
     * Same visibility steps as setValue, but the text goes through setTextViewWithImage so a
     * non-empty value gets the inline close drawable and its touch handling.
     */
    public void setValueWithClearText(String text) {
        if (!CommonUtils.isNullOrEmpty(text)) {
            hintText.setVisibility(View.GONE);
            valueText.setVisibility(VISIBLE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            title.setVisibility(GONE);
            clearIcon.setVisibility(GONE);
            valueText.setVisibility(View.GONE);
        }
        setTextViewWithImage(text);
        updateVisibility();
    }

    /**
     * Empty input clears the text, removes every compound drawable and makes the background
     * transparent; otherwise the value gets a border background and a close drawable in the right
     * slot. The listeners attached in the non-empty branch are not removed when clearing, but
     * onValueTouch ignores touches once the right drawable is gone.
     */
    public void setTextViewWithImage(String value) {
        if (CommonUtils.isNullOrEmpty(value)) {
            valueText.setText("");
            valueText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            valueText.setBackgroundResource(android.R.color.transparent);
        } else {
            // Set text
            valueText.setBackgroundResource(R.drawable.buttom_border_none);
            valueText.setText(value);
            // Set icon
            valueText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_circle_new, 0);

            // Set touch listener
            valueText.setOnTouchListener((v, event) -> onValueTouch(v, event));

            valueText.setOnClickListener((View v)->onTextClick(v));
        }

    }

    private void onTextClick(View v) {
    }

    /**
     * Only ACTION_UP is handled, and only when an end drawable (index 2) is present. Example:
     * width 1000, dimen_drawable_with 24, total right padding 60 gives 964, so a view-relative x
     * of 964 or more counts as the clear icon.
     */
    private boolean onValueTouch(View view, MotionEvent event) {
        // Returning true on the up event consumes it, so the view's own click handling never sees
        // that release; down and move events return false and reach the view's default handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // check that drawable is visible before trying to handle touches
            if (valueText.getCompoundDrawables()[2] != null) {
                float x = event.getX();
                float toCompare = valueText.getWidth() + getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_drawable_with) - valueText.getTotalPaddingRight();

                // A clear tap resets the value through setValueWithClearText("") first, so
                // onClearClick runs after the hint is showing and the close drawable is gone.
                if (x >= toCompare) {
                    // touch on the clear icon
                    setValueWithClearText("");
                    if (onValueClickListener != null) {
                        onValueClickListener.onClearClick(view);
                    }
                } else {
                    if (onValueClickListener != null) {
                        onValueClickListener.onValueClick(view);
                    }
                }
                return true;
            }
        }

        return false;

    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setHintText(String text) {
        hintText.setText(text);
    }

    public void setHintTextColor(int color) {
        hintText.setTextColor(color);
    }

    /**
     * Shows the touch-consuming overlay and hides the clear icon and sub text; hideContainer hides
     * only the overlay and restores neither of the others.
     */
    public void showContainer(){
        clearIcon.setVisibility(GONE);
        subText.setVisibility(GONE);
        touchArea.setVisibility(VISIBLE);
    }
    public void hideContainer(){
        touchArea.setVisibility(GONE);
    }
    /**
     * Typed with the listener interface declared on CustomViewInputDetail; clearClickListener is
     * the only caller.
     */
    public CustomViewInputDetail.ClearValueListener clearValueListener;

    public void setClearValueListener(CustomViewInputDetail.ClearValueListener listener) {
        this.clearValueListener = listener;
    }

    public void setOnValueClick(OnValueClickListener onValueClickListener) {
        this.onValueClickListener = onValueClickListener;
    }

    /**
     * Callbacks for taps on the inline value text, split by whether the tap landed in the close
     * drawable area.
     */
    public interface OnValueClickListener {
        void onValueClick(View view);

        void onClearClick(View view);

    }

    /**
     * Acts only while clearIcon is visible, so a click after updateVisibility has hidden it does
     * nothing; setValue("") runs before onClear, so the listener sees the cleared state.
     */
    public OnClickListener clearClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (clearIcon.getVisibility() == VISIBLE) {
                    setValue("");
                    if (clearValueListener != null) {
                        clearValueListener.onClear();
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "CustomViewInputEditTextDetail.java clearValueClick");
            }
        }
    };
}
