/*
 * Screen for choosing favourite categories. initViews finds the toolbar and save row, wires their
 * clicks, then creates an EditCategoryFavouriteFragment and places it in frContainer. The
 * toolbar's left button goes back, while the right button and the save row both call
 * savePinCategory, which asks the fragment to store the liked categories. initListener needs the
 * two findViewById calls to have run first, since it uses both views; if it fails, the failure is
 * logged and the buttons stay inactive.
 */
package v2.mvp.ui.transaction.addtransaction.category;

import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;

import unnamed.EditCategoryFavouriteFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomToolbarV2;

import vn.com.cyretro.misafinancialbook.R;

public class EditCategoryFavouriteActivity extends MISAFragmentActivity {

    public CustomToolbarV2 toolbar;
    public LinearLayout saveLayout;
    /**
     * Kept so the save actions can reach the fragment; savePinCategory skips saving while it is
     * null.
     */
    public EditCategoryFavouriteFragment categoryFragment;

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.vtoolbarv2);
        saveLayout = findViewById(R.id.save_layout);

        initListener();
        // Tạo EditCategoryFavouriteFragment
        categoryFragment = new EditCategoryFavouriteFragment();

        // Đẩy EditCategoryFavouriteFragment vào màn hình
        putContentToFragment(categoryFragment, true);
    }

    public final void initListener() {
        try {
            toolbar.setOnclickLeftButton(this::onLeftButtonClick);
            toolbar.setOnclickRightButton(this::onRightButtonClick);
            saveLayout.setOnClickListener(this::onSaveClick);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EditCategoryFavouriteActivity initListener");
        }
    }


    /**
     * Errors thrown by the fragment's save are logged here and do not reach the click handler.
     */
    public final void savePinCategory() {
        try {
            if (categoryFragment != null) {
                categoryFragment.saveLikedCategories();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EditCategoryFavouriteActivity savePinCategory");
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the light status bar style is set again each time the screen
        // comes back to the foreground.
        super.onResume();
        //Set màu cho thanh trạng thái
        CommonUtils.setLightStatusBar(this);
    }

    private void onLeftButtonClick(View view) {
        onBackPressed();
    }

    private void onRightButtonClick(View view) {
        savePinCategory();
    }

    private void onSaveClick(View view) {
        savePinCategory();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_category_favourite;
    }

    @Override
    public int getContainerId() {
        return R.id.frContainer;
    }

    @Override
    public String getScreenTag() {
        return null;
    }
}
