/*
 * Holds one CacheKey, initially DEFAULT; remove replaces it and getKey returns the current one.
 */
package unnamed;

public class ModeHolder extends ObservableStateHolder {
    public CacheKey mode = CacheKey.DEFAULT;

    @Override
    public void remove(CacheKey mode) {
        this.mode = mode;
    }

    @Override
    public CacheKey getKey() {
        return mode;
    }
}
