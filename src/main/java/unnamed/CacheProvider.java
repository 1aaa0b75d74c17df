package unnamed;

/**
 * Exposes a keyframe animation.
 *
 * @param <K> The keyframe type of the animation.
 * @param <A> The value type of the animation.
 */
public interface CacheProvider<K, A> {
    /**
     * Returns the animation typed by keyframe K and value A.
     */
    BaseKeyframeAnimation<K, A> getCache();
}
