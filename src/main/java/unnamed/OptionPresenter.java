package unnamed;

import com.cyretro.finance.model.OptionsNotificationRecurring;

import java.util.ArrayList;

/**
 * What the reminder option screen asks of its presenter; OptionPresenterImpl carries it out.
 */
public interface OptionPresenter {
    /**
     * The option type values stored as a JSON array ("[2,8]"); empty for a null or empty text.
     */
    ArrayList<Integer> parseTypes(String types);

    ArrayList<OptionsNotificationRecurring> loadOptions();
}
