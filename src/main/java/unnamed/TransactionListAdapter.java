package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.SettingDisplayTransaction;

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
    public ItemClickListener itemClickListener;
    public ItemMenuListener itemMenuListener;
    public ItemCheckListener itemCheckListener;
    public HeaderListener headerListener;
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

    public TransactionListAdapter(Context context, ItemClickListener itemClickListener, boolean editable,
                                  ItemCheckListener itemCheckListener, ItemMenuListener itemMenuListener,
                                  HeaderListener headerListener) {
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
                        context, settingProvider, itemClickListener, editable, itemCheckListener);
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
     * Lắng nghe nút Menu trên item transaction
     */
    public interface ItemMenuListener {
        void onItemMenu(FinanceTransaction item, int menu);
    }

    /**
     * Lắng nghe item transaction
     */
    public interface ItemClickListener {
        void onItemClick(FinanceTransaction item);
    }

    /**
     * Lắng nghe checkbox
     */
    public interface ItemCheckListener {
        void onItemChecked(FinanceTransaction item, int posision);
    }

    /**
     * Lắng nghe xử lý header
     */
    public interface HeaderListener {
        void onHeaderAction();
    }
}
