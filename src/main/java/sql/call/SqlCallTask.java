/*
 * Pairs a SQL call with a callback; run executes only the callback and never touches the call.
 */
package sql.call;

public class SqlCallTask {
   public final SqlCall call;
   public final Runnable callback;

   public SqlCallTask(SqlCall call, Runnable callback) {
      this.call = call;
      this.callback = callback;
   }

   public void run() {
      this.callback.run();
   }
}
