/*
 * Supplies the list of insurance/tax areas for a person screen. It prefers a JSON list stored
 * under one settings-cache key and otherwise falls back to the configured areas, replacing their
 * raw key names with localized labels. Clearing the cache key affects only that first lookup. Each
 * method catches and logs exceptions instead of throwing them.
 */
package unnamed;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DBOption;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PersonTaxAreaPresenter extends BasePresenter<PersonTaxAreaView, EmptyPresenter> {
    public PersonTaxAreaPresenter(PersonTaxAreaView view) {
        super(view);
    }

    @Override
    public EmptyPresenter createModel() {
        return new EmptyPresenter();
    }

    /**
     * Xóa cache danh sách vùng
     */
    public void clearCacheTaxArea() {
        try {
            // KeyPersonTaxAreaCustom
            SettingsCache.getInstance().removeKey("KeyPersonTaxAreaCustom");
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonTaxAreaPresenter clearCacheTaxArea");
        }
    }

    /**
     * Lấy danh sách vùng từ cache
     */
    public final List<DBOption> getTaxAreaFromCache() {
        try {
            Gson parser;
            Type type;
            parser = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<DBOption> type, so Gson
            // builds DBOption elements rather than plain maps.
            type = new TypeToken<List<DBOption>>() {
            }.getType();
            String jsSon = SettingsCache.getInstance().getString("KeyPersonTaxAreaCustom");
            // Gson returns null for a null or empty string, which getData treats the same as a
            // missing cache.
            return (List<DBOption>) parser.fromJson(jsSon, type);
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonTaxAreaPresenter getTaxAreaFromCache");
        }
        // Reached only after a cache or parse failure; the null sends getData to its fallback.
        return null;
    }

    /**
     * Lấy danh sách vùng
     */
    public List<DBOption> getData() {
        try {
            List<DBOption> costList = getTaxAreaFromCache();
            // An empty cached list counts as absent, so the defaults are loaded.
            if (costList == null || costList.isEmpty()) {
                // The four config keys name the default areas; matching entries get their display
                // names replaced below.
                costList = UserSettings.getTaxAreas(AppConstants.ConfigKeys.insuranceArea1Key,
                        AppConstants.ConfigKeys.insuranceArea2Key,
                        AppConstants.ConfigKeys.insuranceArea3Key,
                        AppConstants.ConfigKeys.insuranceArea4Key);
                for (DBOption optionCost : costList) {
                    // Names are compared case-insensitively and null or empty names are skipped.
                    // For example, a name equal to insuranceArea1Key in any letter case gets the
                    // first area string resource. A name matching none of the keys is kept.
                    if (!CommonUtils.isNullOrEmpty(optionCost.getOptionName()) && optionCost.getOptionName().equalsIgnoreCase(AppConstants.ConfigKeys.insuranceArea1Key)) {
                        optionCost.setOptionName(context.getString(2131889030));
                    } else if (!CommonUtils.isNullOrEmpty(optionCost.getOptionName()) && optionCost.getOptionName().equalsIgnoreCase(AppConstants.ConfigKeys.insuranceArea2Key)) {
                        optionCost.setOptionName(context.getString(2131889031));
                    } else if (!CommonUtils.isNullOrEmpty(optionCost.getOptionName()) && optionCost.getOptionName().equalsIgnoreCase(AppConstants.ConfigKeys.insuranceArea3Key)) {
                        optionCost.setOptionName(context.getString(2131889032));
                    } else if (!CommonUtils.isNullOrEmpty(optionCost.getOptionName()) && optionCost.getOptionName().equalsIgnoreCase(AppConstants.ConfigKeys.insuranceArea4Key)) {
                        optionCost.setOptionName(context.getString(2131889033));
                    }
                }
            }
            // A list that came from the cache is returned as parsed, without relabeling.
            return costList;
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonTaxAreaPresenter getData");
            // On failure callers get an empty list here rather than null.
            return new ArrayList<>();
        }
    }
}
