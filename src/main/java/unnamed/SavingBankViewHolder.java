/*
 * Binds a saving account item to a dashboard row. The row shows either a no-data panel or a
 * content panel with the account name, balance, end date, days remaining, progress through the
 * term and interest rate. findViews looks the views up once; bindData chooses the panel from the
 * account status and sets click listeners that forward to the optional DashboardItemListener.
 * Exceptions during lookup, binding and clicks are logged rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.SavingAccount;

import v2.mvp.customview.CustomTextView;
import androidx.core.content.ContextCompat;

public class SavingBankViewHolder extends BaseViewHolder<ListItem> {
    public TextView accountNameView;
    public TextView balanceView;
    public TextView dateView;
    public TextView statusView;
    public ProgressBar progressBar;
    public View detailView;
    public LinearLayout contentLayout;
    public RelativeLayout noDataLayout;
    public TextView footerView;
    public CustomTextView interestView;
    public final DashboardItemListener callback;
    public Context context;

    /**
     * The parent activity serves as the context for theme attributes, strings and color resources.
     */
    public SavingBankViewHolder(View itemView, DashboardItemListener callback, int todayIndex, FragmentActivity parent) {
        super(itemView);
        this.callback = callback;
        this.context = parent;
    }

    @Override
    public void findViews(View view) {
        // If any lookup throws, the fields assigned after it stay unset, and the exception is only
        // logged.
        try {
            accountNameView = view.findViewById(2131298696);
            balanceView = view.findViewById(2131299155);
            dateView = view.findViewById(2131298938);
            statusView = view.findViewById(2131298863);
            progressBar = view.findViewById(2131298284);
            detailView = view.findViewById(2131299532);
            contentLayout = view.findViewById(2131297744);
            noDataLayout = view.findViewById(2131297531);
            interestView = view.findViewById(2131298983);
            footerView = view.findViewById(2131298997);
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingBankViewHolder findViewByID");
        }
    }

    @Override
    public void bindData(ListItem viewModel, int position) {
        double value;
        double currentDate;
        try {
            // Items that are not SavingAccount leave the panels untouched; only the footer is set
            // for them.
            if (viewModel instanceof SavingAccount) {
                SavingAccount item = (SavingAccount) viewModel;
                final Account account = item.getAccount();
                // In the no-data state only the empty panel shows, and tapping it forwards
                // onEmptyStateClick.
                if (item.getStatus() == SavingAccount.Saving_Status_NoData) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    detailView.setVisibility(View.GONE);
                    noDataLayout.setOnClickListener(this::onNoDataClick);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // The detail view is hidden in both branches, although this branch still gives
                    // it a click listener.
                    detailView.setVisibility(View.GONE);
                    // Days remaining are computed as countDaysBetween(today, end date) minus one;
                    // the full term length is countDaysBetween(start, end).
                    currentDate = CommonUtils.countDaysBetween(CommonUtils.getCurrentDate(), account.getEndDate()) - 1;
                    value = CommonUtils.countDaysBetween(account.getStartDate(), account.getEndDate());
                    // The percentage of the term already elapsed. Example: a 100-day term with 30
                    // days remaining gives (100 - 30) / 100 * 100 = 70.
                    double progress = (value - currentDate) / value * 100;
                    // Two theme attributes are resolved: index 0 gives the accent text color and
                    // index 1 the primary text color, each falling back to a color resource when
                    // the theme does not define it.
                    int[] attrsArray = new int[]{2130968971, 2130968966};
                    TypedArray ta = context.getTheme().obtainStyledAttributes(attrsArray);
                    int accentTextColor = ta.getColor(0, ContextCompat.getColor(context, 2131100850));
                    int primaryTextColor = ta.getColor(1, ContextCompat.getColor(context, 2131099922));

                    // With 0 days remaining, the status line is hidden and the date is drawn in
                    // the accent color. Otherwise the status line shows and the date uses the
                    // primary color.
                    if (currentDate == 0) {
                        statusView.setVisibility(View.GONE);
                        dateView.setTextColor(accentTextColor);
                    } else {
                        dateView.setTextColor(primaryTextColor);
                        statusView.setVisibility(View.VISIBLE);
                    }

                    accountNameView.setText(account.getAccountName());
                    balanceView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, account.getAccountCurrentBalance(), account.getCurrencyCode()));
                    dateView.setText(CommonUtils.formatDateToDisplay(account.getEndDate()));

                    // The remaining-day count is formatted with convertDoubleToCurrency, inserted
                    // into a string resource, and rendered as HTML.
                    statusView.setText(Html.fromHtml(String.format(context.getString(2131888961), CommonUtils.convertDoubleToCurrency(currentDate))));
                    progressBar.setMax(100);
                    // The cast truncates the value, so 70.9 shows as 70 out of the maximum of 100.
                    progressBar.setProgress((int) progress);
                    detailView.setOnClickListener(this::onDetailClick);
                    // The lambda captures the account bound here, so a tap reports this row's
                    // account until the row is bound again.
                    contentLayout.setOnClickListener(v1 -> onAccountClick(account, v1));
                    interestView.setText(CommonUtils.formatAmount(account.getInterestRate()) + "%");
                }
            }
            // The footer text is set for every item, whatever its type or status.
            footerView.setText(String.format("%s :", context.getString(2131887564)));
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingBankViewHolder binData");
        }
    }


    private void onAccountClick(Account account, View v) {
        try {
            // A null callback means taps on the row are ignored.
            if (callback != null) {
                callback.onSavingAccountClick(account);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingBankViewHolder binData");
        }
    }

    private void onDetailClick(View v) {
        try {
            if (callback != null) {
                callback.onSavingDetailClick();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingBankViewHolder binData");
        }
    }

    private void onNoDataClick(View v) {
        try {
            if (callback != null) {
                callback.onEmptyStateClick();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingBankViewHolder binData");
        }
    }
}
