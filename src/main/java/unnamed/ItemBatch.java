package unnamed;

import java.util.List;

/**
 * A batch of items.
 */
public abstract class ItemBatch {

  /**
   * Creates the JSON formatter for item batches; null values are ignored.
   */
  public static ItemFormatter defaultConfig() {
    // Uses mainActivity.CONFIG and leaves null fields out of the output.
    return new JsonEncoderBuilder()
        .configure(mainActivity.CONFIG)
        .setIgnoreNullValues(true)
        .createFormatter();
  }

  /**
   * Creates a batch holding the given items.
   */
  public static ItemBatch of(List<FilterCriteria> items) {
    // The list goes to SimpleItemBatch as given.
    return new SimpleItemBatch(items);
  }

  /**
   * Gets the individual items.
   *
   * @return a list of items
   */
  public abstract List<FilterCriteria> getItems();

}
