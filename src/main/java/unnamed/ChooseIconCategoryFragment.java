/*
 * Shows icon categories in a four-column vertical grid and hands the tapped one back to a
 * caller-supplied listener. fetchData asks the presenter to load the categories with
 * onIconCategoriesLoaded as the callback. That callback moves the result onto the UI thread and
 * passes it to the base list through afterLoadedDataSuccess. A tap notifies the listener and then
 * leaves the screen. categoryType is stored at creation and handed to the presenter side through
 * getCategoryType.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IconCategory;

import java.util.List;

import v2.mvp.customview.CustomToolbarV2;

public class ChooseIconCategoryFragment extends BaseListFragment<IconCategory, ChooseIconCategoryPresenter> implements IChooseIconCategoryView {

    /**
     * Set only by newInstance; when it is null, tapping an item does nothing and the screen stays
     * open.
     */
    public IconCategorySelectListener listener;
    public CommonEnum.IconCategoryType categoryType;

    private void showIconCategories(List<IconCategory> iconCategories) {
        try {
            afterLoadedDataSuccess(iconCategories);
        } catch (Exception e) {
            CommonUtils.logException(e, "ChooseIconCategoryFragment  run");
        }
    }

    /**
     * The callback may run off the UI thread, so the update is posted to the activity; if the
     * fragment is no longer attached, the loaded list is dropped.
     */
    private void onIconCategoriesLoaded(final List<IconCategory> iconCategories) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showIconCategories(iconCategories));
        }
    }

    /**
     * Both values are stored in plain fields, not in the arguments Bundle.
     */
    public static ChooseIconCategoryFragment newInstance(CommonEnum.IconCategoryType categoryType, IconCategorySelectListener listener) {
        ChooseIconCategoryFragment fragment = new ChooseIconCategoryFragment();
        fragment.categoryType = categoryType;
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Left empty, so no loading dialog is shown while categories load.
     */
    @Override
    public void showDialogLoading() {

    }

    @Override
    public CommonEnum.IconCategoryType getCategoryType() {
        return categoryType;
    }

    @Override
    public void initViews(View view) {
        // The status bar is made translucent first and then switched to light styling.
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        CommonUtils.setLightStatusBar(getActivity());
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.titleText.setText(getResources().getString(R.string.all_category_form));
        toolbar.setLayoutCenterVisible(false);
    }

    @Override
    public void fetchData() {
        try {
            // The method reference becomes the presenter's completion callback; exceptions thrown
            // while starting the load are logged, not rethrown.
            presenter.loadIconCategories(this::onIconCategoriesLoaded);
        } catch (Exception e) {
            CommonUtils.logException(e, "ChooseIconCategoryFragment excuteLoadData");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_icon_category;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupGridLayout();
    }

    public final void setupGridLayout() {
        try {
            // Four columns laid out vertically, so items fill each row left to right before
            // wrapping.
            int numColumns = 4;
            GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), numColumns, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        } catch (Exception e) {
            CommonUtils.logException(e, "ChooseIconCategoryFragment updateLayoutManagerForRecyclerView");
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseCategoryIcon;
    }

    @Override
    public ChooseIconCategoryPresenter createPresenter() {
        // Reuses an existing presenter, so repeated calls return the same instance.
        if (presenter == null) {
            presenter = new ChooseIconCategoryPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onItemClick(IconCategory iconCategory, int pos) {
        try {
            if (listener != null) {
                listener.onIconCategorySelected(iconCategory);
                // The listener is notified before navigating back, so it receives the selection
                // while this screen is still active.
                onBack();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ChooseIconCategoryFragment showFormDetail");
        }
    }

    @Override
    public BaseRecyclerAdapter<IconCategory> createAdapter() {
        return new IconCategoryAdapter(getContext());
    }

    public interface IconCategorySelectListener {
        void onIconCategorySelected(IconCategory iconCategory);
    }

}
