/*
 * Runs a savings-deposit calculator screen: the user enters an amount, a term and an interest
 * rate, and the presenter computes results that come back through the view callbacks and are
 * written into the result text views. An amount listener and two text watchers keep three validity
 * flags, and when all three hold, the Calculate button is enabled and results are recomputed on
 * every edit. Pressing Calculate reveals the result area and swaps in an edit button, which offers
 * to open the recurring-transaction screen prefilled from the presenter. calcMode picks between
 * the last-term calculation, which fills three results, and the monthly one, which fills only the
 * first. The toolbar's right button restores the initial state.
 */
package v2.mvp.ui.more.savingdeposits.lastterm;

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
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Recurring;

import unnamed.BaseButtonDialogFragment;
import unnamed.FragmentConstants;
import unnamed.SavingLastTermPresenter;
import unnamed.SavingLastTermPresenterImpl;
import unnamed.SavingLastTermView;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.recurring.RecurringExpense_Income.RecurringExpenseIncomeActivity;
import unnamed.ConfirmDialog;
import unnamed.MinMaxInputFilter;
import vn.com.cyretro.misafinancialbook.R;

public class SavingLastTermActivity extends BaseActivity<SavingLastTermPresenter> implements SavingLastTermView {

    /**
     * tiêu đề của kết quả
     */
    private CustomTextView statusText;

    /**
     * Số tiền gửi
     */
    private CustomEditTextMoneyV2 amountInput;

    /**
     * Kỳ gửi
     */
    private CustomEdittext termInput;

    /**
     * Lãi suất
     */
    private CustomEdittext rateInput;

    /**
     * Holds the at-term result when calcMode is 1, or the monthly result otherwise; the recurring
     * dialog parses this displayed text back into a number in the monthly case.
     */
    private CustomTextViewV2 resultFirst;

    /**
     * Money end term
     */
    private CustomTextViewV2 resultSecond;

    /**
     * Money total
     */
    private CustomTextViewV2 resultThird;
    /**
     * Nút Calculate
     */
    private LinearLayout calculateLayout;

    /**
     * edit layout
     */
    private LinearLayout editLayout;

    /**
     * Container for the second and third results; showResult makes it visible only for calcMode 1,
     * because the monthly calculation fills resultFirst alone.
     */
    private RelativeLayout resultPanel;

    /**
     * Infomatio result
     */
    private ImageView infoIcon;

    /**
     * Title Result
     */
    private LinearLayout detailLayout;

    /**
     * Validity flags combined by isInputValid: the amount listener sets amountValid, the term
     * watcher sets termFilled and the rate watcher sets rateFilled, each as "parsed value > 0".
     */
    private boolean amountValid, rateFilled, termFilled;
    /**
     * Selects the calculation: 1 runs presenter.calculateLastTerm, and any other value runs
     * calculateMonthly, in every place results are computed or the recurring amount is chosen.
     */
    private int calcMode;

    @Override
    public int getLayoutId() {
        return R.layout.m_activity_saving_deposits;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.receivedAtMaturity;
    }

    @Override
    public SavingLastTermPresenter createPresenter() {
        // The presenter gets this activity as its view, so its results arrive through
        // onCalculateLastTermCompleted and onCalculateMonthlyCompleted below.
        return new SavingLastTermPresenterImpl(this);
    }

