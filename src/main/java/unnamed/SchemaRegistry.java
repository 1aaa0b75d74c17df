/*
 * Caches one Schema per message class in a concurrent map and creates missing schemas with a
 * MessageSchemaFactory. getSchema checks the cache, builds a schema on a miss, and stores it with
 * putIfAbsent. When two threads race, both may build one, but both return whichever was stored
 * first, so each class maps to a single shared schema. mergeFrom looks up the schema for the
 * message's runtime class and delegates reading to it.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.k0;
import androidx.datastore.preferences.protobuf.l;
import androidx.datastore.preferences.protobuf.u;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaRegistry {
    public final ConcurrentMap<Class<?>, Schema<?>> schemaCache;
    public final SchemaFactory schemaFactory;
    public static final SchemaRegistry INSTANCE;

    /**
     * Returns the schema already stored for the class, or null when this call stored the given
     * one.
     */
    public final Schema<?> putSchemaIfAbsent(Class<?> messageType, Schema<?> schema) {
        u.b(messageType, "messageType");
        u.b(schema, "schema");
        return this.schemaCache.putIfAbsent(messageType, schema);
    }

    public final <T> Schema<T> getSchema(Class<T> messageType) {
        u.b(messageType, "messageType");
        Schema cachedSchema = this.schemaCache.get(messageType);
        Schema schema;
        if (cachedSchema == null) {
            schema = this.schemaFactory.createSchema(messageType);
            Schema previousSchema = this.putSchemaIfAbsent(messageType, schema);
            // Another thread stored a schema first, so that one is returned and the new one is
            // discarded.
            if (previousSchema != null) {
                schema = previousSchema;
            }
        } else {
            schema = cachedSchema;
        }

        return (Schema<T>)schema;
    }

    public static SchemaRegistry getInstance() {
        return INSTANCE;
    }

    public final <T> void mergeFrom(T message, k0 reader, l extensionRegistry) throws IOException {
        Schema<T> schema = this.getSchemaFor(message);
        schema.mergeFrom(message, reader, extensionRegistry);
    }

    public final <T> Schema<T> getSchemaFor(T message) {
        // Uses the runtime class, so a subclass instance gets its own class's schema, not the
        // declared type's.
        return this.getSchema((Class<T>) message.getClass());
    }

    public SchemaRegistry() {
        this.schemaCache = new ConcurrentHashMap<>();
        this.schemaFactory = new MessageSchemaFactory();
    }

    static {
        // The shared instance is built when the class initializes; the public constructor still
        // allows separate registries with their own caches.
        INSTANCE = new SchemaRegistry();
    }
}
