/*
 * Sells and restores premium plans through Google Play Billing. On start, a worker thread loads
 * plan definitions from MembershipService; configServiceUpgrade then connects a BillingClient and
 * queries subscription and one-time SKU prices, and configViewOption renders prices, savings and
 * the user's current plan on the UI thread. Tapping a plan records selectedProductId,
 * selectedPrice and selectedPremiumType and launches the billing flow; onPurchasesUpdated
 * registers each purchase with the server on a worker thread and hands off to PurchaseCallbackV2.
 * Restore uses a separate client, queries owned purchases, and recoverPurchase registers the
 * newest one, reporting through PurchaseCallback or the recovery dialog.
 */
package v2.mvp.ui.more.upgrade;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.purchase.GetAppPurchaseResponse;
import com.cyretro.finance.model.purchase.PurchaseInfo;
import com.cyretro.finance.service.MembershipService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.FragmentConstants;
import unnamed.NoOpLogger;
import unnamed.PurchaseRecoveryDialog;
import unnamed.StatusBarCompat;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.more.generalsettings.securitycode.SecurityCodeActivity;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Acts as the PurchasesUpdatedListener of billingClient, so results of launchBillingFlow arrive in
 * onPurchasesUpdated.
 */
public class UpgradePremiumActivity extends BaseNormalActivity implements PurchasesUpdatedListener {

    /**
     * Thread load thông tin Premium
     */
    public Thread premiumLoadThread;

    /**
     * Every product ID returned by the server, in server order, including the forever ID; the same
     * list is the SKU list for both the subs and the inapp query.
     */
    public List<String> productIds = new ArrayList<>();
    /**
     * Set from the subs query result and then extended with inapp results; the upgrade methods
     * search it by SKU, so a plan whose SKU is absent here cannot be bought.
     */
    public List<SkuDetails> skuDetailsList;
    /**
     * Matched case-insensitively against SKUs and against UserSettings.getProductId(); a null or
     * empty month ID makes the month card invisible.
     */
    public String productMonthId;
    public String productYearID;
    public String productForeverId;

    /**
     * Set by the upgrade methods before the billing flow starts; registerPurchases stamps every
     * purchase with selectedProductId and showScreenUpgradeSuccess forwards selectedPrice and
     * selectedPremiumType.
     */
    public String selectedProductId = "";
    public int selectedPremiumType = 0;
    public String selectedPrice = "";
    public String currencyCode;

    /**
     * Prices in currency units converted from Play micros; they stay 0 until the SKU queries fill
     * them, and the savings math then finds no positive saving.
     */
    public double monthAmount = 0;
    public double yearAmount = 0;
    public double foreverAmount = 0;
    /**
     * Server flags; configViewOption hides a disabled plan only for users who are not premium.
     */
    public boolean disableMonth = false;
    public boolean disableYear = false;
    public boolean disableForever = false;
    /**
     * Server-side forever price sent to the Vietnamese purchase screen; openPurchaseForUserVN
     * falls back to AppConstants.maxAmountLimit when it is 0 or less.
     */
    public Double foreverPriceValue = AppConstants.maxAmountLimit;

    /**
     * Formatted price strings built in configViewOption; they are null until then, and an upgrade
     * method copies one into selectedPrice.
     */
    public String monthPrice;
    public String yearPrice;
    public String foreverPrice;

    /**
     * Thông tin mua hàng hiển thị khi phục hồi
     */
    public PurchaseInfo purchaseInfo;

    /**
     * Thư viện upgrade google play
     */
    public BillingClient billingClient;

    @BindView(R.id.ll_upgrade)
    public LinearLayout lnUpgrade;
    @BindView(R.id.ll_no_internet)
    public LinearLayout lnNoInternet;
    @BindView(R.id.ll_again)
    public LinearLayout lnAgain;

    @BindView(R.id.ln_month)
    public LinearLayout lnMonth;
    @BindView(R.id.ln_year)
    public LinearLayout lnYear;
    @BindView(R.id.ll_forever_pay)
    public LinearLayout llForeverPay;

    @BindView(R.id.tv_price_year)
    public CustomTextViewV2 tvPriceYear;
    @BindView(R.id.tv_price_month)
    public CustomTextViewV2 tvPriceMonth;
    @BindView(R.id.tv_price_forever)
    public CustomTextViewV2 tvPriceForever;

    @BindView(R.id.rl_progress)
    public RelativeLayout rlProgress;
    @BindView(R.id.ll_upgrade_month)
    public LinearLayout lnUpgradeMonth;
    @BindView(R.id.ll_upgrade_year)
    public LinearLayout lnUpgradeYear;
    @BindView(R.id.ll_upgrade_forever)
    public LinearLayout lnUpgradeForever;

    @BindView(R.id.tv_price_year_clear)
    public CustomTextView tvPriceYearClear;
    @BindView(R.id.tv_price_forever_clear)
    public CustomTextView tvPriceForeverClear;
    public CustomTextView tvOldPriceMonth, tvOldPriceYear;

    @BindView(R.id.tv_save_money)
    public CustomTextView tvSaveMoney;
    @BindView(R.id.tv_save_money_forever)
    public CustomTextView tvSaveMoneyForever;

    @BindView(R.id.ll_complate_month)
    public LinearLayout llCompleteMonth;
    @BindView(R.id.ll_complate_year)
    public LinearLayout llCompleteYear;
    @BindView(R.id.ll_complate_forever)
    public LinearLayout llCompleteForever;

