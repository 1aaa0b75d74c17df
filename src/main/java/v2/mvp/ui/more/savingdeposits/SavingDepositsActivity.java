/*
 * Menu screen that lays out activity_saving_deposits and sends the user to one of two saving
 * screens. initData looks up the views and attaches two shared click listeners. Each listener
 * starts its target activity with a plain Intent and logs any launch failure. The presenter is a
 * TaxAreaPresenter bound to this activity, and setupToolbar hides the toolbar's centre area after
 * the base setup has run.
 */
package v2.mvp.ui.more.savingdeposits;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cyretro.finance.common.CommonUtils;

import unnamed.FragmentConstants;
import unnamed.SavingDepositsPresenterContract;
import unnamed.SavingDepositsView;
import unnamed.TaxAreaPresenter;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.more.savingdeposits.lastmonth.SavingLastMonthActivity;
import v2.mvp.ui.more.savingdeposits.lastterm.SavingLastTermActivity;
import vn.com.cyretro.misafinancialbook.R;

public class SavingDepositsActivity extends BaseActivity<SavingDepositsPresenterContract> implements SavingDepositsView {
    @Override
    public SavingDepositsPresenterContract createPresenter() {
        return new TaxAreaPresenter(this);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.savingShare;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_saving_deposits;
    }
    @Override
    public void initData() {
        try {
            ImageView imgNext = findViewById(R.id.imgNext);
            ImageView imgNext1 = findViewById(R.id.imgNext1);
            CustomTextView tvQuestion = findViewById(R.id.tvQuestion);
            CustomTextView tvQuestion1 = findViewById(R.id.tvQuestion1);
            CustomTextViewV2 tvMessage1 = findViewById(R.id.tvMessage1);
            CustomTextViewV2 tvMessage2 = findViewById(R.id.tvMessage2);
            ScrollView layoutItems = findViewById(R.id.layoutItems);

            RelativeLayout layoutLastTerm = findViewById(R.id.layoutLastTerm);
            RelativeLayout layoutLastmonth = findViewById(R.id.layoutLastmonth);

            // The last-month screen opens from three views (the arrow, the message text and its
            // row), while the last-term screen opens only from its row.
            imgNext1.setOnClickListener(onLastMonthClick);
            tvMessage2.setOnClickListener(onLastMonthClick);
            layoutLastTerm.setOnClickListener(onLastTermClick);
            layoutLastmonth.setOnClickListener(onLastMonthClick);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDepositsActivity activityGettingStarted");
        }
    }
    /**
     * Kept as fields so one listener instance is shared by every view that opens a given screen.
     */
    public View.OnClickListener onLastTermClick = this::openLastTermScreen;
    public View.OnClickListener onLastMonthClick = this::openLastMonthScreen;
    private void openLastTermScreen(View view){
        try {
            startActivity(new Intent(this, SavingLastTermActivity.class));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDepositsActivity onClick");
        }
    }
    private void openLastMonthScreen(View view){
        try {
            startActivity(new Intent(this, SavingLastMonthActivity.class));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDepositsActivity onClick");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbarLayout) {
        // The base setup runs first so the change below is applied on top of it.
        super.setupToolbar(toolbarLayout);
        try {
            // INVISIBLE rather than GONE keeps the centre area's space reserved in the toolbar.
            toolbarLayout.layoutCenter.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDepositsActivity initialCustomToolbar");
        }
    }
}
