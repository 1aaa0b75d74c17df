/*
 * Receives the confirm and cancel results of a CacheOnNoteDialog. Both callbacks are empty, so
 * either choice leaves the settings fragment unchanged.
 */
package v2.mvp.ui.more.generalsettings;

public class AiDialogListener implements CacheOnNoteDialog.ConfirmListener {
    private final GeneralSettingsFragmentV2 fragment;

    public AiDialogListener(GeneralSettingsFragmentV2 generalSettingsFragmentV2) {
        this.fragment = generalSettingsFragmentV2;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
