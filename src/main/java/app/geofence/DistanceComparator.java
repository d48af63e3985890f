/*
 * Orders geofences by how far the current location lies from each geofence's boundary rather than
 * from its centre, so a geofence that already contains the location comes first.
 */
package app.geofence;

import android.location.Location;

import kr.a_2;

import model.Geofence;

import java.util.Comparator;

/**
 * Orders geofences by the distance between the current location and each geofence's edge.
 */
public final class DistanceComparator implements Comparator {
  public final Location currentLocation;

  public DistanceComparator(Location currentLocation) {
    this.currentLocation = currentLocation;
  }

  @Override
  public final int compare(Object first, Object second) {
    Geofence geofence1 = (Geofence)first;
    Location location1 = new Location("gps");
    location1.setLongitude(geofence1.getLongitude());
    location1.setLatitude(geofence1.getLatitude());
    // Subtracting the radius gives a signed edge distance: a centre 150 m away with a 100 m radius
    // yields 50, while one 80 m away yields -20, placing it first.
    Double d1 = location1.distanceTo(this.currentLocation) - geofence1.getRadius();
    Geofence geofence2 = (Geofence)second;
    Location location2 = new Location("gps");
    location2.setLongitude(geofence2.getLongitude());
    location2.setLatitude(geofence2.getLatitude());
    // Both signed edge distances are handed to a_2.a, whose result becomes the sort order.
    return a_2.a(d1, location2.distanceTo(this.currentLocation) - geofence2.getRadius());
  }
}
