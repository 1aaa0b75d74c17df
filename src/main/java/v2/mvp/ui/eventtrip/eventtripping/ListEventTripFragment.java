/*
 * Shows the user's event trips in a pull-to-refresh list, filters them by name as the user types,
 * and forwards each row's menu actions to other screens or to the presenter. Data arrives through
 * showEvents, which stores it in allEvents; the search listener builds filteredEvents from
 * allEvents, and both lists are pushed to the adapter through afterLoadedDataSuccess. Inactivation
 * runs in two steps: inactivateEvent records selectedPosition and saves, then showSaveSuccess
 * removes that row. The fragment listens on the default EventBus from onCreate to onDestroy; some
 * events reload at once through presenter.setLoading(false), and others set needReload so onResume
 * reloads.
 */
package v2.mvp.ui.eventtrip.eventtripping;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.FragmentConstants;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.EventListLoader;
import unnamed.ListEventTripContract;
import unnamed.EventTripPresenter;
import unnamed.EventTripView;
import unnamed.RecordExpenseTripEventFragment;
import unnamed.RecordIncomeTripEventFragment;
import unnamed.TripEventFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.ui.eventtrip.addeventtrip.AddEditEventDetailActivityMain;
import v2.mvp.ui.eventtrip.addeventtrip.AddEventTripFragment;
import v2.mvp.ui.eventtrip.eventtripend.EventTripEndFragment;
import v2.mvp.ui.tripevent.detailtripevent.DetailTripEventAcitivy;
import v2.mvp.ui.tripevent.divisionmoney.MoneyDivisionFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Displays the list of event trips, with search and actions for each item
 */
