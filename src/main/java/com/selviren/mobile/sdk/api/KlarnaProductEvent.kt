package com.selviren.mobile.sdk.api

/**
 * An event a product's page reports to the merchant: [action] names it, [params] carry its data.
 */
data class KlarnaProductEvent(
    val action: String,
    val params: Map<String, Any?> = emptyMap(),
)
