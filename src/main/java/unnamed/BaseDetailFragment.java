/*
 * Base for add/edit detail screens over an entity E, backed by a presenter P. onCreate builds the
 * presenter, gives it a context and registers it with EventBus when available, then reads the
 * entity and edit mode written by bindArguments. onCreateView attaches one shared click listener
 * to the action and save buttons, and shows the action button only in Edit mode. Saving runs
 * trySave, then validateInput, then a SaveTask that calls doSave in the background, then
 * onSaveCompleted, then onSaveResult. Deleting runs a confirmation dialog, then DeleteTask,
 * doDelete, onDeleteCompleted and onDeleteResult.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.BaseEntity;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

public abstract class BaseDetailFragment< E extends BaseEntity,P> extends BaseFragment {
    /**
     * Cast to BasePresenter in onCreate and onDestroy, so the instance must be a BasePresenter at
     * runtime.
     */
    public  P presenter;
    public View actionButton;
    public View secondaryButton;
    public E entity;
    public CommonEnum.AddEditMode editMode;

    public abstract void bindViews(View parentView);

    @Override
    public void initViews(View parentView) {
        // View setup is delegated entirely to subclasses.
        bindViews(parentView);
    }

    @Override
    public void onDelayedInit() {
        super.onDelayedInit();
        // onReleaseResources runs after the base delayed init.
        onReleaseResources();
    }

    public abstract P createPresenter();

    /**
     * One listener shared by every wired button; it dispatches on the view id.
     */
    public android.view.View.OnClickListener clickListener = view -> {
        onClickAction(view);
    };

    private void onClickAction(View v){
        try{
            CommonUtils.enableView(v);
            // btnBack goes to onBack, btnAction opens the delete confirmation, and btnOK or
            // btnSave start a save. Other ids are ignored, and any exception is logged rather than
            // thrown.
            switch (v.getId()){
                case R.id.btnBack:
                    onBack();
                    break;
                case R.id.btnAction:
                    showConfirmDialog();
                    break;
                case R.id.btnOK:
                case R.id.btnSave:
                    trySave();
                    break;
                default:
                    break;
            }
        }catch (Exception ex){
            CommonUtils.logException(ex,"BaseFromDetailFragment onClickAction");
        }
    }

    public void showConfirmDialog() {
        // canShowConfirm returns true unless a subclass overrides it.
        if (canShowConfirm()) {
            ConfirmDialog dialog = ConfirmDialog.newInstanceWithButtons(getConfirmMessage(), new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onPositive(BaseButtonDialogFragment dialog) {
                    try {

                        dialog.dismiss();

                        // The dialog is dismissed before the delete task starts.
                        runDeleteTask();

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
            }, R.string.text_title_confirm, R.string.cancel);
            // These two screens replace the generic confirm message with their own text.
            if (this instanceof AddExpenseIncomeCategoryFragment) {
                dialog.setMessage(getString(R.string.conform_delete_dialog_message));
            }
            if (this instanceof AddEditBudgetFragment) {
                dialog.setMessage(getString(R.string.conform_delete_dialog_message_budget));
            }
            dialog.setGravity(Gravity.CENTER);
            // Shown through the child fragment manager, so the dialog belongs to this fragment.
            dialog.show(getChildFragmentManager(),"");
        }
    }

    public abstract boolean validateInput();

    public abstract void onReleaseResources();

    public Boolean canShowConfirm(){
        return true;
    }

    public String getConfirmMessage() {
        return "";
    }

    public abstract void onDeleteResult(boolean res);

    /**
     * Final, so subclasses react through onDeleteResult; it first hides the loading dialog and
     * keyboard.
     */
    public final void onDeleteCompleted(boolean res) {
        try {
            hideDialogLoading();
            CommonUtils.hideSoftKeyboard(rootView);
            onDeleteResult(res);
        }catch (Exception ex){
            CommonUtils.logException(ex, "onDeleteCompleted");
        }
    }

    public void runDeleteTask() {
        // An AsyncTask instance can execute only once, so each call creates a new task.
        new DeleteTask().execute();
    }


    public void runSaveTask() {
        new SaveTask().execute();
    }

	public void trySave() {
		// Nothing is saved when validateInput returns false; any feedback is left to the subclass.
		if (validateInput()) {
            runSaveTask();
        }
    }

	/**
	 * Final, mirroring onDeleteCompleted, with subclass handling in onSaveResult.
	 */
	public final void onSaveCompleted(boolean res) {
        try {
            hideDialogLoading();
            CommonUtils.hideSoftKeyboard(rootView);
            onSaveResult(res);
        }catch (Exception ex){
            CommonUtils.logException(ex, "onSaveCompleted");
        }
	}

    public abstract boolean doDelete();

	public abstract boolean doSave();

	public abstract void onSaveResult(boolean res);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            presenter = createPresenter();

            if (presenter != null) {
                ((BasePresenter) presenter).setContext(getContext());
                if (((BasePresenter) presenter).isAvailable()) {
                    // Registered only when isAvailable is true. onDestroy unregisters under the
                    // same check.
                    EventBus.getDefault().register(presenter);

                }
            }
            // Keys must match bindArguments. Without arguments, entity and editMode stay null.
            if (getArguments() != null) {
                // Unchecked cast of the serialized entity to E.
                entity = (E) getArguments().getSerializable("ContentDetailSerrial");
                // Bundle.getInt returns 0 when the key is absent.
                editMode = CommonEnum.AddEditMode.getEditMode(getArguments().getInt("EditMode"));
            }
            NoOpLogger.logWarning("CurrentScreen", this.getClass().getSimpleName());
        } catch (Exception e) {
            CommonUtils.logException(e, "BaseDetailFragment onCreate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View result = super.onCreateView(inflater, container, savedInstanceState);
        actionButton = result.findViewById(R.id.btnAction);
        if (actionButton != null) {
            actionButton.setOnClickListener(clickListener);
        }
        secondaryButton = result.findViewById(R.id.btnSave);
        if (secondaryButton != null) {
            secondaryButton.setOnClickListener(clickListener);
        }

        if(actionButton != null) {
            // A null or non-Edit mode hides the action button.
            if(editMode == CommonEnum.AddEditMode.Edit){
                actionButton.setVisibility(View.VISIBLE);
            }else{
                actionButton.setVisibility(View.GONE);
            }
        }

        return result;
    }

    @Override
    public void onDestroy() {
        if(presenter != null && ((BasePresenter) presenter).isAvailable()) {
            // Matches the conditional registration in onCreate.
            EventBus.getDefault().unregister(presenter);
        }
        super.onDestroy();
    }

    /**
     * Must be called before onCreate, which is where these arguments are read.
     */
    public void bindArguments(E entity, int mode) {
        Bundle args = new Bundle();
        args.putSerializable("ContentDetailSerrial", entity);
        args.putInt("EditMode", mode);
        setArguments(args);
    }

    public E getEntity() {
        return entity;
    }

    public CommonEnum.AddEditMode getEditMode() {
        return editMode;
    }


    public class SaveTask extends AsyncTask<Void, Void, Boolean>{

        @Override
        public void onPreExecute() {

        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // Runs off the main thread, so doSave must not touch views.
            return doSave();
        }

        @Override
        public void onPostExecute(Boolean res) {
            // Hides the keyboard from the save button; onSaveCompleted then hides it again via
            // rootView.
            CommonUtils.hideSoftKeyboard(secondaryButton);
			notifySaveCompleted(BaseDetailFragment.this, res);
        }
    }

    public class DeleteTask extends AsyncTask<Void, Void, Boolean>{

        @Override
        public void onPreExecute() {

        }

        @Override
        public Boolean doInBackground(Void... voids) {
            return doDelete();
        }

        @Override
        public void onPostExecute(Boolean res) {
            CommonUtils.hideSoftKeyboard(rootView);
            notifyDeleteCompleted(BaseDetailFragment.this, res);
        }
    }

    public static void notifySaveCompleted(BaseDetailFragment target, boolean res) {
        target.onSaveCompleted(res);
    }

    public static void notifyDeleteCompleted(BaseDetailFragment target, boolean res) {
        target.onDeleteCompleted(res);
    }

	public void setEntity(E entity) {
		this.entity = entity;
	}

	public void setEditMode(CommonEnum.AddEditMode editMode) {
		this.editMode = editMode;
	}
}
