/*
 * Keeps its own reference to the view and hands it to the model's loadBudgetData on each reload;
 * the model comes from createModel.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;

/**
 * Presenter for the report screen; a reload refreshes budget data through the model.
 */
public class ReportPresenter extends BasePresenter<BudgetListener, ReportModel>
        implements Reloadable {
    public BudgetListener view;

    public ReportPresenter(BudgetListener mView) {
        super(mView);
        this.view = mView;
    }

    @Override
    public void reload() {
        // An Exception from the load is logged and not rethrown.
        try {
            model.loadBudgetData(view);
        } catch (Exception e) {
            CommonUtils.logException(e,"ReportPresenter loadBudgetData");
        }
    }

    @Override
    public ReportModel createModel() {
        return new ReportModel();
    }

}
