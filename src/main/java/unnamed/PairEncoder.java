/*
 * Converts header name/value pairs to bytes, serializes them and wraps the result in
 * HeaderMetadata. fromPairs and fromPairsCopy take the identical path.
 */
package unnamed;

import java.util.List;
import java.util.logging.Logger;

public class PairEncoder {
  public static final Logger logger = Logger.getLogger(PairEncoder.class.getName());

  public static HeaderMetadata fromPairs(List<HeaderPair> keys) {
    return HeaderMetadataFactory.create(encodePairs(keys));
  }

  public static HeaderMetadata fromPairsCopy(List<HeaderPair> keys) {
    return HeaderMetadataFactory.create(encodePairs(keys));
  }

  /**
   * Each pair fills two adjacent slots: the name at an even index and the value right after it.
   * For example, 3 pairs give 6 slots.
   */
  public static byte[][] encodePairs(List<HeaderPair> values) {
    byte[][] binPairs = new byte[values.size() * 2][];
    int t = 0;
    for (HeaderPair v : values) {
      binPairs[t++] = v.name.toByteArray();
      binPairs[t++] = v.value.toByteArray();
    }
    return HeaderSerializer.serialize(binPairs);
  }
}
