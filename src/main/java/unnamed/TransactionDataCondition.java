/*
 * Eligible only when the settings are enabled and there is a primary or secondary count above
 * zero, or details exist and report ready.
 */
package unnamed;

public final class TransactionDataCondition extends BaseCondition {
    public final AppSettings settings;

    public TransactionDataCondition(AppSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean isEligible() {
        return this.settings.isEnabled() && (this.settings.getPrimaryCount() > 0 || this.settings.getSecondaryCount() > 0 || this.settings.hasDetails() && this.settings.getDetails().isReady());
    }
}
