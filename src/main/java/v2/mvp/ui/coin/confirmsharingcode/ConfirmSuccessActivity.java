/*
 * Screen shown after a sharing code is accepted. It displays the coin count from the "numberCoin"
 * intent extra, which is 0 when the extra is missing. It offers a link to the my-coins screen and
 * a link to the introduce-share screen. Each link, and the back button, closes this screen.
 */
package v2.mvp.ui.coin.confirmsharingcode;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.coin.introduceshare.IntroduceShareCoinActivity;
import v2.mvp.ui.coin.mycoin.MyCoinActivityV2;
import vn.com.cyretro.misafinancialbook.R;

public class ConfirmSuccessActivity extends BaseNormalActivity {

    @BindView(R.id.tvNumberCoint)
    public CustomTextViewV2 tvNumberCoint;

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirmpin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before any views are inflated, so it comes before super.onCreate.
        setTheme(R.style.ActivityTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        try {
            // Binding has to happen first, because showNumberCoin writes into the bound
            // tvNumberCoint.
            ButterKnife.bind(this);
            showNumberCoin();
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmSuccessActivity activityGettingStarted");
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * lấy dữ liệu số coin
     */
    public final void showNumberCoin() {
        try {
            int intExtra = getIntent().getIntExtra("numberCoin", 0);
            // The count is turned into text and put into the format resource; for example, an
            // extra of 5 inserts "5".
            tvNumberCoint.setText(String.format(getString(R.string.coin_number_coins), String.valueOf(intExtra)));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EnterSharingCodeActivity getIntentData");
        }
    }

    @OnClick({R.id.myCoinTextView, R.id.introduceTextView, R.id.backImageButton})
    public void onViewClicked(View view) {
        // Both navigation cases finish this activity after starting the next screen, so going back
        // does not return here.
        switch (view.getId()) {
            case R.id.myCoinTextView:
                CommonUtils.gotoActivity(this, MyCoinActivityV2.class);
                finish();
                break;
            case R.id.introduceTextView:
                CommonUtils.gotoActivity(this, IntroduceShareCoinActivity.class);
                finish();
                break;
            case R.id.backImageButton:
                finish();
                break;
        }
    }

}
