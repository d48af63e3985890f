/*
 * Subclasses supply the URL, the precondition loader and the event codes; this class owns the
 * refresh. fetch runs refresh in the background and turns anything thrown into a fetch-failure
 * event. It always calls back, whatever the outcome. refresh sends a GET carrying the stored
 * Last-Modified. It treats 304, or a date that is not newer, as up to date. Otherwise it parses
 * and saves the body, then stores the new date so the next fetch sends it.
 */
package app.asset

import analytics.AnalyticsEventType
import app.serialization.PreconditionConverter
import app.util.WeakReferenceDelegate
import di.DependencyContainer
import di.DependencyModule
import java.net.HttpURLConnection
import kotlinx.coroutines.launch
import log.Logger
import logging.LogMapper
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * An asset that also has a remote copy: [load] reads it like any asset (app's files, else the
 * bundled copy), and [fetch] refreshes it from [getAssetUrl]. The remote copy replaces the
 * current one only when its Last-Modified date is after the one in the asset's preconditions
 * ([getPreconditionLoader]); then both are persisted.
 */
abstract class BaseAssetFetcher(dependencyContainer: DependencyContainer?) :
    BaseAssetLoader(dependencyContainer), AssetFetcher {

    private val dependencyContainerDelegate = WeakReferenceDelegate(dependencyContainer)
    /**
     * Read through a weak reference, so it can become null between calls; every use below
     * tolerates that.
     */
    protected val dependencyContainer: DependencyContainer? by dependencyContainerDelegate

    /** The loader of this asset's preconditions. */
    abstract fun getPreconditionLoader(): BaseAssetLoader?

    /** The event name a failed fetch is reported under. */
    abstract fun getFetchFailureEventName(): String

    /** Reported when the remote copy is no newer than the current one. */
    abstract fun getSuccessCode(): AnalyticsEventType

    /** Reported when the remote copy replaced the current one. */
    abstract fun getUpdateCode(): AnalyticsEventType

    abstract fun getAssetUrl(): String

    /** Loads the asset and its preconditions. */
    fun load() {
        getPreconditionLoader()?.loadAsset()
        loadAsset()
    }

    /**
     * Runs in the background; the callback runs once the fetch is done, whatever its result.
     */
    override fun fetch(callback: Function0<*>?) {
        launch(DependencyModule.io()) {
            try {
                refresh()
            } catch (t: Throwable) {
                reportFetchFailure("Failed to fetch ${assetFile.fileName}, error: ${t.message}")
            } finally {
                // Runs on the background coroutine after a success, a reported failure or an
                // exception alike.
                callback?.invoke()
            }
        }
    }

    private fun refresh() {
        val preconditions = getPreconditionLoader()
        // If there are no preconditions, or their content is not a Precondition, current is null.
        // No If-Modified-Since header is sent then, and any dated remote copy counts as newer.
        val current = preconditions?.getContent(false) as? Precondition
        val url = getAssetUrl()
        // When the container is gone, a fresh default OkHttpClient is used.
        val client = dependencyContainer?.httpClientProvider?.client() ?: OkHttpClient()
        val request = Request.Builder().url(url).get().apply {
            current?.lastModified?.let { header("If-Modified-Since", it) }
        }.build()
        // use closes the response on every return path below.
        client.newCall(request).execute().use { response ->
            if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                report(getSuccessCode())
                return
            }
            // Any non-success status other than 304 is reported as a failure, and the current copy
            // is kept.
            if (!response.isSuccessful) {
                reportFetchFailure("Failed to fetch ${assetFile.fileName} from $url, HTTP status: ${response.code()}")
                return
            }
            val lastModified = response.header("Last-Modified")
            val remoteDate = lastModified?.let { Precondition(it).lastModifiedDate }
            val currentDate = current?.lastModifiedDate
            // A remote date one day after the current one is newer. Equal dates are not, since
            // after is strict. A response without Last-Modified gives a null remoteDate and is
            // never newer, so even a 200 body is ignored.
            val newer = remoteDate != null && (currentDate == null || remoteDate.after(currentDate))
            if (!newer) {
                report(getSuccessCode())
                return
            }
            // The body is read only once the remote copy has been chosen to replace the current
            // one.
            val text = response.body()?.string()
            val listener = dependencyContainer?.eventListener
            val data = assetConverter.deserialize(text, listener)
            if (text == null || data == null) {
                reportFetchFailure("Failed to parse ${assetFile.fileName} fetched from $url")
                return
            }
            // The asset is saved before its precondition. If saving the asset throws, the old date
            // stays, and the next fetch downloads the copy again. lastModified is non-null here
            // because newer required a remote date.
            saveAssetNow(AssetData(data, text))
            preconditions?.saveAssetNow(PreconditionConverter().wrapPrecondition(Precondition(lastModified)))
            report(getUpdateCode())
        }
    }

    private fun report(code: AnalyticsEventType) {
        dependencyContainer?.eventListener?.onEvent(LogMapper.toLogEntry(code))
    }

    private fun reportFetchFailure(message: String) {
        Logger.debug(this, message)
        dependencyContainer?.eventListener?.onEvent(LogMapper.fromMessage(getFetchFailureEventName(), message))
    }
}
