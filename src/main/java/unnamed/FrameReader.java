package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.util.List;

/**
 * Reads frames one at a time and hands each one to the matching Handler method. As a Closeable, it
 * is meant to be closed when reading ends. Among the Handler methods, only readData declares a
 * checked exception, and only EOFException.
 */
public interface FrameReader extends Closeable {
  /** Reads the next frame and passes it to the handler. */
  boolean nextFrame(Handler handler) throws IOException;

    /**
     * Receives the frames read by a {@link FrameReader}.
     */
    interface Handler {

        /** Settings frame. */
        void applySettings(boolean clearPrevious, SlotTable settings);

        /** Data frame for the given stream. */
        void readData(boolean inFinished, int streamId, BufferedByteSource source, int length)
                throws EOFException;

        /** Headers received for the given stream. */
        void readHeaders(boolean inFinished, boolean outFinished, int streamId, int associatedStreamId,
                         List<HeaderField> headerBlock, HeaderBlockMode headersMode);

        /** Ping frame. */
        void ping(boolean ack, int payload1, int payload2);

        /** Go-away frame with the last good stream, error code and debug data. */
        void goAwayWith(int lastGoodStreamId, StreamErrorCode errorCode,
                        ByteSequence debugData);

        /** Acknowledgement of previously sent settings. */
        void acknowledgeSettings();

        /** Push promise for a stream. */
        void pushPromise(int streamId, int promisedStreamId, List<HeaderField> requestHeaders);

        /** Reset of a stream. */
        void rstStream(int streamId, StreamErrorCode errorCode);

        /** Window update. */
        void updateWindow(int streamId, long windowSizeIncrement);

        /** Priority frame. */
        void setPriority(int streamId, int streamDependency, int weight, boolean exclusive);
    }
}
