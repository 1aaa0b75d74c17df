/*
 * Contract for storing records under an account, fetching or checking an account, and reporting
 * readiness.
 */
package unnamed;

public interface AccountRepository {
    void saveRecord(String accountId, String recordId,
                    long timestamp, SessionInfo callback);

    AppFileProvider getAccount(String accountId);

    boolean exists(String accountId);

    boolean isReady();
}
