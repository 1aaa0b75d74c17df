/*
 * Feeds an expandable list of goal-saving accounts: group headers show a title and, outside
 * search, a formatted total; child rows show one account's name, status, progress bar and amounts.
 * A child holder fills texts and colours in bindData, then posts runnables that size the name,
 * remaining text and bar once views are measured, sharing widths cached in its fields. Clicks on a
 * row's option image reach ChildClickListener with the child as the view's tag. The constructor's
 * fragment is shared with every group holder for its search text, and setGroups sets initial
 * expansion from the group count.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.expandable.MISAExpandableGroup;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.Date;
import java.util.List;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Groups carry a GoalSavingGroupSummary and children an Account; the base class supplies the
 * context, inflater, groups and expandState used below.
 */
public class GoalSavingAccountAdapter extends BaseExpandableAdapter<MISAGeneralExpandableGroup<GoalSavingGroupSummary>, MISAGeneralExpandableChild<Account>> {
    /**
     * Receives option clicks from every child row; it may be null, in which case clicks do
     * nothing.
     */
    public ChildClickListener onChildClickListener;
    /**
     * Handed to each group holder, which reads its search text; a null fragment is tolerated
     * there.
     */
    public GoalSavingAccountFragment presenter;

    public interface ChildClickListener {
        /**
         * anchorView is the row's option image, whose tag holds the child bound to that row.
         */
        void onClickOption(View anchorView);
    }

    /**
     * Always true, so every child row may be selected.
     */
    public boolean isChildSelectable() {
        return true;
    }

    public GoalSavingAccountAdapter(Context context, ChildClickListener childClickListener, GoalSavingAccountFragment goalSavingAccountFragment) {
        super(context);
        this.onChildClickListener = childClickListener;
        this.presenter = goalSavingAccountFragment;
    }

    /**
     * Binds one Account row: texts, colours, exchange note and excluded marker at once, then
     * sizing after layout through posted runnables that share the width fields below.
     */
    public class ChildAccountViewHolder extends AbstractItemViewHolder<MISAGeneralExpandableChild<Account>> {
        public LinearLayout barLayout;
        public CustomTextView exchangeView;
        public LinearLayout excludeLayout;
        public CustomTextView initialBalanceView;
        public CustomTextView remainingView;
        public CustomTextView statusView;
        public CustomTextView totalView;
        /**
         * Measured widths cached between a bind and its posted runnables; each feeds the max-width
         * sums in layoutNameAndStatus or layoutRemaining.
         */
        public int initialWidth = 0;
        public int statusWidth = 0;
        public int currencyWidth = 0;
        public int totalWidth = 0;
        public int currentWidth = 0;
        public ImageView clickTarget;
        public View dividerView;
        public CustomTextViewV2 balanceView;
        public CustomTextViewV2 currencyView;
        public RelativeLayout progressContainer;
        public View progressBar;
        public LinearLayout leftLayout;
        public RelativeLayout remainingContainer;
        public LinearLayout rightLayout;
        public ImageView iconView;
        public CustomTextViewV2 nameView;
        /**
         * Forwards clicks on the option image to the adapter's listener, logging any exception it
         * throws instead of propagating it.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (GoalSavingAccountAdapter.this.onChildClickListener != null) {
                        GoalSavingAccountAdapter.this.onChildClickListener.onClickOption(view);
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "ChildGoalSavingAccountViewHolder onClick");
                }
            }
        };
        /**
         * Width left for a row's text: screen width minus two dimension offsets, computed once per
         * holder. The cast means the adapter's context must be an Activity; otherwise constructing
         * the holder throws, since this initializer sits outside any try.
         */
        public final int availableWidth = CommonUtils.getScreenWidth((Activity) GoalSavingAccountAdapter.this.context) - GoalSavingAccountAdapter.this.context.getResources().getDimensionPixelOffset(R.dimen.margin_list_item_goal_saving_account) - GoalSavingAccountAdapter.this.context.getResources().getDimensionPixelOffset(R.dimen.weight_goal_saving_date);

        public ChildAccountViewHolder(View view) {
            super(view);
        }

