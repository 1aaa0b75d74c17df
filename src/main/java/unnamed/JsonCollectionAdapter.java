/*
 * Reads a JSON array into an ArrayList wrapped by CollectionWrapper and writes a wrapper back as
 * an array, handing each element to the JsonParser.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Implementation of {@link TypeAdapter} for wrapped collections.
 */
public final class JsonCollectionAdapter extends TypeAdapter<CollectionWrapper<?>> {
  public final JsonParser gson;
  public final Type elementType;

  public JsonCollectionAdapter(JsonParser context, Type elementType) {
    this.gson = context;
    this.elementType = elementType;
  }

  @Override
  public CollectionWrapper<?> read(JsonReader2 in) {
    // A JSON null yields a null wrapper rather than an empty one.
    if (in.peek() == JsonToken.NULL) {
      return null;
    }

    Collection<Object> target = new ArrayList<>();
    in.beginArray();
    while (in.hasNext()) {
      target.add(gson.readValue(in, elementType));
    }
    in.endArray();
    return CollectionWrapper.wrap(target);
  }

  @Override
  public void write(JsonWriter out, CollectionWrapper<?> value) {
    if (value == null) {
      out.nullValue();
    } else {
      out.beginArray();
      for (Object item : value) {
        if (item == null) {
          out.nullValue();
        } else {
          // Elements are written by their runtime class, while reading uses the declared
          // elementType; null elements become JSON null.
          gson.writeValue(item, item.getClass(), out);
        }
      }
      out.endArray();
    }
  }
}
