/*
 * Second confirmation on the rename path, reached from EditRelationChoiceCallback.onPositive when
 * the new name clashes. Accepting closes this dialog and the edit dialog, then renames from the
 * original name. Declining closes only this dialog and leaves the edit dialog open, so another
 * name can be entered.
 */
package app.mvp.ui.transaction.ralate_person;

import unnamed.BaseButtonDialogFragment;

/**
 * Confirms the rename after the first warning was accepted.
 */
public class EditRelationConfirmCallback implements BaseButtonDialogFragment.BaseDialogListener {
    /**
     * Reached through parent.parent, which holds the fragment and the old name.
     */
    public final EditRelationChoiceCallback parent;

    public EditRelationConfirmCallback(EditRelationChoiceCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onPositive(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
        parent.parent.fragment.getEditRelationDialog().dismiss();
        parent.parent.fragment.getPresenter().rename(parent.parent.name, parent.newName);
    }

    @Override
    public void onNegative(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onNeutral(BaseButtonDialogFragment dialog) {
    }
}
