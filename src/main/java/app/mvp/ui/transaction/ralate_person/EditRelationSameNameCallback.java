package app.mvp.ui.transaction.ralate_person;

import unnamed.ApiClient;

/**
 * Confirms renaming when the new name is already in use.
 */
public class EditRelationSameNameCallback implements ApiClient.BaseDialogListener {
    public final RelationEditCallback parent;
    public final String newName;

    public EditRelationSameNameCallback(RelationEditCallback parent, String newName) {
        this.parent = parent;
        this.newName = newName;
    }

    @Override
    public void onPositive(ApiClient dialog) {
        // Both the alert and the edit dialog are closed before renaming so neither is left open.
        dialog.dismiss();
        // User confirmed: rename the relationship
        parent.fragment.getEditRelationDialog().dismiss();
        parent.fragment.getPresenter().rename(parent.name, newName);
    }

    @Override
    public void onNegative(ApiClient dialog) {
        dialog.dismiss();
    }

    @Override
    public void onNeutral(ApiClient dialog) {

    }
}
