package unnamed;

import java.util.Collection;

/**
 * Reads a collection either directly from the delegate or as an object of
 * $add, $remove and $clear operations applied to a collection from the delegate.
 */
public final class ModifiableCollectionAdapter extends TypeAdapter<Collection> {
  public static final JsonValue FACTORY = new EmptyJsonValue();

  /**
   * Constant names are the JSON keys, matched exactly by valueOf. An unknown key throws
   * IllegalArgumentException.
   */
  public enum Operation {
    $add {
      @Override
      public void apply(Collection target, Collection with) {
        target.addAll(with);
      }
    },
    $remove {
      @Override
      public void apply(Collection target, Collection with) {
        // removeAll drops every element equal to one in the given collection, not just one copy.
        target.removeAll(with);
      }
    },
    $clear {
      @Override
      public void apply(Collection target, Collection with) {
        // Ignore the `with` value
        target.clear();
      }
    };

    public abstract void apply(Collection target, Collection with);
  }

  public final TypeAdapter<Collection> delegate;

  public ModifiableCollectionAdapter(TypeAdapter<Collection> delegate) {
    this.delegate = delegate;
  }

  @Override
  public Collection read(JsonReader2 in) {
    if (in.peek() != JsonToken.BEGIN_OBJECT) {
      return delegate.read(in);
    }

    // Starts from the collection the delegate makes out of an empty JSON value.
    Collection retVal = delegate.fromJsonTree(FACTORY);
    in.beginObject();
    // Operations apply in document order. For example, {"$add":[1,2],"$remove":[1]} yields [2].
    while (in.hasNext()) {
      Operation operation = Operation.valueOf(in.nextName());

      // Every key carries a value; $clear reads it and then ignores it
      Collection with = delegate.read(in);
      operation.apply(retVal, with);
    }
    in.endObject();
    return retVal;
  }

  @Override
  public void write(JsonWriter out, Collection value) {
    // Writing always produces the plain collection form, never operations.
    delegate.write(out, value);
  }
}
