/*
 * Wraps a text field, search icon, divider and clear button into one search bar, and turns typing
 * into delayed search callbacks on an ISearchClient. On each edit the TextWatcher runs in order:
 * beforeTextChanged tells the client the text is changing, onTextChanged cancels any pending
 * search and shows or hides the clear button, and afterTextChanged calls scheduleSearch, which
 * starts a 250 ms timer. When the timer fires, executeSearch runs on the UI thread and sends
 * trimmed text to onSearch, or the field to onEmptySearch. Pressing the keyboard search key calls
 * executeSearch at once. The client must be set through setiSearchClient before the user types.
 */
package v2.mvp.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Custom search control
 */
public class CustomSearchControlV2 extends LinearLayout {
    /**
     * Receives every search event; stays null until setiSearchClient is called.
     */
    public ISearchClient searchClient;
    public ImageView clearButton;
    public CustomEdittext searchInput;
    public ImageView searchIcon;
    public LinearLayout searchContainer;
    public View searchDivider;

    /**
     * Holds the timer for the pending search. A cancelled Timer cannot schedule again, so
     * scheduleSearch replaces it instead of reusing it.
     */
    public Timer searchTimer;

    public CustomSearchControlV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview nothing is inflated or wired, so the timer and all view
        // fields stay null there.
        if (!isInEditMode()) {
            // Created before the listeners so that onTextChanged and scheduleSearch find a timer
            // on the first edit.
            searchTimer = new Timer();
            //Khởi tạo các biến
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot set to true the layout is added under this LinearLayout, so the
            // lookups below search those children.
            View childView = inflater.inflate(
                    R.layout.control_search_layout, this, true);
            searchInput = childView.findViewById(R.id.et_searching);
            searchContainer = childView.findViewById(R.id.search_layout);
            searchIcon = childView.findViewById(R.id.img_Search);
            searchDivider = childView.findViewById(R.id.line_bottom);
            //Sự kiên Text Change
            if (searchInput != null) {
                TextWatcher fieldValidatorTextWatcher = new TextWatcher() {

                    public void afterTextChanged(Editable s) {
                        CustomSearchControlV2.this.scheduleSearch(s);
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                        // Called before every edit, including the clear that the clear button
                        // makes in code.
                        CustomSearchControlV2.this.searchClient.onSearchTextChanging();
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        try {
                            if (searchTimer != null) {
                                // Cancelling here drops the search queued by the previous
                                // keystroke, and afterTextChanged then queues a fresh one. Typing
                                // "abc" with gaps under 250 ms gives a single onSearch("abc"), 250
                                // ms after the last key.
                                searchTimer.cancel();
                            }
                            //Nếu có dữ liệu thì hiển thị icon xóa
                            if (s != null && s.toString().trim().length() > 0) {
                                clearButton.setVisibility(VISIBLE);
                            } else {
                                clearButton.setVisibility(INVISIBLE);
                            }
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "CustomSearchControlV2  onTextChanged");
                        }
                    }
                };
                searchInput.addTextChangedListener(fieldValidatorTextWatcher);
                //Ấn nút search trên keyboard
                TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
                    // Only the search action key is handled. The keyboard is hidden first, then
                    // the search runs at once, without the 250 ms delay.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        try {
                            CommonUtils.hideKeyboardInputDevice(v);
                            executeSearch();
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "CustomSearchControl.java");
                        }
                    }
                    // Returning false lets the system's default editor-action handling still run.
                    return false;
                };
                searchInput.setOnEditorActionListener(onEditorActionListener);
            }
            //Click vào biểu tượng xóa
            clearButton = childView.findViewById(R.id.img_btn_clear);
            if (clearButton != null) {
                //Ẩn nút xóa
                clearButton.setVisibility(INVISIBLE);
                //Sự kiện Click
                OnClickListener onClickListener = v -> {
                    try {
                        // Clearing goes through the TextWatcher, so it hides the clear button and
                        // leads to onEmptySearch after the usual delay.
                        searchInput.setText("");
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "SearchFragment btnClick_ClearSearching");
                    }
                };
                clearButton.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Thực hiện tìm kiếm với chuỗi nhập vào
     */
    public final void executeSearch() {
        // When called from the timer this is posted back to the UI thread, so clients may touch
        // views directly.
        try {
            //Nếu chuỗi có dữ liệu thì tìm kiếm, ngược lại báo chuỗi rỗng
            if (searchInput.getText() != null
                    && searchInput.getText().toString().trim().length() > 0) {
                // Text is trimmed before it reaches the client: "  rent " is delivered as "rent".
                this.searchClient.onSearch(this.searchInput.getText().toString().trim());
            } else {
                // Empty or whitespace-only text hands the input field itself to the client instead
                // of a string.
                this.searchClient.onEmptySearch(this.searchInput);
            }
        } catch (Exception ex) {
            // Any failure here, including a null client, is logged and swallowed.
            CommonUtils.logException(ex, "CustomSearchControlV2  excuteSearch");
        }
    }

    /**
     * Lấy giá trị chuỗi search
     */
    public String getSearchString() {
        String textSearch = null;
        try {
            // Returns the raw, untrimmed text, unlike executeSearch. Returns null when the read
            // fails, for example in edit mode, where searchInput is never set.
            textSearch = searchInput.getText().toString();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomSearchControlV2 getSearchString");
        }
        return textSearch;
    }

    public ISearchClient getiSearchClient() {
        return this.searchClient;
    }

    /**
     * Đặt dấu gợi ý
     *
     * @param hintText Gợi ý
     */
    public void setHintText(String hintText) {
        searchInput.setHint(hintText);
    }

    /**
     * Gán interface ISearchClient
     */
    public void setiSearchClient(ISearchClient searchClient) {
        this.searchClient = searchClient;
    }


    public void scheduleSearch(final Editable search) {
        // Cancel, then replace: each call leaves at most one task pending.
        this.searchTimer.cancel();
        this.searchTimer = new Timer();
        this.searchTimer.schedule(new TimerTask() {

            public void run() {
                // TimerTask.run executes on the Timer's background thread, so post hands
                // executeSearch over to the view's UI thread.
                CustomSearchControlV2.this.post(CustomSearchControlV2.this::executeSearch);
            }
        }, 250);
    }

    /**
     * Callbacks the host implements. onSearch receives non-empty trimmed text, and onEmptySearch
     * receives the input field when the text is blank.
     */
    public interface ISearchClient {
        /**
         * Sự kiện ấn nút search để bắt đầu tìm kiếm
         */
        void onSearch(String search);

        /**
         * Khi Trường nhập liệu thay đổi
         */
        void onSearchTextChanging();

        /**
         * Khi trường nhập liệu rỗng
         *
         * @param searchingEdittext CustomEdiitText
         */
        void onEmptySearch(CustomEdittext searchingEdittext);

    }
}
