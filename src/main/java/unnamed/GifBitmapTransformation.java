/*
 * Lets a bitmap transformation apply to GIFs by running it on the first frame, wrapped as a pooled
 * BitmapResource. It then passes both the transformation and its result to the GifDrawable as its
 * frame transformation. The same GifDrawable resource is returned, so the GIF is changed in place.
 * Equality, hash code and disk cache key all come from the wrapped transformation, so wrappers of
 * equal bitmap transformations share cache entries.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

/**
 * A {@link Transformation2} for {@link GifDrawable}s that applies a wrapped {@link Bitmap}
 * transformation to the first frame and sets it as the frame transformation.
 */
public class GifBitmapTransformation implements Transformation2<GifDrawable> {
    public final Transformation2<Bitmap> bitmapTransformation;

    public GifBitmapTransformation(Transformation2<Bitmap> bitmapTransformation) {
        this.bitmapTransformation = ByteUtils.checkNotNull(bitmapTransformation);
    }

    @Override
    public Resource<GifDrawable> transform(
            Context context,
            final Resource<GifDrawable> resource,
            int outWidth,
            int outHeight) {
        GifDrawable toTransform = resource.get();
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Resource<Bitmap> bitmapResource = new BitmapResource(toTransform.getFirstFrame(), bitmapPool);
        Resource<Bitmap> transformed = bitmapTransformation.transform(context, bitmapResource, outWidth, outHeight);
        // The wrapper is recycled into the pool only when the transformation returned a different
        // resource. If it returned the input unchanged, recycling would free the bitmap that is
        // about to be used.
        if (!bitmapResource.equals(transformed)) {
            bitmapResource.recycle();
        }
        Bitmap transformedBitmap = transformed.get();
        toTransform.setFrameTransformation(bitmapTransformation, transformedBitmap);

        return resource;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GifBitmapTransformation) {
            GifBitmapTransformation other = (GifBitmapTransformation) o;
            return bitmapTransformation.equals(other.bitmapTransformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return bitmapTransformation.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        bitmapTransformation.updateDiskCacheKey(messageDigest);
    }
}
