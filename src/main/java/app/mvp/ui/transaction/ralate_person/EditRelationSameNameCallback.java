/*
 * Handles the clash dialog that is shown when the old name fails checkExistence but the new name
 * matches an existing relation or name. Accepting closes the edit dialog and renames the relation.
 * Declining closes only this dialog, so the edit dialog stays open for another name.
 */
package app.mvp.ui.transaction.ralate_person;

import unnamed.BaseButtonDialogFragment;

/**
 * Confirms renaming when the new name is already in use.
 */
public class EditRelationSameNameCallback implements BaseButtonDialogFragment.BaseDialogListener {
    public final RelationEditCallback parent;
    public final String newName;

    public EditRelationSameNameCallback(RelationEditCallback parent, String newName) {
        this.parent = parent;
        this.newName = newName;
    }

    @Override
    public void onPositive(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
        // User confirmed: rename the relationship
        parent.fragment.getEditRelationDialog().dismiss();
        parent.fragment.getPresenter().rename(parent.name, newName);
    }

    @Override
    public void onNegative(BaseButtonDialogFragment dialog) {
        // The edit dialog is left open on purpose, so the name can be changed.
        dialog.dismiss();
    }

    @Override
    public void onNeutral(BaseButtonDialogFragment dialog) {

    }
}
