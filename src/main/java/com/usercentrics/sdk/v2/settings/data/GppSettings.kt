/*
 * Holds GPP consent configuration as a serializable value in which every field has a default, so
 * keys missing from decoded data fall back to disabled, empty or null.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

@Serializable
data class GppSettings(
    val enabled: Boolean = false,
    val applicableSections: List<Int> = emptyList(),
    val uspV1: UspV1Settings? = null,
    val usNational: UsNationalSettings? = null,
    val usStateSettings: Map<String, UsStateSettings> = emptyMap(),
    val mspaCoveredTransaction: Int? = null,
    val mspaServiceProviderMode: Int? = null,
    val mspaOptOutOptionMode: Int? = null,
    val gpcEnabled: Boolean = false,
) {

    companion object {
        /**
         * Built from all constructor defaults, so it is disabled and has no sections or US
         * settings.
         */
        val DEFAULT = GppSettings()
    }
}
