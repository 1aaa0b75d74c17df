/*
 * Shows a list of account categories and hands the tapped one back to the calling screen as the
 * activity result. The pre-selected id comes in through the intent and is given to the adapter
 * before each list is shown, so the current choice can be marked. A "KEY_IS_SHOW_FROM_BOTTOM"
 * extra switches the toolbar's left icon to a close icon and reverses the transition.
 */
package v2.mvp.ui.selectaccounttype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AccountCategory;

import java.util.List;

import unnamed.AccountCategoryAdapter;
import unnamed.AccountCategoryView;
import unnamed.FragmentConstants;
import unnamed.BaseRecyclerAdapter;
import unnamed.ReceiverDataPresenter;

import v2.mvp.base.activity.BaseListActivity;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import vn.com.cyretro.misafinancialbook.R;
import unnamed.IAccountCategoryPresenter;

public class SelectAccountTypeActivity extends BaseListActivity<AccountCategory, IAccountCategoryPresenter> implements AccountCategoryView, View.OnClickListener {
    /**
     * Id của loại tài khoản được chọn
     */
    public int selectedCategoryId;

    @Override
    public void initData() {
        try {
            CustomToolbarV2 toolbarV2 = findViewById(R.id.toolBar);
            toolbarV2.setTitle(getResources().getString(R.string.initial_account_select_type));
            toolbarV2.setLayoutCenterVisible(false);
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().getBoolean("KEY_IS_SHOW_FROM_BOTTOM")) {
                    toolbarV2.setLeftIconDrawable(this, R.drawable.ic_close);
                }
            }
            // A missing "isCategoryID" extra leaves 0 as the pre-selected id; any failure during
            // this setup is logged and swallowed, which can leave the toolbar only partly
            // configured.
            selectedCategoryId = getIntent().getIntExtra("isCategoryID", 0);
            toolbarV2.setOnclickLeftButton(this);
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @Override
    public boolean isReverseTransition() {
        // Without extras there is no bottom-sheet flag, so the normal transition direction is
        // used.
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getBoolean("KEY_IS_SHOW_FROM_BOTTOM");
        }
        return false;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseAccountType;
    }

    public final void returnSelectedCategory(AccountCategory selectedCategory) {
        Intent intent = new Intent(this, InittialAccountActivity.class);
        // The whole category object goes under the "isCategoryID" key, not just its id, and
        // RESULT_OK followed by finish returns it to whichever screen started this one.
        intent.putExtra("isCategoryID", selectedCategory);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onViewDetail(AccountCategory selected, int position) {
        returnSelectedCategory(selected);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back icon id is handled; any other click routed here does nothing.
        if (id == R.id.iv_back) {
            onBack();
        }
    }

    /**
     * The adapter gets the pre-selected id before the items, so the matching row can be marked as
     * it is drawn; the cast relies on createAdapter returning an AccountCategoryAdapter.
     */
    public void showCategories(List<AccountCategory> categories) {
        ((AccountCategoryAdapter) adapter).setSelectedCategoryId(selectedCategoryId);
        showItems(categories);
    }

    @Override
    public void loadData() {
        // Loading is left entirely to the presenter's clearData; lists passed to
        // showAccountCategories are drawn through showCategories.
        presenter.clearData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_layout;
    }

    @Override
    public BaseRecyclerAdapter<AccountCategory> createAdapter() {
        return new AccountCategoryAdapter(this);
    }

    @Override
    public void showAccountCategories(List<AccountCategory> list) {
        showCategories(list);
    }

    @Override
    public IAccountCategoryPresenter createPresenter() {
        return new ReceiverDataPresenter(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
