/*
 * Exposes two map field schemas: the lite one is constructed directly, and the full one is created
 * reflectively by class name.
 */
package unnamed;

import com.google.protobuf.MapFieldSchema;
import com.google.protobuf.MapFieldSchemaLite;

/** Holds the full and lite map field schemas. */
public final class ProtoSchemas {
  /**
   * Set once at class load; it is null when the full schema class can't be loaded or constructed,
   * and getFullSchema returns that same value.
   */
  public static final MapFieldSchema FULL_SCHEMA = loadFullSchema();
  public static final MapFieldSchema LITE_SCHEMA = new MapFieldSchemaLite();

  public static MapFieldSchema loadFullSchema() {
    try {
      return (MapFieldSchema) Class.forName("com.google.protobuf.MapFieldSchemaFull")
          .getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      return null;
    }
  }

  public static MapFieldSchema getFullSchema() {
    return FULL_SCHEMA;
  }

  public static MapFieldSchema getLiteSchema() {
    return LITE_SCHEMA;
  }
}
