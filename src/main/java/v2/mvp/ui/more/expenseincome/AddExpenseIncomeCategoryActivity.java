/*
 * Opens the add or edit form for an income or expense category: initViews reads the intent extras
 * and passes them to AddExpenseIncomeCategoryFragment.newInstance. Unlike its neighbours, it does
 * not catch exceptions around this step, and it asks for a custom transition.
 */
package v2.mvp.ui.more.expenseincome;

import android.os.Bundle;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.IncomeExpenseCategory;

import unnamed.AddExpenseIncomeCategoryFragment;

import v2.mvp.base.activity.MISAFragmentActivity;

public class AddExpenseIncomeCategoryActivity extends MISAFragmentActivity {


    /**
     * Public key under which callers put the category kind as an int; initViews reads it back with
     * getInt.
     */
    public static String categoryTypeKey = "Key_CategoryType";

    public boolean isEditCategory;

    @Override
    public void initViews() {
        // These defaults apply when the intent has no extras: no category detail, EXPENSE kind,
        // Add mode, and isEditCategory false.
        IncomeExpenseCategory contentDetail = null;
        CommonEnum.CategoryKind categoryType = CommonEnum.CategoryKind.EXPENSE;
        CommonEnum.AddEditMode editMode = CommonEnum.AddEditMode.Add;

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // When extras are present, any missing key falls back to the Bundle defaults: null
            // detail, 0 for the two ints, and false for EDIT_CATEGORY. How 0 maps to a kind or a
            // mode depends on getCategoryType and getEditMode.
            contentDetail = (IncomeExpenseCategory) b.getSerializable("ContentDetailSerrial");
            categoryType = CommonEnum.CategoryKind.getCategoryType(b.getInt(categoryTypeKey));
            editMode = CommonEnum.AddEditMode.getEditMode(b.getInt("EditMode"));
            isEditCategory = b.getBoolean("EDIT_CATEGORY");
        }

        putContentToFragment(
                AddExpenseIncomeCategoryFragment.newInstance(contentDetail, categoryType, editMode, isEditCategory),
                true
        );
    }

    @Override
    public int getLayoutId() {
        return 2131492962;
    }

    @Override
    public int getContainerId() {
        return 2131297010;
    }

    @Override
    public String getScreenTag() {
        return null;
    }

    @Override
    public boolean shouldUseCustomTransition() {
        return true;
    }
}
