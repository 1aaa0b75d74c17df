/*
 * Callbacks for HTTP/2 frames on a given stream: header lists, the end of headers, data payloads
 * and stream resets. The boolean results report whether the frame was accepted.
 */
package unnamed;

import java.util.List;

public interface Http2FrameListener {
    /**
     * Shared listener that accepts every frame and ignores resets.
     */
    public static final Http2FrameListener NO_OP = new Http2FrameListener() {
        @Override
        public boolean onHeaders(int streamId, List<HeaderEntry> list) {
            return true;
        }

        @Override
        public boolean onHeadersEnd(int streamId, List<HeaderEntry> list, boolean last) {
            return true;
        }

        @Override
        public boolean onData(int streamId, BufferedByteSource source, int byteCount, boolean inFinished) {
            // Consumes the payload, so the source is left after this frame's data rather than
            // inside it.
            source.skip(byteCount);
            return true;
        }

        @Override
        public void onRstStream(int streamId, StreamErrorCode errorCode) {
        }
    };

    boolean onData(int streamId, BufferedByteSource source, int byteCount, boolean inFinished);

    boolean onHeaders(int streamId, List<HeaderEntry> list);

    boolean onHeadersEnd(int streamId, List<HeaderEntry> list, boolean last);

    void onRstStream(int streamId, StreamErrorCode errorCode);
}
