/*
 * Validates a loan's amount, annual rate, term and interest method, then builds a month-by-month
 * repayment schedule with one of three formulas. It packs that schedule, with the loan's summary,
 * into a PaymentSchedule whose row list is stored as JSON. calculateLoan drives the flow in order:
 * validateData, then caching the input as JSON in SettingsCache under cacheKey, then
 * buildSchedule. buildSchedule picks a calculator, and that calculator also writes the
 * totalInterest field that calculateLoan reads afterwards. getData restores the cached input for
 * the form, and createDefaultData both clears that cache entry and returns blank defaults.
 */
package unnamed;

import android.app.Activity;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.ListPaymentSchedule;
import com.cyretro.finance.model.PaymentSchedule;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import vn.com.cyretro.misafinancialbook.R;

public class CalculateLoanPresenter extends BasePresenter<CalculateLoanView, CalculateLoanModel> implements CalculateLoanPresenterContract {
    /**
     * SettingsCache key shared by calculateLoan (write), getData (read) and createDefaultData
     * (remove); renaming it leaves any input cached under the old key unread.
     */
    public String cacheKey = "KeyCalculateLoanCache";//Key dùng để lưu cache
    /**
     * Side result of the last calculator run: the loan amount plus the summed interest of every
     * period. It is set only at the end of a run that completes without exception, so a failed run
     * leaves the previous value in place.
     */
    public double totalInterest;

    public CalculateLoanPresenter(CalculateLoanView view) {
        super(view);
    }

