/*
 * Declares the database calls the rest of the code goes through: row deletes, inserts, updates,
 * raw and structured queries, plus two ways to group writes, either the begin, set-successful and
 * end calls made one by one or a single runInTransaction call that takes a name, mode and
 * callbacks.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import transaction.TransactionCallback;
import transaction.TransactionMode;

public interface DatabaseOperations {
  public abstract void beginTransaction();

  public abstract int delete(String table, String whereClause, String[] whereArgs);

  public abstract void endTransaction();

  public abstract long insert(String table, String nullColumnHack, ContentValues values);

  /**
   * The structured query takes its clauses as separate strings, including limit, and returns a
   * Cursor.
   */
  public abstract Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

  public abstract Cursor rawQuery(String sql, String[] selectionArgs);

  public abstract void runInTransaction(String name, TransactionMode mode, TransactionCallback callback, Runnable runnable);

  public abstract void setTransactionSuccessful();

  public abstract int update(String table, ContentValues values, String whereClause, String[] whereArgs);
}
