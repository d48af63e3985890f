/*
 * Holds two process-wide lists in static fields. The getters on the single instance hand out those
 * same mutable, unsynchronized lists, so every user shares their contents.
 */
package usercentrics.tcf;

import java.util.ArrayList;
import java.util.List;

public final class TcfState {
   public static final List entries = new ArrayList();
   public static final List backlog = new ArrayList();
   public static final TcfState INSTANCE;

   public final List getEntries() {
      return entries;
   }

   public final List getBacklog() {
      return backlog;
   }

   static {
      INSTANCE = new TcfState();
   }
}
