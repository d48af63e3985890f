/*
 * A config item holding one on/off setting that defaults to off.
 */
package config

class BooleanFlag(
    val enabled: Boolean = false
) : ConfigItem