        /**
         * Example with availableWidth 1000: the balance is capped at 550; if it measures 300, the
         * status 150 and the currency 50, the name may grow to 1000 - 300 - 150 - 50 = 500 and
         * never shrinks below 1000 / 8 = 125.
         */
        private void layoutNameAndStatus() {
            try {
                this.balanceView.setMaxWidth((this.availableWidth * 11) / 20);
                this.initialWidth = this.balanceView.getMeasuredWidth();
                this.currencyWidth = this.currencyView.getMeasuredWidth();
                // statusWidth is only reassigned here, so bindData resets it
                // before posting.
                if (this.statusView.getVisibility() == View.VISIBLE) {
                    this.statusWidth = this.statusView.getMeasuredWidth();
                }
                this.nameView.setMaxWidth(((this.availableWidth - this.initialWidth) - this.statusWidth) - this.currencyWidth);
                this.nameView.setMinimumWidth(this.availableWidth / 8);
                this.nameView.requestLayout();
            } catch (Exception e) {
                CommonUtils.logException(e, "ChildGoalSavingAccountViewHolder run");
            }
        }

        /**
         * d is the current-minus-initial difference from bindData; the bar width comes from
         * CommonUtils.calculateClampedPercent given the container's measured width, the initial
         * balance and d.
         */
        private void updateProgressBar(Account account, double d) {
            try {
                this.progressBar.getLayoutParams().width = CommonUtils.calculateClampedPercent(this.barLayout.getMeasuredWidth(), account.getAccountInitialBalance(), d);
                this.progressBar.requestLayout();
            } catch (Exception e) {
                CommonUtils.logException(e, "ChildGoalSavingAccountViewHolder run");
            }
        }

        /**
         * The remaining text gets whatever width the current-amount and total views leave; for
         * example 1000 available minus 200 and 60 leaves 740.
         */
        private void layoutRemaining() {
            try {
                this.currentWidth = this.initialBalanceView.getMeasuredWidth();
                this.totalWidth = this.totalView.getMeasuredWidth();
                this.remainingView.setMaxWidth((this.availableWidth - this.currentWidth) - this.totalWidth);
                this.remainingView.requestLayout();
            } catch (Exception e) {
                CommonUtils.logException(e, "ChildGoalSavingAccountViewHolder run");
            }
        }

        /**
         * Caches every view that bindData and the posted runnables use; exceptions are logged, not
         * thrown.
         */
        @Override
        public void initViews(View view) {
            try {
                this.iconView = view.findViewById(R.id.imgIcon);
                this.nameView = view.findViewById(R.id.txtName);
                this.balanceView = view.findViewById(R.id.txtCurrentBalance);
                this.barLayout = view.findViewById(R.id.layoutBar);
                this.progressBar = view.findViewById(R.id.viewProgressBar);
                this.initialBalanceView = view.findViewById(R.id.txtInitialBalance);
                this.exchangeView = view.findViewById(R.id.txtExchangeRate);
                this.remainingView = view.findViewById(R.id.txtRemaining);
                this.totalView = view.findViewById(R.id.txtTotal);
                this.clickTarget = view.findViewById(R.id.imgClick);
                LinearLayout clickableLayout = view.findViewById(2131298033);
                this.leftLayout = view.findViewById(R.id.layoutInLeft);
                this.rightLayout = view.findViewById(R.id.layoutInRight);
                LinearLayout leftPaddingLayout = view.findViewById(R.id.layoutInLeftLeftPadding);
                this.progressContainer = view.findViewById(R.id.activity_dashboard_view4);
                this.remainingContainer = view.findViewById(R.id.layoutRemaining);
                this.statusView = view.findViewById(R.id.txtStatus);
                this.currencyView = view.findViewById(R.id.txtCurrency);
                this.dividerView = this.itemView.findViewById(R.id.dividerView);
                this.excludeLayout = this.itemView.findViewById(R.id.layoutExclude);
            } catch (Exception e) {
                CommonUtils.logException(e, "ChildGoalSavingAccountViewHolder initView");
            }
        }

