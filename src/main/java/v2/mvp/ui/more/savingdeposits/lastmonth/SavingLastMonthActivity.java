/*
 * Calculator screen for a monthly saving figure: the user enters an amount, a rate and a number of
 * months, and the presenter computes the result shown in tvInterest. Three flags, one per input,
 * record whether that input is positive. Every edit updates its flag, and once all three hold,
 * Calculate is enabled and the calculation reruns so the figure tracks the inputs. Calculate
 * reveals the result area and swaps itself for an add-recurring button, which asks for
 * confirmation and then opens the recurring-entry screen seeded from the shown result. The
 * toolbar's right button restores the default form.
 */
package v2.mvp.ui.more.savingdeposits.lastmonth;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Recurring;

import unnamed.BaseButtonDialogFragment;
import unnamed.ConfirmDialog;
import unnamed.FragmentConstants;
import unnamed.MinMaxInputFilter;
import unnamed.SavingDepositsPresenter;
import unnamed.SavingLastMonthPresenter;
import unnamed.SavingLastMonthView;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.recurring.RecurringExpense_Income.RecurringExpenseIncomeActivity;
import vn.com.cyretro.misafinancialbook.R;

public class SavingLastMonthActivity extends BaseActivity<SavingLastMonthPresenter> implements SavingLastMonthView {
    public CustomEditTextMoneyV2 amountInput;
    public CustomTextView tvResultTitle;
    public CustomEdittext edtMonth;
    public CustomEdittext edtRate;
    public CustomTextViewV2 tvInterest;
    public LinearLayout btnCalculate;
    public LinearLayout btnAddRecurring;
    public LinearLayout layoutResult;
    public ImageView imgIcon;
    @Override
    public SavingLastMonthPresenter createPresenter() {
        return new SavingDepositsPresenter(this);
    }
    @Override
    public String getScreenName() {
        return FragmentConstants.monthlyNeedSend;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_division_duration;
    }
    /**
     * One listener instance is shared by the rate and month fields.
     */
    public View.OnTouchListener touchListener = this::onEditTouch;
    /**
     * Each flag is true only when its input parses to a value above zero; isInputValid requires
     * all three.
     */
    public boolean hasAmount;
    public boolean hasRate;
    public boolean hasMonths;
    @Override
    public void initData() {
        try {
            amountInput = findViewById(R.id.enpAmount);
            tvResultTitle = findViewById(R.id.tvResultTitle);
            edtMonth = findViewById(R.id.edtMonth);
            edtRate = findViewById(R.id.edtRate);
            tvInterest = findViewById(R.id.tvInterest);
            layoutResult = findViewById(R.id.layoutResult);
            btnCalculate = findViewById(R.id.btnCalculate);
            btnAddRecurring = findViewById(R.id.btnAddRecurring);
            ScrollView layoutItems = findViewById(R.id.layoutItems);
            imgIcon = findViewById(R.id.imgIcon);
            btnAddRecurring.setVisibility(View.GONE);
            btnCalculate.setEnabled(false);
            tvResultTitle.setText(getResources().getString(R.string.monthly_saving_amount_hi));
            amountInput.setScrollView(layoutItems);

            // Runs before the watchers and the amount listener are attached below, so the defaults
            // it sets trigger none of them.
            resetDefaultUI();
            btnCalculate.setOnClickListener(onCalculateClick);
            btnAddRecurring.setOnClickListener(onAddRecurringClick);
            edtRate.setOnTouchListener(touchListener);
            edtMonth.setOnTouchListener(touchListener);
            // Set by hand because resetDefaultUI prefilled the month field before bindMonthWatcher
            // attached its watcher, so no watcher saw the default of 12.
            hasMonths = true;
            bindAmountListener();
            bindMonthWatcher();
            bindRateWatcher();
            // setFilters replaces any filters already on each field; the bounds given are 0 to 100
            // for the rate and 0 to 999 for months.
            edtRate.setFilters(new InputFilter[] { new MinMaxInputFilter(0.0, 100.0) });
            edtMonth.setFilters(new InputFilter[] { new MinMaxInputFilter(0.0, 999.0) });
            // Only the rate field selects its text on focus; both fields also select it on touch
            // through touchListener.
            edtRate.setOnFocusChangeListener((view, hasFocus) -> selectAllOnFocus(view, hasFocus));
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDepositsActivity activityGettingStarted");
        }
    }
    /**
     * Selecting the whole text on focus makes the next keystroke replace the old value; on focus
     * loss nothing happens. The view must be a CustomEdittext or the cast for showKeyboard throws,
     * and nothing here catches that.
     */
    private void selectAllOnFocus(View view, boolean hasFocus) {
        if(hasFocus) {
            EditText editText = (EditText) view;
            int inType = editText.getInputType(); // backup the input type
            editText.setInputType(InputType.TYPE_NULL); // disable soft input
            editText.setInputType(inType); // restore input type
            editText.selectAll();
            CommonUtils.showKeyboard(this, (CustomEdittext) view);
        }
    }

