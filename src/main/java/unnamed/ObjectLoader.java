package unnamed;

/**
 * An API for fetching objects of a model class by handle.
 */
public interface ObjectLoader {

    /**
     * Returns a load for the given handle and model class.
     *
     * @param handle The handle to load from.
     * @param modelClass The model class to load.
     * @param options The load options.
     * @param encoder Converts models to byte arrays.
     * @param <T> The model type.
     */
    @SuppressWarnings("WeakerAccess")
    <T> ObjectLoad<T> fetchWithOptions(final String handle, final Class<T> modelClass,
                                final LoadOptions options,
                                final ModelEncoder<T, byte[]> encoder);

    /**
     * Returns a load for the given handle and model class, without options.
     *
     * @param handle The handle to load from.
     * @param modelClass The model class to load.
     * @param encoder Converts models to byte arrays.
     * @param <T> The model type.
     */
    @Deprecated
    <T> ObjectLoad<T> fetch(final String handle, final Class<T> modelClass,
                     final ModelEncoder<T, byte[]> encoder);


}
