/*
 * Resolves the SDK config for one instance and derives from it what the rest of the SDK reads:
 * analytics event filters and asset URLs. configuration prefers the instance config's manager over
 * the container's. overrides() runs the config's overrides through matches() and caches the result
 * in activeOverrides, which eventFilters reads. clearStores() empties that cache, so after the
 * config changes it must be called or the old overrides keep applying.
 */
package sdk

import app.util.DeviceInfo
import app.util.WeakReferenceDelegate
import config.SdkInstanceConfig
import config.model.ConfigFile
import config.model.ConfigSelector
import config.model.ConfigTypes
import config.model.AlternativeUrl
import config.model.ConfigOverrideAnalytics
import config.model.ConfigOverrideCondition
import config.model.ConfigOverrideProperty
import config.model.ConfigUrls
import config.model.UrlFactory
import config.model.VersionRange
import di.DependencyContainer

/**
 * An [SdkInstance] over the SDK config. The config's overrides apply when their condition holds
 * for this app, OS, SDK version and integration (see [matches]); the first matching one with an
 * analytics section sets the event filters.
 */
abstract class BaseSdkInstance(
    dependencyContainer: DependencyContainer?,
    private val sdkInstanceConfig: SdkInstanceConfig?,
) : SdkInstance {

    /**
     * Read through WeakReferenceDelegate, so it can be null; configuration and the integration
     * check both handle that.
     */
    private val dependencyContainer: DependencyContainer? by WeakReferenceDelegate(dependencyContainer)

    /**
     * Null means not computed yet. An empty list is a cached result, so a config with no matching
     * override isn't scanned again until clearStores().
     */
    @Volatile
    private var activeOverrides: List<ConfigOverrideProperty>? = null

    /**
     * If sdkInstanceConfig exists but its configManager is null, the container's manager is used
     * instead.
     */
    override val configuration: ConfigFile?
        get() = (sdkInstanceConfig?.configManager ?: dependencyContainer?.configManager)?.configuration

    /**
     * The first matching override's analytics section; its level falls back to the config's
     * analytics feature level.
     */
    override val eventFilters: ConfigOverrideAnalytics?
        get() {
            // Only the first override in config order that has an analytics section counts; later
            // ones are ignored even if they set fields it leaves null.
            val override = overrides().firstNotNullOfOrNull { it.analytics }
            val featureLevel = configuration?.configuration?.featureToggles?.analytics?.logLevel
            if (override == null && featureLevel == null) {
                return null
            }
            // Example: the override has blockEvents set and level null, and the feature log level
            // is "debug"; the result is level "debug", the override's blockEvents, and
            // forceLogEvents null.
            return ConfigOverrideAnalytics(
                level = override?.level ?: featureLevel,
                forceLogEvents = override?.forceLogEvents,
                blockEvents = override?.blockEvents,
            )
        }

    override fun alternativeUrl(
        selector: ConfigSelector,
        alternative: ConfigTypes.Alternative?,
        environment: ConfigTypes.ConfigIdentifier?,
        region: ConfigTypes.ConfigIdentifier?,
    ): AlternativeUrl? {
        // Each missing step returns null: no config, no assets, or no URLs for the selector.
        val assets = configuration?.configuration?.assets ?: return null
        val urls = ConfigUrls.findUrls(assets, selector)?.urls ?: return null
        return UrlFactory.create(urls, alternative, environment, region)
    }

    /**
     * Drops what was derived from the config, so the next read uses the current config.
     */
    open fun clearStores() {
        activeOverrides = null
    }

    private fun overrides(): List<ConfigOverrideProperty> =
        activeOverrides ?: run {
            // A missing config returns empty without caching, so the next read tries again.
            val config = configuration ?: return emptyList()
            config.configuration.overrides.orEmpty().filterNotNull()
                .filter { matches(it.condition) }
                .mapNotNull { it.override }
                .also { activeOverrides = it }
        }

    /**
     * Each listed key (app, os, sdk, integration) needs one matching entry; an absent or empty
     * key doesn't constrain. A null condition matches.
     */
    private fun matches(condition: ConfigOverrideCondition?): Boolean {
        if (condition == null) {
            return true
        }
        val device = DeviceInfo.INSTANCE
        // Reading the package or version name can throw; runCatching turns that into null, so a
        // set packageName or version range then fails to match.
        val appMatches = condition.appOverrides.isNullOrEmpty() || condition.appOverrides.filterNotNull().any {
            (it.packageName == null || it.packageName == runCatching { device.packageName }.getOrNull()) &&
                isAndroid(it.os) &&
                inRange(it.version, runCatching { device.versionName }.getOrNull())
        }
        val osMatches = condition.osOverrides.isNullOrEmpty() || condition.osOverrides.filterNotNull().any {
            isAndroid(it.name) && inRange(it.version, device.osVersion)
        }
        val sdkMatches = condition.sdkOverrides.isNullOrEmpty() || condition.sdkOverrides.filterNotNull().any {
            isAndroid(it.os) && inRange(it.version, device.sdkVersion)
        }
        // Null when the container is gone or has no integration; then any non-empty integration
        // list fails.
        val integration = dependencyContainer?.componentBridge?.integration?.name?.value
        val integrationMatches = condition.integrationOverrides.isNullOrEmpty() ||
            condition.integrationOverrides.any { it != null && it == integration }
        return appMatches && osMatches && sdkMatches && integrationMatches
    }

    /**
     * A null os counts as Android, and "ANDROID" matches too.
     */
    private fun isAndroid(os: String?) = os == null || os.equals("android", ignoreCase = true)

    /**
     * An unknown version fails any set range but passes when no range is set.
     */
    private fun inRange(range: VersionRange?, version: String?) =
        range == null || (version != null && range.matchesVersion(version))
}
