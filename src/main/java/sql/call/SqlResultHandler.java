/*
 * Receives a SQL call's outcome: either an error with code, message and details, or a result.
 */
package sql.call;

public interface SqlResultHandler {
   void error(String errorCode, String errorMessage, Object errorDetails);

   void success(Object result);
}
