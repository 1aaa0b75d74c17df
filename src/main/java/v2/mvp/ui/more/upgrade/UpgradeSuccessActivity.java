/*
 * Confirms a completed premium purchase. initData binds the views and reads the plan type and
 * price from the launching intent. For the forever plan it shows a fixed description with the help
 * button and warning visible; for any other plan it builds the description from the price, the
 * plan's period name and the stored end date, and hides both. The close icon, close button and
 * back all finish the activity, while the help button opens a web page.
 */
package v2.mvp.ui.more.upgrade;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class UpgradeSuccessActivity extends BaseNormalActivity {
  @BindView(R.id.iv_close)
  public ImageView ivClose;

  @BindView(R.id.tv_description)
  public CustomTextView tvDescription;

  @Override
  public String getScreenName() {
    return null;
  }

  @BindView(R.id.ctv_waring_cancel_renew_GG)
  public CustomTextViewV2 ctvWaringCancelRenewGG;

  @BindView(R.id.btn_help_cancel_renew_GG)
  public CustomTextViewV2 btnHelpCancelRenewGoogle;

  @BindView(R.id.btn_close)
  public CustomTextViewV2 btnClose;

  @Override
  public void initData() {
    try {


      ButterKnife.bind(this);
      int typePremium = getIntent().getIntExtra("Key_Type_Premium", 0);
      String price = getIntent().getStringExtra("Key_Price");
      if(price == null)
      {
        price = "";
      }
      String typePack = getString(CommonEnum.PremiumPlanType.getPeridTimePremiumName(typePremium));
      if (typePremium == CommonEnum.PremiumPlanType.Forerver.getValue()) {
        tvDescription.setText(getString(R.string.description_upgrade_success_));
        // Mua Forerver
        btnHelpCancelRenewGoogle.setVisibility(View.VISIBLE);
        ctvWaringCancelRenewGG.setVisibility(View.VISIBLE);
      } else {
        // The format receives four arguments in order: congratulation text, price, period name,
        // and the UserSettings end date as dd/MM/yyyy. The string resource needs placeholders that
        // match this order.
        tvDescription.setText(String.format(getString(R.string.description_upgrade_success)
          , getString(R.string.congratuations_upgrade_success)
          , price
          , typePack
          , CommonUtils.formatDate("dd/MM/yyyy", UserSettings.getIsoEndDate())));
        // Các gói còn lại
        btnHelpCancelRenewGoogle.setVisibility(View.GONE);
        ctvWaringCancelRenewGG.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      CommonUtils.logException(e, "UpgradeSuccessActivity activityGettingStarted");
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_upgrade_success;
  }

  /**
   * These ids match the listeners that UpgradeSuccessActivity_ViewBinding installs, and that
   * binding calls this method directly.
   */
  @OnClick({R.id.iv_close, R.id.btn_close, R.id.btn_help_cancel_renew_GG})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      // The empty statement falls through, so iv_close and btn_close both reach finish().
      case R.id.iv_close:;
      case R.id.btn_close:
        finish();
        break;
      case R.id.btn_help_cancel_renew_GG:
        gotoHelpCancelRenewGG();
        break;
    }
  }

  /**
   * An error while opening the page is logged rather than passed back to the click handler.
   */
  public final void gotoHelpCancelRenewGG() {
    try {
      // Goto trang huong dan huy dk
      String url = "https://help.example/guide/cancel-auto-renewal-android/";
      CommonUtils.openWebUrl(url, getApplicationContext());
    } catch (Exception ex) {
      CommonUtils.logException(ex, "UpgradeSuccessActivity gotoHelpCancelRenewGG");
    }
  }

  /**
   * Back behaves like the two close controls and finishes the screen.
   */
  @Override
  public void onBackPressed() {
    finish();
  }
}
