/*
 * Sends analytics events after stamping each one with a session identifier and an SDK payload.
 * onEventWithSource can tag an event with the caller's class name, then passes it to onEvent.
 * onEvent enriches the builder through enrichEvent and submits it to the analytics client created
 * in the constructor. The session id comes from the component bridge, or from the id given to the
 * constructor when the dependency container is unavailable.
 */
package analytics;

import app.collect.Store;
import app.integration.Integration;
import app.integration.KlarnaComponentBridge;
import app.util.WeakReferenceDelegate;
import app.webresource.SdkPayload;
import com.selviren.mobile.sdk.activity.ExceptionFormatter;
import di.DependencyContainer;
import java.util.Collection;
import kotlin.reflect.KProperty;
import log.Logger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.TuplesKt;
import webview.PropertyFactory;

public final class EventLogger implements EventSink {
   public final WeakReferenceDelegate dependencyContainerDelegate;
   /**
    * Created once in the constructor from the same container; every event is submitted through
    * this client.
    */
   public AnalyticsClient sender;
   /**
    * Fallback session id, used only when the container lookup returns null; may be null.
    */
   public final String sessionId;
   public static final KProperty[] delegatedProperties = new KProperty[]{PropertyFactory.property(EventLogger.class, "dependencyContainer", "getDependencyContainer()Ldi/DependencyContainer;", 0)};

   public EventLogger(DependencyContainer dependencyContainer) {
      this(dependencyContainer, null);
   }

   public EventLogger(DependencyContainer dependencyContainer, String sessionId) {
      this.dependencyContainerDelegate = new WeakReferenceDelegate(dependencyContainer);
      this.sessionId = sessionId;
      this.sender = AnalyticsClient.Companion.createInstance(dependencyContainer);
   }

   /**
    * Failures in enriching or submitting are logged with the event's name and never reach the
    * caller.
    */
   @Override
   public void onEvent(AnalyticsEvent.Builder eventBuilder) {
      Intrinsics.checkNotNullParameter(eventBuilder, "builder");

      try {
         this.sender.submitEvent(this.enrichEvent(eventBuilder));
      } catch (Throwable e) {
         Logger.error(this, ExceptionFormatter.format(e, new StringBuilder("Failed to log event: ").append(eventBuilder.getName()).append(" - ")));
      }

   }

   @Override
   public void onEventWithSource(AnalyticsEvent.Builder eventBuilder, Object from) {
      Intrinsics.checkNotNullParameter(eventBuilder, "builder");

      try {
         // Only a non-null source adds the loggedFrom extra, which holds the source's fully
         // qualified class name.
         if (from != null) {
            eventBuilder.addExtra(TuplesKt.to("loggedFrom", from.getClass().getName()));
         }

         this.onEvent(eventBuilder);
      } catch (Throwable e) {
         Logger.error(this, ExceptionFormatter.format(e, new StringBuilder("Failed to log event: ").append(eventBuilder.getName()).append(" - ")));
      }

   }

   public final DependencyContainer getDependencyContainer() {
      return (DependencyContainer)this.dependencyContainerDelegate.getValue(this, delegatedProperties[0]);
   }

   /**
    * Sets the identifier first, then adds one payload built from the integration and the store's
    * items; either may be null when the container, bridge or store is missing.
    */
   public final AnalyticsEvent.Builder enrichEvent(AnalyticsEvent.Builder eventBuilder) {
      AnalyticsEvent.Builder identifiedBuilder = eventBuilder.setIdentifier(this.resolveSessionId());
      DependencyContainer container = this.getDependencyContainer();
      Collection items = null;
      KlarnaComponentBridge componentBridge;
      Integration integration;
      if (container != null && (componentBridge = container.getComponentBridge()) != null) {
         integration = componentBridge.getIntegration();
      } else {
         integration = null;
      }

      DependencyContainer storeContainer = this.getDependencyContainer();
      if (storeContainer != null) {
         Store store = storeContainer.getStore();
         if (store != null) {
            items = store.getItems();
         }
      }

      return identifiedBuilder.addPayload(SdkPayload.Companion.create(integration, items));
   }

   /**
    * The constructor's id wins only when the container is gone; otherwise the bridge's session id
    * is used. Returns null when the container is gone and no id was given, or when the bridge is
    * missing.
    */
   public String resolveSessionId() {
      if (this.getDependencyContainer() == null) {
         String fallbackSessionId = this.sessionId;
         if (fallbackSessionId != null) {
            return fallbackSessionId;
         }
      }

      DependencyContainer container = this.getDependencyContainer();
      if (container != null) {
         KlarnaComponentBridge componentBridge = container.getComponentBridge();
         if (componentBridge != null) {
            return componentBridge.getSessionId();
         }
      }

      return null;
   }
}
