/*
 * canHandle reports whether a source and EncodeOptions are supported, and decode produces a
 * Resource from that source.
 */
package unnamed;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {

  boolean canHandle(T source, EncodeOptions option) throws IOException;

  Resource<Z> decode(T source, int requestedScaleSize, int requestedContentScreenSize, EncodeOptions option) throws IOException;
}
