/*
 * Adapts a flat list of ListItem entries to a RecyclerView that shows an account tree. Each item
 * reports its own integer type, which becomes the view type. onCreateViewHolder maps that integer
 * back to an AccountListViewType and inflates the matching layout for one of three holder classes.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonEnum;

public class AccountTreeAdapter extends BaseRecyclerAdapter<ListItem> {

    public AccountTreeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item itself, so the list needs no separate type table. Any
        // integer an item returns must be one that AccountListViewType.getItemType can map.
        return items.get(position).getItemType();
    }

    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts the RecyclerView's integer view type back into the enum so the switch can pick
        // a layout.
        CommonEnum.AccountListViewType itemViewType = CommonEnum.AccountListViewType.getItemType(viewType);
        switch (itemViewType) {
            case VIEW_TYPE_HEADER:
                return new BalanceSectionViewHolder(context,
                        inflater.inflate(2131493437, parent, false));
            case VIEW_TYPE_ACCOUNT:
                return new CurrentBalanceAccountViewHolder(context,
                        inflater.inflate(2131493435, parent, false));
            case VIEW_TYPE_ACCOUNT_CHILD:
                return new CurrentBalanceViewHolder(context,
                        inflater.inflate(2131493436, parent, false));
            // The no-data row reuses the child holder class but inflates its own layout.
            case VIEW_TYPE_NO_DATA:
                return new CurrentBalanceViewHolder(context,
                        inflater.inflate(2131493496, parent, false));
            // A type not listed here yields no holder.
            default:
                return null;
        }
    }
}
