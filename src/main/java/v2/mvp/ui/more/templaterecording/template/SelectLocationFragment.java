/*
 * Lets the user choose a location for a template from saved suggestions, nearby places or
 * predictions for a typed query, then hands the chosen entry to a registered listener and goes
 * back. Control starts in initViews, which registers a connectivity receiver; each broadcast runs
 * checkNetworkAndGetLocation, which when online asks the main activity for location permissions
 * and then subscribes to network location updates in getCurrentLocation. Each location fix stores
 * latitude and longitude and then either re-runs the query search or loads saved locations, which
 * schedules a delayed nearby search from those stored coordinates. The search control callbacks
 * rewrite locationQuery and the current-location row on the UI thread. The receiver and location
 * updates are released in onDestroy, and the pending nearby search is cancelled in onDestroyView.
 */
package v2.mvp.ui.more.templaterecording.template;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.R;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ListAddress;
import com.cyretro.finance.model.NearLocation;
import com.cyretro.finance.model.TitleLocation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.ISelectLocationView;
import unnamed.PermissionRequestCallback;
import unnamed.SelectLocationAdapter;
import unnamed.SelectLocationPresenter;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.main.MainTabActivity;
import androidx.core.content.ContextCompat;
import unnamed.SelectLocationContract;

public class SelectLocationFragment extends BaseListFragment<ListAddress.Predictions, SelectLocationContract> implements LocationListener, ISelectLocationView, View.OnClickListener {
    public LinearLayout layoutNoInternet;
    public LinearLayout layoutCurrent;
    public CustomTextView textCurrentLocation;
    public LocationManager locationManager;
    /**
     * Query shown in the current-location row and sent to the query search; starts empty, is
     * seeded from the "keylocation" argument in initViews, and is then overwritten by every search
     * callback.
     */
    public String locationQuery = "";
    /**
     * Must be set through setOnPredictionSelectedListener before the user taps a row, because
     * onItemClick and onClick call it directly.
     */
    public OnPredictionSelectedListener predictionListener;
    /**
     * Coordinates of the last fix from onLocationChanged, read by searchRunnable; they are 0.0
     * until the first update arrives.
     */
    public double latitude, longitude;

    public CustomSearchControlV2.ISearchClient searchListener = new CustomSearchControlV2.ISearchClient() {

        @Override
        public void onEmptySearch(CustomEdittext input) {
            // The raw input text is kept, so the current-location row and a later tap use whatever
            // the field now holds.
            locationQuery = input.getText().toString();
            if (getActivity() != null)
                getActivity().runOnUiThread(this::hideCurrentLocationOnInput);
        }

        @Override
        public void onSearchTextChanging() {

        }

        @Override
        public void onSearch(String query) {
            // A non-empty query shows the row and searches online or shows the offline screen; an
            // empty one hides the row and falls back to saved locations plus the nearby search.
            if (!TextUtils.isEmpty(query)) {
                locationQuery = query;
                if (getActivity() != null)
                    getActivity().runOnUiThread(this::showCurrentLocation);
                if (CommonUtils.isNetworkConnected()) {
                    // The query is trimmed and URL-encoded first, so " Ha Noi " is sent as
                    // "Ha%20Noi".
                    presenter.searchPlacesByQueryAsync(Uri.encode(query.trim()), "YOUR_GOOGLE_API_KEY", new SelectLocationPresenter.Listener() {
                        @Override
                        public void onAddressFound(ListAddress response) {
                            // Type 2 marks place results, the same value nearby entries get, while
                            // saved suggestions get 1.
                            for (ListAddress.Predictions item : response.predictions)
                                item.typeLocation = 2;
                            afterLoadedDataSuccess(response.predictions);
                        }

                        @Override
                        public void onNearbyFound(NearLocation response) {

                        }
                    });
                } else {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(this::showOfflineScreen);
                }
            } else {
                if (getActivity() != null)
                    getActivity().runOnUiThread(this::hideCurrentLocationOnEmptyQuery);
            }
        }

        // Does the same work as hideCurrentLocationOnEmptyQuery; both hide the row and reload
        // saved locations, which also reschedules the nearby search.
        private void hideCurrentLocationOnInput() {
            try {
                layoutCurrent.setVisibility(View.GONE);
                checkSavedLocations();
            } catch (Exception e) {
                CommonUtils.logStcException(e);
            }
        }

        private void showCurrentLocation() {
            try {
                layoutCurrent.setVisibility(View.VISIBLE);
                // The string resource is a format pattern filled with locationQuery and then
                // parsed as HTML, so markup in the resource styles the shown query.
                textCurrentLocation.setText(Html.fromHtml(String.format(getResources().getString(R.string.default_current_location), locationQuery)));
            } catch (Exception e) {
                CommonUtils.logException(e, "SelectLocationFragment run");
            }
        }

        private void showOfflineScreen() {
            try {
                showNoInternet();
            } catch (Exception e) {
                CommonUtils.logStcException(e);
            }
        }

        private void hideCurrentLocationOnEmptyQuery() {
            try {
                layoutCurrent.setVisibility(View.GONE);
                checkSavedLocations();
            } catch (Exception e) {
                CommonUtils.logStcException(e);
            }
        }

    };

