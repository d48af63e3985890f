/*
 * Loads a single asset, keeps the latest copy in memory, and reports load outcomes as analytics
 * events. A load first asks the repository's file copy and, if that yields nothing, falls back to
 * the bundled copy, which is then made current and written through asset persistence in the
 * background. Subclasses supply the repository, persistence, asset file and event names, and may
 * react to each new current asset through onAssetChanged. All changes to currentAsset go through
 * the synchronized setCurrentAsset.
 */
package app.asset

import analytics.AnalyticsEventType
import app.serialization.Converter
import app.util.WeakReferenceDelegate
import di.DependencyContainer
import di.DependencyModule
import analytics.AnalyticsEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.config.assets.AssetConfigLoader
import log.Logger
import persistence.AssetPersistence
import logging.LogMapper

abstract class BaseAssetLoader(
    dependencyContainer: DependencyContainer?
) : AssetLoader, CoroutineScope {

    /**
     * The container is held through WeakReferenceDelegate and read as nullable, so every event or
     * listener use below is skipped when it is null.
     */
    private val dependencyContainerDelegate = WeakReferenceDelegate(dependencyContainer)
    private var dependencyContainer: DependencyContainer? by dependencyContainerDelegate

    /**
     * Stays null until a load or save succeeds; after that it answers unforced loads.
     */
    private var currentAsset: AssetData? = null
    /**
     * A SupervisorJob keeps one failed background save from cancelling the other coroutines of
     * this scope.
     */
    private val scope = SupervisorJob()
    override val coroutineContext: CoroutineContext = DependencyModule.io() + scope

    override fun getContent(forceLoad: Boolean): Any? {
        val assetData = loadAsset(forceLoad)
        return assetData?.data
    }

    /**
     * For example, forceLoad=false with a cached asset returns the cache without touching the
     * repository, while forceLoad=true always resolves again. Any throwable is reported as a load
     * failure and gives null rather than propagating.
     */
    override fun loadAsset(forceLoad: Boolean): AssetData? {
        return try {
            when {
                (!forceLoad && currentAsset != null) -> currentAsset
                else -> resolveAsset()
            }
        } catch (t: Throwable) {
            reportLoadFailure(t.message)
            null
        }
    }

    // Tries the repository first and falls back to the bundled copy.
    private fun resolveAsset(): AssetData? {
        val repositoryAsset = loadFromRepository()
        if (repositoryAsset != null) {
            return repositoryAsset
        }

        // Only reached when the repository yields null.
        return loadFromBundle()
    }

    private fun loadFromRepository(): AssetData? {
        val fetchedAsset = repository.loadFromFile(dependencyContainer?.eventListener)
        if (fetchedAsset != null) {
            setCurrentAsset(fetchedAsset)

            // The success event is sent only on this path, not when the bundled copy is used.
            reportSuccess()

            return fetchedAsset
        }
        return null
    }

    private fun loadFromBundle(): AssetData? {
        return repository.loadFromAsset(dependencyContainer?.eventListener)?.also {
            // saveAsset makes the bundled copy current and starts a background write.
            saveAsset(it)
        }
    }

    internal fun reportSuccess() {
        reportEvent(LogMapper.toLogEntry(successEventType))
    }

    private fun reportLoadFailure(message: String?) {
        Logger.debug(this, "Failed to load $assetFile, error: $message")
        // The event carries only the file name, while the debug log prints the whole AssetFile
        // object.
        val errorMessage = "Failed to load ${assetFile.fileName} from persistence, error: $message"
        reportEvent(
            LogMapper.fromMessage(
                loadFailureEventName,
                errorMessage,
            )
        )
    }

    protected open fun getCurrentContent(): Any? = currentAsset?.data

    /**
     * A null argument does nothing. The try covers setting the asset and starting the coroutine,
     * not the write itself, and the write's result is not checked.
     */
    open fun saveAsset(assetData: AssetData?) {
        if (assetData != null) {
            try {
                setCurrentAsset(assetData)
                launch(DependencyModule.io()) {
                    assetPersistence.save(assetData, dependencyContainer?.eventListener)
                }
            } catch (t: Throwable) {
                Logger.debug(this, "Failed to save asset $assetFile: ${t.message}")
            }
        }
    }

    /**
     * Makes the asset current and writes it on the calling thread; true when it was written.
     */
    internal fun saveAssetNow(assetData: AssetData): Boolean {
        setCurrentAsset(assetData)
        return assetPersistence.save(assetData, dependencyContainer?.eventListener)
    }

    /**
     * The asset's text content, Base64-encoded (no line breaks) when isBase64 is set; null when
     * nothing loads or the asset is no text.
     */
    open fun getValue(isBase64: Boolean): String? {
        // Uses the cached asset when present and returns null for non-String content. For example,
        // "hi" gives "aGk=" when isBase64 is set.
        val content = getContent(false) as? String ?: return null
        return if (isBase64) {
            android.util.Base64.encodeToString(content.toByteArray(Charsets.UTF_8), android.util.Base64.NO_WRAP)
        } else {
            content
        }
    }

    @Synchronized
    private fun setCurrentAsset(assetData: AssetData) {
        currentAsset = assetData
        // The hook runs while the monitor is held, so an override that blocks also blocks every
        // other setCurrentAsset call.
        onAssetChanged(assetData)
    }

    abstract val repository: AssetConfigLoader
    abstract val assetConverter: Converter
    abstract val assetPersistence: AssetPersistence
    abstract val assetFile: AssetFile
    abstract val loadFailureEventName: String
    abstract val successEventType: AnalyticsEventType

    /**
     * Empty by default; subclasses override it to derive state from each newly current asset.
     */
    protected open fun onAssetChanged(asset: AssetData) {
        // Do nothing
    }

    private fun reportEvent(builder: AnalyticsEvent.Builder) {
        dependencyContainer?.eventListener?.onEvent(builder)
    }
}
