/*
 * Keeps a shared store of pending topic operations, stored as strings in a comma-separated queue
 * that is backed by shared preferences. getInstance reuses the instance held by a weak reference
 * and builds a new one, along with its queue, whenever that reference is empty or cleared. Adding
 * and peeking are synchronized on the store.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public final class TopicOperationStore {
    public static WeakReference<TopicOperationStore> instanceRef;
    public final Executor executor;
    public PreferencesQueue queue;
    public final SharedPreferences preferences;

    public TopicOperationStore(SharedPreferences sharedPreferences, Executor executor) {
        this.executor = executor;
        this.preferences = sharedPreferences;
    }

    public static synchronized TopicOperationStore getInstance(Context context, Executor executor) {
        TopicOperationStore topicOperationStore;
        SharedPreferences sharedPreferences;
        WeakReference<TopicOperationStore> weakReference = instanceRef;
        topicOperationStore = weakReference != null ? weakReference.get() : null;
        if (topicOperationStore == null) {
            sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
            topicOperationStore = new TopicOperationStore(sharedPreferences, executor);
            // The queue is created before the instance is published, because peekOperation and
            // enqueueOperation use it directly.
            topicOperationStore.initQueue();
            instanceRef = new WeakReference<>(topicOperationStore);
        }
        return topicOperationStore;
    }

    public synchronized TopicOperation peekOperation() {
        // Parses the head of the queue without removing it.
        return TopicOperation.fromString(this.queue.peek());
    }

    public final synchronized void initQueue() {
        this.queue = PreferencesQueue.create(this.preferences, "topic_operation_queue", ",", this.executor);
    }

    public synchronized boolean enqueueOperation(TopicOperation topicOperation) {
        return this.queue.add(topicOperation.serialize());
    }
}
