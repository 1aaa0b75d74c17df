/*
 * Shows a popup menu from the menu_remove resource, anchored to a view, and reports a tap on its
 * remove item to an optional listener set with setListener.
 */
package v2.mvp.ui.account.shareaccount.addmembershare;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import unnamed.IconPopupMenu;
import vn.com.cyretro.misafinancialbook.R;

public class ShareMemberPopupMenu extends IconPopupMenu {
    public OnPopupItemListener listener;

    /**
     * khởi tạo popup menu
     *
     * @param context context
     * @param anchor  view đặt menu lên đó
     */
    public ShareMemberPopupMenu(Context context, View anchor) {
        super(context, anchor);
        // Registered in the constructor so every instance routes menu clicks through
        // onMenuItemSelected.
        setOnMenuItemClickListener(this::onMenuItemSelected);
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_remove;
    }

    /**
     * Returns true for every item, which marks the click as handled even when it is not remove or
     * no listener is set.
     */
    private boolean onMenuItemSelected(MenuItem menuItem) {
        if (listener != null && menuItem.getItemId() == R.id.remove) {
            listener.onPopupItemSelected();
        }
        return true;
    }

    public void setListener(OnPopupItemListener listener) {
        this.listener = listener;
    }

    public interface OnPopupItemListener {
        void onPopupItemSelected();
    }
}
