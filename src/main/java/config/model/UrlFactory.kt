/*
 * Entry order decides. With "alternative1", "production" and "eu", the first entry listing all
 * three wins even if a fallback comes earlier. An empty list gives null, and only the first
 * fallback is ever used.
 */
package config.model


object UrlFactory {
    /**
     * The first URL that lists the alternative, the environment and the region; else the first
     * fallback URL; else null. A null identifier matches no entry, so it leads to the fallback.
     */
    @JvmStatic
    fun create(
        urls: List<AlternativeUrl>,
        alternative: ConfigTypes.Alternative?,
        environment: ConfigTypes.ConfigIdentifier?,
        region: ConfigTypes.ConfigIdentifier?,
    ): AlternativeUrl? =
        urls.firstOrNull { url ->
            alternative != null && environment != null && region != null &&
                url.alternatives.contains(alternative.value) &&
                url.environments.contains(environment.value) &&
                url.regions.contains(region.value)
        } ?: urls.firstOrNull { it.isFallback }
}
