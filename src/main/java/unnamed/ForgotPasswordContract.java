package unnamed;

/**
 * What the screen asks of its presenter; ForgotPasswordPresenter carries it out.
 */
public interface ForgotPasswordContract {
    void requestResetPassword(String email);
}
