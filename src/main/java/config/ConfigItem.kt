package config

/**
 * A value of the config's feature sections.
 */
interface ConfigItem
