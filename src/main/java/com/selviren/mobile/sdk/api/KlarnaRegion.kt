/*
 * Config entries are looked up by the identifier strings "eu", "na" and "oc", not by the constant
 * names; getDefault falls back to EU.
 */
package com.selviren.mobile.sdk.api

import config.model.ConfigTypes

/**
 * The Klarna region a component serves. [configIdentifier] selects the region's entries in the
 * config.
 */
enum class KlarnaRegion(val configIdentifier: ConfigTypes.ConfigIdentifier) {
    EU(ConfigTypes.ConfigIdentifier("eu")),
    NA(ConfigTypes.ConfigIdentifier("na")),
    OC(ConfigTypes.ConfigIdentifier("oc"));

    companion object {
        /**
         * Used when the integrator set no region.
         */
        fun getDefault(): KlarnaRegion = EU
    }
}
