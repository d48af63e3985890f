/*
 * Configures the shared BaseAssetLoader flow for one asset. It supplies the file, a plain string
 * converter, and a persistence and a reader built from that same converter and file. It also
 * supplies the analytics names for success and failure. Loading starts in init, so creating a
 * loader already reads the asset.
 */
package app.paymentswrapper

import analytics.AnalyticsEventType
import app.asset.AssetFile
import app.asset.BaseAssetLoader
import app.config.assets.AssetConfigLoader
import app.serialization.Converter
import app.serialization.StringConverter
import com.selviren.mobile.sdk.core.io.assets.reader.PaymentsWrapperReader
import di.DependencyContainer
import persistence.AssetPersistence

/**
 * The payments wrapper page ([AssetFile.PaymentsWrapperFile]): read from the app's files, else
 * from the bundled assets, whose copy is persisted (the web view loads it from the app's files).
 */
class PaymentsWrapperLoader private constructor(dependencyContainer: DependencyContainer?) :
    BaseAssetLoader(dependencyContainer) {

    override val assetFile: AssetFile = AssetFile.PaymentsWrapperFile
    override val assetConverter: Converter = StringConverter()
    override val assetPersistence: AssetPersistence = PaymentsWrapperPersistence(assetConverter, assetFile)
    override val repository: AssetConfigLoader = PaymentsWrapperReader(assetConverter, assetFile)
    override val successEventType: AnalyticsEventType = AnalyticsEventType.LOADED_PERSISTED_PAYMENTS_WRAPPER_SUCCESS
    override val loadFailureEventName: String = "failedToLoadPersistedBrasaVo"

    /**
     * The property initializers above run before this block, so loadAsset sees every override set;
     * called from the base constructor, it would find them still null.
     */
    init {
        loadAsset()
    }

    companion object {
        var instance: PaymentsWrapperLoader? = null

        // Every call builds and loads a new loader; instance keeps only the first.
        @Synchronized
        fun create(dependencyContainer: DependencyContainer?): PaymentsWrapperLoader =
            PaymentsWrapperLoader(dependencyContainer).also {
                // @Synchronized makes the check and the assignment one step, so two threads cannot
                // both store their loader.
                if (instance == null) instance = it
            }
    }
}
