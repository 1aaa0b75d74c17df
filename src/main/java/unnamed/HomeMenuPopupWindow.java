/*
 * Drop-down menu anchored to a view, offering an expense entry and an income entry built from
 * string and drawable resources. The constructor builds the items, marks the entry for the current
 * transaction type as selected, and centres the popup under the anchor. A tap comes back from the
 * adapter through onMenuSelected, which closes the popup and forwards the chosen item to the
 * listener registered with setListener. That listener must therefore be set before the user can
 * pick an item.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListPopupWindow;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.HomeMenu;

import java.util.ArrayList;
import java.util.List;
import vn.com.cyretro.misafinancialbook.R;

public class HomeMenuPopupWindow extends ListPopupWindow implements HomeMenuPopupWindowAdapter.OnMenuClickListener {

    public interface MenuListener {
        void onMenuSelected(HomeMenu item);
    }

    public Context context;
    public MenuListener listener;
    public CommonEnum.MenuTransactionType type;
    public HomeMenuPopupWindowAdapter adapter;

    public HomeMenuPopupWindow(Context context, View anchorView, CommonEnum.MenuTransactionType type, int width) {
        super(context);
        // Assigned first because buildMenuItems reads context to load strings.
        this.context = context;
        try {

            this.type = type;
            adapter = new HomeMenuPopupWindowAdapter(buildMenuItems(), context, this);
            // type.getValue() is used directly as an index into the list from buildMenuItems,
            // where expense is position 0 and income is position 1.
            adapter.setSelectedPosition(type.getValue());
            setAdapter(adapter);
            setAnchorView(anchorView);
            setHeight(ListPopupWindow.WRAP_CONTENT);

            setWidth(width);
            setModal(true);
            setDropDownGravity(Gravity.CENTER_HORIZONTAL);
            // Shifts the popup left by half the width difference. With width 600 and an anchor 200
            // wide, (600 - 200) / 2 = 200 gives an offset of -200. Because of Math.abs, the shift
            // is also leftward when the popup is narrower than the anchor.
            setHorizontalOffset(-Math.abs((getWidth() - anchorView.getMeasuredWidth()) / 2));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "BasePopupWindow BasePopupWindow");
        }
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }


    @Override
    public void onMenuSelected(HomeMenu item) {
        // Null items are ignored, and the popup stays open.
        if (item != null) {
            // Closes the popup before notifying the listener, so the listener's handling starts
            // with the menu already dismissed.
            dismiss();
            listener.onMenuSelected(item);
        }

    }

    public final List<HomeMenu> buildMenuItems() {
        List<HomeMenu> menus = new ArrayList<>();
        HomeMenu expenseMenu = new HomeMenu();
        CommonEnum.MenuTransactionType typeExpense = CommonEnum.MenuTransactionType
                .getTransactionTypeEnum(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        expenseMenu.setBackgroundItem(R.drawable.bg_menu_expense);
        String strExpense = context.getString(R.string.tab_expense);
        expenseMenu.setTitleItem(strExpense);
        expenseMenu.setTitlePlanning(context.getString(R.string.tab_plan_expense));
        expenseMenu.setTransactionType(typeExpense);
        menus.add(expenseMenu);

        HomeMenu incomeMenu = new HomeMenu();
        CommonEnum.MenuTransactionType typeIncome = CommonEnum.MenuTransactionType
                .getTransactionTypeEnum(CommonEnum.MenuTransactionType.INCOME.getValue());
        incomeMenu.setBackgroundItem(R.drawable.bg_menu_income);
        incomeMenu.setTitleItem(context.getString(R.string.tab_income));
        incomeMenu.setTitlePlanning(context.getString(R.string.tab_plan_income));
        incomeMenu.setTransactionType(typeIncome);
        menus.add(incomeMenu);

        return menus;
    }
}
