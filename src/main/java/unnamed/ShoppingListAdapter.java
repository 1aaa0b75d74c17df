package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.cyretro.finance.model.ShoppingList;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The shopping lists, one row each with its name and how many of its items are bought; each row
 * has its own edit and delete buttons, handed to the ItemListener.
 */
public class ShoppingListAdapter extends BaseRecyclerAdapter<ShoppingList> {

    public interface ItemListener {
        void onEditItemShopping(ShoppingList shoppingList);

        void onDeleteItemShopping(ShoppingList shoppingList);
    }

    public ItemListener listener;

    /**
     * The rows open no dialogs of their own, so the fragment manager is not kept.
     */
    public ShoppingListAdapter(Context context, ItemListener listener, FragmentManager fragmentManager) {
        super(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder<ShoppingList> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListHolder(inflater.inflate(R.layout.item_shopping_list, parent, false));
    }

    public class ListHolder extends BaseViewHolder<ShoppingList> {
        public CustomTextView nameView, countView;
        public ImageView editView, deleteView;

        public ListHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            nameView = itemView.findViewById(R.id.shopping_list_name);
            countView = itemView.findViewById(R.id.shopping_list_count);
            editView = itemView.findViewById(R.id.shopping_list_edit);
            deleteView = itemView.findViewById(R.id.shopping_list_delete);
        }

        @Override
        public void bindData(ShoppingList item, int position) {
            nameView.setText(item.getShoppingListName());
            countView.setText(String.format("%s %d/%d", context.getString(R.string.shopping_bought), item.getCountBuy(), item.getCountItem()));
            editView.setOnClickListener(v -> listener.onEditItemShopping(item));
            deleteView.setOnClickListener(v -> listener.onDeleteItemShopping(item));
        }
    }
}
