/*
 * Base fragment for add/edit screens that work on one serializable entity through a presenter.
 * bindArguments stores the entity (cloned by default) and the edit mode in the arguments, and
 * onCreate reads them back, creates the presenter and registers it with the default EventBus;
 * onDestroy unregisters it under the same condition. onCreateView wires the save and delete views
 * to one shared click listener and shows delete only in Edit mode. Clicks lead to onBack,
 * onSaveClick or a delete confirmation dialog whose positive button calls onDeleteConfirmed, while
 * subclasses supply the data, views, presenter and save and delete logic.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.BaseEntity;

import v2.mvp.ui.eventtrip.addeventtrip.AddEventTripFragment;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

public abstract class BaseMvpFragment<E extends BaseEntity, P> extends BaseFragment {
    public E entity;
    public CommonEnum.AddEditMode editMode;

    // ???t lên Presenter c?a m?i Screen
    public P presenter;

    public View saveButton;
    public View deleteButton;

    /**
     * One listener is shared by every wired view, and handleClick dispatches on the view id.
     */
    public View.OnClickListener clickListener = view -> handleClick(view);

    /**
     * Close goes back, either save id runs onSaveClick and the delete text opens the confirmation;
     * other ids do nothing, and any exception is logged rather than thrown.
     */
    private void handleClick(View view) {
        try {
            CommonUtils.enableView(view);
            switch (view.getId()) {
                case R.id.imgClose:
                    onBack();
                    break;
                case R.id.textSave:
                case R.id.imgSave:
                    onSaveClick();
                    break;
                case R.id.txtDelete:
                    showDeleteConfirm();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "BaseFromDetailFragment onClickAction");
        }
    }

    @Override
    public void onDelayedInit() {
        super.onDelayedInit();
        // initData runs after the base delayed initialisation, not in onCreate.
        initData();
    }

    /**
     * When isConfirmEnabled returns false nothing happens, so onDeleteConfirmed is reached only
     * through the positive button, which dismisses the dialog first.
     */
    public void showDeleteConfirm() {
        if (isConfirmEnabled()) {
            ConfirmDialog dialogFactory = ConfirmDialog.newInstanceWithButtons(getDialogTitle(),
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
                    },
                    R.string.delete, R.string.cancel);
            // Two subclasses get a specific message; other subclasses set no message here.
            if (this instanceof AddEventTripFragment) {
                dialogFactory.setMessage(getString(R.string.trip) + " " + getString(R.string.expense));
            } else if (this instanceof TemplateTransactionFragment) {
                dialogFactory.setMessage(getString(R.string.delete_template_transaction));
            }

            dialogFactory.show(getChildFragmentManager(), "");
        }
    }

    /**
     * cho phep confirm dialog khi delete table hay khong
     */
    public Boolean isConfirmEnabled() {
        return true;
    }

    public String getDialogTitle() {
        return getString(R.string.delete_message);
    }

    public abstract void onDeleteConfirmed();

    /**
     * beforeAction runs first so a subclass can prepare state, and onSave runs only when canSave
     * returns true.
     */
    public void onSaveClick() {
        beforeAction();

        if (canSave())
            onSave();
    }

    /**
     * Same sequence as onSaveClick, also gated by canSave, but ending in onDelete.
     */
    public void onDeleteClick() {
        beforeAction();

        if (canSave())
            onDelete();
    }

    public abstract void onSave();

    public void beforeAction() {
    }

    ;

    public abstract boolean canSave();

    public abstract void onDelete();

    public abstract void initView(View view);

    public abstract P createPresenter();

    public abstract void initData();

    /**
     * Khởi tạo các thông tin liên quan đến Entity
     */
    public void bindArguments(E entity, CommonEnum.AddEditMode editMode, Boolean... ignoreClone) {
        Bundle bundle = new Bundle();
        // The entity is stored as is only when the first ignoreClone value is true; with no flag,
        // a null array or false, the stored object is the result of CommonUtils.cloneObject.
        if (ignoreClone != null && ignoreClone.length > 0 && ignoreClone[0])
            bundle.putSerializable("ContentDetailSerrial", entity);
        else
            bundle.putSerializable("ContentDetailSerrial", (BaseEntity) CommonUtils.cloneObject(entity));

        // editMode must be non-null because getValue is called on it, and both keys must match the
        // ones onCreate reads.
        bundle.putInt("EditMode", editMode.getValue());
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The presenter is cast to BasePresenter, so createPresenter must return one; any
            // failure here is logged and leaves the fields set after it unassigned.
            presenter = createPresenter();
            // Registration depends on isAvailable and onDestroy checks the same flag, so register
            // and unregister stay paired as long as that flag does not change in between.
            if (presenter != null) {
                ((BasePresenter) presenter).setContext(getContext());
                // nếu có EventBus thì mới phải nạp vào.
                if (((BasePresenter) presenter).isAvailable())
                    EventBus.getDefault().register(presenter);
            }

            if (getArguments() != null) {
                // Unchecked cast: whatever bindArguments stored is taken to be of type E.
                entity = (E) getArguments().getSerializable("ContentDetailSerrial");
                editMode = CommonEnum.AddEditMode.getEditMode(getArguments().getInt("EditMode"));
            }

            NoOpLogger.logWarning("CurrentScreen", this.getClass().getSimpleName());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseDetailFragment onCreate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        deleteButton = view.findViewById(R.id.txtDelete);
        if (deleteButton != null)
            deleteButton.setOnClickListener(clickListener);

        saveButton = view.findViewById(R.id.textSave);
        if (saveButton != null) {
            saveButton.setOnClickListener(clickListener);
        }

        // Relies on editMode read in onCreate; without arguments editMode is null and the delete
        // view is hidden.
        if (deleteButton != null) {
            if (editMode == CommonEnum.AddEditMode.Edit)
                deleteButton.setVisibility(View.VISIBLE);
            else
                deleteButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            if (((BasePresenter) presenter).isAvailable())
                EventBus.getDefault().unregister(presenter);
        }

        clearFocusView();
        super.onDestroy();
    }

    @Override
    public void initViews(View view) {
        // Forwards the base class's initViews hook to the subclass's initView.
        initView(view);
    }

    /**
     * @return the entity
     */
    public E getEntity() {
        return entity;
    }

    /**
     * @param entity the entity to set
     */
    public void setEntity(E entity) {
        this.entity = entity;
    }

    public CommonEnum.AddEditMode getEditMode() {
        return editMode;
    }
}
