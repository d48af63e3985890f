/*
 * Takes one EventCallback for enter events and one for exit events.
 */
package app.listeners;

import callback.EventCallback;

public interface TransitionListener {
  void onEnter(EventCallback function);
  void onExit(EventCallback function);
}
