package unnamed;

public class ReceiverDataPresenter extends BasePresenter<AccountCategoryView, AccountCategoryProvider> implements IAccountCategoryPresenter {


    public ReceiverDataPresenter(AccountCategoryView view) {

        super(view);

    }
    @Override
    public AccountCategoryProvider createModel() {

        return new AccountCategoryProvider();

    }
    /**
     * Runs when the model's loaded-categories event arrives, and hides the loading indicator
     * before showing the list.
     */
    @EventSubscriber
    public void doReceiverData(AccountCategoryProvider.CategoriesLoadedEvent event) {

        view.dismissLoading();
        view.showAccountCategories(event.categories);

    }
    @Override
    public void clearData() {

        // Only asks the model for the default categories. Nothing is returned here.
        model.getDefaultAccountCategories();

    }

}