    /**
     * Returning true consumes the touch, which is why the event is forwarded to onTouchEvent by
     * hand first; if anything throws, returning false lets the view run its normal touch handling.
     */
    private boolean onEditTouch(View view, MotionEvent event) {
        try {
            EditText editText = (EditText) view;
            int inType = editText.getInputType(); // backup the input type
            editText.setInputType(InputType.TYPE_NULL); // disable soft input
            editText.onTouchEvent(event); // let the view handle the touch
            editText.setInputType(inType); // restore input type
            editText.selectAll();
            CommonUtils.showKeyboard(this, (CustomEdittext) view);
            return true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PercentDivisionFragment onTouch");
            return false;
        }
    }

    /**
     * Assigns the field directly, so it replaces any listener amountInput already had.
     */
    public final void bindAmountListener() {
        try {
            amountInput.amountChangeListener = this::onAmountChanged;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDepositsActivity onTextChange");
        }
    }
    public final void bindRateWatcher() {
        try {
            edtRate.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Empty text is rejected before parsing; e.g. "0" gives false and "5"
                        // gives true. The button and result are then refreshed.
                        hasRate = s.toString().length() > 0 && CommonUtils.parseLocalizedNumber(s.toString()) > 0;
                        updateCalcButton();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "SavingDepositsActivity afterTextChanged");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDepositsActivity onTextChangeInterestRate");
        }
    }

    public final void bindMonthWatcher() {
        try {
            edtMonth.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Unlike the rate watcher there is no length check first; if parsing
                        // throws, the catch logs it and hasMonths and the button keep their
                        // previous state.
                        hasMonths = CommonUtils.parseLocalizedNumber(s.toString()) > 0;
                        updateCalcButton();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "SavingDepositsActivity afterTextChanged");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDepositsActivity onTextChangeTimeSave");
        }
    }

    public final boolean isInputValid() {
        return hasAmount && hasRate && hasMonths;
    }
    /**
     * Recomputes with the new value passed in rather than reading amountInput again.
     * Integer.parseInt rejects month text with a decimal part such as "12.5", and
     * Double.parseDouble does not accept a comma separator; either exception is caught, so the
     * button stays enabled but no new result is requested.
     */
    private void onAmountChanged(double value, CustomEditTextMoneyV2 view) {
        hasAmount = value > 0;
        try {
            if (isInputValid()) {
                btnCalculate.setEnabled(true);
                presenter.calculateMonthlyResult(value,
                        Double.parseDouble(edtRate.getText().toString()),
                        Integer
                                .parseInt(edtMonth.getText().toString()));
            } else {
                btnCalculate.setEnabled(false);
            }
        } catch (Exception ex){
            CommonUtils.logException(ex, "EquallyDivisionFragment changeData_Complated");
        }
    }

    /**
     * Restores the starting form: amount 0, 12 months, an empty rate with a zero-currency hint,
     * the result hidden and Calculate shown but disabled. The flags are reset last because, once
     * the watchers are attached, the setText calls above fire them; assigning afterwards fixes
     * hasMonths true and the others false whatever the watchers computed.
     */
    public final void resetDefaultUI() {
        try {
            amountInput.setValue(0.0);
            edtMonth.setText(CommonUtils.formatDouble(12.0, 2));
            edtRate.setText("");
            String amount = CommonUtils.convertDoubleToCurrency(0.0);
            edtRate.setHint(amount);
            tvInterest.setText(amount);
            btnAddRecurring.setVisibility(View.GONE);
            layoutResult.setVisibility(View.GONE);
            btnCalculate.setVisibility(View.VISIBLE);
            btnCalculate.setEnabled(false);
            hasMonths = true;
            hasRate = false;
            hasAmount = false;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingLastMonthActivity  resetUIDefault");
        }
    }

    /**
     * A result of zero or below is ignored, so tvInterest keeps its previous text. The figure is
     * formatted through CommonUtils.formatDouble and parsed back from this view when a recurring
     * entry is created.
     */
    @Override
    public void onInterestCalculated(double result) {
        if (result > 0){
            try {
                tvInterest.setText(CommonUtils.formatDouble(result, 2));
                tvResultTitle.setText(getResources().getString(R.string.monthly_saving_amount_hi));
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SavingDepositsActivity calResultMonthComplated");
            }
        }
    }

    /**
     * Called by the rate and month watchers; when all inputs are valid it recomputes at once, so
     * the result follows each edit even before Calculate is pressed.
     */
    public final void updateCalcButton() {
        try {
            if (isInputValid()) {
                btnCalculate.setEnabled(true);
                autoUpdateResult();
            } else {
                btnCalculate.setEnabled(false);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDepositsActivity setEnableButtonCal");
        }
    }

    /**
     * Hides the keyboard, clears focus from all three inputs and replaces Calculate with the
     * add-recurring button until resetDefaultUI swaps them back.
     */
    public View.OnClickListener onCalculateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                CommonUtils.hideKeyboard(SavingLastMonthActivity.this);
                btnCalculate.setVisibility(View.GONE);
                btnAddRecurring.setVisibility(View.VISIBLE);
                showCalcResult();
                amountInput.clearFocus();
                edtRate.clearFocus();
                edtMonth.clearFocus();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SavingDepositsActivity onClick");
            }
        }
    };
    /**
     * Unlike autoUpdateResult, this also makes the result area visible; results computed during
     * editing stay hidden until it runs.
     */
    public final void showCalcResult() {
        try {
            layoutResult.setVisibility(View.VISIBLE);
            presenter.calculateMonthlyResult(amountInput.getAmontValue(),
                    Double.parseDouble(edtRate.getText().toString()),
                    Integer
                            .parseInt(edtMonth.getText().toString()));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDepositsActivity showResultCal");
        }
    }
    /**
     * Any parse failure in the rate or month text is logged and no calculation is requested.
     */
    public final void autoUpdateResult() {
        try {
            presenter.calculateMonthlyResult(amountInput.getAmontValue(),
                    Double.parseDouble(edtRate.getText().toString()),
                    Integer
                    .parseInt(edtMonth.getText().toString()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDepositsActivity autoUpdateResult");
        }
    }
    public View.OnClickListener onAddRecurringClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                CommonUtils.hideKeyboard(SavingLastMonthActivity.this);
                amountInput.clearFocus();
                edtRate.clearFocus();
                edtMonth.clearFocus();
                showAddRecurringDialog();

            } catch (Exception ex) {
                CommonUtils.logException(ex, "SavingDepositsActivity onClick");
            }
        }
    };
    /**
     * The positive button turns the displayed result back into a number, has the presenter build a
     * Recurring and a repeat object, and opens RecurringExpenseIncomeActivity in Add mode with
     * both. The dialog closes only after the launch succeeds; on an exception it stays open.
     * Cancel just closes it, and the neutral action does nothing.
     */
    public final void showAddRecurringDialog() {
        try {
            ConfirmDialog dlConfirm = ConfirmDialog.newInstanceWithButtons(getResources().getString(R.string.smart_saver_dialog_message), new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onPositive(BaseButtonDialogFragment apiClient) {
                    try {
                        Recurring recurring = presenter.createRecurring(
                                CommonUtils.parseLocalizedNumber(tvInterest.getText().toString()));
                        Intent intent = new RecurringExpenseIncomeActivity()
                                .createIntent(SavingLastMonthActivity.this,
                                        recurring, CommonEnum.AddEditMode.Add);
                        intent.putExtra("KEY_REPEAT2", presenter.createRepeatObject());
                        intent.putExtra(RecurringExpenseIncomeActivity.KEY_FROM_DIALOG, false);
                        intent.putExtra(RecurringExpenseIncomeActivity.KEY_FROM_RECORD, false);
                        startActivity(intent);
                        apiClient.dismiss();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "TransactionExpenseFragment onPositveButtonListener");
                    }
                }
                @Override
                public void onNeutral(BaseButtonDialogFragment apiClient) {}
                @Override
                public void onNegative(BaseButtonDialogFragment apiClient) { apiClient.dismiss(); }
            }, R.string.create, R.string.cancel);
            dlConfirm.setIconResId(R.drawable.ic_new_icon_warning_popup);
            dlConfirm.show(getSupportFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DivisionMethodFragment dialogDuplicateTransaction");
        }
    }

    /**
     * After the base setup, the right toolbar button is bound to the reset handler and the title
     * is replaced.
     */
    @Override
    public void setupToolbar(CustomToolbarV2 toolbarLayout) {
        super.setupToolbar(toolbarLayout);
        try {
            toolbarLayout.setOnclickRightButton(onRecurringDialogClick);
            toolbarLayout.titleText.setText(getString(R.string.item_monthly_earn));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDepositsActivity initialCustomToolbar");
        }
    }

    /**
     * Used as the toolbar's right-button action to clear the form back to its defaults.
     */
    public View.OnClickListener onRecurringDialogClick = this::onResetClicked;

    private void onResetClicked(View view) {
        try {
            resetDefaultUI();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDepositsActivity onClick");
        }
    }
}
