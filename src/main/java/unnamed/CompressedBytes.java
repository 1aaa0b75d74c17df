/*
 * Holds a named byte array with a content type and exposes it as a cacheable item, either as a raw
 * input stream or gzip-compressed into a report file entry. Null or zero-length data counts as
 * empty: the stream, the compressed bytes and toResult are then all null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

public class CompressedBytes implements Cacheable {
    public final String name;
    public final String contentType;
    public final byte[] data;

    public CompressedBytes(String fileName, String contentType, byte[] rawData) {
        this.name = fileName;
        this.contentType = contentType;
        this.data = rawData;
    }

    @Override
    public ReportModel.FilesPayload.File2 toResult() {
        byte[] compressed = compress();
        if (compressed == null) {
            return null;
        } else {
            return ReportModel.FilesPayload.File2.builder().setContents(compressed).setFilename(this.name).build();
        }
    }

    /**
     * Gzips the whole array in memory. finish writes the gzip trailer before the buffer is read,
     * so the returned bytes form a complete gzip stream. Any IOException returns null, the same as
     * empty input.
     */
    public final byte[] compress() {
        if (isEmpty()) {
            return null;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             GZIPOutputStream gzipStream = new GZIPOutputStream(byteArrayOutputStream)) {
            gzipStream.write(this.data);
            gzipStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getContentType() {
        return this.contentType;
    }

    @Override
    public InputStream openStream() {
        if (isEmpty()) {
            return null;
        }
        return new ByteArrayInputStream(this.data);
    }

    public final boolean isEmpty() {
        byte[] bArr = this.data;
        return bArr == null || bArr.length == 0;
    }
}
