package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.SettingDisplayTransaction;
import com.cyretro.finance.model.TransactionGroupV2;

import v2.mvp.customview.CustomSearchControlV2;

/**
 * Adapter dùng chung cho danh sách giao dịch
 */
public class TransactionListAdapter extends BaseRecyclerAdapter<FinanceTransaction> {
    /**
     * Chế độ hiển thị header
     */
    public boolean showHeader = false;
    /**
     * Cho phép chỉnh sửa?
     */
    public boolean editable;
    /**
     * Trạng thái chọn nhiều item
     */
    public boolean selectionMode = false;
    /**
     * Cấu hình hiển thị item
     */
    public SettingDisplayTransaction displaySetting;
    public OnDuplicateListener itemClickListener;
    public OnSelectAllDayListener itemMenuListener;
    public OnCheckDeleteListener itemCheckListener;
    public OnAddListener headerListener;
    /**
     * Trạng thái hiển thị checkbox
     */
    public boolean showCheckbox;

    /**
     * Holds only the most recently created expandable holder.
     */
    public ExpandableViewHolder transactionHolder;

    /**
     * Reads displaySetting at call time, so setDisplaySetting also reaches holders that were
     * created earlier.
     */
    public DisplaySettingProvider settingProvider = new DisplaySettingProvider() {
        @Override
        public SettingDisplayTransaction getDisplaySetting() {
            return displaySetting;
        }
    };
    /**
     * Nội dung tìm kiếm
     */
    public String searchText;
    public String title;
    /**
     * A read-only list (bank transactions) shows no check boxes for deleting.
     */
    public boolean readOnly;

    public TransactionListAdapter(Context context, OnDuplicateListener itemClickListener, boolean editable,
                                  OnCheckDeleteListener itemCheckListener, OnSelectAllDayListener itemMenuListener,
                                  OnAddListener headerListener) {
        super(context);
        this.itemClickListener = itemClickListener;
        this.editable = editable;
        this.itemCheckListener = itemCheckListener;
        this.itemMenuListener = itemMenuListener;
        this.headerListener = headerListener;
    }

    @Override
    public BaseViewHolder<FinanceTransaction> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<FinanceTransaction> holder = null;

