/*
 * Handles the buttons of the first warning that RelationEditCallback shows when the presenter's
 * checkExistence reports true for the old name. Positive leads to a plain rename. Negative leads
 * to updateRelation, which also passes the fragment's current type and selecting flag. When
 * needsTypeChoice is set, either button first opens a second ConfirmDialog with the clash message
 * and hands off to EditRelationConfirmCallback or EditRelationWithTypeCallback. Otherwise the edit
 * dialog is closed and the presenter is called at once.
 */
package app.mvp.ui.transaction.ralate_person;

import unnamed.BaseButtonDialogFragment;
import unnamed.ConfirmDialog;

/**
 * Handles the answer to the warning shown before a relation is renamed.
 */
public class EditRelationChoiceCallback implements BaseButtonDialogFragment.BaseDialogListener {
    /**
     * Gives access to the fragment and to the original relation name that both paths use as the
     * source.
     */
    public final RelationEditCallback parent;
    /**
     * True when the new name matches an existing relation or name, so a second confirmation must
     * come before any change.
     */
    public final boolean needsTypeChoice;
    /**
     * Clash text from buildEditContentMessage, shown in the second dialog; it can be null, but it
     * is only used when needsTypeChoice is true.
     */
    public final String message;
    public final String newName;

    public EditRelationChoiceCallback(RelationEditCallback parent, boolean needsTypeChoice, String message, String newName) {
        this.parent = parent;
        this.needsTypeChoice = needsTypeChoice;
        this.message = message;
        this.newName = newName;
    }

    @Override
    public void onPositive(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
        // Marks the fragment busy on the rename path; the negative branch sets the flag back to
        // false.
        parent.fragment.setProcessing(true);
        
        if (needsTypeChoice) {
            // The edit dialog stays open here, so declining this second dialog returns the user to
            // it.
            ConfirmDialog.newInstance(message, new EditRelationConfirmCallback(this)).show(parent.fragment.getChildFragmentManager(), "");
        } else {
            // The edit dialog is closed only when an action is actually carried out.
            parent.fragment.getEditRelationDialog().dismiss();
            parent.fragment.getPresenter().rename(parent.name, newName);
        }
    }

    @Override
    public void onNeutral(BaseButtonDialogFragment dialog) {
    }

    @Override
    public void onNegative(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
        parent.fragment.setProcessing(false);
        
        if (needsTypeChoice) {
            // Same message as the positive branch, but accepting leads to updateRelation instead
            // of rename.
            ConfirmDialog.newInstance(message, new EditRelationWithTypeCallback(this)).show(parent.fragment.getChildFragmentManager(), "");
        } else {
            parent.fragment.getEditRelationDialog().dismiss();
            // Type and selecting flag are read from the fragment at click time, not when this
            // callback was built.
            parent.fragment.getPresenter().updateRelation(parent.name, newName, parent.fragment.getType(), parent.fragment.isSelecting());
        }
    }
}
