/*
 * A detail-screen row that shows an icon, a title above a value, and a hint shown in place of an
 * empty value, plus clear, navigation and lock icons, a separator, a loading spinner and a
 * touch-blocking overlay. initView inflates the layout, binds the child views, and reads XML
 * attributes into sizes, texts and the three flags showTitle, showClearIcon and showNavIcon. The
 * value setters switch between hint and value and then call updateVisibility, which uses those
 * flags to choose between the clear icon and the navigation arrow. Clearing, either through
 * ivClear or through the cross drawable drawn on the value text, resets the value and notifies the
 * registered listeners.
 */
package v2.mvp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BitmapCallback;
import vn.com.cyretro.misafinancialbook.R;

/**
 * control dài màn hình chi tiết , dạng như label gồm có :
 * icon bên trái , bên trên là title, bên dưới là value. nếu value để trống sẽ hiển thị lên hint
 */
public class CustomViewInputDetail extends LinearLayout {
    /**
     * Child views are public and bound by findViewById in initView; if an exception stops initView
     * early, the views after that point stay null.
     */
    public ImageView icon, ivLock, ivClear, ivIconBolder, ivNavigation;
    public TextView tvTitle, tvHint;
    public CustomTextView tvValue;
    public LinearLayout layoutContainer, layoutInput, layoutBody, layoutTouch;
    public RelativeLayout layoutNavigation;
    public View separator;
    public ProgressBar progressBar;
    /**
     * Notified both for touches on the cross drawable of the value text and for clicks on ivClear.
     */
    public ValueClickListener valueClickListener;
    public ClearValueListener clearListener;
    /**
     * Set only from XML attributes in initView. With attributes present they default to false,
     * false and true; with null attrs they keep Java's false, so updateVisibility then never shows
     * the title, clear icon or navigation arrow.
     */
    public boolean showTitle, showClearIcon, showNavIcon;

    /**
     * Constructor used when the view is inflated from XML; it builds the whole row immediately.
     */
    public CustomViewInputDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomViewInputDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Being final, this cannot be overridden, so both constructors always run this body. Every
     * step is inside one try, so a failure is logged and the remaining setup is skipped.
     */
    public final void initView(Context context, AttributeSet attrs) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is true, so the inflated children go straight into this LinearLayout
            // and the findViewById calls below can find them.
            inflater.inflate(R.layout.view_input_detail, this, true);

            icon = findViewById(R.id.icon);
            ivLock = findViewById(R.id.iv_icon_lock);
            ivIconBolder = findViewById(R.id.iv_icon_bolder);
            ivNavigation = findViewById(R.id.iv_navigation);
            tvTitle = findViewById(R.id.tv_title);
            tvValue = findViewById(R.id.custom_tv_value);
            layoutContainer = findViewById(R.id.layout_container);
            layoutInput = findViewById(R.id.layout_input);
            layoutBody = findViewById(R.id.layout_body);
            progressBar = findViewById(R.id.pb_loading);
            tvHint = findViewById(R.id.tv_hint);
            separator = findViewById(R.id.vw_separator);
            ivClear = findViewById(R.id.iv_clear);
            layoutNavigation = findViewById(R.id.layout_navigation);
            layoutTouch = findViewById(R.id.layout_touch);

            if (attrs != null) {
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomViewInputDetail, 0, 0);

