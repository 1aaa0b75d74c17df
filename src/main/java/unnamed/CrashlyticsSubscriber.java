/*
 * Session subscriber that logs each session change and saves the new session id through a
 * SessionStore built over the given storage. Whether data collection is enabled is asked of the
 * controller on each call.
 */
package unnamed;

public class CrashlyticsSubscriber implements SessionSubscriber {
   
    public final DataCollectionController dataCollector;
    public final SessionStore sessionController;

    public CrashlyticsSubscriber(
            final DataCollectionController crashlyticsCore,
            final SessionStorage sessionStorage) {
        dataCollector = crashlyticsCore;
        // The store is created once and wraps the given storage, so every read and write below
        // goes through it.
        sessionController = new SessionStore(sessionStorage);
    }

    @Override
    public void onSessionChanged(SessionSubscriber.SessionDetails sessionStartEvent) {
        AppLogger.getInstance()
            .debug("App Quality Sessions session changed: " + sessionStartEvent);
        sessionController.updateAppQualitySessionId(sessionStartEvent.getSessionId());
    }

    @Override
    public boolean isDataCollectionEnabled() {
        // Delegated on each call, so it reflects the controller's current setting.
        return dataCollector.isAutomaticDataCollectionEnabled();
    }

    @Override
    public SessionSubscriber.Name getSessionSubscriberName() {
        return SessionSubscriber.Name.CRASHLYTICS;
    }

    /**
     * Looks up the stored app quality session id for the given session id.
     */
    public String readStoredKey(final String sessionId) {
        return sessionController.getAppQualitySessionId(sessionId);
    }

    public void storeKey(final String sessionId) {
        sessionController.updateSessionId(sessionId);
    }

}
