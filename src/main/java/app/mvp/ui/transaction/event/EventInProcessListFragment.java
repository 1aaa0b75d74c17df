/*
 * Shows event items in a list for a host screen and reports the tapped event's trimmed name to the
 * host's listener. fetchData asks DictionaryItemPresenter to refresh, and the presenter answers
 * through showItems, which switches between the empty layout and the list and toggles the host's
 * search view. onPickItem, called from EventSelectAdapter, opens SelectPayeeDialog; its save
 * callback runs saveEvent, and its other callback runs deleteEvent behind a confirmation, both
 * ending in presenter calls. The fields isBoxChecked and isInProcess carry the state of the most
 * recent dialog from showEditEventDialog and its callback into saveEvent.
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
import unnamed.MaterialConfirmDialog;
import unnamed.DictionaryItemListener;
import unnamed.DictionaryItemPresenter;
import unnamed.DictionaryItemView;
import unnamed.SelectPayeeDialog;

public class EventInProcessListFragment extends BaseListFragment<DictionaryObject, DictionaryItemListener> implements
        DictionaryItemView, EventSelectAdapter.PickListener {

    /**
     * emptyLayout is shown when the list has no items, and tapping addLayout hides it and asks the
     * host for its search hint.
     */
    public LinearLayout emptyLayout, addLayout;
    /**
     * initViews and onItemClick check this for null, but showItems calls it unchecked, so
     * setListener has to run before the first showItems.
     */
    public SelectedEventActivity.EventSelectionListener listener;
    /**
     * isInProcess is copied from the item when the dialog opens, and isBoxChecked is read from the
     * dialog's checkbox on save; saveEvent compares the two.
     */
    public boolean isBoxChecked, isInProcess;

    @Override
    public int getLayoutId() {
        return R.layout.normal_list_fragment;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.personalTransferOngoing;
    }

    @Override
    public void initViews(View view) {
        emptyLayout = view.findViewById(R.id.emptyLayout);
        addLayout = view.findViewById(R.id.addLayout);

        addLayout.setOnClickListener(view1 -> {
            // With no host listener attached, tapping addLayout does nothing.
            if (listener != null) {
                emptyLayout.setVisibility(View.GONE);
                listener.showSearchHint();
            }
        });
    }

    @Override
    public void fetchData() {
        // The refreshed list arrives later through showItems, not as a return value.
        presenter.onRefresh();
    }

    @Override
    public BaseRecyclerAdapter<DictionaryObject> createAdapter() {
        return new EventSelectAdapter(getContext(), this);
    }

    /**
     * Left empty because this fragment fills its adapter in showItems.
     */
    @Override
    public void onDataLoaded(List<DictionaryObject> list) {

    }

    @Override
    public DictionaryItemListener createPresenter() {
        return new DictionaryItemPresenter(this);
    }

    @Override
    public void showItems(List<DictionaryObject> items) {
        afterLoadedDataSuccess(items);
        // A null list and an empty list are handled the same way: the empty layout is shown and
        // the host's search view is hidden.
        if (items == null || items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            listener.hideSearchView();
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            listener.showSearchHint();
        }
        ((EventSelectAdapter) adapter).setItems(items);
    }

    @Override
    public void onItemClick(DictionaryObject item, int position) {
        if (listener != null) {
            // The name is trimmed before it goes to the host, so " Trip " is passed as "Trip".
            String newItem = item.getName().trim();
            listener.onEventSelected(newItem);
        }
    }

    @Override
    public void onPickItem(DictionaryObject item) {
        // Errors from building or showing the dialog are logged and not rethrown, so a bad item
        // cannot crash the list.
        try {
            showEditEventDialog(item);
        } catch (Exception ex) {
            CommonUtils.logException(ex, EventInProcessListFragment.class.getSimpleName());
        }
    }

    public final void showEditEventDialog(DictionaryObject item) {
        try {
            // This is captured before the dialog opens, so saveEvent can tell whether the user
            // changed the completed checkbox.
            isInProcess = item.isIsInProcess();
            SelectPayeeDialog selectPayeeDialog = SelectPayeeDialog.newInstanceFromDictionary(getString(R.string.common_btn_save), getString(R.string.cancel),
                    getString(R.string.common_btn_delete), item,
                    new SelectPayeeDialog.PayeeDialogListener() {
                        @Override
                        public void onSave(CheckBox isCompleteCheckbox, String newEvent) {
                            isBoxChecked = isCompleteCheckbox.isChecked();
                            saveEvent(item, newEvent);
                        }

                        @Override
                        public void onCancel(CheckBox isCompleteCheckbox) {
                            // This callback leads to deletion, and deleteEvent asks for
                            // confirmation before anything is removed.
                            EventInProcessListFragment.this.deleteEvent(item);
                        }

                    });
            selectPayeeDialog.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, EventSelectAdapter.class.getSimpleName() + " showEditEventDialog");
        }
    }

    public final void deleteEvent(DictionaryObject item) {
        try {
            MaterialConfirmDialog.newInstance(getString(R.string.common_delete_confirm),
                    getString(R.string.common_btn_delete),
                    getString(R.string.cancel),
                    new MaterialConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            // Only the positive button removes the item; the negative button
                            // closes the dialog with no further effect.
                            presenter.onItemDeleted(item);
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    }
            ).show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventInProcessListFragment  click_Delete_Event");
        }
    }

    public final void saveEvent(DictionaryObject item, String newEvent) {
        try {
            // An empty or null new name shows a warning, and nothing is saved.
            if (CommonUtils.isNullOrEmpty(newEvent)) {
                CommonUtils.showWarningDialog(getActivity(), getString(R.string.event_empty_name));
            } else {
                // A save happens when the item has no name, when the name changed, or when
                // isBoxChecked equals isInProcess. For example, with the item "Trip" in process,
                // keeping "Trip" and leaving the box checked saves, but keeping "Trip" and
                // unchecking it makes no call. If the item's name is "", the name clause is false,
                // so only the checkbox pairs decide.
                if (item.getName() == null ||
                        (!CommonUtils.isNullOrEmpty(item.getName()) && !item.getName().equals(newEvent)) ||
                        (isBoxChecked == true && isInProcess == true) ||
                        (isBoxChecked == false && isInProcess == false)) {
                    // The presenter receives the typed name, the original item and the checkbox
                    // state together.
                    presenter.onAddItem(newEvent, item, isBoxChecked);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventInProcessListFragment  click_Save_Event");
        }
    }

    public void setListener(SelectedEventActivity.EventSelectionListener listener) {
        this.listener = listener;
    }
}
