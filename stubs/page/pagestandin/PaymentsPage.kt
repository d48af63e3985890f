/*
 * Stand-in for the remote payments wrapper page. The page is remote web code and Robolectric runs
 * no JavaScript, so this Robolectric shadow of WebView plays it: when the wrapper page is loaded it
 * goes through the SDK's bridge as the page's script would (ReceiverAdded, then a handshake), and
 * it answers each action the SDK sends it from what the action carries. Every message the SDK
 * evaluates into the page is kept, in order, for the caller to read.
 */
package pagestandin

import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import klarna.webview.PostMessageBridge
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

@Implements(WebView::class)
open class PaymentsPage : ShadowWebView() {
    @RealObject
    private lateinit var webView: WebView

    /** The messages the SDK sent into the page, in order. */
    val received: MutableList<JsonObject> = CopyOnWriteArrayList()

    private var sessionId: String? = null
    private var authorizedSessionData: String? = null

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        // A real WebView reports page start and finish later, for any URL; here only file: URLs
        // get them, called synchronously inside loadUrl.
        if (!url.startsWith("file:")) return
        webViewClient?.let {
            it.onPageStarted(webView, url, null)
            it.onPageFinished(webView, url)
        }
        post(bridgeMessage("ReceiverAdded") { put("origin", buildJsonObject { put("url", url) }) })
        post(bridgeMessage("MessagePosted") {
            put("message", message("handshake", UUID.randomUUID().toString(), JsonObject(emptyMap())))
        })
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        // No script is run: only scripts that start with OUTBOUND are parsed as JSON, up to the
        // trailing ", true)", and answered.
        if (!script.startsWith(OUTBOUND)) return
        val message = Json.parseToJsonElement(script.substring(OUTBOUND.length, script.lastIndexOf(", true)"))).jsonObject
        received.add(message)
        if (message.text("action") == "actionToComponent" && message.text("receiver") == RECEIVER) {
            val params = message["params"]?.jsonObject ?: JsonObject(emptyMap())
            post(bridgeMessage("MessagePosted") {
                put("message", message("actionToNative", message.text("messageId").orEmpty(), answer(params)))
            })
        }
    }

    /** Posts a bridge message to the SDK through its JS interface, as the page's script does. */
    fun post(bridgeMessage: JsonObject) {
        val hook = getJavascriptInterface(HOOK) as? PostMessageBridge
            ?: throw IllegalStateException("The SDK has not added its JS interface to the page")
        // A real WebView calls JS interface methods on its own background thread; here they are
        // called on the main looper, so the caller has to idle it.
        Handler(Looper.getMainLooper()).post { hook.postMessage(bridgeMessage.toString()) }
    }

    private fun answer(params: JsonObject): JsonObject {
        val actionType = params.text("actionType").orEmpty()
        val answer = mutableMapOf<String, String>("actionType" to actionType)
        fun error(name: String, message: String) = answer.apply { put("errorName", name); put("errorMessage", message) }
        when (actionType) {
            "initialize" -> {
                sessionId = readSessionId(params.text("clientToken").orEmpty())
                if (sessionId == null) error("InvalidClientTokenError", "The client token could not be read.")
            }
            "load" ->
                if (sessionId != null) answer["showForm"] = "true"
                else error("NotInitializedError", "Load was called before initialize.")
            "authorize" -> {
                val sessionData = params.text("sessionDataString") ?: "null"
                val approved = sessionId != null && hasBillingAddress(sessionData)
                val finalizeRequired = approved && params.text("autoFinalize") != "true"
                authorizedSessionData = if (finalizeRequired) sessionData else null
                answer["approved"] = approved.toString()
                answer["showForm"] = "true"
                answer["finalizeRequired"] = finalizeRequired.toString()
                if (approved) answer["authToken"] = authToken(sessionData)
            }
            "finalize" -> {
                val authorized = authorizedSessionData
                if (authorized == null) {
                    answer["approved"] = "false"
                    error("FinalizeWithoutAuthorizationError", "Finalize was called without an authorization that needs it.")
                } else {
                    val sessionData = params.text("sessionDataString").takeUnless { it == null || it == "null" } ?: authorized
                    val approved = hasBillingAddress(sessionData)
                    answer["approved"] = approved.toString()
                    if (approved) answer["authToken"] = authToken(sessionData)
                }
            }
            else -> error("UnsupportedActionError", "The page does not support $actionType.")
        }
        return JsonObject(answer.mapValues { JsonPrimitive(it.value) })
    }

    private fun authToken(sessionData: String) = "$sessionId-${Integer.toHexString(sessionData.hashCode())}"

    companion object {
        const val RECEIVER = "KlarnaPaymentsWrapper"
        private const val HOOK = "KlarnaNativeHookMessageHandler"
        private const val OUTBOUND = "window.__KlarnaNativeHook.postMessage("

        fun bridgeMessage(action: String, name: String = RECEIVER,
                          extra: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit = {}) =
            buildJsonObject {
                put("action", action)
                put("name", name)
                extra()
            }

        fun message(action: String, messageId: String, params: JsonObject, sender: String = RECEIVER,
                    receiver: String = "Native") = buildJsonObject {
            put("action", action)
            put("sender", sender)
            put("receiver", receiver)
            put("messageId", messageId)
            put("params", params)
        }

        private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

        /** A client token is a JWT whose payload names the session; null when it can't be read. */
        private fun readSessionId(clientToken: String): String? = runCatching {
            val payload = clientToken.split(".").getOrNull(1) ?: return null
            Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(payload))).jsonObject["session_id"]
                ?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotEmpty() }
        }.getOrNull()

        /** Approval needs a billing address with an email address and a country. */
        private fun hasBillingAddress(sessionData: String): Boolean = runCatching {
            val billing = Json.parseToJsonElement(sessionData).jsonObject["billing_address"]?.jsonObject
            billing != null && !(billing["email"] as? JsonPrimitive)?.contentOrNull.isNullOrEmpty() &&
                !(billing["country"] as? JsonPrimitive)?.contentOrNull.isNullOrEmpty()
        }.getOrDefault(false)
    }
}
