package app.initscript

import analytics.ErrorBuilderFactory
import app.asset.AssetFetcher2
import app.asset.AssetFile
import app.asset.BaseAssetLoader
import app.config.assets.AssetConfigLoader
import app.config.assets.InitScriptLoader
import config.endpoint.EndPointUrl
import config.model.ConfigSelector
import sdk.core.PersistedInitScriptController
import di.DependencyContainer
import app.persistence.AssetFilePersistence
import app.persistence.AssetPersistence
import app.serialization2.Converter
import app.serialization2.StringConverter

class WrapperInitScriptProvider(container: DependencyContainer) : AssetFetcher2(container) {
  /**
   * Property initializers run in declaration order. State and persistence must come before the
   * loaders below, which read them through getAssetFile() and getAssetStore().
   */
  private var state: AssetFile = AssetFile.InitScriptFile

  private var persistence: StringConverter = StringConverter()

  private var assetFetcher: AssetFilePersistence =
    AssetFilePersistence(getAssetStore(), getAssetFile())

  private var initScriptLoader: InitScriptLoader =
    InitScriptLoader(getAssetStore(), getAssetFile())

  private var assetPersister: PersistedInitScriptController =
    PersistedInitScriptController.factory.create(container)

  override fun getCachedAsset(): BaseAssetLoader? {
    return assetPersister
  }

  override fun getErrorBuilderFactory(): ErrorBuilderFactory {
    return loadedPersistedStatus
  }

  override fun getAssetFile(): AssetFile {
    return state
  }

  override fun getAssetStore(): Converter {
    return persistence
  }

  override fun getRepository(): AssetConfigLoader {
    return initScriptLoader
  }

  override fun getAssetPersistence(): AssetPersistence {
    return assetFetcher
  }

  override fun getAssetTag(): String {
    return persistedLoadFailureEvent
  }

  override fun getFetchContext(): String {
    return fetchFailureEvent
  }

  override fun getSuccessCode(): ErrorBuilderFactory {
    return fetchSuccessStatus
  }

  override fun getUpdateCode(): ErrorBuilderFactory {
    return updateSuccessStatus
  }

  /**
   * This block sits after every property, so load() runs only once all fields above are assigned.
   */
  init {
    // Load the script when the provider is created.
    load()
  }

  /**
   * Uses the fixed default script URL when there is no sdk instance or no alternative endpoint
   * resolves.
   */
  override fun getAssetUrl(): String {
    return dependencyContainer1?.sdkInstance?.let { sdk ->
      val alt = dependencyContainer1?.componentBridge?.resourceEndpoint?.alternative
      val env = dependencyContainer1?.componentBridge?.environment?.configIdentifier
      val region = dependencyContainer1?.componentBridge?.region?.configIdentifier
      sdk.alternativeUrl(ConfigSelector.DEFAULT, alt, env, region)?.endpoint?.let {
        EndPointUrl.format(it)
      }
    } ?: "https://x.klarnacdn.net/mobile-sdk/wrapper-init-script/v1/script/WrapperInitScript.js"
  }

  companion object {
    private val loadedPersistedStatus =
      ErrorBuilderFactory.LOADED_PERSISTED_INIT_SCRIPT_SUCCESS

    private const val persistedLoadFailureEvent = "failedToLoadPersistedInitScript"

    private const val fetchFailureEvent = "failedToFetchInitScript"

    private val fetchSuccessStatus =
      ErrorBuilderFactory.FETCH_INIT_SCRIPT_SUCCESS

    private val updateSuccessStatus =
      ErrorBuilderFactory.UPDATE_INIT_SCRIPT_SUCCESS

    private var instance: WrapperInitScriptProvider? = null

    /**
     * Always builds and returns a new provider, and each one runs load() on creation. Only the
     * first provider is kept as the shared instance, and later calls never replace it.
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
