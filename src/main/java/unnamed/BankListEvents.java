package unnamed;

import java.util.List;

/**
 * Events posted when the list of banks that can be linked has been fetched, or failed to be.
 */
public class BankListEvents {

    public static class LoadedEvent {
        public final List<BankProvider> banks;

        public LoadedEvent(List<BankProvider> banks) {
            this.banks = banks;
        }
    }

    public static class LoadFailedEvent {
        public final String message;

        public LoadFailedEvent(String message) {
            this.message = message;
        }
    }
}