public class ListEventTripFragment extends BaseListFragment<Event, ListEventTripContract> implements EventTripView,
        ListEventTrippingAdapter.ItemActionListener {
    public CustomSearchControlV2 searchControl;
    public LinearLayout emptyLayout;
    public LinearLayout addEventButton;
    public Unbinder unbinder;
    /**
     * Optional listener told after every load whether the result was empty; it stays null unless
     * setLoadCallback is called.
     */
    public EventListLoader.LoadCallback loadCallback;
    /**
     * Scratch list rebuilt on each search; it always holds a subset of allEvents.
     */
    public List<Event> filteredEvents = new ArrayList<>();
    /**
     * The last list passed to showEvents, used as the source for every search.
     */
    public List<Event> allEvents = new ArrayList<>();
    //true => sau khi quay trở lại màn hình sẽ load lại dữ liệu
    public boolean needReload= false;
    /**
     * Row index recorded by inactivateEvent and used by showSaveSuccess to remove that row. It
     * holds only the latest inactivation.
     */
    public int selectedPosition;

    @Override
    public ListEventTripContract createPresenter() {
        return new EventTripPresenter(this);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.groupTransferFollowing;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_event_trip;
    }


    /**
     * Binds the search box, pull-to-refresh and add button; any failure is logged, not thrown.
     */
    @Override
    public void initViews(View view) {
        try {
            searchControl = view.findViewById(R.id.searchControl);
            emptyLayout = view.findViewById(R.id.emptyLayout);
            addEventButton = view.findViewById(R.id.llAddEventTrip);
            searchControl.setHintText(getResources().getString(R.string.main_finance_transfer_LoanNotes));
            // Assigning the listener here means every keystroke result goes through searchListener
            // below.
            searchControl.searchClient = searchListener;

            refreshLayout.setOnRefreshListener(() -> {
                fetchData();
            });

            addEventButton.setOnClickListener(v -> {
                onAddEventClick(v);
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListEventTripFragment  fragmentGettingStarted");
        }
    }

    /**
     * Only stops the refresh spinner; the empty-state layout is shown by showEvents when it gets
     * an empty list.
     */
    @Override
    public void showEmpty() {
        try {
            refreshLayout.setRefreshing(false);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListEventTripFragment getListEventFailed");
        }
    }

    private void onAddEventClick(View view){
        addEventTrip();
    }

    /**
     * Pull-to-refresh and every reload in this class make this same presenter call.
     */
    @Override
    public void fetchData() {
        presenter.setLoading(false);
    }

    @Override
    public BaseRecyclerAdapter<Event> createAdapter() {
        return new ListEventTrippingAdapter(getContext(), this, getFragmentManager());
    }

    /**
     * DataChangedEvent is also delivered back to this fragment's own onEvent subscriber, which
     * calls presenter.setLoading(false) again.
     */
    @Override
    public void onInactivateEvent(Event event, int position) {
        if (event != null) {
            inactivateEvent(event, position);
            EventBus.getDefault().post(new AddEventTripFragment.DataChangedEvent());
        }
    }

    /**
     * Editing opens only when the presenter returns a member list; a null result leaves the screen
     * unchanged.
     */
    @Override
    public void onEditEvent(Event event) {
        if (event != null) {
            List<Member> members = presenter.getMembers(event.getEventID());
            if (members != null) {
                AddEventTripFragment fragment = AddEventTripFragment.newInstance(event, members, CommonEnum.AddEditMode.Edit);
                //Put the new fragment into the stack and show it
                ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
            }
        }
    }

    /**
     * Replaces allEvents with the new data, toggles the empty layout, reports emptiness to
     * loadCallback, then shows either the filtered or the full list.
     */
    @Override
    public void showEvents(List<Event> data) {
        try {
            refreshLayout.setRefreshing(false);
            // When data is empty, recyclerView visibility is left as it was, and only emptyLayout
            // is shown.
            if (data.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.INVISIBLE);
                allEvents.clear();
                allEvents = data;
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                allEvents = data;
            }
            // The callback receives true when the loaded list has zero items.
            if(loadCallback != null)
                loadCallback.onLoaded(data.size() == 0);
            //also search
            String searchText = searchControl.getSearchString();
            // A non-empty query is run again on the fresh data so a reload keeps the user's
            // filter; only an empty query shows data directly.
            if (!CommonUtils.isNullOrEmpty(searchText)) {
                searchListener.onSearch(searchText);
            } else
                afterLoadedDataSuccess(data);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListEventTripFragment getListEventSuccess");
        }
    }

    /**
     * Filters allEvents into filteredEvents on each query and restores the full list when the
     * query is cleared.
     */
    public CustomSearchControlV2.ISearchClient searchListener = new CustomSearchControlV2.ISearchClient() {
        @Override
        public void onSearch(String text) {
            //Filter the events by name
            filteredEvents.clear();
            for (int i = 0; i < allEvents.size(); i++) {
                // Both sides are lowercased and passed through removeVietnameseSign before a
                // substring test, so the query "trip" matches "Summer Trip" and an empty name part
                // never blocks a match.
                if (CommonUtils.removeVietnameseSign(allEvents.get(i).getEventName().toLowerCase())
                        .contains(CommonUtils.removeVietnameseSign(text.toLowerCase()))) {
                    filteredEvents.add(allEvents.get(i));
                }
            }

            // The adapter update is posted to the UI thread, whichever thread calls onSearch.
            getActivity().runOnUiThread(() -> {
                refreshWithFilteredEvents();
            });
        }

        // Clearing the box shows allEvents again without a new load.
        @Override
        public void onEmptySearch(CustomEdittext edtSearch) {
            //refresh again to display the entire list

            getActivity().runOnUiThread(() -> {
                refreshWithAllEvents();
            });

        }

        @Override
        public void onSearchTextChanging() {

        }

        private void refreshWithAllEvents() {
            afterLoadedDataSuccess(allEvents);
        }

        private void refreshWithFilteredEvents() {
            afterLoadedDataSuccess(filteredEvents);
        }
    };



    @Override
    public void onDivideMoney(Event event) {
        if (event != null) {
            MoneyDivisionFragment fragment = MoneyDivisionFragment.newInstance(event);
            //Put the new fragment into the stack and show it
            ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
        }
    }

    /**
     * Pairs with the register call in onCreate so the bus holds no reference after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Releases the bindings created in onCreateView; onCreateView must run first or unbinder
        // is null.
        super.onDestroyView();

        //Unbind view
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    /**
     * Any add or edit elsewhere that posts DataChangedEvent causes a reload here.
     */
    @Subscribe
    public void onEvent(AddEventTripFragment.DataChangedEvent event) {
        presenter.setLoading(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Runs the reload deferred by the expense and income subscribers and clears the flag so it
     * happens once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(needReload){
            needReload = false;
            presenter.setLoading(false);
        }
    }

    /**
     * Builds a new event with a random UUID, ADD edit mode, the user's currency and today's start
     * date, and opens the detail screen to add it.
     */
    public void addEventTrip(){
        try {
            Event event = new Event();
            event.setEventID(UUID.randomUUID().toString());
            event.setEditMode(CommonEnum.EditMode.ADD);
            event.setCurrencyCode(UserSettings.getCurrencyCode());
            event.setStartDate(CommonUtils.getCurrentDate(true));
            Bundle bundle = new Bundle();
            // The detail activity reads the event under "ContentDetailSerrial" and the mode under
            // "EditMode"; these keys must match there.
            bundle.putSerializable("ContentDetailSerrial", event);
            bundle.putInt("EditMode", CommonEnum.AddEditMode.Add.getValue());
            Intent intent = new Intent(getContext(), AddEditEventDetailActivityMain.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListEventTripFragment addEventTrip");
        }
    }

    /**
     * selectedPosition must be set before saveEvent, because showSaveSuccess uses it to find the
     * row to remove.
     */
    public final void inactivateEvent(Event eventModel, int position){
        if(eventModel != null) {
            try {
                selectedPosition = position;
                // The event is marked completed and saved here. Its row is removed only in
                // showSaveSuccess.
                eventModel.setIsCompleted(true);
                presenter.saveEvent(eventModel);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "ListEventTripFragment inactiveEventTrip");
            }
        }
    }

    /**
     * The detail screen receives only the event id, under "Key_Event_Id".
     */
    @Override
    public void onItemClick(Event event, int position) {
        Intent intent = new Intent(getActivity(), DetailTripEventAcitivy.class);
        intent.putExtra("Key_Event_Id", event.getEventID());
        startActivity(intent);
    }

    /**
     * A completed trip end elsewhere triggers an immediate reload.
     */
    @Subscribe
    public void onEvent(EventTripEndFragment.AddLocalTransferGroupSuccessEvent event) {
        if(event != null) {
            presenter.setLoading(false);
        }
    }

    /**
     * Starts a data sync, removes the inactivated row at selectedPosition, reloads, and announces
     * success on the bus.
     */
    @Override
    public void showSaveSuccess() {
        try {
            SynchronizeDataController synchronizeDataController = SynchronizeDataController.getInstance(getContext());
            synchronizeDataController.executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(),true);
            adapter.getItems().remove(selectedPosition);
            adapter.notifyItemRemoved(selectedPosition);
            // Rows after the removed one are rebound because bindData picks separators and colours
            // by position.
            adapter.notifyItemRangeChanged(selectedPosition, adapter.getItemCount());
            presenter.setLoading(false);
            EventBus.getDefault().post(new InactiveSuccessEvent());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListEventTripFragment inActiveEventSuccess");
        }
    }

    @Override
    public void onViewHistory(Event event) {
        if (event != null) {
            TripEventFragment fragment = TripEventFragment.newInstance(event);
            //Put the new fragment into the stack and show it
            ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
        }
    }

    /**
     * A failed save leaves the row in the list, because only showSaveSuccess removes it.
     */
    @Override
    public void showSaveError() {
    }

    @Subscribe
    public void onReload(AddEventTripFragment.EventDeleteStatusEvent event) {
        if(event != null)
            presenter.setLoading(false);
    }

    /**
     * Expense saves only set needReload; the reload waits for onResume.
     */
    @Subscribe
    public void reloadDataExpense(RecordExpenseTripEventFragment.SaveCompletedEvent e) {
        if(e != null)
            needReload = true;
    }

    @Subscribe
    public void reloadDataIncome(RecordIncomeTripEventFragment.EventChangedMessage e) {
        if(e != null)
            needReload = true;
    }

    /**
     * Marker event with no data, posted by showSaveSuccess after an inactivation.
     */
    public static class InactiveSuccessEvent {}

    /**
     * The callback set here is used by showEvents after each load.
     */
    public void setLoadCallback(EventListLoader.LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
}
