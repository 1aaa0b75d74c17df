/*
 * Builds the full list of reminder choices for the option screen and turns a stored JSON array of
 * option values back into integers. Both methods return a new list on every call.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.OptionsNotificationRecurring;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Supplies the reminder options of a recurring transaction, one per NotifyBeforeOption, and reads
 * the stored selection.
 */
public class OptionPresenterImpl extends BasePresenter<OptionView, RecurringOptionsModel> implements OptionPresenter {

    public OptionPresenterImpl(OptionView view) {
        super(view);
    }

    @Override
    public RecurringOptionsModel createModel() {
        return new RecurringOptionsModel();
    }

    @Override
    public ArrayList<Integer> parseTypes(String types) {
        ArrayList<Integer> list = new ArrayList<>();
        try {
            if (!CommonUtils.isNullOrEmpty(types)) {
                // The anonymous TypeToken subclass keeps the generic type, so Gson fills the list
                // with Integer values rather than its default number type; for example "[2,8]"
                // gives 2 and 8.
                ArrayList<Integer> parsed = new Gson().fromJson(types, new TypeToken<ArrayList<Integer>>() {
                }.getType());
                // Gson gives null for the JSON text null, and the empty list is then kept.
                if (parsed != null) {
                    list = parsed;
                }
            }
        } catch (Exception e) {
            // Malformed text is logged and the still-empty list is returned instead of an
            // exception.
            CommonUtils.logException(e, "OptionPresenterImpl parseTypes");
        }
        return list;
    }

    @Override
    public ArrayList<OptionsNotificationRecurring> loadOptions() {
        ArrayList<OptionsNotificationRecurring> options = new ArrayList<>();
        // One option per enum constant, in declaration order, so the rows follow the order of the
        // constants.
        for (CommonEnum.NotifyBeforeOption option : CommonEnum.NotifyBeforeOption.values()) {
            options.add(new OptionsNotificationRecurring(option.value));
        }
        return options;
    }
}
