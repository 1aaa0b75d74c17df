package unnamed;

import com.cyretro.finance.common.CommonUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Payees come from the transactions: NameListModel reads, renames and clears them and posts
 * the result as an event, which is passed on to the view here.
 */
public class PayeePresenter extends BasePresenter<IPayeeView, NameListModel> implements IPayeePresenter {

    public PayeePresenter(IPayeeView view) {
        super(view);
    }

    @Override
    public NameListModel createModel() {
        return new NameListModel();
    }

    @Override
    public void loadPayees() {
        try {
            model.getPayees();
        } catch (Exception e) {
            CommonUtils.logException(e, "PayeePresenter loadPayees");
        }
    }

    @Override
    public void renamePayee(String oldName, String newName) {
        model.renamePayee(oldName, newName);
    }

    /**
     * Deleting a payee clears it from every transaction that names it.
     */
    @Override
    public void deletePayee(String name) {
        model.removeGiver(name);
    }

    @Override
    public void loadContacts() {
        model.loadContacts();
    }

    @Subscribe
    public void onEvent(NameListModel.PayeeNamesLoadedEvent event) {
        super.onEvent(event);
        if (event == null) {
            return;
        }
        view.showData(event.payeeNames);
    }

    @Subscribe
    public void onEvent(NameListModel.ContactsLoadedEvent event) {
        super.onEvent(event);
        if (event == null) {
            return;
        }
        view.onDataLoaded(event.contacts);
    }

    /**
     * NameListModel.renamePayee and removeGiver post this event when they succeed: the list is
     * loaded again.
     */
    @Subscribe
    public void onEvent(NameListModel.GiverDeletedEvent event) {
        super.onEvent(event);
        if (event == null) {
            return;
        }
        view.loadData();
        loadPayees();
    }
}
