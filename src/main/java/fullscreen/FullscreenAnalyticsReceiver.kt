/*
 * Each public function builds one event and hands it to sendEvent. The result variants add a
 * success flag and, on failure, the error message through addResult. Events are dropped when the
 * fullscreen's container is gone or has no listener.
 */
package fullscreen

import analytics.AnalyticsEvent
import app.util.ResultUtils

/*
 * Analytics events of the separate fullscreen (SeparateFullscreen). The event names are chosen here, in
 * this one place. A result argument is a kotlin.Result value as SeparateFullscreen returns it.
 */

private fun SeparateFullscreen.sendEvent(event: AnalyticsEvent.Builder) {
    // Web view info is taken from the wrapper registered at send time, not when the event was
    // built.
    getDependencyContainer()?.eventListener?.onEvent(event.addWebViewInfo(getWebViewWrapper()))
}

/**
 * success is "true" exactly when ResultUtils finds no exception in the result. Otherwise it is
 * "false", and the exception's message, possibly null, is added.
 */
private fun AnalyticsEvent.Builder.addResult(result: Any?): AnalyticsEvent.Builder {
    val error = ResultUtils.exceptionOrNull(result)
    addExtra("success" to (error == null).toString())
    if (error != null) {
        addExtra("errorMessage" to error.message)
    }
    return this
}

fun analyticsFullscreenLoadUrl(separateFullscreen: SeparateFullscreen, url: String?) =
    separateFullscreen.sendEvent(AnalyticsEvent.info("separateFullscreenLoadUrl").addExtra("url" to url))

fun analyticsFullscreenLoadUrlResult(separateFullscreen: SeparateFullscreen, url: String?, result: Any?) =
    separateFullscreen.sendEvent(AnalyticsEvent.info("separateFullscreenLoadUrlResult").addExtra("url" to url).addResult(result))

fun analyticsFullscreenShow(separateFullscreen: SeparateFullscreen) =
    separateFullscreen.sendEvent(AnalyticsEvent.info("separateFullscreenShow"))

fun analyticsFullscreenShowResult(separateFullscreen: SeparateFullscreen, result: Any?) =
    separateFullscreen.sendEvent(AnalyticsEvent.info("separateFullscreenShowResult").addResult(result))

/**
 * Called from showFullscreen's catch before the result event; each configuration extra is null
 * when the configuration or its field is missing.
 */
fun analyticsFullscreenShowError(separateFullscreen: SeparateFullscreen, message: String?, configuration: FullscreenConfiguration?) =
    separateFullscreen.sendEvent(
        AnalyticsEvent.internalError("failedToShowWelleTix", message).addExtras(
            mapOf(
                "placement" to configuration?.position,
                "height" to configuration?.height?.toString(),
                "backgroundColor" to configuration?.backgroundColor
            )
        )
    )

/**
 * Used for a rejected show, whether it was blocked or a dialog was already showing.
 */
fun analyticsFullscreenShowRejected(separateFullscreen: SeparateFullscreen, message: String?) =
    separateFullscreen.sendEvent(AnalyticsEvent.internalError("welleTixShowRejected", message))

fun analyticsFullscreenHide(separateFullscreen: SeparateFullscreen) =
    separateFullscreen.sendEvent(AnalyticsEvent.info("separateFullscreenHide"))

fun analyticsFullscreenHideResult(separateFullscreen: SeparateFullscreen, result: Any?) =
    separateFullscreen.sendEvent(AnalyticsEvent.info("separateFullscreenHideResult").addResult(result))

fun analyticsFullscreenChangeHeight(separateFullscreen: SeparateFullscreen) =
    separateFullscreen.sendEvent(AnalyticsEvent.info("separateFullscreenChangeHeight"))

fun analyticsFullscreenChangeHeightResult(separateFullscreen: SeparateFullscreen, result: Any?) =
    separateFullscreen.sendEvent(AnalyticsEvent.info("separateFullscreenChangeHeightResult").addResult(result))

/**
 * Passes a prebuilt error event through unchanged, apart from the web view info that sendEvent
 * adds.
 */
fun analyticsFullscreenError(separateFullscreen: SeparateFullscreen, event: AnalyticsEvent.Builder) = separateFullscreen.sendEvent(event)
