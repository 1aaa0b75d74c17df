/*
 * Shows one saved transfer as a read-only form. newInstance stores the transaction and its account
 * as Gson JSON in the arguments, and onCreate reads them back into transactionShare and
 * accountShare. initViews looks up the views and calls fillDataToForm, which fills the accounts,
 * currencies, amounts, fee, date and attachment. For a cross-currency transfer it also derives and
 * shows the exchange rate. It then locks every input. Whether the optional-detail section starts
 * expanded depends on the static TransactionAddMainFragment.isTransferFeeShown, which every
 * instance reads and onClick sets.
 */
package v2.mvp.ui.account.shareaccount.historyrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AccountShare;
import com.cyretro.finance.model.FinanceTransactionShare;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.Date;
import java.util.Locale;

import unnamed.AccountIconMapper;
import unnamed.BaseFragment;
import unnamed.FragmentConstants;
import unnamed.ImageUtils;
import unnamed.SQLiteExchangeRateDao;
import unnamed.TransactionAddMainFragment;
import unnamed.TransferDetailModel;

import v2.mvp.customview.AttachImageViewOnFragment;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

public class TransactionTransferFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Keys under which newInstance stores the two JSON strings and onCreate reads them back; both
     * sides must use the same key.
     */
    private static final String KEY_FINANCE_TRAN_SHARE = "KEY_FINANCE_TRAN_SHARE";
    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    public LinearLayout layoutShowMore;
    public LinearLayout layoutDetailContainer;
    public LinearLayout layoutFeeDetail;
    public MISANonFoucsingScrollView scrollView;
    public CustomTextView typeText;

    public CustomEditTextMoneyV2 amountFromView;

    public CustomEditTextMoneyV2 amountToView;

    public CustomViewInputDetail fromAccountView;

    public CustomViewInputDetail toAccountView;

    public CustomTextView dateText;

    public CustomTextView timeText;

    public SwitchCompat feeSwitch;

    public CustomEditTextMoneyV2 feeAmountView;

    public CustomViewInputDetail feeCategoryView;

    public LinearLayout exchangeRateLayout;

    public CustomTextView exchangeRateText;

    public CustomViewInputEditTextDetail descriptionView;

    public CustomViewInputDetail addressView;

    public LinearLayout feeLayout;

    public LinearLayout imageLayout;

    public AttachImageViewOnFragment attachImageView;
    /**
     * These hold display symbols from getCurrencySymbolByCode, set by updateCurrency; the raw
     * currency codes stay on transactionShare.
     */
    public String fromCurrencyCode = "";
    public String toCurrencyCode = "";
    public boolean isExpanded = false;
    /**
     * Both are new objects deserialized in onCreate, so values written here, such as the amounts
     * set by calculateExchangeRateAndApproximate, change only this fragment's copy.
     */
    public FinanceTransactionShare transactionShare;
    public AccountShare accountShare;
    /**
     * Set by ButterKnife.bind in initViews and released in onDestroy; it stays null if initViews
     * never ran.
     */
    public Unbinder unbinder;

    /**
     * Serializes both objects to JSON so they survive in the arguments Bundle; the fragment must
     * be created this way, because onCreate expects both keys.
     */
    public static TransactionTransferFragment newInstance(FinanceTransactionShare tran, AccountShare accountShare) {
        Bundle args = new Bundle();
        args.putString(KEY_FINANCE_TRAN_SHARE, new Gson().toJson(tran));
        args.putString(KEY_ACCOUNT, new Gson().toJson(accountShare));
        TransactionTransferFragment ft = new TransactionTransferFragment();
        ft.setArguments(args);
        return ft;
    }

    @Override
    public void initViews(View view) {
        try {

            // The generated binding wires only the back button; every other view is looked up by
            // hand below.
            unbinder = ButterKnife.bind(this, view);

            layoutShowMore = view.findViewById(R.id.layoutShowMore);
            layoutShowMore.setOnClickListener(this);
            layoutDetailContainer = view.findViewById(R.id.layoutDetailContainer);
            scrollView = view.findViewById(R.id.scrollView);
            typeText = view.findViewById(R.id.typeText);
            amountFromView = view.findViewById(R.id.amountFromView);
            amountToView = view.findViewById(R.id.amountToView);
            fromAccountView = view.findViewById(R.id.fromAccountView);
            toAccountView = view.findViewById(R.id.toAccountView);
            dateText = view.findViewById(R.id.dateText);
            timeText = view.findViewById(R.id.timeText);
            feeSwitch = view.findViewById(R.id.feeSwitch);
            CustomTextViewV2 feeSwitchTitleText = view.findViewById(R.id.feeSwitchTitleText);
            feeAmountView = view.findViewById(R.id.feeAmountView);
            feeCategoryView = view.findViewById(R.id.feeCategoryView);
            exchangeRateLayout = view.findViewById(R.id.exchangeRateLayout);
            exchangeRateText = view.findViewById(R.id.exchangeRateText);
            descriptionView = view.findViewById(R.id.descriptionView);
            // The address field lives under the layout's barcodeView id.
            addressView = view.findViewById(R.id.barcodeView);
            feeLayout = view.findViewById(R.id.feeLayout);
            imageLayout = view.findViewById(R.id.imageLayout);
            layoutFeeDetail = view.findViewById(R.id.layoutFeeDetail);
            attachImageView = view.findViewById(R.id.attachImageView);


            amountFromView.setScrollView(scrollView);
            amountToView.setScrollView(scrollView);

            feeSwitchTitleText.setText(getString(R.string.common_lable_fee));
            // Runs last so every field above is assigned before fillDataToForm reads it. An
            // exception anywhere in this block, such as a view missing from the layout, is logged
            // and leaves the rest of the form unfilled.
            fillDataToForm();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment initView");
        }
    }

    @Override
    public void onDelayedInit() {
        try {
            super.onDelayedInit();
            // Reapplies the shared expand/collapse flag once the fragment has loaded. It can
            // collapse or expand the detail container that updateViewVisibility set during
            // initViews.
            applyMoreDetailState();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  onFragmentLoaded");
        }
    }

    /**
     * Finds a rate, builds the "≈" label, computes the target amount as amount times rate, and
     * writes the results into the transaction and the views. The result is delivered through these
     * side effects; every path returns null.
     */
    public TransferDetailModel.ExchangeRateResult calculateExchangeRateAndApproximate(boolean isLoad, double amount, FinanceTransactionShare financeTransactionShare) {
        try {
            SQLiteExchangeRateDao sqLiteExchangeRateDao = new SQLiteExchangeRateDao(getContext());
            double exchangeRate;
            // With isLoad false the rate comes from the exchange-rate table for the two codes;
            // with isLoad true it is derived from the record's own stored amounts.
            if (!isLoad) {
                exchangeRate = sqLiteExchangeRateDao.getExchangeRateFromTwoCurrency(financeTransactionShare.getCurrencyCode(), financeTransactionShare.getToCurrencyCode());
            } else {
                // A zero on either side yields rate 0 instead of a division by zero. For example,
                // FCAmount 2,300,000 and Amount -100 give 2,300,000 / 100 = 23,000; the abs keeps
                // the rate positive when the amount is stored negative.
                if (financeTransactionShare.getFCAmount() == 0 || financeTransactionShare.getAmount() == 0)
                    exchangeRate = 0;
                else
                    exchangeRate = financeTransactionShare.getFCAmount() / Math.abs(financeTransactionShare.getAmount());
            }
            String exchangeRateString = CommonUtils.formatDoubleToString(exchangeRate);
            // Joined as "FROM-TO" so the VND/VGO check below can match either direction, ignoring
            // case.
            String curencypair = financeTransactionShare.getCurrencyCode() + "-" + financeTransactionShare.getToCurrencyCode();
            String newExchangeRate;
            String fromCurrencyCode = CommonUtils.getCurrencySymbolByCode(getContext(), financeTransactionShare.getCurrencyCode());
            String toCurrencyCode = CommonUtils.getCurrencySymbolByCode(getContext(), financeTransactionShare.getToCurrencyCode());
            // A rate too small to show at six decimals is displayed inverted, per unit of the target currency
            if (fromCurrencyCode.equalsIgnoreCase(toCurrencyCode)) {
                if (exchangeRate != 0 && CommonUtils.roundDouble(exchangeRate, 6) == 0.00) {
                    double newExchangeRateDouble = 1 / exchangeRate;
                    // Only for the VND/VGO pair is the inverted rate passed through
                    // roundToThousands before formatting.
                    if ("VND-VGO".compareToIgnoreCase(curencypair) == 0 ||
                            "VGO-VND".compareToIgnoreCase(curencypair) == 0) {
                        newExchangeRateDouble = CommonUtils.roundToThousands(newExchangeRateDouble);
                    }

                    // From here the local fromCurrencyCode holds the currency code, not the symbol
                    // it was first given, and it becomes the "1 X" unit in the label.
                    fromCurrencyCode = financeTransactionShare.getToCurrencyCode();
                    newExchangeRate = String.format("%s %s", CommonUtils.formatDoubleToString(newExchangeRateDouble), financeTransactionShare.getCurrencyCode());
                } else {
                    fromCurrencyCode = financeTransactionShare.getCurrencyCode();
                    newExchangeRate = String.format("%s %s", exchangeRateString, financeTransactionShare.getToCurrencyCode());
                }
            } else {
                if (exchangeRate != 0 && CommonUtils.roundDouble(exchangeRate, 6) == 0.00) {
                    double newExchangeRateDouble = 1 / exchangeRate;
                    if ("VND-VGO".compareToIgnoreCase(curencypair) == 0 ||
                            "VGO-VND".compareToIgnoreCase(curencypair) == 0) {
                        newExchangeRateDouble = CommonUtils.roundToThousands(newExchangeRateDouble);
                    }

                    fromCurrencyCode = financeTransactionShare.getToCurrencyCode();
                    newExchangeRate = String.format("%s %s", CommonUtils.formatDoubleToString(newExchangeRateDouble), financeTransactionShare.getCurrencyCode());
                } else {
                    fromCurrencyCode = financeTransactionShare.getCurrencyCode();
                    newExchangeRate = String.format("%s %s", exchangeRateString, financeTransactionShare.getToCurrencyCode());
                }
            }
            // The label reads "<approximately> 1 <unit> ≈ <rate> <code>". A normal rate of 23,000
            // from USD to VND shows 1 USD ≈ 23,000 VND; a rate that inverts shows 1 unit of the
            // target code priced in the source code.
            String exchangeRateApproximate = String.format("%s 1 %s ≈ %s", getActivity().getResources().getString(R.string.lbl_approximately), fromCurrencyCode, newExchangeRate);
            double amountInTransa = amount * exchangeRate;
            // Whole-number rounding applies only to a fresh table lookup into VND. Loaded records
            // keep the exact product.
            if (!isLoad && "VND".equalsIgnoreCase(financeTransactionShare.getToCurrencyCode())) {
                amountInTransa = Math.round(amountInTransa);

            }
            // Overwrites both stored amounts. With amount 100 and rate 23,000, FCAmount becomes
            // 2,300,000 and Amount becomes the positive 100 passed in, whatever its sign was
            // before.
            financeTransactionShare.setFCAmount(amountInTransa);
            financeTransactionShare.setAmount(amount);
            exchangeRateText.setText(exchangeRateApproximate);
            amountToView.editTextAmount.setText(CommonUtils.formatCurrency(amountInTransa));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailModel  getExchangeRateAndCalculateApproximate");
        }
        return null;
    }

    /**
     * True only when both account IDs and both currency codes are non-empty and the codes differ
     * ignoring case. A transfer with either account missing never counts as cross-currency.
     */
    public final boolean isDifferentCurrencyTransfer() {
        return !CommonUtils.isNullOrEmpty(transactionShare.getAccountID())
                && !CommonUtils.isNullOrEmpty(transactionShare.getToAccountID())
                && !CommonUtils.isNullOrEmpty(transactionShare.getCurrencyCode())
                && !CommonUtils.isNullOrEmpty(transactionShare.getToCurrencyCode())
                && !transactionShare.getCurrencyCode().
                equalsIgnoreCase(transactionShare.getToCurrencyCode());
    }

    /**
     * The order matters here. The fee is first loaded and then reset and reapplied by
     * setDefaultTransferFee, whose result decides feeSwitch; updateViewVisibility reads that
     * switch, so it must run after. setListener runs last to lock the filled inputs.
     */
    public void fillDataToForm() {
        try {
            updateDescription();
            feeSwitch.setChecked(false);
            feeSwitch.setTypeface(CommonUtils.loadRobotoTypeface(getActivity()));
            updateFromAccount();
            updateToAccount();
            updateCurrency();
            // A provisional value; loadTransferFee and setDefaultTransferFee replace it with the
            // fee category name or null.
            feeCategoryView.setValue(transactionShare.getIncomeExpenseCategoryName());
            updateImageAttachment();
            addressView.setValue(transactionShare.getAddress());
            updateAmountValue();
            // The target amount is shown unsigned, mirroring updateAmountValue for the source
            // amount.
            amountToView.setValue(Math.abs(transactionShare.getFCAmount()));
            amountFromView.symbolView.setText(fromCurrencyCode);
            // amountToView gets its symbol only here, because updateCurrency sets only its
            // currency code.
            amountToView.symbolView.setText(toCurrencyCode);
            feeAmountView.symbolView.setText(fromCurrencyCode);
            loadTransferFee(transactionShare);
            // Only the source currency decides the label: a transfer out of VGO gets the VGO type
            // text.
            if (AppConstants.vgoCode.equalsIgnoreCase(transactionShare.getCurrencyCode()))
                typeText.setText(this.getString(R.string.transaction_type_vgo_transfer));

            else
                typeText.setText(this.getString(R.string.transaction_type_transfer));
            updateDateTime();

            CommonUtils.setTextSizeAmount(getActivity(), amountFromView);
            CommonUtils.setTextSizeAmount(getActivity(), feeAmountView);
            setUIViewOnly();
            setDefaultTransferFee();
            if (isDifferentCurrencyTransfer()) {
                exchangeRateLayout.setVisibility(View.VISIBLE);
                // Passes true, so the rate is derived from the record's own amounts rather than
                // looked up afresh, and the source amount is whatever amountFromView now holds.
                calculateExchangeRateAndApproximate(true, amountFromView.getAmontValue(), transactionShare);
            } else {
                exchangeRateLayout.setVisibility(View.GONE);
            }
            // Runs after setDefaultTransferFee so feeSwitch reflects the final fee state.
            updateViewVisibility();
            setListener();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailActivity  fillDataToForm");
        }
    }

    /**
     * Hides fields that have no data. The whole detail section, including its show-more row,
     * appears only when there is a fee, an address or an image. For example, a transfer with a
     * description but no fee, address or image shows the description and hides both layoutShowMore
     * and layoutDetailContainer.
     */
    public final void updateViewVisibility() {
        try {
            if (CommonUtils.isNullOrEmpty(transactionShare.getDescription())) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setVisibility(View.VISIBLE);
            }



            if (feeSwitch.isChecked() || !CommonUtils.isNullOrEmpty(transactionShare.getAddress()) || !CommonUtils.isNullOrEmpty(transactionShare.getImageAttachName())) {
                layoutShowMore.setVisibility(View.VISIBLE);
                layoutDetailContainer.setVisibility(View.VISIBLE);
                if (feeSwitch.isChecked()) {
                    layoutFeeDetail.setVisibility(View.VISIBLE);
                } else {
                    layoutFeeDetail.setVisibility(View.GONE);
                }


                if (CommonUtils.isNullOrEmpty(transactionShare.getAddress())) {
                    addressView.setVisibility(View.GONE);
                } else {
                    addressView.setVisibility(View.VISIBLE);
                }

                // The check uses the record's fee category name, not the text the view currently
                // holds.
                if (CommonUtils.isNullOrEmpty(transactionShare.getTranferFeeCategoryName())) {
                    feeCategoryView.setVisibility(View.GONE);
                } else {
                    feeCategoryView.setVisibility(View.VISIBLE);
                }

                if (CommonUtils.isNullOrEmpty(transactionShare.getImageAttachName())) {
                    imageLayout.setVisibility(View.GONE);
                } else {
                    imageLayout.setVisibility(View.VISIBLE);
                }
            } else {
                layoutShowMore.setVisibility(View.GONE);
                layoutDetailContainer.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment  hideView");
        }


    }


    /**
     * Falls back to the default drawable when there is no transaction or fee icon name. Otherwise
     * it loads the category icon built from the record's category type and the fee icon name.
     */
    public void loadTransferFeeIcon(ImageView balanceCategoryIcon) {
        if (transactionShare == null||CommonUtils.isNullOrEmpty(transactionShare.getTranferFeeCategoryIconName())){
            balanceCategoryIcon.setImageDrawable( getResources().getDrawable(R.drawable.default_icon));
        }else {
            balanceCategoryIcon.setVisibility(View.VISIBLE);
            CommonUtils.loadCategoryIcon(getContext(), new IncomeExpenseCategory(transactionShare.getIncomeExpenseCategoryType(), transactionShare.getTranferFeeCategoryIconName()), balanceCategoryIcon);
        }
    }

    /**
     * A non-zero fee of either sign is shown as its absolute value with the switch on. A zero fee
     * clears the amount, turns the switch off and hides the fee row. The icon is refreshed in both
     * cases.
     */
    public final void loadTransferFee(FinanceTransactionShare financeTransactionShare) {
        try {
            if (financeTransactionShare.getTranferFeeAmount() != 0) {
                feeAmountView.setValue(Math.abs(financeTransactionShare.getTranferFeeAmount()));
                feeCategoryView.setValue(financeTransactionShare.getTranferFeeCategoryName());
                // When called with transactionShare itself, as fillDataToForm does, this copies
                // the ID onto itself.
                transactionShare.setTranferFeeCategoryID(financeTransactionShare.getTranferFeeCategoryID());
                feeSwitch.setChecked(true);
                feeLayout.setVisibility(View.VISIBLE);

            } else {
                feeSwitch.setChecked(false);
                feeAmountView.setValue(null);
                feeLayout.setVisibility(View.GONE);
            }
            loadTransferFeeIcon(feeCategoryView.icon);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment loadTransferFee");
        }
    }

    /**
     * Resets the fee controls to off and "0", then rebuilds them from the record. A fee category
     * name is shown only when a fee category ID exists, and the switch ends checked only when the
     * fee amount is non-zero.
     */
    public final void setDefaultTransferFee() {
        try {
            feeSwitch.setChecked(false);
            feeAmountView.editTextAmount.setText(String.valueOf(0));
            feeCategoryView.setValue(null);
            if (transactionShare.getTranferFeeAmount() != 0) {
                feeAmountView.setValue(Math.abs(transactionShare.getTranferFeeAmount()));
                if (!CommonUtils.isNullOrEmpty(transactionShare.getTranferFeeCategoryID())) {
                    feeCategoryView.setValue(transactionShare.getTranferFeeCategoryName());
                }
                feeSwitch.setChecked(true);
                loadTransferFeeIcon(feeCategoryView.icon);
            } else {
                if (!CommonUtils.isNullOrEmpty(transactionShare.getTranferFeeCategoryID())) {
                    feeCategoryView.setValue(transactionShare.getTranferFeeCategoryName());
                }
                loadTransferFeeIcon(feeCategoryView.icon);
            }
            // While no fragment has set the shared flag, this collapses the detail container if it
            // is visible.
            if (!TransactionAddMainFragment.isTransferFeeShown)
                applyMoreDetailState();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "setDefaultTranferFee AddTransferActivity");
        }
    }

    /**
     * With a bank logo, the logo is loaded together with the icon for the account category.
     * Without one, the category icon is drawn without a border. Either way the icon is set to
     * small.
     */
    public final void setIconAccount(FinanceTransactionShare transactionShare) {
        try {
            if (transactionShare==null){
                return;
            }

            if (!CommonUtils.isNullOrEmpty(transactionShare.getBankLogoFromAccount())) {
                int iconResId = AccountIconMapper.getIconResId(transactionShare.getAccountCategoryID());
                fromAccountView.loadIcon(transactionShare.getBankLogoFromAccount(), iconResId);
            } else {
                fromAccountView.setIconBolder(false);
                fromAccountView.icon.setImageResource(AccountIconMapper.getIconResId(transactionShare.getAccountCategoryID()));
            }
            fromAccountView.setIconSmall();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment setIconAccount");
        }
    }

    /**
     * Mirrors setIconAccount for the destination account, keyed on the destination logo and
     * category. Unlike that method, it has no null guard, so a null transaction is caught and
     * logged.
     */
    public final void setIconToAccount(FinanceTransactionShare transactionShare) {
        try {
            if (CommonUtils.isNullOrEmpty(transactionShare.getBankLogoToAccount())) {
                toAccountView.setIconBolder(false);
                toAccountView.icon.setImageResource(AccountIconMapper.getIconResId(transactionShare.getToAccountCategoryID()));
            } else {
                int iconResId = AccountIconMapper.getIconResId(transactionShare.getToAccountCategoryID());
                toAccountView.loadIcon(transactionShare.getBankLogoToAccount(),iconResId);
            }
            toAccountView.setIconSmall();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment setIconToAccount");
        }

    }

    /**
     * Makes every control read-only. It locks the three amount inputs and the description, stops
     * image removal and options, makes the fee switch unclickable, and leaves the detail rows with
     * touch layouts but no navigation. The show-more row stays the only interactive element.
     */
    public final void setListener() {
        try {
            amountFromView.lockEditText();
            amountToView.lockEditText();
            feeAmountView.lockEditText();
            descriptionView.lockEditing();
            attachImageView.setActivity(getActivity());
            attachImageView.hideRemoveButton();
            attachImageView.disableOptions();
            feeSwitch.setClickable(false);
            fromAccountView.hideNavigation();
            fromAccountView.showTouchLayout();
            toAccountView.hideNavigation();
            toAccountView.showTouchLayout();
            addressView.showTouchLayout();
            addressView.hideNavigation();
            feeCategoryView.showTouchLayout();
            feeCategoryView.hideNavigation();
            layoutShowMore.setOnClickListener(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailActivity  setListener");
        }


    }

    /**
     * Disables the scroll view and clears its touch listener.
     */
    public void setUIViewOnly() {
        try {
            scrollView.setEnabled(false);
            scrollView.setClickable(false);
            scrollView.setOnTouchListener(null);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment setUIViewOnly");
        }
    }

    /**
     * The amount views show symbols but receive the raw currency codes. The fee is always in the
     * source currency.
     */
    public final void updateCurrency() {
        try {
            fromCurrencyCode = CommonUtils.getCurrencySymbolByCode(getContext(), transactionShare.getCurrencyCode());
            toCurrencyCode = CommonUtils.getCurrencySymbolByCode(getContext(), transactionShare.getToCurrencyCode());

            amountFromView.symbolView.setText(fromCurrencyCode);
            feeAmountView.symbolView.setText(fromCurrencyCode);
            amountFromView.setCurrencyCode(transactionShare.getCurrencyCode());
            feeAmountView.setCurrencyCode(transactionShare.getCurrencyCode());
            amountToView.setCurrencyCode(transactionShare.getToCurrencyCode());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  updateAmount");
        }
    }


    /**
     * Stored amounts can be negative, so the form shows the absolute value.
     */
    public final void updateAmountValue() {
        try {

            amountFromView.setValue(Math.abs(transactionShare.getAmount()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  updateAmountGoalSaving");
        }
    }

    public final void updateDateTime() {
        try {
            Date isoTransactionDate = transactionShare.getIsoTransactionDate();
            dateText.setText(CommonUtils.formatDateLabel(getActivity(), isoTransactionDate));
            // The time is formatted as 24-hour HH:mm in the device's default locale.
            timeText.setText(CommonUtils.convertDateToString("HH:mm", isoTransactionDate, Locale.getDefault()));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  updateApprocimateAndTime");
        }
    }

    /**
     * A null or empty description becomes an empty string, so the view never receives null.
     */
    public final void updateDescription() {
        try {
            if (CommonUtils.isNullOrEmpty(transactionShare.getDescription())) {
                descriptionView.setValue("");
            } else {
                descriptionView.setValue(transactionShare.getDescription());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  updateDescription");
        }
    }



    /**
     * Any click hides the keyboard. Only the show-more row expands the details.
     */
    @Override
    public void onClick(View view) {
        try {
            CommonUtils.hideKeyboardInputDevice(view);
            if (view.getId() == R.id.layoutShowMore) {
                viewMoreDetail(true);
                // Sets the static flag, so later instances open already expanded through
                // applyMoreDetailState.
                TransactionAddMainFragment.isTransferFeeShown = true;

            }
            descriptionView.setFocusable(false);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  onClick");
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If either key is missing or the JSON does not parse, the exception is logged and the
            // field stays null. Later methods that use it then fail inside their own try blocks
            // and log again.
            transactionShare = new Gson().fromJson(getArguments().getString(KEY_FINANCE_TRAN_SHARE), FinanceTransactionShare.class);
            accountShare = new Gson().fromJson(getArguments().getString(KEY_ACCOUNT), AccountShare.class);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment onCreate");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the ButterKnife binding. A null unbinder or a second unbind throws, and the
            // exception is caught here.
            unbinder.unbind();


        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment onDestroy");
        }
    }


    /**
     * The account name and icon are shown the same way whether or not an account ID is present.
     */
    public final void updateFromAccount() {
        try {
            if (!CommonUtils.isNullOrEmpty(transactionShare.getAccountID())) {
                fromAccountView.setValue(transactionShare.getAccountName());
                setIconAccount(transactionShare);
            } else {
                fromAccountView.setValue(transactionShare.getAccountName());
                setIconAccount(transactionShare);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  updateFromAccount");
        }
    }

    public final void updateImageAttachment() {
        try {
            if (!CommonUtils.isNullOrEmpty(transactionShare.getImageAttachName())) {
                // The image URL combines the attachment name, the attachment image source and the
                // shared account's admin ID, so accountShare must have been loaded.
                String url = ImageUtils.getImageUrlForUser(transactionShare.getImageAttachName(), CommonEnum.ImageSource.ImageAttach.getValue(), accountShare.getAdminID());
                attachImageView.setImage(url);
            } else {
                attachImageView.showPlaceholder();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  updateImageattachment");
        }
    }

    public final void updateToAccount() {
        try {
            if (!CommonUtils.isNullOrEmpty(transactionShare.getToAccountName())) {
                toAccountView.setValue(transactionShare.getToAccountName());
                setIconToAccount(transactionShare);
            } else {
                // Without a destination account name, the row shows a large placeholder
                // bank-account icon instead of a category icon.
                toAccountView.setValue("");
                toAccountView.icon.setImageResource(R.drawable.no_bank_account);
                toAccountView.setIconLarge();
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  updateToAccount");
        }
    }

    /**
     * With true, it hides the show-more row and animates the container open if it is hidden. With
     * false, it animates the container closed if it is visible, leaving the show-more row as
     * updateViewVisibility set it.
     */
    public final void viewMoreDetail(boolean isFirst) {
        try {
            if (isFirst) {
                layoutShowMore.setVisibility(View.GONE);

                if (layoutDetailContainer.getVisibility() == View.GONE) {
                    CommonUtils.toggleViewWithAnimation(layoutDetailContainer, true);
                }
            } else {
                if (layoutDetailContainer.getVisibility() == View.VISIBLE) {
                    CommonUtils.toggleViewWithAnimation(layoutDetailContainer, false);
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment  viewMoreDetail");
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_transaction_transfer;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.recordTransfer;
    }

    /**
     * Expands or collapses by the static flag, which this fragment sets and every instance shares.
     */
    public void applyMoreDetailState() {
        viewMoreDetail(TransactionAddMainFragment.isTransferFeeShown);
    }

    /**
     * Wired to the img_back view by the generated binding class.
     */
    @OnClick
    public void onClickBack(){
        onBack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
