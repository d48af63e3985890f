/*
 * Tests SandboxedBrowserLauncher.openCustomTabs, which starts the redirect launcher activity for a
 * result from a host FragmentActivity. open runs that activity from the captured intent. The tests
 * check which destination it picks, what it launches and what the listener records. calls keeps
 * the listener's calls in order so each test can compare the whole sequence. installBrowser sets
 * up a browser package, with or without custom tabs support.
 */
package app.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.selviren.mobile.sdk.activity.KlarnaRedirectLauncherActivity
import com.selviren.mobile.sdk.activity.KlarnaRedirectLauncherActivity.DestinationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.installBrowser

/** A custom tab or a browser through the redirect launcher activity, its result back to the caller. */
@RunWith(RobolectricTestRunner::class)
class SandboxedBrowserLauncherTest {
    private val url = "https://shop.example/terms"
    private val host: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val launcher = SandboxedBrowserLauncher(null)
    private val calls = mutableListOf<String>()
    private val listener = object : BrowserResultListener {
        override fun onError(message: String?) { calls += "error:$message" }
        override fun onSuccess() { calls += "success" }
        override fun onResult(resultCode: Int, data: Intent?) { calls += "result:$resultCode" }
    }

    /** Opens [url] and runs the redirect launcher activity the SDK started for a result. */
    private fun open(allowBrowser: Boolean): Pair<Intent, org.robolectric.android.controller.ActivityController<KlarnaRedirectLauncherActivity>> {
        assertTrue(launcher.openCustomTabs(host, url, false, allowBrowser, listener))
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(KlarnaRedirectLauncherActivity::class.java.name, request.intent.component?.className)
        // setup takes the activity through create, start and resume, and by then it has started
        // its destination.
        val activity = Robolectric.buildActivity(KlarnaRedirectLauncherActivity::class.java, request.intent).setup()
        // Idles the main looper so work the activity posted runs before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return request.intent to activity
    }

    @Test
    fun customTabIsChosenLaunchedAndItsCloseReachesTheListener() {
        installBrowser()
        val (request, activity) = open(allowBrowser = false)
        assertEquals(DestinationType.CUSTOM_TAB, request.getSerializableExtra(KlarnaRedirectLauncherActivity.EXTRA_DESTINATION_TYPE))
        // isTabOpen turns true once the tab is launched and goes back to false when the result
        // reaches the listener.
        assertTrue("a tab is open", launcher.isTabOpen)
        val tab = shadowOf(activity.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(Uri.parse(url), tab.data)
        assertEquals("org.example.browser", tab.`package`)
        // The user closes the tab: the launcher comes back to the front without a redirect.
        activity.pause().resume()
        val result = shadowOf(activity.get())
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        // Delivering the result to the host passes it to the listener; success was recorded at
        // launch, then the result code follows.
        shadowOf(host).receiveResult(request, result.resultCode, result.resultIntent)
        assertEquals(listOf("success", "result:${Activity.RESULT_CANCELED}"), calls)
        assertFalse("the tab is closed", launcher.isTabOpen)
    }

    @Test
    fun withoutCustomTabsProviderTheBrowserIsUsedWhenAllowed() {
        installBrowser(customTabs = false)
        // Without custom tabs support and with the browser fallback not allowed, nothing opens.
        assertFalse(launcher.openCustomTabs(host, url, false, false, listener))
        val (request, activity) = open(allowBrowser = true)
        assertEquals(DestinationType.BROWSER, request.getSerializableExtra(KlarnaRedirectLauncherActivity.EXTRA_DESTINATION_TYPE))
        val browser = shadowOf(activity.get()).nextStartedActivity
        assertEquals(Uri.parse(url), browser.data)
        // The launcher does not finish after starting the browser.
        assertFalse(activity.get().isFinishing)
    }

    @Test
    fun nothingResolvableOrAnUnsafeUrlLaunchesNothing() {
        // No browser is installed yet, so nothing resolves.
        assertFalse(launcher.openCustomTabs(host, url, false, true, listener))
        installBrowser()
        // With a browser installed, a plain http URL is still refused.
        assertFalse(launcher.openCustomTabs(host, "http://shop.example/terms", false, true, listener))
        assertNull(shadowOf(host).nextStartedActivityForResult)
        // Refusals call no listener method at all.
        assertEquals(emptyList<String>(), calls)
    }

    @Test
    fun providerGoneBeforeLaunchIsAnErrorResultToTheListener() {
        installBrowser()
        assertTrue(launcher.openCustomTabs(host, url, false, false, listener))
        val request = shadowOf(host).nextStartedActivityForResult.intent
        // Removing the package between the request and the launch leaves the launcher nothing to
        // start the tab with.
        shadowOf(host.packageManager).removePackage("org.example.browser")
        val activity = Robolectric.buildActivity(KlarnaRedirectLauncherActivity::class.java, request).setup().get()
        val result = shadowOf(activity)
        // It finishes with RESULT_FIRST_USER and an EXTRA_ERROR extra, which the listener receives
        // as a result, not through onError.
        assertEquals(Activity.RESULT_FIRST_USER, result.resultCode)
        assertTrue(result.resultIntent.hasExtra(KlarnaRedirectLauncherActivity.EXTRA_ERROR))
        shadowOf(host).receiveResult(request, result.resultCode, result.resultIntent)
        assertEquals(listOf("success", "result:${Activity.RESULT_FIRST_USER}"), calls)
        assertFalse(launcher.isTabOpen)
    }
}
