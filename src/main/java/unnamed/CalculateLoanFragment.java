/*
 * Drives a loan calculator form with fields for principal amount, interest rate, term in months,
 * interest type and start date. initViews binds the views and listeners, then takes the starting
 * LoanInput from the presenter and writes it into the fields with fillDataToUI. The shared
 * loanData object is updated piecemeal: the amount on every change, the interest type and the date
 * from picker callbacks, and the rate and the term only when Calculate runs updateDataFromUI.
 * Calculate then asks the presenter for a PaymentSchedule and shows it in a detail fragment.
 * Retype swaps in the presenter's defaults and refills the form.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.PaymentSchedule;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.time.DatePickerDialogFragment;
import v2.mvp.ui.more.loaninterest.calculate.CalculateLoanActivity;

public class CalculateLoanFragment extends BasePresenterFragment<CalculateLoanPresenterContract> implements CalculateLoanView, View.OnFocusChangeListener {

	/**
	 * Created on the first date tap and reused after that; its date is reset from loanData before
	 * each show.
	 */
	public DatePickerDialogFragment datePicker;

	/**
	 * The one loan input that every listener reads and writes. initDataWhenLoadView sets it from
	 * presenter.getData() and Retype replaces it with presenter.getDefaultData(). It is null until
	 * initDataWhenLoadView runs, so a listener firing earlier throws a NullPointerException, which
	 * its try/catch logs.
	 */
	public LoanInput loanData;

	// Control
	public CustomEditTextMoneyV2 amountInput;

	public CustomEdittext interestRateInput;

	public CustomEdittext termInput;

	public CustomTextView paymentTypeText;

	public CustomTextView dateText;

	// Events

	public CustomEditTextMoneyV2.AmountChangeListener amountChangeListener = new CustomEditTextMoneyV2.AmountChangeListener() {
		@Override
		public void onAmountChanged(double amount, CustomEditTextMoneyV2 view) {
			try {
				// The amount is written on every change, whereas rate and term text reaches
				// loanData only when Calculate is pressed.
				loanData.setAmount(amount);
			} catch (Exception e) {
				CommonUtils.logException(e, "CalculateLoanFragmentV2 changeData_Complated");
			}
		}
	};

	public View.OnClickListener paymentTypeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				clearFocusView();
				CommonUtils.hideKeyboard(getActivity());
				// The picker opens preselected on the current type, and its callback routes the
				// choice back through updateInterestType below.
				SelectionFragment selectionFragment = SelectionFragment.newInstance(loanData.getInterestType(), type -> updateInterestType(type));
				((CalculateLoanActivity) getActivity()).putContentToFragment(selectionFragment);

			} catch (Exception e) {
				CommonUtils.logException(e, "CalculateLoanFragmentV2 payInterestTypeOnClickListener");
			}
		}

		private void updateInterestType(CommonEnum.BalanceType type) {
			try {
				// The label is refreshed from loanData right after the store, so the text always
				// matches the stored type.
				loanData.setInterestType(type);
				checkPaymentType();
			} catch (Exception e) {
				CommonUtils.logException(e, "CalculateLoanFragmentV2 payInterestSelected");
			}
		}
	};

	public View.OnClickListener dateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				clearFocusView();
				CommonUtils.hideKeyboard(getActivity());
				// A picker built here keeps its callback and is reused, so onDateSelected stays
				// bound to this listener on every later open.
				if (datePicker == null) {
					datePicker = DatePickerDialogFragment.newInstance(getActivity(), null, (date, locale) -> onDateSelected(date, locale));
				}
				Calendar calendar = Calendar.getInstance();
				// The picker opens on the stored start date, not on today, so reopening it shows
				// the last chosen value.
				calendar.setTimeInMillis(loanData.getStartTimeMillis());
				datePicker.setDate(calendar.getTime());
				datePicker.show(getChildFragmentManager(), null);
			} catch (Exception e) {
				CommonUtils.logException(e, "CalculateLoanFragmentV2 changeDateOnCliCkListener");
			}
		}


		private void onDateSelected(Date date, Locale locale) {
			try {
				// Only the date label is refreshed here rather than the whole form, so unsaved
				// text in the rate and term fields is left as typed.
				loanData.setStartTimeMillis(date.getTime());
				dateText.setText(CommonUtils.formatDateToDisplay(date));
			} catch (Exception e) {
				CommonUtils.logException(e, "CalculateLoanFragmentV2 changeDateOnCliCkListener");
			}
		}
	};

	public View.OnClickListener retypeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				clearFocusView();
				CommonUtils.hideKeyboard(getActivity());

				// This replaces the object rather than editing it, and fillDataToUI then
				// overwrites every field, discarding any typed rate or term.
				loanData = presenter.getDefaultData();
				fillDataToUI();
			} catch (Exception e) {
				CommonUtils.logException(e, "CalculateLoanFragmentV2 retypeOnClickListener");
			}
		}
	};

	public View.OnClickListener calculateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				clearFocusView();
				CommonUtils.hideKeyboardInputDevice(view);

				// This must run before calculateLoan, because rate and term text is copied into
				// loanData only here; otherwise the presenter would see stale values.
				updateDataFromUI();
				PaymentSchedule paymentSchedule = presenter.calculateLoan(loanData);
				// A null schedule leaves the user on the form with no navigation.
				if (paymentSchedule != null)
					((CalculateLoanActivity) getActivity()).putContentToFragment(PaymentScheduleDetailFragment.newInstance(paymentSchedule));
			} catch (Exception e) {
				CommonUtils.logException(e, "CalculateLoanFragmentV2 calculateOnClickListener");
			}
		}
	};

	public static CalculateLoanFragment newInstance() {

		// The arguments bundle is empty; the fragment takes all of its state from the presenter.
		Bundle args = new Bundle();

		CalculateLoanFragment fragment = new CalculateLoanFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_calculate_loan;
	}

	@Override
	public void initViews(View view) {
		try {
			// Views must be bound first, because initDataWhenLoadView's call to fillDataToUI
			// writes into the fields that initView assigns.
			initView(view);
			initDataWhenLoadView();
		} catch (Exception e) {
			CommonUtils.logException(e, "CalculateLoanFragmentV2 fragmentGettingStarted");
		}
	}

	@Override
	public CalculateLoanPresenterContract createPresenter() {
		return new CalculateLoanPresenter(this);
	}

	@Override
	public String getTitle() {
		// No title comes from here; setupToolbar sets the toolbar title from a string resource.
		return null;
	}

	@Override
	public void setupToolbar(CustomToolbarV2 toolbar) {
		super.setupToolbar(toolbar);
		toolbar.setTitle(getString(R.string.loan_toolbar_title));
		toolbar.setLayoutCenterVisible(false);
	}

	public final void fillDataToUI() {
		try {
			amountInput.setValue(loanData.getAmount());
			// Only a positive rate is written out; zero or a negative rate leaves the field empty,
			// so the hint "0" from initView shows. Any comma in the formatted rate becomes a dot.
			if (loanData.getInterestRate() > 0) {
				interestRateInput.setText(CommonUtils.formatCurrency(loanData.getInterestRate()).replace(",", "."));
			} else {
				interestRateInput.setText("");
			}
			// The term is always written, so a term of 0 shows as "0" rather than as an empty
			// field.
			termInput.setText(String.valueOf(loanData.getTermMonth()));
			checkPaymentType();

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(loanData.getStartTimeMillis());
			dateText.setText(CommonUtils.formatDateToDisplay(calendar.getTime()));
		} catch (Exception e) {
			CommonUtils.logException(e, "CalculateLoanFragmentV2 fillDataToUI");
		}
	}

	public final void checkPaymentType() {
		try {

			// Any type other than the two listed gets the table label. A null type makes the enum
			// switch throw a NullPointerException, which the catch logs.
			switch (loanData.getInterestType()) {
				case TYPE_OPENING_BALANCE:
					paymentTypeText.setText(getString(R.string.balance_type_opening));
					break;
				case TYPE_ACTUAL_BALANCE:
					paymentTypeText.setText(getString(R.string.balance_type_closing));
					break;
				default:
					paymentTypeText.setText(getString(R.string.balance_type_table));
					break;
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "CalculateLoanFragmentV2 checkPaymentType");
		}
	}

	public final void initDataWhenLoadView() {
		try {
			amountInput.setCurrencyCode(UserSettings.getCurrencyCode());
			amountInput.setSymbol(UserSettings.getCurrencySymbol());
			// Amounts are entered and shown as whole numbers, with no fraction digits.
			amountInput.setMaximumFractionDigits(0);

			loanData = presenter.getData();

			fillDataToUI();
		} catch (Exception e) {
			CommonUtils.logException(e, "CalculateLoanFragmentV2 initDataWhenLoadView");
		}
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		try {
			// The select-all runs 200 ms later through a Handler on the calling thread's looper,
			// not inside the focus callback itself.
			new Handler().postDelayed(() -> handleFocusChange(v, hasFocus), 200);
		} catch (Exception e) {
			CommonUtils.logException(e, "PersonTaxFragment focus");
		}
	}

	private void handleFocusChange(View v, boolean hasFocus) {
		try {
			// Only the rate and term fields react, and only when gaining focus; other view ids and
			// focus loss are ignored.
			switch (v.getId()) {
				case R.id.interestRateInput:
					if (interestRateInput != null && hasFocus) {
						interestRateInput.selectAll();
					}
					break;
				case R.id.termInput:
					if (termInput != null && hasFocus) {
						termInput.selectAll();
					}
					break;
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "PersonTaxFragmentV2 onFocusChange");
		}
	}

	/**
	 * Wired to interestRateInput. The input type is blanked while the platform handles the touch,
	 * so the tap moves focus and cursor without the field raising its own keyboard. The text is
	 * then selected and the keyboard is shown explicitly. Returning true marks the event as
	 * consumed.
	 */
	private boolean onAmountTouch(View view, MotionEvent event) {
		CustomEdittext editText = (CustomEdittext) view;
		int inputType = editText.getInputType();       // backup the input type
		editText.setInputType(InputType.TYPE_NULL);    // disable soft input
		editText.onTouchEvent(event);               // call native handler
		editText.setInputType(inputType);              // restore input type
		editText.selectAll();                          // select the whole text
		CommonUtils.showKeyboard(getActivity(), editText);

		return true;
	}

	/**
	 * Same steps as onAmountTouch, wired to termInput.
	 */
	private boolean onRateTouch(View view, MotionEvent event) {
		CustomEdittext editText = (CustomEdittext) view;
		int inputType = editText.getInputType();       // backup the input type
		editText.setInputType(InputType.TYPE_NULL);    // disable soft input
		editText.onTouchEvent(event);               // call native handler
		editText.setInputType(inputType);              // restore input type
		editText.selectAll();                          // select the whole text
		CommonUtils.showKeyboard(getActivity(), editText);

		return true;
	}

	public final void initView(View va) {
		try {
			ScrollView scrollView = va.findViewById(R.id.calculateLoanScrollView);
			amountInput = va.findViewById(R.id.amountInput);
			amountInput.setScrollView(scrollView);
			interestRateInput = va.findViewById(R.id.interestRateInput);
			interestRateInput.setHint("0");
			// The typed rate is bounded by a filter built with the limits "0" and "999.99".
			interestRateInput.setFilters(new InputFilter[]{new MinMaxInputFilter("0", "999.99")});
			termInput = va.findViewById(R.id.termInput);
			LinearLayout paymentTypeLayout = va.findViewById(R.id.paymentTypeLayout);
			paymentTypeText = va.findViewById(R.id.paymentTypeText);
			LinearLayout dateLayout = va.findViewById(R.id.dateLayout);
			dateText = va.findViewById(R.id.dateText);
			CustomButtonV2 retransactionBtn = va.findViewById(R.id.retransactionBtn);
			CustomButtonV2 calculateBtn = va.findViewById(R.id.calculateBtn);

			// The amount listener is assigned to a public field rather than through a setter.
			amountInput.amountChangeListener = amountChangeListener;
			paymentTypeLayout.setOnClickListener(paymentTypeClickListener);
			dateLayout.setOnClickListener(dateClickListener);
			retransactionBtn.setOnClickListener(retypeClickListener);
			calculateBtn.setOnClickListener(calculateClickListener);

			// This fragment is the focus listener for both fields, so handleFocusChange tells them
			// apart by view id.
			interestRateInput.setOnFocusChangeListener(this);
			interestRateInput.setOnTouchListener((v, event) -> onAmountTouch(v, event));
			termInput.setOnFocusChangeListener(this);
			termInput.setOnTouchListener((v, event) -> onRateTouch(v, event));
		} catch (Exception e) {
			CommonUtils.logException(e, "CalculateLoanFragmentV2 initView");
		}
	}

	public final void updateDataFromUI() {
		try {
			// The term is parsed with the same helper as the rate and then cast to int, so a
			// fraction is dropped: 12.7 becomes 12.
			loanData.setTermMonth((int) CommonUtils.getInterestRateFromEditText(termInput));
			loanData.setInterestRate(CommonUtils.getInterestRateFromEditText(interestRateInput));
			// A negative parsed rate is clamped to 0 before the presenter sees it; for example, -3
			// is stored as 0.
			if (loanData.getInterestRate() < 0) {
				loanData.setInterestRate(0);
			}
		} catch (Exception e) {
			CommonUtils.logException(e, "CalculateLoanFragmentV2 updateDataIntoVariables");
		}
	}
}
