package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.TemplateTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the template list: reads every template and deletes one, sending the change to
 * the server as TemplatePresenter does for the form.
 */
public class TemplateListPresenter extends BasePresenter<TemplateView, BaseModel> {

    public TemplateListPresenter(TemplateView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    public List<TemplateTransaction> getTemplates() {
        try {
            return new SQLiteTemplateTransaction(context).getAllTemplates();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TemplateListPresenter getTemplates");
            return new ArrayList<>();
        }
    }

    /** True when the template was deleted. */
    public boolean deleteTemplate(TemplateTransaction template) {
        try {
            if (new SQLiteTemplateTransaction(context).applyChange(template, CommonEnum.AddEditMode.Delete)) {
                SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
                return true;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TemplateListPresenter deleteTemplate");
        }
        return false;
    }
}
