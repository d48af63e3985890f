/*
 * Declares what an SDK instance exposes to its components: the loaded config, the analytics
 * filters that apply to it, and asset URL lookup.
 */
package sdk

import config.model.ConfigFile
import config.model.ConfigSelector
import config.model.ConfigTypes
import config.model.AlternativeUrl
import config.model.ConfigOverrideAnalytics

/**
 * What an SDK instance offers its parts: the SDK config, the analytics event filters that apply to
 * this instance, and the config's URL for an asset.
 */
interface SdkInstance {
    /**
     * Null when no config is available, so every reader must handle its absence.
     */
    val configuration: ConfigFile?

    /**
     * The analytics level and the forced and blocked event names, or null when the config sets none.
     */
    val eventFilters: ConfigOverrideAnalytics?

    /**
     * The config's asset URL for the selector, resource-endpoint alternative, environment and region.
     */
    fun alternativeUrl(
        selector: ConfigSelector,
        alternative: ConfigTypes.Alternative?,
        environment: ConfigTypes.ConfigIdentifier?,
        region: ConfigTypes.ConfigIdentifier?,
    ): AlternativeUrl?
}
