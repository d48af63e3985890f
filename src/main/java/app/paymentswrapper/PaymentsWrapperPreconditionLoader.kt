/*
 * Same loader setup as for the wrapper page, but for its preconditions. PreconditionConverter
 * parses the file, and the reader and persistence share that converter and file, so both handle
 * one format. init calls loadAsset, so the asset is already loaded when construction returns.
 */
package app.paymentswrapper

import analytics.AnalyticsEventType
import app.asset.AssetFile
import app.asset.BaseAssetLoader
import app.config.assets.AssetConfigLoader
import app.serialization.Converter
import app.serialization.PreconditionConverter
import com.selviren.mobile.sdk.core.io.assets.reader.PaymentsWrapperPreconditionReader
import di.DependencyContainer
import persistence.AssetPersistence

/**
 * The payments wrapper's preconditions ([AssetFile.PaymentsWrapperPreconditionsFile]): read from
 * the app's files, else from the bundled assets, whose copy is persisted.
 */
class PaymentsWrapperPreconditionLoader private constructor(dependencyContainer: DependencyContainer?) :
    BaseAssetLoader(dependencyContainer) {

    override val assetFile: AssetFile = AssetFile.PaymentsWrapperPreconditionsFile
    override val assetConverter: Converter = PreconditionConverter()
    /**
     * Built before init runs loadAsset, so the load finds its persistence ready.
     */
    override val assetPersistence: AssetPersistence = PaymentsWrapperPreconditionsPersistence(assetConverter, assetFile)
    override val repository: AssetConfigLoader = PaymentsWrapperPreconditionReader(assetConverter, assetFile)
    /**
     * The analytics type reported when a persisted copy loads, kept apart from the wrapper page's
     * own event.
     */
    override val successEventType: AnalyticsEventType =
        AnalyticsEventType.LOADED_PERSISTED_PAYMENTS_WRAPPER_PRECONDITION_SUCCESS
    override val loadFailureEventName: String = "failedToLoadPersistedBrasaVoPrecondition"

    init {
        loadAsset()
    }

    companion object {
        var instance: PaymentsWrapperPreconditionLoader? = null

        // Every call builds and loads a new loader; instance keeps only the first.
        @Synchronized
        fun create(dependencyContainer: DependencyContainer?): PaymentsWrapperPreconditionLoader =
            PaymentsWrapperPreconditionLoader(dependencyContainer).also {
                // The companion-level lock makes this check and assignment atomic, so concurrent
                // create calls store only one loader.
                if (instance == null) instance = it
            }
    }
}
