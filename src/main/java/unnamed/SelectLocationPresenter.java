/*
 * Finds places for a location picker. Free-text search goes to the Google Places autocomplete
 * service, coordinate search goes to its nearby-search service, and past addresses come from the
 * local transaction store. Each remote search runs on a new thread, fetches JSON, parses it with
 * Gson, and posts the result to the listener on the context Activity's UI thread. An exception is
 * logged and no callback fires.
 */
package unnamed;

import android.app.Activity;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ListAddress;
import com.cyretro.finance.model.NearLocation;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import com.google.gson.Gson;

public class SelectLocationPresenter extends BasePresenter<ISelectLocationView, SelectLocationModel>
        implements SelectLocationContract {
    public SelectLocationPresenter(ISelectLocationView view) {
        super(view);
    }

    @Override
    public SelectLocationModel createModel() {
        return new SelectLocationModel();
    }

    private void searchPlacesByQuery(String text, String apiKey, Listener listener) {
        try {
            // The query is URL-encoded as UTF-8 so spaces and non-ASCII text survive in the query
            // string.
            String url = String.format("https://maps.googleapis.com/maps/api/place/autocomplete/json?input=%s&sensor=false&key=%s",
                    URLEncoder.encode(text, "UTF-8"), apiKey);
            String jsonRes = new ServiceBase().getDataFromUri(url);
            Gson jsonParser = new Gson();
            ListAddress listAddress = jsonParser.fromJson(jsonRes, ListAddress.class);
            // Only a result with at least one prediction is delivered; an empty or null parse
            // gives no callback.
            if (listAddress != null && listAddress.predictions != null && listAddress.predictions.size() > 0) {
                ((Activity) context).runOnUiThread(() -> notifyAddressResult(listener, listAddress));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectLocationPresenter run");
        }
    }

    @Override
    public void searchPlacesByQueryAsync(String text, String apiKey, Listener listener) {
        // Returns at once, because Android forbids network calls on the main thread.
        new Thread(() -> searchPlacesByQuery(text, apiKey, listener)).start();
    }

    private void searchNearbyPlaces(double lat, double lng, String apiKey, Listener listener) {
        try {
            ServiceBase serviceBase = new ServiceBase();
            // The search radius is in metres.
            int radius = 2000;
            // US format keeps a dot as the decimal separator, whereas a French locale would write
            // 21,03 and break the comma-separated pair. NumberFormat also rounds to three
            // decimals, so 21.028511 is sent as 21.029.
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
            String latStr = numberFormat.format(lat);
            String lngStr = numberFormat.format(lng);
            String url = String.format("https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=%s,%s&radius=%d&key=%s",
                    latStr, lngStr, radius, apiKey);
            String jsonRes = serviceBase.getDataFromUri(url);
            Gson jsonParser = new Gson();
            // Unlike the text search, this result is posted even when it is null or holds no
            // places.
            NearLocation nearLocation = jsonParser.fromJson(jsonRes, NearLocation.class);
            ((Activity) context).runOnUiThread(() -> notifyNearbyResult(listener, nearLocation));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectLocationPresenter run");
        }
    }

    @Override
    public void searchNearbyPlacesAsync(double lat, double lng, String apiKey, Listener listener) {
        new Thread(() -> searchNearbyPlaces(lat, lng, apiKey, listener)).start();
    }

    @Override
    public List<String> getLocationsFromTransactions() {
        // Stays null if the DAO throws, so callers get null rather than an empty list.
        List<String> locations = null;
        try {
            TransactionDao transactionDao = new TransactionDao(context);
            locations = transactionDao.getListAddress();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectLocationPresenter getListLocationByTransaction");
        }
        return locations;
    }

    public static void notifyAddressResult(Listener listener, ListAddress listAddress) {
        listener.onAddressFound(listAddress);
    }

    public static void notifyNearbyResult(Listener listener, NearLocation nearLocation) {
        listener.onNearbyFound(nearLocation);
    }

    /**
     * Both callbacks are invoked from runOnUiThread, so they run on the UI thread.
     */
    public interface Listener {
        void onAddressFound(ListAddress listAddress);
        void onNearbyFound(NearLocation nearLocation);
    }
}
