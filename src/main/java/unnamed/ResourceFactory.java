/*
 * Creates a Resource or a ResourceDecoder; each method also takes a forceCurrentThread flag.
 */
package unnamed;

public interface ResourceFactory {
  Resource createResource(BufferSink assetData, boolean forceCurrentThread);

  ResourceDecoder createDecoder(BufferedByteSource reader, boolean forceCurrentThread);
}
