/*
 * Connects the fragment's toolbar, search, tab and pager views to its fields when constructed, and
 * releases them in unbind. The constructor looks up each view in the source view and assigns it to
 * the matching target field. For the sort, cancel, search, save and floating add buttons, it also
 * keeps its own reference and installs a debounced listener that forwards to the fragment's click
 * method. unbind must run once after construction: it nulls every field it filled, detaches the
 * five listeners through the kept references, and throws if called again.
 */
package mvp.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomTabLayoutV2;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomVisualInstruction;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Binds the fragment's views and routes clicks on five of them through DebouncingOnClickListener.
 */
public class AccountListMainFragmentV2_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value marks the bindings as already cleared, so a second
     * unbind throws IllegalStateException.
     */
    public AccountListMainFragmentV2 target;

    /**
     * This field and the four below hold the clickable views, so unbind can still remove their
     * listeners after the fragment's own fields have been nulled.
     */
    public View sortView;

    public View cancelView;

    public View searchView;

    public View saveView;

    public View floatButtonAddView;

    public AccountListMainFragmentV2_ViewBinding(final AccountListMainFragmentV2 target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if the id is absent from the layout, and
        // the description string names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.btn_sort_account_list, "field 'btnSort' and method 'onClickSort'");
        // castView checks that the found view is an ImageView and fails with the field name
        // otherwise. The same View object is then kept as sortView for later listener removal.
        target.btnSort = Utils.castView(view, R.id.btn_sort_account_list, "field 'btnSort'", ImageView.class);
        sortView = view;
        // The debouncing listener drops clicks that arrive before it re-enables itself after a
        // handled click, so a rapid double tap reaches onClickSort only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSort(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel_account_list, "field 'btnCancel' and method 'onClickCancel'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel_account_list, "field 'btnCancel'", ImageView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search_account_list, "field 'btnSearch' and method 'onClickSearch'");
        target.btnSearch = Utils.castView(view, R.id.btn_search_account_list, "field 'btnSearch'", ImageView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSearch(v);
            }
        });
        // Views with no click handler use findRequiredViewAsType, which does the lookup and the
        // type check in one call.
        target.csSearchControl = Utils.findRequiredViewAsType(source, R.id.cs_search_control_account_list, "field 'csSearchControl'", CustomSearchControlV2.class);
        target.llSearchView = Utils.findRequiredViewAsType(source, R.id.ll_search_view, "field 'llSearchView'", LinearLayout.class);
        target.imgBackSearchView = Utils.findRequiredViewAsType(source, R.id.img_back_search_view, "field 'imgBackSearchView'", ImageView.class);
        target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomTextViewV2.class);
        view = Utils.findRequiredView(source, R.id.btn_save_account_list, "field 'btnSave' and method 'onClickSave'");
        target.btnSave = Utils.castView(view, R.id.btn_save_account_list, "field 'btnSave'", ImageView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSave(v);
            }
        });
        target.customToolbar = Utils.findRequiredViewAsType(source, R.id.custom_toolbar, "field 'customToolbar'", CustomToolbarV2.class);
        // The pager is found under the id viewPager and the tab layout under tabCustomer. These
        // ids differ from the field names, so layout changes must follow the ids shown here.
        target.pagerMain = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'pagerMain'", ViewPager.class);
        target.tabAccount = Utils.findRequiredViewAsType(source, R.id.tabCustomer, "field 'tabAccount'", CustomTabLayoutV2.class);
        target.appBarToolbar = Utils.findRequiredViewAsType(source, R.id.app_bar_toolbar, "field 'appBarToolbar'", AppBarLayout.class);
        target.rlShowHelp = Utils.findRequiredViewAsType(source, R.id.rl_show_help, "field 'rlShowHelp'", CustomVisualInstruction.class);
        // The cast target is the clans FloatingActionButton class rather than the Material one, so
        // the layout must declare that type or castView fails.
        view = Utils.findRequiredView(source, R.id.btn_menu_float_button_add, "field 'btnMenuFloatButtonAdd' and method 'onClickFloatButton'");
        target.btnMenuFloatButtonAdd = Utils.castView(view, R.id.btn_menu_float_button_add, "field 'btnMenuFloatButtonAdd'", FloatingActionButton.class);
        floatButtonAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFloatButton(v);
            }
        });
    }

    @Override
    public void unbind() {
        AccountListMainFragmentV2 target = this.target;
        // The target is copied into a local before this.target is cleared, so the fragment's
        // fields can still be nulled after the binding is marked as released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSort = null;
        target.btnCancel = null;
        target.btnSearch = null;
        target.csSearchControl = null;
        target.llSearchView = null;
        target.imgBackSearchView = null;
        target.rlToolbar = null;
        target.tvTitle = null;
        target.btnSave = null;
        target.customToolbar = null;
        target.pagerMain = null;
        target.tabAccount = null;
        target.appBarToolbar = null;
        target.rlShowHelp = null;
        target.btnMenuFloatButtonAdd = null;

        // Listeners are removed through the kept views rather than the fragment's fields, which
        // were nulled just above.
        sortView.setOnClickListener(null);
        sortView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        floatButtonAddView.setOnClickListener(null);
        floatButtonAddView = null;
    }
}
