/*
 * Inflates the dialog layout and looks up its title, message and dismiss views once, so callers
 * reach them through final fields. The constructor is private, so inflate is the only way to get
 * an instance.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * View binding of layout/dialog.xml, the general message dialog: title, message and the button
 * that closes it.
 */
public final class DialogBinding {
    public final View rootView;
    public final TextView titleView;
    public final TextView messageView;
    public final View dismissButton;

    private DialogBinding(View rootView) {
        this.rootView = rootView;
        this.titleView = rootView.findViewById(R.id.titleView);
        this.messageView = rootView.findViewById(R.id.messageView);
        this.dismissButton = rootView.findViewById(R.id.dismissButton);
    }

    public static DialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and then added by hand, so the returned root is the
        // layout's own root rather than parent; attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogBinding(root);
    }

    public View getRoot() {
        return rootView;
    }
}
