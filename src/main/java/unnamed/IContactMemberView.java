package unnamed;

/**
 * The contact picker of account sharing, as ContactMemberPresenter drives it.
 */
public interface IContactMemberView {
    /** The phone has no contact with an e-mail address. */
    void onEmptyData();
}
