/*
 * Group row holding a search box whose text is sent as a String to an optional listener after each
 * edit. bindViews finds the search view and attaches the watcher. bindData does nothing, and
 * getIndicatorViewId returns 0.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import v2.mvp.customview.CustomSearchBolder;

public class SearchViewHolder extends BaseGroupViewHolder{
    public CustomSearchBolder searchView;
    public OnSearchTextChangedListener listener;

    public SearchViewHolder(Context context, View view, OnSearchTextChangedListener listener) {
        super(context, view);
        this.listener = listener;
    }

    @Override
    public void bindViews(View view) {
        searchView = view.findViewById(R.id.customSearchBolder);
        // Each bindViews call adds one watcher, and of its three methods only afterTextChanged
        // does any work.
        searchView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null listener is allowed, in which case edits are ignored; otherwise the whole
                // current text is passed, not just the changed range.
                if (listener != null)
                    listener.onSearchTextChanged(s.toString());
            }
        });
    }

    public interface OnSearchTextChangedListener {
        void onSearchTextChanged(String text);
    }

    @Override
    public int getIndicatorViewId() {
        return 0;
    }

    @Override
    public void bindData(Object o, int position) {

    }
}
