/*
 * Routes each success or error to the handler from getResultHandler, which is asked again on every
 * report.
 */
package sql.call;

public abstract class ResultDelegate extends AbstractSqlCall {
   public abstract SqlResultHandler getResultHandler();

   @Override
   public void error(String errorCode, String errorMessage, Object errorDetails) {
      this.getResultHandler().error(errorCode, errorMessage, errorDetails);
   }

   @Override
   public void success(Object result) {
      this.getResultHandler().success(result);
   }
}
