/*
 * Lets the user pick what happens to a savings deposit when it reaches maturity, from three
 * options, and returns the choice to the saving detail screen. initData reads the current choice
 * from the launching intent and highlights that row. Each select method sets savingDueType, shows
 * one check icon and paints that row with selectedColor and the other two with unselectedColor. A
 * tap on a row selects it and at once calls finishSelectedDueType, which sends savingDueType back
 * as RESULT_OK under the same "KEY_SAVING_DUE_TYPE" key it was read from.
 */
package v2.mvp.ui.account.savingselectoption;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import unnamed.FragmentConstants;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.account.savingdetail.SavingDetailActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * One screen that handles clicks itself. The three select methods are the only places that write
 * savingDueType and repaint the rows, so the stored value and the visible check icon stay in step.
 */
public class SelectSavingDueTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Layout dáo hạn hết cả gốc lẫn lãi
     */
    public LinearLayout layoutRenewPrincipalInterest;
    /**
     * Row for the RenewPrincipal option, paired with imgCheckRenewPrincipal and with the
     * RenewPrincipal value of CommonEnum.LoanRenewalType.
     */
    public LinearLayout layoutRenewPrincipal;
    /**
     * Layout dáo hạn nhận cả gốc lẫn lãi
     */
    public LinearLayout layoutFinalize;

    /**
     * Each check icon belongs to the row with the matching name, and the select methods keep
     * exactly one of the three visible.
     */
    public ImageView imgCheckRenewPrincipalInterest;
    public ImageView imgCheckRenewPrincipal;
    public ImageView imgCheckFinalize;

    /**
     * The CommonEnum.LoanRenewalType value now chosen, and the value finishSelectedDueType returns
     * to the caller.
     */
    public int savingDueType;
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
        return R.layout.activity_select_saving_due_type;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.dueDate;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The centre part of the shared toolbar is hidden on this screen.
        toolbar.setLayoutCenterVisible(false);
    }

    @Override
    public Object createPresenter() {
        // No presenter; all logic lives in this activity.
        return null;
    }

    @Override
    public void initData() {
        try {
            layoutRenewPrincipalInterest = findViewById(R.id.layoutRenewPrincipalInterest);
            layoutRenewPrincipal = findViewById(R.id.layoutRenewPrincipal);
            layoutFinalize = findViewById(R.id.layoutFinalize);
            RelativeLayout rlRenewPrincipalInterest = findViewById(R.id.rlRenewPrincipalInterest);
            imgCheckRenewPrincipalInterest = findViewById(R.id.imgCheckRenewPrincipalInterest);
            imgCheckRenewPrincipal = findViewById(R.id.imgCheckRenewPrincipal);
            imgCheckFinalize = findViewById(R.id.imgCheckFinalize);
            layoutRenewPrincipalInterest.setOnClickListener(this);
            layoutRenewPrincipal.setOnClickListener(this);
            layoutFinalize.setOnClickListener(this);
            // With no extra the screen opens on RenewPrincipalInterest.
            savingDueType = getIntent().getIntExtra("KEY_SAVING_DUE_TYPE", CommonEnum.LoanRenewalType.RenewPrincipalInterest.getValue());
            // The caller can pass false here to remove the RenewPrincipalInterest row; only its
            // outer RelativeLayout is hidden, and savingDueType may still hold that value.
            boolean isShowRenewPrincipalInterest = getIntent().getBooleanExtra("KEY_SHOW_RenewPrincipalInterest", true);
            if (!isShowRenewPrincipalInterest) {
                rlRenewPrincipalInterest.setVisibility(View.GONE);
            }

            // Selected rows take the theme's colorPrimary and unselected rows its
            // colorControlHighlight, with white as the fallback when the theme lacks an attribute.
            TypedArray ta = this.obtainStyledAttributes(new int[]{R.attr.colorPrimary, R.attr.colorControlHighlight});
            selectedColor = ta.getColor(0, getResources().getColor(R.color.white));
            unselectedColor = ta.getColor(1, getResources().getColor(R.color.white));
            // The colours have to be read before this branch, because each select method paints
            // the rows with them.
            if (savingDueType == CommonEnum.LoanRenewalType.RenewPrincipalInterest.getValue()) {
                selectRenewPrincipalInterest();
            } else if (savingDueType == CommonEnum.LoanRenewalType.RenewPrincipal.getValue()) {
                selectRenewPrincipal();
            } else if (savingDueType == CommonEnum.LoanRenewalType.Finalize.getValue()) {
                selectFinalize();
            } else {
                // For a value that matches no option, every check icon is hidden and no row is
                // repainted, while savingDueType keeps the unmatched value.
                imgCheckRenewPrincipalInterest.setVisibility(View.GONE);
                imgCheckRenewPrincipal.setVisibility(View.GONE);
                imgCheckFinalize.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure anywhere above is logged, and the screen stays open with whatever views
            // were set up by then.
            CommonUtils.logException(e, "SelectSavingDueTypeActivity activityGettingStarted");
        }
    }

    /**
     * Trả loại đáo hạn đã chọn về màn hình chi tiết và đóng màn hình
     */
    public final void finishSelectedDueType() {
        try {
            // Focus is cleared and the keyboard hidden before the screen closes.
            clearFocusView();
            CommonUtils.hideKeyboard(this);
            Intent intent = new Intent(SelectSavingDueTypeActivity.this, SavingDetailActivity.class);
            // The key matches the one initData reads, so the caller can pass the returned value
            // back in on the next launch.
            intent.putExtra("KEY_SAVING_DUE_TYPE", savingDueType);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectSavingDueTypeActivity finishSelectedDueType");
        }
    }

    /**
     * Chọn dáo hạn hết cả vốn lẫn lãi
     */
    public final void selectRenewPrincipalInterest() {
        try {
            // Example: a tap on layoutRenewPrincipalInterest runs this, so savingDueType becomes
            // that value and only its check icon and background show as selected.
            savingDueType = CommonEnum.LoanRenewalType.RenewPrincipalInterest.getValue();
            imgCheckRenewPrincipalInterest.setVisibility(View.VISIBLE);
            imgCheckRenewPrincipal.setVisibility(View.GONE);
            imgCheckFinalize.setVisibility(View.GONE);

            layoutRenewPrincipalInterest.setBackgroundColor(selectedColor);
            layoutRenewPrincipal.setBackgroundColor(unselectedColor);
            layoutFinalize.setBackgroundColor(unselectedColor);
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectSavingInterestPaymentActivity selectedPaymentTypeEnd");
        }
    }

    /**
     * Chọn tất toán khi đến hạn
     */
    public final void selectFinalize() {
        try {
            savingDueType = CommonEnum.LoanRenewalType.Finalize.getValue();
            imgCheckRenewPrincipalInterest.setVisibility(View.GONE);
            imgCheckRenewPrincipal.setVisibility(View.GONE);
            imgCheckFinalize.setVisibility(View.VISIBLE);

            layoutRenewPrincipalInterest.setBackgroundColor(unselectedColor);
            layoutRenewPrincipal.setBackgroundColor(unselectedColor);
            layoutFinalize.setBackgroundColor(selectedColor);
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectSavingInterestPaymentActivity selectedPaymentTypeEnd");
        }
    }

    /**
     * Chọn dáo hạn gốc
     */
    public final void selectRenewPrincipal() {
        try {
            savingDueType = CommonEnum.LoanRenewalType.RenewPrincipal.getValue();
            imgCheckRenewPrincipalInterest.setVisibility(View.GONE);
            imgCheckRenewPrincipal.setVisibility(View.VISIBLE);
            imgCheckFinalize.setVisibility(View.GONE);

            layoutRenewPrincipalInterest.setBackgroundColor(unselectedColor);
            layoutRenewPrincipal.setBackgroundColor(selectedColor);
            layoutFinalize.setBackgroundColor(unselectedColor);
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectSavingInterestPaymentActivity selectedPaymentTypeEnd");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // This branch returns the current savingDueType without changing it.
                case R.id.btnComplete:
                    finishSelectedDueType();
                    break;
                case R.id.layoutRenewPrincipalInterest:
                    // A row tap updates the selection and then closes the screen right away, so
                    // the highlight is seen only briefly.
                    selectRenewPrincipalInterest();
                    finishSelectedDueType();
                    break;
                case R.id.layoutRenewPrincipal:
                    selectRenewPrincipal();
                    finishSelectedDueType();
                    break;
                case R.id.layoutFinalize:
                    selectFinalize();
                    finishSelectedDueType();
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectSavingDueTypeActivity onClick");
        }
    }
}
