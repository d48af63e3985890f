/*
 * ConfigUrls.findUrls matches value against an entry's name; DEFAULT is the only selector.
 */
package config.model

/**
 * Selects a named entry of the config's URL lists (`assets`, `analytics`, `apis`) by its name.
 */
enum class ConfigSelector(val value: String) {
    DEFAULT("default"),
}
