/*
 * Picks the geofences closest to a location: geofences from every group in the response are pooled
 * into one list, sorted with DistanceComparator, then cut down to the configured limit.
 */
package app.geofence;

import android.location.Location;

import kotlin.collections.CollectionsKt;

import response.GeofenceGroup;
import response.GeofenceResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public class GeofenceFilter {
  public final int maxResults;

  public GeofenceFilter(int maxResults) {
    this.maxResults = maxResults;
  }

  public List getNearestGeofences(Location currentLocation, GeofenceResponse geofenceResponse) {
    Intrinsics.checkNotNullParameter(currentLocation, "currentLocation");
    Intrinsics.checkNotNullParameter(geofenceResponse, "geofenceResponse");
    Iterable iterable = (Iterable)geofenceResponse.getGeofenceGroups();
    Collection collection = new ArrayList();
    Iterator<GeofenceGroup> iterator = iterable.iterator();
    while (iterator.hasNext()) {
      GeofenceGroup geofenceGroup = iterator.next();
      CollectionsKt.addAll(collection, (Iterable)geofenceGroup.getGeofences());
    }
    // Sorting happens on the pooled list, so the groups a geofence came from play no part in its
    // rank.
    List sortedGeofences = CollectionsKt.sortedWith((List)collection, new DistanceComparator(currentLocation));
    // With a limit of 3, five geofences return the first three, while two geofences return both
    // unchanged; the subList is a view over the sorted list.
    if (this.maxResults > sortedGeofences.size())
      return sortedGeofences;
    return sortedGeofences.subList(0, this.maxResults);
  }
}
