/*
 * Holds two map-field schemas for the datastore protobuf runtime. The lite one always exists,
 * while the full one is created by reflection once and is null when its class cannot be loaded.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.MapFieldSchema;
import androidx.datastore.preferences.protobuf.MapFieldSchemaLite;

public final class ProtoSchemas2 {
  /**
   * Computed once when the class initialises, so getFullSchema can return null and callers must
   * check.
   */
  public static final MapFieldSchema FULL_SCHEMA = loadFullSchema();

  public static final MapFieldSchema LITE_SCHEMA = new MapFieldSchemaLite();

  // Returns null when the full schema class cannot be loaded.
  public static MapFieldSchema loadFullSchema() {
    try {
      // Loading by name lets this class work even when the full schema class is missing.
      Class<?> clazz = Class.forName("androidx.datastore.preferences.protobuf.MapFieldSchemaFull");
      return (MapFieldSchema) clazz.getDeclaredConstructor().newInstance();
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
