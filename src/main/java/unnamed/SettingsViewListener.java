package unnamed;

/**
 * What the change-login-name screen asks of its presenter: showInfo checks the entered password,
 * showWarning saves the new login name.
 */
public interface SettingsViewListener {
    void showWarning(final String value);
    void showInfo(final String value);
}
