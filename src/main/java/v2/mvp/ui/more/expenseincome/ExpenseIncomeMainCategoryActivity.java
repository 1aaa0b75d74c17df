/*
 * Hosts the category list built by ExpenseIncomeCategoryFragment.newInstance, passing along the
 * EDIT_CATEGORY flag read from the intent; onResume also reapplies a light status bar each time
 * the activity resumes.
 */
package v2.mvp.ui.more.expenseincome;

import com.cyretro.finance.common.CommonUtils;

import unnamed.FragmentConstants;
import unnamed.ExpenseIncomeCategoryFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

public class ExpenseIncomeMainCategoryActivity extends MISAFragmentActivity {

    public boolean isEditCategory;

    @Override
    public void initViews() {
        try {
            // Both the intent and its extras are checked, so a launch without extras leaves
            // isEditCategory false.
            if (getIntent() != null && getIntent().getExtras() != null) {
                isEditCategory = getIntent().getExtras().getBoolean("EDIT_CATEGORY");
            }
            putContentToFragment(ExpenseIncomeCategoryFragment.newInstance(isEditCategory), true);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ExpenseIncomeMainCategoryActivity  initView");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after super.onResume, so the status bar style is set again on every resume,
        // not only on creation.
        CommonUtils.setLightStatusBar(this);
    }

    @Override
    public int getLayoutId() {
        return 2131492953;
    }

    @Override
    public int getContainerId() {
        return R.id.layoutContent;
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.categoryList;
    }
}
