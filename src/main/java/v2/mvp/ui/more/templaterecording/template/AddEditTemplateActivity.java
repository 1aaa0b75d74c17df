/*
 * Hosts an add/edit screen for a template transaction, with an expense tab and an income tab, each
 * backed by a TemplateTransactionFragment. initViews reads the template, the mode and the caller
 * flags from the launching intent, then builds the toolbar and the tabs. setupTabLayout creates
 * both fragments from the same template and picks the starting tab. Switching tabs moves the other
 * fragment's entity into the shown one and retypes it, and saving goes to whichever fragment is
 * visible. A TemplateTransaction posted on the EventBus replaces the matching fragment's entity
 * and category and selects its tab.
 */
package v2.mvp.ui.more.templaterecording.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.TemplateTransaction;

import unnamed.TabFragmentPagerAdapter;
import unnamed.TemplateTransactionFragment;
import unnamed.StatusBarCompat;
import unnamed.FragmentConstants;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTabLayoutV2;
import v2.mvp.customview.CustomToolbarV2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import vn.com.cyretro.misafinancialbook.R;

public class AddEditTemplateActivity extends MISAFragmentActivity {

    /**
     * Adds no behaviour over TabFragmentPagerAdapter; it only forwards the fragment manager to the
     * base constructor.
     */
    public static class TemplatePagerAdapter extends TabFragmentPagerAdapter {
        public TemplatePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }

    /**
     * Pager index 0 is expense and index 1 is income; both are assigned in setupTabLayout, and the
     * page listener and onEvent dereference them without null checks.
     */
    public TemplateTransactionFragment expenseFragment;
    public TemplateTransactionFragment incomeFragment;

    public CustomToolbarV2 toolbar;
    public CustomTabLayoutV2 tabLayout;
    public ViewPager viewPager;
    /**
     * Read from the "TYPE" extra; Add selects the addition title, any other value selects the edit
     * title, and the value is passed to both fragments.
     */
    public CommonEnum.AddEditMode actionType;
    public TemplateTransaction template;
    /**
     * When true, the toolbar close, onBack and onBackPressed all set RESULT_OK, and the starting
     * tab follows templateType instead of the template's own type.
     */
    public boolean fromCalculate;
    /**
     * Defaults to 0 when the extra is absent; if it matches neither the EXPENSE nor the INCOME
     * value, setupTabLayout leaves the pager on its default page.
     */
    public int templateType;

    /**
     * Saves only the fragment of the visible page: index 0 saves the expense fragment, any other
     * index the income fragment. Exceptions from saveData are logged, not rethrown, so the screen
     * stays open.
     */
    private void onSaveClick(View view) {
        try {
            if (viewPager.getCurrentItem() == 0) {
                if (expenseFragment != null) {
                    expenseFragment.saveData();
                }
            } else {
                if (incomeFragment != null) {
                    incomeFragment.saveData();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e , " AddEditTemplateActivity onClick");
        }

    }

    /**
     * Closes without saving; the result carries an empty bundle, so the caller only learns
     * RESULT_OK, and no result is set when fromCalculate is false.
     */
    private void onCloseClick(View view) {
        if (fromCalculate) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
        }
        CommonUtils.hideKeyboardInputDevice(view);
        this.finish();
    }

    @Override
    public void initViews() {
        try {
            // Paired with EventBus.getDefault().unregister(this) in onDestroy. Keep both calls together.
            EventBus.getDefault().register(this);
            Intent intent = getIntent();
            // getExtras() is dereferenced directly, so a launch without extras throws here and the
            // catch below skips all view and tab setup.
            template = (TemplateTransaction) intent.getExtras().get("TEMPLATE");
            this.actionType = (CommonEnum.AddEditMode) intent.getExtras().get("TYPE");
            this.fromCalculate = intent.getBooleanExtra("FROM_CALCULATE", false);
            this.templateType = intent.getIntExtra("TEMPLATE_TYPE", 0);

            toolbar = findViewById(R.id.toolbar);
            tabLayout = findViewById(R.id.tabLayout);
            viewPager = findViewById(R.id.viewPager);
            if (this.actionType == CommonEnum.AddEditMode.Add) {
                toolbar.setTitle(getString(R.string.template_addition));
            } else {
                toolbar.setTitle(getString(R.string.template_edit));
            }
            // Must run after the three views are found and after template, actionType and
            // fromCalculate are read, because both helpers use them.
            setupToolbarButtons();
            setupTabLayout();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Carries the entered data over to the fragment of the tab that was switched to
                @Override
                public void onPageSelected(int position) {
                    // Example: after typing on the income tab and switching to tab 0, the expense
                    // fragment takes the income fragment's entity, retyped as EXPENSE, and redraws
                    // its form, so the input survives the switch.
                    if (position == 0) {
                        expenseFragment.entity = incomeFragment.getEntity();
                        expenseFragment.entity.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                        expenseFragment.fillDataToForm();
                    } else {
                        incomeFragment.entity = expenseFragment.getEntity();
                        incomeFragment.entity.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
                        incomeFragment.fillDataToForm();
                    }
                    expenseFragment.clearFocusView();
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e , " AddEditTemplateActivity initView");
        }
    }

