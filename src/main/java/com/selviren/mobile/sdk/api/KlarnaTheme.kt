/*
 * toString is overridden, so string templates and concatenation give "light", "dark" or
 * "automatic"; name still gives the constant name.
 */
package com.selviren.mobile.sdk.api

/**
 * The colour theme of a component's pages. [toString] gives the name the pages read
 * ("light", "dark", "automatic").
 */
enum class KlarnaTheme(private val value: String) {
    LIGHT("light"),
    DARK("dark"),

    /**
     * Follows the device's dark-mode setting.
     */
    AUTOMATIC("automatic");

    override fun toString(): String = value

    companion object {
        fun getDefault(): KlarnaTheme = AUTOMATIC
    }
}
