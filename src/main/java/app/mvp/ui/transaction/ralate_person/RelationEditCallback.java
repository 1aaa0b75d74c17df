/*
 * Handles the name typed in EditRelationDialog and decides which confirmations must come before
 * the presenter acts. A name equal to the old one, ignoring case, only closes the dialog.
 * Otherwise checkExistence on the old name decides whether a warning goes first, and
 * isRelationExisting and isNameExisting on the new name decide whether a clash message is needed.
 * The warning path hands off to EditRelationChoiceCallback and the clash-only path to
 * EditRelationSameNameCallback. With neither, the relation is renamed at once.
 */
package app.mvp.ui.transaction.ralate_person;

import unnamed.EditRelationDialog;
import unnamed.ConfirmDialog;

/**
 * Handles the new name entered in the edit relation dialog.
 */
public class RelationEditCallback implements EditRelationDialog.EditRelationDialogListener {

    public final RelatePersonListFragment fragment;
    /**
     * The old name, which every downstream callback uses as the source for rename or
     * updateRelation.
     */
    public final String name;

    public RelationEditCallback(RelatePersonListFragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    @Override
    public void onNameChanged(String newName) {
        // If the name didn't change, just close the dialog
        if (newName.equalsIgnoreCase(name)) {
            fragment.getEditRelationDialog().dismiss();
            return;
        }

        // A true result sends the user through a warning where they choose between rename and
        // updateRelation.
        boolean isNotCheckExistNameOnly = fragment.getPresenter().checkExistence(name, fragment.getType(), fragment.isSelecting());

        // Built before the branch, although only the warning path uses it.
        String contentMessageForDelete = fragment.getDialogMessage(name);

        boolean isRelationExist = fragment.getPresenter().isRelationExisting(newName);
        boolean isExistName = fragment.getPresenter().isNameExisting(newName);
        boolean isHaveConfirmDialog = isRelationExist || isExistName;
        // Null when neither flag is set; EditRelationChoiceCallback then skips its second dialog
        // because isHaveConfirmDialog is false.
        String contentMessageDialog = fragment.buildEditContentMessage(newName, isRelationExist, isExistName);

        // For example, a true existence check with a clashing new name shows the warning, then the
        // clash text, then renames or updates; a false check with no clash renames at once.
        if (isNotCheckExistNameOnly) {
            ConfirmDialog.newInstance(contentMessageForDelete,
                    new EditRelationChoiceCallback(this, isHaveConfirmDialog, contentMessageDialog, newName))
                    .show(fragment.getChildFragmentManager(), "");
        } else if (isHaveConfirmDialog) {
            ConfirmDialog.newInstance(contentMessageDialog, new EditRelationSameNameCallback(this, newName))
                    .show(fragment.getChildFragmentManager(), "");
        } else {
            fragment.getEditRelationDialog().dismiss();
            fragment.getPresenter().rename(name, newName);
        }
    }

    @Override
    public void onCancel() {
    }

}
