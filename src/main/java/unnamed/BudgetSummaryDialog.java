/*
 * Shows a summary dialog with one row per budget period, each giving that period's total in the
 * user's currency. The host sets the five totals through the setters before showing it, and
 * onCreateView reads them once to fill the rows.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The total of all budgets per day, week, month, quarter and year, in the user's currency. The
 * host works the totals out and sets them before showing the dialog.
 */
public class BudgetSummaryDialog extends BaseDialogFragment {

    /**
     * Read only in onCreateView, so they must be set before the view is built. A total left unset
     * shows as 0.
     */
    public double dailyBudget;
    public double weeklyBudget;
    public double monthlyBudget;
    public double quarterlyBudget;
    public double yearlyBudget;

    /** The host's view the summary is shown over. */
    public View parentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_budget_summary, container, false);
        // Each setRow call can throw on a missing view or an unattached context. The exception is
        // logged and the view is still returned, so rows filled before the failure keep their
        // text.
        try {
            setRow(view, R.id.txtBudgetSummaryDaily, R.string.frequency_daily, dailyBudget);
            setRow(view, R.id.txtBudgetSummaryWeekly, R.string.frequency_weekly, weeklyBudget);
            setRow(view, R.id.txtBudgetSummaryMonthly, R.string.frequency_monthly, monthlyBudget);
            setRow(view, R.id.txtBudgetSummaryQuarterly, R.string.frequency_quarterly, quarterlyBudget);
            setRow(view, R.id.txtBudgetSummaryYearly, R.string.frequency_yearly, yearlyBudget);
            // The close link only dismisses the dialog and sends nothing back to the host.
            view.findViewById(R.id.txtBudgetSummaryClose).setOnClickListener(v -> dismiss());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSummaryDialog onCreateView");
        }
        return view;
    }

    /**
     * Formats amount with the currency code read from UserSettings on each call. It then writes
     * "<label>: <formatted amount>" into the TextView with id rowId.
     */
    public final void setRow(View view, int rowId, int labelRes, double amount) {
        String amountText = CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), amount, UserSettings.getCurrencyCode());
        ((TextView) view.findViewById(rowId)).setText(getString(labelRes) + ": " + amountText);
    }

    /**
     * Only stores the value. Calling it after the view exists does not change the row already
     * shown.
     */
    public void setDailyBudget(double dailyBudget) {
        this.dailyBudget = dailyBudget;
    }

    public void setWeeklyBudget(double weeklyBudget) {
        this.weeklyBudget = weeklyBudget;
    }

    public void setMonthlyBudget(double monthlyBudget) {
        this.monthlyBudget = monthlyBudget;
    }

    public void setQuarterlyBudget(double quarterlyBudget) {
        this.quarterlyBudget = quarterlyBudget;
    }

    public void setYearlyBudget(double yearlyBudget) {
        this.yearlyBudget = yearlyBudget;
    }

    /**
     * Only stores the view and does not touch the dialog's layout.
     */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }
}
