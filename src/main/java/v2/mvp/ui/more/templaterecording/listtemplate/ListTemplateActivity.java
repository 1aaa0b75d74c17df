/*
 * Opens the list of recording templates. It reads two optional extras from the launching intent
 * and passes them to a ListTemplateFragment shown in the container. The FROM_CALCULATE flag is
 * read once in initViews. It is used again when the user presses back: only in that case does the
 * activity return RESULT_OK with an empty extras bundle. Otherwise the caller gets Android's
 * default cancelled result.
 */
package v2.mvp.ui.more.templaterecording.listtemplate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyretro.finance.common.CommonUtils;

import unnamed.FragmentConstants;
import unnamed.ListTemplateFragment;

import v2.mvp.base.activity.MISAFragmentActivity;

/**
 * Activity Danh sách mẫu ghi chép
 */
public class ListTemplateActivity extends MISAFragmentActivity {
    /**
     * This is false unless the launching intent carries FROM_CALCULATE as true.
     */
    public boolean fromCalculate;
    /**
     * This stays 0 when the TEMPLATE_TYPE extra is absent.
     */
    public int templateType;

    @Override
    public int getLayoutId() {
        return 2131493702;
    }

    @Override
    public int getContainerId() {
        return 2131298129;
    }

    @Override
    public void initViews() {
        try {
            Intent intent = getIntent();
            // With no intent, both fields keep their Java defaults of false and 0, and the
            // fragment is still created with those values.
            if (intent != null) {
                fromCalculate = intent.getBooleanExtra("FROM_CALCULATE", false);
                templateType = intent.getIntExtra("TEMPLATE_TYPE", 0);
            }
            ListTemplateFragment listTemplateFragment = new ListTemplateFragment(fromCalculate, templateType);
            putContentToFragment(listTemplateFragment, true);
        } catch (Exception e) {
            CommonUtils.logException(e, " AddGoalSavingAccountActivity initView");
        }
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.recordTemplate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        try {
            // setResult has to run before super.onBackPressed, because that call finishes the
            // activity and delivers whatever result is set at that moment.
            if (fromCalculate) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ListTemplateActivity onBackPressed");
        }
        super.onBackPressed();
    }
}
