package unnamed;

/**
 * What the change-password screen asks of its presenter; ChangePasswordPresenter carries it out.
 */
public interface StringTripleListener {
    void onSelected(String newPassword, String confirmedPassword, String oldPassword);
}