    /**
     * Tính toán khoản vay *
     *
     * @param paramLoanInput param
     * @return Lịch thanh toán
     */
    @Override
    public PaymentSchedule calculateLoan(LoanInput paramLoanInput) {
        // Returns null when validation fails (validateData has already shown a warning) or when
        // any step throws; a null interest type makes buildSchedule's enum switch throw
        // NullPointerException, which lands here too.
        try {
            //Validate dữ liệu
            if (validateData(paramLoanInput)) {
                //Lưu thông tin đầu vào cache
                SettingsCache.getInstance().saveString(cacheKey, new Gson().toJson(paramLoanInput));

                /*Chuyển dữ liệu thành json*/
                Type listModeType = new TypeToken<List<ListPaymentSchedule>>() {
                }.getType();
                // buildSchedule must run before totalInterest is read below, because the chosen
                // calculator sets that field as a side effect; the TypeToken gives Gson the
                // generic list type to serialize.
                String listPaymentScheduleJson = new Gson().toJson(buildSchedule(paramLoanInput), listModeType);

                PaymentSchedule paymentSchedule = new PaymentSchedule();

                // Calendar.getInstance uses the device's default time zone, so the loan date is
                // the start millis seen in local time.
                Calendar loanDate = Calendar.getInstance();
                loanDate.setTimeInMillis(paramLoanInput.getStartTimeMillis());

                paymentSchedule.setLoanDate(loanDate.getTime());
                paymentSchedule.setAmount(paramLoanInput.getAmount());
                // Rounded to two decimals only here; each row's figures were already rounded when
                // the rows were built.
                paymentSchedule.setTotalInterest(CommonUtils.roundDouble(totalInterest, 2));
                paymentSchedule.setInterestRate(paramLoanInput.getInterestRate());
                paymentSchedule.setTermMonth(paramLoanInput.getTermMonth());
                paymentSchedule.setInterestPaymentType(paramLoanInput.getInterestType().getValue());
                paymentSchedule.setListPaymentSchedule(listPaymentScheduleJson);

                return paymentSchedule;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CalculateLoanPresenter calculateLoan");
        }
        return null;
    }

    /**
     * Tính khoản trả theo tỷ lệ lãi suất trên dư nợ thực tế *
     *
     * @return Lịch thanh toán
     */
    public final ArrayList<ListPaymentSchedule> calculateFollowActualBalance(LoanInput paramLoanInput) {
        // Each row carries an equal slice of principal, plus interest on the balance still owed,
        // pro-rated by the real day count of the period over a 360-day year. Example: 12,000,000
        // at 12% over 12 months gives 1,000,000 principal per row. A 31-day first period charges
        // 0.12 × 12,000,000 × 31 / 360 = 124,000, so that row totals 1,124,000 and leaves
        // 11,000,000.
        ArrayList<ListPaymentSchedule> paymentScheduleList = new ArrayList<>();
        try {
            double amount = paramLoanInput.getAmount();
            int termMonth = paramLoanInput.getTermMonth();
            double interestRate = paramLoanInput.getInterestRate();
            // calculateLoan calls this only after validateData has rejected termMonth <= 0; double
            // division by zero would not throw but would yield Infinity.
            double principalAmount = paramLoanInput.getAmount() / termMonth;
            int paymentPeriodInDays = 0;
            double totalInterestAmount = 0;
            double debtBalance = amount;

            Calendar calendar = Calendar.getInstance();
            for (int i = 1; i <= termMonth; i++) {
                ListPaymentSchedule paymentSchedule = new ListPaymentSchedule();
                // Each date is the start plus i months, recomputed from the start rather than
                // added onto the previous date, so month-end clamping does not build up: a Jan 31
                // start gives Feb 28 (or 29), then Mar 31, not Mar 28.
                calendar.setTimeInMillis(paramLoanInput.getStartTimeMillis());
                calendar.add(Calendar.MONTH, i);

                Date paymentDate = calendar.getTime();

                /* Tính số ngày giữa hai lần thanh toán liên tiếp*/
                if (i == 1) {
                    // The first period counts days from the start date itself; TimeUnit.convert
                    // truncates any partial day.
                    paymentPeriodInDays = (int) TimeUnit.DAYS.convert(calendar.getTimeInMillis() - paramLoanInput.getStartTimeMillis(), TimeUnit.MILLISECONDS);
                } else {
                    // Index i - 2 is the row added in the previous iteration, since the row for
                    // period k sits at index k - 1.
                    long previousPaymentDate = paymentScheduleList.get(i - 2).getPaymentDate().getTime();
                    long currentPaymentDate = paymentDate.getTime();
                    paymentPeriodInDays = (int) TimeUnit.DAYS.convert(currentPaymentDate - previousPaymentDate, TimeUnit.MILLISECONDS);
                }

                int daysInYear = 360; // Số ngày trong một năm (quy ước)
                double timeInYears = (double) paymentPeriodInDays / daysInYear;
                // Interest uses the balance before this period's principal is subtracted, so the
                // subtraction below must stay after this line.
                double interestAmount = (interestRate / 100) * debtBalance * timeInYears;
                totalInterestAmount = totalInterestAmount + interestAmount;

                // Tính toán dư nợ còn lại
                debtBalance = debtBalance - principalAmount;
                double totalPaymentAmountItem = principalAmount + interestAmount;

                // Nếu đây là lần thanh toán cuối cùng
                if (i == termMonth) {
                    // Repeated subtraction of amount / termMonth can leave a tiny negative residue
                    // in floating point; only the last period is floored at zero.
                    if (debtBalance < 0) {
                        debtBalance = 0;
                    }
                }

                paymentSchedule.setPaymentDate(paymentDate);
                paymentSchedule.setPrincipleAmount(CommonUtils.roundDouble(principalAmount, 2));
                paymentSchedule.setInterestAmount(CommonUtils.roundDouble(interestAmount, 2));
                paymentSchedule.setDebtBalanceAmount(CommonUtils.roundDouble(debtBalance, 2));
                paymentSchedule.setTotalPaymentAmount(CommonUtils.roundDouble(totalPaymentAmountItem, 2));
                paymentSchedule.setPayment(false);

                paymentScheduleList.add(paymentSchedule);

            }
            // Stores the amount plus interest, not interest alone, into the shared field that
            // calculateLoan reads.
            totalInterest = paramLoanInput.getAmount() + totalInterestAmount;
        } catch (Exception ex) {
            // On an exception the rows built so far are returned, and totalInterest keeps its
            // previous value.
            CommonUtils.logException(ex, "CalculateLoanFragment.java calculateFollowActualBalance");
        }
        return paymentScheduleList;
    }

    /**
     * Tính khoản trả theo tỷ lệ lãi suất cố định dựa trên niên kim cố định *
     *
     * @return Lịch thanh toán
     */
    public final ArrayList<ListPaymentSchedule> calculateFollowFixedAnnuity(LoanInput loanInput) {
        // Annuity method: a constant payment A = P·r / (1 − (1 + r)^−n), with r the monthly rate.
        // Example: 12,000,000 at 12% for 12 months gives r = 0.01 and A ≈ 1,066,185.47. Period 1
        // charges 120,000 interest and 946,185.47 principal, leaving 11,053,814.53.
        ArrayList<ListPaymentSchedule> paymentScheduleList = new ArrayList<>();
        try {
            double amount = loanInput.getAmount();
            int termMonth = loanInput.getTermMonth();
            double interestRate = loanInput.getInterestRate();
            double monthlyInterestRate = interestRate / 100 / 12;
            // A zero rate makes the denominator 1 − 1 = 0 and the payment NaN, which is why
            // validateData refuses rate 0 for TYPE_FIXED_ANNUITY.
            double annuityPayment = amount * monthlyInterestRate / (1 - Math.pow(1 + monthlyInterestRate, -termMonth));

            double totalInterestAmount = 0;

            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis(loanInput.getStartTimeMillis());
            calendar.add(Calendar.MONTH, 1);

            Date paymentDate = calendar.getTime();

            // The first period is built outside the loop because its principal seeds the growth
            // rule that later periods use.
            double interestAmount = loanInput.getAmount() * monthlyInterestRate;
            totalInterestAmount = totalInterestAmount + interestAmount;
            double principalAmount = annuityPayment - interestAmount;
            double debtBalanceAmount = amount - principalAmount;

            // The first balance is floored unconditionally; for a one-month loan the principal
            // equals the amount, and rounding can push the result just below zero.
            if (debtBalanceAmount < 0)
                debtBalanceAmount = 0;
            ListPaymentSchedule paymentSchedule = new ListPaymentSchedule();
            paymentSchedule.setPaymentDate(paymentDate);
            paymentSchedule.setTotalPaymentAmount(CommonUtils.roundDouble(annuityPayment, 2));
            paymentSchedule.setDebtBalanceAmount(CommonUtils.roundDouble(debtBalanceAmount, 2));
            paymentSchedule.setInterestAmount(CommonUtils.roundDouble(interestAmount, 2));
            paymentSchedule.setPrincipleAmount(CommonUtils.roundDouble(principalAmount, 2));
            paymentSchedule.setPayment(false);
            paymentScheduleList.add(paymentSchedule);

            for (int i = 2; i <= termMonth; i++) {
                // Dates are recomputed from the start, as in calculateFollowActualBalance; unlike
                // that method, interest here ignores the real day count.
                calendar.setTimeInMillis(loanInput.getStartTimeMillis());
                calendar.add(Calendar.MONTH, i);

                paymentDate = calendar.getTime();

                // In an annuity each period's principal is the previous one times (1 + r), and
                // interest is the rest of the fixed payment. Period 2 of the example: 946,185.47 ×
                // 1.01 ≈ 955,647.33 principal and 110,538.15 interest, which is 1% of the
                // remaining balance.
                principalAmount = principalAmount * (1 + monthlyInterestRate);
                interestAmount = annuityPayment - principalAmount;
                totalInterestAmount = totalInterestAmount + interestAmount;
                debtBalanceAmount = debtBalanceAmount - principalAmount;

                //Kiểm tra xem kỳ trả có phải là kỳ trả cuối cùng hay không
                if (i == termMonth) {
                    if (debtBalanceAmount < 0)
                        debtBalanceAmount = 0;
                }

                paymentSchedule = new ListPaymentSchedule();
                paymentSchedule.setPaymentDate(paymentDate);
                paymentSchedule.setPrincipleAmount(CommonUtils.roundDouble(principalAmount, 2));
                paymentSchedule.setInterestAmount(CommonUtils.roundDouble(interestAmount, 2));
                paymentSchedule.setDebtBalanceAmount(CommonUtils.roundDouble(debtBalanceAmount, 2));
                paymentSchedule.setTotalPaymentAmount(CommonUtils.roundDouble(annuityPayment, 2));
                paymentSchedule.setPayment(false);
                paymentScheduleList.add(paymentSchedule);
            }

            // Same amount-plus-interest convention as the other two calculators.
            totalInterest = loanInput.getAmount() + totalInterestAmount;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CalculateLoanFragment.java calculateFollowFixedAnnuity");
        }
        return paymentScheduleList;
    }

    /**
     * Tính khoản trả theo tỷ lệ lãi suất trên dư nợ ban đầu
     *
     * @return Lịch thanh toán
     */
    public final ArrayList<ListPaymentSchedule> calculateFollowOpeningBalance(LoanInput paramLoanInput) {
        // Flat-rate method: interest is charged on the original amount for the whole term and
        // spread evenly, so every row has the same principal, interest and total. Example:
        // 12,000,000 at 12% over 12 months gives 12,000,000 × 0.12 × 12 / 12 = 1,440,000 total
        // interest. That is 120,000 a month, plus 1,000,000 principal, for 1,120,000 per row.
        ArrayList<ListPaymentSchedule> paymentScheduleList = new ArrayList<>();
        try {
            Calendar calendar = Calendar.getInstance();

            double debtBalanceAmount = paramLoanInput.getAmount();
            double principalAmount = paramLoanInput.getAmount() / paramLoanInput.getTermMonth();
            // The (double) cast turns a 6-month term into 0.5 years instead of letting integer
            // division make it 0.
            double totalInterestAmount = paramLoanInput.getAmount() * (paramLoanInput.getInterestRate() / 100) * ((double) paramLoanInput.getTermMonth() / 12);
            double interestAmount = totalInterestAmount / paramLoanInput.getTermMonth();
            double totalPaymentAmount = principalAmount + interestAmount;

            for (int i = 1; i <= paramLoanInput.getTermMonth(); i++) {
                ListPaymentSchedule paymentSchedule = new ListPaymentSchedule();

                calendar.setTimeInMillis(paramLoanInput.getStartTimeMillis());
                calendar.add(Calendar.MONTH, i);


                // Only the shown balance changes from row to row; principal, interest and total
                // stay constant.
                debtBalanceAmount = debtBalanceAmount - principalAmount;

                //Kiểm tra xem kỳ trả có phải là kỳ trả cuối cùng hay không
                if (i == paramLoanInput.getTermMonth()) {
                    if (debtBalanceAmount < 0) {
                        debtBalanceAmount = 0;
                    }
                }

                paymentSchedule.setPaymentDate(calendar.getTime());
                paymentSchedule.setPrincipleAmount(CommonUtils.roundDouble(principalAmount, 2));
                paymentSchedule.setInterestAmount(CommonUtils.roundDouble(interestAmount, 2));
                paymentSchedule.setDebtBalanceAmount(CommonUtils.roundDouble(debtBalanceAmount, 2));
                paymentSchedule.setTotalPaymentAmount(CommonUtils.roundDouble(totalPaymentAmount, 2));
                paymentSchedule.setPayment(false);

                paymentScheduleList.add(paymentSchedule);
            }
            totalInterest = paramLoanInput.getAmount() + totalInterestAmount;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CalculateLoanFragment.java calculateFollowOpeningBalance");
        }
        return paymentScheduleList;
    }

    /**
     * Chooses the calculator by interest type; every type other than the two named cases falls to
     * the fixed annuity.
     */
    public final ArrayList<ListPaymentSchedule> buildSchedule(LoanInput paramLoanInput) {
        ArrayList<ListPaymentSchedule> listPaymentSchedules = new ArrayList<>();
        switch (paramLoanInput.getInterestType()) {
            case TYPE_OPENING_BALANCE:
                //Tính theo dư nợ ban đầu
                listPaymentSchedules = calculateFollowOpeningBalance(paramLoanInput);
                break;
            case TYPE_ACTUAL_BALANCE:
                ////Tính giảm dần theo dư nợ thực tế
                listPaymentSchedules = calculateFollowActualBalance(paramLoanInput);
                break;
            default:
                //Tính cố định theo lịch trả gốc, lãi
                listPaymentSchedules = calculateFollowFixedAnnuity(paramLoanInput);
                break;
        }
        return listPaymentSchedules;
    }

    /**
     * Removes the cached input before returning defaults, so getDefaultData acts as a reset and a
     * later getData also gets fresh defaults. The zero amount means validateData rejects the form
     * until the user enters one.
     */
    public final LoanInput createDefaultData() {
        LoanInput paramLoanInput = new LoanInput();
        try {
            SettingsCache.getInstance().removeKey(cacheKey);

            paramLoanInput.setAmount(0);
            paramLoanInput.setInterestRate(0);
            paramLoanInput.setStartTimeMillis(Calendar.getInstance().getTimeInMillis());
            paramLoanInput.setInterestType(CommonEnum.BalanceType.TYPE_ACTUAL_BALANCE);
            paramLoanInput.setTermMonth(12);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CalculateLoanFragmentV2 initDataTheFirstTime");
        }
        return paramLoanInput;
    }

    @Override
    public CalculateLoanModel createModel() {
        return new CalculateLoanModel();
    }

    /**
     * Checks run in order and stop at the first failure, each showing one warning: non-positive
     * amount, zero rate under the fixed annuity method, then non-positive term. context must be an
     * Activity, or the cast throws and the exception is logged with the input treated as invalid.
     */
    public final boolean validateData(LoanInput paramLoanInput) {
        try {
            //Validate số tiền sau chiết khấu/Giá trị vay
            if (paramLoanInput.getAmount() <= 0) {
                String msgAmountNotEmpty = view.getString(R.string.msg_not_empty_form);
                // msg_not_empty_form is a format string that takes the field's display name.
                String messageFormat = String.format(msgAmountNotEmpty, view.getString(R.string.amount));
                CommonUtils.showWarningDialog((Activity) context, messageFormat);
                return false;
            } else {
                if (paramLoanInput.getInterestType() == CommonEnum.BalanceType.TYPE_FIXED_ANNUITY && paramLoanInput.getInterestRate() == 0) {
                    CommonUtils.showWarningDialog((Activity) context, this.view.getString(R.string.msg_interest_rate_can_not_be_zero));
                    return false;
                } else if (paramLoanInput.getTermMonth() <= 0) {
                    CommonUtils.showWarningDialog((Activity) context, this.view.getString(R.string.msg_term_month_value_greater_than_zero));
                    return false;
                } else {
                    return true;
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CalculateLoanPresenter validateData");
        }
        return false;
    }


    @Override
    public LoanInput getData() {
        try {
            // A missing, empty or unparsable entry falls through to createDefaultData, which also
            // deletes the entry, so a bad value is not read twice.
            String jsonParamCache = SettingsCache.getInstance().getString(cacheKey);
            if (!CommonUtils.isNullOrEmpty(jsonParamCache)) {
                return new Gson().fromJson(jsonParamCache, LoanInput.class);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CalculateLoanPresenter getData");
        }
        return createDefaultData();
    }

    @Override
    public LoanInput getDefaultData() {
        // Resets rather than just reads, because createDefaultData removes the cached input.
        return createDefaultData();
    }
}
