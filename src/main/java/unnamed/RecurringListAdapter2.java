/*
 * Binds recurring transaction entries into an expandable grouped list. Each group header shows a
 * category name and a chevron for its expanded state. Each child row shows the amount, the date
 * range, an overdue flag, a report-exclusion marker, and the account and category with their
 * icons. Headers carry their group position as a tag, so the shared click listener can pass that
 * position to the caller's ItemClickListener. Child rows reuse recycled views through
 * ChildViewHolder, while group rows are inflated fresh each time, and any exception while filling
 * a child row is logged, leaving the row partly filled.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum.MenuTransactionType;
import com.cyretro.finance.common.CommonEnum.RecurringType;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Recurring;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

public class RecurringListAdapter2 extends GroupedListAdapter<Recurring, Recurring> {

    /**
     * Receives header taps along with the group position read from the header's tag.
     */
    public ItemClickListener listener;
    public Activity activity;

    /**
     * Hands the header list and the String-keyed child lists to the base adapter, and keeps the
     * activity for string and colour resources.
     */
    public RecurringListAdapter2(Activity activity, List<Recurring> headers, HashMap<String, List<Recurring>> data, ItemClickListener listener) {
        super(activity, headers, data);
        this.listener = listener;
        this.activity = activity;
    }

    public ItemClickListener getItemClickListener() {
        return this.listener;
    }

    /**
     * One instance is shared by every group header. It parses the position from the tag set in
     * getGroupLayout; a missing or non-numeric tag, or a null listener, is caught and only
     * printed.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                getItemClickListener().onItemClick(view, Integer.parseInt(view.getTag().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View getChildLayout(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child may be null; the holder is still created or reused, but no view is filled.
        Recurring child = this.getChild(groupPosition, childPosition);
        ChildViewHolder holder;
        // Looks up and caches all child views once per new row; a recycled convertView brings its
        // holder back through the tag, so findViewById is skipped.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_recurring_child, null);
            holder = new ChildViewHolder();
            holder.setCategoryIcon((ImageView) convertView.findViewById(R.id.iv_category_icon));
            holder.setCategoryView((CustomTextViewV2) convertView.findViewById(R.id.tv_category));
            holder.setAmountView((CustomTextView) convertView.findViewById(R.id.tv_amount));
            holder.setDateRageView((CustomTextView) convertView.findViewById(R.id.tv_time_range));
            holder.setAccountNamelView((CustomTextView) convertView.findViewById(R.id.tv_account));
            holder.setDscriptionView((CustomTextView) convertView.findViewById(R.id.tv_transaction_detail));
            holder.setOverdueView((CustomTextView) convertView.findViewById(R.id.tv_overdue));
            holder.setExcludeReportLayout((LinearLayout) convertView.findViewById(R.id.lna_amount_exclude_report));
            holder.setDividerView(convertView.findViewById(R.id.dividerView2));
            holder.setAccountIconView((ImageView) convertView.findViewById(R.id.iv_account_icon));
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        try {
            if (child != null) {
                // A null or blank description hides the line, so a recycled row never shows the
                // previous row's text.
                if (!CommonUtils.isNullOrEmpty(child.getDescription())) {
                    holder.getDescriptionView().setVisibility(View.VISIBLE);
                    holder.getDescriptionView().setText(child.getDescription());
                } else {
                    holder.getDescriptionView().setVisibility(View.GONE);
                }

                // Prefixes U+202A (left-to-right embedding) so the currency string keeps its order
                // in right-to-left layouts. Math.abs drops the sign, and the amount's colour is
                // set per transaction type further down.
                String amountString = "\u202A" + CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), Math.abs(child.getAmount()), child.getCurrencyCode());
                holder.getAmountView().setText(amountString);
                // Short weekday name of the start date in the user's language, used only by the
                // weekly cases; a Monday start in English gives "Mon".
                Calendar c = Calendar.getInstance();
                c.setTime(CommonUtils.parseDate(child.getStartDate()));
                String day = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, new Locale(UserSettings.getLanguage()));
                // Built here but used only for the category icon after the type switch.
                IncomeExpenseCategory iec = new IncomeExpenseCategory(child.getIncomeExpenseCategoryType(), child.getCategoryIconName());
                // Weekly types put the weekday first and the range in parentheses, such as "Mon
                // (...)". Every other type shows the start date alone, or the start and end dates
                // when an end date exists.
                switch (RecurringType.getRecurringTypeEnum(child.getRecurringType())) {
                    case Byweekly:
                    case Bytwoweekly:
                        // lặp lại theo tuần
                        if (!android.text.TextUtils.isEmpty(child.getEndDate())) {
                            holder.getDateRageView().setText(day + " (" + String.format(activity.getResources().getString(R.string.recurring_start_end_date), CommonUtils.formatDateToDisplay(CommonUtils.parseDate(child.getStartDate())), CommonUtils.formatDateToDisplay(CommonUtils.parseDate(child.getEndDate()))) + ")");
                        } else {
                            holder.getDateRageView().setText(day + " (" + String.format(activity.getResources().getString(R.string.recurring_start_date), CommonUtils.formatDateToDisplay(CommonUtils.parseDate(child.getStartDate()))) + ")");
                        }
                        break;
                    default:
                        if (!android.text.TextUtils.isEmpty(child.getEndDate())) {
                            holder.getDateRageView().setText(
                                    String.format(
                                            activity.getResources().getString(R.string.recurring_start_end_date),
                                            CommonUtils.formatDateToDisplay(CommonUtils.parseDate(child.getStartDate())),
                                            CommonUtils.formatDateToDisplay(CommonUtils.parseDate(child.getEndDate()))
                                    )
                            );
                        } else {
                            holder.getDateRageView().setText(String.format(activity.getResources().getString(R.string.recurring_start_date), CommonUtils.formatDateToDisplay(CommonUtils.parseDate(child.getStartDate()))));
                        }
                        break;
                }
                // The overdue flag shows only when an end date exists and compareDates of that end
                // date (parsed as yyyy-MM-dd HH:mm:ss) against the current date is negative.
                // Otherwise it is hidden, so a recycled row never keeps it.
                if (!android.text.TextUtils.isEmpty(child.getEndDate())) {
                    if (CommonUtils.compareDates(CommonUtils.parseDateWithFormat("yyyy-MM-dd HH:mm:ss", child.getEndDate()), CommonUtils.getCurrentDate()) >= 0) {
                        holder.getOverdueView().setVisibility(View.GONE);
                    } else {
                        holder.getOverdueView().setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.getOverdueView().setVisibility(View.GONE);
                }
                // Visibility is set in both branches for every bound row, because a reused view
                // may still carry the previous row's state.
                if (child.checkExcludeReportTransaction()) {
                    holder.getExcludeReportLayout().setVisibility(View.VISIBLE);
                } else {
                    holder.getExcludeReportLayout().setVisibility(View.GONE);
                }
                holder.getAccountNameView().setText(child.getAccountName());
                // Resolves theme colours for transfer and expense amounts at indices 0 and 2,
                // falling back to colour resources when the theme does not define them; the
                // TypedArray is recycled right after.
                TypedArray imgs = getContext().obtainStyledAttributes(new int[]{R.attr.textColorTransfer, R.attr.colorText, R.attr.colorAmount});
                int colorTransfer = imgs.getColor(0, getContext().getResources().getColor(R.color.colorTransfer));
                int colorNormal = imgs.getColor(2, getContext().getResources().getColor(R.color.colorRed));
                imgs.recycle();
                // Indexes MenuTransactionType.values() by the stored transaction type, so the
                // stored value must be a valid ordinal, or the lookup throws and is caught below.
                switch (MenuTransactionType.values()[child.getTransactionType()]) {
                    case EXPENSE:
                        // A missing category name falls back to a generic title; otherwise the
                        // name fills the subtitle format string.
                        if (child.getIncomeExpenseCategoryName() == null) {
                            holder.getCategoryView().setText(activity.getResources().getString(R.string.title_recording_expense));
                        } else {
                            holder.getCategoryView().setText(String.format(activity.getResources().getString(R.string.recording_subtitle), child.getIncomeExpenseCategoryName()));
                        }
                        // Expense amounts use the theme's colorAmount, or colorRed when the theme
                        // lacks it.
                        holder.getAmountView().setTextColor(colorNormal);
                        break;
                    case INCOME:
                        if (child.getIncomeExpenseCategoryName() == null) {
                            holder.getCategoryView().setText(activity.getResources().getString(R.string.title_recording_expense));
                        } else {
                            holder.getCategoryView().setText(String.format(activity.getResources().getString(R.string.recording_subtitle), child.getIncomeExpenseCategoryName()));
                        }
                        // Income amounts take a fixed colour resource instead of a theme
                        // attribute.
                        holder.getAmountView().setTextColor(activity.getResources().getColor(R.color.colorTextProgress));
                        break;
                    case TRANSFER:
                        // Transfers name the destination account instead of a category.
                        holder.getCategoryView().setText(String.format(activity.getResources().getString(R.string.title_dynamic_transfer), child.getToAccountName()));
                        holder.getAmountView().setTextColor(colorTransfer);
                        break;
                }
                // Transfers show the app icon; other types load the category icon from the
                // IncomeExpenseCategory built above.
                if (child.getTransactionType() != MenuTransactionType.TRANSFER.getValue()) {
                    CommonUtils.loadCategoryIcon(getContext(), iec, holder.getCategoryIcon());
                } else {
                    CommonUtils.loadAppIconFromAssets(getContext(), holder.getCategoryIcon());
                }
                // Shows the divider only when another child follows in the same group. This relies
                // on getChild returning null past the end, so the last row gets no divider.
                if (this.getChild(groupPosition, childPosition + 1) != null) {
                    holder.getDividerView().setVisibility(View.VISIBLE);
                } else {
                    holder.getDividerView().setVisibility(View.GONE);
                }
                // Builds a throwaway Account from the entry's account fields only to pass to
                // loadBankImage, with a fallback icon chosen by account category ID.
                Account mAccount = new Account();
                mAccount.setUploadPhoto(child.isUploadPhotoFromAccount());
                mAccount.setBankLogo(child.getBankLogoFromAccount());
                mAccount.setBankID(child.getBankID());
                mAccount.setIconName(child.getIconNameFromAccount());
                mAccount.setAccountID(child.getAccountID());
                CommonUtils.loadBankImage(mAccount, holder.getAccountIconView(), getContext(), AccountIconMapper.getIconResId(child.getAccountCategoryID()));
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringListAdapter  getChildLayout");
        }
        return convertView;
    }

    @Override
    public View getGroupLayout(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Ignores convertView and inflates a new header on every call, so no header state carries
        // over between groups.
        Recurring recurringGroup = getGroup(groupPosition);
        convertView = inflater.inflate(R.layout.item_list_recurring_parent, null);
        ImageView ivExpand = convertView.findViewById(R.id.iv_expand);
        CustomTextViewV2 tvCategory = convertView.findViewById(R.id.tv_category_1);
        LinearLayout lnHeader = convertView.findViewById(R.id.ln_header);
        LinearLayout lnDivider = convertView.findViewById(R.id.ln_bottom_divider);
        // Tagging the header with its group position lets itemClickListener recover which group
        // was tapped.
        lnHeader.setTag(groupPosition);
        lnHeader.setOnClickListener(itemClickListener);
        // The first header hides its bottom divider, and every later header shows it.
        if (groupPosition == 0) {
            lnDivider.setVisibility(View.GONE);
        } else {
            lnDivider.setVisibility(View.VISIBLE);
        }
        if (recurringGroup != null) {
            tvCategory.setText(recurringGroup.getIncomeExpenseCategoryName());
        }
        // The chevron points right for collapsed groups and down for expanded ones, following the
        // group's own isExpanded flag.
        if (!recurringGroup.getIsExpanded()) {
            ivExpand.setImageResource(R.drawable.vector_amount_chevron_right);
        } else {
            ivExpand.setImageResource(R.drawable.vector_amount_chevron_down);
        }
        return convertView;
    }

    /**
     * Callback for header taps; position is the group position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches the views of one child row so getChildLayout can refill a recycled row without
     * looking them up again. Each getter returns what its setter stored, or null if the setter was
     * never called.
     */
    public static class ChildViewHolder {
        public CustomTextViewV2 categoryView;
        public ImageView categoryIconView, accountIconView;
        public CustomTextView amountView, dateRageView, accountNamelView, dscriptionView, overdueView;
        public LinearLayout excludeReportLayout;
        public View dividerView;

        public ImageView getCategoryIcon() {
            return categoryIconView;
        }

        public void setCategoryIcon(ImageView categoryIconView) {
            this.categoryIconView = categoryIconView;
        }

        public CustomTextViewV2 getCategoryView() {
            return categoryView;
        }

        public void setCategoryView(CustomTextViewV2 categoryView) {
            this.categoryView = categoryView;
        }

        public CustomTextView getAmountView() {
            return amountView;
        }

        public void setAmountView(CustomTextView amountView) {
            this.amountView = amountView;
        }

        public CustomTextView getDateRageView() {
            return dateRageView;
        }

        public void setDateRageView(CustomTextView dateRageView) {
            this.dateRageView = dateRageView;
        }

        public CustomTextView getAccountNameView() {
            return accountNamelView;
        }

        public void setAccountNamelView(CustomTextView accountNamelView) {
            this.accountNamelView = accountNamelView;
        }

        public CustomTextView getDescriptionView() {
            return dscriptionView;
        }

        public void setDscriptionView(CustomTextView dscriptionView) {
            this.dscriptionView = dscriptionView;
        }

        public CustomTextView getOverdueView() {
            return overdueView;
        }

        public void setOverdueView(CustomTextView overdueView) {
            this.overdueView = overdueView;
        }

        public LinearLayout getExcludeReportLayout() {
            return excludeReportLayout;
        }

        public void setExcludeReportLayout(LinearLayout excludeReportLayout) {
            this.excludeReportLayout = excludeReportLayout;
        }

        public View getDividerView() {
            return dividerView;
        }

        public void setDividerView(View dividerView) {
            this.dividerView = dividerView;
        }

        public ImageView getAccountIconView() {
            return this.accountIconView;
        }

        public void setAccountIconView(ImageView accountIconView) {
            this.accountIconView = accountIconView;
        }
    }
}
