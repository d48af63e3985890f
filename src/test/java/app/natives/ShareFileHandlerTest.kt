/*
 * Tests the handler that turns a page's shareFile message, a file name plus a data URI, into a
 * file in the SDK's shared cache directory and a share chooser. The share helper sends the
 * message, waits for the next shareFileResponse, checks its id and receiver, and returns the
 * success flag as text. A share target is added through the shadow package manager, because
 * without an app that takes ACTION_SEND the handler answers false.
 */
package app.natives

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.MimeTypeMap
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import org.junit.Assert.assertEquals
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
import testsupport.param
import testsupport.text
import java.io.File

/** A page's `shareFile` becomes a cached file offered through a share chooser. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class ShareFileHandlerTest {
    private val application = RuntimeEnvironment.getApplication()

    init {
        // Each test is a fresh process: the SDK keeps this test's application, not an earlier test's.
        KlarnaMobileSDKCommon.application = null
    }
    /**
     * The handler writes shared files into this directory, so the tests read the written content
     * back from here.
     */
    private val sharedFiles = File(application.cacheDir, "klarna_mobile_sdk_shared_files")

    /** An app on the device that takes shared files. */
    private fun installShareTarget() {
        val component = ComponentName("com.example.share", "com.example.share.ShareActivity")
        val packageManager = shadowOf(application.packageManager)
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            // Any MIME type is accepted, so the filter matches whatever type the data URI carries.
            addDataType("*/*")
        })
    }

    private fun share(harness: PaymentViewHarness, id: String, fileName: String, dataUri: String): String? {
        harness.send("shareFile", mapOf("fileName" to fileName, "dataUri" to dataUri), messageId = id)
        val response = harness.awaitReceived("shareFileResponse", harness.received("shareFileResponse").size + 1)
        assertEquals(id, response.text("messageId"))
        assertEquals(PaymentsPage.RECEIVER, response.text("receiver"))
        return response.param("success")
    }

    /** FileProvider keeps each authority's cache root for the process's life: only this test reaches it. */
    @Test
    fun aBase64DataUriIsSharedAsAFileThroughAChooserOnceAnAppTakesIt() {
        // Registering the pdf type lets a name without an extension, such as receipt, be saved as
        // receipt.pdf.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val harness = PaymentViewHarness()
        // With no share target the file is still written and the percent-encoded text decoded, but
        // success is false and no activity starts.
        assertEquals("false", share(harness, "nobody", "a.txt", "data:text/plain,hello%20there"))
        assertEquals("hello there", File(sharedFiles, "a.txt").readText())
        assertNull(shadowOf(application).nextStartedActivity)

        installShareTarget()
        // A base64 payload under a name without an extension is decoded and given the extension
        // that matches its MIME type.
        assertEquals("true", share(harness, "share-1", "receipt", "data:application/pdf;base64,JVBERi0xLjQ="))

        val file = File(sharedFiles, "receipt.pdf")
        assertEquals("%PDF-1.4", file.readText())
        val chooser = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        // The receiving app can open the content URI only because read permission is granted on
        // the intent.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // The URI comes from a FileProvider whose authority is the package name plus a fixed
        // suffix, and its last segment is the file name.
        assertEquals("${application.packageName}.klarna.fileprovider.share", uri.authority)
        assertEquals("receipt.pdf", uri.lastPathSegment)
    }

    @Test
    fun whatCannotBeSharedIsAnsweredFalse() {
        installShareTarget()
        val harness = PaymentViewHarness()
        // A non-data URI, a data URI with no comma, an empty payload and a name that climbs out of
        // the directory all answer false.
        assertEquals("false", share(harness, "not-data", "a.txt", "https://example.com/a.txt"))
        assertEquals("false", share(harness, "no-comma", "a.txt", "data:text/plain;base64"))
        assertEquals("false", share(harness, "empty", "a.txt", "data:text/plain,"))
        assertEquals("false", share(harness, "outside", "../escaped.txt", "data:text/plain,hello"))
        // The traversal name must not leave a file in the cache directory itself.
        assertTrue(!File(application.cacheDir, "escaped.txt").exists())
        assertNull(shadowOf(application).nextStartedActivity)
    }
}
