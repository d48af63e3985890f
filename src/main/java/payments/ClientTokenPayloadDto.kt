/*
 * Kotlinx-serializable record of three nullable strings, mapped to snake_case keys.
 */
package payments

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties have no defaults, so decoding fails unless each key is present, though a key may hold
 * null.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.payments.io.ClientTokenPayloadDto")
data class ClientTokenPayloadDto(

    @SerialName("session_id")
    val sessionId: String?,

    @SerialName("purchase_country")
    val purchaseCountry: String?,

    @SerialName("merchant_name")
    val merchantName: String?
)
