/*
 * Cursor helpers: copyCursor loads every remaining row into an in-memory MatrixCursor and closes
 * the source, and getColumnIndexSafe finds a column by plain or backtick-quoted name.
 */
package unnamed;

import android.database.Cursor;
import android.database.MatrixCursor;

public class CursorUtils {
    /**
     * Read all content of cursor and returns new matrix cursor in a memory thus closes old cursor
     * @param oldCursor old cursor
     * @return new memory data cursor
     */
    public static Cursor copyCursor(Cursor oldCursor) {
        try {
            MatrixCursor newCursor = new MatrixCursor(
                    oldCursor.getColumnNames(),
                    oldCursor.getCount()
            );

            // Iteration starts from the current position, so a fresh cursor at -1 is copied whole,
            // while rows before an already moved position are skipped.
            while (oldCursor.moveToNext()) {
                Object[] row = new Object[oldCursor.getColumnCount()];

                for (int i = 0; i < oldCursor.getColumnCount(); i++) {
                    switch (oldCursor.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL:
                            row[i] = null;
                            break;
                        // Integers are read as Long and floats as Double, whatever their stored
                        // width.
                        case Cursor.FIELD_TYPE_INTEGER:
                            row[i] = oldCursor.getLong(i);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row[i] = oldCursor.getDouble(i);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            row[i] = oldCursor.getString(i);
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            row[i] = oldCursor.getBlob(i);
                            break;
                        default:
                            throw new IllegalStateException();
                    }
                }

                newCursor.addRow(row);
            }

            return newCursor;

        } finally {
            // The source is closed even when reading fails, so callers must not use it after this
            // call.
            oldCursor.close();
        }
    }

    public static int getColumnIndexSafe(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index >= 0) {
            return index;
        }

        // A column "amount" that is not found is retried as "`amount`", and getColumnIndexOrThrow
        // throws IllegalArgumentException if that also fails.
        String columnName = "`" + column + "`";
        index = cursor.getColumnIndexOrThrow(columnName);
        return index;
    }
}
