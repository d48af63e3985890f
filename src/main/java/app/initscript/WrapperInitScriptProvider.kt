/*
 * Supplies the wrapper init script to the shared asset-fetching base class by filling in its file,
 * converter, loader, persistence, precondition loader, analytics event names and download URL.
 * Construction immediately triggers load(), so every instance starts loading as soon as it exists.
 * The companion keeps the first instance built through obtain as a process-wide reference readable
 * through getInstance.
 */
package app.initscript

import analytics.AnalyticsEventType
import app.asset.BaseAssetFetcher
import app.asset.AssetFile
import app.asset.BaseAssetLoader
import app.config.assets.AssetConfigLoader
import app.config.assets.InitScriptLoader
import config.endpoint.EndPointUrl
import config.model.ConfigSelector
import sdk.core.InitScriptPreconditionLoader
import di.DependencyContainer
import persistence.InitScriptPersistence
import persistence.AssetPersistence
import app.serialization.Converter
import app.serialization.StringConverter

class WrapperInitScriptProvider(container: DependencyContainer) : BaseAssetFetcher(container) {
  /**
   * Property initializers run in declaration order. initScriptFile and converter must come before the
   * loaders below, which read them through assetFile and assetConverter.
   */
  private var initScriptFile: AssetFile = AssetFile.InitScriptFile

  private var converter: StringConverter = StringConverter()

  private var initScriptPersistence: InitScriptPersistence =
    InitScriptPersistence(assetConverter, assetFile)

  private var initScriptLoader: InitScriptLoader =
    InitScriptLoader(assetConverter, assetFile)

  private var preconditions: InitScriptPreconditionLoader =
    InitScriptPreconditionLoader.create(container)

  override fun getPreconditionLoader(): BaseAssetLoader? {
    return preconditions
  }

  /**
   * Reported when a previously persisted script is loaded, as distinct from the fetch and update
   * outcomes below.
   */
  override val successEventType: AnalyticsEventType get() {
    return loadedPersistedStatus
  }

  override val assetFile: AssetFile get() {
    return initScriptFile
  }

  override val assetConverter: Converter get() {
    return converter
  }

  override val repository: AssetConfigLoader get() {
    return initScriptLoader
  }

  override val assetPersistence: AssetPersistence get() {
    return initScriptPersistence
  }

  override val loadFailureEventName: String get() {
    return persistedLoadFailureEvent
  }

  override fun getFetchFailureEventName(): String {
    return fetchFailureEvent
  }

  override fun getSuccessCode(): AnalyticsEventType {
    return fetchSuccessStatus
  }

  override fun getUpdateCode(): AnalyticsEventType {
    return updateSuccessStatus
  }

  /**
   * Placed after every property so all the fields above are set before load() reads them through
   * the overridden getters.
   */
  init {
    // Load the script when the provider is created.
    load()
  }

  /**
   * Asks the SDK for an alternative endpoint using the bridge's resource endpoint, environment and
   * region. If there is no SDK instance, or no URL or endpoint comes back, the fixed default
   * script address is used instead.
   */
  override fun getAssetUrl(): String {
    return dependencyContainer?.sdkInstance?.let { sdk ->
      val alt = dependencyContainer?.componentBridge?.resourceEndpoint?.alternative
      val env = dependencyContainer?.componentBridge?.environment?.configIdentifier
      val region = dependencyContainer?.componentBridge?.region?.configIdentifier
      sdk.alternativeUrl(ConfigSelector.DEFAULT, alt, env, region)?.endpoint?.let {
        EndPointUrl.format(it)
      }
    } ?: "https://x.klarnacdn.net/mobile-sdk/wrapper-init-script/v1/script/WrapperInitScript.js"
  }

  companion object {
    private val loadedPersistedStatus =
      AnalyticsEventType.LOADED_PERSISTED_INIT_SCRIPT_SUCCESS

    private const val persistedLoadFailureEvent = "failedToLoadPersistedInitScript"

    private const val fetchFailureEvent = "failedToFetchInitScript"

    private val fetchSuccessStatus =
      AnalyticsEventType.FETCH_INIT_SCRIPT_SUCCESS

    private val updateSuccessStatus =
      AnalyticsEventType.UPDATE_INIT_SCRIPT_SUCCESS

    private var instance: WrapperInitScriptProvider? = null

    /**
     * Builds a new provider on each call, so each call runs load(). Only the first provider
     * becomes the stored instance, and later ones are returned to the caller without replacing it.
     * Synchronized so two concurrent first calls cannot both be stored.
     */
    @Synchronized
    fun obtain(container: DependencyContainer): WrapperInitScriptProvider {
      val provider = WrapperInitScriptProvider(container)
      if (getInstance() == null) {
        instance = provider
      }

      return provider
    }

    fun getInstance(): WrapperInitScriptProvider? {
      return instance
    }
  }
}
