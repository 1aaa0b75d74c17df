/*
 * Second confirmation on the update path, reached from EditRelationChoiceCallback.onNegative when
 * the new name clashes. Accepting closes both dialogs and calls updateRelation with the fragment's
 * current type and selecting flag. Declining closes only this dialog and leaves the edit dialog
 * open.
 */
package app.mvp.ui.transaction.ralate_person;

import unnamed.BaseButtonDialogFragment;

/**
 * Confirms updating the relation after the first warning was declined.
 */
public class EditRelationWithTypeCallback implements BaseButtonDialogFragment.BaseDialogListener {
    public final EditRelationChoiceCallback parent;

    public EditRelationWithTypeCallback(EditRelationChoiceCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onPositive(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
        parent.parent.fragment.getEditRelationDialog().dismiss();
        parent.parent.fragment.getPresenter().updateRelation(parent.parent.name, parent.newName, parent.parent.fragment.getType(), parent.parent.fragment.isSelecting());
    }

    @Override
    public void onNegative(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onNeutral(BaseButtonDialogFragment dialog) {
    }
}
