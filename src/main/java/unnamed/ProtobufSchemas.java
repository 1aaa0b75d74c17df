/*
 * Holds the lite extension schema and, when the class initializes, tries to build the full schema
 * by reflection. Callers that need the full schema use getFullSchema, which throws if the full
 * schema could not be loaded.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.ExtensionSchema;
import androidx.datastore.preferences.protobuf.ExtensionSchemaLite;

public final class ProtobufSchemas {
    public static final ExtensionSchema<?> LITE_SCHEMA = new ExtensionSchemaLite();
    public static final ExtensionSchema<?> FULL_SCHEMA = loadFullSchema();

    public static ExtensionSchema<?> getFullSchema() {
        if (FULL_SCHEMA == null) {
            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
        }

        return FULL_SCHEMA;
    }

    public static ExtensionSchema<?> getLiteSchema() {
        return LITE_SCHEMA;
    }

    /**
     * Any exception, including a class that is not present, yields null, so class initialization
     * still succeeds.
     */
    public static ExtensionSchema<?> loadFullSchema() {
        try {
            return (ExtensionSchema<?>)
                    Class.forName("androidx.datastore.preferences.protobuf.ExtensionSchemaFull")
                            .getDeclaredConstructor()
                            .newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
