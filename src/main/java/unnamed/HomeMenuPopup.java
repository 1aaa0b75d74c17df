/*
 * Shows a popup list of transaction-type choices anchored to a view. The constructor chooses which
 * menu list to build from the caller's flags and wraps it in a HomeMenuPopupAdapter that reports
 * clicks back to this popup. It then sizes the popup and centers it under the anchor. A click
 * dismisses the popup and forwards the chosen HomeMenu to the OnMenuSelectedListener, which must
 * be set through setListener before the user can click. Each builder returns HomeMenu entries
 * carrying an icon, a title and a transaction type.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListPopupWindow;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.HomeMenu;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuPopup extends ListPopupWindow implements HomeMenuPopupAdapter.OnItemClickListener {

    //region Member


    public OnMenuSelectedListener listener;
    public HomeMenuPopupAdapter adapter;
    public Context context;
    /**
     * Left null on the main-home path, because the constructor stores it only when that flag is
     * absent or false.
     */
    public CommonEnum.MenuTransactionType transactionType;

    //endregion

    //region Constructor

    public HomeMenuPopup(Context context, View anchor, CommonEnum.MenuTransactionType transactionType , int menuWidth, int typeTransaction, boolean... isFromMainHome) {
        super(context);
        this.context = context;

        try {
            // Only the first vararg is read. Omitting it, passing null, or passing false all count
            // as "not from main home".
            if (isFromMainHome == null || isFromMainHome.length == 0 || !isFromMainHome[0]) {
                this.transactionType = transactionType;
            }
            setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_background,context.getTheme()));

            // The main-home flag wins over typeTransaction; otherwise deposit, then use, then the
            // full six-entry list is chosen.
            if (isFromMainHome != null && isFromMainHome.length > 0 && isFromMainHome[0]) {
                adapter = new HomeMenuPopupAdapter(buildUseMenus(), context, this);
            } else if (typeTransaction == CommonEnum.GoalSavingFilter.Deposit.getValue()) {
                adapter = new HomeMenuPopupAdapter(buildDepositMenus(), context, this);
            } else if (typeTransaction == CommonEnum.GoalSavingFilter.Use.getValue()) {
                adapter = new HomeMenuPopupAdapter(buildCompactUseMenus(), context, this);
            } else
                adapter = new HomeMenuPopupAdapter(buildAllMenus(), context, this);
            if (isFromMainHome != null && isFromMainHome.length > 0 && isFromMainHome[0]) {
                // Main home shows no selected row. Otherwise the enum's value is used directly as
                // the selected row index, so the transactionType argument must be non-null.
                adapter.setSelectedPosition(-1);
            } else {
                adapter.setSelectedPosition(transactionType.getValue());
            }
            this.setAdapter(adapter);
            this.setAnchorView(anchor);
            this.setHeight(ListPopupWindow.WRAP_CONTENT);
            // getWidth below returns this width, so it must be set before the offset is computed.
            this.setWidth(menuWidth);
            this.setModal(true);
            this.setDropDownGravity(Gravity.CENTER_HORIZONTAL);
            // Centers the popup over the anchor, e.g. width 600 and anchor 200 give (600-200)/2 =
            // 200, so the offset is -200. Integer division truncates, so width 601 gives -200 too.
            // Math.abs makes the shift leftward in every case.
            this.setHorizontalOffset(-Math.abs((getWidth() - anchor.getMeasuredWidth()) / 2));
        } catch (Exception ex) {
            // A failure here is only logged, so the popup can be left without an adapter or
            // sizing.
            CommonUtils.logException(ex, "BasePopupWindow BasePopupWindow");
        }
    }

    //endregion

    //region Implement


    @Override
    public void onItemClick(HomeMenu item) {
        // A null item is ignored. For a real item the popup closes before the listener runs.
        if (item != null) {
            dismiss();
            listener.onMenuSelected(item);
        }
    }

    //endregion

    //region Private Method

    /**
     * build menu tất cả
     */
    public final List<HomeMenu> buildAllMenus() {

        // Six entries in a fixed order: expense, income, borrow, debits, transfer, balance. Each
        // title is read from the enum's static resTitle just after getTransactionTypeEnum set it to
        // that entry's own type. There is no catch here, so a failure reaches the constructor's
        // handler.
        List<HomeMenu> menus = new ArrayList<>();
        HomeMenu expenseMenu = new HomeMenu();
        CommonEnum.MenuTransactionType expenseType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        expenseMenu.setBackgroundItem(R.drawable.icon_circle_expense);
        expenseMenu.setTitleItem(context.getResources().getString(CommonEnum.MenuTransactionType.resTitle));
        expenseMenu.setTransactionType(expenseType);
        menus.add(expenseMenu);

        HomeMenu incomeMenu = new HomeMenu();
        CommonEnum.MenuTransactionType incomeType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(CommonEnum.MenuTransactionType.INCOME.getValue());
        incomeMenu.setBackgroundItem(R.drawable.icon_circle_income);
        incomeMenu.setTitleItem(context.getResources().getString(CommonEnum.MenuTransactionType.resTitle));
        incomeMenu.setTransactionType(incomeType);
        menus.add(incomeMenu);

        HomeMenu borrowMenu = new HomeMenu();
        CommonEnum.MenuTransactionType borrowType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(CommonEnum.MenuTransactionType.BORROW.getValue());
        borrowMenu.setBackgroundItem(R.drawable.icon_circle_loan);
        borrowMenu.setTitleItem(context.getResources().getString(CommonEnum.MenuTransactionType.resTitle));
        borrowMenu.setTransactionType(borrowType);
        menus.add(borrowMenu);

        HomeMenu debitsMenu = new HomeMenu();
        CommonEnum.MenuTransactionType debitsType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(CommonEnum.MenuTransactionType.DEBITS.getValue());
        debitsMenu.setBackgroundItem(R.drawable.icon_circle_debit);
        debitsMenu.setTitleItem(context.getResources().getString(CommonEnum.MenuTransactionType.resTitle));
        debitsMenu.setTransactionType(debitsType);
        menus.add(debitsMenu);

        HomeMenu transferMenu = new HomeMenu();
        CommonEnum.MenuTransactionType transferType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(CommonEnum.MenuTransactionType.TRANSFER.getValue());
        transferMenu.setBackgroundItem(R.drawable.icon_circle_transfer);
        transferMenu.setTitleItem(context.getResources().getString(CommonEnum.MenuTransactionType.resTitle));
        transferMenu.setTransactionType(transferType);
        menus.add(transferMenu);

        HomeMenu balanceMenu = new HomeMenu();
        CommonEnum.MenuTransactionType balanceType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(CommonEnum.MenuTransactionType.BALANCE.getValue());
        balanceMenu.setBackgroundItem(R.drawable.icon_circle_balance);
        balanceMenu.setTitleItem(context.getResources().getString(CommonEnum.MenuTransactionType.resTitle));
        balanceMenu.setTransactionType(balanceType);
        menus.add(balanceMenu);


        // Always returns six entries; any exception propagates instead of yielding a shorter list.
        return menus;
    }

    /**
     * build dach sách icon menu nạp tiền
     */

    public final List<HomeMenu> buildDepositMenus() {

        // If a step throws, the catch returns what was added so far: empty, or income alone.
        List<HomeMenu> menus = new ArrayList<>();
        try {
            HomeMenu incomeMenu = new HomeMenu();
            CommonEnum.MenuTransactionType incomeType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(CommonEnum.MenuTransactionType.INCOME.getValue());
            incomeMenu.setBackgroundItem(R.drawable.icon_circle_income);
            // The title is read from the static resTitle right after getTransactionTypeEnum, as in
            // buildAllMenus.
            incomeMenu.setTitleItem(context.getResources().getString(CommonEnum.MenuTransactionType.resTitle));
            incomeMenu.setTransactionType(incomeType);
            menus.add(incomeMenu);

            HomeMenu transferMenu = new HomeMenu();
            CommonEnum.MenuTransactionType transferType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(CommonEnum.MenuTransactionType.TRANSFER.getValue());
            transferMenu.setBackgroundItem(R.drawable.icon_circle_transfer);
            transferMenu.setTitleItem(context.getResources().getString(CommonEnum.MenuTransactionType.resTitle));
            transferMenu.setTransactionType(transferType);
            menus.add(transferMenu);
        }catch (Exception ex){
            CommonUtils.logException(ex, "MenuHomePopup  buildListIconDetposit");
        }
        return menus;
    }

    /**
     * build dach sách icon menu sử dụng
     */

    public final List<HomeMenu> buildUseMenus() {

        // Titles come from fixed string resources rather than resTitle, so these three entries
        // carry their own wording while keeping the expense, income and transfer types.
        List<HomeMenu> menus = new ArrayList<>();

        try {
            HomeMenu expenseMenu = new HomeMenu();
            CommonEnum.MenuTransactionType expenseType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            expenseMenu.setBackgroundItem(R.drawable.icon_circle_expense);
            expenseMenu.setTitleItem(context.getResources().getString(R.string.use_money_expenses));
            expenseMenu.setTransactionType(expenseType);
            menus.add(expenseMenu);

            HomeMenu incomeMenu = new HomeMenu();
            CommonEnum.MenuTransactionType incomeType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(CommonEnum.MenuTransactionType.INCOME.getValue());
            incomeMenu.setBackgroundItem(R.drawable.icon_circle_income);
            incomeMenu.setTitleItem(context.getResources().getString(R.string.use_money_move_add_money));
            incomeMenu.setTransactionType(incomeType);
            menus.add(incomeMenu);

            HomeMenu transferMenu = new HomeMenu();
            CommonEnum.MenuTransactionType transferType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(CommonEnum.MenuTransactionType.TRANSFER.getValue());
            transferMenu.setBackgroundItem(R.drawable.icon_circle_transfer);
            transferMenu.setTitleItem(context.getResources().getString(R.string.goal_saving_title_transfer));
            transferMenu.setTransactionType(transferType);
            menus.add(transferMenu);
        }catch (Exception ex){
            CommonUtils.logException(ex, "MenuHomePopup  buildListIconUse");
        }
        return menus;
    }


    /**
     * build dach sách icon menu chi tiền và chuyển khoản
     */

    public final List<HomeMenu> buildCompactUseMenus() {

        // Expense then transfer, titled through resTitle. A failure returns the entries added so
        // far.
        List<HomeMenu> menus = new ArrayList<>();
        try {
            HomeMenu expenseMenu = new HomeMenu();
            CommonEnum.MenuTransactionType expenseType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            expenseMenu.setBackgroundItem(R.drawable.icon_circle_expense);
            expenseMenu.setTitleItem(context.getResources().getString(CommonEnum.MenuTransactionType.resTitle));
            expenseMenu.setTransactionType(expenseType);
            menus.add(expenseMenu);

            HomeMenu transferMenu = new HomeMenu();
            CommonEnum.MenuTransactionType transferType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(CommonEnum.MenuTransactionType.TRANSFER.getValue());
            transferMenu.setBackgroundItem(R.drawable.icon_circle_transfer);
            transferMenu.setTitleItem(context.getResources().getString(CommonEnum.MenuTransactionType.resTitle));
            transferMenu.setTransactionType(transferType);
            menus.add(transferMenu);
        }catch (Exception ex){
            CommonUtils.logException(ex, "MenuHomePopup  buildListIconUse");
        }
        return menus;
    }


    //endregion

    //region Public Method

    public void setListener(OnMenuSelectedListener listener) {
        // Must run before any item click, because onItemClick calls the listener unguarded.
        this.listener = listener;
    }

    //endregion

    //region Interface

    /**
     * Xử lý khi chọn menu
     */
    public interface OnMenuSelectedListener {
        /**
         * Receives the clicked entry after the popup has already been dismissed.
         */
        void onMenuSelected(HomeMenu item);
    }

    //endregion
}
