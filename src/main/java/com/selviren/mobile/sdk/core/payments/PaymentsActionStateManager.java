package com.selviren.mobile.sdk.core.payments;

import com.selviren.mobile.sdk.api.component.KlarnaComponent;
import com.selviren.mobile.sdk.core.analytics.Analytics;
import com.selviren.mobile.sdk.core.analytics.AnalyticsManager;
import com.selviren.mobile.sdk.core.analytics.model.AnalyticsEvent;
import com.selviren.mobile.sdk.core.analytics.model.payload.payments.PaymentActionPayload;
import com.selviren.mobile.sdk.core.constants.PaymentsActions;
import com.selviren.mobile.sdk.core.di.SdkComponent;
import com.selviren.mobile.sdk.core.di.SdkComponentExtensionsKt;
import com.selviren.mobile.sdk.core.io.assets.controller.AssetsController;
import com.selviren.mobile.sdk.core.io.assets.manager.config.ConfigManager;
import com.selviren.mobile.sdk.core.log.LogExtensionsKt;
import com.selviren.mobile.sdk.core.natives.apifeatures.ApiFeaturesManager;
import com.selviren.mobile.sdk.core.natives.browser.SandboxedBrowserController;
import com.selviren.mobile.sdk.core.natives.experiments.ExperimentsManager;
import com.selviren.mobile.sdk.core.natives.network.NetworkManager;
import com.selviren.mobile.sdk.core.natives.options.OptionsController;
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsController;
import com.selviren.mobile.sdk.core.util.StringExtensionsKt;
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate;

import debug.DebugManager;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * PaymentsActionStateManager class is responsible for keeping track of actions called by the
 * merchant with the purpose of preventing them from being called again before a result is received.
 *
 * If they are called again while the result hasn't been received yet,
 * an info message is logged and an analytics event is sent.
 */
public final class PaymentsActionStateManager implements SdkComponent {

    /**
     * Property metadata handed to the parent delegate on every get and set. Index 0 is the only
     * entry.
     */
    public static final KProperty<?>[] delegatedProperties = {Reflection.mutableProperty1(
            new MutablePropertyReference1Impl(PaymentsActionStateManager.class, "parentComponent",
                    "getParentComponent()Lcom/selviren/mobile/sdk/core/di/SdkComponent;", 0))};

    /**
     * Holds the parent through a weak-reference delegate rather than a direct field.
     */
    public final WeakReferenceDelegate<SdkComponent> parentComponentDelegate;

    public final Map<PaymentsActions, PaymentsActionState> actionStates;

    /**
     * It accepts a SdkComponent parent that is kept as a weak reference.
     */
    public PaymentsActionStateManager(SdkComponent parent) {
        parentComponentDelegate = new WeakReferenceDelegate<>(parent);
        // Every enum constant is seeded as IDLE, so a lookup returns null only for a null action.
        // A LinkedHashMap keeps declaration order.
        actionStates = new LinkedHashMap<>();
        for (PaymentsActions action : PaymentsActions.values()) {
            actionStates.put(action, PaymentsActionState.IDLE);
        }
    }

    /**
     * Updates the state of an action in the {@link #actionStates} map.
     * If the action is already pending and is set to pending again, that means
     * that the action is being called again while its result hasn't been received yet.
     *
     * @param action - The action that its state wants to be updated.
     * @param newState - The new state of the action.
     */
    public final void updateActionState(PaymentsActions action, PaymentsActionState newState) {
        // Locking the map makes the read, compare and write one step. Concurrent calls cannot both
        // read the same prior state, so IDLE then two PENDING calls report one repeat.
        synchronized (actionStates) {
            try {
                PaymentsActionState existingState = actionStates.get(action);
                if (existingState == null) {
                    return;
                }

                // Log information and send analytics event if an action is called multiple times.
                if (existingState == PaymentsActionState.PENDING && newState == PaymentsActionState.PENDING) {
                    // A repeat is reported, not rejected. The put below still runs and the state
                    // stays PENDING.
                    LogExtensionsKt.logInfo$default(this,
                            "Klarna's " + StringExtensionsKt.snakeCaseToCamelCase(action.name())
                                    + "() method was called multiple times while its result is pending.",
                            null, null, 6, null);

                    AnalyticsEvent.Builder builder = SdkComponentExtensionsKt.buildEvent(this,
                            Analytics.Event.PAYMENT_ACTION_REQUEST_PENDING);
                    // The event payload is built from the action alone. The other arguments keep
                    // their defaults.
                    SdkComponentExtensionsKt.send$default(this,
                            builder.put(PaymentActionPayload.Companion.create$default(PaymentActionPayload.Companion,
                                    action, null, null, null, null, null, null, null, null, null, 1022, null)),
                            null, 2, null);
                }

                // Attempt to update state.
                actionStates.put(action, newState);
            } catch (Throwable exception) {
                // Every failure, including one thrown by logging or analytics above, is logged and
                // swallowed. In that case the put is skipped and the old state remains.
                LogExtensionsKt.logError$default(this,
                        "Failed to update action state. Error: " + exception.getMessage(), null, null, 6, null);
            }
        }
    }

    @Override
    public AnalyticsManager getAnalyticsManager() {
        // The service getters all use the SdkComponent defaults. Only the parent is stored by this
        // class.
        return SdkComponent.DefaultImpls.getAnalyticsManager(this);
    }

    @Override
    public ApiFeaturesManager getApiFeaturesManager() {
        return SdkComponent.DefaultImpls.getApiFeaturesManager(this);
    }

    @Override
    public AssetsController getAssetsController() {
        return SdkComponent.DefaultImpls.getAssetsController(this);
    }

    @Override
    public ConfigManager getConfigManager() {
        return SdkComponent.DefaultImpls.getConfigManager(this);
    }

    @Override
    public DebugManager getDebugManager() {
        return SdkComponent.DefaultImpls.getDebugManager(this);
    }

    @Override
    public ExperimentsManager getExperimentsManager() {
        return SdkComponent.DefaultImpls.getExperimentsManager(this);
    }

    @Override
    public KlarnaComponent getKlarnaComponent() {
        return SdkComponent.DefaultImpls.getKlarnaComponent(this);
    }

    @Override
    public NetworkManager getNetworkManager() {
        return SdkComponent.DefaultImpls.getNetworkManager(this);
    }

    @Override
    public OptionsController getOptionsController() {
        return SdkComponent.DefaultImpls.getOptionsController(this);
    }

    @Override
    public SdkComponent getParentComponent() {
        // Reads through the weak delegate, using the property metadata at index 0.
        return (SdkComponent) parentComponentDelegate.getValue(this, delegatedProperties[0]);
    }

    @Override
    public PermissionsController getPermissionsController() {
        return SdkComponent.DefaultImpls.getPermissionsController(this);
    }

    @Override
    public SandboxedBrowserController getSandboxedBrowserController() {
        return SdkComponent.DefaultImpls.getSandboxedBrowserController(this);
    }

    @Override
    public void setParentComponent(SdkComponent parent) {
        parentComponentDelegate.setValue(this, delegatedProperties[0], parent);
    }
}
