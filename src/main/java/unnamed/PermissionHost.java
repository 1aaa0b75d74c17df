/*
 * Subclasses supply only the fragment manager; doRequestPermissions builds a rationale dialog
 * carrying the buttons, rationale, request code and permissions, and shows it there.
 */
package unnamed;

import android.app.FragmentManager;

/**
 * Requests permissions by showing a rationale dialog through a {@link FragmentManager}.
 */
public abstract class PermissionHost<T> extends PermissionHelper2<T> {

    public abstract FragmentManager getFragmentManager();

    public PermissionHost(T host) {
        super(host);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doRequestPermissions(String rationale, int positiveButton, int negativeButton, int requestCode, String... permissions) {
        RationaleDialogFragment dialogFragment = RationaleDialogFragment.newInstance(positiveButton, negativeButton,
                        rationale, requestCode, permissions);
        // showIfNotSaved gets a fixed tag, so every dialog from this host uses the same tag.
        dialogFragment.showIfNotSaved(getFragmentManager(), "RationaleDialogFragment");
    }
}
