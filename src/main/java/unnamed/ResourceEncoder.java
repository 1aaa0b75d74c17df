/*
 * An Encoder of Resource values that also picks an EncodeStrategy for given Options.
 */
package unnamed;

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
  EncodeStrategy getEncodeStrategy(Options options);
}
