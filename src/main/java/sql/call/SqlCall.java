/*
 * Combines a result handler with the request data a SQL call exposes: statement, raw arguments,
 * method name and transaction flags.
 */
package sql.call;

import sql.SqlStatement;

public interface SqlCall extends SqlResultHandler {
   SqlStatement toSqlStatement();

   Object getArgument(String key);

   boolean hasArgument(String key);

   String getMethod();

   boolean isNoResult();

   Integer getTransactionId();

   Boolean isInTransaction();

   boolean isTransactionIdMissing();
}