    @Override
    public void initData() {
        // Failures while binding views or listeners are logged rather than thrown, so a missing
        // view leaves the screen partly wired instead of crashing it.
        try {
            ImageView btnLastTerm = findViewById(R.id.ivSaveLastTerm);
            ImageView btnEqualTerm = findViewById(R.id.ivSaveEqualTerm);
            amountInput = findViewById(R.id.currencySaveDeposits);
            CustomTextView btnTermMonth = findViewById(R.id.tvMonth);
            CustomTextView btnTermQuarter = findViewById(R.id.tvQuarter);
            CustomTextView btnTermYear = findViewById(R.id.tvYear);
            CustomTextView btnModeAtTerm = findViewById(R.id.tvAtTermSaving);
            CustomTextView btnModeMonth = findViewById(R.id.tvMonthLy);
            statusText = findViewById(R.id.tvTitleResult);
            termInput = findViewById(R.id.termSaving);
            rateInput = findViewById(R.id.etcRate);
            resultFirst = findViewById(R.id.resultFoward);
            resultSecond = findViewById(R.id.resultEndTerm);
            resultThird = findViewById(R.id.resultTotal);
            calculateLayout = findViewById(R.id.layoutCalculate);
            editLayout = findViewById(R.id.layoutEdit);
            ScrollView scrollView = findViewById(R.id.scrollView);
            infoIcon = findViewById(R.id.ivInfoResult);
            resultPanel = findViewById(R.id.parentResult);
            detailLayout = findViewById(R.id.relativeTitleResult);

            amountInput.setScrollView(scrollView);
            // resetUi runs before the watchers are attached, so its setText calls here do not
            // trigger updateCalcButton.
            resetUi();
            calculateLayout.setOnClickListener(calculateListener);
            editLayout.setOnClickListener(clearFocusListener);
            rateInput.setOnTouchListener(inputTouchListener);
            termInput.setOnTouchListener(inputTouchListener);
            // The term field already holds the default term from resetUi, so it starts out valid
            // while amount and rate still need input.
            termFilled = true;
            calcMode = 1;

            bindAmountListener();
            bindTermWatcher();
            bindRateWatcher();
            // Limits typed values to the range 0 to 100 for the rate and 0 to 999 for the term;
            // setFilters replaces any filters the field already had.
            rateInput.setFilters(new InputFilter[]{new MinMaxInputFilter(0.0, 100.0)});
            termInput.setFilters(new InputFilter[]{new MinMaxInputFilter(0.0, 999.0)});
            // Only the rate field gets select-all on focus; the term field relies on the touch
            // listener alone.
            rateInput.setOnFocusChangeListener((v, hasFocus) -> selectAllOnFocus(v, hasFocus));
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDepositsActivity activityGettingStarted");
        }
    }

    /**
     * Shared by the rate and term fields; see onInputTouch.
     */
    private final View.OnTouchListener inputTouchListener = (v, event) -> onInputTouch(v, event);

    /**
     * Click handler for the edit button, which is visible only after Calculate; it drops the
     * keyboard and focus before offering to create a recurring transaction.
     */
    private final View.OnClickListener clearFocusListener = btnEdit -> {
        try {
            CommonUtils.hideKeyboard(SavingLastTermActivity.this);
            amountInput.clearFocus();
            rateInput.clearFocus();
            termInput.clearFocus();
            showRecurringDialog();
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDepositsActivity onClick");
        }
    };

    /**
     * Sự kiện click vào nút Calculate
     */
    private final View.OnClickListener calculateListener = btnCalculate -> {
        try {
            /* Ẩn bàn phím khi calculator */
            CommonUtils.hideKeyboard(SavingLastTermActivity.this);

            // Swapping Calculate for the edit button marks the screen as showing results until
            // resetUi swaps them back.
            calculateLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            showResult();
            // Focus is cleared after the results are requested, so the fields end up unfocused
            // with the keyboard hidden.
            amountInput.clearFocus();
            rateInput.clearFocus();
            termInput.clearFocus();
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDepositsActivity onClick");
        }
    };

    /**
     * On gaining focus, the input type is toggled to TYPE_NULL and back before selectAll, so the
     * whole value is selected and the next keystroke replaces it; the keyboard is then shown
     * explicitly, and the cast assumes the view is a CustomEdittext.
     */
    private void selectAllOnFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            EditText view = (EditText) v;

            final int inputType = view.getInputType();
            view.setInputType(InputType.TYPE_NULL);
            view.setInputType(inputType);
            view.selectAll();

