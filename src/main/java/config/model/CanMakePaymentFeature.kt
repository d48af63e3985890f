/*
 * Serializable config entry that holds an optional list of currency and country combinations.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This is a plain class rather than a data class, so it has no generated equals or copy.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.CanMakePaymentFeature")
class CanMakePaymentFeature(val supportedCurrencyCountryCombos: List<CurrencyCountryCombo>? = null)
