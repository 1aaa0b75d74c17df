/*
 * Binds one Account row in a checkable list, but only AccountTypeTitle items get a check state, a
 * title with an optional formatted total, and a click handler. A row click flips the item's
 * checked flag, reports the item's type group and new state to the OnCheckChangedListener, then
 * syncs the checkbox. Each constructor sets at most one of three optional rule objects. bindData
 * applies whichever rule is present, and that rule can disable the row, hide the checkbox and drop
 * the amount from the title. findViews must run before bindData, because bindData uses the views
 * it stores.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.facebook.R;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountTypeTitle;

public class AccountTypeCheckViewHolder extends BaseViewHolder<Account> {

    public AppCompatCheckBox checkBox;
    public TextView titleView;

    public LinearLayout rowLayout;
    public Context context;
    public OnCheckChangedListener listener;
    /**
     * The three rule fields are all optional. When one is non-null, bindData asks it whether to
     * lock the row; otherwise the row keeps the default look.
     */
    public AccountEventListener visibilityRule;
    public AccountTypeFragment childRule;
    public SelectAccountForReportFragment parentRule;

    public AccountTypeCheckViewHolder(View itemView, Context context, OnCheckChangedListener listener, AccountEventListener visibilityRule) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.visibilityRule = visibilityRule;
    }

    /**
     * Leaves every rule field null, so bindData never changes the row's enabled state or checkbox
     * visibility.
     */
    public AccountTypeCheckViewHolder(View itemView, Context context, OnCheckChangedListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
    }

    public AccountTypeCheckViewHolder(View itemView, Context context, OnCheckChangedListener listener, AccountTypeFragment childRule) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.childRule = childRule;
    }

    public AccountTypeCheckViewHolder(View itemView, Context context, OnCheckChangedListener listener, SelectAccountForReportFragment parentRule) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.parentRule = parentRule;
    }

    /**
     * Without a listener nothing changes, not even the item's flag. The order is: flip the model,
     * notify with the new value, then mirror it on the checkbox. For example, an unchecked item
     * becomes checked and the listener receives (typeGroup, true). A row disabled in bindData does
     * not deliver clicks here.
     */
    private void onRowClick(AccountTypeTitle item, View view) {
        if (listener != null) {
            item.setChecked(!item.isChecked());
            listener.onCheckedChanged(item.getTypeGroup(), item.isChecked());
            checkBox.setChecked(item.isChecked());
        }
    }

    @Override
    public void findViews(View view) {
        try {
            titleView = view.findViewById(2131299245);
            checkBox = view.findViewById(R.id.checkbox);
            rowLayout = view.findViewById(2131298055);
            // Forced visible here; bindData hides it again whenever a rule locks the row.
            checkBox.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountTypeViewHolder findViewByID");
        }
    }

    @Override
    public void bindData(Account t, int position) {
        try {
            // The checked state comes first and the empty state set last, because ColorStateList
            // uses the first entry that matches and an empty set matches everything.
            int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
            int[] colors = new int[]{
                context.getResources().getColor(2131100479),
                context.getResources().getColor(2131099972)
            };
            CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
            // Only AccountTypeTitle items are bound; any other Account value leaves the views as
            // they were.
            if (t != null) {
                if (t instanceof AccountTypeTitle) {
                    AccountTypeTitle item = (AccountTypeTitle) t;
                    checkBox.setChecked(item.isChecked());
                    // A zero total shows the bare title. Any other total shows "<title>
                    // (<formatted total>)" in the user's currency code.
                    if (item.getTotalAmount() == 0) {
                        titleView.setText(item.getmTile());
                    } else {
                        titleView.setText(String.format("%s (%s)", item.getmTile(), CommonUtils.convertDoubleToCurrencyWithSymbol(context, item.getTotalAmount(), UserSettings.getCurrencyCode())));
                    }
                    // The lambda captures this item, and rebinding replaces the listener, so
                    // clicks act on the item bound last.
                    rowLayout.setOnClickListener(view -> {
                        onRowClick(item, view);
                    });
                    // Each rule check below rewrites the enabled state, checkbox visibility and
                    // title. When locked, the amount is dropped even if non-zero; when unlocked,
                    // the amount is shown even if the total is zero.
                    if (visibilityRule != null) {
                        if (visibilityRule.isDisabled()) {
                            rowLayout.setEnabled(false);
                            checkBox.setVisibility(View.GONE);
                            titleView.setText(item.getmTile());
                        } else {
                            rowLayout.setEnabled(true);
                            checkBox.setVisibility(View.VISIBLE);
                            titleView.setText(String.format("%s (%s)", item.getmTile(), CommonUtils.convertDoubleToCurrencyWithSymbol(context, item.getTotalAmount(), UserSettings.getCurrencyCode())));
                        }
                    }
                    // Same override as above: the budget account list disables rows in view-only mode.
                    if (childRule != null) {
                        if (childRule.isViewOnly) {
                            rowLayout.setEnabled(false);
                            checkBox.setVisibility(View.GONE);
                            titleView.setText(item.getmTile());
                        } else {
                            rowLayout.setEnabled(true);
                            checkBox.setVisibility(View.VISIBLE);
                            titleView.setText(String.format("%s (%s)", item.getmTile(), CommonUtils.convertDoubleToCurrencyWithSymbol(context, item.getTotalAmount(), UserSettings.getCurrencyCode())));
                        }
                    }
                    // The row stays locked for as long as parentRule.hasSearchText() returns true.
                    if (parentRule != null) {
                        if (parentRule.hasSearchText()) {
                            rowLayout.setEnabled(false);
                            checkBox.setVisibility(View.GONE);
                            titleView.setText(item.getmTile());
                        } else {
                            rowLayout.setEnabled(true);
                            checkBox.setVisibility(View.VISIBLE);
                            titleView.setText(String.format("%s (%s)", item.getmTile(), CommonUtils.convertDoubleToCurrencyWithSymbol(context, item.getTotalAmount(), UserSettings.getCurrencyCode())));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged here, including one caused by views that findViews did not
            // set, and the row may be left partly bound.
            CommonUtils.logException(e, "AccountTypeViewHolder binData");
        }
    }
}
