package sdk.core

import analytics.ErrorBuilderFactory
import app.asset.AssetFile
import app.asset.BaseAssetLoader
import app.config.assets.AssetConfigLoader
import app.config.assets.PreconditionsInitScriptLoader
import di.DependencyContainer
import app.persistence.AssetPersistence
import app.persistence.ProviderImpl
import app.serialization2.Converter
import app.serialization2.PreconditionConverter

/**
 * Controller that handles loading of InitScriptPreconditions asset
 *
 */
class PersistedInitScriptController(dependencyContainer: DependencyContainer) :
    BaseAssetLoader<AssetFile.InitScriptPreconditionsFile>(dependencyContainer) {
    /**
     * The properties above run in declaration order, before the init block, so loadAsset() sees
     * them already set.
     */
    override var state: AssetFile.InitScriptPreconditionsFile = AssetFile.InitScriptPreconditionsFile
    override var store: Converter = PreconditionConverter()
    /**
     * provider and handler share this store and state, so both must be assigned first.
     */
    override var provider: AssetPersistence = ProviderImpl(store, state)
    override var handler: AssetConfigLoader<AssetFile.InitScriptPreconditionsFile> =
        PreconditionsInitScriptLoader(store, state)
    override val precondition = ErrorBuilderFactory.LOADED_PERSISTED_INIT_SCRIPT_PRECONDITION_SUCCESS
    override val failureKey = "failedToLoadPersistedInitScriptPrecondition"

    /**
     * Loading starts during construction, so every new controller loads the asset.
     */
    init {
        loadAsset()
    }

    companion object Factory {
        /**
         * Each call builds and loads a fresh controller, but only the first is kept in instance.
         * Synchronization keeps that check and set atomic across threads.
         */
        @Synchronized
        fun create(dependencyContainer: DependencyContainer): PersistedInitScriptController =
            PersistedInitScriptController(dependencyContainer).also {
                if (instance == null) {
                    instance = it
                }
            }

        private var instance: PersistedInitScriptController? = null
            set(value) {
                field = value
            }
            get() = field
    }
}