            CommonUtils.showKeyboard(this, (CustomEdittext) v);
        }
    }

    /**
     * Forwards the touch to the field's own handler while the input type is TYPE_NULL, then
     * restores the type and opens the keyboard through CommonUtils. On any exception it logs and
     * returns false, leaving the touch unconsumed.
     */
    private boolean onInputTouch(View v, MotionEvent event) {
        try {
            EditText editText = (EditText) v;
            int inputType = editText.getInputType(); // Backup the input type
            editText.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
            editText.onTouchEvent(event); // Call native handler
            editText.setInputType(inputType); // Restore input type
            editText.selectAll();
            CommonUtils.showKeyboard(this, (CustomEdittext) v);
            return true; // Consume touch event
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment onTouch");
            return false;
        }
    }

    /* Nút refresh dữ liệu */
    private final View.OnClickListener toolbarRightListener = this::onResetClicked;

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        try {
            // super.setupToolbar runs first so the base toolbar setup is in place before the right
            // button is bound to a reset.
            toolbar.setOnclickRightButton(toolbarRightListener);
            toolbar.titleText.setText(getString(R.string.saving_deposits));
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDepositsActivity initialCustomToolbar");
        }
    }

    private void onResetClicked(View v) {
        try {
            resetUi();
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDepositsActivity onClick");
        }
    }

    /**
     * Called by the amount field with its new value. The flag is updated before validation, and
     * the passed amount is used directly for recalculation, while rate and term are parsed from
     * their fields. For example, amount 1000 with rate "6" and term "12" in mode 1 calls
     * calculateLastTerm(1000, 6.0, 12).
     */
    private void onAmountChanged(double amount, CustomEditTextMoneyV2 customEditTextMoney) {
        amountValid = amount > 0;
        try {
            if (isInputValid()) {
                calculateLayout.setEnabled(true);
                if (calcMode == 1) {
                    presenter.calculateLastTerm(amount, Double.parseDouble(rateInput.getText().toString()), Integer.parseInt(termInput.getText().toString()));
                } else {
                    presenter.calculateMonthly(amount, Double.parseDouble(rateInput.getText().toString()), Integer.parseInt(termInput.getText().toString()));
                }
            } else {
                calculateLayout.setEnabled(false);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment changeData_Complated");
        }
    }

    /**
     * Asks whether to create a recurring transaction and, if confirmed, opens the recurring screen
     * in Add mode with a Recurring built by the presenter.
     */
    private void showRecurringDialog() {
        try {
            ConfirmDialog duplicateDialog = ConfirmDialog.newInstanceWithButtons(getResources().getString(R.string.create_recurring_expense_or_income_trans),
                    new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onPositive(BaseButtonDialogFragment dialogInterface) {
                            try {
                                Intent intentEdit;
                                Recurring mRecurring = null;
                                // In mode 1 the recurring amount is the entered deposit; otherwise
                                // it is the computed monthly figure, read back from resultFirst's
                                // localized text.
                                if (calcMode == 1) {
                                    mRecurring = presenter.createRecurring(amountInput.getAmontValue());
                                } else {
                                    mRecurring = presenter.createRecurring(CommonUtils.parseLocalizedNumber(resultFirst.getText().toString()));
                                }

                                intentEdit = new RecurringExpenseIncomeActivity().createIntent(SavingLastTermActivity.this, mRecurring, CommonEnum.AddEditMode.Add);
                                // The presenter's repeat data is passed along so the recurring
                                // screen opens with the schedule that matches this calculation.
                                // It is opened as started neither from a dialog nor from a record.
                                intentEdit.putExtra("KEY_REPEAT2", presenter.getRepeatData());
                                intentEdit.putExtra(RecurringExpenseIncomeActivity.KEY_FROM_DIALOG, false);
                                intentEdit.putExtra(RecurringExpenseIncomeActivity.KEY_FROM_RECORD, false);
                                startActivity(intentEdit);
                                // The dialog is dismissed only after the activity starts; if
                                // building the intent throws, the error is logged and the dialog
                                // stays open.
                                dialogInterface.dismiss();
                            } catch (Exception e) {
                                CommonUtils.logException(e, "TransactionExpenseFragment onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNegative(BaseButtonDialogFragment dialogInterface) {
                            dialogInterface.dismiss();
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment dialogInterface) {

                        }
                    }, R.string.create, R.string.cancel);
            duplicateDialog.setIconResId(2131232566);
            duplicateDialog.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "DivisionMethodFragment dialogDuplicateTransaction");
        }
    }

    private void bindAmountListener() {
        try {
            // The amount field reports the parsed numeric value to onAmountChanged, not the raw
            // text.
            amountInput.amountChangeListener = this::onAmountChanged;
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDepositsActivity onTextChange");
        }
    }

    private void bindTermWatcher() {
        try {
            termInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence string, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence string, int start, int before, int count) {

                }


                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // A term of zero, or any non-positive parsed value, marks the term as
                        // missing and disables Calculate through updateCalcButton.
                        termFilled = CommonUtils.parseLocalizedNumber(s.toString()) > 0;
                        updateCalcButton();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "SavingDepositsActivity afterTextChanged");
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDepositsActivity onTextChangeTimeSave");
        }
    }

    private void bindRateWatcher() {
        try {
            rateInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence string, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence string, int start, int before, int count) {

                }


                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // The length check runs first, so an empty field sets rateFilled to false
                        // without being parsed.
                        rateFilled = s.toString().length() > 0 && CommonUtils.parseLocalizedNumber(s.toString()) > 0;
                        updateCalcButton();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "SavingDepositsActivity afterTextChanged");
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDepositsActivity onTextChangeInterestRate");
        }
    }

    /**
     * gán dữ liệu nhập cho resultFirst
     *
     * @param result
     */
    @Override
    public void onCalculateMonthlyCompleted(double result) {
        // Results of zero or less are ignored, so the previous text and title stay on screen.
        if (result > 0) {
            try {
                resultFirst.setText(CommonUtils.formatDouble(result, 2));
                statusText.setText(getResources().getString(R.string.saving_deposit_result_in_the_end_term));
            } catch (Exception e) {
                CommonUtils.logException(e, "SavingDepositsActivity calResultMonthComplated");
            }
        }
    }

    /**
     * Gán dữ liệu nhập cho resultFirst, resultSecond, resultThird
     *
     * @param resultAtTerm
     * @param moneyTotal
     * @param interestTotal
     */
    @Override
    public void onCalculateLastTermCompleted(double resultAtTerm, double moneyTotal, double interestTotal) {
        // Only the at-term value is checked; when it is positive, moneyTotal goes to resultSecond
        // and interestTotal to resultThird even if they are zero.
        if (resultAtTerm > 0) {
            try {
                resultFirst.setText(CommonUtils.formatDouble(resultAtTerm, 2));

                resultSecond.setText(CommonUtils.formatDouble(moneyTotal, 2));
                resultThird.setText(CommonUtils.formatDouble(interestTotal, 2));
                statusText.setText(getResources().getString(R.string.saving_deposit_last_term_result));
            } catch (Exception e) {
                CommonUtils.logException(e, "SavingDepositsActivity calResultLastTermComplated");
            }
        }
    }

    /**
     * Restores the input state: default term, empty rate showing a zero hint, zeroed results,
     * result areas and edit button hidden, and Calculate visible but disabled.
     */
    private void resetUi() {
        try {
            amountInput.setValue(0.0);
            termInput.setText(CommonUtils.formatDouble(12, 2));
            rateInput.setText("");
            rateInput.setHint(CommonUtils.convertDoubleToCurrency(0.0));
            resultFirst.setText(CommonUtils.convertDoubleToCurrency(0.0));
            resultSecond.setText(CommonUtils.convertDoubleToCurrency(0.0));
            resultThird.setText(CommonUtils.convertDoubleToCurrency(0.0));
            resultPanel.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            calculateLayout.setVisibility(View.VISIBLE);
            calculateLayout.setEnabled(false);

            // The flags are assigned after the setText calls because, once watchers are attached,
            // those calls fire the watchers; these final assignments fix the state no matter what
            // the watchers computed.
            termFilled = true;
            rateFilled = false;
            amountValid = false;
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingLastTermActivity  resetUIDefault");
        }
    }

    /**
     * Called from both watchers. When every flag holds, results are recomputed at once, so the
     * figures shown after Calculate follow later edits without another press.
     */
    private void updateCalcButton() {
        try {
            if (isInputValid()) {
                calculateLayout.setEnabled(true);
                autoUpdateResult();
            } else {
                calculateLayout.setEnabled(false);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDepositsActivity setEnableButtonCal");
        }
    }

    /**
     * Hien thi result cho ca hai mode
     */
    private void showResult() {
        try {
            // Both modes show the title area, but only mode 1 shows the panel for the second and
            // third results, matching what each presenter callback fills in.
            if (calcMode == 1) {
                detailLayout.setVisibility(View.VISIBLE);
                resultPanel.setVisibility(View.VISIBLE);
                presenter.calculateLastTerm(amountInput.getAmontValue(), Double.parseDouble(rateInput.getText().toString()), Integer.parseInt(termInput.getText().toString()));
            } else {
                detailLayout.setVisibility(View.VISIBLE);
                resultPanel.setVisibility(View.GONE);
                presenter.calculateMonthly(amountInput.getAmontValue(), Double.parseDouble(rateInput.getText().toString()), Integer.parseInt(termInput.getText().toString()));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDepositsActivity showResultCal");
        }
    }

    /**
     * Tu dong update result cho ca hai mode
     */
    private void autoUpdateResult() {
        // Same calculation as showResult but without changing visibility; before Calculate is
        // pressed, the results fill views that are still hidden.
        try {
            if (calcMode == 1) {
                presenter.calculateLastTerm(amountInput.getAmontValue(), Double.parseDouble(rateInput.getText().toString()), Integer.parseInt(termInput.getText().toString()));
            } else {
                presenter.calculateMonthly(amountInput.getAmontValue(), Double.parseDouble(rateInput.getText().toString()), Integer.parseInt(termInput.getText().toString()));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDepositsActivity autoUpdateResult");
        }
    }

    private boolean isInputValid() {
        // All three inputs must be positive. For example, amount 500 and term 12 with an empty
        // rate gives false, which keeps Calculate disabled.
        return amountValid && rateFilled && termFilled;
    }
}
