/*
 * Fills one date header row of a history list with the day number, a weekday label, a formatted
 * date line and, when allowed, the day's income and expense totals. createView inflates the row,
 * looks up the views it needs by id and passes them to bindData. bindData can also be called again
 * to refresh those same views. The public view fields hold the most recently looked-up row, so
 * each createView call repoints them.
 */
package v2.mvp.ui.tripevent.historytripevent.historyholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.SettingDisplayEvent;
import com.cyretro.finance.model.UserSettingInfo;

import java.util.Locale;

import unnamed.HistoryDate;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class HistoryDateView {
    @BindView(R.id.txtDay)
    public CustomTextViewV2 txtDay;
    @BindView(R.id.txtDayOfWeek)
    public CustomTextView txtDayOfWeek;
    @BindView(R.id.txtMonthYear)
    public CustomTextView txtMonthYear;
    @BindView(R.id.llDate)
    public LinearLayout llDate;
    @BindView(R.id.txtTotalIncome)
    public CustomTextView txtTotalIncome;
    @BindView(R.id.txtTotalExpense)
    public CustomTextView txtTotalExpense;
    @BindView(R.id.lnAmount)
    public LinearLayout lnAmount;
    @BindView(R.id.lnSeparator)
    public LinearLayout lnSeparator;
    @BindView(R.id.vSeparatorTop)
    public View vSeparatorTop;

    public Context context;
    public LayoutInflater inflater;

    public HistoryDateView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null item leaves every view untouched. Any exception is logged and stops binding where it
     * happened, so views set before it show the new values and later ones keep their old text.
     */
    public void bindData(HistoryDate item, String currencyCode, boolean isHideAmount, boolean isHideSeparator) {
        try {
            if (item == null) {
                return;
            }
            SettingDisplayEvent mSettingDisplayEvent = UserSettings.getEventListSetting();

            // lnAmount is visible only when all four hold: the separator is not hidden, the
            // show-all setting is on, the item is not header-only, and amounts are not hidden.
            // Example: separator shown, show-all on, full item, isHideAmount true gives GONE.
            if (isHideSeparator) {
                lnAmount.setVisibility(View.GONE);
            } else {
                if (mSettingDisplayEvent.isShowAll() && !item.isHeaderOnly()) {
                    if (!isHideAmount) {
                        lnAmount.setVisibility(View.VISIBLE);
                    } else {
                        lnAmount.setVisibility(View.GONE);
                    }
                } else {
                    lnAmount.setVisibility(View.GONE);
                }

            }
            Locale mLocal = CommonUtils.getCurrentLocale();
            // Two-digit day of the month, such as 05; an empty result keeps the previous text.
            String mStringDay = CommonUtils.convertDateToString("dd", item.getTransactionDate(), mLocal);
            if (!CommonUtils.isNullOrEmpty(mStringDay)) {
                txtDay.setText(mStringDay);
            }

            // Totals are written even while lnAmount is hidden, so they are current whenever the
            // row is shown.
            txtTotalExpense.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, item.getTotalExpense(), currencyCode));
            txtTotalIncome.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, item.getTotalIncome(), currencyCode));


            UserSettingInfo userSettingInfo = UserSettings.getSettingInfo();
            // With no saved display format the line shows month and year only. With one, it shows
            // the weekday and full date. Day-first and month-first user formats keep their own
            // order, and any other format gets the year-first one.
            String mStringMonth = "MM/yyyy";
            if (userSettingInfo != null && !CommonUtils.isNullOrEmpty(userSettingInfo.DateFormatDisplay)) {
                String mStringDateFormat = userSettingInfo.DateFormatDisplay;
                // The match ignores case, so a saved DD/MM/YYYY also selects the day-first
                // pattern, which keeps its own casing.
                if (mStringDateFormat.equalsIgnoreCase("dd/MM/yyyy")
                        || mStringDateFormat.equalsIgnoreCase("MM/dd/yyyy")) {
                    mStringMonth = mStringDateFormat.equalsIgnoreCase("MM/dd/yyyy") ? "EEEE - MM/dd/yyyy" : "EEEE - dd/MM/yyyy";
                } else {
                    mStringMonth = "EEEE - yyy-MM-dd";
                }
            }
            String transactionTime = CommonUtils.convertDateToString(mStringMonth, item.getTransactionDate(), mLocal);
            if (!CommonUtils.isNullOrEmpty(transactionTime)) {
                txtMonthYear.setText(transactionTime);
            }
            // Unlike the day and date lines, this one is set with no empty check.
            String dayOfWeek = CommonUtils.getDayLabel(context, item.getTransactionDate());
            txtDayOfWeek.setText(dayOfWeek);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DateIncomeExpenseHolder binData");
        }

    }

    public View createView(HistoryDate item, String currencyCode, boolean isHideAmount, boolean isHideSeparator) {
        // With a null parent, the root's layout parameters are left to the container that later
        // receives this view.
        View mView = inflater.inflate(R.layout.item_history_date, null, false);
        // These six are exactly the views bindData writes to.
        txtDay = mView.findViewById(R.id.txtDay);
        txtDayOfWeek = mView.findViewById(R.id.txtDayOfWeek);
        txtMonthYear = mView.findViewById(R.id.txtMonthYear);
        txtTotalIncome = mView.findViewById(R.id.txtTotalIncome);
        txtTotalExpense = mView.findViewById(R.id.txtTotalExpense);
        lnAmount = mView.findViewById(R.id.lnAmount);
        bindData(item, currencyCode, isHideAmount, isHideSeparator);
        return mView;
    }
}
