/*
 * Captures the state of a component view as a Payload under the identifier "paymentView". fromView
 * reads the fields from a view, and toMap flattens them to strings, with a null Boolean kept as
 * null.
 */
package app.payments

import app.klarna.view.KlarnaComponentView
import app.ui.ViewExtensions
import app.util.ObjectUtils
import app.webresource.Payload
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView

data class PaymentViewPayload(
    val category: String?,
    val isAvailable: Boolean?,
    val isLoaded: Boolean?,
    val deprecated: Boolean?,
    val instanceId: String?,
    val windowClassName: String?
) : Payload {

    override val identifier: String = "paymentView"

    override fun toMap(): Map<String, String?> = mapOf(
        "category" to category,
        "isAvailable" to isAvailable?.toString(),
        "isLoaded" to isLoaded?.toString(),
        "deprecated" to deprecated?.toString(),
        "instanceId" to instanceId,
        "windowClassName" to windowClassName,
    )

    companion object {
        // A null view gives null for every field except deprecated, which is true because null is
        // not a KlarnaPaymentView; deprecated is false only for that type. windowClassName is the
        // class name of the activity found for the view, or null when none is found.
        fun fromView(view: KlarnaComponentView?): PaymentViewPayload {
            return PaymentViewPayload(
                category = view?.getCategory(),
                isAvailable = view?.isAvailable(),
                isLoaded = view?.isLoaded(),
                deprecated = view !is KlarnaPaymentView,
                instanceId = view?.let { ObjectUtils.hashCodeString(it) },
                windowClassName = view?.let { ViewExtensions.findActivity(it) }?.javaClass?.name
            )
        }
    }

}
