package unnamed;

import java.util.List;

/**
 * What the screen asks of its presenter; SelectLocationPresenter carries it out.
 */
public interface SelectLocationContract {
    void searchPlacesByQueryAsync(String text, String apiKey, SelectLocationPresenter.Listener listener);

    void searchNearbyPlacesAsync(double lat, double lng, String apiKey, SelectLocationPresenter.Listener listener);

    List<String> getLocationsFromTransactions();
}
