/*
 * Closed hierarchy in which each subclass fixes its wire Name, SdkName and Type in its constructor
 * call, so callers choose a variant rather than combining values. Embedded and Standalone are
 * sealed groups that sit between the root and Payments or Checkout, while Hybrid and the
 * singletons extend the root directly. equals, hashCode and toString live only in the root and
 * read only name and flag, so every variant compares the same way.
 */
package app.integration

import kotlinx.serialization.Serializable

/**
 * How a component was integrated: what the SDK reports as the integration in page info,
 * headers and events. Serialized by [IntegrationSerializer] as {name, sdkName, deprecated}.
 * Only Payments, Hybrid and Checkout carry the [isDeprecated] flag; the others are singletons.
 * Two integrations are equal when their name and flag are.
 */
@Serializable(with = IntegrationSerializer::class)
sealed class Integration(
    val name: Name,
    val sdkName: SdkName,
    val isDeprecated: Boolean,
    val type: Type = Type.STANDARD,
) {
    /**
     * The integration's name on the wire.
     */
    enum class Name(@JvmField val value: String) {
        /**
         * Each value is distinct among the constants, which is what lets equals tell variants
         * apart by name alone.
         */
        PAYMENTS("payments"),
        HYBRID("hybrid"),
        CHECKOUT("checkout"),
        OSM("osm"),
        POST_PURCHASE("postPurchase"),
        STANDALONE_WEBVIEW("standaloneWebView"),
        EXPRESS_BUTTON("expressButton"),
        EXPRESS_CHECKOUT("expressCheckout"),
        SIGN_IN("signIn"),
        SIGN_IN_BUTTON("signInButton"),
        KLARNA_NETWORK("klarnaNetwork"),
    }

    /**
     * The native component or SDK the merchant integrated, as the pages know it.
     */
    enum class SdkName(@JvmField val value: String) {
        PAYMENTS("KlarnaPaymentView"),
        HYBRID("KlarnaHybridSDK"),
        CHECKOUT("KlarnaCheckoutView"),
        OSM("KlarnaOSMView"),
        POST_PURCHASE("KlarnaPostPurchaseSDK"),
        STANDALONE_WEBVIEW("KlarnaStandaloneWebView"),
        EXPRESS_BUTTON("KlarnaExpressButton"),
        EXPRESS_CHECKOUT("KlarnaExpressCheckout"),
        SIGN_IN("KlarnaSignInSDK"),
        SIGN_IN_BUTTON("KlarnaSignInButton"),
        KLARNA_NETWORK("KlarnaNetworkSDK"),
    }

    /**
     * STANDARD components follow the environment the integrator chose; a HYBRID integration runs
     * in the merchant's own web view and has none.
     */
    enum class Type {
        /**
         * Every variant but Hybrid takes the STANDARD default.
         */
        STANDARD,
        HYBRID,
    }

    /**
     * Shown inside the merchant's screen; the handshake sends the payment options.
     */
    sealed class Embedded(name: Name, sdkName: SdkName, isDeprecated: Boolean) :
        Integration(name, sdkName, isDeprecated)

    /**
     * Runs a whole flow of its own; the handshake sends the checkout options.
     */
    sealed class Standalone(name: Name, sdkName: SdkName, isDeprecated: Boolean) :
        Integration(name, sdkName, isDeprecated)

    /**
     * Payments() and Payments(false) are equal although they are separate objects, while
     * Payments(true) differs from both by the flag.
     */
    class Payments(isDeprecated: Boolean = false) : Embedded(Name.PAYMENTS, SdkName.PAYMENTS, isDeprecated)

    /**
     * The only variant that passes Type.HYBRID; it extends the root directly, so it is neither
     * Embedded nor Standalone.
     */
    class Hybrid(isDeprecated: Boolean = false) : Integration(Name.HYBRID, SdkName.HYBRID, isDeprecated, Type.HYBRID)

    class Checkout(isDeprecated: Boolean = false) : Standalone(Name.CHECKOUT, SdkName.CHECKOUT, isDeprecated)

    /**
     * Singletons pass false, so they are never deprecated.
     */
    object Osm : Integration(Name.OSM, SdkName.OSM, false)

    object PostPurchase : Integration(Name.POST_PURCHASE, SdkName.POST_PURCHASE, false)

    object StandaloneWebView : Integration(Name.STANDALONE_WEBVIEW, SdkName.STANDALONE_WEBVIEW, false)

    object ExpressButton : Integration(Name.EXPRESS_BUTTON, SdkName.EXPRESS_BUTTON, false)

    object ExpressCheckout : Integration(Name.EXPRESS_CHECKOUT, SdkName.EXPRESS_CHECKOUT, false)

    object SignIn : Integration(Name.SIGN_IN, SdkName.SIGN_IN, false)

    object SignInButton : Integration(Name.SIGN_IN_BUTTON, SdkName.SIGN_IN_BUTTON, false)

    object KlarnaNetwork : Integration(Name.KLARNA_NETWORK, SdkName.KLARNA_NETWORK, false)

    /**
     * Any Integration is accepted here; because each variant has its own Name, a match means the
     * same variant with the same flag.
     */
    override fun equals(other: Any?): Boolean =
        other is Integration && other.name == name && other.isDeprecated == isDeprecated

    /**
     * Built from the same two fields as equals, so equal integrations always hash alike.
     */
    override fun hashCode(): Int = 31 * name.hashCode() + isDeprecated.hashCode()

    /**
     * Uses the wire value, so Checkout(true) prints Integration(name=checkout, deprecated=true).
     */
    override fun toString(): String = "Integration(name=${name.value}, deprecated=$isDeprecated)"
}