    @Override
    public void onBack() {
        // Sets the same empty-bundle result as the toolbar close, but does not hide the keyboard,
        // and calls super.onBack first.
        super.onBack();
        try {
            if (fromCalculate) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
            }
        } catch (Exception e) {
            CommonUtils.logException(e , "AddEditTemplateActivity onBack");
        }
    }

    public final void setupToolbarButtons() {
        // The right toolbar button saves and the left one closes.
        toolbar.setOnclickRightButton((view) -> {
            onSaveClick(view);
        });
        toolbar.setOnclickLeftButton((view) -> {
            onCloseClick(view);
        });
    }

    public final void setupTabLayout() {
        try {
            TabFragmentPagerAdapter adapter = new TemplatePagerAdapter(getSupportFragmentManager());
            expenseFragment = TemplateTransactionFragment.newInstance(0, template);
            incomeFragment = TemplateTransactionFragment.newInstance(1, template);
            // The order of addFragment fixes the page indices (expense 0, income 1) that
            // onSaveClick, the page listener and onEvent rely on.
            adapter.addFragment(expenseFragment, getResources().getString(R.string.bottom_navigation_expense));
            adapter.addFragment(incomeFragment, getResources().getString(R.string.bottom_navigation_income));

            // Both fragments get the same template object and edit mode.
            expenseFragment.bindArguments(template, actionType);
            incomeFragment.bindArguments(template, actionType);

            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            // Example: opened from the calculator with templateType equal to the EXPENSE value,
            // tab 0 is shown. Otherwise the template's own type decides, and any type other than
            // EXPENSE lands on tab 1.
            if (fromCalculate) {
                if (templateType == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                    viewPager.setCurrentItem(0);
                } else if (templateType == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                    viewPager.setCurrentItem(1);
                }
            } else {
                // template is dereferenced here, so a null template on this path throws after the
                // adapter is attached and is only logged.
                if (template.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
            }
            // Logs a fixed analytics event each time setup reaches this point.
            CommonUtils.logEventFirebase("Thêm_mẫu_ghi_chép");
        } catch (Exception e) {
            CommonUtils.logException(e , "RecurringFragment  setupTabLayout");
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The result and the status bar are handled before super.onBackPressed, because a
            // result set after the activity finishes is not delivered. Exceptions are logged so
            // that back navigation still proceeds.
            if (fromCalculate) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
            }
            CommonUtils.setLightStatusBar(this);
            StatusBarCompat.makeStatusBarTranslucent(this, true);
        } catch (Exception e) {
            CommonUtils.logException(e , "AddEditTemplateActivity onBackPressed");
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_edit_template;
    }

    @Override
    public int getContainerId() {
        return R.id.content;
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.addTemplateRecord;
    }

    /**
     * Receives TemplateTransaction objects posted on the default EventBus while registered,
     * between initViews and onDestroy. An expense-typed template becomes the expense fragment's
     * entity and primary category, and the income fragment gets an empty secondary category. Any
     * other type fills the income side and clears the expense side the same way.
     */
    @Subscribe
    public void onEvent(TemplateTransaction template) {
        if (template != null) {
            try {
                if (template.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                    expenseFragment.entity = template;
                    expenseFragment.setCategoryPrimary(template.getIncomeExpenseCategory());
                    incomeFragment.setCategorySecondary(new IncomeExpenseCategory());
                    viewPager.setCurrentItem(0);
                } else {
                    incomeFragment.entity = template;
                    incomeFragment.setCategorySecondary(template.getIncomeExpenseCategory());
                    expenseFragment.setCategoryPrimary(new IncomeExpenseCategory());
                    viewPager.setCurrentItem(1);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "GoalSavingAccountFragment onEvent");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the translucent light status bar on every resume, including after returning
        // from other screens.
        StatusBarCompat.makeStatusBarTranslucent(this, true);
        CommonUtils.setLightStatusBar(this);
    }
}
