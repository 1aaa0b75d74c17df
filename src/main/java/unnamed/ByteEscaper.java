package unnamed;

public final class ByteEscaper {

    /**
     * Escapes the bytes as the body of a C-style string literal: quotes, the backslash and the common
     * control characters get backslash escapes, any other byte outside printable ASCII gets an octal escape.
     */
    public static String escapeByteSequence(ByteSequence bin) {
        // Initial capacity fits only the case where every byte is printable; each escape grows the
        // builder.
        StringBuilder out = new StringBuilder(bin.size());
        for (int i = 0; i < bin.size(); i++) {
            byte b = bin.byteAt(i);
            switch (b) {
                case (byte) '\'':
                    out.append("\\'");
                    break;
                case (byte) '\"':
                    out.append("\\\"");
                    break;
                case (byte) '\\':
                    out.append("\\\\");
                    break;
                case (byte) '\7':
                    out.append("\\a");
                    break;
                case (byte) '\b':
                    out.append("\\b");
                    break;
                case (byte) '\f':
                    out.append("\\f");
                    break;
                case (byte) '\n':
                    out.append("\\n");
                    break;
                case (byte) '\r':
                    out.append("\\r");
                    break;
                case (byte) '\t':
                    out.append("\\t");
                    break;
                case (byte) '\13':
                    out.append("\\v");
                    break;
                default:
                    // Negative bytes fail this test, so every byte at 0x80 or above takes the
                    // octal branch.
                    if (b >= 0x20 && b <= 0x7e) {
                        out.append((char) b);
                    } else {
                        out.append('\\');
                        // Always three octal digits. b is sign-extended to int, but the masks keep
                        // only the byte's own bits. Example: 0xFF gives \377, 0x80 gives \200 and
                        // 0x01 gives \001.
                        out.append((char) ('0' + ((b >>> 6) & 3)));
                        out.append((char) ('0' + ((b >>> 3) & 7)));
                        out.append((char) ('0' + ((b) & 7)));
                    }
                    break;
            }
        }
        return out.toString();
    }

    /**
     * Escapes the contents of a {@link com.google.protobuf.ByteString} the same way as
     * {@link #escapeByteSequence(ByteSequence)}.
     */
    public static String escapeByteString(final com.google.protobuf.ByteString bin) {
        // The adapter reads through to bin on each call instead of copying the bytes.
        return escapeByteSequence(
                new ByteSequence() {
                    @Override
                    public byte byteAt(int offset) {
                        return bin.byteAt(offset);
                    }

                    @Override
                    public int size() {
                        return bin.size();
                    }
                });
    }

    /**
     * Escapes the UTF-8 bytes of the text the same way as {@link #escapeByteSequence(ByteSequence)}.
     */
    public static String escapeString(String text) {
        // Non-ASCII characters become one octal escape per UTF-8 byte, so "é" becomes \303\251.
        return escapeByteString(com.google.protobuf.ByteString.copyFromUtf8(text));
    }

    /**
     * Indexed sequence of bytes.
     */
    public interface ByteSequence {
        
        byte byteAt(int offset);
        
        int size();
    }
}
