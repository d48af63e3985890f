/*
 * Plays the Flutter side of the pay-later view under Robolectric. A DartSide sends each channel
 * call and prints the answer it got. Every call the view makes back to Dart is printed through
 * describe. The steps only work in this order: initialize, wait for onLoaded, load, authorize,
 * wait for onAuthorized, finalize, wait for onFinalized, and then dispose the view.
 */
package start

import app.klarna.CustomerDetails
import app.klarna.ErrorPayload
import app.klarna.InitializeRequest
import app.klarna.KlarnaPayLaterView
import app.klarna.RequestHeaders
import androidx.fragment.app.FragmentActivity
import io.flutter.plugin.common.MethodCall
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import testsupport.DartSide
import testsupport.clientToken
import testsupport.useLocalServer

/**
 * The start: plays a Flutter app that shows the pay-later view and drives it over the
 * "klarna_pay_later" channel (initialize, load, authorize, finalize), printing every call that
 * comes back. The payments page is the stand-in in stubs/page. Run it with
 * `mvn -q test -Dtest=PayLaterStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class PayLaterStart {
    @Test
    fun run() {
        // Runs before the activity and view exist, so it is in place before the view makes its
        // first request.
        useLocalServer()
        val dart = DartSide { call -> println("<- ${call.method}: ${describe(call)}") }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The DartSide passed here is the end the view talks back to, so the callback above sees
        // every call the view sends.
        val view = KlarnaPayLaterView(activity, 1, emptyMap(), dart)
        // The view is attached to the activity before any channel call reaches it.
        activity.setContentView(view.view)

        val token = clientToken("example-session")
        // initialize takes a serialized InitializeRequest holding the client token and the return
        // URL, as raw protobuf bytes.
        send(dart, "initialize", InitializeRequest.newBuilder().setToken(token).setReturnUrl("example-app://return").build().toByteArray())
        // Blocks until the view calls onLoaded, so load is never sent to a view that has not
        // finished initializing.
        dart.await("onLoaded")
        send(dart, "load", null)
        val address = CustomerDetails.newBuilder().setGivenName("Ada").setFamilyName("Lovelace").setEmail("ada@example.com")
            .setStreetAddress("Main St 1").setPostalCode("11122").setCity("Stockholm").setCountry("SE").build().toByteArray()
        // authorize and finalize take a list of two serialized CustomerDetails; here the same
        // bytes fill both slots.
        send(dart, "authorize", listOf(address, address))
        dart.await("onAuthorized")
        send(dart, "finalize", listOf(address, address))
        dart.await("onFinalized")
        view.dispose()
    }

    private fun send(dart: DartSide, method: String, arguments: Any?) {
        println("-> $method")
        println("   answered ${dart.call("klarna_pay_later", method, arguments)}")
    }

    /**
     * onAuthorized and onFinalized carry RequestHeaders bytes, and error carries ErrorPayload
     * bytes; both are decoded, with the newlines of the protobuf text form turned into spaces so
     * each call prints on one line. Any other call prints its arguments as they are.
     */
    private fun describe(call: MethodCall): String = when (call.method) {
        "onAuthorized", "onFinalized" -> RequestHeaders.parseFrom(call.arguments as ByteArray).toString().replace("\n", " ")
        "error" -> ErrorPayload.parseFrom(call.arguments as ByteArray).toString().replace("\n", " ")
        else -> "${call.arguments}"
    }
}
