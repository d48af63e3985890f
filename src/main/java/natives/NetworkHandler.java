/*
 * Answers a page's network-status question by reading the active network from the system's
 * connectivity service. It replies on the bus to the sender, under the same message id. The reply
 * always goes out: any failure while reading the state is logged and leaves the answer null.
 */
package natives;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import analytics.EventListener;
import app.messaging.MessageHandler;
import app.messaging.NativeBridge;
import app.util.WeakReferenceDelegate;
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.reflect.KProperty;
import log.Logger;
import messagequeue.Message;
import webview.PropertyFactory;

/**
 * Answers a page's question whether the device is online: "networkStatus" gets
 * "networkStatusResponse" {isConnected: "true"|"false", or null when it can't be read}.
 */
public final class NetworkHandler implements MessageHandler {
    public static final String ACTION = "networkStatus";
    public static final String RESPONSE_ACTION = "networkStatusResponse";

    public static final KProperty[] delegatedProperties = {PropertyFactory.property(NetworkHandler.class,
            "analyticsLogger", "getAnalyticsLogger()Lanalytics/EventListener;", 0)};
    public final WeakReferenceDelegate analyticsLoggerDelegate;

    public NetworkHandler(EventListener analyticsLogger) {
        this.analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
    }

    @Override
    public boolean canHandle(Message message) {
        return ACTION.equals(message.getAction());
    }

    @Override
    public void handle(Message message, NativeBridge nativeBridge) {
        // Stays null when there is no application, or when reading the state throws.
        String isConnected = null;
        try {
            Application application = KlarnaMobileSDKCommon.Companion.getApplication();
            if (application != null) {
                ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
                // No active network counts as not connected and gives "false"; only a connected
                // network gives "true".
                isConnected = String.valueOf(info != null && info.isConnected());
            }
        } catch (Throwable throwable) {
            Logger.error(this, "Failed to read the network state: " + throwable.getMessage());
        }
        // Sent from the bridge's own target name to the asker, echoing its messageId so the page
        // can pair the reply with its request.
        nativeBridge.sendMessageToQueue(new Message(RESPONSE_ACTION, nativeBridge.getTargetName(), message.getSender(),
                message.getMessageId(), MapsKt.mapOf(TuplesKt.to("isConnected", isConnected)), null));
    }

    public final EventListener getAnalyticsLogger() {
        return (EventListener) this.analyticsLoggerDelegate.getValue(this, delegatedProperties[0]);
    }
}
