/*
 * A single shared transformation that returns the resource it is given, ignoring the context and
 * the requested size. Its empty updateDiskCacheKey adds nothing to the key digest.
 */
package unnamed;

import android.content.Context;

import java.security.MessageDigest;

/**
 * A transformation that returns its given resource.
 */
public final class PassThroughTransformation<T> implements Transformation2<T> {
    public static final Transformation2<?> INSTANCE = new PassThroughTransformation<>();

    /**
     * The unchecked cast holds for any T, because transform never reads or builds a value of that
     * type.
     */
    @SuppressWarnings("unchecked")
    public static <T> PassThroughTransformation<T> getInstance() {
        return (PassThroughTransformation<T>) INSTANCE;
    }

    @Override
    public Resource<T> transform(Context context, Resource<T> resource,
                             int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) { }
}