    @BindView(R.id.ln_complate_buy_month)
    public LinearLayout lnCompleteBuyMonth;
    @BindView(R.id.ln_complate_buy_year)
    public LinearLayout lnCompleteBuyYear;
    @BindView(R.id.ln_complate_buy_forever)
    public LinearLayout lnCompleteBuyForever;

    @BindView(R.id.tv_expired_date_month)
    public CustomTextView tvExpiredDateMonth;
    @BindView(R.id.tv_expired_date_year)
    public CustomTextView tvExpiredDateYear;
    @BindView(R.id.tv_expired_date_forever)
    public CustomTextView tvExpiredDateForever;

    @BindView(R.id.tv_eatch_month)
    public CustomTextView tvEachMonth;
    @BindView(R.id.tv_eatch_year)
    public CustomTextView tvEachYear;
    @BindView(R.id.tv_eatch_forever)
    public CustomTextView tvEachForever;

    @BindView(R.id.rl_for_user_vn)
    public RelativeLayout rlForUserVN;
    @BindView(R.id.tv_for_user_vn)
    public CustomTextView tvForUserVN;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.tv_rules)
    public CustomTextViewV2 tvRules;
    public Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade_premium;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.upgradePremium;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            StatusBarCompat.makeStatusBarTranslucent(UpgradePremiumActivity.this, true);
            CommonUtils.setLightStatusBar(UpgradePremiumActivity.this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumActivity onCreate");
        }
    }

    /**
     * Kept so showDialog can serialize the last recovered purchase; recoverPurchase calls it from
     * its worker thread.
     */
    public void setPurchaseInfo(PurchaseInfo pPurchaseInfo) {
        purchaseInfo = pPurchaseInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unbinder.unbind();
            if (premiumLoadThread != null && premiumLoadThread.isAlive()) {
                premiumLoadThread = null;
            }
            // Closes the Play connection opened by configServiceUpgrade.
            if (billingClient != null) {
                billingClient.endConnection();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumActivity onDestroy");
        }
    }

    @Override
    public void initData() {
        try {
            SecurityCodeActivity.sessionActive = false;
            // Binding has to come before any view access below and in the loading callbacks; the
            // returned unbinder is released in onDestroy.
            unbinder = ButterKnife.bind(this);

            // Strike-through styling for the crossed-out reference prices that configViewOption
            // fills in.
            tvPriceYearClear.setPaintFlags(tvPriceYearClear.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvPriceForeverClear.setPaintFlags(tvPriceYearClear.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Starting offline shows the no-internet panel instead of loading; the retry panel
            // later checks connectivity again.
            if (CommonUtils.isNetworkConnected()) {
                startLoadingPremiumInfo();
            } else {
                showNoInternet();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumActivity activityGettingStarted");
        }
    }

    /**
     * Shows the Vietnamese-user purchase banner only when the app currency is VND;
     * configViewOption calls it last.
     */
    public final void updateUserVNVisibility() {
        SettingsCache.getInstance().getBankConfig();

        if (CommonUtils.checkCurrencyIsVND()) {
            rlForUserVN.setVisibility(View.VISIBLE);
        } else {
            rlForUserVN.setVisibility(View.GONE);
        }
    }

    /**
     * Needs startLoadingPremiumInfo to have filled productIds and the month, year and forever IDs,
     * because the SKU queries and the price matching read them. Most failure paths hide the
     * spinner and reveal lnAgain so the user can retry the whole load.
     */
    public final void configServiceUpgrade() {
        try {
            // The billing library requires enablePendingPurchases before build; registering this
            // activity as listener routes purchase results to onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(this).setListener(this)
                    .enablePendingPurchases()
                    .build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(final BillingResult billingResult) {
                    try {
                        // Only response code 0 together with billingClient.isReady() returning true
                        // leads to the product query.
                        if (billingResult.getResponseCode() == 0) {
                            if (billingClient.isReady()) {
                                // A ready client hides any retry panel left from an earlier failed
                                // attempt before querying.
                                if (lnAgain != null) {
                                    lnAgain.setVisibility(View.GONE);
                                }
                                // The first query asks for subscription details; the same builder
                                // is switched to inapp later, so both queries use the same
                                // productIds.
                                SkuDetailsParams.Builder mBuilder = SkuDetailsParams.newBuilder().setSkusList(productIds).setType("subs");
                                // The callback may run off the main thread, which is why rendering
                                // goes through configViewOptionOnUi.
                                billingClient.querySkuDetailsAsync(mBuilder.build(), (subsResult, list) -> {
                                    try {
                                        if (subsResult.getResponseCode() == 0
                                                && list != null) {
                                            // Replaces any earlier list, so a retried setup starts
                                            // from fresh subscription details.
                                            skuDetailsList = list;
                                            if (skuDetailsList.size() > 0) {
                                                new StringBuilder().append("responseCodeQuery size").append(skuDetailsList.size());
                                                for (SkuDetails sku : skuDetailsList) {
                                                    String prci = sku.getSku();
                                                    // Play reports prices in micros: 1,990,000 micros
                                                    // times 10^-6 gives 1.99. currencyCode is
                                                    // overwritten on every SKU, so the last SKU's
                                                    // currency is the one used for formatting.
                                                    long priceLong = sku.getPriceAmountMicros();
                                                    currencyCode = sku.getPriceCurrencyCode();
                                                    if (!CommonUtils.isNullOrEmpty(prci)) {
                                                        // Case-insensitive match; a SKU matching neither the
                                                        // month nor the year ID leaves both amounts
                                                        // unchanged.
                                                        if (prci.equalsIgnoreCase(productMonthId)) {
                                                            monthAmount = priceLong * Math.pow(10, -6);
                                                        } else if (!CommonUtils.isNullOrEmpty(prci) && prci.equalsIgnoreCase(productYearID)) {
                                                            yearAmount = priceLong * Math.pow(10, -6);
                                                        }
                                                    }
                                                    new StringBuilder()
                                                            .append("currency code: ")
                                                            .append(sku.getPriceCurrencyCode())
                                                            .append(" Description: ")
                                                            .append(sku.getDescription());
                                                }
                                                // A forever plan needs a second query of type inapp;
                                                // without a forever ID the UI renders right away and
                                                // both forever cards are hidden.
                                                if (!CommonUtils.isNullOrEmpty(productForeverId)) {
                                                    mBuilder.setType("inapp");
                                                    billingClient.querySkuDetailsAsync(mBuilder.build(), (inappResult, inappList) -> {
                                                        try {
                                                            if (inappResult.getResponseCode() == 0
                                                                    && inappList != null) {
                                                                // Inapp details are appended to the subscription
                                                                // list so the upgrade methods can find every plan in
                                                                // one list.
                                                                skuDetailsList.addAll(inappList);
                                                                if (skuDetailsList.size() > 0) {
                                                                    new StringBuilder()
                                                                            .append("responseCodeQuery size")
                                                                            .append(skuDetailsList.size());
                                                                    // Walks the combined list, but only the forever SKU
                                                                    // is priced here; month and year amounts were
                                                                    // already set by the first callback.
                                                                    for (SkuDetails sku : skuDetailsList) {
                                                                        String prci = sku.getSku();
                                                                        long priceLong = sku.getPriceAmountMicros();
                                                                        currencyCode = sku.getPriceCurrencyCode();
                                                                        if (!CommonUtils.isNullOrEmpty(prci)
                                                                                && prci.equalsIgnoreCase(productForeverId)) {
                                                                            foreverAmount = priceLong * Math.pow(10, -6);
                                                                        }
                                                                    }
                                                                    // Rendering waits until both queries are done, so
                                                                    // forever price and savings are available to
                                                                    // configViewOption.
                                                                    configViewOptionOnUi();
                                                                } else {
                                                                    new StringBuilder()
                                                                            .append("esle")
                                                                            .append(skuDetailsList.size());
                                                                    // An empty combined list stops the spinner and
                                                                    // offers the retry panel.
                                                                    showLoadingPurchase(false);
                                                                    if (lnAgain != null) {
                                                                        lnAgain.setVisibility(View.VISIBLE);
                                                                    }
                                                                }
                                                            }
                                                        } catch (Exception ex) {
                                                            CommonUtils.logException(ex, "UpgradePremiumActivity upgradeMonthPremium");
                                                        }
                                                    });
                                                } else {
                                                    configViewOptionOnUi();

                                                    llCompleteForever.setVisibility(View.GONE);
                                                    llForeverPay.setVisibility(View.GONE);
                                                }
                                            } else {
                                                new StringBuilder().append("esle").append(skuDetailsList.size());
                                                // No subscription SKUs came back: the spinner stops
                                                // and the retry panel appears, even when a forever
                                                // ID exists.
                                                showLoadingPurchase(false);
                                                if (lnAgain != null) {
                                                    lnAgain.setVisibility(View.VISIBLE);
                                                }
                                            }

                                        }
                                    } catch (Exception ex) {
                                        CommonUtils.logException(ex, "UpgradePremiumActivity upgradeMonthPremium");
                                    }
                                });
                            } else {
                                // A code 0 result on a client that is not ready ends in the same
                                // retry state.
                                showLoadingPurchase(false);
                                if (lnAgain != null) {
                                    lnAgain.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Any setup response other than 0 ends in the retry state.
                            showLoadingPurchase(false);
                            if (lnAgain != null) {
                                lnAgain.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception ex) {
                        // An exception while handling setup ends in the same retry state as a
                        // failed connection.
                        CommonUtils.logException(ex, "UpgradePremiumFragment onBillingSetupFinished");
                        showLoadingPurchase(false);
                        if (lnAgain != null) {
                            lnAgain.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The onBillingServiceDisconnected callback also stops the spinner and offers a retry.
                @Override
                public void onBillingServiceDisconnected() {
                    showLoadingPurchase(false);
                    if (lnAgain != null) {
                        lnAgain.setVisibility(View.VISIBLE);
                    }
                }
            });


        } catch (Exception ex) {
            try {
                // Building or connecting the client threw synchronously; the retry panel is
                // revealed so the user can start over.
                CommonUtils.logException(ex, "UpgradePremiumFragment configServiceUpgrade");
                if (lnAgain != null) {
                    lnAgain.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex2) {
                CommonUtils.logException(ex2, "UpgradePremiumActivity configServiceUpgrade");
            }
        }
    }

    /**
     * Runs on the UI thread after the SKU queries: hides the spinner, then fills prices, savings
     * badges, crossed-out reference prices and the current-plan markers. Returns early when the
     * panels are no longer bound.
     */
    private void configViewOption() {
        try {
            showLoadingPurchase(false);
            if (lnUpgrade == null || lnNoInternet == null) return;
            lnUpgrade.setVisibility(View.VISIBLE);
            lnNoInternet.setVisibility(View.GONE);

            // The percentage is truncated to an int; a result of 0 or less hides the yearly badge.
            if (getYearSavePercent() > 0) {
                String savePercent = String.valueOf(getYearSavePercent()) + "%";
                tvSaveMoney.setText(String.format(getResources().getString(R.string.save_up_to), savePercent));
            } else {
                tvSaveMoney.setVisibility(View.GONE);
            }

            if (getForeverSavePercent() > 0) {
                // Strips %s from the save_up_to text and appends the percent, then formats it
                // after the upper-cased lifetime label, so for 50 the badge reads: lifetime label,
                // a space, the save_up_to text without %s, then 50%.
                String savePercentForever = getResources().getString(R.string.save_up_to).replace("%s", "") + String.valueOf(getForeverSavePercent()) + "%";
                tvSaveMoneyForever.setText(String.format(getResources().getString(R.string.lifetime).toUpperCase() + " %s", savePercentForever));
            } else {
                tvSaveMoneyForever.setVisibility(View.GONE);
            }


            // The crossed-out yearly reference is twelve monthly payments: a month price of 2.0
            // gives 24.0, shown unless there is no month price or the year price is exactly 24.0.
            double clearPrice = monthAmount * 12;
            if (clearPrice != 0 && yearAmount != clearPrice) {
                tvPriceYearClear.setVisibility(View.VISIBLE);
                tvPriceYearClear.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(this, clearPrice, currencyCode));
            } else {
                tvPriceYearClear.setVisibility(View.GONE);
            }

            // The forever reference is 72 monthly payments: a month price of 2.0 gives 144.0.
            double clearForeverPrice = monthAmount * 72;
            if (clearForeverPrice != 0 && foreverAmount != clearForeverPrice) {
                tvPriceForeverClear.setVisibility(View.VISIBLE);
                tvPriceForeverClear.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(this, clearForeverPrice, currencyCode));
            } else {
                tvPriceForeverClear.setVisibility(View.GONE);
            }

            // These formatted strings are what the upgrade methods store as selectedPrice.
            monthPrice = CommonUtils.convertDoubleToCurrencyWithSymbol(this, monthAmount, currencyCode);
            yearPrice = CommonUtils.convertDoubleToCurrencyWithSymbol(this, yearAmount, currencyCode);
            foreverPrice = CommonUtils.convertDoubleToCurrencyWithSymbol(this, foreverAmount, currencyCode);

            tvPriceMonth.setText(monthPrice);
            tvPriceYear.setText(yearPrice);
            tvPriceForever.setText(foreverPrice);

            // Đánh dấu gói đang sử dụng nếu đã là premium
            if (CommonUtils.isUserPremium()) {
                // With no ISO end date the calendar keeps the current time, so the year test below
                // fails and only the product ID decides the plan.
                Calendar calendar = Calendar.getInstance();
                if (UserSettings.getIsoEndDate() != null) {
                    calendar.setTime(UserSettings.getIsoEndDate());
                }

                //Nếu là gói mua 1 lần
                if (UserSettings.getProductId().equalsIgnoreCase(productForeverId) || calendar.get(Calendar.YEAR) >= 9999) {
                    // Lifetime owners: month, year and forever cards are all greyed and made
                    // unclickable, and the forever card shows the no-expiry text.
                    lnMonth.setBackground(getResources().getDrawable(R.drawable.background_border_gray_10dp, getTheme()));
                    lnMonth.setClickable(false);

                    lnCompleteBuyForever.setVisibility(View.VISIBLE);

                    lnYear.setBackground(getResources().getDrawable(R.drawable.background_border_gray_10dp, getTheme()));
                    lnYear.setClickable(false);
                    tvSaveMoney.setVisibility(View.GONE);

                    llForeverPay.setBackground(getResources().getDrawable(R.drawable.background_border_gray_10dp, getTheme()));
                    llForeverPay.setClickable(false);
                    tvSaveMoneyForever.setVisibility(View.GONE);

                    tvEachYear.setTextColor(getResources().getColor(R.color.hint_color));
                    tvPriceYear.setTextColor(getResources().getColor(R.color.gray_99));

                    tvExpiredDateForever.setVisibility(View.VISIBLE);
                    tvExpiredDateForever.setText(String.format(getResources().getString(R.string.expired_date), getResources().getString(R.string.no_expired_date)));
                } else if (UserSettings.getProductId().equalsIgnoreCase(productMonthId)) {
                    // Monthly owners: only the month card is locked and shows the end date; year
                    // and forever stay clickable.
                    lnCompleteBuyMonth.setVisibility(View.VISIBLE);
                    lnMonth.setBackground(getResources().getDrawable(R.drawable.background_border_gray_10dp, getTheme()));
                    lnMonth.setClickable(false);

                    tvExpiredDateMonth.setVisibility(View.VISIBLE);
                    tvExpiredDateMonth.setText(String.format(getResources().getString(R.string.expired_date),
                            CommonUtils.formatDate("dd/MM/yyyy", UserSettings.getIsoEndDate())));
                } else if (UserSettings.getProductId().equalsIgnoreCase(productYearID)) {
                    // Yearly owners: month and year cards are locked and the year card shows the
                    // end date; forever stays clickable.
                    lnMonth.setBackground(getResources().getDrawable(R.drawable.background_border_gray_10dp, getTheme()));
                    lnMonth.setClickable(false);

                    lnCompleteBuyYear.setVisibility(View.VISIBLE);
                    lnYear.setBackground(getResources().getDrawable(R.drawable.background_border_gray_10dp, getTheme()));
                    lnYear.setClickable(false);
                    tvSaveMoney.setVisibility(View.GONE);

                    tvEachYear.setTextColor(getResources().getColor(R.color.hint_color));
                    tvPriceYear.setTextColor(getResources().getColor(R.color.gray_99));

                    tvExpiredDateYear.setVisibility(View.VISIBLE);
                    tvExpiredDateYear.setText(String.format(getResources().getString(R.string.expired_date),
                            CommonUtils.formatDate("dd/MM/yyyy", UserSettings.getIsoEndDate())));
                }
            }

            if (CommonUtils.isNullOrEmpty(productMonthId)) {
                // INVISIBLE rather than GONE keeps the month card's space in the layout when the
                // server sent no month plan.
                lnMonth.setVisibility(View.INVISIBLE);
            }

            // Server-disabled plans are hidden only for non-premium users; premium users keep
            // seeing them, including any current-plan marker set above.
            if (disableMonth && !UserSettings.isPremium()) {
                lnMonth.setVisibility(View.GONE);
                llCompleteMonth.setVisibility(View.GONE);
            }

            if (disableYear && !UserSettings.isPremium()) {
                lnYear.setVisibility(View.GONE);
                llCompleteYear.setVisibility(View.GONE);
            }

            if (disableForever && !UserSettings.isPremium()) {
                llForeverPay.setVisibility(View.GONE);
                llCompleteForever.setVisibility(View.GONE);
            }

            updateUserVNVisibility();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumFragment configViewOption");
        }
    }

    /**
     * Restore step: queries owned purchases of the given type, and startInAppPurchase starts with
     * inapp. An empty inapp result repeats the query with subs; an empty subs result shows the
     * recovery dialog after 500 ms. A non-null list goes to recoverPurchase on a new thread; a
     * null list shows the dialog at once.
     */
    public final void getOrderPurchase(PurchaseInfo purchaseInfo, BillingClient billingClient, String type) {
        try {
            if (CommonUtils.isNullOrEmpty(type)) {
                hideDialogLoading();
                showDialog();
            }

            // The result arrives in a billing callback, so the recovery dialog is posted to the
            // main looper instead of being shown directly.
            billingClient.queryPurchasesAsync(type, (billingResult, list) -> {
                if (list != null) {
                    if (list.size() <= 0) {
                        if (type.equalsIgnoreCase("subs")) {
                            new Handler(Looper.getMainLooper()).postDelayed(UpgradePremiumActivity.this::retryPurchaseDialog, 500);
                        } else {
                            getOrderPurchase(purchaseInfo, billingClient, "subs");
                        }
                    }

                    // recoverPurchase calls MembershipService and later posts back to the main
                    // looper, so it runs on its own thread.
                    Thread orderThread = new Thread(() -> recoverPurchase(list, purchaseInfo));
                    orderThread.start();
                } else {
                    hideDialogLoading();
                    showDialog();
                }
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumActivity getOrderPurchase");
        }
    }

    /**
     * Saving of the yearly plan against twelve monthly payments, truncated to int: month 2.0 and
     * year 18.0 give (1 - 18/24) * 100 = 25. Double division never throws, so a month price of 0
     * yields Integer.MIN_VALUE when the year price is positive, or 0 when both are 0; neither
     * counts as a saving.
     */
    public final int getYearSavePercent() {
        int yearSavePercent = 0;
        try {
            double yearPrice = yearAmount;
            double yearPriceFakeMonth = monthAmount * 12;

            double yearSavePercent2 = (1 - (yearPrice / yearPriceFakeMonth)) * 100;
            yearSavePercent = (int) yearSavePercent2;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumFragment getSavePercent");
        }

        return yearSavePercent;
    }

    /**
     * Same formula against 72 monthly payments: month 2.0 and forever 72.0 give (1 - 72/144) * 100
     * = 50.
     */
    public final int getForeverSavePercent() {
        int foreverSavePercent = 0;
        try {
            double foreverPrice = foreverAmount;
            double yearPriceFakeMonth = monthAmount * 72;

            double yearSavePercent2 = (1 - (foreverPrice / yearPriceFakeMonth)) * 100;
            foreverSavePercent = (int) yearSavePercent2;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumFragment getSavePercent");
        }

        return foreverSavePercent;
    }

    /**
     * Hands the Play month and year amounts, the currency and the disable flags to
     * PurchaseForUserVNActivityV2 as extras; the forever amount sent is the server price
     * foreverPriceValue, not the Play forever amount.
     */
    public final void openPurchaseForUserVN() {
        Intent intent = new Intent(this, PurchaseForUserVNActivityV2.class);
        intent.putExtra("Key_Amount_Month", monthAmount);
        intent.putExtra("Key_Amount_Year", yearAmount);
        // A server price of 0 or less is replaced by AppConstants.maxAmountLimit before it is
        // sent.
        if (foreverPriceValue <= 0) {
            foreverPriceValue = AppConstants.maxAmountLimit;
        }
        intent.putExtra("Key_Amount_Forever", foreverPriceValue);
        intent.putExtra("Key_Currency_Code", currencyCode);
        intent.putExtra("Key_Disable_Month", disableMonth);
        intent.putExtra("Key_Disable_Year", disableYear);
        intent.putExtra("Key_Disable_Forever", disableForever);
        startActivity(intent);
    }

    /**
     * Restore entry point: builds its own BillingClient instead of reusing billingClient,
     * connects, and on a ready code 0 connection calls getOrderPurchase with type inapp and an
     * empty PurchaseInfo that recoverPurchase fills in.
     */
    public final void startInAppPurchase() {
        try {
            if (CommonUtils.isNetworkConnected()) {
                showLoading();

                final BillingClient billingClient = BillingClient.newBuilder(this)
                        .enablePendingPurchases()
                        .setListener((billingResult, list) -> onPurchaseQueryDone(billingResult, list))
                        .build();
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        try {
                            PurchaseInfo purchaseInfo = new PurchaseInfo();
                            if (billingResult.getResponseCode() == 0) {
                                if (billingClient.isReady()) {
                                    getOrderPurchase(purchaseInfo, billingClient, "inapp");
                                }
                            }
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "MainTabActivity onBillingSetupFinished");
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        hideDialogLoading();
                        CommonUtils.showToastError(UpgradePremiumActivity.this, getString(R.string.purchase_setup_error_message));
                    }
                });
            } else {
                // Offline: dismisses loading and warns instead of connecting.
                hideDialogLoading();
                CommonUtils.showWarningDialog(UpgradePremiumActivity.this, getString(R.string.intro_invalid_connect_network));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumFragment configServiceUpgrade");
        }
    }

    public static void onPurchaseQueryDone(BillingResult billingResult, List<Purchase> subscriptionPurchaseList) {
    }

    /**
     * Shows the spinner and fetches plan definitions on a worker thread. Each response's product
     * name is compared with a PremiumPlanType value written as a string to decide which ID,
     * disable flag and, for forever, price field it fills. The UI part continues on the main
     * thread through setPremiumInfo.
     */
    public final void startLoadingPremiumInfo() {
        try {
            showLoadingPurchase(true);
            premiumLoadThread = new Thread(() -> {
                try {
                    MembershipService membershipService = new MembershipService();

                    List<GetAppPurchaseResponse> getAppPurchaseResponsesList = membershipService.getAppPurchases();
                    if (getAppPurchaseResponsesList != null && getAppPurchaseResponsesList.size() > 0) {
                        for (int i = 0; i < getAppPurchaseResponsesList.size(); i++) {
                            GetAppPurchaseResponse getAppPurchaseResponse = getAppPurchaseResponsesList.get(i);
                            if (getAppPurchaseResponse.getProductName().equalsIgnoreCase(String.valueOf(CommonEnum.PremiumPlanType.Monthly.getValue()))) {
                                productMonthId = getAppPurchaseResponse.getProductID();
                                disableMonth = getAppPurchaseResponse.getIsDisableAndroid();
                            } else if (getAppPurchaseResponse.getProductName().equalsIgnoreCase(String.valueOf(CommonEnum.PremiumPlanType.Yearly.getValue()))) {
                                productYearID = getAppPurchaseResponse.getProductID();
                                disableYear = getAppPurchaseResponse.getIsDisableAndroid();
                            } else if (getAppPurchaseResponse.getProductName().equalsIgnoreCase(String.valueOf(CommonEnum.PremiumPlanType.Forerver.getValue()))) {
                                productForeverId = getAppPurchaseResponse.getProductID();
                                disableForever = getAppPurchaseResponse.getIsDisableAndroid();
                                foreverPriceValue = getAppPurchaseResponse.getCurrentPrice();
                            }

                            // Added even when the product name matches no plan type, so such IDs
                            // still go into the SKU queries.
                            productIds.add(getAppPurchaseResponse.getProductID());
                        }
                    }
                    // Runs on the UI thread even when the server returned no plans.
                    runOnUiThread(this::setPremiumInfo);
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "UpgradePremiumFragment setPremiumInfo");
                }
            });
            premiumLoadThread.start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumFragment setPremiumInfo");
        }
    }

    /**
     * UI-thread continuation of startLoadingPremiumInfo that starts the billing connection.
     */
    private void setPremiumInfo() {
        try {
            configServiceUpgrade();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumFragment setPremiumInfo");
        }
    }

    /**
     * Requires bound views; initData calls it after binding.
     */
    public final void showNoInternet() {
        lnUpgrade.setVisibility(View.GONE);
        lnNoInternet.setVisibility(View.VISIBLE);
        showLoadingPurchase(false);
    }

    /**
     * The null check keeps billing callbacks that arrive after ButterKnife has unbound the views
     * from throwing.
     */
    public final void showLoadingPurchase(boolean isLoading) {
        try {
            if (rlProgress != null) {
                if (isLoading) {
                    rlProgress.setVisibility(View.VISIBLE);
                } else {
                    rlProgress.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumActivity showLoadingPurchase");
        }
    }

    @OnClick({R.id.tv_rules, R.id.ll_point_and_money, R.id.ll_forever_pay, R.id.iv_close, R.id.tv_for_user_vn, R.id.ll_again, R.id.ll_upgrade_year, R.id.ll_upgrade_month, R.id.btn_restore_subscribe})
    public void onViewClicked(View view) {
        // Month, year and forever cards start the billing flow, the restore button starts
        // startInAppPurchase, and the retry panel reloads plan info when online.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_for_user_vn:
            case R.id.rl_for_user_vn:
                openPurchaseForUserVN();
                break;
            case R.id.ll_forever_pay:
                upgradeForeverPremium();
                break;
            case R.id.ll_upgrade_year:
            case R.id.ln_year:
                upgradeYearPremium();
                break;
            case R.id.ll_upgrade_month:
            case R.id.ln_month:
                upgradeMonthPremium();
                break;
            case R.id.btn_restore_subscribe:
                startInAppPurchase();
                break;
            case R.id.ll_point_and_money:
                CommonUtils.openWebPopup(this, "http://finance-app.example/chinh-sach-bao-mat", getScreenName());
                break;
            case R.id.tv_rules:
                CommonUtils.openWebPopup(this, "http://finance-app.example/thoa-thuan-su-dung", getScreenName());
                break;
            case R.id.ll_again:
            case R.id.ln_again:
                // The panel is hidden before the connectivity check and shown again if still
                // offline, so it never stays hidden without a reload starting.
                lnAgain.setVisibility(View.GONE);
                if (CommonUtils.isNetworkConnected()) {
                    startLoadingPremiumInfo();
                } else {
                    lnAgain.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Serializes the last recorded PurchaseInfo to JSON for the recovery dialog, or passes a fixed
     * placeholder message when none has been recorded.
     */
    public final void showDialog() {
        try {
            String orderRecoveryData = "Chưa có hóa đơn nào!";
            if (purchaseInfo != null) {
                Gson gson = new Gson();
                orderRecoveryData = gson.toJson(purchaseInfo);
            }

            PurchaseRecoveryDialog dialog = new PurchaseRecoveryDialog(UpgradePremiumActivity.this, UpgradePremiumActivity.this,
                    getSupportFragmentManager(), orderRecoveryData);
            dialog.setTitleText(getString(R.string.purchase_recovery_title));
            dialog.show();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 showDialog");
        }
    }

    /**
     * Main-looper target used when the subscription restore query finds no purchases.
     */
    private void retryPurchaseDialog() {
        hideDialogLoading();
        showDialog();
    }

    /**
     * PurchasesUpdatedListener callback. Response code 0 with a non-null list goes to registration; any other result is
     * only logged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        try {
            if (billingResult.getResponseCode() == 0
                    && purchases != null) {
                // Loading UI has to start on the main thread, so processing is hopped there before
                // the worker is spawned.
                runOnUiThread(() -> processPurchasesAsync(purchases));
            } else {
                NoOpLogger.logInfo("upgrade", "Repsone Code" + billingResult.getResponseCode());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumActivity onPurchasesUpdatedV2");
        }
    }

    /**
     * Shows loading, then registers the purchases on a new thread so the MembershipService calls
     * stay off the main thread.
     */
    private void processPurchasesAsync(List<Purchase> pPurchases) {
        showLoading();
        Thread purchaseProcessThread = new Thread(() -> {
            registerPurchases(pPurchases);
        });
        purchaseProcessThread.start();
    }

    /**
     * Posted when the server update in recoverPurchase fails; reopens the recovery dialog with the
     * PurchaseInfo just sent.
     */
    private void retryPurchaseDialogSafe() {
        try {
            hideDialogLoading();
            showDialog();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumFragment onPurchasesUpdated");
        }
    }

    /**
     * Posted when the server update in registerPurchases fails.
     */
    private void showPurchaseSetupError() {
        try {
            hideDialogLoading();
            CommonUtils.showToastError(this, getString(R.string.purchase_setup_error_message));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumFragment onPurchasesUpdatedV2");
        }
    }

    /**
     * Picks the purchase with the latest purchaseTime (times 100, 300, 200 pick 300), fills
     * purchaseInfo with user, package, first SKU, store and token, records it for showDialog and
     * sends it to the server. Success hands off to PurchaseCallback; failure reopens the recovery
     * dialog after 500 ms. The list must be non-empty: an empty one throws at get(0) and is only
     * logged.
     */
    private void recoverPurchase(List<Purchase> purchases, PurchaseInfo purchaseInfo) {
        try {
            Purchase purchase = purchases.get(0);

            for (int i = 1; i < purchases.size(); i++) {
                if (purchase.getPurchaseTime() < purchases.get(i).getPurchaseTime()) {
                    purchase = purchases.get(i);
                }
            }
            purchaseInfo.setUserID(UserSettings.getUserId());
            purchaseInfo.setAppPackageId(getPackageName());
            // Only the first SKU of a multi-SKU purchase is sent; with no SKUs the product field
            // is left unchanged.
            if (purchase.getSkus().size() > 0)
                purchaseInfo.setProductPackageId(purchase.getSkus().get(0));
            purchaseInfo.setStoreProvider(CommonEnum.StoreProvider.GooglePlay.getValue());
            purchaseInfo.setPurchaseToken(purchase.getPurchaseToken());

            setPurchaseInfo(purchaseInfo);

            // gọi lên service xử lý
            MembershipService membershipService = new MembershipService();
            // When the server accepts the purchase, the show-upgrade flag is set and the rest
            // continues on the main looper through PurchaseCallback.
            if (membershipService.updatePremiumPurchase(purchaseInfo)) {
                UserSettings.setShowUpgradePremium(true);
                CommonUtils.postInBackground(new PurchaseCallback(UpgradePremiumActivity.this));
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(this::retryPurchaseDialogSafe, 500);
                CommonUtils.logErrorAndInfo("Nâng cấp lên premium", "purchaseRecovery",
                        "Phục hồi mua hàng - Gọi service: updatePremiumPurchase-------param: " + new Gson().toJson(purchaseInfo),
                        "INFO");
            }
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    /**
     * Registers each purchase separately, stamping each with selectedProductId instead of the
     * purchase's own SKUs, so it relies on the plan chosen just before the billing flow. Each
     * success posts its own PurchaseCallbackV2; each failure schedules the setup-error toast.
     */
    private void registerPurchases(List<Purchase> purchases) {
        if (purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                NoOpLogger.logInfo("upgrade",
                        "Purchase Json: " + CommonUtils.createDateGson().toJson(purchase));
                PurchaseInfo purchaseInfoV2 = new PurchaseInfo();
                purchaseInfoV2.setUserID(UserSettings.getUserId());
                purchaseInfoV2.setAppPackageId(getPackageName());
                purchaseInfoV2.setProductPackageId(selectedProductId);
                purchaseInfoV2.setStoreProvider(CommonEnum.StoreProvider.GooglePlay.getValue());
                purchaseInfoV2.setPurchaseToken(purchase.getPurchaseToken());

                NoOpLogger.logInfo("upgrade",
                        "Purchase Info: " + CommonUtils.getDefaultDateFormat().toJson(purchaseInfoV2) + " OrderID: " + purchase.getOrderId());

                // gọi lên service xử lý
                MembershipService membershipService = new MembershipService();
                if (membershipService.updatePremiumPurchase(purchaseInfoV2)) {
                    UserSettings.setShowUpgradePremium(true);
                    CommonUtils.postInBackground(new PurchaseCallbackV2(UpgradePremiumActivity.this));
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(this::showPurchaseSetupError, 500);
                    CommonUtils.logErrorAndInfo("Nâng cấp lên premium", "onPurchasesUpdatedV2",
                            "Gọi service: updatePremiumPurchase-------param: " + new Gson().toJson(purchaseInfoV2),
                            "INFO");
                }
            }
        }
    }

    /**
     * Records the chosen plan, then launches the billing flow for each SKU in skuDetailsList that
     * matches the month ID. Nothing launches until configServiceUpgrade has filled the list.
     */
    public final void upgradeMonthPremium() {
        try {
            selectedProductId = productMonthId;
            selectedPremiumType = CommonEnum.PremiumPlanType.Monthly.getValue();
            selectedPrice = monthPrice;

            if (skuDetailsList != null
                    && skuDetailsList.size() > 0) {
                for (SkuDetails sku : skuDetailsList) {
                    String prci = sku.getSku();
                    if (!CommonUtils.isNullOrEmpty(prci)) {
                        if (prci.equalsIgnoreCase(productMonthId)) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(sku)
                                    .build();
                            billingClient.launchBillingFlow(UpgradePremiumActivity.this, flowParams);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumActivity upgradeMonthPremium");
        }
    }

    /**
     * Same as upgradeMonthPremium, for the yearly SKU.
     */
    public final void upgradeYearPremium() {
        try {
            selectedProductId = productYearID;
            selectedPrice = yearPrice;
            selectedPremiumType = CommonEnum.PremiumPlanType.Yearly.getValue();

            if (skuDetailsList != null
                    && skuDetailsList.size() > 0) {
                for (SkuDetails sku : skuDetailsList) {
                    String prci = sku.getSku();
                    if (!CommonUtils.isNullOrEmpty(prci)) {
                        if (prci.equalsIgnoreCase(productYearID)) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(sku)
                                    .build();
                            billingClient.launchBillingFlow(UpgradePremiumActivity.this, flowParams);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumActivity upgradeMonthPremium");
        }
    }

    /**
     * Same for the forever SKU, which is in the list only when the inapp query succeeded.
     */
    public final void upgradeForeverPremium() {
        try {
            selectedProductId = productForeverId;
            selectedPrice = foreverPrice;
            selectedPremiumType = CommonEnum.PremiumPlanType.Forerver.getValue();

            if (skuDetailsList != null
                    && skuDetailsList.size() > 0) {
                for (SkuDetails sku : skuDetailsList) {
                    String prci = sku.getSku();
                    if (!CommonUtils.isNullOrEmpty(prci)) {
                        if (prci.equalsIgnoreCase(productForeverId)) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(sku)
                                    .build();
                            billingClient.launchBillingFlow(UpgradePremiumActivity.this, flowParams);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumActivity upgradeMonthPremium");
        }
    }

    /**
     * Billing callbacks can arrive off the main thread, so rendering is moved onto it with
     * runOnUiThread.
     */
    public final void configViewOptionOnUi() {
        try {
            runOnUiThread(this::configViewOption);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumActivity configViewOption");
        }
    }

    /**
     * Static entry used by PurchaseCallback and PurchaseCallbackV2.
     */
    public static void showUpgradeSuccess(UpgradePremiumActivity pActivity) {
        pActivity.showScreenUpgradeSuccess();
    }

    /**
     * Passes the price string and plan type chosen before the billing flow to
     * UpgradeSuccessActivity, then finishes this screen so Back does not return to it.
     */
    public final void showScreenUpgradeSuccess() {
        try {
            Intent intent = new Intent(UpgradePremiumActivity.this, UpgradeSuccessActivity.class);
            intent.putExtra("Key_Price", selectedPrice);
            intent.putExtra("Key_Type_Premium", selectedPremiumType);
            startActivity(intent);
            finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumActivity showScreenUpgradeSuccess");
        }
    }

    /**
     * Static wrappers for callers that only hold the activity reference.
     */
    public static void setLoadingState(UpgradePremiumActivity pA, boolean isLoading) {
        pA.showLoadingPurchase(isLoading);
    }

    public static void startOrderPurchase(UpgradePremiumActivity pA, PurchaseInfo pPurchaseInfo, BillingClient pBilling, String pSubsType) {
        pA.getOrderPurchase(pPurchaseInfo, pBilling, pSubsType);
    }

}
