package unnamed;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Base type of JSON values.
 */
public abstract class JsonValue {

  /**
   * Returns this value cast to a JSON array.
   */
  public dk3 getAsJsonArray() {
    // Each getAs method throws IllegalStateException on a type mismatch. The message includes this
    // value's JSON text.
    if (isJsonArray()) {
      return (dk3) this;
    } else {
      throw new IllegalStateException("Not a JSON Array: " + this);
    }
  }

  /**
   * Returns this value cast to a JSON object.
   */
  public mk3 getAsJsonObject() {
    if (isJsonObject()) {
      return (mk3) this;
    } else {
      throw new IllegalStateException("Not a JSON Object: " + this);
    }
  }

  /**
   * Returns this value cast to a JSON primitive.
   */
  public pk3 getAsJsonPrimitive() {
    if (isJsonPrimitive()) {
      return (pk3) this;
    } else {
      throw new IllegalStateException("Not a JSON Primitive: " + this);
    }
  }

  /**
   * Returns true if this is a JSON null.
   */
  public boolean isJsonNull() {
    return this instanceof lk3;
  }

  /**
   * Returns true if this is a JSON object.
   */
  public boolean isJsonObject() {
    return this instanceof mk3;
  }

  /**
   * Returns true if this is a JSON array.
   */
  public boolean isJsonArray() {
    return this instanceof dk3;
  }

  /**
   * Returns true if this is a JSON primitive.
   */
  public boolean isJsonPrimitive() {
    return this instanceof pk3;
  }

  /**
   * The base version throws UnsupportedOperationException naming the runtime class.
   */
  public String getAsString() {
    throw new UnsupportedOperationException(getClass().getSimpleName());
  }

  /**
   * Writes this value through the writer after q0(true). A StringWriter never raises IOException,
   * so that case becomes an AssertionError.
   */
  @Override public String toString() {
    try {
      StringWriter stringWriter = new StringWriter();
      al3 jsonWriter = new al3(stringWriter);
      jsonWriter.q0(true);
      qn6.b(this, jsonWriter);
      return stringWriter.toString();
    } catch (IOException e) {
      throw new AssertionError(e);
    }
  }
}
