package v2.mvp.ui.dashboard.shareincomeexpense;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.base.activity.MISAFragmentActivity;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Hosts ShareIncomeExpenseFragment, the screen that shares a picture of the income and expense
 * figures.
 */
public class ShareIncomeExpenseActivityV2 extends MISAFragmentActivity {

    /**
     * The year-summary share steps (Step1..Step7ShareFragment) keep their figures here, so that a
     * later step, and the summary of the last one, shows what an earlier step worked out.
     * LANGUAGE_CODE is the language of the share pictures: "vi" unless the saved choice or the app
     * language is another.
     */
    public static String LANGUAGE_CODE = "vi";
    public static int sumDaysRecording;
    public static String compareResult;
    public static String ratio;
    public static String topIncomeMonth;
    public static String topExpenseMonth;
    public static String maxCategoryNameText;
    public static String maxCategoryAmountText;
    public static String topCategoryPercentText;
    public static int topIncome;
    public static int topExpense;
    public static int incomeTransactionCount;
    public static int expenseTransactionCount;

    @Override
    public int getLayoutId() {
        return R.layout.act_fragment_base;
    }

    @Override
    public int getContainerId() {
        return R.id.act_base_fragment_content;
    }

    @Override
    public void initViews() {
        try {
            putContentToFragment(new ShareIncomeExpenseFragment(), true);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShareIncomeExpenseActivityV2 initViews");
        }
    }

    @Override
    public String getScreenTag() {
        return null;
    }
}
