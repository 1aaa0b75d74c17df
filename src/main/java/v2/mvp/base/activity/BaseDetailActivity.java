/*
 * Base for add and edit detail screens. createIntent writes the entity and edit mode into intent
 * extras, and initViews reads them back. initViews also wires the delete and save buttons to one
 * click handler and shows delete only in Edit mode. onCreate sets up the presenter as BaseActivity
 * does and calls bindEntity once the views exist. Save runs validate and then onSaved, and delete
 * asks for confirmation before onDeleteConfirmed; subclasses override these hooks.
 */
package v2.mvp.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.BaseEntity;

import unnamed.BaseButtonDialogFragment;
import unnamed.BasePresenter;
import unnamed.ConfirmDialog;
import unnamed.NoOpLogger;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseDetailActivity<E extends BaseEntity, P> extends BaseNormalActivity {

    public CommonEnum.AddEditMode editMode;
    public E entity;
    public P presenter;
    public View deleteButton;
    public View saveButton;
    public View secondDeleteButton;
    /**
     * One listener shared by every button; onActionClicked tells the buttons apart by view id.
     */
    public View.OnClickListener clickListener = this::onActionClicked;

    public CommonEnum.AddEditMode getEditMode() {
        return editMode;
    }

    public abstract P createPresenter();

    public BaseDetailActivity() {
    }

    public E getEntity() {
        return entity;
    }

    public void setEntity(E entity) {
        this.entity = entity;
    }

    public abstract void bindEntity(E entity);

    @Override
    public void initViews() {
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // The key must match the one createIntent writes. Without extras, entity and editMode
            // stay null, so the delete button stays hidden.
            entity = (E) extras.getSerializable("ContentDetailSerrial");
            // A missing EditMode extra reads as 0 before it is mapped to a mode.
            editMode = CommonEnum.AddEditMode.getEditMode(extras.getInt("EditMode"));
        }
        // Each button is optional; a layout without it leaves the field null, and no listener is
        // set.
        deleteButton = findViewById(2131296470);
        if (deleteButton != null) {
            deleteButton.setOnClickListener(clickListener);
        }
        saveButton = findViewById(2131296540);
        if (saveButton != null) {
            saveButton.setOnClickListener(clickListener);
        }
        secondDeleteButton = findViewById(2131298357);
        if (secondDeleteButton != null) {
            secondDeleteButton.setOnClickListener(clickListener);
        }

        // the delete button is only shown when editing an existing entity
        if (editMode == CommonEnum.AddEditMode.Edit) {
            if (deleteButton != null)
                deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onSaved runs only when the subclass's validate returns true.
     */
    public void save() {
        if (validate()) {
            onSaved();
        }
    }

    public abstract boolean validate();

    public void onSaved() {

    }

    public Intent createIntent(Context context, E entity, CommonEnum.AddEditMode editMode) {
        // The target is the runtime class of this instance, so calling this on a subclass opens
        // that subclass.
        Intent intent = new Intent(context, this.getClass());
        Bundle bundle = new Bundle();
        bundle.putSerializable("ContentDetailSerrial", entity);
        bundle.putInt("EditMode", editMode.getValue());
        intent.putExtras(bundle);
        return intent;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The presenter is created before super.onCreate so that initViews and initData can
            // use it. bindEntity follows super.onCreate so it binds into views that already exist.
            presenter = createPresenter();

            if (presenter != null) {
                ((BasePresenter) presenter).setContext(this);
                if (((BasePresenter) presenter).isAvailable()) {
                    EventBus.getDefault().register(presenter);
                }
            }
            super.onCreate(savedInstanceState);
            bindEntity(getEntity());
            NoOpLogger.logWarning("CurrentScreen", getClass().getSimpleName());
        } catch (Exception ex) {
            // Any exception in setup, including from the subclass's bindEntity, is logged and
            // swallowed, and the activity stays open.
            CommonUtils.logException(ex, "BaseDetailActivity.java " + " onCreate");
        }
    }


    private void onActionClicked(View v) {
        try {
            CommonUtils.enableView(v);
            switch (v.getId()) {
                // delete buttons
                case 2131296470:
                case 2131298357:
                    showConfirmDialog();
                    break;
                // back button
                case 2131296451:
                    onBack();
                    break;
                // save buttons
                case 2131296539:
                case 2131296540:
                    save();
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseFromDetailFragment onClickAction");
        }
    }

    public void onDeleteConfirmed() {

    }

    public String getConfirmMessage() {
        return "";
    }

    /**
     * A subclass returning false stops the confirmation dialog, and so the delete.
     */
    public Boolean canDelete() {
        return true;
    }

    public void showConfirmDialog() {
        if (canDelete()) {
            // A positive answer dismisses the dialog and then calls onDeleteConfirmed, a negative
            // one only dismisses it, and neutral does nothing.
            ConfirmDialog.newInstanceWithButtons(getConfirmMessage(),
                    new BaseButtonDialogFragment.BaseDialogListener() {

                        @Override
                        public void onPositive(BaseButtonDialogFragment dialog) {
                            try {
                                dialog.dismiss();
                                onDeleteConfirmed();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "BaseDetailFragment onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNegative(BaseButtonDialogFragment dialog) {
                            try {
                                dialog.dismiss();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "BaseDetailFragment onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment dialog) {
                        }
                    }, 2131886858, 2131886520).show(getSupportFragmentManager(), "");
        }

    }

    @Override
    public void onDestroy() {
        // Focus is cleared before the presenter is unregistered and the superclass teardown runs.
        clearFocusView();
        if (this.presenter != null && ((BasePresenter) this.presenter).isAvailable()) {
            EventBus.getDefault().unregister(this.presenter);
        }
        super.onDestroy();
    }



}
