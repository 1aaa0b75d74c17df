package unnamed;

/**
 * What the payee and contact lists ask of their presenter.
 */
public interface IPayeePresenter {

    void loadPayees();

    void renamePayee(String oldName, String newName);

    void deletePayee(String name);

    void loadContacts();
}
