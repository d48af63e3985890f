/*
 * Declares the control surface for geofencing: turning it on or off, replacing and reading the
 * fence list, applying location settings and registering event listeners.
 */
package app.geofence;

import callback.EventCallback;

import java.util.List;

import eventhandler.NotificationEventHandler;

public interface GeofenceManager {
  public abstract void addListener(EventCallback listener);

  public abstract void disable();

  public abstract List getGeofences();

  public abstract boolean isEnabled();

  public abstract void removeListener(EventCallback listener);

  public abstract void setEnabled(boolean enabled);

  public abstract void setGeofences(List fences);

  public abstract void setLocationConfig(NotificationEventHandler eventHandler);
}