        /**
         * i is the child's position within its group. Any exception while binding is logged and
         * leaves the rest of the row as it was last bound, which for a recycled holder means
         * another account's values.
         */
        @Override
        public void bindData(MISAGeneralExpandableChild<Account> child, int i) {
            try {
                // The first child hides its divider.
                if (i == 0) {
                    this.dividerView.setVisibility(View.GONE);
                } else {
                    this.dividerView.setVisibility(View.VISIBLE);
                }
                Date currentDate = CommonUtils.getCurrentDate();
                Account data = child.getData();
                // Holds current minus initial balance; for example initial 1000 and current 1300
                // give 300.
                double accountCurrentBalance = data.getAccountCurrentBalance() - data.getAccountInitialBalance();
                // Initial balance minus that difference, 1000 - 300 = 700 in the example; a value
                // at or below zero selects the achieved status and the exceed text.
                double accountInitialBalance = data.getAccountInitialBalance() - accountCurrentBalance;
                // Theme colour for the label attribute, with a resource colour as fallback; reused
                // for the count status and the remaining and total texts.
                int color = GoalSavingAccountAdapter.this.context.getTheme().obtainStyledAttributes(new int[]{R.attr.label}).getColor(0, GoalSavingAccountAdapter.this.context.getResources().getColor(2131100045));
                // Three status cases in order: compareDates returning -1 with a positive remainder
                // shows the delay text and icon, a remainder at or below zero shows the achieved
                // text and tick, and anything else shows the day count with no icon.
                if (CommonUtils.compareDates(data.getEndDate(), currentDate) == -1 && accountInitialBalance > 0.0d) {
                    this.statusView.setVisibility(View.VISIBLE);
                    int color2 = GoalSavingAccountAdapter.this.context.getTheme().obtainStyledAttributes(new int[]{2130968971}).getColor(0, GoalSavingAccountAdapter.this.context.getResources().getColor(R.color.text_red_dark_color));
                    this.statusView.setTextColor(color2);
                    this.statusView.setText(GoalSavingAccountAdapter.this.context.getString(R.string.goal_saving_status_delay));
                    Drawable drawable = ContextCompat.getDrawable(GoalSavingAccountAdapter.this.context, R.drawable.ic_delay);
                    this.statusView.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
                } else if (accountInitialBalance <= 0.0d) {
                    this.statusView.setVisibility(View.VISIBLE);
                    this.statusView.setTextColor(GoalSavingAccountAdapter.this.context.getResources().getColor(2131100845));
                    this.statusView.setText(GoalSavingAccountAdapter.this.context.getString(R.string.goal_saving_status_achivement));
                    Drawable drawable2 = ContextCompat.getDrawable(GoalSavingAccountAdapter.this.context, R.drawable.ic_tick);
                    this.statusView.setCompoundDrawablesWithIntrinsicBounds(drawable2, (Drawable) null, (Drawable) null, (Drawable) null);
                } else {
                    // The day count from CommonUtils.countDaysBetween(today, end date) fills the
                    // placeholder of the count string.
                    this.statusView.setText(String.format(GoalSavingAccountAdapter.this.context.getString(R.string.goal_saving_status_count), Integer.valueOf(CommonUtils.countDaysBetween(currentDate, data.getEndDate()))));
                    this.statusView.setTextColor(color);
                    this.statusView.setVisibility(View.VISIBLE);
                    this.statusView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                }
                // Both halves are reset to fully opaque on every bind.
                this.leftLayout.setAlpha(1.0f);
                this.rightLayout.setAlpha(1.0f);
                this.nameView.setText(data.getAccountName());
                // The U+202A left-to-right embedding prefix keeps each formatted amount reading
                // left to right; this view shows the absolute initial balance and the next one the
                // absolute difference.
                this.balanceView.setText("\u202a" + CommonUtils.formatCurrencyWithSymbol(GoalSavingAccountAdapter.this.context, Math.abs(data.getAccountInitialBalance()), data.getCurrencyCode()));
                this.initialBalanceView.setText("\u202a" + CommonUtils.convertDoubleToCurrencyWithSymbol(GoalSavingAccountAdapter.this.context, Math.abs(accountCurrentBalance), data.getCurrencyCode()));
                this.currencyView.setText(CommonUtils.getCurrencySymbolByCode(GoalSavingAccountAdapter.this.context, data.getCurrencyCode()));
                this.totalView.setText(CommonUtils.getCurrencySymbolByCode(GoalSavingAccountAdapter.this.context, data.getCurrencyCode()));
                // The note appears only when the account currency differs, ignoring case, from the
                // user's currency and the difference is non-zero; its amount is the absolute
                // difference times the exchange rate in the user's currency, for example 300 × 0.5
                // = 150.
                if (!data.getCurrencyCode().equalsIgnoreCase(UserSettings.getCurrencyCode()) && accountCurrentBalance != 0.0d) {
                    this.exchangeView.setVisibility(View.VISIBLE);
                    this.exchangeView.setText(String.format(GoalSavingAccountAdapter.this.context.getString(R.string.goal_saving_account_exchange_info), "\u202a" + CommonUtils.convertDoubleToCurrencyWithSymbol(GoalSavingAccountAdapter.this.context, Math.abs(accountCurrentBalance) * data.getAccountExchangeRate(), UserSettings.getCurrencyCode())));
                } else {
                    this.exchangeView.setVisibility(View.GONE);
                }
                if (data.isExcludeReport()) {
                    this.excludeLayout.setVisibility(View.VISIBLE);
                } else {
                    this.excludeLayout.setVisibility(View.GONE);
                }
                // Measured widths are only known after layout, so sizing runs in posted runnables
                this.barLayout.post(() -> updateProgressBar(data, accountCurrentBalance));
                this.clickTarget.setOnClickListener(this.clickListener);
                // Tagging the image with the child lets the click receiver tell which row was
                // tapped.
                this.clickTarget.setTag(child);
                this.initialWidth = 0;
                this.statusWidth = 0;
                this.currencyWidth = 0;
                this.nameView.requestLayout();
                this.progressContainer.post(() -> layoutNameAndStatus());
                // For a reached or exceeded goal the remaining text is the exceed label followed
                // by the absolute difference, 300 in the example, in the same resource colour as
                // the achieved status.
                if (accountInitialBalance <= 0.0d) {
                    this.totalView.setVisibility(View.VISIBLE);
                    this.remainingView.setVisibility(View.VISIBLE);
                    this.remainingView.setText(String.format("%s %s", GoalSavingAccountAdapter.this.context.getString(R.string.goal_saving_exceed), "\u202a" + CommonUtils.formatCurrencyWithSymbol(GoalSavingAccountAdapter.this.context, Math.abs(accountCurrentBalance), data.getCurrencyCode())));
                    this.remainingView.setTextColor(GoalSavingAccountAdapter.this.context.getResources().getColor(2131100845));
                    this.totalView.setTextColor(GoalSavingAccountAdapter.this.context.getResources().getColor(2131100845));
                } else {
                    this.remainingView.setVisibility(View.VISIBLE);
                    this.totalView.setVisibility(View.VISIBLE);
                    // Otherwise the remaining string's placeholder gets the absolute remainder,
                    // 700 in the example, drawn in the label colour.
                    this.remainingView.setText(String.format(GoalSavingAccountAdapter.this.context.getString(R.string.goal_saving_remaining), "\u202a" + CommonUtils.formatCurrencyWithSymbol(GoalSavingAccountAdapter.this.context, Math.abs(accountInitialBalance), data.getCurrencyCode())));
                    this.remainingView.setTextColor(color);
                    this.totalView.setTextColor(color);
                }
                // Both branches above leave the view visible, so the remaining-width runnable is
                // posted on each bind that gets this far, after zeroing the widths it fills.
                if (this.remainingView.getVisibility() == View.VISIBLE) {
                    this.totalWidth = 0;
                    this.currentWidth = 0;
                    this.remainingContainer.post(() -> layoutRemaining());
                }
                // Icons are read from the app's assets by path; an empty name or the
                // unknown-category path falls back to the default chart drawable. If opening the
                // asset throws, the outer catch logs it and the previous icon stays.
                if (!CommonUtils.isNullOrEmpty(data.getIconName()) && !data.getIconName().equalsIgnoreCase("ImageCategory/ImageCategory/CHI/CHI_UnKnow.png")) {
                    Drawable createFromStream = Drawable.createFromStream(GoalSavingAccountAdapter.this.context.getAssets().open(data.getIconName()), null);
                    this.iconView.setImageDrawable(createFromStream);
                } else {
                    this.iconView.setImageDrawable(GoalSavingAccountAdapter.this.context.getTheme().getDrawable(R.drawable.ic_default_pie_chart));
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "ChildGoalSavingAccountViewHolder binData");
            }
        }
    }

