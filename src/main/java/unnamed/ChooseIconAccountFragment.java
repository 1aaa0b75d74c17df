/*
 * Shows account icons in a four-column grid and returns the tapped one to the calling activity as
 * its result. fetchData asks the presenter for icons and passes a callback, and the callback moves
 * onto the UI thread before handing the list to afterLoadedDataSuccess. The grid layout manager is
 * installed in onActivityCreated. A tap writes the icon into the activity's own intent, sets
 * RESULT_OK and finishes the activity.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IconAccount;

import java.util.List;

import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.account.walletdetail.AccountDetailAcitvity;

/**
 * choose icon for account
 */

public class ChooseIconAccountFragment extends BaseListFragment<IconAccount, IChooseIconAccountPresenter> implements ChooseIconAccountView {


    @Override
    public BaseRecyclerAdapter<IconAccount> createAdapter() {
        return new IconAccountAdapter(this.getContext());
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // set tiêu đề
        toolbar.titleText.setText(getResources().getString(R.string.title_choose_icon));
        toolbar.setLayoutLeftVisible(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_icon_v2;
    }

    @Override
    public String getScreenName() {
        // No screen name is given for this fragment.
        return null;
    }

    @Override
    public void initViews(@NonNull View view) {
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // cap nhat layout manager
        updateLayoutManager();
    }

    @Override
    public IChooseIconAccountPresenter createPresenter() {
        // Created lazily and kept in the presenter field, so repeated calls reuse the same
        // presenter.
        if(presenter == null){
            presenter = new ChooseIconAccountPresenter(this);
        }
        return presenter;
    }

    private void bindIcons(List<IconAccount> iconAccountList) {
        try {
            // Exceptions from binding are logged and swallowed rather than thrown on the UI
            // thread.
            afterLoadedDataSuccess(iconAccountList);
        } catch (Exception e) {
            CommonUtils.logException(e, "ChooseIconCategoryFragment  run");
        }
    }

    private void handleIconsLoaded(final List<IconAccount> iconAccountList) {
        // The callback can arrive after the fragment has detached; with no activity the loaded
        // list is dropped, and otherwise binding is posted to the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> bindIcons(iconAccountList));
        }
    }

    @Override
    public void fetchData() {
        try {
            // Passes handleIconsLoaded as the callback; an exception thrown while starting the
            // load is only logged.
            presenter.loadIconData(this::handleIconsLoaded);
        } catch (Exception e) {
            CommonUtils.logException(e, "ChooseIconAccountFragment excuteLoadData");
        }
    }

    @Override
    public void onItemClick(IconAccount iconAccount, int position) {
        try {
            // đóng cái main activity ở đi
            if (getActivity() != null) {
                // Reuses the intent that started the activity as the result intent, so its
                // existing extras go back too; the icon travels under KEY_CHOOSE_ICON.
                Intent intent = getActivity().getIntent();
                intent.putExtra(AccountDetailAcitvity.KEY_CHOOSE_ICON, iconAccount);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ChooseIconAccountFragment showFormDetail");
        }
    }

    /**
     * cập nhật layout manager
     */
    public final void updateLayoutManager() {
        try {
            // Four columns scrolling vertically, not reversed; recyclerView must already exist,
            // which is why this runs from onActivityCreated, and a failure is only logged.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
        } catch (Exception e) {
            CommonUtils.logException(e, "ChooseIconCategoryFragment updateLayoutManagerForRecyclerView");
        }
    }

    /**
     * hàm khởi tạo cho fragment
     */
    public static ChooseIconAccountFragment newInstance (){
        return new ChooseIconAccountFragment();
    }

}
