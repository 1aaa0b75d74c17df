/*
 * Shows the completed events as a list whose data comes from a DictionaryItemPresenter and whose
 * rows are drawn by an EventListAdapter. When the base list reports a row click through
 * onItemClick, the row's trimmed name goes to the selection listener the host activity sets. A tap
 * on the row layout itself goes through the adapter to onEditItem, which opens an edit dialog.
 * From that dialog, saving runs through saveEvent into presenter.onUpdateItem, and the other
 * callback leads to a delete confirmation that calls presenter.onItemSelected.
 */
package app.mvp.ui.transaction.event;

import vn.com.cyretro.misafinancialbook.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DictionaryObject;

import java.util.List;

import unnamed.FragmentConstants;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.DictionaryItemListener;
import unnamed.DictionaryItemPresenter;
import unnamed.DictionaryItemView;
import unnamed.MaterialConfirmDialog;
import unnamed.SelectPayeeDialog;

public class EventCompleteListFragment extends BaseListFragment<DictionaryObject,DictionaryItemListener> implements DictionaryItemView, EventListAdapter.EditListener {
    public LinearLayout emptyView;
    public SelectedEventActivity.EventSelectionListener listener;

    // Dialog
    public boolean inProcessChecked = false;
    /**
     * Set from the item when the edit dialog opens, while inProcessChecked is set from the
     * checkbox on save; saveEvent compares the two to tell whether the in-process flag changed.
     */
    public boolean eventWasInProcess = false;

    @Override
    public void onEditItem(DictionaryObject item) {
        try {
            showEditEventDialog (item);
        } catch (Exception e) {
            CommonUtils.logException (e, EventCompleteListFragment.class.getSimpleName ());
        }
    }

    @Override
    public void initViews(View view) {
        emptyView = view.findViewById(R.id.empty);
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_event_page;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.personalTransferEnded;
    }

    @Override
    public void onDataLoaded(List<DictionaryObject> items) {
        // Base-class bookkeeping runs first. Then the empty view replaces the list when items is
        // null or has no entries, and the adapter receives the list in either case.
        afterLoadedDataSuccess (items);
        if(items == null||items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        ((EventListAdapter) adapter).setItems (items);
    }

    @Override
    public void fetchData() {
        // Loading is requested from the presenter through its onCancel method.
        presenter.onCancel ();
    }

    @Override
    public BaseRecyclerAdapter<DictionaryObject> createAdapter() {
        return new EventListAdapter (getContext (), this);
    }

    /**
     * Left empty; items reach the adapter through onDataLoaded instead.
     */
    @Override
    public void showItems(List<DictionaryObject> items) {

    }

    @Override
    public DictionaryItemListener createPresenter() {
        return new DictionaryItemPresenter (this);
    }

    @Override
    public void onItemClick(DictionaryObject item, int position) {

        // With a null listener a row click does nothing. The name is trimmed, so leading or
        // trailing spaces never reach the activity's result.
        if (listener != null) {
            listener.onEventSelected (item.getName ().trim ());
        }
    }
    public void setListener(SelectedEventActivity.EventSelectionListener listener) {
        this.listener = listener;
    }
    private void showEditEventDialog(DictionaryObject item) {
        try {
            // Captured before the dialog is shown, so saveEvent can compare it with the checkbox
            // state the user picks later.
            eventWasInProcess = item.isIsInProcess ();

            SelectPayeeDialog.newInstanceFromDictionary (
                    getString (R.string.update),
                    getString (R.string.cancel2) ,
                    getString (R.string.delete),
                    item,
                    new SelectPayeeDialog.PayeeDialogListener() {
                        @Override
                        public void onSave(CheckBox checkBox, String eventName) {
                            inProcessChecked = checkBox.isChecked ();
                            saveEvent (item, eventName);
                        }
                        // The dialog's onCancel callback leads to the delete confirmation for this
                        // item.
                        @Override
                        public void onCancel(CheckBox checkBox) {
                            confirmDeleteEvent (item);
                        }
                    }
            ).show (getChildFragmentManager (), "");
        }
        catch (Exception ex) {
            CommonUtils.logException (ex, EventSelectAdapter.class.getSimpleName () + " showEditEventDialog");
        }

    }
    private void confirmDeleteEvent(final DictionaryObject item) {
        try {
            MaterialConfirmDialog confirmDialog = MaterialConfirmDialog.newInstance (getString (R.string.remove_event_confirm), getString (R.string.delete), getString (R.string.cancel), new MaterialConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    // Confirming hands the item to presenter.onItemSelected; the negative button
                    // does nothing, so the event is kept.
                    presenter.onItemSelected (item);
                }

                @Override
                public void onNegativeClick() {

                }
            });
            confirmDialog.show (getChildFragmentManager (), "");
        } catch (Exception ex) {
            CommonUtils.logException (ex, "EventCompleteListFragment  click_Delete_Event");
        }
    }
    private void saveEvent(DictionaryObject item, String eventName) {
        try {
            // A null or empty name never reaches the presenter; a warning dialog is shown instead.
            if (!CommonUtils.isNullOrEmpty (eventName)) {
                // An empty or unchanged name is only saved when the in-process flag is unchanged too
                if (item.getName () != null && (CommonUtils.isNullOrEmpty (item.getName ()) || item.getName ().equals (eventName))) {
                    // This test is true exactly when the two flags differ. Example: with an
                    // unchanged name, eventWasInProcess true and the box now unchecked, it returns
                    // without updating. With both flags true, or both false, it falls through to
                    // onUpdateItem.
                    if ((!inProcessChecked || !eventWasInProcess) && (inProcessChecked || eventWasInProcess)) {
                        return;
                    }
                }
                // The new in-process flag is sent with the name.
                presenter.onUpdateItem (eventName, item, inProcessChecked);
            } else {
                CommonUtils.showWarningDialog (getActivity (), getString (R.string.warning_input_full_infor));
            }
        } catch (Exception ex) {
            CommonUtils.logException (ex, "EventCompleteListFragment  click_Save_Event");
        }
    }
}
