/*
 * Response body that returns the mime type, length and byte source given to its constructor;
 * contentType parses the mime string again on every call and returns null when none was given.
 */
package unnamed;

public final class SourceResponseBody extends BaseResponseBody {
    public final String mimeType;
    public final long contentLength;
    public final BufferedByteSource source;

    public SourceResponseBody(String mimeType, long contentLength, BufferedByteSource source) {
        this.mimeType = mimeType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override public long contentLength() {
        return contentLength;
    }

    @Override public ContentType contentType() {
        return mimeType != null ? ContentType.parse(mimeType) : null;
    }

    @Override public BufferedByteSource source() {
        return source;
    }
}
