package customtabs

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.net.Uri

import app.browser.StateTrackingTabCallback

import app.ui.CustomTabsUtil

import app.tabs.CustomTabState

import log.Logger

import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

/**
 * Represents a connection to a custom tab session.
 * Helps to manage lifecycle of the custom tab session
 */
class CustomTabsConnection {

    private var client: CustomTabsClient? = null

    private var session: CustomTabsSession? = null

    private var customTabsIntent: CustomTabsIntent? = null

    private var connectionListener: StateTrackingTabCallback? = null

    private var connection: CustomTabsServiceConnection? = null

    private var serviceBinding: CustomTabsServiceBinding? = null

    /**
     * Reads PREPARED until a listener exists. reset marks the old listener DISCONNECTED and drops
     * it, so afterwards this reads PREPARED again.
     */
    val connectionState: CustomTabState
        get() = connectionListener?.state ?: CustomTabState.PREPARED

    private val currentSession: CustomTabsSession?
        get() {
            // The session is cached only once it is non-null. While client is null nothing is
            // stored and later reads try again. Each call to newSession installs a new
            // StateTrackingTabCallback as connectionListener.
            return session ?: client?.newSession(
                StateTrackingTabCallback().also { connectionListener = it }
            ).also { session = it }
        }

    /**
     * Unbinds the custom tabs service and resets the current session.
     */
    fun close() {
        unbindService(serviceBinding?.context)
    }

    /**
     * Shows the custom tab in the given activity.
     *
     * @param activity The activity in which to show the custom tab.
     */
    fun show(activity: Activity) {
        val uri = serviceBinding?.uri
        val intent = customTabsIntent
        // show works only after prepare and a completed connection have produced both the uri and
        // the intent. Otherwise it logs and does nothing.
        if (uri == null) {
            Logger.debug(this, "Uri is null, cannot show")
            return
        }
        if (intent == null) {
            Logger.debug(this, "CustomTabsIntent is null, cannot show")
            return
        }
        // The listener is told about the launch before the intent starts.
        connectionListener?.launch()
        intent.launchUrl(activity, uri)
    }

    /**
     * Resets the connection to the custom tabs service.
     * This will unbind the service and reset the session and state.
     *
     * @param context The context from which to unbind the service.
     */
    fun unbindService(context: Context?) {
        val connection = connection
        // Unbinds only when a bind succeeded and the context still exists; reset runs in every
        // case.
        if (connection != null && context != null) {
            context.unbindService(connection)
        }
        reset()
        serviceBinding = null
    }

    /**
     * Stores the context and URI for later use then binds to the service.
     *
     * @param context The context to use for binding to the service.
     * @param uri The URI of the custom tab.
     * @param completion A callback to be invoked when the binding is complete.
     *
     */
    @Suppress("ReturnCount")
    fun prepare(
        context: Context,
        uri: Uri,
        completion: (Boolean) -> Unit
    ) {
        // Only one prepare per connection. A second call fails until close or unbindService clears
        // serviceBinding.
        if (serviceBinding != null) {
            Logger.debug(this, "CustomTabsServiceBinding is already set, cannot prepare")
            completion(false)
            return
        }
        // This is set before binding because createIntent reads the uri from it once the
        // connection callback arrives.
        serviceBinding = CustomTabsServiceBinding(context, uri)
        bindService(context, completion)
    }

    private fun bindService(context: Context, completion: (Boolean) -> Unit) {
        if (client != null) {
            completion(false)
            return
        }

        val connection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                // client must be set before createIntent, which reaches it through currentSession.
                this@CustomTabsConnection.client = client
                createIntent()
                completion(true)
            }

            override fun onBindingDied(name: ComponentName?) {
                super.onBindingDied(name)
            }

            override fun onNullBinding(name: ComponentName?) {
                super.onNullBinding(name)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                // A disconnect clears the state but does not call completion again. The binding
                // stays registered, so its context is kept for close to unbind it.
                reset()
            }
        }
        // With no package to bind to, completion gets false and no connection is kept.
        val packageName = CustomTabsClient.getPackageName(context, null) ?: run {
            Logger.debug(this, "No CustomTabsService found")
            completion(false)
            return
        }
        val success = CustomTabsClient.bindCustomTabsService(
            context,
            packageName,
            connection
        )
        if (!success) {
            completion(false)
        }
        // The connection is stored only on success, so unbindService never unbinds a bind that
        // failed.
        this.connection = if (success) connection else null
    }

    private fun createIntent(): CustomTabsIntent? {
        val session = currentSession ?: run {
            Logger.debug(this, "CustomTabsSession is null, cannot create intent")
            return null
        }
        val uri = serviceBinding?.uri ?: run {
            Logger.debug(this, "CustomTabsServiceBinding is null, cannot create intent")
            return null
        }
        return buildIntent(session, uri).also { customTabsIntent = it }
    }

    private fun buildIntent(session: CustomTabsSession, uri: Uri): CustomTabsIntent {
        return CustomTabsUtil.instance.createCustomTabsBuilder()
            .setSession(session)
            .build()
            .apply {
                intent.data = uri
            }
    }

    private fun reset() {
        client = null
        session = null
        // The listener is marked DISCONNECTED before the reference is dropped, so anyone still
        // holding it sees the final state.
        connectionListener?.state = CustomTabState.DISCONNECTED
        connectionListener = null
    }
}
