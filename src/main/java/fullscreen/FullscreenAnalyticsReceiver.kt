package fullscreen

import analytics2.AnalyticsEvent
import app.util2.ResultUtils

/*
 * Analytics events of the separate fullscreen (WelleTix). The event names are chosen here, in
 * this one place. A result argument is a kotlin.Result value as WelleTix returns it.
 */

private fun WelleTix.sendEvent(event: AnalyticsEvent.Builder) {
    getDependencyContainer()?.eventListener?.onEvent(event.addWebViewInfo(getWebViewWrapper()))
}

private fun AnalyticsEvent.Builder.addResult(result: Any?): AnalyticsEvent.Builder {
    val error = ResultUtils.exceptionOrNull(result)
    addExtra("success" to (error == null).toString())
    if (error != null) {
        addExtra("errorMessage" to error.message)
    }
    return this
}

fun analyticsFullscreenLoadUrl(welleTix: WelleTix, url: String?) =
    welleTix.sendEvent(AnalyticsEvent.info("separateFullscreenLoadUrl").addExtra("url" to url))

fun analyticsFullscreenLoadUrlResult(welleTix: WelleTix, url: String?, result: Any?) =
    welleTix.sendEvent(AnalyticsEvent.info("separateFullscreenLoadUrlResult").addExtra("url" to url).addResult(result))

fun analyticsFullscreenShow(welleTix: WelleTix) =
    welleTix.sendEvent(AnalyticsEvent.info("separateFullscreenShow"))

fun analyticsFullscreenShowResult(welleTix: WelleTix, result: Any?) =
    welleTix.sendEvent(AnalyticsEvent.info("separateFullscreenShowResult").addResult(result))

fun analyticsFullscreenShowError(welleTix: WelleTix, message: String?, configuration: FullscreenConfiguration?) =
    welleTix.sendEvent(
        AnalyticsEvent.internalError("failedToShowWelleTix", message).addExtras(
            mapOf(
                "placement" to configuration?.position,
                "height" to configuration?.height?.toString(),
                "backgroundColor" to configuration?.backgroundColor
            )
        )
    )

fun analyticsFullscreenShowRejected(welleTix: WelleTix, message: String?) =
    welleTix.sendEvent(AnalyticsEvent.internalError("welleTixShowRejected", message))

fun analyticsFullscreenHide(welleTix: WelleTix) =
    welleTix.sendEvent(AnalyticsEvent.info("separateFullscreenHide"))

fun analyticsFullscreenHideResult(welleTix: WelleTix, result: Any?) =
    welleTix.sendEvent(AnalyticsEvent.info("separateFullscreenHideResult").addResult(result))

fun analyticsFullscreenChangeHeight(welleTix: WelleTix) =
    welleTix.sendEvent(AnalyticsEvent.info("separateFullscreenChangeHeight"))

fun analyticsFullscreenChangeHeightResult(welleTix: WelleTix, result: Any?) =
    welleTix.sendEvent(AnalyticsEvent.info("separateFullscreenChangeHeightResult").addResult(result))

fun analyticsFullscreenError(welleTix: WelleTix, event: AnalyticsEvent.Builder) = welleTix.sendEvent(event)
