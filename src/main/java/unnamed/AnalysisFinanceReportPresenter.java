/*
 * Loads the finance analysis report for a date range and saves the user's group setup to the
 * server. loadDataForReport queries the model on the calling thread, wraps each entity in an
 * AnalysisReportItem and hands the entities, items and both totals to the view.
 * syncAnalysisFinanceReport runs saveReportCache on a new thread. That method fills each group's
 * full category list, adds an "other" group for the remaining categories, posts the cache as JSON
 * and sets the synced flag when the server answers with success. A new category helper is built
 * from the inherited context on each call.
 */
package unnamed;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AnalysisFinanceReportEntity;
import com.cyretro.finance.model.AnalysisReportCache;
import com.cyretro.finance.model.AnalysisReportGroup;
import com.cyretro.finance.model.AnalysisReportSettingRequest;
import com.cyretro.finance.model.IncomeExpenseCategorySetting;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.google.gson.Gson;

public class AnalysisFinanceReportPresenter extends BasePresenter<AnalysisReportView, AnalysisFinanceReportModel> implements IAnalysisReportPresenter {


    @Override
    public AnalysisFinanceReportModel createModel() {
        return new AnalysisFinanceReportModel();
    }

    @Override
    public void syncAnalysisFinanceReport(AnalysisReportCache reportCache) {
        try {
            // The try only covers starting the thread; exceptions inside saveReportCache are not
            // caught here.
            new Thread(() -> saveReportCache(reportCache)).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceReportPresenter syncAnalysisFinanceReport");
        }
    }

    @Override
    public void loadDataForReport(Date fromDate, Date toDate) {
        try {
            ArrayList<ListItem> listResult = new ArrayList<>();
            // Runs the query on the calling thread.
            ArrayList<AnalysisFinanceReportEntity> reportEntityList = model.getDataForReport(fromDate, toDate);
            // Example: entities with real amounts 100 and 50 and recommended amounts 120 and 0
            // give totals of 150 and 120. An empty list leaves both totals at 0, so the items list
            // is cleared below.
            double totalRealAmount = 0;
            double totalRecommendAmount = 0;
            for (AnalysisFinanceReportEntity report : reportEntityList) {
                AnalysisReportItem analysisReportItem = new AnalysisReportItem();
                analysisReportItem.setReport(report);
                listResult.add(analysisReportItem);
                totalRealAmount += report.getRealAmount();
                totalRecommendAmount += report.getRecommendAmount();
            }

            // With no positive real total, the view gets no items but still receives the entity
            // list and both totals.
            if (totalRealAmount <= 0){
                listResult.clear();
            }

            view.showReport(reportEntityList, listResult, totalRecommendAmount, totalRealAmount);
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceReportPresenter loadDataForReport");
        }
    }

    /**
     * A null cache does nothing. Every category not listed by any group goes into an extra "other"
     * group with a rate of 0.0. Its ID list ends with a comma, so IDs a and b give "a,b,".
     */
    private void saveReportCache(AnalysisReportCache cache) {
        if(cache != null){
            // Each group's category string is appended as it is, with nothing added between
            // groups. The combined string is what getCategorySettingsExcluding receives.
            StringBuilder listCategoryIdSaveGroup = new StringBuilder();
            StringBuilder listCategorySaveOther = new StringBuilder();
            for(AnalysisReportGroup group : cache.getListGroup()){
                listCategoryIdSaveGroup.append(group.getListCategory());
                // A new SQLiteIncomeExpenseCategory is made for each group. The full settings are
                // stored on the group so that they go into the JSON sent below.
                List<IncomeExpenseCategorySetting> categoryEntities = createCategoryHelper().getCategorySettingsByIds(group.getListCategory());
                group.setListCategoryFull(categoryEntities);
            }
            List<IncomeExpenseCategorySetting> categoryFullOther = createCategoryHelper().getCategorySettingsExcluding(listCategoryIdSaveGroup.toString());
            for(IncomeExpenseCategorySetting setting : categoryFullOther){
                listCategorySaveOther.append(setting.getIncomeExpenseCategoryID());
                listCategorySaveOther.append(",");
            }
            AnalysisReportGroup otherGroup = new AnalysisReportGroup();
            otherGroup.setReportTitle("");
            otherGroup.setReportType(AppConstants.DeductionCodes.otherCode);
            otherGroup.setListCategory(listCategorySaveOther.toString());
            otherGroup.setListCategoryFull(categoryFullOther);
            otherGroup.setRecommendRate(0.0);
            cache.setAnalysisReportOtherGroup(otherGroup);

            AnalysisReportSettingRequest request = new AnalysisReportSettingRequest();
            request.setUserID(UserSettings.getUserId());
            // Serialised only after the other group is attached, so the JSON carries it along with
            // each group's full category list.
            request.setData(new Gson().toJson(cache));
            // A blocking server call, made on the thread started by syncAnalysisFinanceReport
            // rather than on the caller's thread.
            ResponseServiceResult responseServiceResult = model.syncAnalysisFinanceReport(request);
            // The sync flag is set only on a case-insensitive "Success"; otherwise it is left
            // unchanged.
            if(responseServiceResult != null && responseServiceResult.getResultMessage() != null && responseServiceResult.getResultMessage().equalsIgnoreCase("Success")){
                 UserSettings.setSyncedAnalysisFinanceSetting(true);
            }
        }
    }

    public AnalysisFinanceReportPresenter(AnalysisReportView view)
    {
        super(view);
    }

    /**
     * Returns a new helper on each call, bound to the presenter's context. saveReportCache calls
     * it once per group plus once more for the other group.
     */
    public final SQLiteIncomeExpenseCategory createCategoryHelper() {
        return new SQLiteIncomeExpenseCategory(context);
    }
}
