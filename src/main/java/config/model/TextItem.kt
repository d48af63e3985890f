/*
 * Describes a named text with its Localization list and placeholder strings; every field is
 * nullable and defaults to null.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.TextItem")
data class TextItem(val name: String? = null, val localizations: ArrayList<Localization>? = null, val placeholders: ArrayList<String>? = null)
