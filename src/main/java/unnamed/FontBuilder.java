package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;

/**
 * Helpers for fetching fonts and building typefaces.
 */
public class FontBuilder {

    /**
     * Information about a particular font.
     */
    public static class FontInfo {
        /**
         * This is a value holder: every field is final and set once in the constructor.
         */
        public final Uri uri;
        public final int ttcIndex;
        public final int weight;
        public final boolean italic;
        public final int resultCode;

        /**
         * uri goes through Preconditions.checkNotNull, and the other values are stored unchecked.
         */
        @Deprecated
        public FontInfo(Uri uri, int ttcIndex,
                        int weight, boolean italic,
                        int resultCode) {
            this.uri = Preconditions.checkNotNull(uri);
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.italic = italic;
            this.resultCode = resultCode;
        }

        /**
         * This is the non-deprecated entry point, and the deprecation warning from the constructor
         * stays confined here.
         */
        @SuppressWarnings("deprecation")
        public static FontInfo create(Uri uri, int ttcIndex,
                int weight,
                boolean italic,
                int resultCode) {
            return new FontInfo(uri, ttcIndex, weight, italic, resultCode);
        }

        /**
         * Returns the status code for fetching this font file.
         */
        public int getResultCode() {
            return resultCode;
        }

        /**
         * Returns the TTC index within the underlying font collection.
         */
        public int getTtcIndex() {
            return ttcIndex;
        }

        /**
         * Returns the URI associated with this font file.
         */
        public Uri getUri() {
            return uri;
        }

        /**
         * Returns the font weight.
         */
        public int getWeight() {
            return weight;
        }

        /**
         * Whether this font file is italic.
         */
        public boolean isItalic() {
            return italic;
        }
    }

    /**
     * Callback for the typeface fetch.
     */
    public static class FontCallback {
        public FontCallback() {}

        /**
         * Called when fetching the font failed.
         *
         * @param reason failure reason
         */
        public void onFontRetrievalFailed(int reason) {
            throw null;
        }

        /**
         * Called when fetching the font was successful.
         *
         * @param typeface resulting Typeface object
         */
        public void onTypefaceRetrieved(Typeface typeface) {
            throw null;
        }
    }

    /**
     * Family result status
     */
    public static class FontFamilyResult {
        /**
         * statusCode and entries are kept as given, and entries is not checked for null.
         */
        public final int statusCode;
        public final FontInfo[] entries;

        /**
         * entries is stored by reference and getEntries returns that same array, so a change made
         * through one holder is seen by all.
         */
        @Deprecated
        public FontFamilyResult(int statusCode, FontInfo[] entries) {
            this.statusCode = statusCode;
            this.entries = entries;
        }

        @SuppressWarnings("deprecation")
        public static FontFamilyResult create(int statusCode,
                FontInfo[] entries) {
            return new FontFamilyResult(statusCode, entries);
        }

        public FontInfo[] getEntries() {
            return entries;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    /**
     * Fetches a font, blocking or not.
     *
     * @param context A {@link Context} to run query on.
     * @param request A {@link FontRequest} to query fonts.
     * @param handler A handler to be processed the font fetching.
     * @param isBlockingFetch A boolean represents this is blocking font fetch or not.
     * @param timeout A long represents the max timeout milliseconds.
     * @param style A integer represents the font style.
     * @param callback A callback to be called when the font is ready.
     * @return Typeface for the specified font provider and font query.
     */
    public static Typeface getFontSync(
            final Context context,
            final FontRequest request,
            final int style,
            final boolean isBlockingFetch,
            final int timeout,
            final Handler handler,
            final FontCallback callback) {
        // wrap callback to deliver the result through the handler.
        final HandlerCallbackWrapper wrappedCallback =
                new HandlerCallbackWrapper(callback, handler);
        // timeout is used only when isBlockingFetch is true. Both paths receive the
        // handler-wrapped callback, never the raw one, so results always go through the handler.
        if (isBlockingFetch) {
            return FontRequestWorker.requestFontSync(context, request, wrappedCallback,
                    style, timeout);
        } else {
            return FontRequestWorker.requestFontAsync(context, request, style, null,
                    wrappedCallback);
        }
    }

    /**
     * build typeface
     * @param context A {@link Context} to run query on.
     * @param cancellationSignal A signal to cancel the operation in progress, or null if none
     * @param families An array of {@link FontInfo}, each represents a downloaded font.
     * @return Typeface composed from all given fonts.
     */
    public static Typeface buildTypeface(Context context,
                                         CancellationSignal cancellationSignal, FontInfo[] families) {
        // cancellationSignal is forwarded as given and may be null, per its parameter note. The
        // last argument is fixed at 0 for every call.
        return TypefaceBuilder.createFromFontInfo(context, cancellationSignal, families, 0);
    }


    /**
     * Fetches a font family result synchronously.
     */
    public static FontFamilyResult fetchFontResult(Context context,
            CancellationSignal cancellationSignal, FontRequest request)
            throws PackageManager.NameNotFoundException {
        // This runs on the calling thread, and a NameNotFoundException from the helper reaches the
        // caller unchanged.
        return FontProviderHelper.getFontFamilyResult(context, request, cancellationSignal);
    }
}
