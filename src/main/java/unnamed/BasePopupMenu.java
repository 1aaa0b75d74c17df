package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * A popup menu anchored to a view, filled from the menu resource its subclass names.
 */
public abstract class BasePopupMenu extends PopupMenu {

    public BasePopupMenu(Context context, View anchorView) {
        super(context, anchorView);
        inflate(getLayoutId());
    }

    /**
     * The menu resource to show.
     */
    public abstract int getLayoutId();
}
