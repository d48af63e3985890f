/*
 * Runs a SQL call whose arguments come from a plain map and keeps the outcome instead of replying.
 * The inner collector stores what success or error reported. The call is later turned into a
 * result or error map added to a list, or its error is sent on a Flutter method channel.
 */
package sql.call;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapSqlCall extends ResultDelegate {
   public final Map map;
   public final boolean noResult;
   public final MapResultCollector collector = new MapResultCollector();

   public MapSqlCall(Map map, boolean noResult) {
      this.map = map;
      this.noResult = noResult;
   }

   @Override
   public SqlResultHandler getResultHandler() {
      return this.collector;
   }

   @Override
   public Object getArgument(String key) {
      return this.map.get(key);
   }

   @Override
   public boolean hasArgument(String key) {
      return this.map.containsKey(key);
   }

   @Override
   public String getMethod() {
      return (String)this.map.get("method");
   }

   @Override
   public boolean isNoResult() {
      // Replaces the map lookup in the base class, so a "noResult" key inside the map has no
      // effect here; only the constructor flag counts.
      return this.noResult;
   }

   /**
    * Both maps are filled from the collector, so their values stay null until error has been
    * called. The output has the shape {error: {code, message, data}}.
    */
   public Map toErrorMap() {
      Map<String, Object> map = new HashMap();
      Map<String, Object> errorMap = new HashMap();
      errorMap.put("code", this.collector.errorCode);
      errorMap.put("message", this.collector.errorMessage);
      errorMap.put("data", this.collector.errorDetails);
      map.put("error", errorMap);
      return map;
   }

   public Map toResultMap() {
      Map<String, Object> map = new HashMap();
      map.put("result", this.collector.result);
      return map;
   }

   public void sendError(MethodChannel.Result methodResult) {
      methodResult.error(this.collector.errorCode, this.collector.errorMessage, this.collector.errorDetails);
   }

   public void addErrorTo(List list) {
      // Calls created with noResult set to true add nothing, so the list can end up shorter than
      // the number of calls.
      if (!this.isNoResult()) {
         list.add(this.toErrorMap());
      }

   }

   public void addResultTo(List list) {
      if (!this.isNoResult()) {
         list.add(this.toResultMap());
      }

   }

   /**
    * A later report overwrites earlier values of the same kind; success and error values are kept
    * in separate fields.
    */
   public class MapResultCollector implements SqlResultHandler {
      public Object result;
      public String errorCode;
      public String errorMessage;
      public Object errorDetails;

      @Override
      public void success(Object result) {
         this.result = result;
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
         this.errorCode = errorCode;
         this.errorMessage = errorMessage;
         this.errorDetails = errorDetails;
      }
   }
}
