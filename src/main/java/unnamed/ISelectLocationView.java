package unnamed;

import com.cyretro.finance.model.ListAddress;

/**
 * What the location picker shows for its presenter.
 */
public interface ISelectLocationView {
    void onSuggestionSelected(ListAddress.Predictions data, int position);

    void onDataReady();
}
