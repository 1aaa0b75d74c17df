package v2.mvp.ui.budget;

import android.app.Activity;
import android.os.Bundle;

import com.cyretro.finance.model.Budget;

import unnamed.AddEditBudgetFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Hosts the form that adds or edits a budget. The caller passes the budget under
 * "ContentDetailSerrial" and the mode under "EditMode".
 */
public class AddEditBudgetActivity extends MISAFragmentActivity {

    @Override
    public void initViews() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Budget budget = (Budget) extras.getSerializable("ContentDetailSerrial");
            int mode = extras.getInt("EditMode");
            putContentToFragment(AddEditBudgetFragment.newInstance(budget, mode), true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_edit_budget;
    }

    @Override
    public int getContainerId() {
        return R.id.content_frame;
    }

    @Override
    public String getScreenTag() {
        return AddEditBudgetActivity.class.getSimpleName();
    }

    /**
     * Closes the form. The budget list reloads on any result of this screen.
     */
    public void closeScreen() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
