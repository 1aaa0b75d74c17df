/*
 * Adapts an Android SQLiteProgram to ValueVisitor: each visit call forwards its position and value
 * to the matching bind method, and close closes the program.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

/**
 * {@link ValueVisitor} that binds each visited value to a framework {@link SQLiteProgram}.
 */
public class SQLiteProgramWrapper implements ValueVisitor {

    public final SQLiteProgram program;

    public SQLiteProgramWrapper(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void visitNull(int position) {
        // Positions are 1-based, as SQLiteProgram bind indices are.
        program.bindNull(position);
    }

    @Override
    public void visitLong(int position, long v) {
        program.bindLong(position, v);
    }

    @Override
    public void visitDouble(int position, double v) {
        program.bindDouble(position, v);
    }

    @Override
    public void visitString(int position, String v) {
        // bindString rejects a null value, so nulls must arrive through visitNull.
        program.bindString(position, v);
    }

    @Override
    public void visitBytes(int position, byte[] v) {
        program.bindBlob(position, v);
    }

    @Override
    public void close() {
        // After this the program must not be bound or run again.
        program.close();
    }
}
