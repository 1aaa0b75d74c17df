package unnamed;

import com.cyretro.finance.common.CommonUtils;

/**
 * Presenter for the report screen; a reload refreshes budget data through AccountRules.
 */
public class ReportPresenter extends BasePresenter<IReportView, ReportModel>
        implements Reloadable {
    public IReportView view;

    public ReportPresenter(IReportView mView) {
        super(mView);
        this.view = mView;
    }

    @Override
    public void reload() {
        try {
            // Failures are logged and swallowed, so a failed reload leaves the view as it was.
            AccountRules.loadBudgetData(view);
        } catch (Exception e) {
            CommonUtils.logException(e,"ReportPresenter loadBudgetData");
        }
    }

    @Override
    public ReportModel createModel() {
        return new ReportModel();
    }

}
