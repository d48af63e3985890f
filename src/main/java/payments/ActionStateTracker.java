/*
 * Records, per action type, whether a payment action is idle or pending, and flags repeated
 * requests. The constructor seeds one IDLE entry per ActionType in enumeration order.
 * updateActionState then reads and overwrites entries while holding the map's monitor. When a
 * PENDING action is set to PENDING again, it logs a warning and sends an analytics event through
 * the event sink of a dependency container held by a WeakReferenceDelegate.
 */
package payments;

import analytics.AnalyticsEventType;
import analytics.EventSink;
import di.DependencyContainer;
import log.Logger;
import logging.LogMapper;
import app.payments.PaymentActionPayload;
import webview.PropertyFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.reflect.KProperty;

import app.util.StringUtils;
import app.util.WeakReferenceDelegate;

public final class ActionStateTracker {
  /**
   * Holds an entry for every ActionType from construction on; updateActionState reads and writes
   * it only while synchronized on this map.
   */
  public final Map<ActionType, ActionState> actionStates;

  /**
   * Holds the single property descriptor passed to the delegate each time the container is read.
   */
  public static final KProperty[] delegatedProperties;

  public final WeakReferenceDelegate dependencyContainerDelegate;

  static {
    KProperty[] kPropertyArr = new KProperty[1];
    kPropertyArr[0] = PropertyFactory.property(ActionStateTracker.class, "dependencyContainer", "getDependencyContainer()Ldi/DependencyContainer;", 0);
    delegatedProperties = kPropertyArr;
  }

  public ActionStateTracker(DependencyContainer dependencyContainer) {
    this.dependencyContainerDelegate = new WeakReferenceDelegate(dependencyContainer);
    this.actionStates = new LinkedHashMap();
    for (ActionType actionType : ActionType.getEntries()) {
      this.actionStates.put(actionType, ActionState.IDLE);
    }
  }

  /** Stores the new state of a known action and reports repeated calls while its result is pending. */
  public final void updateActionState(ActionType actionType, ActionState actionState) {
    synchronized (this.actionStates) {
      try {
        ActionState currentState = this.actionStates.get(actionType);
        // A missing current state, as for a type not in the map, ends the call with no change and
        // no event.
        if (currentState == null) {
          return;
        }
        // Only PENDING to PENDING is reported; the new state is still stored below, so the action
        // simply stays pending.
        if (currentState == ActionState.PENDING && actionState == ActionState.PENDING) {
          Logger.warn(this, "Klarna's " + StringUtils.toLowerCaseEn(actionType.methodName) + "() method was called multiple times while its result is pending.");
          DependencyContainer dependencyContainer = getDependencyContainer();
          EventSink eventSink = dependencyContainer != null ? dependencyContainer.getEventSink() : null;
          if (eventSink != null) {
            eventSink.onEvent(LogMapper.toLogEntry(AnalyticsEventType.PAYMENT_ACTION_REQUEST_PENDING).addPayload(PaymentActionPayload.Companion.create(actionType, null, null, null, null, null, null, null, null, null)));
          }
        }
        this.actionStates.put(actionType, actionState);
      } catch (Throwable throwable) {
        Logger.error(this, "Failed to update action state. Error: " + throwable.getMessage());
      }
    }
  }

  public final DependencyContainer getDependencyContainer() {
    return (DependencyContainer) this.dependencyContainerDelegate.getValue(this, delegatedProperties[0]);
  }
}
