/*
 * Shows how to upgrade by bank transfer: the three package prices from the intent, the bank
 * account from SettingsCache, and the transfer text built from the user's id. Packages the caller
 * flags as disabled are hidden unless the user is already premium. Tap handlers copy the owner,
 * number or transfer text to the clipboard, open an email to the support address for the app
 * language, or open the fan page. Views are bound in initData and released in onDestroy.
 */
package v2.mvp.ui.more.upgrade;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DBOptionMISABank;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class PurchaseForUserVNActivityV2 extends BaseNormalActivity {
    @BindView(R.id.tvBankName)
    public CustomTextViewV2 tvBankName;
    @BindView(R.id.tvBankOwner)
    public CustomTextViewV2 tvBankOwner;
    @BindView(R.id.tvBankNumber)
    public CustomTextViewV2 tvBankNumber;
    @BindView(R.id.tvBankBranch)
    public CustomTextViewV2 tvBankBranch;
    @BindView(R.id.tvContent)
    public CustomTextViewV2 tvContent;
    @BindView(R.id.tvPriceMonth)
    public CustomTextViewV2 tvPriceMonth;
    @BindView(R.id.tvPriceForever)
    public CustomTextViewV2 tvPriceForever;
    @BindView(R.id.tvPriceYear)
    public CustomTextViewV2 tvPriceYear;
    @BindView(R.id.tvFacebookGroup)
    public CustomTextView tvFacebookGroup;
    @BindView(R.id.tvEmail)
    public CustomTextView tvEmail;
    @BindView(R.id.lnUpgradeMonth)
    public LinearLayout lnUpgradeMonth;
    @BindView(R.id.lnUpgradeYear)
    public LinearLayout lnUpgradeYear;
    @BindView(R.id.lnUpgradeForever)
    public LinearLayout lnUpgradeForever;
    /**
     * Set by ButterKnife.bind in initData. onDestroy calls unbind on it, so initData must have run
     * first.
     */
    public Unbinder unbinder;
    /**
     * Set in initData; the email and fan-page listeners read it when clicked.
     */
    public Context activityContext;
    public boolean disableMonth = false;
    public boolean disableYear = false;
    public boolean disableForever = false;

    @Override
    public void initData() {
        try {
            // Binding comes first because every later line reads a bound view.
            unbinder = ButterKnife.bind(this);
            activityContext = this;
            tvFacebookGroup.setOnClickListener(facebookClickListener);
            tvEmail.setOnClickListener(emailClickListener);
            // A missing price extra formats as zero, and currencyCode below is null if its extra
            // is absent.
            double priceMonth = getIntent().getDoubleExtra("Key_Amount_Month", 0);
            double priceYear = getIntent().getDoubleExtra("Key_Amount_Year", 0);
            double priceForever = getIntent().getDoubleExtra("Key_Amount_Forever", 0);
            String currencyCode = getIntent().getStringExtra("Key_Currency_Code");
            disableMonth = getIntent().getBooleanExtra("Key_Disable_Month", false);
            disableYear = getIntent().getBooleanExtra("Key_Disable_Year", false);
            disableForever = getIntent().getBooleanExtra("Key_Disable_Forever", false);
            String amountMonth = CommonUtils.convertDoubleToCurrencyWithSymbol(this, priceMonth, currencyCode);
            String amountYear = CommonUtils.convertDoubleToCurrencyWithSymbol(this, priceYear, currencyCode);
            String amountForever = CommonUtils.convertDoubleToCurrencyWithSymbol(this, priceForever, currencyCode);
            tvPriceMonth.setText(amountMonth);
            tvPriceYear.setText(amountYear);
            tvPriceForever.setText(amountForever);
            // Prefixes the MISA user id, or the plain user id when that is empty. For example, an
            // empty MISA id and a user id of 42 give CKSTC42.
            tvContent.setText("CKSTC" + (TextUtils.isEmpty(UserSettings.getMisaUserId()) ? UserSettings.getUserId() : UserSettings.getMisaUserId()));
            // If the bank config is null, the exception is caught here, and the bank fields and
            // the package hiding below are skipped.
            DBOptionMISABank bankConfig = SettingsCache.getInstance().getBankConfig();
            tvBankName.setText(bankConfig.MISABankName);
            tvBankOwner.setText(bankConfig.MISABankAccountOwner);
            tvBankNumber.setText(bankConfig.MISABankAccountNumber);
            tvBankBranch.setText(getString(R.string.branch) + " " + bankConfig.MISABankAccountBranch);
            // Premium users see all three packages whatever the flags say.
            if (disableMonth && !UserSettings.isPremium()) {
                lnUpgradeMonth.setVisibility(View.GONE);
            }
            if (disableYear && !UserSettings.isPremium()) {
                lnUpgradeYear.setVisibility(View.GONE);
            }
            if (disableForever && !UserSettings.isPremium()) {
                lnUpgradeForever.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "activityGettingStarted PurchaseForUserVNActivity");
        }
    }

    public View.OnClickListener emailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a language of vi, in any case, picks the Vietnamese address. A null, empty or
            // other language picks the English one.
            if (!TextUtils.isEmpty(UserSettings.getLanguage()) && UserSettings.getLanguage().equalsIgnoreCase("vi")) {
                CommonUtils.sendEmail(activityContext, "support-vi@app.example");
            } else {
                CommonUtils.sendEmail(activityContext, "support-en@app.example");
            }
        }
    };
    public View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommonUtils.openFanpagePage(activityContext);
        }
    };

    /**
     * Hides the toolbar's center layout and shows the upgrade title in its place.
     */
    @Override
    public void setupToolbar(CustomToolbarV2 toolbarV2) {
        super.setupToolbar(toolbarV2);
        toolbarV2.setLayoutCenterVisible(false);
        toolbarV2.setTitle(getResources().getString(R.string.menu_more_upgrade));
    }

    @OnClick({R.id.copyBankNumber, R.id.copyBankOwner, R.id.copyContent})
    public void onCopyClicked(View view) {
        try {
            // The first value is the clip label and the second is the copied text. An id outside
            // the three cases copies an empty string under an empty label.
            String contentCopy = "", stringCopy = "";
            switch (view.getId()) {
                case R.id.copyBankOwner:
                    contentCopy = "BankOwner";
                    stringCopy = tvBankOwner.getText().toString();
                    break;
                case R.id.copyBankNumber:
                    contentCopy = "BankNumber";
                    stringCopy = tvBankNumber.getText().toString();
                    break;
                case R.id.copyContent:
                    contentCopy = "Content";
                    stringCopy = tvContent.getText().toString();
                    break;
            }
            // A missing clipboard service throws here; the exception is logged and no success
            // toast is shown.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(contentCopy, stringCopy);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(PurchaseForUserVNActivityV2.this, getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            CommonUtils.logException(e, "onCopyClicked PurchaseForUserVNActivityV2");
        }
    }

    @Override
    public void onDestroy() {
        // Clears the view references before the activity is torn down.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_purchase_for_user_vn;
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
