/*
 * Shows a popup menu built from the menu_share resource and passes taps on its share and save
 * items to a ShareMenuListener. The click handler is installed in the constructor and reads the
 * listener on every tap. A listener set later, through setListener or the public field, is
 * therefore used from the next tap on.
 */
package v2.mvp.ui.dashboard.shareincomeexpensestep;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import unnamed.BasePopupMenu;
import vn.com.cyretro.misafinancialbook.R;

public class ShareOptionsMenu extends BasePopupMenu {


    public interface ShareMenuListener {
        void onPrimaryAction();

        void onSecondaryAction();
    }

    public ShareMenuListener listener;

    public ShareOptionsMenu(Context context, View anchorView) {
        super(context, anchorView);
        setOnMenuItemClickListener(item -> {

            return onItemSelected(item);
        });
    }

    @Override
    public int getLayoutId() {
        return R.menu.menu_share;
    }

    private boolean onItemSelected(MenuItem item) {
        if (listener != null) {
            switch (item.getItemId()) {
                case R.id.share:
                    listener.onPrimaryAction();
                    break;
                case R.id.save:
                    listener.onSecondaryAction();
                    break;
            }
        }
        // The method returns true even for unknown ids or a null listener, so every tap counts as
        // handled.
        return true;
    }


    public void setListener(ShareMenuListener listener) {
        this.listener = listener;
    }
}
