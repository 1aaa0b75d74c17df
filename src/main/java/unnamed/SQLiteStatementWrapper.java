/*
 * Adapts a compiled SQLite statement to the count and timestamp interface by running it. getCount
 * executes the statement as an update or delete and returns the number of affected rows.
 * getTimestamp executes it as an insert and returns the new row ID. Each call runs the statement
 * again.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

/**
 * {@link CountedTimestamp} implementation wrapping a framework
 * {@link android.database.sqlite.SQLiteStatement}.
 */
public class SQLiteStatementWrapper extends SQLiteProgramWrapper implements
    CountedTimestamp {

  public final SQLiteStatement statement;

  public SQLiteStatementWrapper(SQLiteStatement statement) {
    super(statement);
    this.statement = statement;
  }

  @Override
  public int getCount() {
    return statement.executeUpdateDelete();
  }

  @Override
  public long getTimestamp() {
    return statement.executeInsert();
  }
}
