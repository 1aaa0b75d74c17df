/*
 * Wraps one table write as a Callable, so an executor can run it later. call passes the stored
 * table name, values and callback to the writer, with null as the third argument, and returns
 * null.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Callable;

public final class DatabaseWriteTask implements Callable {
    public final DatabaseWriter writer;
    public final String tableName;
    public final List values;
    public final WriteCallback callback;

    public DatabaseWriteTask(DatabaseWriter writer, String tableName, List values, String creationDate, WriteCallback callback) {
        this.writer = writer;
        this.tableName = tableName;
        this.values = values;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        this.writer.write(tableName, values, null, callback);
        return null;
    }
}
