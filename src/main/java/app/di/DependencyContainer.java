/*
 * Gives the code one shared place to reach its dependencies: the handlers, repository, settings,
 * preferences, logger and event handlers a container supplies. The container lives in the static
 * field of Companion, so some code must call setInstance before anything reads it.
 */
package app.di;

import android.content.SharedPreferences;
import android.os.Handler;

import io.flutter.plugin.common.BinaryMessenger;

import appinfo.AppInfo;

import storage.Repository;
import storage.Settings;

import logging.EventLogger;

import eventhandler.NotificationEventHandler;

public interface DependencyContainer {
  public static final Companion companion = Companion.INSTANCE;

  public static final class Companion {
    /**
     * Stays null until setInstance runs, and a later call replaces the container that every caller
     * sees.
     */
    public static DependencyContainer instance;

    public static final Companion INSTANCE = new Companion();

    public final DependencyContainer getInstance() {
      return instance;
    }

    public final void setInstance(DependencyContainer container) {
      instance = container;
    }
  }

  NotificationEventHandler getEventHandler();

  Repository getRepository();

  Handler getMainHandler();

  Handler getBackgroundHandler();

  NotificationEventHandler getGeofenceEventHandler();

  NotificationEventHandler getPushEventHandler();

  NotificationEventHandler getInAppEventHandler();

  Settings getSettings();

  AppInfo getRouter();

  SharedPreferences getSharedPreferences();

  /**
   * The only setter besides the companion's: the messenger is pushed into the container rather
   * than read from it.
   */
  void setMessenger(BinaryMessenger messenger);

  EventLogger getEventLogger();
}
