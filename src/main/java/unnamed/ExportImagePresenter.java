/*
 * A presenter for an export-image view whose constructor builds an EventMemberRepository from the
 * base presenter's context after super(view) has run.
 */
package unnamed;

public class ExportImagePresenter extends BasePresenter<IExportImageView, ResultDivisionMoneyModel> implements ExportImagePresenterContract {

    public EventMemberRepository stateHolder;

    public ExportImagePresenter(IExportImageView view) {
        super(view);
        stateHolder = new EventMemberRepository(context);
    }

    @Override
    public ResultDivisionMoneyModel createModel() {
        return null;
    }
}
