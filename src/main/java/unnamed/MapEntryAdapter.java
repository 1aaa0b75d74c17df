/*
 * TypedBase over map entries; its protected constructor passes null to the base.
 */
package unnamed;

import java.util.Map;

public class MapEntryAdapter extends TypedBase<Map.Entry<Object, Object>, Object> {

  protected MapEntryAdapter() {
    super(null);
  }
}
