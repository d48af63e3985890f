package app.brasavo

import analytics.ErrorBuilderFactory
import app.asset.AssetFile
import app.asset.BaseAssetLoader
import app.config.assets.AssetConfigLoader
import app.serialization2.Converter
import app.serialization2.PreconditionConverter
import com.selviren.mobile.sdk.core.io.assets.reader.BrasaVoPreconditionReader
import di.DependencyContainer
import persistence.AssetPersistence

/**
 * The payments wrapper's preconditions ([AssetFile.PaymentsWrapperPreconditionsFile]): read from
 * the app's files, else from the bundled assets, whose copy is persisted.
 */
class BrasaVoPreconditionLoader private constructor(dependencyContainer: DependencyContainer?) :
    BaseAssetLoader(dependencyContainer) {

    override val assetFile: AssetFile = AssetFile.PaymentsWrapperPreconditionsFile
    override val assetStore: Converter = PreconditionConverter()
    override val assetPersistence: AssetPersistence = BrasaVoPreconditionsFailure(assetStore, assetFile)
    override val repository: AssetConfigLoader = BrasaVoPreconditionReader(assetStore, assetFile)
    override val errorBuilderFactory: ErrorBuilderFactory =
        ErrorBuilderFactory.LOADED_PERSISTED_BRASA_VO_PRECONDITION_SUCCESS
    override val assetTag: String = "failedToLoadPersistedBrasaVoPrecondition"

    init {
        loadAsset()
    }

    companion object {
        var instance: BrasaVoPreconditionLoader? = null

        // Every call builds and loads a new loader; instance keeps only the first.
        @Synchronized
        fun create(dependencyContainer: DependencyContainer?): BrasaVoPreconditionLoader =
            BrasaVoPreconditionLoader(dependencyContainer).also {
                if (instance == null) instance = it
            }
    }
}
