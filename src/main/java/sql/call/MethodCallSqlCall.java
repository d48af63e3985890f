/*
 * Adapts a Flutter MethodCall into a SQL call. Arguments, their presence and the method name are
 * read straight from the call. Each success or error is passed on at once to the channel's Result
 * through the nested wrapper rather than stored.
 */
package sql.call;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MethodCallSqlCall extends ResultDelegate {
   public final MethodCall methodCall;
   public final MethodChannelResult resultWrapper;

   public MethodCallSqlCall(MethodCall methodCall, MethodChannel.Result methodResult) {
      this.methodCall = methodCall;
      this.resultWrapper = new MethodChannelResult(methodResult);
   }

   @Override
   public SqlResultHandler getResultHandler() {
      return this.resultWrapper;
   }

   @Override
   public Object getArgument(String key) {
      // Returns null for a missing key as well as for a stored null; hasArgument tells the two
      // apart, which isTransactionIdMissing relies on.
      return this.methodCall.argument(key);
   }

   @Override
   public boolean hasArgument(String key) {
      return this.methodCall.hasArgument(key);
   }

   @Override
   public String getMethod() {
      return this.methodCall.method;
   }

   public static class MethodChannelResult implements SqlResultHandler {
      public final MethodChannel.Result channelResult;

      public MethodChannelResult(MethodChannel.Result channelResult) {
         this.channelResult = channelResult;
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
         this.channelResult.error(errorCode, errorMessage, errorDetails);
      }

      @Override
      public void success(Object result) {
         this.channelResult.success(result);
      }
   }
}
