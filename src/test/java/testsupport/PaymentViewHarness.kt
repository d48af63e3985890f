package testsupport

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSessionToken
import androidx.fragment.app.FragmentActivity
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentViewCallback
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import pagestandin.PaymentsPage
import java.util.Base64

/** Runs the main looper, with the SDK's background work, until [done] holds or time runs out. */
fun awaitTrue(what: String, timeoutMs: Long = 5000, done: () -> Boolean) {
    // The deadline is fixed once. Each pass checks done before the clock, so a condition that is
    // already true never times out.
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
        // Runs posted main-thread work, where the SDK's messages to the page are delivered.
        shadowOf(Looper.getMainLooper()).idle()
        // A short sleep lets background threads move on between passes.
        Thread.sleep(5)
    }
}

/**
 * Null when the key is missing, when it holds an object or array, or when it is JSON null.
 */
fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

/**
 * Reads a field inside the message's params object.
 */
fun JsonObject.param(key: String): String? = (this["params"] as? JsonObject)?.text(key)

/** A client token the page stand-in can read: a JWT whose payload names the session. */
fun clientToken(sessionId: String = "session-1"): String {
    // URL-safe Base64 without padding, as the JWT format uses.
    val encoder = Base64.getUrlEncoder().withoutPadding()
    val payload = """{"session_id":"$sessionId","purchase_country":"SE","merchant_name":"Shop"}"""
    // The header names no algorithm, and the three dot-separated parts give the token a JWT's
    // shape.
    return encoder.encodeToString("""{"alg":"none"}""".toByteArray()) + "." +
        encoder.encodeToString(payload.toByteArray()) + ".signature"
}

/**
 * Points the SDK's remote ends (analytics, init script) at a local server, through the app's own
 * config, unless the test wrote a config of its own.
 */
fun useLocalServer(): LocalServer = LocalServer().also { server ->
    appFile("klarna_msdk_config.json").takeUnless { it.exists() }?.writeText(sdkConfig(server))
}

/**
 * A payment view in an activity, as a host app creates it, with the payments page played by
 * [PaymentsPage]; tests using it run with `@Config(shadows = [PaymentsPage::class])`.
 */
class PaymentViewHarness(callback: KlarnaPaymentViewCallback? = null, category: String = "pay_later") {
    /**
     * Made first, so the config file exists before the view starts the SDK.
     */
    val server = useLocalServer()
    val activity: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val view = KlarnaPaymentView(activity, category, callback)
    val webView: WebView = view.paymentSDKController.webView
    val page: PaymentsPage = Shadow.extract(webView)

    init {
        // Attaches the view to the activity's window, as a host app would.
        activity.setContentView(view)
        // Every harness starts with one handshake already answered, which is why tests waiting for
        // another one ask for the second.
        awaitReceived("handshakeResponse")
    }

    fun received(action: String): List<JsonObject> = page.received.filter { it.text("action") == action }

    fun awaitReceived(action: String, count: Int = 1): JsonObject {
        awaitTrue("the page to receive $action") { received(action).size >= count }
        // count is 1-based, so count 2 returns the second matching message.
        return received(action)[count - 1]
    }

    /** The page posts a bus message from [sender] to [receiver]. */
    fun send(action: String, params: Map<String, String> = emptyMap(), sender: String = PaymentsPage.RECEIVER,
             receiver: String = "Native", messageId: String = "id-$action") {
        // The bus message is wrapped in a MessagePosted bridge event from sender.
        page.post(PaymentsPage.bridgeMessage("MessagePosted", sender) {
            // All params travel as JSON strings.
            put("message", PaymentsPage.message(action, messageId, JsonObject(params.mapValues { JsonPrimitive(it.value) }),
                sender, receiver))
        })
    }
}

/**
 * Makes a browser app resolvable through the package manager, as an installed one is: a VIEW
 * activity for http and https; with [customTabs], also a custom-tabs service whose binding opens
 * sessions (a provider).
 */
fun installBrowser(packageName: String = "org.example.browser", customTabs: Boolean = true) {
    val app = RuntimeEnvironment.getApplication()
    val packages = shadowOf(app.packageManager)
    val browser = ComponentName(packageName, "$packageName.Browser")
    // The browser activity resolves default, browsable VIEW intents for http and https links.
    packages.addActivityIfNotPresent(browser)
    packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        addCategory(Intent.CATEGORY_BROWSABLE)
        addDataScheme("http")
        addDataScheme("https")
    })
    // Without custom tabs, the browser can open links but no custom-tabs service resolves.
    if (!customTabs) return
    val service = ComponentName(packageName, "$packageName.Tabs")
    packages.addServiceIfNotPresent(service)
    packages.addIntentFilterForService(service, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
    // The service accepts sessions, warmup and URL prefetch, and refuses messaging, file and
    // relationship requests.
    val provider = object : CustomTabsService() {
        override fun warmup(flags: Long) = true
        override fun newSession(sessionToken: CustomTabsSessionToken) = true
        override fun mayLaunchUrl(token: CustomTabsSessionToken, url: Uri?, extras: Bundle?, others: List<Bundle>?) = true
        override fun extraCommand(commandName: String, args: Bundle?): Bundle? = null
        override fun updateVisuals(token: CustomTabsSessionToken, bundle: Bundle?) = true
        override fun requestPostMessageChannel(token: CustomTabsSessionToken, origin: Uri) = false
        override fun postMessage(token: CustomTabsSessionToken, message: String, extras: Bundle?) = RESULT_FAILURE_DISALLOWED
        override fun validateRelationship(token: CustomTabsSessionToken, relation: Int, origin: Uri, extras: Bundle?) = false
        override fun receiveFile(token: CustomTabsSessionToken, uri: Uri, purpose: Int, extras: Bundle?) = false
    }
    // Binding to the custom-tabs connection in this package returns the service's binder, so a
    // connection succeeds.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(packageName), service, provider.onBind(Intent()))
}
