/*
 * Lists periodic transactions as title rows and transaction rows, with each item supplying its own
 * view type. Tapping a row's recording area flips that item's recording flag and rebinds every
 * row. Each bind recounts the flagged items across the whole list and reports the total. Tapping
 * the transfer area fills the item with its destination account's details and hands it to the
 * click listener. Items are changed in place.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import vn.com.cyretro.misafinancialbook.R;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;

import java.io.InputStream;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import androidx.core.widget.CompoundButtonCompat;

/**
 * Adapter hiển thị giao dịch định kỳ.
 * <p>
 * Chức năng:
 * Hiển thị danh sách giao dịch định kỳ.
 * Cho phép người dùng bật/tắt "ghi sổ".
 */
public class PeriodicRecordingAdapter extends BaseRecyclerAdapter<FinanceTransaction> {
    /**
     * Used during binding for resources, theme attributes, assets and account lookups; the inner
     * holder reads it through contextOf.
     */
    public Context context;

    /**
     * Neither listener is null-checked: a null count listener stops bindData right after the
     * clicks are wired, and a null click listener makes transfer taps only log an exception.
     */
    public OnCountChangedListener countListener;
    public OnTransactionClickListener clickListener;

    /**
     * Khởi tạo adapter.
     *
     * @param context       Context
     * @param countListener Callback nhận số lượng giao dịch được chọn ghi sổ
     * @param clickListener Callback khi người dùng chọn chuyển khoản cho một giao dịch
     */
    public PeriodicRecordingAdapter(Context context,
                               OnCountChangedListener countListener,
                               OnTransactionClickListener clickListener) {
        super(context);
        this.context = context;
        this.countListener = countListener;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The item decides its own row type; onCreateViewHolder treats 0 as a title and any other
        // value as a transaction row.
        return getItem(position).getViewType();
    }

