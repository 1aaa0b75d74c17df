/*
 * Lets the user choose when a savings account pays its interest, at the end of the term, at the
 * start, or monthly, and returns the choice to the saving detail screen. initData takes a
 * serialized Account from the intent, hides the monthly option for week-long or one-month terms,
 * and highlights the account's current payment type. Each select method sets interestPaymentType
 * and paints its row as selected and the other two as unselected. A row tap selects and then calls
 * finishSelectedPaymentType, which returns the int under the same key that carried the Account in.
 */
package v2.mvp.ui.account.savingselectoption;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;

import unnamed.FragmentConstants;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.account.savingdetail.SavingDetailActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The three select methods are the only writers of interestPaymentType after initData, and each
 * keeps exactly one check icon visible.
 */
public class SelectSavingInterestPaymentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Layout kết thúc kỳ hạn
     */
    public LinearLayout layoutEndPeriod;
    /**
     * Layout nhận đầu kỳ hạn
     */
    public LinearLayout layoutStartPeriod;
    /**
     * Row for the Monthly option; initData may hide it based on the account's term.
     */
    public LinearLayout layoutMonthly;

    public ImageView imgCheckEndPeriod;
    public ImageView imgCheckStartPeriod;
    public ImageView imgCheckMonthly;

    /**
     * The CommonEnum.InterestPaymentPeriod value now chosen, and the value sent back when the
     * screen closes.
     */
    public int interestPaymentType;
    /**
     * Chọn tab
     */
    public int selectedColor;
    /**
     * Chưa chọn tab
     */
    public int unselectedColor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_saving_interest_payment_v2;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.answerQuestion;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The centre part of the shared toolbar is hidden on this screen.
        toolbar.setLayoutCenterVisible(false);
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        try {
            imgCheckEndPeriod = findViewById(R.id.imgCheckEndPeriod);
            imgCheckStartPeriod = findViewById(R.id.imgCheckStartPeriod);
            imgCheckMonthly = findViewById(R.id.imgCheckMonthly);
            layoutEndPeriod = findViewById(R.id.layoutEndPeriod);
            layoutStartPeriod = findViewById(R.id.layoutStartPeriod);
            layoutMonthly = findViewById(R.id.layoutMonthly);
            // These locals look up the same ids as the fields just above, so they refer to the
            // same row views, and the click listeners are attached through them.
            LinearLayout layoutEndPeriod = findViewById(R.id.layoutEndPeriod);
            LinearLayout layoutStartPeriod = findViewById(R.id.layoutStartPeriod);
            LinearLayout layoutMonthly = findViewById(R.id.layoutMonthly);
            layoutEndPeriod.setOnClickListener(this);
            layoutStartPeriod.setOnClickListener(this);
            layoutMonthly.setOnClickListener(this);
            // The incoming extra is a serialized Account, not an int. If it is absent, the cast
            // yields null and the next call throws, which the catch below logs.
            Account account = (Account) getIntent().getSerializableExtra("KEY_INTERESR_PAYMENT");
            // Monthly payout is hidden for the one, two and three week terms and for a one-month
            // term. Example: an account with getTermMonth() == 1 shows only the end-period and
            // start-period rows.
            if (account.getTermType() == CommonEnum.TermDuration.OneWeek.getValue()
                    || account.getTermType() == CommonEnum.TermDuration.TwoWeek.getValue()
                    || account.getTermType() == CommonEnum.TermDuration.ThreeWeek.getValue()
                    || account.getTermMonth() == 1) {
                layoutMonthly.setVisibility(View.GONE);
            }
            // Copied before any row is highlighted, so a value that matches none of the three
            // branches below is still returned unchanged if the screen closes without a tap.
            interestPaymentType = account.getInterestPaymentType();
            // Selected rows use colorPrimary and unselected rows colorControlHighlight, each
            // falling back to white. They are read before the select calls below, which paint with
            // them.
            TypedArray ta = this.obtainStyledAttributes(new int[]{R.attr.colorPrimary, R.attr.colorControlHighlight});
            selectedColor = ta.getColor(0, getResources().getColor(R.color.white));
            unselectedColor = ta.getColor(1, getResources().getColor(R.color.white));
            if (account.getInterestPaymentType() == CommonEnum.InterestPaymentPeriod.EndPeriod.getValue()) {
                selectEndPeriod();
            } else if (account.getInterestPaymentType() == CommonEnum.InterestPaymentPeriod.StartPeriod.getValue()) {
                selectStartPeriod();
            } else if (account.getInterestPaymentType() == CommonEnum.InterestPaymentPeriod.Monthly.getValue()) {
                selectMonthly();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectSavingInterestPaymentActivity activityGettingStarted");
        }
    }

    /**
     * Trả kiểu trả lãi đã chọn về màn hình chi tiết và đóng màn hình
     */
    public final void finishSelectedPaymentType() {
        try {
            clearFocusView();
            CommonUtils.hideKeyboard(this);
            Intent intent = new Intent(SelectSavingInterestPaymentActivity.this, SavingDetailActivity.class);
            // The same key is reused for the reply, but here it carries the interestPaymentType
            // int.
            intent.putExtra("KEY_INTERESR_PAYMENT", interestPaymentType);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectSavingInterestPaymentActivity finishSelectedPaymentType");
        }
    }

    /**
     * Chọn kết thúc kỳ hạn trả lãi
     */
    public final void selectEndPeriod() {
        try {
            // Example: a tap on layoutEndPeriod sets EndPeriod, shows only imgCheckEndPeriod, and
            // gives only layoutEndPeriod the selected colour.
            interestPaymentType = CommonEnum.InterestPaymentPeriod.EndPeriod.getValue();
            imgCheckEndPeriod.setVisibility(View.VISIBLE);
            imgCheckStartPeriod.setVisibility(View.GONE);
            imgCheckMonthly.setVisibility(View.GONE);

            layoutEndPeriod.setBackgroundColor(selectedColor);
            layoutStartPeriod.setBackgroundColor(unselectedColor);
            layoutMonthly.setBackgroundColor(unselectedColor);
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectSavingInterestPaymentActivity selectedPaymentTypeEnd");
        }
    }

    /**
     * Chọn nhận lãi đầu kì kỳ hạn
     */
    public final void selectStartPeriod() {
        try {
            interestPaymentType = CommonEnum.InterestPaymentPeriod.StartPeriod.getValue();
            imgCheckEndPeriod.setVisibility(View.GONE);
            imgCheckStartPeriod.setVisibility(View.VISIBLE);
            imgCheckMonthly.setVisibility(View.GONE);

            layoutEndPeriod.setBackgroundColor(unselectedColor);
            layoutStartPeriod.setBackgroundColor(selectedColor);
            layoutMonthly.setBackgroundColor(unselectedColor);
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectSavingInterestPaymentActivity selectedPaymentTypeEnd");
        }
    }

    /**
     * Chọn nhận lãi hàng tháng
     */
    public final void selectMonthly() {
        try {
            interestPaymentType = CommonEnum.InterestPaymentPeriod.Monthly.getValue();
            imgCheckEndPeriod.setVisibility(View.GONE);
            imgCheckStartPeriod.setVisibility(View.GONE);
            imgCheckMonthly.setVisibility(View.VISIBLE);

            layoutEndPeriod.setBackgroundColor(unselectedColor);
            layoutStartPeriod.setBackgroundColor(unselectedColor);
            layoutMonthly.setBackgroundColor(selectedColor);
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectSavingInterestPaymentActivity selectedPaymentTypeEnd");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Each branch selects first so that interestPaymentType holds the tapped value before
            // finishSelectedPaymentType reads it.
            switch (v.getId()) {
                case R.id.layoutEndPeriod:
                    selectEndPeriod();
                    finishSelectedPaymentType();
                    break;
                case R.id.layoutStartPeriod:
                    selectStartPeriod();
                    finishSelectedPaymentType();
                    break;
                case R.id.layoutMonthly:
                    selectMonthly();
                    finishSelectedPaymentType();
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectSavingInterestPaymentActivity onClick");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the light status bar is set again after returning from other
        // screens.
        CommonUtils.setLightStatusBar(this);
    }
}
