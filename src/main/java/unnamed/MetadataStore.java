package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Metadata store that manages the metadata of a specific session.
 */
public class MetadataStore {

    /**
     * sessionId is the only field that is reassigned. Queued key writes use the value it holds
     * when they run, not when they were queued.
     */
    public String sessionId;
    public final AtomicMarkableReference<String> userId;
    public final RolloutAssignmentsHolder rolloutAssignments;
    public final SessionFileStore fileStore;
    public final BackgroundWorker backgroundWorker;
    public final KeyStore customKeys;
    public final KeyStore internalKeys;

    public MetadataStore(
            String sessionId, SessionStorage storage, BackgroundWorker backgroundWorker) {
        this.customKeys = new KeyStore(false);
        this.internalKeys = new KeyStore(true);
        this.rolloutAssignments = new RolloutAssignmentsHolder(128);
        this.userId = new AtomicMarkableReference<>(null, false);
        this.sessionId = sessionId;
        this.fileStore = new SessionFileStore(storage);
        this.backgroundWorker = backgroundWorker;
    }

    /**
     * Creates a MetadataStore preloaded with data read from storage.
     */
    public static MetadataStore create(
            String sessionId,
            SessionStorage storage,
            BackgroundWorker backgroundWorker) {

        // Stored data is loaded through a separate file store straight into the maps, leaving them
        // unmarked, so nothing is written back on load.
        final SessionFileStore tempStore = new SessionFileStore(storage);
        final MetadataStore preloadedStore = new MetadataStore(sessionId, storage, backgroundWorker);

        preloadedStore
                .customKeys
                .store
                .getReference()
                .setKeys(tempStore.readKeys(sessionId, /* isInternal= */ false));

        preloadedStore
                .internalKeys
                .store
                .getReference()
                .setKeys(tempStore.readKeys(sessionId, /* isInternal= */ true));

        // Unmarked, since the loaded user ID already matches storage.
        preloadedStore.userId.set(tempStore.readUserId(sessionId), /* marked= */ false);

        preloadedStore
                .rolloutAssignments
                .update(tempStore.readRollouts(sessionId));

        return preloadedStore;
    }

    /**
     * Reads the user ID stored for the given session.
     */
    public static String readUserId(String sessionId, SessionStorage storage) {
        return new SessionFileStore(storage).readUserId(sessionId);
    }

    /**
     * Updates the session ID to the given new value and writes the current data under it.
     */
    public void setSessionId(String newSessionId) {
        synchronized (sessionId) {
            sessionId = newSessionId;
            final Map<String, String> customKeys = getCustomKeys();
            final List<RolloutEntry> rolloutAssignments = this.rolloutAssignments.getRollouts();
            // Only non-empty data is written under the new session ID. Internal keys are not
            // rewritten here.
            if (getUserId() != null) {
                fileStore.writeUserId(sessionId, getUserId());
            }
            if (!customKeys.isEmpty()) {
                fileStore.writeCustomKeys(sessionId, customKeys);
            }
            if (!rolloutAssignments.isEmpty()) {
                fileStore.writeRollouts(sessionId, rolloutAssignments);
            }
        }
    }

    /**
     * Returns the custom key/value pairs stored for this session.
     */
    public Map<String, String> getCustomKeys() {
        return customKeys.getKeys();
    }

    /**
     * Returns the internal key/value pairs stored for this session.
     */
    public Map<String, String> getInternalKeys() {
        return internalKeys.getKeys();
    }

    /**
     * Returns the rollout assignments stored for this session.
     */
    public List<FileUtils.Session.Event2.Log2> getRolloutAssignments() {
        return rolloutAssignments.getReportRollouts();
    }

    public String getUserId() {
        return userId.getReference();
    }

    public boolean setInternalKey(String key, String value) {
        return internalKeys.setKey(key, value);
    }

    /**
     * Sets the rollout assignments in memory and schedules a background task to persist them.
     *
     * @return false if the assignments did not change, true otherwise
     */
    public boolean setRolloutAssignments(List<RolloutEntry> rolloutAssignmentList) {
        // Locked on the holder so the update and the snapshot taken after it belong to the same
        // change.
        synchronized (rolloutAssignments) {
            if (!rolloutAssignments.update(rolloutAssignmentList)) {
                // No change in rollout assignments.
                return false;
            }

            // Taken inside the lock, so the background task writes exactly this list even if
            // another update comes first.
            final List<RolloutEntry> isolatedRolloutAssignments = rolloutAssignments.getRollouts();
            backgroundWorker.submit(() -> {
                fileStore.writeRollouts(sessionId, isolatedRolloutAssignments);
                return null;
            });

            return true;
        }
    }

    /**
     * A key map plus a dirty mark. The mark is true while the in-memory keys differ from the last
     * write.
     */
    public class KeyStore {

        public final AtomicMarkableReference<KeyValueMap> store;
        public final boolean internal;
        public final AtomicReference<Callable<Void>> pendingWrite;

        public KeyStore(boolean internal) {
            this.pendingWrite = new AtomicReference<>(null);
            this.internal = internal;
            final KeyValueMap metadata =
                    new KeyValueMap(
                            64,
                            internal ? 8192 : 1024);
            store = new AtomicMarkableReference<>(metadata, /* initialMark= */ false);
        }

        /**
         * At most one write is queued at a time. Changes made before it runs are covered by the
         * same write, because the keys are read when it runs.
         */
        public final void scheduleWrite() {
            Callable<Void> writeOp = () -> this.runWrite();
            if (pendingWrite.compareAndSet(null, writeOp)) {
                backgroundWorker.submit(writeOp);
            }
        }

        private Void runWrite() {
            // The slot is cleared before flushing, so a change made during the write queues a new
            // one instead of being lost.
            pendingWrite.set(null);
            flush();
            return null;
        }

        public final void flush() {
            final Map<String, String> keyStoreCopy;
            synchronized (this) {
                // Nothing is written unless a change was marked since the last flush.
                if (!store.isMarked()) {
                    return;
                }
                keyStoreCopy = store.getReference().getKeys();
                // The copy is taken and the mark cleared under the same lock, so a concurrent
                // setKey marks the store again and is written next time.
                store.set(store.getReference(), /* newMark= */ false);
            }
            fileStore.writeKeys(sessionId, keyStoreCopy, internal);
        }

        /**
         * Adds a key-value pair and schedules a write when the stored keys changed.
         *
         * @param key the name of the key to set
         * @param value the value to set
         * @return true if the key was mutated
         */
        public boolean setKey(String key, String value) {
            synchronized (this) {
                // If the map reports no change, the mark is untouched and no write is queued.
                if (!store.getReference().setKey(key, value)) {
                    return false;
                }
                store.set(store.getReference(), /* newMark= */ true);
            }
            // Queued outside the lock; the file write itself runs on backgroundWorker.
            scheduleWrite();
            return true;
        }

        public Map<String, String> getKeys() {
            return store.getReference().getKeys();
        }
    }
}
