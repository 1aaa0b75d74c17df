/*
 * Builds an EngineKey from a model, signature, target size, per-class transformations, resource
 * and transcode classes and encode options, passing each argument through unchanged.
 */
package unnamed;

import java.util.Map;

public class EngineKeyFactory {
  public EngineKey build(
      Object model,
      Key signature,
      int width,
      int height,
      Map<Class<?>, Transformation2<?>> transformations,
      Class<?> resourceClass,
      Class<?> transcodeClass,
      EncodeOptions encodeOptions) {
    return new EngineKey(
        model, signature, width, height, transformations, resourceClass, transcodeClass, encodeOptions);
  }
}
