/*
 * Loads account categories: clearData asks the provider for the defaults. The result is delivered
 * as a CategoriesLoadedEvent to doReceiverData, which hides loading and shows them, but only while
 * this presenter is registered on the event bus.
 */
package unnamed;

import org.greenrobot.eventbus.Subscribe;

public class ReceiverDataPresenter extends BasePresenter<AccountCategoryView, AccountCategoryProvider> implements IAccountCategoryPresenter {


    public ReceiverDataPresenter(AccountCategoryView view) {

        super(view);

    }
    @Override
    public AccountCategoryProvider createModel() {

        return new AccountCategoryProvider();

    }
    @Subscribe
    public void doReceiverData(AccountCategoryProvider.CategoriesLoadedEvent event) {

        view.hideLoading();
        view.showAccountCategories(event.categories);

    }
    @Override
    public void clearData() {

        model.getDefaultAccountCategories();

    }

}
