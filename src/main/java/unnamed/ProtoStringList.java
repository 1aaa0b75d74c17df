package unnamed;

import java.util.List;

/** A list that also gives access to its raw elements. */
public interface ProtoStringList extends List {

  List<?> getUnderlyingElements();

  ProtoStringList mutableCopy();

  /**
   * Returns the element at index as stored, without conversion.
   */
  Object getRaw(int index);

  void writeTo(androidx.datastore.preferences.protobuf.f writer);
}
