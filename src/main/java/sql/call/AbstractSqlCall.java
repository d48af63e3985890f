/*
 * Gives SQL calls typed accessors built on getArgument and hasArgument, reading fixed keys such as
 * "sql", "arguments", "noResult" and "transactionId". Subclasses decide how arguments are stored
 * and where results go.
 */
package sql.call;

import java.util.List;

import sql.SqlStatement;

public abstract class AbstractSqlCall implements SqlCall {
   public final Boolean getBooleanArgument(String key) {
      Object found = this.getArgument(key);
      // A value of any other type, or a missing key, yields null rather than a cast error.
      return found instanceof Boolean ? (Boolean)found : null;
   }

   public final String getSql() {
      return (String)this.getArgument("sql");
   }

   public final List getArguments() {
      return (List)this.getArgument("arguments");
   }

   @Override
   public SqlStatement toSqlStatement() {
      return new SqlStatement(this.getSql(), this.getArguments());
   }

   @Override
   public boolean isNoResult() {
      return Boolean.TRUE.equals(this.getArgument("noResult"));
   }

   @Override
   public boolean isTransactionIdMissing() {
      // True only when the key is present with a null value; an absent key, or a value such as 5,
      // gives false.
      return this.hasArgument("transactionId") && this.getTransactionId() == null;
   }

   @Override
   public Boolean isInTransaction() {
      return this.getBooleanArgument("inTransaction");
   }

   @Override
   public Integer getTransactionId() {
      return (Integer)this.getArgument("transactionId");
   }

   public boolean shouldContinueOnError() {
      return Boolean.TRUE.equals(this.getArgument("continueOnError"));
   }

   @Override
   public String toString() {
      return this.getMethod() + " " + this.getSql() + " " + this.getArguments();
   }
}