        // Cases must match FinanceTransaction.getViewType(). Any other value, including the 0 that
        // getItemViewType returns on error, leaves the holder null.
        switch (viewType) {
            case 1:
                holder = new ItemViewHolder(inflater.inflate(R.layout.item_transaction, parent, false), context, settingProvider, itemMenuListener);
                break;
            case 2:
                transactionHolder = new ExpandableViewHolder(inflater.inflate(R.layout.item_expand_transaction, parent, false),
                        context, settingProvider, itemClickListener, editable && !readOnly, itemCheckListener);
                holder = transactionHolder;
                break;
            case 3:
                holder = new TransactionViewHolder(inflater.inflate(R.layout.item_transaction_date_brief_layout, parent, false));
                break;
            case 6:
                // The footer takes searchText and showCheckbox as they are now. Set both before
                // the footer is created, because later changes do not reach an existing footer.
                FooterViewHolder footerViewHolder = new FooterViewHolder(inflater.inflate(R.layout.item_transaction_footer, parent, false), searchText, headerListener);
                footerViewHolder.setCheckboxVisible(showCheckbox);
                holder = footerViewHolder;
                break;
            case 100:
                holder = new OtherViewHolder(inflater.inflate(R.layout.layout_norecord, parent, false), context);
                break;
        }
        return holder;
    }

    /**
     * Chọn/Bỏ chọn tất cả items
     *
     * @param isChecked Có chọn hay ko
     */
    public void selectAll(boolean isChecked) {
        try {
            // An empty or null list returns early without notifying the adapter.
            if (getItems() == null || getItems().size() == 0)
                return;

            // Only the check flags on the data change; the notifyDataSetChanged rebind below makes
            // them visible.
            for (FinanceTransaction transaction : getItems()) {

                // 2: giao dịch, 1: dòng gộp theo ngày
                if (transaction.getViewType() == 2) {
                    transaction.setCheckDelete(isChecked);
                } else if (transaction.getViewType() == 1) {
                    transaction.setCheckDeleteAllDay(isChecked);
                }
            }
            notifyDataSetChanged();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListAdapter selectAllItems");
        }
    }

    /**
     * Cài đặt chế độ chọn nhiều item
     *
     * @param isMultipleSelect Trạng thái có chọn nhiều item
     */
    public void setSelectionMode(boolean isMultipleSelect) {
        try {
            selectionMode = isMultipleSelect;
            if (!selectionMode) {
                // Leaving selection mode clears every check so nothing stays selected. selectAll
                // notifies as well, so the list refreshes twice.
                selectAll(false);
            }
            notifyDataSetChanged();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListAdapter setSelectionMode");
        }
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // The row type comes from the item itself. An out-of-range position or other error
            // gives 0, which matches no holder case.
            return getItem(position).getViewType();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionListAdapter getItemViewType");
            return 0;
        }
    }

    /**
     * Cài đặt trạng thái hiển thị checkbox
     */
    public void setShowCheckbox(boolean isShow) {
        // Affects only footers created after this call.
        this.showCheckbox = isShow;
    }

    /**
     * Cài đặt từ khoá tìm kiếm
     */
    public void setSearchText(String text) {
        this.searchText = text;
    }

    public void setSearchControl(CustomSearchControlV2.ISearchClient searchControl) {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setDisplaySetting(SettingDisplayTransaction displaySetting) {
        this.displaySetting = displaySetting;
    }

    /**
     * Cung cấp cấu hình hiển thị item
     */
    public interface DisplaySettingProvider {
        SettingDisplayTransaction getDisplaySetting();
    }

    /**
     * Lắng nghe chọn cả ngày trên dòng gộp theo ngày
     */
    public interface OnSelectAllDayListener {
        void clickSelectAll(FinanceTransaction item, int position);
    }

    /**
     * Lắng nghe nhân bản giao dịch
     */
    public interface OnDuplicateListener {
        void onDuplicateTransaction(FinanceTransaction item);
    }

    /**
     * Lắng nghe chạm/chọn dòng giao dịch
     */
    public interface OnCheckDeleteListener {
        void onClickCheckDelete(FinanceTransaction item, int position);
    }

    /**
     * Lắng nghe nút thêm mới
     */
    public interface OnAddListener {
        void clickAdd();
    }
    /**
     * Shows or hides the description and account of a row as the display setting says; without a
     * setting both are shown.
     */
    private static void applyDisplaySetting(DisplaySettingProvider provider, View descriptionView, View accountView) {
        SettingDisplayTransaction setting = provider == null ? null : provider.getDisplaySetting();
        if (descriptionView != null) {
            descriptionView.setVisibility(setting == null || setting.isShowDescription() ? View.VISIBLE : View.GONE);
        }
        if (accountView != null) {
            accountView.setVisibility(setting == null || setting.isShowAccount() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A row of type 1, a day's group (TransactionDao's TransactionGroupV2): its date, and its income
     * and expense in the main currency; a long press hands the row and its position to the
     * select-all-day listener.
     */
    public static class ItemViewHolder extends BaseViewHolder<FinanceTransaction> {
        public Context context;
        public DisplaySettingProvider settingProvider;
        public OnSelectAllDayListener menuListener;
        public TextView titleText, descriptionText, accountText, amountText;

        public ItemViewHolder(View itemView, Context context, DisplaySettingProvider settingProvider, OnSelectAllDayListener menuListener) {
            super(itemView);
            this.context = context;
            this.settingProvider = settingProvider;
            this.menuListener = menuListener;
        }

        @Override
        public void findViews(View view) {
            titleText = view.findViewById(R.id.tvTitle);
            descriptionText = view.findViewById(R.id.tvDescription);
            accountText = view.findViewById(R.id.tvAccount);
            amountText = view.findViewById(R.id.tvAmount);
        }

        @Override
        public void bindData(FinanceTransaction item, int position) {
            try {
                TransactionGroupV2 day = (TransactionGroupV2) item;
                titleText.setText(CommonUtils.formatDateWithRelativeLabel(context, day.getTransactionDate()));
                String income = "+" + CommonUtils.convertDoubleToCurrencyWithSymbol(context, day.getTotalIncome(), null);
                String expense = "-" + CommonUtils.convertDoubleToCurrencyWithSymbol(context, day.getTotalExpense(), null);
                amountText.setText(day.isHasIncome() && day.isHasExpense() ? income + "\n" + expense : day.isHasIncome() ? income : expense);
                descriptionText.setVisibility(View.GONE);
                accountText.setVisibility(View.GONE);
                itemView.setOnLongClickListener(v -> {
                    if (menuListener != null) {
                        menuListener.clickSelectAll(item, position);
                    }
                    return menuListener != null;
                });
            } catch (Exception ex) {
                CommonUtils.logException(ex, "TransactionListAdapter ItemViewHolder bindData");
            }
        }
    }

    /**
     * A transaction row that can be checked for deleting: the check box shows only when the list
     * is editable; a tap or a check goes to the check-delete listener, which opens the transaction
     * or, in select mode, toggles it.
     */
    public static class ExpandableViewHolder extends BaseViewHolder<FinanceTransaction> {
        public Context context;
        public DisplaySettingProvider settingProvider;
        public OnDuplicateListener clickListener;
        public boolean editable;
        public OnCheckDeleteListener checkListener;
        public CheckBox checkBox;
        public TextView titleText, descriptionText, amountText;

        public ExpandableViewHolder(View itemView, Context context, DisplaySettingProvider settingProvider,
                                    OnDuplicateListener clickListener, boolean editable, OnCheckDeleteListener checkListener) {
            super(itemView);
            this.context = context;
            this.settingProvider = settingProvider;
            this.clickListener = clickListener;
            this.editable = editable;
            this.checkListener = checkListener;
        }

        @Override
        public void findViews(View view) {
            checkBox = view.findViewById(R.id.cbExpandTransaction);
            titleText = view.findViewById(R.id.tvExpandTransactionTitle);
            descriptionText = view.findViewById(R.id.tvExpandTransactionDescription);
            amountText = view.findViewById(R.id.tvExpandTransactionAmount);
        }

        @Override
        public void bindData(FinanceTransaction item, int position) {
            try {
                // A transfer has no category: the row, which has no account line, names both its accounts; an adjustment its account.
                titleText.setText(item.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()
                        ? String.format(context.getString(R.string.transfer_description), item.getAccountName(), item.getToAccountName())
                        : item.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()
                        ? String.format(context.getString(R.string.balance_adjustment_of_account), item.getAccountName())
                        : item.getIncomeExpenseCategoryName());
                descriptionText.setText(item.getDescription());
                // An adjustment stores the balance it sets as its closing amount.
                double figure = item.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() ? item.getClosingAmount() : Math.abs(item.getAmount());
                amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, figure, item.getCurrencyCode()));
                applyDisplaySetting(settingProvider, descriptionText, null);
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setVisibility(editable ? View.VISIBLE : View.GONE);
                checkBox.setChecked(item.isCheckDelete());
                checkBox.setOnCheckedChangeListener((button, isChecked) -> {
                    item.setCheckDelete(isChecked);
                    if (checkListener != null) {
                        checkListener.onClickCheckDelete(item, position);
                    }
                });
                itemView.setOnClickListener(v -> {
                    if (checkListener != null) {
                        checkListener.onClickCheckDelete(item, position);
                    }
                });
            } catch (Exception ex) {
                CommonUtils.logException(ex, "TransactionListAdapter ExpandableViewHolder bindData");
            }
        }
    }

    /**
     * The row after the list: the searched keyword, and a check box that, when shown, hands the
     * action to the header listener.
     */
    public static class FooterViewHolder extends BaseViewHolder<FinanceTransaction> {
        public String searchText;
        public OnAddListener headerListener;
        public CheckBox checkBox;
        public TextView footerText;

        public FooterViewHolder(View itemView, String searchText, OnAddListener headerListener) {
            super(itemView);
            this.searchText = searchText;
            this.headerListener = headerListener;
        }

        @Override
        public void findViews(View view) {
            checkBox = view.findViewById(R.id.cbTransactionFooter);
            footerText = view.findViewById(R.id.tvTransactionFooter);
        }

        public void setCheckboxVisible(boolean visible) {
            checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void bindData(FinanceTransaction item, int position) {
            footerText.setText(searchText);
            checkBox.setOnClickListener(v -> {
                if (headerListener != null) {
                    headerListener.clickAdd();
                }
            });
        }
    }

    /**
     * The row shown when there is no transaction.
     */
    public static class OtherViewHolder extends BaseViewHolder<FinanceTransaction> {
        public Context context;

        public OtherViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
        }

        @Override
        public void findViews(View view) {
        }

        @Override
        public void bindData(FinanceTransaction item, int position) {
        }
    }
}
