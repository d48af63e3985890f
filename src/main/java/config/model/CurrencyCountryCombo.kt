/*
 * Pairs a currency string with a list of countries; both default to null.
 */
package config.model

import kotlinx.serialization.Serializable

@Serializable
class CurrencyCountryCombo(
    val currency: String? = null,
    val countries: List<String>? = null
)
