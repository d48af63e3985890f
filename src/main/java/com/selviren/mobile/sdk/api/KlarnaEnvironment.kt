/*
 * Config lookups use each environment's identifier string ("production", "playground", "staging"),
 * not the constant name. getDefault returns PRODUCTION when nothing is set.
 */
package com.selviren.mobile.sdk.api

import config.model.ConfigTypes

/**
 * The Klarna environment a component talks to. [configIdentifier] selects the environment's
 * entries in the config.
 */
enum class KlarnaEnvironment(val configIdentifier: ConfigTypes.ConfigIdentifier) {
    PRODUCTION(ConfigTypes.ConfigIdentifier("production")),
    PLAYGROUND(ConfigTypes.ConfigIdentifier("playground")),
    STAGING(ConfigTypes.ConfigIdentifier("staging"));

    companion object {
        /**
         * Used when the integrator set no environment.
         */
        fun getDefault(): KlarnaEnvironment = PRODUCTION
    }
}
