/*
 * Wraps a SQLite template repository, built from the application context, to delete single
 * templates and load all templates. A data sync runs after a deletion only when the repository
 * reports success. Both methods catch any exception, log it, and return a default result instead
 * of throwing.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.TemplateTransaction;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.misafinancialbook.MISAApplication;

public class ListTemplateModel extends BaseModel {

    public final SQLiteTemplateTransaction templateRepository;

    public ListTemplateModel() {
        templateRepository = new SQLiteTemplateTransaction(MISAApplication.getAppContext());
    }

    public boolean deleteTemplate(TemplateTransaction transaction) {
        boolean isSuccess = false;
        try {
            // The Delete mode makes applyChange remove the record, and its boolean result decides
            // whether the sync below runs.
            isSuccess = templateRepository.applyChange(transaction, CommonEnum.AddEditMode.Delete);
            if (isSuccess) {
                SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, " ListTemplateModel deleteTemplate");
        }
        return isSuccess;
    }

    public List<TemplateTransaction> getAllTemplate() {
        // Starts as an empty list, so a query that throws still returns an empty list.
        List<TemplateTransaction> listTemplates = new ArrayList<>();
        try {
            listTemplates = templateRepository.getAllTemplates();
        } catch (Exception e) {
            CommonUtils.logException(e, " ListTemplateModel getAllTemplate");
        }
        return listTemplates;
    }
}
