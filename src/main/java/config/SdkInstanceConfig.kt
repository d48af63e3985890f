package config

/**
 * Settings of one SDK instance: the config it reads (null: the container's config manager).
 */
class SdkInstanceConfig(val configManager: ConfigManager? = null)
