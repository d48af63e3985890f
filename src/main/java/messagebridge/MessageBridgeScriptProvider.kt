/*
 * Provides the message-bridge script through the shared asset loader: it loads the script on
 * construction, and reloads it together with its preconditions on fetch. Each provider builds its
 * own preconditions loader through create. fetch does its work on the IO dispatcher and always
 * calls the callback, even when a load throws.
 */
package messagebridge

import analytics.AnalyticsEventType
import app.asset.AssetFetcher
import app.asset.AssetFile
import app.asset.BaseAssetLoader
import app.config.assets.AssetConfigLoader
import app.config.assets.MessageBridgeLoader
import app.serialization.Converter
import app.serialization.StringConverter
import di.DependencyContainer
import di.DependencyModule
import kotlinx.coroutines.launch
import persistence.AssetPersistence
import persistence.MessageBridgePersistence

/**
 * The message-bridge script ([AssetFile.MessageBridgeFile]) and its preconditions: read from the app's
 * files, else from the bundled assets (whose copy is persisted). It has no remote copy, so
 * [fetch] reads it again.
 */
class MessageBridgeScriptProvider(container: DependencyContainer?) : BaseAssetLoader(container), AssetFetcher {

    override val assetFile: AssetFile = AssetFile.MessageBridgeFile
    override val assetConverter: Converter = StringConverter()
    override val assetPersistence: AssetPersistence = MessageBridgePersistence(assetConverter, assetFile)
    override val repository: AssetConfigLoader = MessageBridgeLoader(assetConverter, assetFile)
    override val successEventType: AnalyticsEventType =
        AnalyticsEventType.LOADED_PERSISTED_MESSAGE_BRIDGE_SUCCESS
    override val loadFailureEventName: String = "failedToLoadPersistedTelvoNo"

    /**
     * Created during construction, so building a provider also builds and loads a preconditions
     * loader.
     */
    private val preconditions: MessageBridgePreconditionLoader = MessageBridgePreconditionLoader.create(container)

    /**
     * Placed after the property initializers, including preconditions, so loadAsset sees them all
     * set.
     */
    init {
        loadAsset()
    }

    override fun fetch(callback: Function0<*>?) {
        launch(DependencyModule.io()) {
            // Preconditions load before the script; if that first load throws, the script load is
            // skipped, but the finally block still runs the callback.
            try {
                preconditions.loadAsset(true)
                loadAsset(true)
            } finally {
                callback?.invoke()
            }
        }
    }

    companion object {
        private var instance: MessageBridgeScriptProvider? = null

        /**
         * Builds and loads a new provider; the first one is kept as the shared instance.
         */
        @Synchronized
        fun obtain(container: DependencyContainer?): MessageBridgeScriptProvider =
            MessageBridgeScriptProvider(container).also {
                if (instance == null) instance = it
            }

        /**
         * Null until obtain has run once.
         */
        fun getInstance(): MessageBridgeScriptProvider? = instance
    }
}
