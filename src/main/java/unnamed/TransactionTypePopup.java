/*
 * Builds a modal list popup of three trip-event record types under an anchor view, rendered by a
 * HomeMenuAdapter with one entry highlighted. A tap comes back through onMenuEventSelected, which
 * closes the popup and hands the entry to the listener registered with setItemSelectedListener.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListPopupWindow;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.HomeMenuEvent;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Drop-down of the trip-event record types (expense, income, sponsor) anchored under a view, the
 * current type marked. Picking an entry dismisses the popup and passes the entry to the listener.
 */
public class TransactionTypePopup extends ListPopupWindow implements HomeMenuAdapter.OnMenuEventListener {

    /**
     * Public, so it can also be assigned directly; while null, picking an entry only dismisses the
     * popup.
     */
    public ItemSelectedListener listener;

    public TransactionTypePopup(Context context, View anchor, CommonEnum.TransactionType transactionType, int menuWidth) {
        super(context);
        try {
            HomeMenuAdapter adapter = new HomeMenuAdapter(buildMenus(context), context, this);
            // The type's numeric value is used as-is as the highlighted list position.
            adapter.setSelectedPosition(transactionType.getValue());
            setAdapter(adapter);
            setAnchorView(anchor);
            setHeight(ListPopupWindow.WRAP_CONTENT);
            setWidth(menuWidth);
            setModal(true);
            setDropDownGravity(Gravity.CENTER_HORIZONTAL);
        } catch (Exception ex) {
            // Any failure while building or configuring is logged and swallowed, so the popup
            // still exists but may lack an adapter, anchor or size.
            CommonUtils.logException(ex, "TransactionTypePopup TransactionTypePopup");
        }
    }

    private List<HomeMenuEvent> buildMenus(Context context) {
        // Indexed by value - 1, so the icon order must follow the loop's type values 1, 2, 3.
        int[] icons = {R.drawable.icon_circle_expense, R.drawable.icon_circle_income, R.drawable.icon_sponsor};
        List<HomeMenuEvent> menus = new ArrayList<>();
        for (int value = 1; value <= 3; value++) {
            HomeMenuEvent menu = new HomeMenuEvent();
            // getItemType sets resTitle to the title of the type it returns.
            menu.setTransactionType(CommonEnum.TransactionType.getItemType(value));
            // Must run right after getItemType, because it reads the static title that call just
            // set.
            menu.setTitleItem(context.getString(CommonEnum.TransactionType.resTitle));
            menu.setBackgroundItem(icons[value - 1]);
            menus.add(menu);
        }
        return menus;
    }

    @Override
    public void onMenuEventSelected(HomeMenuEvent item) {
        // A null entry is ignored and the popup stays open.
        if (item != null) {
            dismiss();
            if (listener != null) listener.onItemSelected(item);
        }
    }

    public void setItemSelectedListener(ItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectedListener {
        void onItemSelected(HomeMenuEvent item);
    }
}
