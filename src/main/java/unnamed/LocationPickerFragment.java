/*
 * Lets the user choose a place. Typed text is sent as an address search; an empty box shows saved
 * history followed by places near the device. Choosing a row, or the row echoing the typed text,
 * passes a prediction to the listener and closes the fragment. initViews restores the starting
 * text and registers a connectivity receiver. Each connectivity change rechecks the network, asks
 * for location permission and starts network-provider updates, whose fixes drive either the text
 * search or the history-and-nearby list. Nearby lookups run 250 ms after scheduling and carry a
 * request counter, so only the newest answer is appended.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ListAddress;
import com.cyretro.finance.model.NearLocation;
import com.cyretro.finance.model.TitleLocation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.main.MainTabActivity;

public class LocationPickerFragment extends BaseListFragment<ListAddress.Predictions, SelectLocationContract> implements ISelectLocationView, View.OnClickListener {
    public LinearLayout currentLocationLayout, noInternetLayout;
    public CustomTextView currentLocationText;
    public LocationPickerFragment.OnLocationSelectedListener listener;
    /**
     * Last typed or passed-in text; while non-empty it is echoed in the current-location row and
     * becomes the description when that row is tapped.
     */
    public String savedLocation = "";
    /**
     * Last fix from the location listener; both stay 0.0 until the first fix, and locationRunnable
     * sends whatever values they hold at that moment.
     */
    public double latitude, longitude;
    public CustomSearchControlV2 searchControl;
    public LocationManager locationManager;
    /**
     * Search box callbacks; each view change is posted through runOnUiThread, so it runs on the
     * main thread whichever thread calls in.
     */
    public CustomSearchControlV2.OnSearchListener searchListener = new CustomSearchControlV2.OnSearchListener() {
        @Override
        public void onClearText(CustomEdittext customEdittext) {
            // Keeps whatever text remains in the box after clearing, hides the echo row and falls
            // back to history plus nearby places.
            LocationPickerFragment.this.savedLocation = customEdittext.getText().toString();
            getActivity().runOnUiThread(() -> {
                try {
                    currentLocationLayout.setVisibility(View.GONE);
                    checkListLocationAndDisplay();
                } catch (Exception ex) {
                    CommonUtils.logStcException(ex);
                }
            });
        }

        @Override
        public void onTextChanged(String key) {
            if (!TextUtils.isEmpty(key)) {
                savedLocation = key;
                getActivity().runOnUiThread(() -> {
                    try {
                        currentLocationLayout.setVisibility(View.VISIBLE);
                        // Echoes the typed text in the current-location row through a formatted
                        // HTML string resource.
                        currentLocationText.setText(Html.fromHtml(String.format(getString(2131888774), savedLocation)));

                    } catch (Exception e) {
                        CommonUtils.logException(e, "SelectLocationFragment run");
                    }
                });
                // The key is trimmed and URL-encoded before searching; results replace the whole
                // list, while offline input shows the no-internet screen instead.
                if (CommonUtils.isNetworkConnected()) {
                    ((SelectLocationContract) presenter).searchAddress(Uri.encode(key.trim()), "YOUR_GOOGLE_API_KEY", new SelectLocationPresenter.OnLoadLocationListener() {
                        @Override
                        public void onLoadAddressSuccess(ListAddress listAddress) {
                            // Search results and nearby results are tagged 2, history entries 1,
                            // so the adapter can tell them apart.
                            for (ListAddress.Predictions location : listAddress.predictions) {

                                location.typeLocation = 2;
                            }
                            setData(listAddress.predictions);
                        }

                        @Override
                        public void onLoadNearLocationSuccess(NearLocation nearLocation) {

                        }
                    });

                } else {
                    getActivity().runOnUiThread(() -> {
                        try {
                            showScreenNotInternet();

                        } catch (Exception e) {
                            CommonUtils.logStcException(e);
                        }
                    });

                }

            } else {
                // An empty key hides the echo row and shows history plus nearby places, the same
                // path as clearing.
                getActivity().runOnUiThread(() -> {

                    try {
                        currentLocationLayout.setVisibility(View.GONE);
                        checkListLocationAndDisplay();

                    } catch (Exception e) {
                        CommonUtils.logStcException(e);
                    }
                });

            }

        }

        @Override
        public void onCancel() {

        }
    };
    /**
     * Registered for connectivity changes in initViews and unregistered in onDestroy; each
     * broadcast reruns the network check, which in turn asks for location permission.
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
     * The value is stored under "keylocation", the key initViews reads back.
     */
    public static LocationPickerFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString("keylocation", value);
        LocationPickerFragment fragment = new LocationPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void fetchData() {

    }


    @Override
    public int getLayoutId() {
        return 2131493330;
    }

    @Override
    public void initViews(View view) {
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        LinearLayout rootView = view.findViewById(R.id.rootView);
        noInternetLayout = view.findViewById(R.id.llNoInternet);
        currentLocationLayout = view.findViewById(R.id.areaCurrentLocation);
        CustomToolbarV2 toolbar = view.findViewById(R.id.toolbar);
        searchControl = view.findViewById(R.id.searchControl);
        currentLocationText = view.findViewById(R.id.text_current_location);
        searchControl.setHintText(getString(2131889372));
        currentLocationLayout.setOnClickListener(this);
        setColorCursor();
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent, so savedLocation can become
            // null; the TextUtils.isEmpty checks below treat null as empty.
            savedLocation = getArguments().getString("keylocation");
        }
        if (!TextUtils.isEmpty(savedLocation)) {
            currentLocationLayout.setVisibility(View.VISIBLE);
            currentLocationText.setText(Html.fromHtml(String.format(getString(2131888774), savedLocation)));
        } else {
            currentLocationLayout.setVisibility(View.GONE);
        }
        searchControl.onSearchListener = searchListener;
        toolbar.showBackButton(false);
        getActivity().registerReceiver(networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (!TextUtils.isEmpty(savedLocation)) {
            searchControl.editText.setText(savedLocation);
        }

    }

    /**
     * kiểm tra danh sách vị trí xem có hay không ,neeus có thi hiển thị
     */
    public final void checkListLocationAndDisplay() {
        // Bumping the counter makes any nearby lookup already in flight stale. Removing and
        // reposting the runnable means several calls within 250 ms lead to one lookup. With
        // history, a title row and the entries replace the list; without it, the list is cleared
        // before the nearby rows are appended.
        try {
            List<String> listLocation = ((SelectLocationContract) presenter).getLocationHistory();
            nearLocationRequest++;

            if (listLocation.size() > 0) {
                showSuggestLocation(listLocation);
                handler.removeCallbacks(locationRunnable);
                handler.postDelayed(locationRunnable, 250);

            } else {
                setData(new ArrayList<>());
                handler.removeCallbacks(locationRunnable);
                handler.postDelayed(locationRunnable, 250);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SelectLocationFragment checkListLocationAndDisplay");
        }

    }

    public final void checkNetworkAndGetLocation() {
        try {
            // Online: list visible, banner hidden, then permission request, which continues into
            // getCurrentLocation. Offline: rows already loaded stay visible along with the echo
            // row; an empty list shows the no-internet screen.
            if (CommonUtils.isNetworkConnected()) {
                recyclerView.setVisibility(View.VISIBLE);

                noInternetLayout.setVisibility(View.GONE);
                requestLocationPermission();

            } else {
                if (getListData() != null && getListData().size() > 0) {
                    noInternetLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    currentLocationLayout.setVisibility(View.VISIBLE);


                } else {
                    showScreenNotInternet();

                }

            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SelectLocationFragment checkNetworkAndGetLocation");
        }
    }

    public final void getCurrentLocation() {
        try {
            // Runs only while the fragment is visible and attached, and returns silently unless
            // fine or coarse location permission is granted.
            if (isVisible() && getActivity() != null) {
                locationManager = (LocationManager)
                        getActivity().getSystemService(Context.LOCATION_SERVICE);
                if (PermissionCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED &&
                        PermissionCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // The previous listener is removed first, so repeated calls from each connectivity
                // change keep a single registration.
                if (locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                }
                locationListener = new LocationListener() {

                            @Override
                            public void onLocationChanged(Location location) {
                                try {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                    // Coordinates are stored before branching so a nearby lookup
                                    // scheduled next uses this fix; with saved text each fix
                                    // reruns that text's search, otherwise it rebuilds history
                                    // plus nearby.
                                    if (!TextUtils.isEmpty(savedLocation)) {
                                        ((SelectLocationContract) presenter).searchAddress(Uri.encode(savedLocation.trim()), "YOUR_GOOGLE_API_KEY", new SelectLocationPresenter.OnLoadLocationListener() {
                                            @Override
                                            public void onLoadAddressSuccess(ListAddress listAddress) {
                                                for (ListAddress.Predictions location : listAddress.predictions) {
                                                    location.typeLocation = 2;
                                                }
                                                setData(listAddress.predictions);

                                            }

                                            @Override
                                            public void onLoadNearLocationSuccess(NearLocation nearLocation) {

                                            }
                                        });

                                    } else {
                                        checkListLocationAndDisplay();

                                    }
                                } catch (Exception ex) {
                                    CommonUtils.logException(ex, "SelectLocationFragment onLocationChanged");
                                }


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
                        };
                // Network-provider updates with a 1 ms minimum interval and 1 m minimum distance,
                // delivered to the listener above until removed in onDestroyView or replaced by a
                // later call.
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        1,
                        1, locationListener);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectLocationFragment getCurrentLocation");
        }
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment; it delays and cancels
     * locationRunnable.
     */
    public Handler handler = new Handler();
    private LocationListener locationListener;
    /**
     * Incremented by each checkListLocationAndDisplay call; locationRunnable snapshots it to
     * discard outdated answers.
     */
    private int nearLocationRequest;
    public Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                final long startTime = Calendar.getInstance().getTimeInMillis();
                // Snapshot for the staleness check: if request 3 is sent and the user clears the
                // box again before it answers, the counter becomes 4 and the answer for 3 is
                // dropped.
                final int request = nearLocationRequest;
                ((SelectLocationContract) presenter).getNearLocation(latitude, longitude, "YOUR_GOOGLE_API_KEY", new SelectLocationPresenter.OnLoadLocationListener() {
                    @Override
                    public void onLoadNearLocationSuccess(NearLocation nearLocation) {
                        try {

                            long endTime = Calendar.getInstance().getTimeInMillis();

                            if (request == nearLocationRequest) {
                                showNearLocation(nearLocation);
                            }
                        } catch (Exception ex) {
                            CommonUtils.logStcException(ex);
                        }

                    }

                    @Override
                    public void onLoadAddressSuccess(ListAddress listAddress) {

                    }
                });
            } catch (Exception ex) {
                CommonUtils.logStcException(ex);
            }


        }
    };

    /**
     * History strings become type 1 rows under a title inserted at index 0, and the result
     * replaces the list; nothing happens while the fragment is not visible.
     */
    public final void showSuggestLocation(List<String> listSuggest) {
        try {
            if (isVisible()) {
                List<ListAddress.Predictions> predictionsList = new ArrayList<>();
                for (String str : listSuggest) {

                    ListAddress.Predictions map = new ListAddress.Predictions();
                    map.description = str;
                    map.typeLocation = 1;
                    predictionsList.add(map);

                }
                predictionsList.add(0, createTitleLocation(getResources().getString(2131889018)));
                setData(predictionsList);

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectLocationFragment showListSuggestLocation");
        }

    }

    /**
     * Builds a title row plus at most ten results, each with view type 2, for example 15 results
     * give 11 rows; a null response or null results still append the title alone.
     */
    public final void showNearLocation(NearLocation nearLocation) {
        try {
            if (isVisible()) {

                List<ListAddress.Predictions> predictionsList = new ArrayList<>();

                predictionsList.add(createTitleLocation(getResources().getString(2131889006)));
                if (nearLocation != null && nearLocation.results != null) {

                    if (nearLocation.results.size() > 10) {
                        for (int i = 0; i < 10; i++) {
                            ListAddress.Predictions predictions = createPredictionFromResult(nearLocation.results.get(i));
                            predictions.viewType = 2;
                            predictionsList.add(predictions);
                        }

                    } else {
                        for (NearLocation.Results results : nearLocation.results) {
                            ListAddress.Predictions predictions = createPredictionFromResult(results);
                            predictions.viewType = 2;

                            predictionsList.add(predictions);
                        }

                    }

                }

                // Appended after whatever the list holds, normally the history rows, rather than
                // replacing it.
                adapter.getData().addAll((predictionsList));
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectLocationFragment showListNearLocation");
        }

    }

    /**
     * Place name becomes the main text and vicinity the description, tagged 2 like search results.
     */
    public final ListAddress.Predictions createPredictionFromResult(NearLocation.Results sourceItem) {
        ListAddress.Predictions prediction = new ListAddress.Predictions();
        prediction.structured_formatting.main_text = sourceItem.name;
        prediction.description = sourceItem.vicinity;
        prediction.typeLocation = 2;
        return prediction;
    }

    public final TitleLocation createTitleLocation(String title) {
        TitleLocation titleLocation = new TitleLocation();
        // View type 1 marks a section header row for the adapter.
        titleLocation.viewType = 1;
        titleLocation.setTitleLocation(title);
        return titleLocation;

    }

    public final void requestLocationPermission() {
        try {
            // Asks for both coarse and fine location under request code 207 through the main tab
            // activity, then continues with getCurrentLocation.
            MainTabActivity.getInstance().requestPermission(new PermissionRequestCallback() {
                @Override
                public int getRequestCode() {
                    return 207;
                }

                @Override
                public String[] getPermissions() {
                    return new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.ACCESS_FINE_LOCATION};
                }

                @Override
                public String getDescription() {
                    return getString(2131889349);
                }

                @Override
                public void onContinueAfterRequest() {
                    try {
                        getCurrentLocation();

                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "ExportDataFragment onContinuteAfterRequest");
                    }

                }
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectLocationFragment requestPerMissionLocation");
        }


    }


    //show giao diện khi không có internet
    public final void showScreenNotInternet() {
        // Hides the list and shows the no-internet banner; the echo row stays only when there is
        // saved text.
        try {
            recyclerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(savedLocation)){
                currentLocationLayout.setVisibility(View.VISIBLE);
                currentLocationText.setText(Html.fromHtml(String.format(getString(2131888774), savedLocation)));

            } else {
                currentLocationLayout.setVisibility(View.GONE);

            }
            recyclerView.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectLocationFragment showScreenNotInternet");
        }

    }

    public final void setColorCursor() {
        try {
            // From Android Q the public cursor drawable setter is used; older releases write the
            // TextView's private cursor resource field by reflection, and any failure is logged,
            // leaving the default cursor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                searchControl.editText.setTextCursorDrawable(getResources().getDrawable(2131231967));

            } else {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                // set cursor
                f.set(searchControl.editText, 2131231967);

            }

        } catch (Exception e) {
            CommonUtils.logException(e, "HistoryTransactionShareFragment setColorCursor");
        }

    }


    @Override
    public SelectLocationContract createPresenter() {
        return new SelectLocationPresenter(this);
    }

    @Override
    public BaseRecyclerAdapter<ListAddress.Predictions> createAdapter() {
        return new SelectLocationAdapter(getActivity());
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseLocation;
    }

    @Override
    public void onItemClick(ListAddress.Predictions listAddress, int position) {
        // The listener must be set through setListener before any row can be chosen; the chosen
        // row is passed on and the fragment closes.
        listener.onLocationSelected(listAddress);
        closeFragment();
    }


    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Builds a prediction whose only field is the typed text as description, so the caller
        // receives free text rather than a looked-up place.
        if (v.getId() == R.id.areaCurrentLocation) {
            ListAddress.Predictions listAddress = new ListAddress.Predictions();
            listAddress.description = savedLocation;
            listener.onLocationSelected(listAddress);
            closeFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status bar colour comes from a theme attribute, with -1 when the theme does not define
        // it.
        TypedArray styledAttributes = getActivity().obtainStyledAttributes(new int[]{2130968697});
        int mColor = styledAttributes.getColor(0, -1);
        getActivity().getWindow().setStatusBarColor(mColor);
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        CommonUtils.setLightStatusBar(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending nearby lookup and stops location updates once the view is gone, so
        // their callbacks stop acting on the destroyed views.
        if (handler != null) {
            handler.removeCallbacks(locationRunnable);

        }
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroyView();
    }


    /**
     * Receives the chosen prediction, either a list row or the free-text entry built in onClick.
     */
    public interface OnLocationSelectedListener {
        void onLocationSelected(ListAddress.Predictions listAddress);
    }

    public void setListener(LocationPickerFragment.OnLocationSelectedListener listener) {
        this.listener = listener;
    }

}
