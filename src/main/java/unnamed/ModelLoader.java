package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Translates a model into a {@link LoadData} whose {@link DataFetcher} obtains the model's data.
 */
public interface ModelLoader<Model, Data> {
  /**
   * Holds the source {@link unnamed.Key Key}, alternate keys and the {@link DataFetcher} for
   * one load.
   */
  class LoadData<Data> {
    public final List<Key> alternateKeys;

    /**
     * Key identifying the source data; may not be {@code null}.
     */
    public final Key sourceKey;

    /**
     * Fetcher that obtains the data for this load.
     */
    public final DataFetcher<Data> fetcher;

    /**
     * Uses the immutable shared empty list, so no alternate keys can be added later.
     */
    public LoadData(Key sourceKey, DataFetcher<Data> fetcher) {
      this(sourceKey, Collections.<Key>emptyList(), fetcher);
    }

    /**
     * Every argument passes through ByteUtils.checkNotNull before being stored in a final field.
     */
    public LoadData(Key sourceKey, List<Key> alternateKeys, DataFetcher<Data> fetcher) {
      this.sourceKey = ByteUtils.checkNotNull(sourceKey);
      this.alternateKeys = ByteUtils.checkNotNull(alternateKeys);
      this.fetcher = ByteUtils.checkNotNull(fetcher);
    }
  }

  /**
   * Returns a {@link LoadData} for the given model and target size.
   * @param width The width in pixels the data is to be fetched for.
   * @param height The height in pixels the data is to be fetched for.
   * @param options The options to apply when loading the resource.
   */
  LoadData<Data> buildLoadData(Model model, int width, int height, EncodeOptions options);

  /**
   * Returns true if this ModelLoader is capable of producing a LoadData for the given Model.
   */
  boolean handles(Model model);
}
