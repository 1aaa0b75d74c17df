/*
 * Base popup menu that inflates a subclass-supplied menu resource and forces its item icons to
 * show. Subclasses supply only getMenuResId.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.cyretro.finance.common.CommonUtils;

import java.lang.reflect.Field;

public abstract class IconPopupMenu extends PopupMenu {

    public Context context;

    public IconPopupMenu(Context context, View anchor) {
        super(context, anchor);
        // This runs before this.context is assigned, so getMenuResId overrides must not read the
        // context field.
        inflateAndShowIcons();
        this.context = context;
    }

    public final void inflateAndShowIcons() {
        try {
            getMenuInflater().inflate(getMenuResId(), getMenu());
            // reach the superclass popup helper so that menu icons are shown
            Field f = IconPopupMenu.class.getSuperclass().getDeclaredField("mPopup");
            f.setAccessible(true);
            MenuPopupHelper mPopup = (MenuPopupHelper) f.get(this);
            mPopup.setForceShowIcon(true);
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    /**
     * Called during construction, before subclass fields are initialised.
     */
    public abstract int getMenuResId();
}
