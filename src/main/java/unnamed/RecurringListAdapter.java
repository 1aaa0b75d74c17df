/*
 * Binds recurring transactions to a two-level expandable list. Each group row is a header with a
 * category title and an expand arrow, and each child row shows one recurring item's amount,
 * schedule, account and status flags. Group and child items come from the lists passed to
 * GroupedListAdapter and are read back through getGroup and getChild. All header taps go through
 * one shared listener that reads the group position from the header's tag and forwards it to
 * GroupClickListener. Taps on a row's menu icon send the group and child positions to
 * ChildClickListener. Child rows reuse convertView through a ViewHolder stored as the view tag,
 * while headers are inflated anew on every call.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.cyretro.finance.common.CommonEnum;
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

/**
    Define view cho từng hàng dữ liệu trên màn hình list.
    Mỗi viewholder để map từng view trên giao diện giữ liệu đẻ hiển thị
 */
public class RecurringListAdapter extends GroupedListAdapter<Recurring, Recurring> {

    /**
     * Source of the string resources and colours used while binding rows.
     */
    public Activity activity;
    /**
     * Receives menu-icon taps from child rows through onChildClick.
     */
    public ChildClickListener childListener;
    /**
     * Receives header taps from headerClickListener.
     */
    public GroupClickListener groupListener;

