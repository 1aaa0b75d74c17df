/*
 * Shows a non-cancelable dialog built from a DialogConfig packed into the fragment arguments, and
 * routes button clicks to a PermissionHelper.PermissionCallback found on attach. The configuration
 * travels in the arguments bundle, so onCreateDialog rebuilds it from there. The callback is
 * looked up again on every attach and cleared on detach.
 */
package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

public class SimpleDialogFragment extends DialogFragment {

    public PermissionHelper.PermissionCallback listener;
    public boolean comingFromSavedInstanceState = false;

    public static SimpleDialogFragment newInstance(
            int title,
            int ok,
            String content,
            int requestOK,
            String[] rationale) {

        SimpleDialogFragment dialogFragment = new SimpleDialogFragment();

        // Storing the config as arguments lets the system recreate the fragment with the same
        // dialog.
        dialogFragment.setArguments(new DialogConfig(title, ok, content, requestOK, rationale).toBundle());

        return dialogFragment;
    }

    public void showIfNotSaved(FragmentManager fragmentManager, String tag) {
        // Showing after the state was saved is skipped
        if (comingFromSavedInstanceState) {
            return;
        }
        show(fragmentManager, tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // 1. Check if parent Fragment implements the callback
        if (getParentFragment() != null && getParentFragment() instanceof PermissionHelper.PermissionCallback) {
            listener = (PermissionHelper.PermissionCallback) getParentFragment();

            // 2. Try getting Activity as the callback listener
        } else if (context instanceof PermissionHelper.PermissionCallback) {
            listener = (PermissionHelper.PermissionCallback) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside taps do not close it.
        setCancelable(false);

        DialogConfig arguments = new DialogConfig(getArguments());
        // listener may be null here if neither the parent fragment nor the host implements the
        // callback.
        DialogClickListener callback = new DialogClickListener(this, arguments, listener);
        return arguments.createDialog(getActivity(), callback);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Once set, this flag is never cleared in this class, so later showIfNotSaved calls on
        // this instance do nothing.
        comingFromSavedInstanceState = true;
        super.onSaveInstanceState(outState);
    }
}
