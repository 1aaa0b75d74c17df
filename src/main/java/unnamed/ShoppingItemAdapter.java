/*
 * Shows a shopping list's items as rows, each with a checkbox, a name, a quantity and an optional
 * description, and setData replaces the whole list and redraws it. Each holder binds its row in
 * bindData. Ticking the checkbox writes the new bought state straight onto the item and passes
 * that item to the ShoppingListEventListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ShoppingListDetail;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * A shopping list's items as one flat list. Ticking a row flips the item's bought state and tells
 * the listener.
 */
public class ShoppingItemAdapter extends BaseRecyclerAdapter<ShoppingListDetail> {
    public ShoppingListEventListener listener;

    public ShoppingItemAdapter(Context context, ShoppingListEventListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setData(java.util.List<ShoppingListDetail> details) {
        setItems(details);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder<ShoppingListDetail> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.shopping_item_item, parent, false));
    }

    public class ItemHolder extends BaseViewHolder<ShoppingListDetail> {
        public AppCompatCheckBox checkBox;
        public CustomTextView nameView, quantityView, descriptionView;

        public ItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            checkBox = itemView.findViewById(R.id.checkbox);
            nameView = itemView.findViewById(R.id.item_name_txt);
            quantityView = itemView.findViewById(R.id.quantity);
            descriptionView = itemView.findViewById(R.id.txtDescription);
        }

        @Override
        public void bindData(ShoppingListDetail item, int position) {
            nameView.setText(item.getInventoryItemName());
            // A bought item gets strike-through added to its current paint flags. A not-bought
            // item has its flags replaced by anti-aliasing alone, which also clears any
            // strike-through left on a recycled row.
            nameView.setPaintFlags(item.getIsBuy() ? nameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG);
            quantityView.setText(String.format(context.getString(R.string.inventory_item_quantity), CommonUtils.convertDoubleToCurrency(item.getQuantity())));
            descriptionView.setText(item.getDescription());
            descriptionView.setVisibility(CommonUtils.isNullOrEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
            // The old listener is detached before setChecked, so setting the box on a recycled row
            // does not fire the previous row's listener and flip another item.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.getIsBuy());
            checkBox.setOnCheckedChangeListener((button, checked) -> {
                // The item is changed in place before the listener hears of it, so the adapter's
                // own list already holds the new state.
                item.setIsBuy(checked);
                if (listener != null) {
                    listener.onDetailStateChanged(item);
                }
            });
        }
    }
}
