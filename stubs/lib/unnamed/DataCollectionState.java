// Stand-in for com.google.firebase.sessions.DataCollectionState (firebase-sessions, on Google's
// Maven only, not in the build): how one SDK's data collection stands. Only the state the project
// names is kept.
package unnamed;

public enum DataCollectionState {
    COLLECTION_SDK_NOT_INSTALLED
}