                // xử lý icon
                int iconSize = typedArray.getResourceId(R.styleable.CustomViewInputDetail_custom_view_detail_icon_size_attr, -1);
                // getResourceId returns the -1 default when the attribute is missing or is not a
                // resource reference; any non-positive result falls back to the small icon
                // dimension.
                if (iconSize > 0) {
                    icon.getLayoutParams().width = context.getResources().getDimensionPixelSize(iconSize);
                    icon.getLayoutParams().height = context.getResources().getDimensionPixelSize(iconSize);
                } else {
                    icon.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.custom_view_base_item_small_icon_size);
                    icon.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.custom_view_base_item_small_icon_size);
                }
                int iconRes = typedArray.getResourceId(R.styleable.CustomViewInputDetail_custom_view_detail_icon_attr, -1);
                // Without an icon attribute, a camera drawable is shown as the default.
                if (iconRes != -1) {
                    icon.setImageDrawable(context.getResources().getDrawable(iconRes, context.getTheme()));
                } else {
                    icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_photo_camera_24, context.getTheme()));
                }

                // hiển thị title
                showTitle = typedArray.getBoolean(R.styleable.CustomViewInputDetail_custom_view_detail_show_title_attr, false);
                // This is only the initial state: updateVisibility runs later outside edit mode
                // and hides the title again while the value is empty.
                if (showTitle) {
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }

                // hiển thị separate
                if (typedArray.getBoolean(R.styleable.CustomViewInputDetail_custom_view_detail_show_separator_attr, true)) {
                    separator.setVisibility(View.VISIBLE);
                } else {
                    separator.setVisibility(View.GONE);
                }

                // hiển thị clear
                showClearIcon = typedArray.getBoolean(R.styleable.CustomViewInputDetail_custom_view_detail_show_clear_icon_attr, false);
                showNavIcon = typedArray.getBoolean(R.styleable.CustomViewInputDetail_custom_view_detail_show_nav_icon_attr, true);
                // showClearIcon is not applied here; it is read only by updateVisibility once a
                // value exists.
                if (showNavIcon) {
                    ivNavigation.setVisibility(View.VISIBLE);
                } else {
                    ivNavigation.setVisibility(View.GONE);
                }

                // set title
                int title = typedArray.getResourceId(R.styleable.CustomViewInputDetail_custom_view_detail_title_attr, -1);
                // Title and hint must be given as string resource references; a literal string
                // attribute yields -1 and the text is set empty.
                if (title > 0) {
                    tvTitle.setText(title);
                } else {
                    tvTitle.setText("");
                }

                // set hint
                int hint = typedArray.getResourceId(R.styleable.CustomViewInputDetail_custom_view_detail_hint_attr, -1);
                if (hint > 0) {
                    tvHint.setText(hint);
                } else {
                    tvHint.setText("");
                }

                // xử lý margin
                int marginLeft = typedArray.getResourceId(R.styleable.CustomViewInputDetail_custom_view_detail_margin_left_attr, -1);
                int marginTop = typedArray.getResourceId(R.styleable.CustomViewInputDetail_custom_view_detail_margin_top_attr, -1);
                int marginRight = typedArray.getResourceId(R.styleable.CustomViewInputDetail_custom_view_detail_margin_right_attr, -1);
                int marginBottom = typedArray.getResourceId(R.styleable.CustomViewInputDetail_custom_view_detail_margin_bottom_attr, -1);

                // Each margin attribute is a dimension resource resolved to pixels, and a missing
                // one becomes 0. For example, a 16dp resource on a density-3 screen gives 48 px.
                // The cast below requires layoutInput's parent to use LinearLayout parameters;
                // otherwise the ClassCastException is caught and logged.
                int leftInsetDp = marginLeft == -1 ? 0 : context.getResources().getDimensionPixelSize(marginLeft);
                int topInsetDp = marginTop == -1 ? 0 : context.getResources().getDimensionPixelSize(marginTop);
                int rightInsetDp = marginRight == -1 ? 0 : context.getResources().getDimensionPixelSize(marginRight);
                int bottomInsetDp = marginBottom == -1 ? 0 : context.getResources().getDimensionPixelSize(marginBottom);
                ((LayoutParams) layoutInput.getLayoutParams()).setMargins(leftInsetDp, topInsetDp, rightInsetDp, bottomInsetDp);

                // xử lý padding
                int padingLeft = typedArray.getResourceId(R.styleable.CustomViewInputDetail_custom_view_detail_padding_left_attr, -1);
                int padingTop = typedArray.getResourceId(R.styleable.CustomViewInputDetail_custom_view_detail_padding_top_attr, -1);
                int padingRight = typedArray.getResourceId(R.styleable.CustomViewInputDetail_custom_view_detail_padding_right_attr, -1);
                int padingBottom = typedArray.getResourceId(R.styleable.CustomViewInputDetail_custom_view_detail_padding_bottom_attr, -1);

                int leftPadingDp = padingLeft == -1 ? 0 : context.getResources().getDimensionPixelSize(padingLeft);
                int topPadingDp = padingTop == -1 ? 0 : context.getResources().getDimensionPixelSize(padingTop);
                int rightPadingDp = padingRight == -1 ? 0 : context.getResources().getDimensionPixelSize(padingRight);
                int bottomPadingDp = padingBottom == -1 ? 0 : context.getResources().getDimensionPixelSize(padingBottom);
                // The padding goes on the inner container, not on this view, so the separator and
                // other siblings of the container are not inset by it.
                layoutContainer.setPadding(leftPadingDp, topPadingDp, rightPadingDp, bottomPadingDp);
            }

            // Skipped in the layout editor preview, so listeners and the value-dependent
            // visibility apply only at runtime.
            if(!isInEditMode()) {
                updateVisibility();
                // event
                ivClear.setOnClickListener(clearClickListener);
                // Consumes every touch on the overlay, so while showTouchLayout has made it
                // visible, taps do not reach the views beneath it.
                layoutTouch.setOnTouchListener((v, event) -> consumeTouch(v, event));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewInputDetail.java  init");
        }
    }

    /**
     * lấy ra value
     */
    public String getValue() {
        String value = this.tvValue.getText().toString();
        // Returns the displayed text, or an empty string when CommonUtils reports it null or
        // empty, so callers always get a non-null result.
        return !CommonUtils.isNullOrEmpty(value) ? value : "";
    }

    /**
     * có thể set value bằng setText, nên cần check hiển thằn
     */
    public void showValue() {
        // Also clears any error set through setError.
        this.tvValue.setVisibility(VISIBLE);
        this.tvValue.setError(null);
    }

    /**
     * nếu control không cần có thể đóng lại
     */
    public void hideNavigation() {
        // Hides both the arrow and its container. A later updateVisibility can make the arrow
        // visible again when showNavIcon is true, but the container stays gone.
        try {
            this.ivNavigation.setVisibility(GONE);
            this.layoutNavigation.setVisibility(GONE);
        }catch (Exception e) {
            CommonUtils.logException(e,"CustomViewInputDetail  setHideNavigation");
        }
    }

    /**
     * set icon bolder cho control
     */
    public void loadIcon(String url, int imageResBolder) {
        // A non-empty url swaps in ivIconBolder and shows the spinner while CommonUtils loads the
        // image. onCancel reverts to the plain icon showing the given resource, and onResult only
        // hides the spinner. An empty url shows the resource in the plain icon at once. The same
        // resource id is also passed to the loader.
        final int iconResId = imageResBolder;
        try {
            if (!TextUtils.isEmpty(url)) {
                this.ivIconBolder.setVisibility(View.VISIBLE);
                this.icon.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.VISIBLE);
                CommonUtils.loadImageWithUrl(this.ivIconBolder, getContext(), imageResBolder, url, new BitmapCallback() {
                    @Override
                    public void onCancel() {
                        ivIconBolder.setVisibility(View.GONE);
                        icon.setVisibility(View.VISIBLE);
                        icon.setImageResource(iconResId);
                        if(progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onResult(Bitmap... results) {
                        if(progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                this.icon.setVisibility(View.VISIBLE);
                this.ivIconBolder.setVisibility(View.GONE);
                icon.setImageResource(imageResBolder);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewInputDetail setIvIconBolder");
        }
    }
    /**
     * set kích cỡ icon nhỏ
     */
    public void setIconSmall() {
        // Resizes both the plain and the bolder icon to the same dimension. The changed
        // layout-param fields take effect when the views are next laid out.
        this.icon.getLayoutParams().width = getContext().getResources().getDimensionPixelSize(R.dimen.custom_view_base_item_medium_icon_size);
        this.icon.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(R.dimen.custom_view_base_item_medium_icon_size);
        this.ivIconBolder.getLayoutParams().width = getContext().getResources().getDimensionPixelSize(R.dimen.custom_view_base_item_medium_icon_size);
        this.ivIconBolder.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(R.dimen.custom_view_base_item_medium_icon_size);
    }

    /**
     * set kích cỡ icon lớn
     */
    public void setIconLarge() {
        // Only the plain icon is resized here; ivIconBolder keeps its size.
        this.icon.getLayoutParams().width = getContext().getResources().getDimensionPixelSize(R.dimen.custom_view_base_item_large_icon_size);
        this.icon.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(R.dimen.custom_view_base_item_large_icon_size);
    }

    /**
     * hiển thị icon khóa của control cũng như làm mờ control nếu bị lock
     */
    public void  showIconLocked(boolean isShow) {
        // Only the appearance changes, with a lock icon and half opacity on the body, input and
        // navigation areas; no listeners are removed.
        try {
            if (isShow) {
                this.ivLock.setVisibility(VISIBLE);
                this.layoutBody.setAlpha(0.5f);
                this.layoutInput.setAlpha(0.5f);
                this.layoutNavigation.setAlpha(0.5f);
            } else {
                this.ivLock.setVisibility(GONE);
                this.layoutBody.setAlpha(1f);
                this.layoutInput.setAlpha(1f);
                this.layoutNavigation.setAlpha(1f);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewInputDetail showIconLocked");
        }
    }

    /**
     * hiển thị icon khi control có dữ liệu(giá trị)
     */
    public final void updateVisibility() {
        // Decision table: with a value and showClearIcon, the clear icon shows and the arrow
        // hides. With a value and no clear icon, the arrow shows only if showNavIcon. With an
        // empty value, the clear icon and title hide and the arrow shows if showNavIcon. Neither
        // branch hides the arrow when showNavIcon is false; it keeps whatever visibility it had.
        if(!CommonUtils.isNullOrEmpty(tvValue.getText().toString())) {
            if (showClearIcon) {
                ivClear.setVisibility(View.VISIBLE);
                ivNavigation.setVisibility(View.GONE);
            } else {
                ivClear.setVisibility(View.GONE);
                if(showNavIcon) {
                    ivNavigation.setVisibility(View.VISIBLE);
                }
            }
            if(showTitle) {
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        } else {
            ivClear.setVisibility(View.GONE);
            if(showNavIcon) {
                ivNavigation.setVisibility(View.VISIBLE);
            }
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * gán lỗi cho text view value
     */
    public void setError(String error) {
        // Makes the value view visible first so the error indicator set on it can be seen, even
        // when the value is empty.
        this.tvValue.setVisibility(VISIBLE);
        this.tvValue.setError(error);
    }

    /**
     * hiển thị icon control to hay nhỏ
     */
    public void setIconBolder(boolean isShowIconBolder) {
        try {
            // The two icon views are kept mutually exclusive: exactly one of them is visible after
            // this call.
            if(isShowIconBolder) {
                this.ivIconBolder.setVisibility(View.VISIBLE);
                this.icon.setVisibility(View.GONE);
            }else {
                this.icon.setVisibility(View.VISIBLE);
                this.ivIconBolder.setVisibility(View.GONE);
            }
        } catch(Exception e) {
            CommonUtils.logException(e, "CustomViewInputDetail setIvIconBolder");
        }
    }

    /**
     * set icon source
     */
    public void setImageResource(int ressourceIcon) {
        try {
            // Switches back to the plain icon first, so the resource is not hidden behind a
            // previously shown bolder image.
            setIconBolder(false);
            this.icon.setImageResource(ressourceIcon);
        }catch (Exception e) {
            CommonUtils.logException(e, "CustomViewInputDetail setImageResource");
        }
    }

    /**
     * set số lượng line tối đa cho text view value
     */
    public void setMaxLine(int i) {
        // Long values are cut to the given line count and end with an ellipsis.
        this.tvValue.setMaxLines(i);
        this.tvValue.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * set min height
     */
    public void setMinHeight(int height) {
        try {
            // Applies to the inner container, so this row can still be taller if its content needs
            // it.
            this.layoutContainer.setMinimumHeight(height);
        } catch(Exception e){
            CommonUtils.logException(e, "CustomViewInputDetail setMinHeight");
        }
    }

    /**
     * show separator
     */
    public void setShowSeparator(boolean show) {
        try {
            if(show) {
                this.separator.setVisibility(View.VISIBLE);
            } else {
                this.separator.setVisibility(View.GONE);
            }
        } catch(Exception e) {
            CommonUtils.logException(e, "CustomViewInputDetail showSpace");
        }
    }

    /**
     * set title cho control
     */
    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }

    /**
     * set hint cho text
     */
    public void setHintText(String hint) {
        this.tvHint.setText(hint);
    }

    /**
     * set màu cho hint
     */
    public void setHintTextColor(int hintColorResource) {
        // Takes a color resource id, not a color value, and resolves it through the resources.
        this.tvHint.setTextColor(this.getResources().getColor(hintColorResource));
    }

    /**
     * set title và hint
     */
    public void setTitleAndHintText(String value) {
        // Sets the same text on both, so the empty row and the filled row read the same label.
        this.tvTitle.setText(value);
        this.tvHint.setText(value);
    }

    /**
     * khi click vào giá trị của control
     */
    private void onValueClick(View view) {
    }

    /**
     * set listener khi click vào giá trị
     */
    public void setOnValueClick(ValueClickListener onValueClickListener) {
        // Used by onValueTouch for cross-drawable and text taps, and by clearClickListener.
        this.valueClickListener = onValueClickListener;
    }

    /**
     * set giá trị
     */
    public void setValue(String value) {
        // A non-empty value hides the hint and shows the value. An empty value shows the hint and
        // hides the title, clear icon and value. The text must be set before updateVisibility,
        // because that method decides from tvValue's current text.
        if (!CommonUtils.isNullOrEmpty(value)) {
            this.tvHint.setVisibility(View.GONE);
            this.tvValue.setVisibility(View.VISIBLE);
        } else {
            this.tvHint.setVisibility(View.VISIBLE);
            this.tvTitle.setVisibility(View.GONE);
            this.ivClear.setVisibility(View.GONE);
            this.tvValue.setVisibility(View.GONE);
        }
        this.tvValue.setText(value);
        updateVisibility();
    }

    /**
     * nếu để field có cross text
     */
    public void setValueWithClearText(String value){
        if (!CommonUtils.isNullOrEmpty(value)) {
            this.tvHint.setVisibility(View.GONE);
            this.tvValue.setVisibility(View.VISIBLE);
        } else {
            this.tvHint.setVisibility(View.VISIBLE);
            this.tvTitle.setVisibility(View.GONE);
            this.ivClear.setVisibility(View.GONE);
            this.tvValue.setVisibility(View.GONE);
        }
        // Unlike setValue, this also draws or removes the cross drawable used for clearing by
        // touch.
        setTextViewWithImage(value);
        updateVisibility();
    }

    /**
     * ve dấu xóa của text view value khi bộ stylt có xóa dữ liệu
     */
    public void setTextViewWithImage(String text) {
        // With text, it adds a background and a right-side cross drawable and attaches the touch
        // and click listeners again on each call. With empty text, the drawable is removed but the
        // listeners stay; onValueTouch then returns false because the drawable slot is null.
        if (!CommonUtils.isNullOrEmpty(text)) {
            this.tvValue.setBackgroundResource(R.drawable.selector_line_bg);
            this.tvValue.setText(text);

            // The order is left, top, right, bottom
            //Bắt sự kiện khi click vào chữ x trên text view
            this.tvValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shape_textview_cross, 0);
            // When onValueTouch returns true on ACTION_UP, the TextView's own touch handling is
            // skipped, so no click is dispatched for that tap.
            tvValue.setOnTouchListener((v, event) -> onValueTouch(v, event));
            tvValue.setOnClickListener(v -> onValueClick(v));
        } else {
            // Nếu không có gì trong text view thì bỏ dấu xóa
            this.tvValue.setText("");
            this.tvValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvValue.setBackgroundResource(android.R.color.transparent);
        }
    }


    /**
     * khi chạm vào dấu xóa trên textview
     */
    private boolean onValueTouch(View view, MotionEvent motionEvent) {
        // Only the finger-up event is acted on; all other actions return false, so the TextView
        // still handles press states normally.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Get x location of touch event
            Drawable[] draw = tvValue.getCompoundDrawables();
            // Index 2 is the right compound drawable, which is present only after
            // setTextViewWithImage received non-empty text.
            if (draw[2] != null) {
                // The clear zone is measured from the value view's right edge, shifted right by
                // dimen_16, minus its total right padding, which includes the cross drawable. For
                // example, with width 600, dimen_16 at 48 px and total right padding 96, touches
                // at view-relative x 552 or more count as clear.
                if (motionEvent.getX() >= (tvValue.getWidth() + getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_16) - tvValue.getTotalPaddingRight())) {
                    // Clear is clicked
                    setValueWithClearText("");
                    if(valueClickListener != null) {
                        valueClickListener.onClearClick(view);
                    }
                } else {
                    // Value is clicked
                    if(valueClickListener != null) {
                        // A touch left of the clear zone counts as a tap on the value and is
                        // reported through onIconClick.
                        valueClickListener.onIconClick(view);
                    }
                }
                // The up event is consumed whenever the cross drawable exists, whether or not it
                // was the clear zone that was hit.
                return true;
            }
        }
        return false;
    }

    /**
     * This listener is called only from the ivClear path, not from cross-drawable touches.
     */
    public void setClearValueListener(ClearValueListener clearListener) {
        this.clearListener = clearListener;
    }

    /**
     * khi click dấu xóa
     */
    public View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Acts only while the clear icon is visible. The order is reset the value, then
                // onClear, then onClearClick with the value view.
                if (ivClear.getVisibility() == VISIBLE) {
                    setValue("");
                    if (clearListener != null) {
                        clearListener.onClear();
                    }
                    if (null != valueClickListener) {
                        valueClickListener.onClearClick(tvValue);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "CustomViewInputEditTextDetail.java clearValueClick");
            }
        }
    };

    /**
     * Hides the clear icon and navigation container and shows the blocking overlay.
     * hideTouchLayout hides only the overlay and does not restore the other two views.
     */
    public void showTouchLayout(){
        this.ivClear.setVisibility(GONE);
        this.layoutNavigation.setVisibility(GONE);
        this.layoutTouch.setVisibility(VISIBLE);
    }

    public void hideTouchLayout() {
        this.layoutTouch.setVisibility(GONE);
    }

    /**
     * chặn sự kiện touch trên layout touch
     */
    public static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    //Interface
    public interface ValueClickListener {
        void onIconClick(View view);

        void onClearClick(View view);
    }
    /**
     * Called after ivClear has reset the value, before ValueClickListener.onClearClick.
     */
    public interface ClearValueListener {
        void onClear();
    }
}
