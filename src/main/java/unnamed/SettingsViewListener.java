package unnamed;

/**
 * Both callbacks receive maBank, one when a bank is selected and one when it is updated.
 */
public interface SettingsViewListener {
    void onBankSelected(final String maBank);
    void onBankUpdated(final String maBank);
}
