package unnamed;

import com.cyretro.finance.model.ListAddress;

/**
 * What SelectLocationFragment offers through this interface.
 */
public interface ISelectLocationView {
    int getLayoutRes();

    void onSuggestionSelected(ListAddress.Predictions data, int position);

    void onDataReady();
}
