/*
 * Each product pairs its message name with the bus receiver names that stand for it. Lookups scan
 * the entries in declaration order and return the first match, and matching is case-sensitive.
 * Only payments and checkout have receiver names, so fromReceiverName finds no other product.
 * fromIntegration has no else branch, so every Integration case must have its own branch.
 */
package com.selviren.mobile.sdk.api

import app.integration.Integration

/**
 * A Klarna product a component or a page receiver serves. [value] is the product's name in the
 * pages' messages; [receiverNames] are the bus receiver names that stand for the product when a
 * page lists no products.
 */
enum class KlarnaProduct(val value: String, private val receiverNames: Set<String> = emptySet()) {
    /**
     * For example, fromReceiverName("KlarnaPayments") and from("payments") both give
     * KLARNA_PAYMENTS, while from("Payments") gives null.
     */
    KLARNA_PAYMENTS("payments", setOf("KlarnaPaymentsWrapper", "KlarnaPayments")),
    KLARNA_CHECKOUT("checkout", setOf("KCO")),
    KLARNA_ON_SITE_MESSAGING("onSiteMessaging"),
    KLARNA_POST_PURCHASE("postPurchase"),
    KLARNA_EXPRESS_CHECKOUT("expressCheckout"),
    KLARNA_SIGN_IN("signIn"),
    KLARNA_NETWORK("klarnaNetwork");

    companion object {
        fun all(): Set<KlarnaProduct> = entries.toSet()

        /**
         * The product named [value], or null for an unknown name.
         */
        fun from(value: String): KlarnaProduct? = entries.firstOrNull { it.value == value }

        /**
         * The product a bus receiver stands for, or null when the name belongs to none.
         */
        fun fromReceiverName(name: String): KlarnaProduct? = entries.firstOrNull { name in it.receiverNames }

        /**
         * The products a component of [integration] serves. The hybrid and standalone web-view
         * integrations host any page, so they serve all products.
         */
        fun fromIntegration(integration: Integration): Set<KlarnaProduct> = when (integration) {
            is Integration.Payments -> setOf(KLARNA_PAYMENTS)
            is Integration.Checkout -> setOf(KLARNA_CHECKOUT)
            is Integration.Hybrid, Integration.StandaloneWebView -> all()
            Integration.Osm -> setOf(KLARNA_ON_SITE_MESSAGING)
            Integration.PostPurchase -> setOf(KLARNA_POST_PURCHASE)
            Integration.ExpressButton, Integration.ExpressCheckout -> setOf(KLARNA_EXPRESS_CHECKOUT)
            Integration.SignIn, Integration.SignInButton -> setOf(KLARNA_SIGN_IN)
            Integration.KlarnaNetwork -> setOf(KLARNA_NETWORK)
        }
    }
}
