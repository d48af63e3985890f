/*
 * Tests how the web chrome client answers a page's camera and microphone requests. It maps each
 * requested resource to a runtime permission and grants at once when that permission is already
 * held; otherwise it asks through the activity and answers from the user's choice. A request that
 * arrives while another is open waits its turn, and one whose launch throws is denied so the next
 * can go ahead. The tests imitate the system dialog by granting permissions on the application
 * shadow and calling the activity's private result dispatch, then idle the main looper so the
 * callbacks run.
 */
package app.webview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.PermissionRequest
import androidx.core.app.ActivityCompat
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness
import testsupport.awaitTrue

/** A page's camera or microphone request is answered from the runtime permission. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class PermissionChromeClientTest {
    /** The web view's request, as the platform hands it to the chrome client; records its answer. */
    private class PageRequest(private vararg val asked: String) : PermissionRequest() {
        /**
         * Stays null until the client calls grant or deny, which lets a test check that no answer
         * has been given yet.
         */
        var answer: String? = null
        override fun getOrigin(): Uri = Uri.parse("https://pay.example")
        override fun getResources(): Array<out String> = asked
        override fun grant(resources: Array<out String>) {
            answer = "granted:" + resources.joinToString(",")
        }
        override fun deny() {
            answer = "denied"
        }
    }

    private val harness = PaymentViewHarness()
    private val activity = shadowOf(harness.activity)

    /**
     * Idling afterwards runs whatever the client posted to the main thread, such as launching the
     * permission request.
     */
    private fun ask(vararg resources: String) = PageRequest(*resources).also {
        harness.view.paymentSDKController.webChromeClient.onPermissionRequest(it)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The user answers the system dialog the fragment opened; the platform hands the answer back. */
    private fun answer(granted: Boolean) {
        val asked = activity.lastRequestedPermission
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Granting on the shadow first makes later permission checks agree with the result
        // delivered below.
        if (granted) shadowOf(harness.activity.application).grantPermissions(*asked.requestedPermissions)
        // Every requested permission gets the same result: two names and a refusal give an array
        // of two PERMISSION_DENIED values.
        val data = Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.requestedPermissions.size) { result })
        // The platform delivers permission results to the activity and its fragments through this
        // method, so calling it reflectively acts like the user closing the dialog.
        Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.javaPrimitiveType, Intent::class.java)
            .apply { isAccessible = true }.invoke(harness.activity, asked.requestCode, data)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun cameraRequestIsGrantedWhenTheUserAllows() {
        val request = ask(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        // Video capture maps to CAMERA and audio capture to RECORD_AUDIO, and both are asked for
        // in one system request.
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            activity.lastRequestedPermission.requestedPermissions)
        // No answer is given while the system dialog is still open.
        assertNull(request.answer)
        answer(granted = true)
        assertEquals("granted:${PermissionRequest.RESOURCE_VIDEO_CAPTURE},${PermissionRequest.RESOURCE_AUDIO_CAPTURE}",
            request.answer)
    }

    @Test
    fun requestIsDeniedWhenTheUserRefusesAndTheNextOneIsAskedAgain() {
        val first = ask(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
        answer(granted = false)
        assertEquals("denied", first.answer)

        // A refusal is not remembered, so the next request asks the system again.
        val second = ask(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), activity.lastRequestedPermission.requestedPermissions)
        answer(granted = true)
        assertEquals("granted:${PermissionRequest.RESOURCE_AUDIO_CAPTURE}", second.answer)
    }

    @Test
    fun requestsAskedTogetherAreAnsweredInTurn() {
        val camera = ask(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
        // The second request is held while the first is open and is asked only after the first is
        // answered, which awaitTrue waits for.
        val microphone = ask(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        answer(granted = true)
        assertEquals("granted:${PermissionRequest.RESOURCE_VIDEO_CAPTURE}", camera.answer)
        awaitTrue("the second request to be asked") {
            activity.lastRequestedPermission.requestedPermissions.contentEquals(arrayOf(Manifest.permission.RECORD_AUDIO))
        }
        answer(granted = false)
        assertEquals("denied", microphone.answer)
    }

    @Test
    fun aRequestThatFailsToLaunchIsDeniedAndTheNextOneIsAsked() {
        // This delegate makes the permission launch throw, so the client has to catch the failure,
        // deny that request and move on to the next.
        ActivityCompat.setPermissionCompatDelegate(object : ActivityCompat.PermissionCompatDelegate {
            override fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int): Boolean =
                throw IllegalStateException("The system can't ask now")
            override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) = false
        })
        // The delegate is cleared in finally, so later requests in this test launch normally.
        val failed = try { ask(PermissionRequest.RESOURCE_VIDEO_CAPTURE) } finally { ActivityCompat.setPermissionCompatDelegate(null) }
        assertEquals("denied", failed.answer)

        val next = ask(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), activity.lastRequestedPermission.requestedPermissions)
        answer(granted = true)
        assertEquals("granted:${PermissionRequest.RESOURCE_AUDIO_CAPTURE}", next.answer)
    }

    @Test
    fun alreadyGrantedPermissionsAreGrantedWithoutAsking() {
        shadowOf(harness.activity.application).grantPermissions(Manifest.permission.CAMERA)
        val request = ask(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
        assertEquals("granted:${PermissionRequest.RESOURCE_VIDEO_CAPTURE}", request.answer)
        // No system dialog is opened for a permission that is already held.
        assertNull(activity.lastRequestedPermission)
    }
}
