/*
 * Relays error and product events to a registered event handler together with the component they
 * belong to, holding both through WeakReferenceDelegate wrappers instead of direct fields. onError
 * and onEvent each read the component first and then the handler, and forward the call only when
 * both delegates yield a non-null value; otherwise the event is dropped without any signal to the
 * caller. The delegatedProperties array supplies the property metadata that each getValue call
 * expects.
 */
package app.integration;

import com.selviren.mobile.sdk.KlarnaMobileSDKError;
import com.selviren.mobile.sdk.api.KlarnaEventHandler;
import com.selviren.mobile.sdk.api.KlarnaProductEvent;
import com.selviren.mobile.sdk.api.component.KlarnaComponent;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import app.util.WeakReferenceDelegate;

import webview.PropertyFactory;

public final class EventHandlerHolder {
    public final WeakReferenceDelegate eventHandlerRef;
    public final WeakReferenceDelegate klarnaComponentRef;
    /**
     * Index 0 describes the handler property and index 1 the component property; the getters pass
     * these matching entries to getValue, so reordering the array would hand each delegate the
     * wrong metadata.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(EventHandlerHolder.class, "eventHandlerRef", "getEventHandlerRef()Lcom/selviren/mobile/sdk/api/KlarnaEventHandler;", 0), PropertyFactory.property(EventHandlerHolder.class, "klarnaComponentRef", "getKlarnaComponentRef()Lcom/selviren/mobile/sdk/api/component/KlarnaComponent;", 0)};

    public EventHandlerHolder(KlarnaEventHandler klarnaEventHandler, KlarnaComponent klarnaComponent) {
        Intrinsics.checkNotNullParameter(klarnaEventHandler, "eventHandler");
        Intrinsics.checkNotNullParameter(klarnaComponent, "klarnaComponent");
        this.eventHandlerRef = new WeakReferenceDelegate(klarnaEventHandler);
        this.klarnaComponentRef = new WeakReferenceDelegate(klarnaComponent);
    }

    public final KlarnaComponent getKlarnaComponentRef() {
        return (KlarnaComponent) this.klarnaComponentRef.getValue(this, delegatedProperties[1]);
    }

    public final void onError(KlarnaMobileSDKError klarnaMobileSDKError) {
        Intrinsics.checkNotNullParameter(klarnaMobileSDKError, "error");
        KlarnaComponent klarnaComponent = getKlarnaComponentRef();
        // The component is checked before the handler is fetched, so when the component is gone
        // the handler delegate is not read at all.
        if (klarnaComponent != null) {
            KlarnaEventHandler klarnaEventHandler = getEventHandlerRef();
            if (klarnaEventHandler != null) {
                klarnaEventHandler.onError(klarnaComponent, klarnaMobileSDKError);
            }
        }
    }

    public final void onEvent(KlarnaProductEvent klarnaProductEvent) {
        Intrinsics.checkNotNullParameter(klarnaProductEvent, "event");
        KlarnaComponent klarnaComponent = getKlarnaComponentRef();
        if (klarnaComponent != null) {
            KlarnaEventHandler klarnaEventHandler = getEventHandlerRef();
            if (klarnaEventHandler != null) {
                klarnaEventHandler.onEvent(klarnaComponent, klarnaProductEvent);
            }
        }
    }

    /**
     * The merchant's handler, or null once it has been collected. The holder keeps it.
     */
    public final KlarnaEventHandler getEventHandlerRef() {
        return (KlarnaEventHandler) this.eventHandlerRef.getValue(this, delegatedProperties[0]);
    }
}
