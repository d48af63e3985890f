/*
 * Drives the pay-later platform view through DartSide, which plays the Dart end of the channel,
 * and covers the full initialize, load, authorize and finalize round trip, bad arguments, an
 * unreadable token, and which view keeps the channel after disposal. Each DartSide.call returns
 * the view's reply directly. View events arrive later and are waited for by name with await. The
 * activity is built and set up before the view, so the view can become its content.
 */
package app.klarna

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import testsupport.DartSide
import testsupport.clientToken
import testsupport.useLocalServer

/** A Flutter app drives the payment view over the "klarna_pay_later" channel. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class KlarnaPayLaterViewTest {
    private val server = useLocalServer()
    private val dart = DartSide()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * The view under test has id 1, no creation parameters and DartSide as its messenger, and is
     * made the activity's content so it is laid out.
     */
    private val view = KlarnaPayLaterView(activity, 1, emptyMap(), dart).also { activity.setContentView(it.view) }

    private fun address(email: String) = CustomerDetails.newBuilder().setGivenName("Ada").setFamilyName("Lovelace")
        .setEmail(email).setStreetAddress("Main St 1").setPostalCode("11122").setCity("Stockholm").setCountry("SE")
        .build().toByteArray()

    @Test
    fun initializeLoadAuthorizeFinalize() {
        val request = InitializeRequest.newBuilder().setToken(clientToken("s-1")).setReturnUrl("shop-app://return").build()
        // A serialized InitializeRequest is answered true at once, but loading finishes
        // asynchronously and is signalled only by the onLoaded event.
        assertEquals(true, dart.call(CHANNEL, "initialize", request.toByteArray()))
        dart.await("onLoaded")

        dart.call(CHANNEL, "authorize", listOf(address("ada@example.com"), address("ada@example.com")))
        // Event arguments arrive as protobuf bytes and are parsed back into RequestHeaders.
        val authorized = RequestHeaders.parseFrom(dart.await("onAuthorized").arguments as ByteArray)
        assertTrue(authorized.approved && authorized.finalizeRequired)
        assertTrue(authorized.authToken.startsWith("s-1-"))

        dart.call(CHANNEL, "finalize", listOf(address("ada@example.com"), address("ada@example.com")))
        val finalized = RequestHeaders.parseFrom(dart.await("onFinalized").arguments as ByteArray)
        assertTrue(finalized.approved)
        // Finalizing keeps the token that authorize handed out.
        assertEquals(authorized.authToken, finalized.authToken)
    }

    @Test
    fun initializeWithoutBytesAnswersFalse() {
        // Arguments that are not a byte array make initialize answer false instead of failing, and
        // a method the view does not handle answers notImplemented.
        assertEquals(false, dart.call(CHANNEL, "initialize", "not bytes"))
        assertEquals("notImplemented", dart.call(CHANNEL, "reauthorize", null))
    }

    @Test
    fun unreadableTokenIsAnErrorOnTheChannel() {
        val request = InitializeRequest.newBuilder().setToken("not-a-token").setReturnUrl("shop-app://return").build()
        dart.call(CHANNEL, "initialize", request.toByteArray())
        val error = ErrorPayload.parseFrom(dart.await("error").arguments as ByteArray)
        assertEquals("InvalidClientTokenError", error.name)
    }

    @Test
    fun disposingAnOlderViewLeavesTheNewerOneOnTheChannel() {
        // Building a second view takes the channel over, so disposing the older view must leave
        // the newer one's handler in place and unknown methods still answer notImplemented.
        val newer = KlarnaPayLaterView(activity, 2, emptyMap(), dart)
        view.dispose()
        assertEquals("notImplemented", dart.call(CHANNEL, "reauthorize", null))
        newer.dispose()
        // Once the newest view is disposed nothing answers on the channel, so the call either
        // fails or returns null, and runCatching reduces both outcomes to null.
        assertNull(runCatching { dart.call(CHANNEL, "reauthorize", null) }.getOrNull())
    }

    private companion object {
        const val CHANNEL = "klarna_pay_later"
    }
}
