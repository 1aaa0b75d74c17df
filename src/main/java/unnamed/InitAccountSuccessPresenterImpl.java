package unnamed;

/**
 * Presenter of the screen that shows a newly created account. The screen reads its account from
 * the intent, so there is no model.
 */
public class InitAccountSuccessPresenterImpl extends BasePresenter<InitAccountSuccessView, BaseModel> implements InitAccountSuccessPresenter {
    public InitAccountSuccessPresenterImpl(InitAccountSuccessView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }
}