    @Override
    public AbstractItemViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, so the row is not added to viewGroup here.
        return new ChildAccountViewHolder(this.inflater.inflate(R.layout.item_child_accnt_savng, viewGroup, false));
    }

    /**
     * Header row of a group; being static, it gets the context and fragment through its
     * constructor instead of from the adapter.
     */
    public static class GroupAccountViewHolder extends BaseGroupViewHolder<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> {
        public View bottomView;
        public LinearLayout hintLayout;
        public CustomTextViewV2 nameView;
        public LinearLayout normalLayout;
        public GoalSavingAccountFragment presenter;
        public CustomTextViewV2 balanceView;

        public GroupAccountViewHolder(Context context, View view, GoalSavingAccountFragment goalSavingAccountFragment) {
            super(context, view);
            this.presenter = goalSavingAccountFragment;
        }

        /**
         * These two overrides give the base holder the ids of the expand indicator and of the
         * clickable area.
         */
        @Override
        public int getIndicatorViewId() {
            return R.id.expand_indicator;
        }

        @Override
        public int getClickableViewId() {
            return R.id.layoutClickable;
        }

        @Override
        public void bindViews(View view) {
            try {
                this.nameView = view.findViewById(R.id.txtGroupName);
                this.balanceView = view.findViewById(R.id.txtGroupAmount);
                this.hintLayout = this.itemView.findViewById(R.id.layoutHint);
                this.normalLayout = view.findViewById(R.id.layoutData);
                this.bottomView = view.findViewById(R.id.viewBottom);
                LinearLayout clickableLayout = view.findViewById(R.id.layoutClickable);
            } catch (Exception e) {
                CommonUtils.logException(e, "GroupGoalSavingAccountViewHolder initView");
            }
        }

        @Override
        public void bindData(MISAGeneralExpandableGroup<GoalSavingGroupSummary> group, int i) {
            try {
                // The group data must be a GoalSavingGroupSummary that is also an Account, since
                // it is cast to both; otherwise the cast throws and the catch logs it.
                Account account = (Account) group.getData();
                GoalSavingGroupSummary summary = (GoalSavingGroupSummary) account;
                // The hint is hidden only for the first group while a fragment is present and its
                // search text is non-empty; every other case shows it.
                if (this.presenter == null || i != 0 || TextUtils.isEmpty(this.presenter.getSearchText())) {
                    this.hintLayout.setVisibility(View.VISIBLE);
                } else {
                    this.hintLayout.setVisibility(View.GONE);
                }
                // A summary flagged for the bottom view shows only that view and skips the title,
                // colours and amount.
                if (summary.isShowViewBottom()) {
                    this.bottomView.setVisibility(View.VISIBLE);
                    this.normalLayout.setVisibility(View.GONE);
                    return;
                }
                this.bottomView.setVisibility(View.GONE);
                this.normalLayout.setVisibility(View.VISIBLE);
                this.nameView.setText(group.getTitle());
                // Titles containing the undecided label take a theme colour with a resource
                // fallback, others a fixed resource colour, applied to both name and amount.
                if (group.getTitle().contains(this.context.getString(R.string.unDecided))) {
                    int color = this.context.getTheme().obtainStyledAttributes(new int[]{2130968971}).getColor(0, this.context.getResources().getColor(2131100045));
                    this.nameView.setTextColor(color);
                    this.balanceView.setTextColor(color);
                } else {
                    this.nameView.setTextColor(this.context.getResources().getColor(2131100845));
                    this.balanceView.setTextColor(this.context.getResources().getColor(2131100845));
                }
                // The total appears only with no fragment or with empty search text, formatted
                // from the absolute total in the account's currency.
                if (this.presenter == null || TextUtils.isEmpty(this.presenter.getSearchText())) {
                    this.balanceView.setText(String.format(this.context.getString(R.string.title_common_goal_saving), "\u202a" + CommonUtils.convertDoubleToCurrencyWithSymbol(this.context, Math.abs(summary.getTotalAmount()), account.getCurrencyCode())));
                    this.balanceView.setVisibility(View.VISIBLE);
                    return;
                }
                this.balanceView.setVisibility(View.GONE);
            } catch (Exception e) {
                CommonUtils.logException(e, "GroupGoalSavingAccountViewHolder binData");
            }
        }
    }

    @Override
    public BaseGroupViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int i) {
        // Each header receives the adapter's fragment, so all group holders share it.
        return new GroupAccountViewHolder(this.context, this.inflater.inflate(R.layout.layout_header_group_account, viewGroup, false), this.presenter);
    }

    @Override
    public void setGroups(List<? extends MISAExpandableGroup> list) {
        // super.setGroups runs first, so the groups and flags assigned below are the values left
        // after this call.
        super.setGroups(list);
        this.groups = (List) list;
        // One flag per group index, set only by the count: two groups expand the first, three
        // expand the first two, and any other count leaves all collapsed.
        boolean[] zArr = new boolean[list.size()];
        if (list.size() == 2) {
            zArr[0] = true;
        } else if (list.size() == 3) {
            zArr[0] = true;
            zArr[1] = true;
        }
        this.expandState.groups = list;
        this.expandState.expanded = zArr;
    }
}
