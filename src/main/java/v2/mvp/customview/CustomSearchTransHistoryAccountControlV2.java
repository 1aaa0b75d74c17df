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
 * Search box with a left button, the same 250 ms delayed search as CustomSearchControlV2, and a
 * callback for the keyboard search key.
 */
public class CustomSearchTransHistoryAccountControlV2 extends LinearLayout {
    /**
     * Must be set before any text change or editor action, because it is called without a null
     * check.
     */
    public ISearchTransHistoryClient searchClient;
    public ImageView clearButton;
    public CustomEdittext searchInput;
    public ImageView leftButton;
    public Timer searchTimer;

    public CustomSearchTransHistoryAccountControlV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // There is no layout-editor guard here; inflation and the timer always happen.
        searchTimer = new Timer();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View childView = inflater.inflate(
                R.layout.control_search_taxguide_layout, this, true);
        searchInput = childView.findViewById(R.id.et_searching);
        leftButton = childView.findViewById(R.id.img_btn_Left);
        searchInput.setBackgroundResource(R.drawable.bg_border_searching_focus);
        // Reapplied on every focus change, gained or lost, so the input always shows the focus
        // border.
        searchInput.setOnFocusChangeListener((view, b) -> {
            searchInput.setBackgroundResource(R.drawable.bg_border_searching_focus);
        });
        //Kiem tra xem co thay doi chu de search
        if (searchInput != null) {
            TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Each edit restarts the 250 ms delay; see scheduleSearch.
                    CustomSearchTransHistoryAccountControlV2.this.scheduleSearch();
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (s != null) {
                        CustomSearchTransHistoryAccountControlV2.this.searchClient.onSearchTextChanging();

                    }

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (searchTimer != null) {
                        // onTextChanged runs before afterTextChanged, so the pending search is
                        // dropped before the new one is scheduled.
                        searchTimer.cancel();
                    }
                    //set clearbutton visible if search input has text
                    if (searchInput.getText() != null && searchInput.getText().toString().trim().length() > 0) {
                        clearButton.setVisibility(VISIBLE);
                    } else {
                        // GONE frees the icon's space, so the input can widen while it is hidden.
                        clearButton.setVisibility(GONE);
                    }
                }
            };
            searchInput.addTextChangedListener(fieldValidatorTextWatcher);
            //Setting text search action
            TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
                try {
                    // onSearchSubmitted fires only for the keyboard search key, and before the
                    // search itself. executeSearch runs for every editor action.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        CustomSearchTransHistoryAccountControlV2.this.searchClient.onSearchSubmitted();
                    }
                    CustomSearchTransHistoryAccountControlV2.this.executeSearch();
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "CustomSearchTransHistoryAccountControlV2  onEditorAction");
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            };
            searchInput.setOnEditorActionListener(onEditorActionListener);
        }
        //Init Clearbutton / Delete Search button
        clearButton = childView.findViewById(R.id.img_btn_clear);
        if (clearButton != null) {
            //Hide the button
            clearButton.setVisibility(GONE);
            //Deleting search input (clear search input)
            OnClickListener onClickListener = v -> {
                try {
                    // Goes through the watcher: the icon hides and onEmptySearch follows 250 ms
                    // later.
                    CustomSearchTransHistoryAccountControlV2.this.searchInput.setText("");
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "SearchFragment btnClick_ClearSearching");
                }
            };
            clearButton.setOnClickListener(onClickListener);
        }

    }

    /**
     * Execute a searching including check/decide trigger Search handler or Empty search handler
     */
    public final void executeSearch() {
        // From the timer this is posted to the UI thread. Whitespace-only text goes to
        // onEmptySearch.
        if (searchInput.getText() != null
                && searchInput.getText().toString().trim().length() > 0) {
            this.searchClient.onSearch(this.searchInput.getText().toString().trim());
        } else {
            this.searchClient.onEmptySearch(this.searchInput);
        }
    }

    /**
     * Get search input text value
     */
    public String getSearchString() {
        // Returns the raw, untrimmed text, or null if reading it fails.
        String textSearch = null;
        try {
            textSearch = this.searchInput.getText().toString();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomSearchControlV2 getSearchString");
        }
        return textSearch;
    }

    public ISearchTransHistoryClient getiSearchClient() {
        return this.searchClient;
    }

    /**
     * Setting hint text of an input when its empty
     *
     * @param hintText is a hint text
     */
    public void setHintText(String hintText) {
        this.searchInput.setHint(hintText);
    }

    /**
     * Sets the color hint
     */
    public void setColorHintText(int color) {
        this.searchInput.setHintTextColor(color);
    }

    /**
     * Set value for control
     *
     * @param valueHint text to put in the search input
     */
    public void setValueSearch(String valueHint) {
        // Setting text triggers the watcher, so a search follows 250 ms later.
        this.searchInput.setText(valueHint);
    }

    /**
     * Setting handler when an search action trigger
     *
     * @param searchClient processing
     */
    public void setiSearchClient(ISearchTransHistoryClient searchClient) {
        this.searchClient = searchClient;
    }

    /**
     * Schedules a search after a short delay, cancelling any pending one
     */
    public void scheduleSearch() {
        // A cancelled Timer cannot schedule again, so a new one replaces it on every call.
        this.searchTimer.cancel();
        this.searchTimer = new Timer();
        this.searchTimer.schedule(new TimerTask() {
            public void run() {
                CustomSearchTransHistoryAccountControlV2.this.post(
                        CustomSearchTransHistoryAccountControlV2.this::executeSearch);
            }
        }, 250);
    }

    public void setOnclickLeftButton(OnClickListener onclickLeftButton) {
        try {
            this.leftButton.setOnClickListener(onclickLeftButton);
        } catch (Exception exception) {
            // Also logs the failure when the layout has no left button.
            CommonUtils.logException(exception, "CustomSearchControlV2 setOnClickLeft");
        }

    }

    public interface ISearchTransHistoryClient {

        /**
         * Handler when search action trigger
         *
         * @param search text in search input
         */
        void onSearch(String search);

        /**
         * Handler when search text changing
         */
        void onSearchTextChanging();

        /**
         * Handler when an empty search trigger
         */
        void onEmptySearch(CustomEdittext searchingEdittext);

        void onSearchSubmitted();
    }
}
