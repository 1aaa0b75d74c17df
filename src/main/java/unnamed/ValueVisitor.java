package unnamed;

import java.io.Closeable;

/**
 * Receives the values bound at 1-based positions, one call per value by its type.
 */
public interface ValueVisitor extends Closeable {
    void visitNull(int position);

    void visitLong(int position, long v);

    void visitDouble(int position, double v);

    void visitString(int position, String v);

    void visitBytes(int position, byte[] v);
}
