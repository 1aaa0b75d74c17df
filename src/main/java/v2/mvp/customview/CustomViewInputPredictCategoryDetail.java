/*
 * Wraps a text input with an optional title, icon, separator and clear button, set up from XML
 * attributes in init and kept in step with the text by updateVisibility. Every text change passes
 * through textWatcher. It refreshes visibility, notifies searchClient, and restarts a one-second
 * timer whose task posts executeSearch to the UI thread, so searchClient gets onSearch or
 * onEmptySearch only after typing pauses. The clear button either clears at once or, for long text
 * with showAlertWhenClear set, asks through a confirm dialog first. clearValue then informs
 * clearValueListener.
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
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyretro.finance.common.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.MaterialConfirmDialog;
import vn.com.cyretro.misafinancialbook.R;

/**
 * chi tiết các trường nhập liệu
 */
public class CustomViewInputPredictCategoryDetail extends LinearLayout {

    /**
     * Read from XML in init; updateVisibility shows the title only when this is true and the text
     * is not empty.
     */
    public boolean showTitle;
    /**
     * Same rule as showTitle but for the clear button; both stay false when the view is built
     * without attributes.
     */
    public boolean showClearButton;
    //Hiển thị alert khi nội dung nhập vào dài hơn 1 độ dài nào đó
    public boolean showAlertWhenClear;

    public TextView titleView;
    public CustomEdittext editText;
    public ImageView clearButton;
    public ImageView icon;
    public LinearLayout contentLayout;

    public ClearValueListener clearValueListener;
    /**
     * Built lazily by createAlertDialog on the first guarded clear click and reused afterwards.
     */
    public MaterialConfirmDialog alertDialog;

    /**
     * Replaced by scheduleSearch on each change, because a cancelled java.util.Timer cannot
     * schedule new tasks.
     */
    public Timer timer;

    public CustomViewInputPredictCategoryDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers such as textWatcher and clearClickListener run right after super
        // returns, so they are already non-null when init attaches them.
        init(context, attrs);
    }

    public CustomViewInputPredictCategoryDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * cho phép scroll khi nội dung ở trong control có nhiều dòng
     * goi trong ham ontouch
     */

    private boolean onTouchEditText(View v, MotionEvent event) {
        // Only the inner edit field is handled. While the text fits within maxLines the parent may
        // intercept touches as usual; once there are more lines, the parent is told not to
        // intercept, so a drag scrolls the text instead of the surrounding container.
        if (v.getId() == R.id.edtContent) {
            if (editText.getLineCount() <= editText.getMaxLines()) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returning false leaves the touch unconsumed, so the edit text still handles cursor
        // placement and its own scrolling.
        return false;
    }


    /**
     * Lấy giá trị của control
     */
    public String getValue() {
        String value = editText.getText().toString();
        // Whatever CommonUtils.isNullOrEmpty rejects is turned into "", so callers always get a
        // string they can compare directly.
        if (CommonUtils.isNullOrEmpty(value)) {
            value = "";
        }
        return value;
    }

    /**
     * Sự kiến click vào control clear
     */
    public View.OnClickListener clearClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            try {

                //Hiển thị alert trước khi clear value nếu có
                if (showAlertWhenClear && editText.getText().length() >= 160) {
                    if (alertDialog == null)
                        createAlertDialog();
                    // The dialog needs a FragmentManager, so with any other kind of context
                    // nothing happens and the text stays.
                    if (getContext() instanceof FragmentActivity)
                        alertDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), null);
                } else {
                    clearValue();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "CustomViewInputEditTextDetail.java clearValueClick");
            }
        }
    };

    /**
     * clear giá trị của ô input
     */
    public final void clearValue() {
        try {
            // setText fires textWatcher, so clearing also restarts the search timer, and about a
            // second later searchClient.onEmptySearch runs.
            editText.setText("");
            updateVisibility();
            // The listener is notified only after the text and visibility have been reset.
            if (clearValueListener != null)
                clearValueListener.onClearValue();
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewInputEditTextDetail clearValue");
        }
    }


    /**
     * ẩn hiện control clear
     */
    public final void updateVisibility() {
        // Empty text hides both the title and the clear button whatever the flags; non-empty text
        // shows each one only if its flag is set.
        if (!CommonUtils.isNullOrEmpty(editText.getText().toString())) {
            if (showClearButton)
                clearButton.setVisibility(View.VISIBLE);
            else
                clearButton.setVisibility(View.GONE);
            if (showTitle)
                titleView.setVisibility(View.VISIBLE);
            else
                titleView.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * khởi tạo view
     */
    public final void init(Context context, AttributeSet attrs) {
        try {
            //Khởi tạo các control
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with attachToRoot true adds the layout's views as children of this
            // LinearLayout, which the findViewById calls below depend on.
            layoutInflater.inflate(R.layout.layout_input_predict_category_detail, this, true);
            icon = findViewById(R.id.icon);
            titleView = findViewById(R.id.tvTitle);
            editText = findViewById(R.id.edtContent);
            View verticalSeparator = findViewById(R.id.seperatorVertical);
            clearButton = findViewById(R.id.button_clear);
            contentLayout = findViewById(R.id.contentLayout);
            // A timer exists from the start so that onTextChanged and scheduleSearch can cancel it
            // on the first change.
            timer = new Timer();

            // Without attributes the whole styled setup is skipped, leaving the layout defaults in
            // place and both show flags false.
            if (attrs != null) {
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomViewInputEditTextDetail, 0, 0);

                //Lấy ảnh icon

                int iconDimension = typedArray.getResourceId(4, -1);
                // Resource ids read with a default of -1 count as set only when positive;
                // otherwise the icon falls back to c_24 for both width and height.
                if (iconDimension > 0) {
                    icon.getLayoutParams().width = context.getResources().getDimensionPixelSize(iconDimension);
                    icon.getLayoutParams().height = context.getResources().getDimensionPixelSize(iconDimension);
                } else {
                    icon.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.c_24);
                    icon.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.c_24);
                }

                // Same pattern: a missing drawable reference falls back to img_tag_add_detail.
                int iconRef = typedArray.getResourceId(8, -1);
                if (iconRef > 0)
                    icon.setImageDrawable(getResources().getDrawable(iconRef, context.getTheme()));
                else
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.img_tag_add_detail, context.getTheme()));

                //hiển thị title
                showTitle = typedArray.getBoolean(13, false);
                if (showTitle)
                    titleView.setVisibility(View.VISIBLE);
                else
                    titleView.setVisibility(View.GONE);

                //Hiển thị vạch ngăn cách
                if (typedArray.getBoolean(12, true)) {
                    verticalSeparator.setVisibility(View.VISIBLE);
                } else
                    verticalSeparator.setVisibility(View.GONE);

                //Set margin cho vach ngăn cách
                if (typedArray.getBoolean(10, true)) {
                    // The cast means the separator's parent in the layout must be a LinearLayout.
                    // The flag defaults to true, which gives a left margin of c_10; false gives
                    // zero margins.
                    LinearLayout.LayoutParams params = (LayoutParams) verticalSeparator.getLayoutParams();
                    params.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.c_10), 0, 0, 0);
                    verticalSeparator.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LayoutParams) verticalSeparator.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    verticalSeparator.setLayoutParams(params);
                }

                //hiển thị nút clear
                showClearButton = typedArray.getBoolean(11, false);
                if (showClearButton)
                    clearButton.setVisibility(View.VISIBLE);
                else
                    clearButton.setVisibility(View.GONE);

                //Đặt nội dung cho title
                int titleText = typedArray.getResourceId(9, -1);
                // A missing title or hint resource sets empty text rather than keeping whatever
                // the layout declared.
                if (titleText > 0) {
                    titleView.setText(titleText);
                } else
                    titleView.setText("");

                //Đặt hint cho edittext
                int hintText = typedArray.getResourceId(7, -1);
                if (hintText > 0)
                    editText.setHint(hintText);
                else
                    editText.setHint("");

                //nếu số dòng lớn hơn 1 -> textview hỗ trợ nhập nhiều dòng
                int maxLines = typedArray.getInt(6, -1);
                // Only values above 1 change anything; 1 or an absent value keeps the layout's own
                // line settings, and no touch listener is installed.
                if (maxLines > 1) {
                    //set số dòng tối đa cho edittext
                    editText.setMaxLines(maxLines);

                    // gán hàm ontouch để cho người dùng có thể scroll view khi nội dung dài hơn chiều cao của ô nhập
                    editText.setOnTouchListener((v, event) -> {
                        return onTouchEditText(v, event);
                    });
                }

                //set độ dài nhập tối đa cho phép
                int inputMaxLength = typedArray.getInt(5, -1);
                // setFilters replaces the whole filter array; 0 or an absent value leaves the
                // layout's filters untouched.
                if (inputMaxLength > 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputMaxLength)});
                }

                //thiết lập margin
                int leftMargin = typedArray.getResourceId(1, -1);
                int topMargin = typedArray.getResourceId(3, -1);
                int rightMargin = typedArray.getResourceId(2, -1);
                int bottomMargin = typedArray.getResourceId(0, -1);
                // Each margin is a dimension resource reference, and -1 means absent and becomes 0
                // px. For example, giving only a left margin yields (left, 0, 0, 0).
                leftMargin = leftMargin == -1 ? 0 : context.getResources().getDimensionPixelSize(leftMargin);
                topMargin = topMargin == -1 ? 0 : context.getResources().getDimensionPixelSize(topMargin);
                rightMargin = rightMargin == -1 ? 0 : context.getResources().getDimensionPixelSize(rightMargin);
                bottomMargin = bottomMargin == -1 ? 0 : context.getResources().getDimensionPixelSize(bottomMargin);
                LinearLayout.LayoutParams contentParams = (LayoutParams) contentLayout.getLayoutParams();
                contentParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            }

            // In the layout editor preview no listeners are attached and visibility stays as set
            // above.
            if (!this.isInEditMode()) {
                updateVisibility();
                editText.addTextChangedListener(textWatcher);
                clearButton.setOnClickListener(clearClickListener);
            }
        } catch (Exception e) {
            // A failure anywhere in init is logged, and the remaining setup steps are skipped.
            CommonUtils.logException(e, "CustomViewInputEditTextDetail.java  init");
        }
    }

    /**
     * Lắng nghe thay đổi nội dung trên ô nhập
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {
                // Visibility is refreshed on each change, so the title and clear button appear
                // with the first character and hide with the last.
                updateVisibility();
                // Cancelling here drops a pending search before afterTextChanged schedules a fresh
                // one.
                if (timer != null)
                    timer.cancel();
            } catch (Exception e) {
                CommonUtils.logException(e, "CustomViewInputEditTextSearchDetail onTextChanged");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            scheduleSearch(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before every change, including the programmatic setText calls in clearValue and
            // setValue.
            searchClient.onTextChangeStart();
        }

    };

    /**
     * Debounces searching: each call cancels the pending task and starts a new one-second delay.
     * Typing "abc" quickly therefore yields a single search for "abc" about a second after the
     * last key.
     */
    public void scheduleSearch(Editable s) {
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               // The Timer's thread only posts the search to the UI thread, so the
                               // text is read and searchClient called there.
                               post(CustomViewInputPredictCategoryDetail.this::executeSearch);
                           }
                       }
                ,1000);
    }

    /**
     * Reads the current text, not the Editable passed when the search was scheduled. Text that
     * trims to empty, such as "   ", goes to onEmptySearch together with the edit text; otherwise
     * the trimmed text, for example "abc" from " abc ", goes to onSearch.
     */
    public final void executeSearch() {
        try {
            if (editText.getText() == null
                    || editText.getText().toString().trim().length() <= 0) {
                searchClient.onEmptySearch(editText);
                return;
            }
            searchClient.onSearch(editText.getText().toString().trim());
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomSearchControlV2  excuteSearch");
        }

    }

    //Call Back
    public interface ClearValueListener {
        void onClearValue();
    }

    public void setClearValueListener(ClearValueListener clearValueListener) {
        this.clearValueListener = clearValueListener;
    }

    /**
     * The message inserts the hint current at creation time, and the dialog is then reused, so
     * later hint changes do not reach it. The positive button clears the text; the negative one
     * does nothing here.
     */
    public final MaterialConfirmDialog createAlertDialog() {
        alertDialog = MaterialConfirmDialog.newInstance(String.format(getContext().getString(R.string.msg_default_alert_when_clear), editText.getHint()),
                getResources().getString(R.string.btn_delete), getResources().getString(R.string.btn_close),
                new MaterialConfirmDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        clearValue();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
        return alertDialog;
    }

    /**
     * Vô hiệu hoá khả năng chỉnh sửa
     * ẩn control clear
     */
    public void disableEditing() {
        // Removing the key listener blocks typing even if the field regains focus; the clear
        // button is hidden and made unclickable.
        editText.setEnabled(false);
        editText.setFocusable(false);
        editText.setCursorVisible(false);
        editText.setKeyListener(null);
        clearButton.setClickable(false);
        clearButton.setVisibility(GONE);
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }


    /**
     * Both color setters take a color resource id, which is resolved through getResources, not a
     * packed ARGB value.
     */
    public void setHintTextColor(int color) {
        editText.setHintTextColor(getResources().getColor(color));
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(getResources().getColor(color));
    }

    public void setValue(String value) {
        // setText fires textWatcher, so setting a value from code also triggers a delayed search.
        editText.setText(value);
        updateVisibility();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public void setShowAlertWhenClear(boolean showAlertWhenClear) {
        this.showAlertWhenClear = showAlertWhenClear;
    }

    public CustomEdittext getEditText() {
        return this.editText;
    }


    /**
     * Interface lắng nghe sự kiện tìm kiếm
     */
    public interface SearchClient {
        /**
         * Receives the trimmed text, which is never empty here.
         */
        void onSearch(String keySearch);

        /**
         * Given the edit text itself when the trimmed text is empty.
         */
        void onEmptySearch(CustomEdittext edtInput);

        /**
         * Called from beforeTextChanged on the UI thread, before each change.
         */
        void onTextChangeStart();
    }

    /**
     * Must be set before the first text change, since the watcher calls it directly.
     */
    public SearchClient searchClient;


    public void setiSearchClient(SearchClient search_client) {
        searchClient = search_client;
    }


    public SearchClient getiSearchClient() {
        return this.searchClient;
    }
}
