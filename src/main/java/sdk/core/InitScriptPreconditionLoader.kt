/*
 * Sets up the init script preconditions asset for the shared loading in BaseAssetLoader. It picks
 * the file and the converter, builds the persistence and the repository on them, and names the
 * analytics success event and the failure name to report. Building a loader starts the load at
 * once, and the Factory builds a new loader on every call.
 */
package sdk.core

import analytics.AnalyticsEventType
import app.asset.AssetFile
import app.asset.BaseAssetLoader
import app.config.assets.AssetConfigLoader
import app.config.assets.PreconditionsInitScriptLoader
import di.DependencyContainer
import persistence.AssetPersistence
import persistence.InitScriptPreconditionsPersistence
import app.serialization.Converter
import app.serialization.PreconditionConverter

/**
 * Loader that handles loading of InitScriptPreconditions asset
 *
 */
class InitScriptPreconditionLoader(dependencyContainer: DependencyContainer) :
    BaseAssetLoader(dependencyContainer) {
    /**
     * The properties above run in declaration order, before the init block, so loadAsset() sees
     * them already set.
     */
    override val assetFile: AssetFile = AssetFile.InitScriptPreconditionsFile
    override val assetConverter: Converter = PreconditionConverter()
    /**
     * assetPersistence and repository share this store and file, so both must be assigned first.
     */
    override val assetPersistence: AssetPersistence = InitScriptPreconditionsPersistence(assetConverter, assetFile)
    override val repository: AssetConfigLoader =
        PreconditionsInitScriptLoader(assetConverter, assetFile)
    override val successEventType: AnalyticsEventType = AnalyticsEventType.LOADED_PERSISTED_INIT_SCRIPT_PRECONDITION_SUCCESS
    override val loadFailureEventName: String = "failedToLoadPersistedInitScriptPrecondition"

    /**
     * Loading starts during construction, so every new loader loads the asset.
     */
    init {
        // Kotlin initializes properties declared after this block only after it runs, so one moved
        // below it would still be null during loadAsset().
        loadAsset()
    }

    companion object Factory {
        /**
         * Each call builds and loads a fresh loader, but only the first is kept in instance.
         * Synchronization keeps that check and set atomic across threads.
         */
        @Synchronized
        fun create(dependencyContainer: DependencyContainer): InitScriptPreconditionLoader =
            InitScriptPreconditionLoader(dependencyContainer).also {
                // create always returns the loader it just built, even when an earlier one is
                // already stored.
                if (instance == null) {
                    instance = it
                }
            }

        private var instance: InitScriptPreconditionLoader? = null
            set(value) {
                field = value
            }
            get() = field
    }
}
