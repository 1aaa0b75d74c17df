/*
 * Lists relation names as plain strings. The names come from the presenter, either all at once in
 * with-person mode or filtered by type and selecting flag. In with-person mode an edit tap opens a
 * text input dialog that calls updateName, and its extra button leads to a delete confirmation.
 * Otherwise an edit tap opens EditRelationDialog, and the RelationEditCallback chain reaches back
 * here through the package-private getters for the presenter, type, selecting flag and stored
 * dialog. Mode setters take effect on the next fetch, and successful edits and deletes reload the
 * list.
 */
package app.mvp.ui.transaction.ralate_person;

import vn.com.cyretro.misafinancialbook.R;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;

import java.util.List;

import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.MaterialConfirmDialog;
import unnamed.EditRelationDialog;
import unnamed.FragmentConstants;
import unnamed.KeyboardListener;
import unnamed.RelatePersonPresenter;
import unnamed.RelatePersonPresenterImpl;
import unnamed.RelatePersonView;
import unnamed.TextInputDialog;

public class RelatePersonListFragment extends BaseListFragment<String, RelatePersonPresenter>
    implements RelatePersonView, RelatePersonAdapter.OnEditClickListener {

    /**
     * May be null when the layout has no such view; showData checks before using it.
     */
    public LinearLayout emptyView;
    /**
     * Filter passed to loadData; getDialogMessage also uses it when not selecting.
     */
    public int type;
    /**
     * When true, getDialogMessage uses a fixed code in place of type.
     */
    public boolean isSelecting;
    /**
     * Set only by showEditRelationDialog, so getEditRelationDialog returns null until that has
     * run; the callbacks dismiss it after their final choice.
     */
    public EditRelationDialog editRelationDialog;
    public SelectedRelatePersonActivity.PersonSelectedListener detailListener;
    public boolean isProcessing = false;
    /**
     * Switches both how data is loaded and which edit dialog an edit tap opens.
     */
    public boolean isWithPerson = false;
    public EmptyStateListener emptyStateListener;
    /**
     * When true, the empty view is always hidden and emptyStateListener is never notified.
     */
    public boolean hideEmptyView = false;

    @Override
    public void initViews(View view) {
        emptyView = view.findViewById(R.id.ln_empty_view);
        LinearLayout addButton = view.findViewById(R.id.lnCreate);
        // The create button is optional in the layout.
        if (addButton != null) {
            addButton.setOnClickListener(v -> onAddButtonClick(v));
        }

        setupRecyclerViewListener();
    }

    private void onAddButtonClick(View view) {
        // Does nothing unless the host is SelectedRelatePersonActivity, which then focuses its own
        // name field.
        if (getActivity() instanceof SelectedRelatePersonActivity) {
            ((SelectedRelatePersonActivity) getActivity()).focusOnNameInput();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131493298;
    }

    @Override
    public RelatePersonPresenter createPresenter() {
        return new RelatePersonPresenterImpl(this);
    }

    @Override
    public BaseRecyclerAdapter<String> createAdapter() {
        return new RelatePersonAdapter(getActivity(), this);
    }

    @Override
    public void fetchData() {
        if (isWithPerson)
            presenter.loadAllData();
        else presenter.loadData(type, isSelecting);
    }

    @Override
    public void onSyncCompleted() {
        // Reloads the list first, then asks for a full sync across all accounts.
        loadData();
        SynchronizeDataController.getInstance(getContext()).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
    }

    @Override
    public void showData(List<String> items) {
        // The base class handles the loaded list before the adapter gets the same items.
        afterLoadedDataSuccess(items);
        ((RelatePersonAdapter) adapter).setPersons(items);

        // A null list counts as empty; for example, an empty list shows the empty view and reports
        // true to the listener.
        boolean isEmpty = items == null || items.isEmpty();
        if (hideEmptyView) {
            if (emptyView != null) emptyView.setVisibility(View.GONE);
        } else {
            if (emptyView != null) emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            if (emptyStateListener != null) {
                emptyStateListener.onEmptyStateChanged(isEmpty);
            }
        }
    }

    @Override
    public void onItemClick(String item, int position) {
        // Exceptions thrown by the listener are logged and swallowed, so a tap cannot crash the
        // screen.
        try {
            if (detailListener != null)
                detailListener.onPersonSelected(item);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RelatePersonListFragment  showFormDetail");
        }
    }

    @Override
    public void onEditClick(String item) {
        // Null or empty names open no dialog.
        if (CommonUtils.isNullOrEmpty(item)) return;
        if (isWithPerson) {
            showEditWithPersonDialog(item);
        } else {
            showEditRelationDialog(item);
        }
    }

    @Override
    public void onEditSuccess(String warning) {
        try {
            loadData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RelatePersonListFragment onEditSuccess");
        }
    }

    public final void showEditWithPersonDialog(String item) {
        try {
            // No dialog is shown while the fragment is not visible.
            if (isVisible()) {
                TextInputDialog.newInstanceWithAltStyle(
                    getString(2131886615),
                    getString(2131886184),
                    getString(2131886236),
                    item,
                    new TextInputDialog.TextInputListener() {
                        @Override
                        public void onConfirmed(DialogInterface dialog, String text) {
                            // Compared case-sensitively, so a change in case alone still calls
                            // updateName, unlike RelationEditCallback, which ignores case.
                            if (!item.equals(text)) {
                                presenter.updateName(item, text);
                            }
                        }

                        @Override
                        public void onExtraClicked(DialogInterface dialog) {
                            // The input dialog is passed along so that it is closed only if the
                            // delete is confirmed.
                            showDeleteConfirmation(item, dialog);
                        }
                    },
                    true).show(getChildFragmentManager(), "");
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RelatePersonListFragment showEditWithPersonDialog");
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface EmptyStateListener {
        void onEmptyStateChanged(boolean isEmpty);
    }

    public void setEmptyStateListener(EmptyStateListener listener) {
        this.emptyStateListener = listener;
    }

    public void setHideEmptyView(boolean hideEmptyView) {
        this.hideEmptyView = hideEmptyView;
    }

    public void setSelecting(boolean selecting) {
        this.isSelecting = selecting;
    }

    public void setWithPerson(boolean withPerson) {
        this.isWithPerson = withPerson;
    }

    public void setDetailListener(SelectedRelatePersonActivity.PersonSelectedListener listener) {
        this.detailListener = listener;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.incomeExpenseWithWhom;
    }

    /**
     * These package-private accessors are used by the callback classes in this package.
     */
    RelatePersonPresenter getPresenter() {
        return presenter;
    }

    int getType() {
        return type;
    }

    boolean isSelecting() {
        return isSelecting;
    }

    EditRelationDialog getEditRelationDialog() {
        return editRelationDialog;
    }

    void setProcessing(boolean processing) {
        isProcessing = processing;
    }

    public final void setupRecyclerViewListener() {
        try {
            if (recyclerView != null) {
                // Scrolling in either direction hides the keyboard and redraws every row.
                recyclerView.addOnScrollListener(new KeyboardListener() {
                    @Override
                    public void onScrollUp() {
                        CommonUtils.hideKeyboard(getActivity());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onScrollDown() {
                        CommonUtils.hideKeyboard(getActivity());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountListFragment recycleviewListener");
        }
    }

    public final void showEditRelationDialog(String item) {
        try {
            if (isVisible()) {
                // The dialog is stored so later callbacks can dismiss it; RelationEditCallback
                // keeps the original item as the old name.
                editRelationDialog = EditRelationDialog.newInstance(
                    getString(2131886103),
                    getString(2131886184),
                    item,
                    new RelationEditCallback(this, item),
                    getString(2131887428)
                );
                editRelationDialog.show(getChildFragmentManager(), "");
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RelatePersonListFragment  showEditRelationDialog");
        }
    }

    public final String getDialogMessage(String item) {
        String deleteMessage = null;
        try {
            // Two type codes pick the first message and every other value picks the second; for
            // example, type 58 when not selecting gives the first, and the same type while
            // selecting is replaced by 57 and gives the second.
            int valueRelation = isSelecting ? 57 : type;
            if (valueRelation == 59 || valueRelation == 58) {
                deleteMessage = String.format(getActivity().getString(2131889484), item);
            } else deleteMessage = String.format(getActivity().getString(2131889483), item);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RelatePersonListFragment getMessageDialog");
        }

        // Null if building the message threw.
        return deleteMessage;
    }

    public final void showDeleteConfirmation(String item, DialogInterface editDialog) {
        try {
            MaterialConfirmDialog.newInstance(
                getString(2131887346),
                getString(2131886858),
                getString(2131886520),
                new MaterialConfirmDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        // The edit dialog is closed before the delete is requested; the negative
                        // button leaves both dialogs as they are.
                        editDialog.dismiss();
                        presenter.deleteWithPerson(item);
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                },
                getString(2131887347)
            ).show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RelatePersonListFragment showDeleteWithPersonConfirmation");
        }
    }

    @Override
    public void onDeleteSuccess(String warning) {
        try {
            loadData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RelatePersonListFragment onDeleteSuccess");
        }
    }

    public final String buildEditContentMessage(String text, boolean isRelationExist, boolean isExistName) {
        String contentMessageDialog = null;
        try {
            // Both flags pick one message, only isRelationExist a second and only isExistName a
            // third; with neither flag set, null is returned.
            if (isRelationExist && isExistName) {
                contentMessageDialog = String.format(getString(2131889490), text);
            } else if (isRelationExist) {
                contentMessageDialog = String.format(getString(2131889488), text);
            } else if (isExistName) {
                contentMessageDialog = String.format(getString(2131889489), text);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedRelatePersonActivity getContentMessageDialogWhenClickEdit");
        }

        return contentMessageDialog;
    }
}
