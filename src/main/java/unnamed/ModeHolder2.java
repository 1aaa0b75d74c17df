/*
 * State holder for one CacheKey that starts as CacheKey.DEFAULT; setKey replaces it and getKey
 * returns it.
 */
package unnamed;

public class ModeHolder2 extends ObservableStateHolder {
    public CacheKey mode;

    public ModeHolder2() {
        super();
        this.mode = CacheKey.DEFAULT;
    }

    @Override
    public void setKey(final CacheKey mode) {
        this.mode = mode;
    }

    @Override
    public CacheKey getKey() {
        return this.mode;
    }
}