    /**
     * The groups and the children map go to GroupedListAdapter, which answers getGroup and
     * getChild; the activity and both listeners are kept here for binding and click forwarding.
     */
    public RecurringListAdapter(Activity activity, List<Recurring> groups, HashMap<String, List<Recurring>> children, ChildClickListener childListener, GroupClickListener groupListener) {
        super(activity, groups, children);
        this.activity = activity;
        this.childListener= childListener;
        this.groupListener= groupListener;

    }
    /**
     * One instance serves every header, so the position is not captured but read back from the tag
     * that getGroupLayout sets. A tag of Integer 3 becomes "3" through toString and parses back to
     * 3. A missing tag, a non-numeric tag or a failing listener call is caught here and only
     * printed, so the tap is dropped.
     */
    public View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                int groupPos = Integer.parseInt(view.getTag().toString());
                groupListener.onGroupClick(view, groupPos);
            } catch (Exception e) {

                e.printStackTrace();

            }
        }
    };


    /**
     * Binds one recurring item into a child row. Every field is set again on each call because a
     * recycled row still shows the previous item. For the same reason the menu-icon listener is
     * replaced each time, so it reports this row's positions and not ones captured by an earlier
     * bind.
     */
    @Override
    public View getChildLayout(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        final Recurring user = getChild(groupPosition, childPosition);
        // A non-null convertView was built by the else branch below, so its tag is always a
        // ViewHolder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();

        } else {
            // Each view lookup is done once per inflated row and cached in the holder, so
            // scrolling does not repeat findViewById.
            view = inflater.inflate(R.layout.cell_recurring,
                    null);
            holder = new ViewHolder();
            holder.setTransactionIcon((ImageView) view.findViewById(R.id.img_transaction_icon));
            holder.setCategoryText((CustomTextViewV2) view.findViewById(R.id.tv_cell_recurrent_label));
            holder.setAmountText((CustomTextView) view.findViewById(R.id.tv_cell_recurrent_amount));
            holder.setDateText((CustomTextView) view.findViewById(R.id.tv_cell_recurrent_time_nextime));
            holder.setMenuIcon((ImageView) view.findViewById(R.id.img_option_menu));
            holder.setAccountNameText((CustomTextView) view.findViewById(R.id.tv_cell_recurrent_wallet));
            holder.setExtraText((CustomTextView) view.findViewById(R.id.tvArrow));
            holder.setTypeText((CustomTextView) view.findViewById(R.id.tvCalendarType));
            holder.setExpiredText((CustomTextView) view.findViewById(R.id.tv_recurring_expired));
            holder.setExcludeLayout((LinearLayout) view.findViewById(R.id.linear_cell_recurrent_exclude));
            holder.setDividerView(view.findViewById(R.id.views_cell_recurrence));
            holder.setAccountIcon((ImageView) view.findViewById(R.id.avatar_icon));
            view.setTag(holder);
        }
        // Any exception during binding is logged at the end, and the row is returned with only the
        // fields set before the failure.
        try {
            // When the child is null, no field is rebound and the row keeps what it last showed.
            if (user != null) {
                holder.getTypeText().setVisibility(View.VISIBLE);
                holder.getExtraText().setVisibility(View.GONE);
                holder.getMenuIcon().setVisibility(View.VISIBLE);
                CommonEnum.RecurringType recurringTypeEnum = CommonEnum.RecurringType.getRecurringTypeEnum(user.getRecurringType());
                String recurringType = activity.getString(recurringTypeEnum.resTitleID);
                // For a prefix resource P and recurring-type title T, the label reads "(P T)".
                holder.getTypeText().setText("(" + activity.getString(R.string.recurring_type_prefix_display) + " " + recurringType + ")");
                // Math.abs drops the sign, so -150.0 and 150.0 print the same amount. The colour
                // set in the switch below shows the income or expense difference. The leading
                // U+202A (left-to-right embedding) keeps the currency text laid out left to right.
                holder.getAmountText().setText("\u202a" + CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), Math.abs(user.getAmount()), user.getCurrencyCode()));

                Calendar cal = Calendar.getInstance();
                cal.setTime(user.getNextExcuteDate());
                // Style 1 is Calendar.SHORT, so the abbreviated weekday in the user's language
                // comes first. In an English locale this gives something like "Mon - " followed by
                // the formatted date.
                String name = cal.getDisplayName(Calendar.DAY_OF_WEEK, 1, new Locale(UserSettings.getLanguage()));

                holder.getDateText().setText(name + " - " + CommonUtils.formatDateToDisplay(user.getNextExcuteDate()));
                holder.getAccountNameText().setText(user.getAccountName());

                // TextUtils.isEmpty is also true for null, so an item with no end date never shows
                // the expired label.
                if (!TextUtils.isEmpty(user.getEndDate())) {

                    // The end date must match "yyyy-MM-dd HH:mm:ss". The expired label shows only
                    // when compareDates returns a negative value for the end date against the
                    // current date.
                    if (CommonUtils.compareDates(CommonUtils.parseDate("yyyy-MM-dd HH:mm:ss", user.getEndDate()), CommonUtils.getCurrentDate()) >= 0) {
                        holder.getExpiredText().setVisibility(View.GONE);
                    } else {
                        holder.getExpiredText().setVisibility(View.VISIBLE);

                    }

                } else {
                    holder.getExpiredText().setVisibility(View.GONE);
                }

                if (user.checkExcludeReportTransaction()) {
                    holder.getExcludeLayout().setVisibility(View.VISIBLE);
                } else {
                    holder.getExcludeLayout().setVisibility(View.GONE);
                }

                // Xử lý màu sắc cho amount và category dựa trên theme
                TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{
                        R.attr.defaultTitleColor,
                        R.attr.defaultTitleGrayColor,
                        R.attr.colorBox                  // Cho EXPENSE
                });

                // Index 0 (defaultTitleColor) colours transfer amounts and index 2 (colorBox)
                // colours expense amounts; both reads must come before recycle().
                int transferColor = typedArray.getColor(0,
                        getContext().getResources().getColor(R.color.default_title_color)); // Giá trị fallback nếu không lấy được màu từ attr

                int expenseColor = typedArray.getColor(2,
                        getContext().getResources().getColor(R.color.default_title_gray_color)); // Giá trị fallback

                // Giải phóng typedArray sau khi sử dụng
                typedArray.recycle();

                // The stored transaction type is used as an ordinal into the enum. A value outside
                // its range throws, which the outer catch logs, leaving the category text and
                // colour from the last bind.
                CommonEnum.MenuTransactionType menuTransactionType = CommonEnum.MenuTransactionType.values()[(user.getTransactionType())];
                // Only the three listed cases set text and colour. Any other enum value leaves the
                // recycled row's category and colour unchanged.
                switch (menuTransactionType) {
                    case INCOME:
                        if (user.getIncomeExpenseCategoryName() == null)
                            holder.getCategoryText().setText(activity.getResources().getString(R.string.menu_expense_category_default));
                        else
                            holder.getCategoryText().setText(String.format(activity.getResources().getString(R.string.menu_expense_act), user.getIncomeExpenseCategoryName()));
                        // Income amounts use a fixed green, not a theme attribute.
                        holder.getAmountText().setTextColor(ContextCompat.getColor(activity, R.color.green_0fc06a));
                        break;

                    case EXPENSE:
                        if (user.getIncomeExpenseCategoryName() == null)
                            holder.getCategoryText().setText(activity.getResources().getString(R.string.menu_expense_category_default));
                        else
                            holder.getCategoryText().setText(String.format(activity.getResources().getString(R.string.menu_expense_act), user.getIncomeExpenseCategoryName()));
                        holder.getAmountText().setTextColor(expenseColor);
                        break;

                    case TRANSFER:
                        // Transfers show the destination account name instead of a category.
                        holder.getCategoryText().setText(String.format(activity.getResources().getString(R.string.menu_transfer_act), user.getToAccountName()));
                        holder.getAmountText().setTextColor(transferColor);
                        break;
                }

                // Transfers get the app icon from assets. Other types get the icon built from the
                // category type and icon name.
                IncomeExpenseCategory incomeExpenseCategory = new IncomeExpenseCategory(user.getIncomeExpenseCategoryType(), user.getCategoryIconName());

                if (user.getTransactionType() != CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                    CommonUtils.loadCategoryIcon(getContext(), incomeExpenseCategory, holder.getTransactionIcon());
                } else {
                    CommonUtils.loadAppIconFromAssets(getContext(), holder.getTransactionIcon());
                }
                // Bắt sự kiện click vào menu icon của viewholder con
                holder.getMenuIcon().setOnClickListener(v -> onChildClick(groupPosition, childPosition, v));
                // The divider shows only when getChild returns an item for the next position in
                // the same group.
                if (getChild(groupPosition, childPosition + 1) != null) {
                    holder.getDividerView().setVisibility(View.VISIBLE);

                } else {
                    holder.getDividerView().setVisibility(View.GONE);

                }
                // A temporary Account is filled from the recurring item's account fields so that
                // loadBankImage can draw the account icon. The resource id mapped from the account
                // category ID is passed along with it.
                Account account = new Account();
                account.setUploadPhoto(user.isUploadPhotoFromAccount());
                account.setBankLogo(user.getBankLogoFromAccount());
                account.setBankID(user.getBankID());
                account.setIconName(user.getIconNameFromAccount());
                account.setAccountID(user.getAccountID());
                CommonUtils.loadBankImage(account, holder.getAccountIcon(), getContext(), AccountIconMapper.getIconResId(user.getAccountCategoryID()));

            }
        } catch (Exception e) {
            // Failures are logged with this method's name instead of being rethrown, so one bad
            // item cannot break the list.
            CommonUtils.logException(e, "RecurringListAdapter  getChildLayout");

        }

        return view;
    }

    /**
     * Builds a group header. The group's Recurring item supplies the title and the expanded flag.
     */
    @Override
    public View getGroupLayout(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = null;
        Recurring user = getGroup(groupPosition);
        // convertView is ignored and a fresh header is inflated each time, so nothing from another
        // group carries over.
        view = inflater.inflate(
                R.layout.cell_recurring_header, null);
        ImageView indicator = view.findViewById(R.id.img_indicator_cell_recurrent_header);
        CustomTextViewV2 title = view.findViewById(R.id.tv_cell_recurrent_header_title);
        LinearLayout header = view.findViewById(R.id.lnr_content_header);
        LinearLayout divider = view.findViewById(R.id.lnr_content_header_ischid_divider);


        // The first header has no divider above it; every later header shows one to separate it
        // from the previous group.
        if (groupPosition == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);

        }
        // The position stored as the tag is what headerClickListener parses back to find which
        // group was tapped.
        header.setTag(groupPosition);
        header.setOnClickListener(headerClickListener);
        if (user != null) {
            title.setText(user.getIncomeExpenseCategoryName());

            // The arrow follows the group item's own expanded flag. That flag must be updated and
            // the list redrawn for the arrow to flip.
            if (!user.getIsExpanded()) {
                indicator.setImageResource(R.drawable.ic_arrow_down);

            } else {
                indicator.setImageResource(R.drawable.ic_arrow_up);

            }


        }

        return view;
    }

    /**
     * Caches the views of one inflated child row so later binds skip the lookups. Each setter
     * stores the view and returns it unchanged.
     */
    public static class ViewHolder {
        public ImageView transactionIcon;
        public ImageView accountIcon;
        public CustomTextViewV2 categoryText;
        public CustomTextView amountText;
        public CustomTextView dateText;
        public ImageView menuIcon;
        public CustomTextView accountNameText;
        public CustomTextView extraText;
        public CustomTextView typeText;
        public CustomTextView expiredText;
        public LinearLayout excludeLayout;
        public View dividerView;


        public ImageView getTransactionIcon() {
            return transactionIcon;
        }

        public ImageView setTransactionIcon(ImageView transactionIcon) {
            this.transactionIcon = transactionIcon;
            return transactionIcon;
        }

        public CustomTextViewV2 getCategoryText() {
            return categoryText;
        }

        public View getDividerView() {
            return dividerView;
        }

        public View setDividerView(View dividerView) {
            this.dividerView = dividerView;
            return dividerView;
        }

        public CustomTextViewV2 setCategoryText(CustomTextViewV2 categoryText) {
            this.categoryText = categoryText;
            return categoryText;
        }

        public ImageView getAccountIcon() {
            return accountIcon;
        }

        public ImageView setAccountIcon(ImageView accountIcon) {
            this.accountIcon = accountIcon;
            return accountIcon;
        }

        public CustomTextView getAmountText() {
            return amountText;
        }

        public CustomTextView setAmountText(CustomTextView amountText) {
            this.amountText = amountText;
            return amountText;
        }

        public CustomTextView getDateText() {
            return dateText;
        }

        public CustomTextView setDateText(CustomTextView dateText) {
            this.dateText = dateText;
            return dateText;
        }

        public ImageView getMenuIcon() {
            return menuIcon;
        }

        public ImageView setMenuIcon(ImageView menuIcon) {
            this.menuIcon = menuIcon;
            return menuIcon;
        }

        public CustomTextView getAccountNameText() {
            return accountNameText;
        }

        public CustomTextView setAccountNameText(CustomTextView accountNameText) {
            this.accountNameText = accountNameText;
            return accountNameText;
        }

        public CustomTextView getExtraText() {
            return extraText;
        }

        public CustomTextView setExtraText(CustomTextView extraText) {
            this.extraText = extraText;
            return extraText;
        }

        public CustomTextView getTypeText() {
            return typeText;
        }

        public CustomTextView setTypeText(CustomTextView typeText) {
            this.typeText = typeText;
            return typeText;
        }

        public CustomTextView getExpiredText() {
            return expiredText;
        }

        public CustomTextView setExpiredText(CustomTextView expiredText) {
            this.expiredText = expiredText;
            return expiredText;
        }

        public LinearLayout getExcludeLayout() {
            return excludeLayout;
        }

        public LinearLayout setExcludeLayout(LinearLayout excludeLayout) {
            this.excludeLayout = excludeLayout;
            return excludeLayout;
        }


    }

    /**
     * Receives positions only; the tapped view is not passed on.
     */
    public interface ChildClickListener {
        void onChildClick(int groupPosition, int childPosition);
    }

    /**
     * Receives the tapped header view along with its group position.
     */
    public interface GroupClickListener {
        void onGroupClick(View view, int groupPosition);
    }


    /**
     * Forwards the menu-icon tap and drops the view, matching ChildClickListener's signature.
     */
    private void onChildClick(int groupPosition, int childPosition, View v) {
        childListener.onChildClick(groupPosition, childPosition);
    }


}
