/*
 * Turns a call's statement into a map with "sql" and "arguments" keys, or returns null when the
 * call yields no statement.
 */
package sql.call;

import java.util.HashMap;
import java.util.Map;

import sql.SqlStatement;

public abstract class SqlCallMapper {
   public static Map toSqlMap(SqlCall call) {
      SqlStatement statement = call.toSqlStatement();
      if (statement != null) {
         Map<String, Object> result = new HashMap();
         result.put("sql", statement.getSql());
         result.put("arguments", statement.getArguments());
         return result;
      } else {
         return null;
      }
   }
}
