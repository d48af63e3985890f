/*
 * Tests how the payment view's web view client handles navigation. It calls
 * shouldOverrideUrlLoading directly, installs fake activities and services through the shadow
 * package manager, and reads started activities from the application's shadow. The boolean result
 * says whether the client took the URL away from the web view. It is true for web links, intent
 * links and javascript URLs. It is false for local files and for an intent link whose fallback is
 * unsafe.
 */
package app.webview

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import com.selviren.mobile.sdk.activity.KlarnaRedirectLauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness

/** Links the payment page navigates to go to custom tabs, apps or their fallback, or are blocked. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class NavigationWebViewClientTest {
    private val application = RuntimeEnvironment.getApplication()
    private val packageManager = shadowOf(application.packageManager)
    private val harness = PaymentViewHarness()
    private val activity = shadowOf(harness.activity)

    private fun install(component: ComponentName, filter: IntentFilter) {
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component, filter)
    }

    /**
     * Idling afterwards lets work posted to the main thread, such as an activity start or a
     * fallback load, finish before the checks.
     */
    private fun navigate(url: String): Boolean =
        harness.view.paymentSDKController.webViewClient.shouldOverrideUrlLoading(harness.webView, url)
            .also { shadowOf(Looper.getMainLooper()).idle() }

    /** Starts from activity or application are both recorded by the application's shadow. */
    private fun nextStarted(): Intent? = shadowOf(application).nextStartedActivity

    @Test
    fun webLinkOpensInACustomTab() {
        install(ComponentName("com.example.browser", "com.example.browser.Main"), IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
        val tabs = ComponentName("com.example.browser", "com.example.browser.Tabs")
        packageManager.addServiceIfNotPresent(tabs)
        // With a browser and a custom tabs service installed, the web link is handed to the
        // redirect launcher with a CUSTOM_TAB destination.
        packageManager.addIntentFilterForService(tabs, IntentFilter("android.support.customtabs.action.CustomTabsService"))

        assertTrue(navigate("https://shop.example/terms"))

        val launched = nextStarted()!!
        assertEquals(KlarnaRedirectLauncherActivity::class.java.name, launched.component?.className)
        assertEquals(Uri.parse("https://shop.example/terms"),
            launched.getParcelableExtra<Uri>("msdk_redirect_launcher_uri"))
        assertEquals(KlarnaRedirectLauncherActivity.DestinationType.CUSTOM_TAB,
            launched.getSerializableExtra("msdk_redirect_launcher_destination_type"))
    }

    @Test
    fun intentLinkOpensItsAppElseItsFallbackUrl() {
        // With activity checking on, starting an intent that no app takes fails, and that failure
        // sends the link to its fallback.
        shadowOf(application).checkActivities(true)
        val link = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;" +
            "S.browser_fallback_url=https%3A%2F%2Fshop.example%2Fno-app;end"

        assertTrue(navigate(link))
        assertNull(nextStarted())
        // With no scanner app installed, the fallback URL is percent-decoded from the link and
        // loaded in the web view instead.
        assertEquals("https://shop.example/no-app", shadowOf(harness.webView).lastLoadedUrl)

        install(ComponentName("com.example.scanner", "com.example.scanner.Scan"), IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("zxing")
        })
        assertTrue(navigate(link))
        val opened = nextStarted()!!
        // Once an app takes the scheme, the intent rebuilt from the link, with its scheme and
        // package, is started, and the web view keeps the earlier fallback page.
        assertEquals("zxing://scan/", opened.dataString)
        assertEquals("com.example.scanner", opened.`package`)
        assertEquals("https://shop.example/no-app", shadowOf(harness.webView).lastLoadedUrl)
    }

    @Test
    fun unsafeLinksAreBlockedAndLocalFilesStayInTheWebView() {
        shadowOf(application).checkActivities(true)
        assertTrue(navigate("javascript:alert(1)"))
        // An intent link whose fallback is a javascript URL is not taken over, so nothing starts
        // and no script is loaded.
        assertFalse(navigate("intent://x/#Intent;scheme=zxing;S.browser_fallback_url=javascript%3Aalert(1);end"))
        // Local file URLs are left for the web view to load itself.
        assertFalse(navigate("file:///android_asset/page.html"))
        assertNull(nextStarted())
        assertFalse(shadowOf(harness.webView).lastLoadedUrl.startsWith("javascript"))
    }
}
