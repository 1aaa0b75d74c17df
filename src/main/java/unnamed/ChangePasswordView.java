package unnamed;

/**
 * What the change-password screen shows for its presenter: the outcome of the change.
 */
public interface ChangePasswordView extends BaseListener {
    void changePassSuccess();

    void changePassFail();
}
