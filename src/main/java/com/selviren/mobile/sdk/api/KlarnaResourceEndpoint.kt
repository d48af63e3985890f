/*
 * The Alternative string, not the constant name, picks the config entries and is what the payments
 * wrapper receives. ALTERNATIVE_1 is used when the integrator sets nothing.
 */
package com.selviren.mobile.sdk.api

import config.model.ConfigTypes

/**
 * Which set of Klarna resource hosts a component loads from. [alternative] selects the matching
 * entries in the config and is passed to the payments wrapper.
 */
enum class KlarnaResourceEndpoint(val alternative: ConfigTypes.Alternative) {
    ALTERNATIVE_1(ConfigTypes.Alternative("alternative1")),
    ALTERNATIVE_2(ConfigTypes.Alternative("alternative2"));

    companion object {
        /**
         * Used when the integrator set no resource endpoint.
         */
        fun getDefault(): KlarnaResourceEndpoint = ALTERNATIVE_1
    }
}
