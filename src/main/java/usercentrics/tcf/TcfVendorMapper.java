/*
 * Converts vendor objects into storage form. Each vendor becomes a StorageVendor built from three
 * lists, each filled with the a() value of every element of one source list. A list of vendors
 * becomes an insertion-ordered map keyed by each vendor's k() value. The to* methods only forward
 * to the convert* ones.
 */
package usercentrics.tcf;

import com.usercentrics.sdk.services.deviceStorage.models.StorageVendor;
import com.usercentrics.sdk.services.tcf.interfaces.IdAndName;
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public abstract class TcfVendorMapper {
   public static final StorageVendor toStorageVendor(TCFVendor vendor) {
      return convertToStorageVendor(vendor);
   }

   public static final Map toVendorMap(List vendors) {
      return convertToVendorMap(vendors);
   }

   public static final StorageVendor convertToStorageVendor(TCFVendor vendor) {
      Iterable source = (Iterable)vendor.m();
      // collectionSizeOrDefault gives the exact size for any Collection and 10 otherwise, so each
      // list is sized up front; an empty source yields an empty list.
      Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
      Iterator iterator = source.iterator();

      while(iterator.hasNext()) {
         IdAndName it = (IdAndName)iterator.next();
         destination.add(it.a());
      }

      List purposes = (List)destination;
      source = (Iterable)vendor.p();
      destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
      iterator = source.iterator();

      while(iterator.hasNext()) {
         IdAndName it = (IdAndName)iterator.next();
         destination.add(it.a());
      }

      List specialPurposes = (List)destination;
      source = (Iterable)vendor.u();
      destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
      iterator = source.iterator();

      while(iterator.hasNext()) {
         IdAndName it = (IdAndName)iterator.next();
         destination.add(it.a());
      }

      List features = (List)destination;
      return new StorageVendor(purposes, specialPurposes, features);
   }

   public static final Map convertToVendorMap(List vendors) {
      Iterable source = vendors;
      // The capacity is mapCapacity of the vendor count, but never below 16. For example, 3
      // vendors give 5, which is raised to 16, while 100 vendors give 134.
      Map destination = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(source, 10)), 16));
      Iterator iterator = source.iterator();

      while(iterator.hasNext()) {
         TCFVendor it = (TCFVendor)iterator.next();
         Pair entry = TuplesKt.to(it.k(), convertToStorageVendor(it));
         // A repeated key replaces the earlier vendor's value but keeps that key's first position
         // in iteration order.
         destination.put(entry.getFirst(), entry.getSecond());
      }

      return destination;
   }
}
