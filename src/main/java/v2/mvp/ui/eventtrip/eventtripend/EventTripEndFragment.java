/*
 * Lists ended events with a search box, and lets the user open an event's details, its group
 * result, its history, or reactivate it. The presenter loads events through loadActiveEvents and
 * returns them to showEvents, which replaces events and either reapplies the current search or
 * hands the full list to the base list. A reactivation stores the row position, marks the event
 * not completed and saves it; showSaveSuccess then starts a sync, drops that row from the adapter
 * and from events, and posts AddLocalTransferGroupSuccessEvent. The fragment also reloads whenever
 * an InactiveSuccessEvent arrives on the EventBus, to which it is registered from onCreate to
 * onDestroy.
 */
package v2.mvp.ui.eventtrip.eventtripend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.EventTripContract;
import unnamed.EventTripListPresenter;
import unnamed.EventTripView;
import unnamed.FragmentConstants;
import unnamed.TripEventFragment;
import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.ui.eventtrip.eventtripping.ListEventTripFragment;
import v2.mvp.ui.tripevent.detailtripevent.DetailTripEventAcitivy;
import v2.mvp.ui.tripevent.exportimage.ExportImageActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Display list event trip end
 */

public class EventTripEndFragment extends BaseListFragment<Event, EventTripContract>
        implements EventTripView, EventTripEndAdapter.OnEventTripEndActionListener {
    public CustomSearchControlV2 searchControl;
    /**
     * Set in onActivateEvent and read in showSaveSuccess to remove the row that was
     * reactivated.
     */
    public int selectedPosition;
    public LinearLayout emptyLayout;
    /**
     * Reused by every search: cleared and refilled in onSearch, then passed to the base list.
     */
    public List<Event> filteredEvents = new ArrayList<>();
    /**
     * showEvents assigns the presenter's list itself, so events and that list are one object; it
     * is the source that search filters.
     */
    public List<Event> events = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.f_list_transfer_group_gen;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.transferGroupEnded;
    }

    @Override
    public void initViews(View view) {
        try {
            searchControl = view.findViewById(R.id.searchControl);
            emptyLayout = view.findViewById(R.id.emptyLayout);
            searchControl.setHintText(getResources().getString(R.string.search_transfer_trip_event));
            // Search callbacks go to searchListener, which filters events.
            searchControl.searchClient = searchListener;
            // Pull-to-refresh reloads through the same path as fetchData.
            refreshLayout.setOnRefreshListener(this::fetchData);
        } catch (Exception e) {
            CommonUtils.logException(e, "EventEndTripFragment  fragmentGettingStarted");
        }
    }

    /**
     * Left empty; showEvents toggles emptyLayout itself.
     */
    @Override
    public void showEmpty() {

    }

    @Override
    public void showSaveSuccess() {
        try {
            refreshLayout.setRefreshing(false);
            SynchronizeDataController synchronizeDataController = SynchronizeDataController.getInstance(getContext());
            synchronizeDataController.executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
            // selectedPosition indexes the adapter's current items, which may be the filtered
            // list; the removed Event is then removed from events by equality, so it leaves both
            // lists. An out-of-range position throws and is logged, skipping the notifications and
            // the post.
            Event removedEvent = adapter.getItems().remove(selectedPosition);
            events.remove(removedEvent);
            adapter.notifyItemRemoved(selectedPosition);
            // Rows after the removed one are rebound so bindData recomputes their separator and
            // color from their new positions.
            adapter.notifyItemRangeChanged(selectedPosition, adapter.getItemCount());
            // Posted for other subscribers; this fragment has no handler for it.
            EventBus.getDefault().post(new AddLocalTransferGroupSuccessEvent());
        } catch (Exception e) {
            CommonUtils.logException(e, "EventEndTripFragment activeEventSuccess");
        }
    }

    @Override
    public void fetchData() {
        // Results come back through showEvents.
        presenter.loadActiveEvents(true);
    }

    @Override
    public BaseRecyclerAdapter<Event> createAdapter() {
        // The fragment serves as the row action listener and supplies the fragment manager used by
        // the row menus.
        return new EventTripEndAdapter(getContext(), this,getFragmentManager());
    }

    @Override
    public EventTripContract createPresenter() {
        return new EventTripListPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; onEvent can reload the list only between these two
        // calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(Event item, int position) {
        Intent intent = new Intent(getActivity(), DetailTripEventAcitivy.class);
        // Only the event id is passed, as the Key_Event_Id extra.
        intent.putExtra("Key_Event_Id", item.getEventID());
        startActivity(intent);
    }

    @Override
    public void onGroupResultSelected(Event eventTrip) {
        try {
            EventResult eventResult = presenter.findEvent(eventTrip.getEventID());
            // Without a stored result a toast is shown and nothing opens.
            if (eventResult == null) {
                CommonUtils.showToastError(getActivity(), "Chuyến đi sự kiện chưa thực hiện chia tiền");
                return;
            }
            Intent intent = new Intent(getActivity(), ExportImageActivity.class);
            Bundle bundle = new Bundle();
            Gson jsonParser = new Gson();
            // Both objects go into the Bundle as JSON strings made by Gson.
            bundle.putString("KEY_EVENT_RESULT", jsonParser.toJson(eventResult));
            bundle.putString("KEY_EVENT", jsonParser.toJson(eventTrip));
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "EventEndTripFragment moneyDivision");

        }
    }

    @Override
    public void onHistorySelected(Event eventTrip) {
        try {
            // The cast requires the host activity to be a MISAFragmentActivity; otherwise the
            // exception is caught and logged.
            TripEventFragment nextFrag = TripEventFragment.newInstance(eventTrip);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(nextFrag);
        } catch (Exception e) {
            CommonUtils.logException(e, "EventEndTripFragment showHistory");
        }
    }

    @Override
    public void showEvents(List<Event> lstGroup) {
        try {
            refreshLayout.setRefreshing(false);
            // events is replaced by every loaded list. An empty list also shows the empty
            // layout.
            if (lstGroup.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                events.clear();
                events = lstGroup;
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                events = lstGroup;
            }
            // A non-empty search text is reapplied to the new list, so the filter stays after a
            // reload and only the matching events are shown.
            String matchString = searchControl.getSearchString();
            if (!CommonUtils.isNullOrEmpty(matchString)) {
                searchListener.onSearch(matchString);
            } else {
                afterLoadedDataSuccess(lstGroup);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EventEndTripFragment getListEventEndSuccess");
        }
    }

    @Override
    public void onActivateEvent(Event eventTrip, int position) {
        if (eventTrip != null) {
            try {
                // The position comes from getAdapterPosition at menu selection and is used by
                // showSaveSuccess.
                selectedPosition = position;
                // The event is marked not completed before saving. Its row is removed only when
                // showSaveSuccess arrives.
                eventTrip.setIsCompleted(false);
                presenter.saveEvent(eventTrip);
            } catch (Exception e) {
                CommonUtils.logException(e, "EventEndTripFragment activeEventTrip");
            }
        }
    }

    @Override
    public void showSaveError() {
        try {
            // A failed save only stops the refresh indicator; the event object keeps isCompleted
            // false in memory.
            refreshLayout.setRefreshing(false);
        } catch (Exception e) {
            CommonUtils.logException(e, "EventEndTripFragment activeEventFailed");
        }
    }

    /**
     * Marker event with no fields; receivers act on its type alone.
     */
    public static class AddLocalTransferGroupSuccessEvent {
    }

    public CustomSearchControlV2.ISearchClient searchListener = new CustomSearchControlV2.ISearchClient() {
        @Override
        public void onSearch(String matchText) {
            try {
                filteredEvents.clear();
                for (int i = 0; i < events.size(); i++) {
                    // Both the name and the query are lowercased and passed through
                    // removeVietnameseSign before a substring test; a null event name throws and
                    // is logged, ending the search.
                    String stringSearch = CommonUtils.removeVietnameseSign(events.get(i).getEventName().toLowerCase());
                    if (stringSearch.contains(CommonUtils.removeVietnameseSign(matchText.toLowerCase()))) {
                        filteredEvents.add(events.get(i));
                    }
                }
                // The list update is posted to the UI thread through the activity; a null activity
                // throws and is logged.
                getActivity().runOnUiThread(() -> refreshFilteredEvents(filteredEvents));
            } catch (Exception e) {
                CommonUtils.logException(e, "EventEndTripFragment onSearchClient");
            }
        }

        @Override
        public void onEmptySearch(CustomEdittext edtSearchString) {
            try {
                // Clearing the search shows the full events list again.
                getActivity().runOnUiThread(() -> refreshEvents(events));
            } catch (Exception e) {
                CommonUtils.logException(e, "EventEndTripFragment onCancelSearch");
            }
        }

        @Override
        public void onSearchTextChanging() {

        }
    };

    private void refreshFilteredEvents(List<Event> filteredEvents) {
        afterLoadedDataSuccess(filteredEvents);
    }

    private void refreshEvents(List<Event> events) {
        afterLoadedDataSuccess(events);
    }

    @Subscribe
    public void onEvent(ListEventTripFragment.InactiveSuccessEvent inactiveSuccessEvent) {
        // Any InactiveSuccessEvent triggers the same reload as fetchData.
        presenter.loadActiveEvents(true);
    }
}