    /**
     * Registered in initViews for connectivity changes and unregistered in onDestroy, so each
     * network change re-runs the online check and the location flow.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                checkNetworkAndGetLocation();
            } catch (Exception e) {
                CommonUtils.logException(e, "LoginActivitty receiverNetWorkState");
            }
        }
    };

    /**
     * Created in the constructor without a looper argument, so it posts to the looper of the
     * thread that builds the fragment.
     */
    public Handler handler;
    public Runnable searchRunnable;

    public SelectLocationFragment() {
        handler = new Handler();
        // Nearby search from the stored coordinates; checkSavedLocations posts it with a delay,
        // and onDestroyView removes it.
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    final long startTime = Calendar.getInstance().getTimeInMillis();
                    presenter.searchNearbyPlacesAsync(latitude, longitude, "YOUR_GOOGLE_API_KEY", new SelectLocationPresenter.Listener() {
                        @Override
                        public void onAddressFound(ListAddress response) {
                        }

                        @Override
                        public void onNearbyFound(NearLocation response) {
                            try {
                                final String x = String.valueOf(Calendar.getInstance().getTimeInMillis() - startTime);
                                // The nearby rows are appended to the list; showNearLocations
                                // skips the update when the fragment is not visible.
                                showNearLocations(response);
                            } catch (Exception e) {
                                CommonUtils.logStcException(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    CommonUtils.logStcException(e);
                }
            }
        };
    }

    /**
     * The default location travels in the arguments under "keylocation" so it is restored with the
     * fragment and read back in initViews.
     */
    public static SelectLocationFragment newInstance(String defaultLocation) {
        Bundle args = new Bundle();
        args.putString("keylocation", defaultLocation);
        SelectLocationFragment fragment = new SelectLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kiểm tra các địa điểm đã lưu
     */
    public final void checkSavedLocations() {
        try {
            List<String> listSuggestLocations = presenter.getLocationsFromTransactions();
            // Both branches cancel any pending nearby search and post it again 350 ms later, so
            // several calls within that window lead to one request. The empty branch clears the
            // adapter first because showNearLocations appends rather than replaces.
            if (listSuggestLocations.size() > 0) {
                showSuggestLocations(listSuggestLocations);
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 350);
            } else {
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 350);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectLocationFragment checkListLocationAndDisplay");
        }
    }

    /**
     * Kiểm tra kết nối internet để thực hiện lấy vị trí hiện tại
     */
    public final void checkNetworkAndGetLocation() {
        try {
            if (CommonUtils.isNetworkConnected()) {
                // Online, the list is shown and the permission request starts; the location itself
                // is fetched only from the permission callback.
                recyclerView.setVisibility(View.VISIBLE);
                layoutNoInternet.setVisibility(View.GONE);
                requestLocationPermission();
            } else {
                // Offline with items already listed, the list stays visible together with the
                // current-location row; offline with nothing listed, the no-internet
                // screen is shown.
                if (getAdapterItems() != null && getAdapterItems().size() > 0) {
                    layoutNoInternet.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    layoutCurrent.setVisibility(View.VISIBLE);
                } else {
                    showNoInternet();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectLocationFragment checkNetworkAndGetLocation");
        }
    }

    @Override
    public void initViews(View view) {
        LinearLayout linearLayout = view.findViewById(R.id.layoutRoot);
        CustomToolbarV2 mToolbar = view.findViewById(R.id.toolbar);
        CustomSearchControlV2 mSearchControl = view.findViewById(R.id.search_control);
        textCurrentLocation = view.findViewById(R.id.textCurrentLocation);
        layoutNoInternet = view.findViewById(R.id.layoutNoInternet);
        layoutCurrent = view.findViewById(R.id.layoutCurrent);
        mSearchControl.setHintText(getResources().getString(R.string.template_add_photo_search_hint));
        layoutCurrent.setOnClickListener(this);
        // The argument overrides the empty default; if the key is absent getString returns null,
        // which TextUtils.isEmpty treats as empty.
        if (getArguments() != null) {
            locationQuery = getArguments().getString("keylocation");
        }

        // With a default location the row is visible at once showing it; without one it stays
        // hidden until a search is made.
        if (!TextUtils.isEmpty(locationQuery)) {
            layoutCurrent.setVisibility(View.VISIBLE);
            textCurrentLocation.setText(Html.fromHtml(String.format(getResources().getString(R.string.default_current_location), locationQuery)));
        } else {
            layoutCurrent.setVisibility(View.GONE);
        }
        mSearchControl.setiSearchClient(searchListener);
        mToolbar.setRightButtonVisible(false);
        // Registered on the host activity, which is why onDestroy unregisters it through
        // getActivity().
        getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (!TextUtils.isEmpty(locationQuery))
            mSearchControl.searchInput.setText(locationQuery);
    }

    /**
     * Gọi api để lấy vị tí hiện tại của người sử dụng
     */
    public final void getCurrentLocation() {
        try {
            // Nothing is requested while the fragment is hidden or detached; the permission check
            // returns only when both fine and coarse are denied, so either grant is enough.
            if (isVisible() && getContext() != null) {
                locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Updates come from the network provider at most every 400 ms and only after
                // moving at least 5000 metres.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 400, 5000f, this);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectLocationTemplateFragment  getCurrentLocation");
        }
    }

    /**
     * View type 1 marks a header row; nearby entries get view type 2 in showNearLocations.
     */
    public final TitleLocation createTitleLocation(String title) {
        TitleLocation item = new TitleLocation();
        item.viewType = 1;
        item.setTitleLocation(title);
        return item;
    }

    /**
     * Maps a nearby result into the list's item type: place name becomes the main text and
     * vicinity the description. It assumes structured_formatting already exists on a new
     * Predictions.
     */
    public final ListAddress.Predictions createPredictionFromResult(NearLocation.Results nearLocation) {
        ListAddress.Predictions entry = new ListAddress.Predictions();
        entry.structured_formatting.main_text = nearLocation.name;
        entry.description = nearLocation.vicinity;
        entry.typeLocation = 2;
        return entry;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix overwrites the stored coordinates before anything is searched, so the delayed
        // nearby search uses the newest ones.
        try {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // With a query, only the query search is re-run and the coordinates are not sent with
            // it; without one, saved locations load and the nearby search is scheduled.
            if (!TextUtils.isEmpty(locationQuery))
                presenter.searchPlacesByQueryAsync(Uri.encode(locationQuery.trim()), "YOUR_GOOGLE_API_KEY", new SelectLocationPresenter.Listener() {
                    @Override
                    public void onAddressFound(ListAddress response) {
                        for (ListAddress.Predictions item : response.predictions)
                            item.typeLocation = 2;
                        afterLoadedDataSuccess(response.predictions);
                    }

                    @Override
                    public void onNearbyFound(NearLocation response) {
                    }
                });
            else {
                checkSavedLocations();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectLocationFragment onLocationChanged");
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(networkReceiver);
        // locationManager stays null when getCurrentLocation never got past its guards, so there
        // may be no updates to remove.
        if (locationManager != null)
            locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void setupToolbar(CustomToolbarV2 mToolbar) {
        super.setupToolbar(mToolbar);
        mToolbar.setOnclickLeftButton(this::onBackClicked);
    }

    /**
     * The keyboard is hidden before the host activity finishes so it does not stay on screen over
     * the next one.
     */
    private void onBackClicked(View view) {
        CommonUtils.hideKeyboard(getActivity());
        getActivity().finish();
    }

    public final void requestLocationPermission() {
        try {
            // The request goes through the MainTabActivity singleton; if that call throws, the
            // exception is logged and no location is fetched.
            MainTabActivity.getInstance().requestPermissions(new PermissionRequestCallback() {
                @Override
                public void reset() {
                    try {
                        // reset is the hook the permission helper calls to continue, so
                        // getCurrentLocation runs after the request has been handled.
                        getCurrentLocation();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "ExportDataFragment onContinuteAfterRequest");
                    }
                }

                @Override
                public int getRequestCode() {
                    return 207;
                }

                @Override
                public String[] getPermissions() {
                    // Both location permissions are requested together; getCurrentLocation
                    // proceeds if either one is granted.
                    return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                }

                @Override
                public String getLabel() {
                    return getResources().getString(R.string.notify_grant_permission);
                }
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectLocationFragment requestPerMissionLocation");
        }
    }

    public void setOnPredictionSelectedListener(OnPredictionSelectedListener predictionSelectedListener) {
        predictionListener = predictionSelectedListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_location_template;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public SelectLocationContract createPresenter() {
        return new SelectLocationPresenter(this);
    }

    @Override
    public BaseRecyclerAdapter<ListAddress.Predictions> createAdapter() {
        return new SelectLocationAdapter(getContext());
    }

    @Override
    public void onItemClick(ListAddress.Predictions data, int position) {
        // The listener receives the tapped item as it is in the adapter, including its
        // typeLocation, and then the fragment goes back.
        predictionListener.onPredictionSelected(data);
        onBack();
    }

    /**
     * Data is not loaded here; the list is filled by the connectivity, location and search
     * callbacks instead.
     */
    @Override
    public void fetchData() {
    }

    public final void showNearLocations(NearLocation response) {
        try {
            if (isVisible()) {
                List<ListAddress.Predictions> listItemNear = new ArrayList<>();
                listItemNear.add(createTitleLocation(getResources().getString(R.string.near_location)));
                // A missing response or results list still leaves the header row, so the section
                // shows with no entries.
                if (response != null && response.results != null) {
                    // At most 10 nearby places are listed: 15 results give the header plus the
                    // first 10, and 4 results give the header plus all 4.
                    if (response.results.size() > 10) {
                        for (int i = 0; i < 10; i++) {
                            ListAddress.Predictions itemPrediction = createPredictionFromResult(response.results.get(i));
                            itemPrediction.viewType = 2;
                            listItemNear.add(itemPrediction);
                        }
                    } else {
                        for (NearLocation.Results item : response.results) {
                            ListAddress.Predictions itemPrediction = createPredictionFromResult(item);
                            itemPrediction.viewType = 2;
                            listItemNear.add(itemPrediction);
                        }
                    }
                }
                // Appended after what is already listed, so nearby places follow the saved
                // suggestions loaded by checkSavedLocations.
                adapter.getItems().addAll(listItemNear);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectLocationTemplateFragment  showListNearLocation");
        }
    }

    public final void showSuggestLocations(List<String> response) {
        try {
            if (isVisible()) {
                List<ListAddress.Predictions> listSuggest = new ArrayList<>();
                ListAddress.Predictions itemPrediction;
                // Each saved string becomes an entry with only a description and type 1; the
                // header is inserted at index 0 afterwards, so ["A", "B"] becomes [header, A, B].
                for (String item : response) {
                    itemPrediction = new ListAddress.Predictions();
                    itemPrediction.description = item;
                    itemPrediction.typeLocation = 1;
                    listSuggest.add(itemPrediction);
                }
                listSuggest.add(0, createTitleLocation(getResources().getString(R.string.suggestion)));
                afterLoadedDataSuccess(listSuggest);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectLocationTemplateFragment  showListSuggestLocation");
        }
    }

    /**
     * Hides the list and shows the offline layout, keeping the current-location row only when
     * there is a query to show in it.
     */
    public final void showNoInternet() {
        try {
            recyclerView.setVisibility(View.GONE);
            layoutNoInternet.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(locationQuery)) {
                layoutCurrent.setVisibility(View.VISIBLE);
                textCurrentLocation.setText(Html.fromHtml(String.format(getResources().getString(R.string.default_current_location), locationQuery)));
            } else {
                layoutCurrent.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.GONE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectLocationFragment showScreenNotInternet");
        }
    }

    @Override
    public void onDestroyView() {
        // Removes a pending nearby search so it cannot run after the view is torn down; the
        // handler is checked because onDestroyView can run without it.
        if (handler != null)
            handler.removeCallbacks(searchRunnable);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Tapping the current-location row sends a new entry whose description is locationQuery,
        // with no type or formatting set, then goes back as an item click does.
        if (view.getId() == R.id.layoutCurrent) {
            ListAddress.Predictions item = new ListAddress.Predictions();
            item.description = locationQuery;
            predictionListener.onPredictionSelected(item);
            onBack();
        }
    }

    /**
     * Callback that receives the selected entry; the caller registers it through
     * setOnPredictionSelectedListener.
     */
    public interface OnPredictionSelectedListener {
        void onPredictionSelected(ListAddress.Predictions data);
    }
}