    /**
     * Tạo ViewHolder tương ứng với từng loại item.
     */
    @Override
    public BaseViewHolder<FinanceTransaction> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Dòng tiêu đề
        if (viewType == 0) {
            // Inflated against parent for layout parameters but not attached, since RecyclerView
            // attaches item views itself.
            return new PeriodicTitleViewHolder(inflater.inflate(2131493182, parent, false));
        }
        // Các item giao dịch bình thường
        return new RecurringViewHolder(inflater.inflate(2131493544, parent, false));
    }

    /**
     * Static accessors that the inner view holder uses to read the adapter's fields.
     */
    public static Context contextOf(PeriodicRecordingAdapter adapter) {
        return adapter.context;
    }

    public static OnCountChangedListener countListenerOf(PeriodicRecordingAdapter adapter) {
        return adapter.countListener;
    }

    public static OnTransactionClickListener clickListenerOf(PeriodicRecordingAdapter adapter) {
        return adapter.clickListener;
    }

    /**
     * ViewHolder cho các giao dịch định kỳ.
     */
    public class RecurringViewHolder extends BaseViewHolder<FinanceTransaction> {

        public ImageView iconView;
        public ImageView accountIconView;
        public AppCompatCheckBox checkBox;
        public CustomTextView accountNameView;
        public CustomTextView descriptionView;
        public CustomTextView dateView;
        public CustomTextView amountView;
        public CustomTextViewV2 typeLabel;
        public LinearLayout transferLayout;
        public LinearLayout recordingLayout;

        public RecurringViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View layoutView) {
            iconView = layoutView.findViewById(R.id.itemCateIconImageView);
            accountIconView = layoutView.findViewById(R.id.itemAccountIcon);
            typeLabel = layoutView.findViewById(R.id.itemAddTypeName);
            dateView = layoutView.findViewById(R.id.itemAddLabelDate);
            amountView = layoutView.findViewById(R.id.transactionAmount);
            accountNameView = layoutView.findViewById(R.id.transactionAccountName);
            checkBox = layoutView.findViewById(R.id.checkbox);
            transferLayout = layoutView.findViewById(R.id.ll_transfer);
            recordingLayout = layoutView.findViewById(R.id.ll_recording);
            descriptionView = layoutView.findViewById(R.id.transactionDescription);
            ImageView transferIcon = layoutView.findViewById(R.id.st_group_transfer_icon);
        }

        @Override
        public void bindData(FinanceTransaction item, int position) {
            // Any exception is logged and swallowed. Click listeners and the count are set first,
            // and the row's views are cleared so a failing step leaves them empty.
            try {
                // Sự kiện khi click chuyển khoản
                transferLayout.setOnClickListener(v -> onTransferClick(item, v));

                // Sự kiện khi click vào layout ghi sổ
                recordingLayout.setOnClickListener(v -> onRecordingClick(item, v));

                // Counts flagged items over the adapter's whole list, not just this row, so every
                // bind reports the same total; for example, four items with two flagged report 2.
                // The listener is called once per bound transaction row.
                int index = 0;
                for (FinanceTransaction record : PeriodicRecordingAdapter.this.getItems()) {
                    if (record.isAddRecording()) {
                        index++;
                    }
                }
                countListenerOf(PeriodicRecordingAdapter.this).onCountChanged(index);

                dateView.setText("");
                amountView.setText("");
                descriptionView.setText("");
                typeLabel.setText("");
                iconView.setImageDrawable(null);
                accountNameView.setText("");

                // Lấy màu từ theme hiện tại
                TypedArray typedArray = contextOf(PeriodicRecordingAdapter.this).obtainStyledAttributes(new int[]{
                        2130970114,
                        2130970108,
                        2130968971
                });
                // The unchecked color always comes from a fixed color resource. The checked color
                // is the second of the three requested theme attributes, with another color
                // resource as the fallback when the theme lacks it.
                int unCheckColor = contextOf(PeriodicRecordingAdapter.this).getResources().getColor(2131099924);
                int primaryColor = typedArray.getColor(1,
                        contextOf(PeriodicRecordingAdapter.this).getResources().getColor(2131100479));

                // Recycled only after the color is read, because calls on a recycled TypedArray
                // throw.
                typedArray.recycle();

                // ColorStateList uses the first state set that matches, and an empty set matches
                // any state, so it must stay last: a checked box gets primaryColor and any other
                // state gets unCheckColor.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // mặc định
                };
                int[] colors = new int[]{primaryColor, unCheckColor};
                CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));

                // Checkbox: ghi sổ
                recordingLayout.setVisibility(View.VISIBLE);
                // Set from the item on every bind, because a recycled holder still carries the
                // previous item's check state.
                if (item.isAddRecording()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                // Ngày hiển thị
                dateView.setText(CommonUtils.formatDateToDisplay(item.getTransactionDate()));

                // Số tiền + tiền tệ
                amountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(contextOf(PeriodicRecordingAdapter.this), item.getAmount(), item.getCurrencyCode()));

                // Ghi chú
                descriptionView.setText(item.getDescription());

                // Loại giao dịch
                CommonEnum.MenuTransactionType transactionType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(item.getTransactionType());
                typeLabel.setText(transactionType.resTitle);

                // Icon giao dịch
                InputStream inputStream = !CommonUtils.isNullOrEmpty(item.getIconNameFromAccount()) ?
                        contextOf(PeriodicRecordingAdapter.this).getAssets().open(item.getIconNameFromAccount())
                        : contextOf(PeriodicRecordingAdapter.this).getAssets().open(CommonUtils.getIconCategoryPath(item.getIconNameFromAccount(), false));
                // When the account icon name is present, it is opened directly as an asset path;
                // otherwise CommonUtils.getIconCategoryPath builds a path from that empty or null
                // name. A missing asset makes open throw, which ends binding here with the account
                // name still cleared.
                Drawable iconDrawable = Drawable.createFromStream(inputStream, null);
                iconView.setImageDrawable(iconDrawable);

                // The name shown is the stored account's current name looked up by ID;
                // item.getAccountName() only decides whether a lookup happens. A null name and an
                // ID with no stored account both show the same string resource.
                Account sourceAccount = null;
                if (item.getAccountName() == null) {
                    accountNameView.setText(contextOf(PeriodicRecordingAdapter.this).getResources().getString(2131886821));
                } else {
                    sourceAccount = new SqliteAccountDao(contextOf(PeriodicRecordingAdapter.this)).getAccountById(item.getAccountID());
                    if (sourceAccount != null) {
                        accountNameView.setText(sourceAccount.getAccountName());
                    } else {
                        accountNameView.setText(contextOf(PeriodicRecordingAdapter.this).getResources().getString(2131886821));
                    }
                }

                // Loads the bank image only for an account found in storage, passing an icon
                // resource id derived from its category.
                if (sourceAccount != null) {
                    CommonUtils.loadBankImage(sourceAccount, accountIconView, contextOf(PeriodicRecordingAdapter.this), AccountIconMapper.getIconResId(sourceAccount.getAccountCategoryID()));
                }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "DialogRecurringViewHolder  binData");
            }
        }


        /**
         * Khi chọn vào layout chuyển khoản.
         */
        private void onTransferClick(FinanceTransaction item, View v) {
            // Only when the destination account is found does this overwrite the item's
            // destination fields, icon and type with that account's data. It also marks the item
            // as a deposit, sets the dialog goal-saving flag and passes the same item object on.
            // When no account is found, the tap does nothing.
            try {
                Account toAccount = new SqliteAccountDao(contextOf(PeriodicRecordingAdapter.this)).getAccountById(item.getToAccountID());
                if (toAccount != null) {
                    item.setToAccountID(toAccount.getAccountID());
                    item.setToAccountName(toAccount.getAccountName());
                    item.setToCurrencyCode(toAccount.getCurrencyCode());
                    item.setToAccountCategoryID(toAccount.getAccountCategoryID());
                    item.setGoalSaving(CommonEnum.GoalSavingFilter.Deposit.getValue());
                    item.setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());
                    item.setIconNameFromAccount(toAccount.getIconName());
                    item.setIsDialogGoalSaving(true);
                    clickListenerOf(PeriodicRecordingAdapter.this).onTransactionClick(item);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "DialogPeriodicViewHolder  onClick");
            }
        }

        /**
         * Khi chọn vào layout ghi sổ.
         */
        private void onRecordingClick(FinanceTransaction item, View v) {
            // Flips the flag and the checkbox together; notifyDataSetChanged then rebinds every
            // row, which reruns the count in bindData so the listener gets the new total.
            if (item.isAddRecording()) {
                item.setAddRecording(false);
                checkBox.setChecked(false);
            } else {
                item.setAddRecording(true);
                checkBox.setChecked(true);
            }
            PeriodicRecordingAdapter.this.notifyDataSetChanged();
        }
    }

    // ================= Interfaces Callback =================

    /**
     * Interface callback nhận số lượng giao dịch được chọn ghi sổ.
     */
    public interface OnCountChangedListener {
        /**
         * Receives the number of items with the recording flag set, once for each bind of a
         * transaction row.
         */
        void onCountChanged(int count);
    }

    /**
     * Interface callback khi người dùng chọn chuyển khoản cho giao dịch.
     */
    public interface OnTransactionClickListener {
        /**
         * Receives the item after onTransferClick has filled it with its destination account's
         * details.
         */
        void onTransactionClick(FinanceTransaction item);
    }

    /**
     * Header row whose title text is taken from the item's getAccountName; binding exceptions are
     * logged and ignored.
     */
    public static class PeriodicTitleViewHolder extends BaseViewHolder<FinanceTransaction> {

        public CustomTextView titleView;

        public PeriodicTitleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View layoutView) {
            titleView = layoutView.findViewById(R.id.itemPeriodicTitleTV);
        }

        @Override
        public void bindData(FinanceTransaction item, int position) {
            try {
                titleView.setText(item.getAccountName());
            } catch (Exception ex) {
                CommonUtils.logException(ex, "DialogPeriodicTitleViewHolder  binData");
            }
        }
    }

}
