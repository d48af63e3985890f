/*
 * Loads the message-bridge preconditions asset by filling in the hooks of the shared asset loader.
 * The hooks say which file to use, how to convert it, where it is persisted, where it is reloaded
 * from, and which events report success or failure. Building an instance loads the asset straight
 * away, so every call to create costs a full load.
 */
package messagebridge

import analytics.AnalyticsEventType
import app.asset.AssetFile
import app.asset.BaseAssetLoader
import app.config.assets.AssetConfigLoader
import app.config.assets.PreconditionsMessageBridgeLoader
import app.serialization.Converter
import app.serialization.PreconditionConverter
import persistence.AssetPersistence
import persistence.MessageBridgePreconditionsPersistence
import di.DependencyContainer

/**
 * Private, so create is the only way in, and construction itself loads the asset.
 */
class MessageBridgePreconditionLoader private constructor(
    dependencyContainer: DependencyContainer?
) : BaseAssetLoader(dependencyContainer) {

    override val assetFile: AssetFile = AssetFile.MessageBridgePreconditionsFile
    override val assetConverter: Converter = PreconditionConverter()
    /**
     * Reads assetConverter and assetFile, as repository does, so both must stay declared above.
     */
    override val assetPersistence: AssetPersistence =
        MessageBridgePreconditionsPersistence(assetConverter, assetFile)
    override val successEventType: AnalyticsEventType =
        AnalyticsEventType.LOADED_PERSISTED_MESSAGE_BRIDGE_PRECONDITION_SUCCESS
    /**
     * The event name reported when the persisted copy can't be loaded.
     */
    override val loadFailureEventName: String = "failedToLoadPersistedTelvoNoPrecondition"

    /**
     * Uses the same converter and file as the persistence, so the stored copy and the reloaded
     * copy are read the same way.
     */
    override val repository: AssetConfigLoader = PreconditionsMessageBridgeLoader(assetConverter, assetFile)

    companion object {
        var instance: MessageBridgePreconditionLoader? = null

        // Every call builds and loads a new loader; instance keeps only the first.
        @Synchronized
        fun create(
            dependencyContainer: DependencyContainer?,
        ): MessageBridgePreconditionLoader =
            MessageBridgePreconditionLoader(dependencyContainer).also {
                if (instance == null) instance = it
            }
    }

    /**
     * Placed after all property initializers so loadAsset sees them set.
     */
    init { loadAsset() }
}
