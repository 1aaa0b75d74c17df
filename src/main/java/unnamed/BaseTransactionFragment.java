package unnamed;

import com.cyretro.finance.model.BaseEntity;

/**
 * Base of the transaction forms (transfer, template, planning and the forms hosted by
 * TransactionAddMainFragment): the form is filled from the entity once the fragment is loaded, is
 * read back before a save or a type change, and is saved only when it validates.
 */
public abstract class BaseTransactionFragment<E extends BaseEntity, P> extends BaseMvpFragment<E, P> {

    /** Whether the form's values can be saved. */
    public abstract boolean checkValidate();

    /** Shows the entity's values in the form. */
    public abstract void fillDataToForm();

    /** Copies the form's values into the entity; forms that write as the user types leave it. */
    public void collectDataFromView() {
    }

    /** Saves from outside the form (the host's toolbar); by default the same as onSave. */
    public void executeSaveOnNavigation() {
        onSave();
    }

    /** Shows the entity's amount; forms put it in their amount input and then call this. */
    public void fillAmount() {
    }

    /** Closes the form. */
    public void dismissScreen() {
        onBack();
    }

    /** Runs once the delayed init has filled the form. */
    public void onFragmentLoaded() {
    }

    @Override
    public void initData() {
        fillDataToForm();
    }

    @Override
    public void onDelayedInit() {
        super.onDelayedInit();
        onFragmentLoaded();
    }

    public void reloadData() {
        initData();
    }

    @Override
    public void beforeAction() {
        collectDataFromView();
    }

    @Override
    public boolean canSave() {
        return checkValidate();
    }

    @Override
    public void onDeleteConfirmed() {
        onDelete();
    }

    /** The host is about to show another form for the same transaction: keep what was typed. */
    public void beforeChangeType() {
        collectDataFromView();
    }

    public void saveTransactionFromToolbar() {
        beforeAction();
        if (canSave()) {
            executeSaveOnNavigation();
        }
    }
}
