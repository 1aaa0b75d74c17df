/*
 * Loads, counts and uploads the user's analysis report settings for a report-settings view, with
 * the model doing the storage and service calls. syncReport hands the cache to a new thread
 * running syncReportCache. That method fills each group's full category list from the local
 * category helper and adds an extra group holding every category not named by any group. It then
 * serialises the whole cache to JSON, sends it with the user id, and records the sync only on a
 * "Success" reply. loadReport counts excluded categories on an AsyncTask and delivers the number
 * to the view on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AnalysisReportCache;
import com.cyretro.finance.model.AnalysisReportGroup;
import com.cyretro.finance.model.AnalysisReportSettingRequest;
import com.cyretro.finance.model.IncomeExpenseCategorySetting;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

import java.util.List;
import com.google.gson.Gson;

public class AnalysisFinanceSettingPresenter extends BasePresenter<ReportSettingContract, AnalysisFinanceReportModel>
        implements ReportSettingPresenter {

    public AnalysisFinanceSettingPresenter(ReportSettingContract mView) {
        super(mView);
    }

    @Override
    public AnalysisFinanceReportModel createModel() {
        return new AnalysisFinanceReportModel();
    }


    @Override
    public AnalysisReportCache getCache() {
        return model.initCache();
    }

    /**
     * The try covers only creating and starting the thread; exceptions thrown inside
     * syncReportCache happen on the new thread and never reach this catch.
     */
    @Override
    public void syncReport(final AnalysisReportCache cache) {
        try {
            new Thread(() -> syncReportCache(cache)).start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisFinanceSettingPresenter syncAnalysisFinanceReport");
        }
    }

    /**
     * Does nothing for a null cache; otherwise it changes the caller's cache by setting each
     * group's full list and the other group, and these changes are what the JSON carries.
     */
    private void syncReportCache(AnalysisReportCache cache) {
        if (cache != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (AnalysisReportGroup group : cache.getListGroup()) {
                List<IncomeExpenseCategorySetting> list = createCategoryHelper()
                        .getCategorySettingsByIds(group.getListCategory());
                group.setListCategoryFull(list);
                // Group id strings are joined exactly as stored, with no separator added, and the
                // joined string is what the exclusion query below receives.
                stringBuilder.append(group.getListCategory());
            }
            List<IncomeExpenseCategorySetting> incomeExpenseCategories = createCategoryHelper()
                    .getCategorySettingsExcluding(stringBuilder.toString());
            // Each id is followed by a comma, so ids 3 and 7 give "3,7," including the trailing
            // comma.
            StringBuilder listID = new StringBuilder();
            for (IncomeExpenseCategorySetting incomeExpenseCategory : incomeExpenseCategories) {
                listID.append(incomeExpenseCategory.getIncomeExpenseCategoryID()).append(",");
            }
            // The catch-all group has an empty title and a zero recommend rate, so only its
            // category list carries data.
            AnalysisReportGroup group = new AnalysisReportGroup();
            group.setReportTitle("");
            group.setReportType(AppConstants.DeductionCodes.otherCode);
            group.setListCategory(listID.toString());
            group.setListCategoryFull(incomeExpenseCategories);
            group.setRecommendRate(0);
            cache.setAnalysisReportOtherGroup(group);
            AnalysisReportSettingRequest request = new AnalysisReportSettingRequest();
            request.setUserID(UserSettings.getUserId());
            Gson jsonParser = new Gson();
            String s = jsonParser.toJson(cache);
            request.setData(s);
            // Runs on the worker thread started by syncReport; a null result, a null message or
            // any message other than "Success" (case ignored) leaves the synced flag unchanged.
            ResponseServiceResult responseServiceResult = model.syncAnalysisFinanceReport(request);
            if (responseServiceResult != null && responseServiceResult.getResultMessage() != null) {
                if (responseServiceResult.getResultMessage().equalsIgnoreCase("Success")) {
                    UserSettings.setSyncedAnalysisFinanceSetting(true);
                }
            }
        }
    }

    @Override
    public void loadReport(AnalysisReportCache cache) {
        // The cache travels as the task parameter; the count runs in doInBackground and
        // onPostExecute passes it to the view on the main thread.
        new AsyncTask<Object, Void, Integer>() {
            @Override
            public Integer doInBackground(Object... params) {
                AnalysisReportCache cache = (AnalysisReportCache) params[0];
                return model.getNumberCategoryExcludeSettingAnalysisReport(cache);
            }

            @Override
            public void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                view.onNumberCategoryExcludeSettingDone(integer);
            }
        }.execute(cache);
    }

    /**
     * Builds a new helper on every call, so syncReportCache creates one per group plus one for the
     * exclusion query.
     */
    public final SQLiteIncomeExpenseCategory createCategoryHelper() {
        return new SQLiteIncomeExpenseCategory(context);
    }
}
